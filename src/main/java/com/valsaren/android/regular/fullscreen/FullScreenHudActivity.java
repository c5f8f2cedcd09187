package com.valsaren.android.regular.fullscreen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;

/** The fullscreen speedometer HUDs, opened from the HUD's speedometer. */
public class FullScreenHudActivity extends BaseValsarenActivity {

    private InAppStoreManager appStoreManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appStoreManager = new InAppStoreManager(this);
        if (!appStoreManager.isProductListPrepared()) {
            appStoreManager.prepareProductList();
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fullscreen_hud_basic_fragment);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fullscreen_hud_basic_fragment, new FullscreenHudContainerFragment()).commitNow();
        }
    }

    public InAppStoreManager getAppStoreManager() {
        return appStoreManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        appStoreManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        appStoreManager.destroy();
        super.onDestroy();
    }
}
