/*
 * Hosts a zoom-in and a zoom-out HUD button and turns their touch events into pressed and
 * unpressed callbacks on an OnZoomChangedClickListener. This one object is the down, up and cancel
 * listener for both buttons, and it tells them apart by comparing the event id with each button's
 * getIdButton value. Background drawables can come from XML attributes or from the two public
 * setters.
 */
package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.hud_button.HudButton;
import com.valsaren.android.R;

/**
 * Implements three HudButton listener interfaces so a single handler set serves both buttons.
 */
public class ZoomHudButtons extends BaseView implements HudButton.OnTouchDownListener, HudButton.OnTouchCancelListener, HudButton.OnTouchUpListener {

    HudButton mZoomInButton;
    HudButton mZoomOutButton;
    private OnZoomChangedClickListener mOnZoomChangedClickListener;

    public void setOnZoomChangeClickListener(OnZoomChangedClickListener listener) {
        mOnZoomChangedClickListener = listener;
    }

    /**
     * Pressed is reported on touch down, and unpressed on either touch up or touch cancel.
     */
    public interface OnZoomChangedClickListener {
        void onZoomInPressed();

        void onZoomInUnpressed();

        void onZoomOutPressed();

        void onZoomOutUnpressed();

    }

    public ZoomHudButtons(Context context) {
        super(context);
        initAttrs(null);
    }

    public ZoomHudButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ZoomHudButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public ZoomHudButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    @Override
    public void onCreateView(View view) {
        mZoomInButton = (HudButton) view.findViewById(R.id.zoom_in);
        mZoomInButton.setOnTouchDownListener(this);
        mZoomInButton.setOnTouchUpListener(this);
        mZoomInButton.setOnTouchCancelListener(this);
        mZoomOutButton = (HudButton) view.findViewById(R.id.zoom_out);
        mZoomOutButton.setOnTouchDownListener(this);
        mZoomOutButton.setOnTouchUpListener(this);
        mZoomOutButton.setOnTouchCancelListener(this);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // Index 0 is read for the zoom-in background and index 1 for zoom-out. A missing attribute
        // yields -1 and leaves that background unchanged. Needs both buttons already bound by
        // onCreateView.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomHudButtons);
        int zoomInBackground = a.getResourceId(0, -1);
        if (zoomInBackground != -1)
            setZoomInBackgroundResource(zoomInBackground);
        int zoomOutBackground = a.getResourceId(1, -1);
        if (zoomOutBackground != -1)
            setZoomOutBackgroundResource(zoomOutBackground);
        a.recycle();
    }

    public void setZoomInBackgroundResource(int resId) {
        mZoomInButton.setBackgroundResource(resId);
    }

    public void setZoomOutBackgroundResource(int resId) {
        mZoomOutButton.setBackgroundResource(resId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_zoom_hud_buttons;
    }

    @Override
    public void onTouchDown(View v, long id) {
        // Ids matching neither button are ignored, and zoom-in is checked first if both ids were
        // equal.
        if (id == mZoomInButton.getIdButton())
            notifyZoomInPressed();
        else if (id == mZoomOutButton.getIdButton())
            notifyZoomOutPressed();
    }

    @Override
    public void onTouchCancel(View v, long id) {
        if (id == mZoomInButton.getIdButton()) {
            notifyZoomInUnpressed();
        } else if (id == mZoomOutButton.getIdButton()) {
            notifyZoomOutUnpressed();
        }

    }

    @Override
    public void onTouchUp(View v, long id) {
        if (id == mZoomInButton.getIdButton()) {
            notifyZoomInUnpressed();
        } else if (id == mZoomOutButton.getIdButton()) {
            notifyZoomOutUnpressed();
        }
    }

    /**
     * Each notify method is a no-op while no listener is set.
     */
    public void notifyZoomInPressed() {
        if (mOnZoomChangedClickListener != null)
            mOnZoomChangedClickListener.onZoomInPressed();
    }

    public void notifyZoomInUnpressed() {
        if (mOnZoomChangedClickListener != null)
            mOnZoomChangedClickListener.onZoomInUnpressed();
    }

    public void notifyZoomOutPressed() {
        if (mOnZoomChangedClickListener != null)
            mOnZoomChangedClickListener.onZoomOutPressed();
    }

    public void notifyZoomOutUnpressed() {
        if (mOnZoomChangedClickListener != null)
            mOnZoomChangedClickListener.onZoomOutUnpressed();
    }


}
