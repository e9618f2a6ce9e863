/*
 * Mutable state record built around one fixed event code, with a count, click and operation flags,
 * a page type, a list position, a user id, a title and a switch type. The event is chosen once in
 * the constructor and has no setter; every other field can be changed freely through its setter.
 */
package com.garvarex.teacher.model;

/**
 * 用于存储
 */

public class RememberIndex {
    private int count;
    private boolean doubleOnClick;
    private boolean operaState;
    private boolean onClickState;
    /**
     * Final and assigned only in the constructor, so tracking a different event needs a new
     * instance.
     */
    private final int event;
    private int pagetype;
    /**
     * Position starts at 0 and title at "", so both read as usable values before any setter runs.
     */
    private int position=0;
    private long userID;
    private String title="";

    public String getSwitchType() {
        return switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    /**
     * Declared after its accessors but still an ordinary field; with no initializer, getSwitchType
     * returns null until setSwitchType is called.
     */
    private String switchType;

    public RememberIndex(int event) {
        this.event = event;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDoubleOnClick() {
        return doubleOnClick;
    }

    public void setDoubleOnClick(boolean doubleOnClick) {
        this.doubleOnClick = doubleOnClick;
    }

    public boolean isOnClickState() {
        return onClickState;
    }

    public void setOnClickState(boolean onClickState) {
        this.onClickState = onClickState;
    }

    public boolean isOperaState() {
        return operaState;
    }

    public void setOperaState(boolean operaState) {
        this.operaState = operaState;
    }

    public int getEvent() {
        return event;
    }

    public int getPagetype() {
        return pagetype;
    }

    public void setPagetype(int pagetype) {
        this.pagetype = pagetype;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
