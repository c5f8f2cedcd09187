/*
 * Converts the address column between a ValsarenControl.Address and the JSON text stored in the
 * database, for use as an ActiveAndroid TypeSerializer. Reading parses the same JSON both as the
 * current Address and as the older OldPoiItemAddress layout, and fills empty fields of the current
 * form from the older one. A value that parses in neither form becomes an empty Address, so reads
 * of non-null data do not return null.
 */
package com.valsaren.android.base.common.database.serializer;

import android.text.TextUtils;

import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.Gson;

import evtavo.ValsarenControl;

public class AddressSerializer extends TypeSerializer {

    /**
     * One Gson instance is reused for every conversion by this serializer.
     */
    private final Gson GSON = new Gson();

    public AddressSerializer() {
    }


    public String javaToSqlArg(final Object object) {

        if (object instanceof ValsarenControl.Address) {

            return getJsonFromObject((ValsarenControl.Address) object);
        }

        // Values of any other type are stored as their toString text; serialize turns null into an
        // empty string before this is reached.
        return object.toString();
    }

    public ValsarenControl.Address sqlArgToJava(final Object object) {

        // The stored value is cast to String, and a null column stays null.
        return object != null ? getObjectFromJson((String) object) : null;
    }

    private String getJsonFromObject(final ValsarenControl.Address address) {

        return GSON.toJson(address);
    }

    private ValsarenControl.Address getObjectFromJson(final String json) {

        OldPoiItemAddress oldPoiAddress = null;
        ValsarenControl.Address newAddress = null;

        // Failures are swallowed so that JSON fitting only one of the two layouts can still be
        // read by the other parse.
        try {
            oldPoiAddress =  GSON.fromJson(json, OldPoiItemAddress.class);
        } catch (final Exception e) {
            // do nothing
        }

        try {
            newAddress = GSON.fromJson(json, ValsarenControl.Address.class);
        } catch (final Exception e) {
            // do nothing
        }

        // When both parses succeed, the current fields win and only their empty ones take the old
        // values.
        if (oldPoiAddress != null && newAddress != null) {

            fillUpAddressFromOldPoiItemAddress(newAddress, oldPoiAddress);

            return newAddress;
        }

        if (oldPoiAddress != null) {

            final ValsarenControl.Address address = new ValsarenControl.Address();
            fillUpAddressFromOldPoiItemAddress(address, oldPoiAddress);

            return address;
        }

        if (newAddress != null) {

            return newAddress;
        }

        return new ValsarenControl.Address();
    }

    @Override
    public Class<?> getDeserializedType() {

        return ValsarenControl.Address.class;
    }

    @Override
    public Class<?> getSerializedType() {

        return String.class;
    }

    @Override
    public String serialize(final Object data) {

        return data != null ? javaToSqlArg(data) : "";
    }

    @Override
    public ValsarenControl.Address deserialize(final Object data) {

        return sqlArgToJava(data);
    }

    /**
     * Only fills fields that are empty. Country takes the old country's iso3Code and city the old
     * city's name. Street joins both old address lines: "Main St 1" and "Floor 2" give "Main St
     * 1\nFloor 2", and if only one line is set, that line alone is used.
     */
    private void fillUpAddressFromOldPoiItemAddress(
            final ValsarenControl.Address address, final OldPoiItemAddress oldAddress) {

        if (TextUtils.isEmpty(address.country) && oldAddress.country != null) {

            address.country = oldAddress.country.iso3Code;
        }

        if (TextUtils.isEmpty(address.county)) {

            address.county = oldAddress.county;
        }

        if (TextUtils.isEmpty(address.city) && oldAddress.city != null) {

            address.city = oldAddress.city.name;
        }

        if (TextUtils.isEmpty(address.adminHierarchy)) {

            address.adminHierarchy = oldAddress.adminHierarchy;
        }

        if (TextUtils.isEmpty(address.street)) {

            address.street = oldAddress.addressLine1;

            if (!TextUtils.isEmpty(oldAddress.addressLine2)) {

                address.street = TextUtils.isEmpty(address.street)
                        ? oldAddress.addressLine2
                        : address.street + "\n" + oldAddress.addressLine2;
            }
        }

        if (TextUtils.isEmpty(address.roadNumber)) {

            address.roadNumber = oldAddress.routeNumber;
        }

        if (TextUtils.isEmpty(address.houseNumber)) {

            address.houseNumber = oldAddress.houseNumber;
        }

        if (TextUtils.isEmpty(address.postalCode)) {

            address.postalCode = oldAddress.postalCode;
        }
    }
}
