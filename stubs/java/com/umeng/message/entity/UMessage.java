// Stands in for com.umeng.message.entity.UMessage (Umeng push SDK): the fields of a push message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    /** What a tap on the notification does: "go_url", "go_activity", "go_custom", else the app opens. */
    public String after_open;
    /** Opened by UmengNotificationClickHandler.openUrl. */
    public String url;
    /** Class name started by UmengNotificationClickHandler.openActivity. */
    public String activity;
    /** The sender's key-value pairs; the default click handlers put them into the intent they start. */
    public Map<String, String> extra;
}
