/*
 * Carries a refresh flag and a name as one message object; the constructor sets both, and the
 * setters let either side change them later.
 */
package com.garvarex.teacher.event;

public class CaptureEvent {
    private int isRefresh=0;
    private String refereesName;

    public CaptureEvent(int mIsRefresh,String name) {
        isRefresh=mIsRefresh;
        refereesName=name;
    }

    public String getRefereesName() {
        return refereesName;
    }

    public void setRefereesName(String refereesName) {
        this.refereesName = refereesName;
    }

    public int getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }
}
