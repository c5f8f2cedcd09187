/*
 * Adds an optional trailing action image (by default an arrow) to the info row. Its visibility can
 * be set from XML attributes or from incoming data. The image comes from the inflated layout when
 * that layout has a view with the action_image id; otherwise setShowAction builds one on demand
 * and attaches it to the main container. mShowAction is set to true in onPreInitAttrs and is the
 * fallback for the styled attribute read in initAttrs, so the image is shown unless the layout
 * attribute or the data turns it off.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ActionViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

public abstract class ActionInfoPoiView extends InfoPoiView {

    /**
     * Fallback value for the show-action attribute; onPreInitAttrs sets it to true.
     */
    protected boolean mShowAction;

    ViewGroup mainLayout;
    ImageView actionImage;

    @SuppressWarnings("UnusedDeclaration")
    public ActionInfoPoiView(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ActionInfoPoiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
    public ActionInfoPoiView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ActionInfoPoiView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onCreateView(final View contentView) {
        super.onCreateView(contentView);

        // Either lookup may return null. A null actionImage is created later by initActionImage,
        // which needs mainLayout to attach it to.
        mainLayout = (ViewGroup) contentView.findViewById(R.id.main_container);
        actionImage = (ImageView) contentView.findViewById(R.id.action_image);

    }

    @Override
    public void onPreInitAttrs() {
        super.onPreInitAttrs();

        mShowAction = true;
    }

    @Override
    protected void initAttrs(final AttributeSet attrs) {
        super.initAttrs(attrs);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ActionInfoPoiView);
        // Indices 1 and 0 are positions in the ActionInfoPoiView styleable array. setShowAction
        // runs first so that the image exists, or has been created, before setActionImage, which
        // ignores calls while actionImage is null.
        setShowAction(a.getBoolean(1, mShowAction));
        // A resource id of 0 means the attribute is absent, and setActionImage then keeps the
        // current drawable.
        setActionImage(a.getResourceId(0, 0));
        a.recycle();
    }

    /**
     * Showing creates the image lazily if needed. Hiding uses GONE so the image takes no space,
     * and it does nothing when no image exists yet.
     */
    public void setShowAction(final boolean show) {
        if (show) {
            if (actionImage == null) {
                initActionImage();
            }
            actionImage.setVisibility(View.VISIBLE);
        } else if (actionImage != null) {
            actionImage.setVisibility(View.GONE);
        }
    }


    private void initActionImage() {
        actionImage = new ImageView(getContext());
        // The default drawable is resolved from the arrowRight theme attribute through DayPeriod,
        // so the arrow follows the current day or night theme.
        actionImage.setImageDrawable(DayPeriod.getDrawable(getContext(), R.attr.arrowRight));
        final int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_large);
        actionImage.setPadding(padding, padding, padding, padding);
        actionImage.setId(R.id.action_image);

        // The image wraps its content, is pinned to the parent's right edge and is centred
        // vertically. These rules only take effect when mainLayout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        actionImage.setLayoutParams(layoutParams);
        mainLayout.addView(actionImage);

    }

    /**
     * Does nothing until an image view exists. Also ignores id 0, so an unset attribute does not
     * clear the drawable.
     */
    public void setActionImage(final int resImageId) {
        if (actionImage == null) {
            return;
        }
        if (resImageId == 0) {
            return;
        }
        actionImage.setImageResource(resImageId);
    }

    @Override
    protected void onDataChanged(final PoiData data) {
        super.onDataChanged(data);
        if (data instanceof ActionViewPoiData) {
            final ActionViewPoiData actionViewPoiData = (ActionViewPoiData) data;
            // A null flag leaves the current visibility unchanged; only an explicit true or false
            // from ActionViewPoiData changes it.
            if (actionViewPoiData.getShowAction() != null) {
                setShowAction(actionViewPoiData.getShowAction());
            }
        }
    }

    /**
     * Picks the night or day arrow drawable id from HudController's mode at call time. Nothing
     * here re-evaluates the choice if the mode changes later.
     */
    public static int getDefaultActionImage() {
        return HudController.isNightMode() ?
                R.drawable.ic_keyboard_arrow_right_night_24dp :
                R.drawable.ic_keyboard_arrow_right_24dp;
    }
}
