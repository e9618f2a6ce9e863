/*
 * Lets the user choose one head photo, previews it, and uploads it compressed to the server.
 * loadLayout binds the views. initView reads the API key and sets the button text from the
 * "fromPage" extra; outside the authentication flow it also calls initData to show the saved
 * photo. Tapping the image checks permissions and then opens a single-photo picker, whose result
 * replaces imagePaths and sets isEdit. The button uploads only when isEdit is set and otherwise
 * just finishes. The upload callback then moves on to the person info screen, closes, or sends the
 * user to login on codes 401 to 403.
 */
package com.garvarex.teacher.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.MyEvent;
import com.garvarex.teacher.event.UserInfoEvent;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.RoundImageView;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人头像
 */

public class MUpload_Head_Activity extends Base_SwipeBackActivity {
    @BindView(R.id.img_identify)
    RoundImageView imgIdentify;
    @BindView(R.id.tv_xieyi1)
    TextView tvXieyi1;
    @BindView(R.id.tv_xieyi2)
    TextView tvXieyi2;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Read once in initView and sent as the "token" header on every upload.
     */
    private String X_API_KEY;
    protected SharePreferenceUtil spUtil;
    /**
     * Passed to MobclickAgent as a start/end pair in onResume and onPause, so page time is tracked
     * per visit.
     */
    private final String mPageName = "MUpload_Head_Activity";
    /**
     * Links the picker launch in initLinstener to its branch in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private MyDialog myDialog = null;
    /**
     * In the flows shown it holds at most one entry. That entry is either the saved
     * server-relative photo URL from initData or the local path picked by the user. Index 0 drives
     * the preview and the upload, and the list is passed back to the picker as the preselection.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_upload_head);
        ButterKnife.bind(this);
        // Registers this screen in the static renzhengActivity list; onDestroy removes it, so the
        // list never keeps a destroyed instance.
        SharePreferenceUtil.renzhengActivity.add(this);
    }

    /**
     * Chooses the screen's mode. Any value other than the authentication marker is treated as the
     * edit-existing-photo mode.
     */
    private String fromPage = "";

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);

        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("上传头像", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        fromPage = getIntent().getStringExtra("fromPage");
        // The match is exact, trailing space included. The authentication flow shows "next" and
        // starts with no stored photo. Other callers get "confirm" plus the current photo.
        if (fromPage.equals("Authentication ")) {
            btnNext.setText(mContext.getResources().getString(R.string.next));
        } else {
            btnNext.setText(mContext.getResources().getString(R.string.conform));
            initData();
        }
    }

    User userInfo = null;

    private void initData() {
        userInfo = spUtil.getUser();
        if (userInfo != null) {
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            imagePaths.clear();
            // An empty URL shows the default icon and leaves imagePaths empty, so the button asks
            // for a photo. A stored URL goes into imagePaths while isEdit stays false, so pressing
            // confirm without picking a new photo only finishes.
            if (userInfo.getPhotoUrl().equals("")) {
                imgIdentify.setImageResource(R.mipmap.ic_head_default);
            } else {
                imagePaths.add(userInfo.getPhotoUrl());
                // The relative path is appended to imgHttpHead. The image is fitted and
                // center-cropped, and the default icon shows while it loads and if it fails.
                Picasso.with(mContext)
                        .load(HttpConstant.imgHttpHead + userInfo.getPhotoUrl())
                        .placeholder(R.mipmap.ic_head_default)
                        .fit()
                        .tag("MBusTab")
                        .centerCrop()
                        .error(R.mipmap.ic_head_default)
                        .into(imgIdentify);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so cancelling the picker keeps the previous selection and
        // isEdit as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // The picker returns the chosen paths under the "select_result" key.
                    loadAdpater(data.getStringArrayListExtra("select_result"));
                    Logger.i("wzz", imagePaths.size() + "");
                    break;
            }
        }
    }

    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // Clearing first replaces any earlier entry, including the server URL from initData.
        // Upload then always uses the newly picked local file.
        imagePaths.clear();
        imagePaths.addAll(paths);
        // An empty result leaves isEdit alone, but the list is now empty, so the button shows the
        // "no head photo" toast.
        if (imagePaths.size() > 0) {
            Logger.i("path=  " + imagePaths.get(0));
            Bitmap photo = BitmapFactory.decodeFile(imagePaths.get(0));
            imgIdentify.setImageBitmap(photo);
            tvXieyi1.setVisibility(View.VISIBLE);
            // Marks that a local file was picked, which switches the button from finishing to
            // uploading.
            isEdit = true;
        }
    }


    //申请权限回调接口常量
    private final int PERMISSION_REQUEST_CODE = 1;
    //提示用的权限下标
    private int mNoPermissionIndex = 0;
    //需要申请的权限列表
    private final String[] permissionManifest = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    //权限提示列表
    private final int[] noPermissionTip = {
            R.string.no_read_external_storage_permission,
            R.string.no_write_external_storage_permission,
            R.string.no_camera_permission,
    };

    /**
     * 权限检测
     */
    private boolean permissionCheck() {
        // Starts as PERMISSION_GRANTED (0) and flips to DENIED as soon as any permission is
        // missing. mNoPermissionIndex ends on the last missing index: if read storage and camera
        // are missing, it ends as 2, which selects the camera tip.
        int permissionCheck = 0;
        for (int i = 0; i < permissionManifest.length; i++) {
            String permission = permissionManifest[i];
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                this.mNoPermissionIndex = i;
                permissionCheck = PackageManager.PERMISSION_DENIED;
            }
        }
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 缺少权限时, 提示用户
     */
    private void showNoPermissionTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results for any other request code.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            // When everything is granted it only returns. The picker is not opened, so the user
            // taps the image again.
            if (isAllGranted) {
                // 如果所有的权限都授予了
                return;
            }

            //给出弹框提示
            //引导用户到应用页面手动授权
            showPermissionDialog();
        }
    }

    /**
     * Cached so the permission dialog is built only once per activity.
     */
    private AlertDialog openAppDetDialog = null;

    /**
     * 显示提示对话框
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI opens this app's own details page in system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // The dialog cannot be dismissed by back or an outside tap, only by its two buttons. The
        // negative button just closes it.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Builders from later calls are thrown away once the first dialog exists. The isShowing
        // check stops repeated denials from showing it twice.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    @Override
    public void initLinstener() {
        imgIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!permissionCheck()) {
                    // From Android M on, permissions are requested at runtime and the answer
                    // arrives in onRequestPermissionsResult. Below M only a toast appears, naming
                    // the last missing permission found by permissionCheck.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(mContext, permissionManifest, PERMISSION_REQUEST_CODE);
                    } else {
                        showNoPermissionTip(getString(noPermissionTip[mNoPermissionIndex]));
                    }
                } else {
                    PhotoPickerIntent intent = new PhotoPickerIntent(MUpload_Head_Activity.this);
                    // Single selection with the camera option and a limit of one. The current path
                    // is preselected, so the picker opens on the existing choice.
                    intent.setSelectModel(SelectModel.SINGLE);
                    intent.setShowCarema(true);
                    intent.setMaxTotal(1);
                    intent.setSelectedPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means no photo is stored or picked, so it only warns.
                if (imagePaths.size() > 0) {
                    if (isEdit) {
                        // The progress dialog is shown here, so every exit path in uploadFile must
                        // dismiss it.
                        myDialog.dialogShow();
                        // saveFile turns the path into a File, and getType takes its extension for
                        // both the "type" parameter and the upload file name.
                        uploadFile(saveFile(imagePaths.get(0)), getType(imagePaths.get(0)));
                    } else {
                        finish();
                    }
                } else {
                    CustomToast.ImageToast(mContext, "您还没有上传头像", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private boolean isEdit = false;

    private void uploadFile(File file, final String type) {

        try {
            // Compression can throw. The outer catch then dismisses the dialog and toasts the
            // exception message.
            File newFile = new Compressor(this).compressToFile(file);//进行压缩
            Logger.i("wzz file=" + file);
            if (NetUtil.hasNetwork(mContext)) {
                Map<String, String> params = new HashMap<>();
                // The user id comes from the stored user at upload time. The headers carry the
                // token, the session id and a fixed loginWay of "2".
                params.put("id", spUtil.getUser().getId());
                params.put("type", type);
                Map<String, String> headers = new HashMap<>();
                headers.put("token", X_API_KEY);
                headers.put("sessionid", spUtil.getSessionId());
                headers.put("loginWay", "2");
                // Sends a multipart part named "file" with file name "headPath." plus the type,
                // for example "headPath.jpg". Connect, write and read timeouts are 40 seconds
                // each, and the request is tagged with this activity.
                OkHttpUtils.post()
                        .addFile("file", "headPath." + type, newFile)
                        .url(HttpConstant.FILES_UPLOAD)
                        .tag(this)
                        .params(params)
                        .headers(headers)
                        .build()
                        .connTimeOut(40000L)
                        .writeTimeOut(40000L)
                        .readTimeOut(40000L)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                myDialog.dialogDismiss();
                                e.printStackTrace();
                                Logger.i("file fail" + id + " ///=" + e.getMessage() + "////=" + call.toString());

                                CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An empty body gets a "no result" toast and skips parsing.
                                if (response.length() > 0) {
                                    Logger.i("response上传成功=", response.toString());

                                    try {
                                        // Only a body whose first character is "{" is parsed as a
                                        // JSON object. Any other body gets a generic "bad data"
                                        // toast.
                                        if (response.toString().substring(0, 1).equals("{")) {
                                            JSONObject jsonObj = JSONObject.parseObject(response);
                                            if (jsonObj.getBoolean("result")) {
                                                // Posted sticky so subscribers that register after
                                                // this point still receive MyEvent(1).
                                                EventBus.getDefault().postSticky(new MyEvent(1));
                                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                                // The authentication flow goes on to the person info
                                                // screen with the same marker and SINGLE_TOP, and
                                                // this screen is left open.
                                                if (fromPage.equals("Authentication ")) {
                                                    Intent intent = new Intent(MUpload_Head_Activity.this, MPersonInfo_Activity.class);
                                                    intent.putExtra("fromPage", "Authentication ");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                } else {
                                                    // The edit flow logs an analytics event, posts a
                                                    // non-sticky UserInfoEvent(1) for live subscribers,
                                                    // and closes.
                                                    MobclickAgent.onEvent(mContext, "modify", "个人头像确认修改按钮");
                                                    EventBus.getDefault().post(new UserInfoEvent(1));
                                                    finish();
                                                }
                                            } else {
                                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                                // A non-numeric code makes Integer.valueOf throw.
                                                // The catch below turns that into a toast of the
                                                // exception message. Codes 401, 402 and 403 open
                                                // login and close this screen.
                                                String codeT = jsonObj.getString("code");
                                                if (codeT != null && !codeT.equals("")) {
                                                    int code = Integer.valueOf(codeT);
                                                    if (code == 403 || code == 402 || code == 401) {
                                                        Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            }
                                        } else {
                                            CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                    }

                                } else {
                                    CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                                }
                                // Runs after every branch above, including exceptions caught
                                // inside, so the progress dialog always closes once a response
                                // arrives.
                                myDialog.dialogDismiss();
                            }
                        });
            } else {
                // Without a network nothing is sent, so the dialog is closed here instead.
                myDialog.dialogDismiss();
                CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);

            }

        } catch (Exception e) {
            e.printStackTrace();
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Wraps the path in a File. If nothing exists at that path, mkdir tries to create a directory
     * there. The same File is returned either way.
     */
    private static File saveFile(String fileName) {
        File dirFile = new File(fileName);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    private String getType(String fileName) {
        // Takes the text after the last dot, so "/sdcard/a.b.jpg" gives "jpg". With no dot,
        // lastIndexOf returns -1 and the whole path comes back.
        String imgType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        Logger.i("pathType=" + imgType);
        return imgType;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its activity window. The screen leaves the
        // renzhengActivity list.
        myDialog.dialogDismiss();
        SharePreferenceUtil.renzhengActivity.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page tracking that onResume opened with the same name.
        MobclickAgent.onPageEnd(mPageName);
    }


}
