// Stands in for com.amap.api.services.geocoder.RegeocodeQuery (AMap search SDK): the point whose
// address is asked. The radius and coordinate type only tune AMap's own search; the device's
// Geocoder takes the point alone.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
