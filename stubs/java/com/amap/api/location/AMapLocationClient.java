// Stands in for com.amap.api.location.AMapLocationClient (AMap location SDK, whose fixes and
// addresses come from AMap's servers): hands on to the device. While started it reports, on the
// main thread and every interval of its option, the fix of the device's GPS provider
// (LocationManager) with the address the device's Geocoder finds there, as errorCode 0; without a
// fix errorCode 13, and without the location permission errorCode 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    private static Geocoder geocoder;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            locate();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's geocoder: one for the process, made on first use. */
    static Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext());
        }
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        main.post(locate);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        main.postDelayed(locate, option.interval);
        Location fix;
        try {
            // Only reads the fix the GPS provider last cached and never requests updates, so it
            // stays null until something else turns GPS on, while the AMap client runs its own
            // locating.
            fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            report(new AMapLocation(new Location(LocationManager.GPS_PROVIDER)), 12, "缺少定位权限");
            return;
        }
        if (fix == null) {
            report(new AMapLocation(new Location(LocationManager.GPS_PROVIDER)), 13, "定位失败，设备还没有GPS定位");
            return;
        }
        final AMapLocation location = new AMapLocation(fix);
        // This listener form of getFromLocation exists only from API 33, while the AMap SDK also
        // works on older Android.
        geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                if (!found.isEmpty()) {
                    location.setAddress(found.get(0));
                }
                report(location, 0, "success");
            }

            @Override
            public void onError(String message) {
                // the fix still counts; its address parts stay empty
                report(location, 0, "success");
            }
        });
    }

    private void report(final AMapLocation location, int errorCode, String errorInfo) {
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
