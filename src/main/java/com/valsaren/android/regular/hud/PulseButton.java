/*
 * Image button with a pulsing shadow behind its icon. Styled attributes set the icon and a
 * main-side mode, and onMeasure uses that mode to derive one measure spec from the other before
 * normal measuring. The shadow animation is loaded once in onCreateView and runs from
 * startAnimation until stopAnimation. Detaching from the window also stops it.
 */
package com.valsaren.android.regular.hud;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class PulseButton extends BaseView {

    public static final int WIDTH_MAIN_SIDE = 0;
    public static final int HEIGHT_MAIN_SIDE = 1;
    public static final int MIN_MAIN_SIDE = 2;
    public static final int MAX_MAIN_SIDE = 3;
    public static final int BOTH_MAIN_SIDE = 4;

    @DrawableRes
    private int mIconRes = 0;
    /**
     * Holds one of the *_MAIN_SIDE constants; the default leaves both specs as given.
     */
    private int mMainSideMode = BOTH_MAIN_SIDE;

    private Animation mShadowPulseAnimation;

    private ImageView mContent;
    private ImageView mShadow;

    /**
     * Reads no styled attributes, so the icon stays 0 and the mode stays BOTH_MAIN_SIDE until the
     * setters are used.
     */
    public PulseButton(Context context) {
        super(context);
    }

    public PulseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PulseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public PulseButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray styles = getContext().obtainStyledAttributes(attrs, R.styleable.PulseButton);
        // Indices into R.styleable.PulseButton: 1 is the icon, 0 the main side mode
        mIconRes = styles.getResourceId(1, mIconRes);
        mMainSideMode = styles.getInteger(0, mMainSideMode);
        // The TypedArray is recycled once both values are read and is not touched afterwards.
        styles.recycle();
        mContent.setImageResource(mIconRes);
    }

    public void setMainSideMode(int mainSideMode) {
        mMainSideMode = mainSideMode;
        invalidate();
    }

    /**
     * Updates the image at once; onCreateView must already have found the content view.
     */
    public void setIcon(int resource) {
        mIconRes = resource;
        mContent.setImageResource(mIconRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // WIDTH and HEIGHT modes copy one spec onto the other, making the view square; MIN and MAX
        // copy the spec of the smaller or larger size. BOTH and unknown values pass both specs
        // through unchanged.
        switch (mMainSideMode) {
            case WIDTH_MAIN_SIDE:
                heightMeasureSpec = widthMeasureSpec;
                break;
            case HEIGHT_MAIN_SIDE:
                widthMeasureSpec = heightMeasureSpec;
                break;
            case MIN_MAIN_SIDE:
                // Ties go to the width spec. Example: a width of 300 and a height of 200 give both
                // sides the 200 spec, for a 200 by 200 request.
                widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec) ? widthMeasureSpec : heightMeasureSpec;
                heightMeasureSpec = widthMeasureSpec;
                break;
            case MAX_MAIN_SIDE:
                // Ties also go to the width spec; with 300 and 200, both sides get the 300 spec.
                widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec) ? widthMeasureSpec : heightMeasureSpec;
                heightMeasureSpec = widthMeasureSpec;
                break;
            case BOTH_MAIN_SIDE:
                break;
            default:
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onCreateView(View rootView) {
        mShadowPulseAnimation =
                AnimationUtils.loadAnimation(getContext(), R.anim.pulse_anim);
        AnimationHelper.modifyDuration(mShadowPulseAnimation);

        mContent = (ImageView) findViewById(R.id.content_pulse_button);
        mShadow = (ImageView) findViewById(R.id.shadow_pulse_button);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void startAnimation() {
        // Reuses the single animation loaded in onCreateView, which must have run first.
        mShadow.startAnimation(mShadowPulseAnimation);
    }

    public void stopAnimation() {
        // Cancelling, clearing and nulling together leave no animation attached to the shadow.
        mShadowPulseAnimation.cancel();
        mShadow.clearAnimation();
        mShadow.setAnimation(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the pulse whenever the view leaves the window, so no animation stays attached
        // while it is off screen.
        stopAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pulse_button;
    }
}
