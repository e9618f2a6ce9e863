// Stands in for com.amap.api.services.geocoder.GeocodeQuery (AMap search SDK): the address to find.
// The city only narrows AMap's own search; the device's Geocoder takes the address alone.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
