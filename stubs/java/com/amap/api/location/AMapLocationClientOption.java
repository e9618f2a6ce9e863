// Stands in for com.amap.api.location.AMapLocationClientOption (AMap location SDK): the interval
// between the client's reports. The device's GPS is the one source here, so every mode locates the
// same way.
package com.amap.api.location;

public class AMapLocationClientOption {

    long interval = 2000;

    /**
     * Mode ignored here; AMap's picks GPS, network or both.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
