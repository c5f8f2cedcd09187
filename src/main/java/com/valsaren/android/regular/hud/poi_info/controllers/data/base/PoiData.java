package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

/** What a POI info view shows: its text (null keeps the shown one). */
public class PoiData {

    private final String contentText;

    public PoiData(String contentText) {
        this.contentText = contentText;
    }

    public String getContentText() {
        return contentText;
    }
}
