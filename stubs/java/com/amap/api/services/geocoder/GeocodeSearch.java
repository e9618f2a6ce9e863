// Stands in for com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK, which asks AMap's
// servers): hands on to the device's Geocoder. An address query answers with the points the
// Geocoder finds for the address, a point query with the address it finds at the point, both with
// rCode 1000 (none found is an empty answer), or 1900 when the Geocoder fails; the listener is told
// on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private static Geocoder geocoder;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The device's geocoder: one for the process, made on first use. */
    static Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext());
        }
        return geocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        // The Geocoder listener forms used here and below exist only from API 33, while AMap's
        // search asks its servers on any version.
        geocoder(context).getFromLocationName(query.locationName, 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                List<GeocodeAddress> points = new ArrayList<>();
                for (Address address : found) {
                    points.add(new GeocodeAddress(address));
                }
                geocoded(new GeocodeResult(points), AMapException.CODE_AMAP_SUCCESS);
            }

            @Override
            public void onError(String message) {
                geocoded(null, AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                RegeocodeAddress address = found.isEmpty() ? null : new RegeocodeAddress(found.get(0).getAddressLine(0));
                regeocoded(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
            }

            @Override
            public void onError(String message) {
                regeocoded(null, AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
            }
        });
    }

    private void geocoded(final GeocodeResult result, final int rCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(result, rCode);
            }
        });
    }

    private void regeocoded(final RegeocodeResult result, final int rCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, rCode);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
