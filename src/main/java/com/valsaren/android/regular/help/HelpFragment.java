/*
 * Builds the help screen and turns taps into outcomes for its host activity. Each tutorial row
 * ends the activity with RESULT_OK and an ACTION_ code stored under HelpActivity.HELP_ACTION, so
 * the caller learns which tutorial was picked. Contact rows are shown or hidden by whether their
 * link strings are non-empty. A visible contact row that is handled opens its link in another app
 * while help stays open.
 */
package com.valsaren.android.regular.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.IntentUtils;

public class HelpFragment extends ValsarenFragment implements View.OnClickListener {

    public HelpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_fragment_help, container, false);

        // Each contact row is visible only when its link string is non-empty; a hidden row gets no
        // click listener.
        final boolean isFacebookVisible = !TextUtils.isEmpty("https://www.facebook.com/exampleapp");
        final boolean isTwitterVisible = !TextUtils.isEmpty("");

        if (!isFacebookVisible) {
            root.findViewById(R.id.contact_facebook).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.contact_facebook).setOnClickListener(this);
        }

        if (!isTwitterVisible) {
            root.findViewById(R.id.contact_twitter).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.contact_twitter).setOnClickListener(this);
        }

        // The support header is removed only when both contact rows are hidden, so it never sits
        // above an empty section.
        if (!isFacebookVisible && !isTwitterVisible) {
            root.findViewById(R.id.contact_support_header).setVisibility(View.GONE);
        }

        root.findViewById(R.id.tutorial_slide_up).setOnClickListener(this);
        root.findViewById(R.id.tutorial_slide_across).setOnClickListener(this);
        root.findViewById(R.id.tutorial_control).setOnClickListener(this);
        root.findViewById(R.id.tutorial_main_menu).setOnClickListener(this);
        root.findViewById(R.id.tutorial_hud).setOnClickListener(this);
        root.findViewById(R.id.tutorial_speedo).setOnClickListener(this);

        TextView facebookText = (TextView) root.findViewById(R.id.contact_facebook_text);
        TextView twitterText = (TextView) root.findViewById(R.id.contact_twitter_text);
        // Both texts are format strings filled with the app label.
        facebookText.setText(getString(R.string.MainMenu_Help_Support_Facebook_new, getString(R.string.app_label)));
        twitterText.setText(getString(R.string.MainMenu_Help_Support_Twitter_new, getString(R.string.app_label)));
        return root;
    }

    /**
     * Sends id back through the result intent and closes the activity; the fragment must be
     * attached, since both steps go through getActivity().
     */
    public void finishWithResult(int id) {
        Intent intent = new Intent();
        intent.putExtra(HelpActivity.HELP_ACTION, id);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Tutorial rows map one-to-one onto HelpActivity ACTION_ codes; ids without a case are
        // ignored.
        switch (v.getId()) {
            case R.id.tutorial_slide_up:
                finishWithResult(HelpActivity.ACTION_SLIDE_UP);
                break;
            case R.id.tutorial_slide_across:
                finishWithResult(HelpActivity.ACTION_SLIDE_ACROSS);
                break;
            case R.id.tutorial_control:
                finishWithResult(HelpActivity.ACTION_CONTROL);
                break;
            case R.id.tutorial_main_menu:
                finishWithResult(HelpActivity.ACTION_MAIN_MENU);
                break;
            case R.id.tutorial_hud:
                finishWithResult(HelpActivity.ACTION_HUD);
                break;
            case R.id.tutorial_speedo:
                finishWithResult(HelpActivity.ACTION_SPEEDOS);
                break;

            case R.id.contact_facebook:
                Intent fbIntent = IntentUtils.getOpenUrlIntent("https://www.facebook.com/exampleapp");
                // The link is opened only if some installed activity can handle it, which avoids
                // an ActivityNotFoundException when none can; help is not finished here.
                if (fbIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(fbIntent);
                }
                break;
        }
    }

    public static HelpFragment newInstance() {

        // The bundle stays empty, and the shown code reads no arguments from it.
        Bundle args = new Bundle();

        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
