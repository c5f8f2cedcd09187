package com.valsaren.android.regular.share_my_ride;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place of the share-my-ride panel on the HUD. */
public class ShareMyRidePanel extends FrameLayout {

    public ShareMyRidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
