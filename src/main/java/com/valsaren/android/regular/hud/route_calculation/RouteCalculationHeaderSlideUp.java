/*
 * Shows a header while a route is being calculated, with a WaitingButton as its only interactive
 * element. A tap on the button reaches onClick, which calls notifyCancelClick, and that forwards
 * the tap to the registered cancel listener if one is set.
 */
package com.valsaren.android.regular.hud.route_calculation;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.regular.common.waiting_button.WaitingButton;

public class RouteCalculationHeaderSlideUp extends BaseView
        implements View.OnClickListener {

    private static final String CALCULATION_BUTTON_KEY = "calculation";

    /**
     * Optional receiver of cancel taps; while it is null, taps have no effect.
     */
    private OnCancelCalculationClickListener mOnCancelCalculationClickListener;
    private WaitingButton mWaitingButton;

    private Animator mProgressAnim;

    private int mLayout = R.layout.view_route_calculating_header_slide_up;

    public RouteCalculationHeaderSlideUp(Context context) {
        super(context);
    }

    public RouteCalculationHeaderSlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteCalculationHeaderSlideUp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RouteCalculationHeaderSlideUp(Context context,
                                         AttributeSet attrs,
                                         int defStyleAttr,
                                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        // The layout inflated for this header; onCreateView expects it to contain the
        // cancel_route_calculation WaitingButton and casts that view without a check.
        return R.layout.view_route_calculating_header_slide_up;
    }

    public void setOnCancelCalculationClickListener(OnCancelCalculationClickListener
                                                            onCancelCalculationClickListener) {
        mOnCancelCalculationClickListener = onCancelCalculationClickListener;
    }

    /**
     * Public, so the cancel callback can also be fired without a tap; does nothing when no
     * listener is registered.
     */
    public void notifyCancelClick() {
        if (mOnCancelCalculationClickListener != null) {
            mOnCancelCalculationClickListener.onCancelClick();
        }
    }

    @Override
    public void onCreateView(View view) {
        mWaitingButton = (WaitingButton) view.findViewById(R.id.cancel_route_calculation);

        mWaitingButton.setAutoClick(false);
        // The header registers itself as the button's click listener, so every tap on the button
        // arrives in onClick below.
        mWaitingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the WaitingButton is wired to this listener, so the tap is forwarded without
        // checking the view id.
        notifyCancelClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnCancelCalculationClickListener {
        void onCancelClick();
    }

}
