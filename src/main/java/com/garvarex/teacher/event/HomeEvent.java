/*
 * Holds one integer refresh flag, set in the constructor and read or replaced through the
 * accessors.
 */
package com.garvarex.teacher.event;

public class HomeEvent {
    private int isRefresh=0;

    public HomeEvent(int mIsRefresh) {
        isRefresh=mIsRefresh;
    }

    public int getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }
}
