package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;

/**
 * Settings row with an optional icon, a title, a hint and an on/off switch for check and radio
 * preferences.
 */
public class ItemPreferenceView extends PreferenceView {

    private ImageView mIcon;
    private TextView mHint;
    private SwitchView mSwitch;

    public ItemPreferenceView(Context context) {
        super(context);
    }

    public ItemPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_item_preference;
    }

    @Override
    public void onCreateView(View root) {
        mIcon = root.findViewById(R.id.icon);
        mHint = root.findViewById(R.id.hint);
        mSwitch = root.findViewById(R.id.switch_view);
    }

    @Override
    public void reset() {
        super.reset();
        setIcon(null);
        mSwitch.setVisibility(GONE);
    }

    public void setIcon(Bitmap icon) {
        mIcon.setImageBitmap(icon);
        mIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    /** Shows the switch in the given state. */
    public void setCheckState(boolean checked) {
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setCheckStateWithoutAnimation(checked);
    }

    @Override
    public void setHint(String hint) {
        ViewUtils.setViewText(mHint, hint);
        mHint.setVisibility(hint == null || hint.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public boolean hasHint() {
        return true;
    }
}
