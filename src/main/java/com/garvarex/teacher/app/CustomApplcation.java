/*
 * Sets up the process once at start: image loading, screen metrics, logging, analytics, push
 * messages and a background file copy. It keeps a static reference to itself for getInstance, a
 * lazily built SharePreferenceUtil, and a list of open activities that exit() finishes together;
 * shutDown uses exit for a tap-twice-to-quit flow. initUpush installs handlers for incoming push
 * messages and notification taps, then registers the device. The token it gets back is stored
 * through getSpUtil, and UPDATE_STATUS_ACTION is broadcast whether registration succeeds or fails.
 */
package com.garvarex.teacher.app;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alivc.live.pusher.LogUtil;
import com.garvarex.teacher.R;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.uuch.adlibrary.utils.DisplayUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CustomApplcation extends MultiDexApplication {
    /**
     * Set in onCreate after Fresco and the screen metrics are ready; getInstance returns null
     * until then.
     */
    public static CustomApplcation mInstance;

    public static final String PREFERENCE_NAME = "_sharedinfo_teacher";
    /**
     * Built once at class load from the external storage root and ends with a separator, so file
     * names can be appended directly.
     */
    public static String ARTISAN_PATH = Environment.getExternalStorageDirectory() + File.separator + "artisan" + File.separator;
    SharePreferenceUtil mSpUtil;
    /**
     * Activities registered through addActivity, in the order added; exit finishes them and clears
     * the list.
     */
    private List<Activity> activitylist = new LinkedList();
    /**
     * Timing state for shutDown: front is when the current tap window began, later the time of the
     * newest tap, tapCount the taps counted in the window.
     */
    long front;
    long later;
    int tapCount;

    @Override
    public void onCreate() {

        super.onCreate();
        // Fresco is initialized first so that any image view created afterwards can use it.
        Fresco.initialize(this);
        // 获取屏幕基本参数
        initDisplayOpinion();
        mInstance = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts reach ConnectivityChangedReceiver, whose onReceive is empty, so
        // they currently change nothing.
        registerReceiver(new ConnectivityChangedReceiver(), filter);
        // 日志开启
        LogUtil.enalbeDebug();
        // The copy runs on an AsyncTask background thread, so onCreate does not wait for it; an
        // AsyncTask instance can run only once, which matches onCreate running once per process.
        copyTask.execute();
        // Logger output uses the tag Teacher, shows three stack frames per entry and logs at every
        // level.
        Logger
                .init("Teacher")
                .setMethodCount(3)
                .setLogLevel(LogLevel.FULL);
        MobclickAgent.openActivityDurationTrack(false);
        //禁止默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APPKEY");
        UMConfigure.setLogEnabled(false);
        initUpush();
    }

    /**
     * Copies the display density, density dpi and pixel sizes into DisplayUtil's static fields and
     * converts width and height to dip with its px2dip, so code reading DisplayUtil sees this
     * device's values once onCreate has run.
     */
    private void initDisplayOpinion() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil
                .px2dip(getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil
                .px2dip(getApplicationContext(), dm.heightPixels);
    }

    public static CustomApplcation getInstance() {
        return mInstance;
    }

    /**
     * Synchronized so that two callers arriving together still share one SharePreferenceUtil built
     * on PREFERENCE_NAME.
     */
    public synchronized SharePreferenceUtil getSpUtil() {
        if (mSpUtil == null) {
            mSpUtil = new SharePreferenceUtil(this, PREFERENCE_NAME);
        }
        return mSpUtil;
    }

    public void addActivity(Activity activity) {
        // Screens finished since the last add are dropped, so a closed screen stays listed only until
        // the next add or exit().
        for (Iterator<Activity> it = activitylist.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activitylist.add(activity);
        Log.i("addActivity", activitylist.size() + "");
    }

    public void exit() {
        Log.i(" activitylist.size()", activitylist.size() + "");
        // Finishes every non-null activity added through addActivity, then empties the list.
        for (Activity activity : activitylist) {
            if (activity != null) {
                Log.i("activity", activity.toString());
                activity.finish();
            }
        }
        activitylist.clear();
    }

    /**
     * The first call shows a hint and starts a 2000 ms window at front. A later call inside the
     * window calls exit and resets the count; one after the window shows the hint again and
     * restarts the window with tapCount 1. Taps at 0 ms and 1500 ms exit, while taps at 0 ms and
     * 2500 ms only show the hint twice, and a third tap at 3500 ms then exits.
     */
    public void shutDown(Activity activity) {
        tapCount++;
        if (tapCount < 2) {
            CustomToast.ImageToast(CustomApplcation.this, "再点一次退出程序", Toast.LENGTH_SHORT);
            front = System.currentTimeMillis();
        } else if (tapCount >= 2) {
            later = System.currentTimeMillis();
            if (later - front > 2000) {
                CustomToast.ImageToast(CustomApplcation.this, "再点一次退出程序", Toast.LENGTH_SHORT);
                front = System.currentTimeMillis();
                tapCount = 1;
            } else {
                exit();
                tapCount = 0;
            }
        }
    }


    class ConnectivityChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDexApplication installs the secondary dex files in its own attachBaseContext, so
        // this override has to keep calling super.
        super.attachBaseContext(base);
    }

    /**
     * Created together with the instance and started from onCreate; doInBackground calls
     * FileUtils.copyAll off the main thread, and the result is ignored.
     */
    private AsyncTask copyTask = new AsyncTask() {

        @Override
        protected Object doInBackground(Object[] params) {
            com.garvarex.teacher.pusher.utils.FileUtils.copyAll(getApplicationContext());
            return null;
        }
    };


    /**
     * Broadcast once push registration finishes, on success or on failure; a receiver has to check
     * the stored device token to tell the two apart.
     */
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

    private void initUpush() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        // The main-looper Handler is created before the message handler that posts to it is
        // installed, so custom messages are handled on the main thread, where the Toast is shown.
        handler = new Handler(getMainLooper());

        mPushAgent.setNotificationPlaySound(1);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {

                //调用super，会展示通知，不调用super，则不展示通知。
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        boolean isClickOrDismissed = true;
                        // isClickOrDismissed is fixed at true, so every custom message is tracked
                        // as a click and then its custom payload is shown in a long toast.
                        if (isClickOrDismissed) {
                            // 自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            // 自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id 1 builds a notification from the notification_view layout with the
                // message title, text and both icons, cancelled automatically when tapped.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //若填写的builder_id并不存在，使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // launchApp, openUrl and openActivity keep the SDK's default behavior; only custom actions
        // are handled here, by showing the message's custom field in a toast.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);

            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);


        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i(TAG, "device token= " + deviceToken);
                // The token is saved through the shared SharePreferenceUtil before the broadcast,
                // so a receiver of UPDATE_STATUS_ACTION can already read it.
                getSpUtil().setDeviceToken(deviceToken);
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "register failed: " + s + " " + s1);
                // Failure sends the same action but stores nothing, leaving any earlier token in
                // place.
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });
    }

    /**
     * A static final field is ready before any method runs, so it can be declared after the
     * callbacks that log with it.
     */
    private final static String TAG = CustomApplcation.class.getName();
    /**
     * Main-looper Handler assigned in initUpush and used only by dealWithCustomMessage.
     */
    private Handler handler;
}
