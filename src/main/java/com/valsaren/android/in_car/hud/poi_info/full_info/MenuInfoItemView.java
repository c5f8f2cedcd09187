/*
 * Provides a reusable POI info row with a title, a tint text, a right text and an optional icon,
 * and it can switch between an information child and a loading child. Every constructor reads the
 * styleable attributes through initPoiAttrs, which subclasses override to add their own.
 * onCreateView looks the views up in the layout named by getLayoutId. The setters then write into
 * those references.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class MenuInfoItemView extends BaseView {

    /**
     * Child indexes of the mode switcher, passed straight to setMode.
     */
    public static final int INFORMATION_MODE = 0;
    public static final int LOADING_MODE = 1;
    /**
     * Title presets that pair a color resource with a Typeface style; setTitleMode applies them.
     */
    public static final TitleMode DEFAULT_TITLE_MODE = new TitleMode(R.color.white, Typeface.BOLD);
    public static final TitleMode NOT_FOUND_TITLE_MODE = new TitleMode(R.color.blue_bali_hai, Typeface.ITALIC);

    private TextView mTitle;

    private TextView mTint;
    private TextView mRightText;
    protected ImageView mIcon;
    private ViewAnimator mModeSwitcher;

    public MenuInfoItemView(Context context) {
        super(context);
        initPoiAttrs(null);
    }

    public MenuInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPoiAttrs(attrs);
    }

    public MenuInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPoiAttrs(attrs);
    }

    public MenuInfoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPoiAttrs(attrs);
    }

    /**
     * Missing attributes fall back to null text, the -1 no-icon value and INFORMATION_MODE.
     * setIcon and setMode use mIcon and mModeSwitcher without a null check, so both views must
     * already be bound when this runs.
     */
    protected void initPoiAttrs(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MenuInfoItemView);

        setTitle(a.getString(R.styleable.MenuInfoItemView_title));
        setTint(a.getString(R.styleable.MenuInfoItemView_tint));
        setRightText(a.getString(R.styleable.MenuInfoItemView_rightText));
        setIcon(a.getResourceId(R.styleable.MenuInfoItemView_iconRes, -1));
        setMode(a.getInteger(R.styleable.MenuInfoItemView_mode, INFORMATION_MODE));

        a.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_poi_info_item;
    }

    @Override
    public void onCreateView(View view) {
        mTitle = view.findViewById(R.id.title);
        mTint = view.findViewById(R.id.tint);
        mRightText = view.findViewById(R.id.right_text);
        mIcon = view.findViewById(R.id.icon);
        mModeSwitcher = view.findViewById(R.id.mode_switcher);
        ProgressBar pbView = view.findViewById(R.id.progress_view);
        // Tints the indeterminate spinner with blue_sky, using MULTIPLY to combine the color with
        // the drawable's own pixels.
        pbView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_sky), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Clears the texts and hides the icon, but leaves the mode and the title color and style
     * unchanged.
     */
    public void reset() {
        setTitle(null);
        setTint(null);
        setRightText(null);
        setIcon(-1);
    }

    public static class TitleMode {

        /**
         * color is a color resource id that setTitleColor resolves; typeface is a style constant
         * such as Typeface.BOLD.
         */
        int color;
        int typeface;

        public TitleMode(int color, int typeface) {
            this.color = color;
            this.typeface = typeface;
        }
    }

    public void setTitleMode(TitleMode titleMode) {
        setTitleColor(titleMode.color);
        setTitleTypeface(titleMode.typeface);
    }

    public void setTitleTypeface(int typeface) {
        if (mTitle == null) return;
        // Keeps the current font family and changes only the style.
        mTitle.setTypeface(mTitle.getTypeface(), typeface);
    }

    public void setTitleColor(int colorRes) {
        if (mTitle == null) return;
        // Expects a resource id, not a color int; the id is resolved against the context here.
        mTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitle(String text) {
        ViewUtils.setViewText(mTitle, text);
    }

    public String getTitle() {
        // Returns an empty string instead of null while the title view is not bound.
        if (mTitle == null) return "";
        return mTitle.getText().toString();
    }

    public void setTint(String text) {
        ViewUtils.setViewText(mTint, text);
    }

    public void setRightText(String text) {
        ViewUtils.setViewText(mRightText, text);
    }

    public void setIcon(@DrawableRes int iconRes) {
        // -1 is the no-icon value used by initPoiAttrs and reset; any other value is loaded and
        // shown.
        if (iconRes != -1) {
            mIcon.setImageResource(iconRes);
            mIcon.setVisibility(VISIBLE);
        } else {
            mIcon.setVisibility(GONE);
        }
    }

    public void setMode(int mode) {
        // The value is used directly as a child index of the switcher; the constants name indexes
        // 0 and 1.
        mModeSwitcher.setDisplayedChild(mode);
    }
}
