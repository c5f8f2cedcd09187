/*
 * A row with a label and a switch that reflect whether a POI category is displayed on the map.
 * onDataChanged takes the category from SwitchCategoryPoiData, sets the switch from the stored
 * per-category setting and builds the label from a localized category name. The switch is exposed
 * through a getter; this class only sets its checked state and attaches no listener to it.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.SwitchCategoryPoiData;

import evtavo.ValsarenControl;

public class SwitchCategoryPoiView extends InfoPoiView {

    private TextView showCategoryTextView;
    private SwitchCompat showCategorySwitchCompat;

    /**
     * Returns null until onCreateView has run.
     */
    public SwitchCompat getShowCategorySwitchCompat() { return showCategorySwitchCompat;}

    @SuppressWarnings("UnusedDeclaration")
    public SwitchCategoryPoiView(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public SwitchCategoryPoiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
    public SwitchCategoryPoiView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public SwitchCategoryPoiView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(final View contentView) {
        super.onCreateView(contentView);
        showCategoryTextView = (TextView) contentView.findViewById(R.id.specific_category_text);
        showCategorySwitchCompat = (SwitchCompat) contentView.findViewById(R.id.switch_category);
    }

    public void setShowCategoryTextView(final PoiItemCategory poiItemCategory) {
        // Looks up a string resource, in this app's package, whose name equals the category's
        // name. getIdentifier returns 0 when no such resource exists.
        int stringId = getResources().getIdentifier(poiItemCategory.getName(), "string", getContext().getPackageName());
        // Inserts the category name into the GeoItemsOnMap_ShowOnMap format string. When no
        // resource was found, the SDK category's plural name is used instead.
        showCategoryTextView.setText(getContext().
                getString(R.string.GeoItemsOnMap_ShowOnMap,
                        stringId == 0 ? poiItemCategory.getSdkCategory().pluralName : getResources().getString(stringId)));
    }

    public void setShowCategorySwitchCompat(final PoiItemCategory poiItemCategory) {
        // Reflects the stored per-category display flag, looked up by the category id.
        showCategorySwitchCompat.setChecked(ValsarenControl.getSettings().getPoiCategoryDisplayedOnMap(poiItemCategory.id));
    }

    @Override
    protected void onDataChanged(final PoiData data) {
        super.onDataChanged(data);
        if (data instanceof SwitchCategoryPoiData) {
            final SwitchCategoryPoiData switchCategoryPoiData = (SwitchCategoryPoiData) data;
            // Without a category both setters are skipped, and the row keeps its previous switch
            // state and label.
            if (switchCategoryPoiData.getPoiItemCategory() != null) {
                setShowCategorySwitchCompat(switchCategoryPoiData.getPoiItemCategory());
                setShowCategoryTextView(switchCategoryPoiData.getPoiItemCategory());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_category_switcher;
    }
}
