package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudSpeedlimitControlWarningBinding;

/**
 * The speed limit sign with its over-limit warning (bound to the HUD data) and, below it, the
 * distance to a safety camera while the camera alert is on.
 */
public class CameraWithSpeedlimitView extends LinearLayout {

    private final ViewFullscreenHudSpeedlimitControlWarningBinding speedlimitBinding;
    private final TextView cameraDistance;
    private FullscreenHudData hudData;

    private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            showCamera();
        }
    };

    public CameraWithSpeedlimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        speedlimitBinding = ViewFullscreenHudSpeedlimitControlWarningBinding.inflate(LayoutInflater.from(context), this, true);
        cameraDistance = new TextView(context);
        cameraDistance.setTextColor(getResources().getColor(R.color.fullscreen_text, null));
        addView(cameraDistance);
    }

    /** null lets go of the data. */
    public void setHudData(FullscreenHudData hudData) {
        if (this.hudData != null) {
            this.hudData.removeOnPropertyChangedCallback(callback);
        }
        this.hudData = hudData;
        speedlimitBinding.setHudData(hudData);
        if (hudData != null) {
            hudData.addOnPropertyChangedCallback(callback);
            showCamera();
        }
    }

    private void showCamera() {
        cameraDistance.setVisibility(hudData.getShowCameraAlert() ? VISIBLE : GONE);
        cameraDistance.setText(getContext().getString(R.string.Fullscreen_CameraDistance, hudData.getDistanceToSafetyCamera()));
    }
}
