/*
 * Extends the POI info row with a check state that chooses between two icon drawables, and with an
 * optional action button. The check state and the drawables come from XML attributes in
 * initPoiAttrs. Every parent constructor runs initPoiAttrs, and it reads the parent's attributes
 * before these. Each setter re-applies the icon through updateIconDrawable. Taps on the action
 * button go to a PoiInfoCheckableActionListener, which receives this row as its argument.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valsaren.android.R;

public class MenuInfoCheckableActionView extends MenuInfoItemView
        implements View.OnClickListener {

    private int mActionButtonDrawableRes;
    private int mCheckOnDrawableRes;
    private int mCheckOffDrawableRes;
    /**
     * Boxed so that null means no state has been applied yet. While it is null, updateIconDrawable
     * does nothing, and the first setCheckState call always applies. initPoiAttrs sets it from
     * every constructor and uses false when the attribute is absent.
     */
    private Boolean mCheckState;

    private PoiInfoCheckableActionListener mListener;
    private ImageView mActionButton;

    public MenuInfoCheckableActionView(Context context) {
        super(context);
    }

    public MenuInfoCheckableActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuInfoCheckableActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuInfoCheckableActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setCheckOnDrawableRes(int checkOnDrawableRes) {
        mCheckOnDrawableRes = checkOnDrawableRes;
        updateIconDrawable();
    }

    public void setCheckOffDrawableRes(int checkOffDrawableRes) {
        mCheckOffDrawableRes = checkOffDrawableRes;
        updateIconDrawable();
    }

    /**
     * Has no effect until onCreateView has bound the button.
     */
    public void setActionButtonDisplayed(boolean isDisplayed) {
        if (mActionButton != null) {
            mActionButton.setVisibility(isDisplayed ? VISIBLE : GONE);
        }
    }

    /**
     * The resource is stored even while the button is not bound, but it only reaches the button
     * here. onCreateView does not apply it again.
     */
    public void setActionButtonDrawableRes(int actionButtonDrawableRes) {
        mActionButtonDrawableRes = actionButtonDrawableRes;
        if (mActionButton == null) return;
        mActionButton.setImageResource(actionButtonDrawableRes);
    }

    /**
     * A resource id of 0 hides the icon instead of loading it. For example, with the state true,
     * the on-drawable 0 and the off-drawable set, the icon is GONE. The parent uses -1, not 0, for
     * its own no-icon case.
     */
    private void updateIconDrawable() {
        if (mCheckState == null || mIcon == null) return;
        if (mCheckState) {
            if (mCheckOnDrawableRes == 0) {
                mIcon.setVisibility(GONE);
            } else {
                mIcon.setVisibility(VISIBLE);
                mIcon.setImageResource(mCheckOnDrawableRes);
            }
        } else {
            if (mCheckOffDrawableRes == 0) {
                mIcon.setVisibility(GONE);
            } else {
                mIcon.setVisibility(VISIBLE);
                mIcon.setImageResource(mCheckOffDrawableRes);
            }
        }
    }

    @Override
    protected void initPoiAttrs(@Nullable AttributeSet attrs) {
        super.initPoiAttrs(attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MenuInfoCheckableActionView);

        // The state is set before the drawables, so each setter below already finds a non-null
        // state. With checkState true, the off setter first hides the icon because the on-drawable
        // is still 0, and the on setter then shows it.
        setCheckState(a.getBoolean(R.styleable.MenuInfoCheckableActionView_checkState, false));
        setCheckOffDrawableRes(a.getResourceId(R.styleable.MenuInfoCheckableActionView_checkOffDrawable, 0));
        setCheckOnDrawableRes(a.getResourceId(R.styleable.MenuInfoCheckableActionView_checkOnDrawable, 0));
        setActionButtonDrawableRes(a.getResourceId(R.styleable.MenuInfoCheckableActionView_actionButtonDrawable, 0));
        setActionButtonDisplayed(a.getBoolean(R.styleable.MenuInfoCheckableActionView_actionButtonDisplayed, false));

        a.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_poi_info_checkable_action;
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        mActionButton = view.findViewById(R.id.action_button);
        // Only the inner button gets this listener. Taps elsewhere on the row go to whatever
        // listener is set on the row itself.
        mActionButton.setOnClickListener(this);
    }

    public interface PoiInfoCheckableActionListener {

        void onActionButtonClick(View view);
    }

    public void setPoiInfoCheckableActionListener(PoiInfoCheckableActionListener listener) {
        mListener = listener;
    }

    /**
     * Unboxes mCheckState, so a state must already be set; the constructors set one through
     * initPoiAttrs.
     */
    public void toggleCheckState() {
        setCheckState(!mCheckState);
    }

    public void setCheckState(boolean state) {
        // An equal value is skipped to avoid reloading the same image. The null check lets the
        // very first call through.
        if (mCheckState != null && mCheckState == state) return;
        mCheckState = state;
        updateIconDrawable();
    }

    public boolean getCheckState() {
        return mCheckState;
    }

    private void notifyOnActionButtonClick() {
        if (mListener != null) {
            // Passes this row, not the inner button, so the receiver sees which row was tapped.
            mListener.onActionButtonClick(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button id is handled; any other view that uses this listener is ignored.
        switch (v.getId()) {
            case R.id.action_button:
                notifyOnActionButtonClick();
                break;
        }
    }
}
