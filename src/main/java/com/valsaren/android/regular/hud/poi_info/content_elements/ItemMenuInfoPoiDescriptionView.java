/*
 * A description row whose text is either collapsed to three lines or fully expanded, as the data
 * says. A "tap to read more" view appears only when the collapsed text is actually cut off.
 * Expanding or collapsing changes the text view's maximum line count. The truncation check is then
 * posted to run later on the UI thread rather than immediately, because it reads the TextView's
 * Layout after the new limit has been set.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.DescriptionPoiData;

public class ItemMenuInfoPoiDescriptionView extends InfoPoiView {
    private static final int COLLAPSED_TEXT_MAX_LINES = 3;

    /**
     * Result of the last updateIsExpandable run. It stays false until that method has run with a
     * non-null Layout.
     */
    private boolean isExpandable;
    private View tapToReadMoreText;

    public ItemMenuInfoPoiDescriptionView(Context context) {
        super(context);
    }

    public ItemMenuInfoPoiDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemMenuInfoPoiDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ItemMenuInfoPoiDescriptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View contentView) {
        super.onCreateView(contentView);
        tapToReadMoreText = contentView.findViewById(R.id.tap_to_read_more);
    }

    @Override
    protected void onDataChanged(PoiData data) {
        super.onDataChanged(data);

        // The data is expected to be DescriptionPoiData; any other type makes the cast throw.
        final DescriptionPoiData descriptionPoiData = (DescriptionPoiData) data;

        setExpanded(descriptionPoiData.isExpanded());
    }

    @Override
    public void onPostInitAttrs() {
        super.onPostInitAttrs();

        setUseDefaultSize(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_poi_description_menu_item;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    private void setExpanded(final boolean expanded) {
        // Integer.MAX_VALUE removes the line limit entirely.
        mContentTextView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_TEXT_MAX_LINES);

        post(this::updateIsExpandable);
    }

    /**
     * This method should be invoked from the UI thread only.
     */
    private void updateIsExpandable() {
        // The Layout is null until the text view has been laid out. In that case the check is
        // skipped and the previous state is kept.
        final Layout layout = mContentTextView.getLayout();

        if (layout == null) {
            return;
        }

        boolean isExpandable = false;

        final int linesCount = layout.getLineCount();

        if (linesCount > 0 && layout.getEllipsisCount(linesCount - 1) > 0) {
            isExpandable = true;
        }

        this.isExpandable = isExpandable;
        tapToReadMoreText.setVisibility(isExpandable ? View.VISIBLE : View.GONE);
    }
}
