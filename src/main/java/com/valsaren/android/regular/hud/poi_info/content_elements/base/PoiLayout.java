package com.valsaren.android.regular.hud.poi_info.content_elements.base;

/** A group of POI info views that shows itself while any of them is shown. */
public interface PoiLayout {

    void addPoiView(PoiView poiView);

    void addPoiView(PoiView poiView, int index);

    void removePoiView(PoiView poiView);

    void onViewVisibilityChanged(PoiView poiView, int oldVisibility, int newVisibility);
}
