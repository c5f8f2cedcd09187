package com.valsaren.android.regular.menu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.regular.common.NavigationPage;
import com.valsaren.android.regular.help.HelpActivity;
import com.valsaren.android.regular.menu.view.elements.MenuHeaderView;
import com.valsaren.android.regular.menu.view.elements.MenuItemView;
import com.valsaren.android.regular.preferences.PreferenceActivity;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;

/**
 * The main menu page: the profile row (sign-in or profile) and the rows of the screens there are
 * (settings, store, help).
 * Help is opened for a result, which the hosting activity hands to the HUD's tutorial.
 */
public class MainMenuView extends BaseView implements NavigationPage {

    private MenuHeaderView header;

    public MainMenuView(Context context) {
        super(context);
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_menu;
    }

    @Override
    public void onCreateView(View root) {
        header = root.findViewById(R.id.menu_profile);
        header.setOnButtonClickedListener(() -> {
            if (ProfileManager.getInstance().isLoggedIn()) {
                ProfileActivity.start(getContext());
            } else {
                AuthorizationActivity.start(getContext());
            }
        });
        MenuItemView settings = root.findViewById(R.id.menu_settings);
        settings.setTitle(R.string.Button_Settings);
        settings.setOnClickListener(v -> PreferenceActivity.start(getContext()));
        MenuItemView store = root.findViewById(R.id.menu_store);
        store.setTitle(R.string.Menu_Store);
        store.setOnClickListener(v -> getContext().startActivity(InAppStoreOptions.builder().build().toIntent(getContext())));
        MenuItemView help = root.findViewById(R.id.menu_help);
        help.setTitle(R.string.Menu_Help);
        help.setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
                new Intent(getContext(), HelpActivity.class), HelpActivity.HELP_ID));
    }

    @Override
    public void onOpen() {
        header.updateData();
    }

    @Override
    public void onClose() {
    }
}
