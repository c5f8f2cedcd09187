package com.rentanex.android.navmiiviews.views;

import android.content.Context;

import com.valsaren.android.base.user_profile.ProfileManager;

import evtavo.ValsarenControl;
import evtavo.ValsarenPrivateApi;

/**
 * Holds the engine SDK's objects once the SDK is initialised.
 */
public class EvtaVo {

    private static final EvtaVo instance = new EvtaVo();

    private ValsarenControl valsarenControl;

    public static EvtaVo getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        if (valsarenControl == null) {
            valsarenControl = new ValsarenControl(context);
        }
    }

    /**
     * Null until the SDK is initialised.
     */
    public ValsarenControl getValsarenControl() {
        return valsarenControl;
    }

    public ProfileManager getUserProfileManager() {
        return ProfileManager.getInstance();
    }

    // Ads, billing, store bridge, Facebook
    private final ValsarenPrivateApi privateApi = new ValsarenPrivateApi();

    public ValsarenPrivateApi getPrivateApi() {
        return privateApi;
    }
}
