package com.valsaren.android.base.common.poi.models;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenControl;

/**
 * A place: a search result, favourite, recent or contact.
 */
public class PoiItem {
    /** The id it is saved under; null until saved. */
    public String id;
    public String name;
    public String description;
    public String displayedAddress;
    public String userGivenName;
    public boolean favourite;
    public ValsarenControl.MapCoord location;
    public ValsarenControl.Address address;
    public long dateUpdated;
    private List<String> phoneNumbers = new ArrayList<>();

    // What the POI info panel shows beside the above
    public List<String> imageUrls = new ArrayList<>();
    public PoiItemCategory category;
    public Integer tripAdvisorReviewCount;
    public String tripAdvisorRatingUrl;

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers == null ? new ArrayList<>() : phoneNumbers;
    }
}
