// Stands in for com.amap.api.location.AMapLocation (AMap location SDK): a device fix with the error
// code and info of the try that made it, and the address parts the device's Geocoder found for it
// ("" where it found none).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo;
    private String address = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String poiName = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    void setAddress(Address found) {
        address = text(found.getAddressLine(0));
        city = text(found.getLocality());
        district = text(found.getSubLocality());
        street = text(found.getThoroughfare());
        streetNum = text(found.getSubThoroughfare());
        poiName = text(found.getFeatureName());
    }

    private static String text(String part) {
        return part == null ? "" : part;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }
}
