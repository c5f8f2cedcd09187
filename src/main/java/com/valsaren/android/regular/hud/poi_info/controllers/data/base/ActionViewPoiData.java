package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

/** A row's text and whether it shows its action arrow (null keeps the current state). */
public class ActionViewPoiData extends PoiData {

    private final Boolean showAction;

    public ActionViewPoiData(String contentText, Boolean showAction) {
        super(contentText);
        this.showAction = showAction;
    }

    public Boolean getShowAction() {
        return showAction;
    }
}
