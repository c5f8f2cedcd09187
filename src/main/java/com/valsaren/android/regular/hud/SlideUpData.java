/*
 * Observable state for the slide-up panel, used by data binding. Each setter for a bindable value
 * notifies its BR property. The anchor height is clamped by optional max and min limits when it is
 * set, and the anchored percent can be turned into an alpha.
 */
package com.valsaren.android.regular.hud;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.valsaren.android.BR;
import com.valsaren.android.R;
import com.valsaren.android.regular.hud.bottom_bar.NullSlideUpAdapter;

public class SlideUpData extends BaseObservable {

    private int panelHeight;
    private int panelAnchorHeight;

    /**
     * Zero means no limit; the limits apply only to later setPanelAnchorHeight calls and neither
     * re-clamp nor notify.
     */
    private int maxHeight = 0;
    private int minHeight = 0;

    private boolean anchor;
    private float anchoredPercent;

    private String currentAdapterTag;

    @SuppressWarnings("WeakerAccess")
    public SlideUpData(Context context) {
        // Runs before any limit is set, so the dimension is stored unclamped.
        setPanelAnchorHeight(context.getResources()
                .getDimensionPixelSize(R.dimen.bottom_bar_height));
        setCurrentAdapterTag(NullSlideUpAdapter.TAG);
    }

    @Bindable
    public int getPanelHeight() {
        return panelHeight;
    }

    @Bindable
    public int getPanelAnchorHeight() {
        return panelAnchorHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setPanelAnchorHeight(int panelAnchorHeight) {
        this.panelAnchorHeight = panelAnchorHeight;

        // Both checks compare against the requested value, so min wins when the limits conflict.
        // Example: max 400 and min 100 turn 500 into 400 and 50 into 100; with max 200 and min
        // 300, a request of 250 becomes 300.
        if (maxHeight != 0 && maxHeight <= panelAnchorHeight) {
            this.panelAnchorHeight = maxHeight;
        }

        if (minHeight != 0 && minHeight >= panelAnchorHeight) {
            this.panelAnchorHeight = minHeight;
        }

        notifyPropertyChanged(BR.panelAnchorHeight);
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        notifyPropertyChanged(BR.panelHeight);
    }

    @Bindable
    public boolean getAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
        notifyPropertyChanged(BR.anchor);
    }

    @Bindable
    public float getAnchoredPercent() {
        return anchoredPercent;
    }

    public void setAnchoredPercent(float anchoredPercent) {
        this.anchoredPercent = anchoredPercent;
        notifyPropertyChanged(BR.anchoredPercent);
    }

    public void setCurrentAdapterTag(String currentAdapterTag) {
        this.currentAdapterTag = currentAdapterTag;
        notifyPropertyChanged(BR.currentAdapterTag);
    }

    @Bindable
    public String getCurrentAdapterTag() {
        return currentAdapterTag;
    }

    public static float convertAnchoredPercentToAlpha(float anchoredPercent) {
        // Inverse linear mapping with no clamping: 0.25 gives 0.75, and 0 gives 1.
        return 1 - anchoredPercent;
    }
}
