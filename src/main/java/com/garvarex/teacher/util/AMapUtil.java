/*
 * Copies latitude and longitude from a search-result LatLonPoint into a map LatLng; a null point
 * throws NullPointerException.
 */
package com.garvarex.teacher.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the AMap search and map coordinate types.
 */
public class AMapUtil {

    /**
     * The map LatLng of a search result point.
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
