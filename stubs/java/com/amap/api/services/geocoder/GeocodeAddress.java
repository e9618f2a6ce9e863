// Stands in for com.amap.api.services.geocoder.GeocodeAddress (AMap search SDK): one place found for
// an address, its point and its full address as the device's Geocoder gives them.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final LatLonPoint latLonPoint;
    private final String formatAddress;

    GeocodeAddress(Address found) {
        latLonPoint = new LatLonPoint(found.getLatitude(), found.getLongitude());
        formatAddress = found.getAddressLine(0);
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
