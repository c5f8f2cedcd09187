package com.valsaren.android.regular.control_center.quick_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.valsaren.android.R;
import com.valsaren.android.regular.common.NavigationPage;

/**
 * The quick settings panel (sound on/off). It also takes the control center's close button:
 * the page it sits in is closed and hidden.
 */
public class QuickSettingsView extends FrameLayout implements View.OnClickListener {

    private final CheckBox sound;
    private QuickSettingsController.OnUpdateControlCenterListener listener;

    public QuickSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_quick_settings, this);
        sound = findViewById(R.id.quick_settings_sound);
        sound.setOnClickListener(v -> {
            QuickSettingsData.getInstance().setIsMuted(!sound.isChecked());
            if (listener != null) listener.onUpdateControlCenter();
        });
    }

    public void setOnUpdateControlCenterListener(QuickSettingsController.OnUpdateControlCenterListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        sound.setChecked(!QuickSettingsData.getInstance().isIsMuted());
    }

    public void onOpen() {
        onResume();
    }

    public void onClose() {
    }

    public void onDestroy() {
        listener = null;
    }

    @Override
    public void onClick(View v) {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof NavigationPage) {
                ((NavigationPage) parent).onClose();
                ((View) parent).setVisibility(GONE);
                return;
            }
        }
    }
}
