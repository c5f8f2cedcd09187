package com.rentanex.android.navmiiviews.views;

import evtavo.ValsarenControl;

/** A host (activity) that hands its fragments the engine's control object. */
public interface SdkHolder {
    ValsarenControl getValsarenControl();
}
