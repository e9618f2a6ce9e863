// Stands in for com.umeng.message.entity.UMessage (Umeng push SDK): the fields of a push message.
package com.umeng.message.entity;

public class UMessage {

    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    /** Opened by UmengNotificationClickHandler.openUrl. */
    public String url;
    /** Class name started by UmengNotificationClickHandler.openActivity. */
    public String activity;
}
