/*
 * Builds a vertical page section whose first child is a title text created in code. Dividers are
 * drawn between children and after the last one. Content views are added after the title, and
 * resetPage removes the view at index 1, so the title stays. The two setters change the title's
 * text, style and visibility.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valsaren.android.R;
import com.valsaren.components.views.AutoResizeTextView;

public class PoiInfoPageContainer extends LinearLayout {

    private static final String TAG = PoiInfoPageContainer.class.getSimpleName();
    private AutoResizeTextView mTitle;

    public PoiInfoPageContainer(Context context) {
        super(context);
        init();
    }

    public PoiInfoPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PoiInfoPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PoiInfoPageContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.in_car_list_item_divider));
        // SHOW_DIVIDER_END adds a divider below the last child as well as between children.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);

        mTitle = new AutoResizeTextView(getContext());
        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_light_slate));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled
        // a second time.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_xxlarge));
        mTitle.setGravity(Gravity.CENTER_VERTICAL);

        // Full width, with a fixed height taken from poi_item_info_bar_height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.poi_item_info_bar_height));
        addView(mTitle, params);

        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.spacing_normal));
    }

    // Removes the child that follows the title view
    public void resetPage() {
        // Only the child at index 1 is removed; any further children stay and move down one index.
        removeViewAt(1);
    }

    public void setTitleTextAndStyle(String text, int typeface) {
        // The style is applied over the current typeface, so the font family is kept.
        mTitle.setTypeface(mTitle.getTypeface(), typeface);
        mTitle.setText(text);
    }

    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }
}
