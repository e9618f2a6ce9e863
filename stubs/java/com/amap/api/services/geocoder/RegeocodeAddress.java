// Stands in for com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK): the full address
// found at a point, as the device's Geocoder gives it.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
