package com.valsaren.android.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.common.tts.TTSHelper;

import evtavo.ValsarenControl;
import evtavo.ValsarenPrivateApi;

/**
 * A screen of one fragment at a time under a toolbar. The first fragment comes from
 * onCreateFirstFragment; a UI mode changed while the screen was away reaches onChangeUiMode. Screens
 * that shouldShowAdvert get a banner below the fragment while adverts are on.
 */
public abstract class SimpleActivity extends BaseValsarenActivity implements SdkHolder {

    private UIMode uiMode;
    private NativeExpressAdView advert;

    protected abstract Fragment onCreateFirstFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        uiMode = UiModeManager.getInstance().getUiMode();
        TTSHelper.initialize(getApplicationContext());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, onCreateFirstFragment()).commitNow();
        }
        AdvertManager ads = AdvertManager.getInstance();
        if (shouldShowAdvert() && ads.shouldShowAdvert() && EvtaVo.getInstance().getPrivateApi() != null) {
            advert = ads.createAdView(this, AdSize.BANNER,
                    AdvertManager.getKey(EvtaVo.getInstance().getPrivateApi(), ValsarenPrivateApi.AdBannerType.Banner));
            ads.addAdToContainer(advert, findViewById(R.id.advert_container));
            ads.loadAd(this, advert);
        }
    }

    @Override
    protected void onDestroy() {
        AdvertManager.getInstance().removeViewFromContainer(advert);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIMode current = UiModeManager.getInstance().getUiMode();
        if (current != uiMode) {
            uiMode = current;
            onChangeUiMode(current);
        }
    }

    protected void onChangeUiMode(UIMode uiMode) {
    }

    protected void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    protected boolean shouldShowAdvert() {
        return false;
    }

    @Override
    public ValsarenControl getValsarenControl() {
        return EvtaVo.getInstance().getValsarenControl();
    }
}
