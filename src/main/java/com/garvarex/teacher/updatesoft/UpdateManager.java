/*
 * checkUpdate reads the cached SoftUpdate and compares its appv with the installed versionName
 * through isNewer. Only when the cached version is newer is the dialog posted to mView. The
 * dialog's positive button calls download, which enqueues the APK with DownloadManager and
 * registers a one-shot receiver on the application context. When the broadcast for that download
 * id arrives, the receiver unregisters itself and starts the package installer. Nothing here
 * fetches the version record; it must already be stored through SharePreferenceUtil.
 */
package com.garvarex.teacher.updatesoft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.SoftUpdate;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.GetAppVersion;
import com.garvarex.teacher.util.SharePreferenceUtil;

/**
 * Compares the stored version record (SoftUpdate, fetched by the splash and settings screens) with
 * the installed version, offers a newer one in a dialog, downloads the APK with DownloadManager
 * and opens the installer when the download is complete.
 */
public class UpdateManager {

    /** The automatic check on the home tab: silent when there is nothing to offer. */
    private static final int TYPE_AUTO = 1;

    private Context mContext;
    private View mView;
    private SharePreferenceUtil spUtil;

    /**
     * view is a view of the calling screen; the dialog is posted to it, so it opens once that
     * screen is laid out.
     */
    public UpdateManager(Context context, View view) {
        mContext = context;
        mView = view;
        spUtil = CustomApplcation.getInstance().getSpUtil();
    }

    /**
     * type 1 is the automatic check: it offers "忽略" (ignore this version), and says nothing when
     * the app is up to date. type 2 is the check asked for in the settings: it says when the app is
     * already up to date.
     */
    public void checkUpdate(final int type) {
        final SoftUpdate soft = spUtil.getSoftUpdate(mContext);
        // A missing record, or one that is not strictly newer, ends the check here. For example,
        // stored "1.10" against installed "1.9" goes on to the dialog, while "1.9.0" against "1.9"
        // stops.
        if (soft == null || !isNewer(soft.getAppv(), GetAppVersion.getVersion(mContext))) {
            if (type != TYPE_AUTO) {
                CustomToast.ImageToast(mContext, "当前已是最新版本", 0);
            }
            return;
        }
        // Posting waits until the view is attached and its queue runs, so the dialog is not built
        // before the screen has a window.
        mView.post(new Runnable() {
            @Override
            public void run() {
                showNoticeDialog(soft, type);
            }
        });
    }

    private void showNoticeDialog(final SoftUpdate soft, final int type) {
        // A screen inside a TabActivity has no window token of its own; its parent shows dialogs.
        Context dialogContext = mContext;
        if (mContext instanceof Activity && ((Activity) mContext).getParent() != null) {
            dialogContext = ((Activity) mContext).getParent();
        }
        String content = soft.getUpdateContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext)
                .setTitle("发现新版本 v" + soft.getAppv())
                .setMessage(content == null || content.equals("") ? "是否下载并安装新版本？" : content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(soft);
                    }
                });
        // Only the automatic check offers ignore. In the settings check the negative button just
        // closes the dialog.
        if (type == TYPE_AUTO) {
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    spUtil.setIsIgnore(true);
                }
            });
        } else {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private void download(SoftUpdate soft) {
        String url = soft.getApkUrl();
        // An empty address shows a toast and stops before anything is enqueued.
        if (url == null || url.equals("")) {
            CustomToast.ImageToast(mContext, "下载地址无效", 0);
            return;
        }
        // Relative paths get HttpConstant.apkHttpHead in front; any address already starting with
        // "http", including "https", is used as is.
        if (!url.startsWith("http")) {
            url = HttpConstant.apkHttpHead + url;
        }
        // The application context outlives the calling screen, so registering and later
        // unregistering the receiver works even if the screen has closed before the download ends.
        final Context app = mContext.getApplicationContext();
        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file is saved in the app's external Downloads folder under a name built from appv,
        // e.g. "teacher_1.10.apk".
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle("v" + soft.getAppv())
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "teacher_" + soft.getAppv() + ".apk");
        // The completion broadcast can be for another download, so this id is kept and compared in
        // the receiver.
        final long downloadId = manager.enqueue(request);
        CustomToast.ImageToast(mContext, "正在后台下载新版本", 0);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other downloads are ignored, and the receiver stays registered
                // for its own.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistering first makes the receiver one-shot, whether the download succeeded
                // or failed.
                app.unregisterReceiver(this);
                // getUriForDownloadedFile returns null when the download did not succeed, which is
                // reported as a failure.
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk == null) {
                    CustomToast.ImageToast(app, "下载失败，请稍后再试", 0);
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI; NEW_TASK is needed
                // because the activity is started from the application context.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(install);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The exported flag exists from API 33 and newer platforms require a receiver to declare
        // it. The completion broadcast comes from the system's download process, so the receiver
        // is registered as exported.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); digits are
     * taken from each part, so "2.0-beta" reads as 2.0.
     */
    private static boolean isNewer(String remote, String local) {
        // local comes from GetAppVersion.getVersion, which returns "" rather than null. "" splits
        // into one empty part, which reads as 0.
        if (remote == null || remote.equals("")) {
            return false;
        }
        // A missing part counts as 0, so "1.2" equals "1.2.0" and neither is newer. For "1.10"
        // against "1.9", the first parts are both 1, then 10 > 9 gives true.
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            long rv = i < r.length ? number(r[i]) : 0;
            long lv = i < l.length ? number(l[i]) : 0;
            if (rv != lv) {
                return rv > lv;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static long number(String part) {
        // Non-digits are removed rather than treated as separators, so "2rc1" reads as 21. At most
        // 18 digits are kept so the value fits in a long.
        String digits = part.replaceAll("\\D", "");
        return digits.equals("") ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }
}
