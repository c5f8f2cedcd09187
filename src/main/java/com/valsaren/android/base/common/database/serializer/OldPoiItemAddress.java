package com.valsaren.android.base.common.database.serializer;

/**
 * The address layout stored by older versions, read by AddressSerializer.
 */
public class OldPoiItemAddress {
    public Country country;
    public City city;
    public String county;
    public String adminHierarchy;
    public String addressLine1;
    public String addressLine2;
    public String routeNumber;
    public String houseNumber;
    public String postalCode;

    public static class Country {
        public String iso3Code;
    }

    public static class City {
        public String name;
    }
}
