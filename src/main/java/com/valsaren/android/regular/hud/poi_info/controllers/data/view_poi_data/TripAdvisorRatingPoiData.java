package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

/** A POI's TripAdvisor rating picture and number of reviews (null keeps the shown one). */
public class TripAdvisorRatingPoiData extends PoiData {

    private final Integer reviewCount;
    private final String urlRatingPicture;

    public TripAdvisorRatingPoiData(Integer reviewCount, String urlRatingPicture) {
        super(null);
        this.reviewCount = reviewCount;
        this.urlRatingPicture = urlRatingPicture;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public String getUrlRatingPicture() {
        return urlRatingPicture;
    }
}
