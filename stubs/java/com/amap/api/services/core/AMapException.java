// Stands in for com.amap.api.services.core.AMapException (AMap search SDK): the result codes a
// search answers with.
package com.amap.api.services.core;

/**
 * Not an Exception here, unlike AMap's, which extends Exception.
 */
public class AMapException {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
}
