package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

import java.util.List;

/** The addresses of a POI's pictures. */
public class ImagesPoiData extends PoiData {

    private final List<String> imageUrls;

    public ImagesPoiData(List<String> imageUrls) {
        super(null);
        this.imageUrls = imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
