package com.valsaren.android.regular.fullscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.valsaren.android.BR;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.regular.fullscreen.dialogs.BlurDrawable;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;

/**
 * A speedometer style of the fullscreen HUD: its binding layout shows the speed, the distance of
 * the demo's route and the speed limit sign with the camera alert. A style that is not bought
 * shows blurred under the buying panel; one without a pay tag is free.
 */
public abstract class SpeedometerHudFragment extends FullscreenHudBaseFragment {

    private ViewDataBinding binding;
    private View components;
    private TextView speedValue;
    private TextView speedUnit;
    private TextView distance;
    private CameraWithSpeedlimitView cameraWithSpeedlimit;
    private FullscreenHudData shownData;

    private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            showData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        View root = binding.getRoot();
        components = root.findViewById(R.id.fullscreen_components);
        speedValue = root.findViewById(R.id.fullscreen_speed_value);
        speedUnit = root.findViewById(R.id.fullscreen_speed_unit);
        distance = root.findViewById(R.id.fullscreen_distance);
        cameraWithSpeedlimit = root.findViewById(R.id.camera_with_speedlimit);
        buyingPanel = root.findViewById(R.id.buying_panel);
        blurPanel = root.findViewById(R.id.blur_panel);
        buyingDialog = root.findViewById(R.id.buying_dialog);
        ((BuyingPanel) buyingDialog).setBuyingPanelListener(this);
        setData(mHudData);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After layout, so that the blur shows the style.
        getView().post(this::showLock);
    }

    @Override
    public void onDestroyView() {
        shownData.removeOnPropertyChangedCallback(callback);
        if (cameraWithSpeedlimit != null) {
            cameraWithSpeedlimit.setHudData(null);
        }
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }

    private void showLock() {
        if (getView() == null) {
            return;
        }
        if (getPayTag().isEmpty() || isBought()) {
            clearBlur();
            changeComponentsVisibility(View.VISIBLE);
        } else if (buyingPanel.getVisibility() != View.VISIBLE) {
            setBlur(new BlurDrawable(components));
        }
    }

    @Override
    public void setData(FullscreenHudData hudData) {
        if (binding == null) {
            return;
        }
        if (shownData != null) {
            shownData.removeOnPropertyChangedCallback(callback);
        }
        shownData = hudData;
        binding.setVariable(BR.hudData, hudData);
        if (cameraWithSpeedlimit != null) {
            cameraWithSpeedlimit.setHudData(hudData);
        }
        hudData.addOnPropertyChangedCallback(callback);
        showData();
    }

    private void showData() {
        speedValue.setText(shownData.getFormattedSpeed());
        speedUnit.setText(HudDataConverter.toStringArraySpeed(0, getContext())[1]);
        distance.setVisibility(shownData.getShowETA() ? View.VISIBLE : View.GONE);
        distance.setText(shownData.getDistanceToDestination());
    }

    /** Back to the live data after the demo. */
    @Override
    public void setDefault() {
        setData(mHudData);
    }

    @Override
    public void changeComponentsVisibility(int buyingPanelVisibility) {
        components.setVisibility(buyingPanelVisibility);
    }
}
