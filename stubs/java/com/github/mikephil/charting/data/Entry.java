// Stand-in for MPAndroidChart v2's com.github.mikephil.charting.data.Entry (library not served): one value.
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
