/*
 * Lets a user pick one photo of an Alipay collection code, upload it, and then submit an Alipay
 * account together with the image's server path. A tap on rl_choice first checks runtime
 * permissions and then opens a single-photo picker. The picker's result comes back through
 * onActivityResult to loadAdpater, which previews the image, shows the progress dialog and calls
 * uploadFile. A successful upload stores the returned path in picPath and in the saved User, and
 * btnNext later sends that picPath with the typed account through uploadAlipayMsg. picPath is the
 * state the two requests share: it starts from the saved user's payUrl, so an earlier upload lets
 * the user submit without choosing a new photo.
 */
package com.garvarex.teacher.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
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

public class MUpload_ZhiFuBao_Activity extends Base_SwipeBackActivity {

    /**
     * Passed unchanged to both onPageStart in onResume and onPageEnd in onPause, so the two
     * analytics calls name the same page.
     */
    private final String mPageName = "MUpload_ZhiFuBao_Activity";
    /**
     * Request code for the photo picker, and the only code onActivityResult acts on.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @BindView(R.id.img_identify1)
    ImageView imgIdentify1;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.img_identify2)
    ImageView imgIdentify2;
    @BindView(R.id.et_zhifubao)
    EditText et_zhifubao;
    @BindView(R.id.rl_choice)
    RelativeLayout rl_choice;

    protected SharePreferenceUtil spUtil;
    private String X_API_KEY;
    /**
     * Saved user loaded in initData; both upload callbacks write into it and store it back through
     * spUtil.setUser.
     */
    User userInfo = null;
    private MyDialog myDialog = null;
    /**
     * Holds the picker's last result and is handed back to the picker so it shows the current
     * selection; only the first entry is ever used.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds the server-side image path, not a local file. Its value comes from the saved payUrl or
     * from the upload response, and checkInfo refuses to submit while it is empty.
     */
    String picPath = "";

    /**
     * Set by permissionCheck to the index of a missing permission, which picks the matching
     * message from noPermissionTip.
     */
    private int mNoPermissionIndex = 0;
    private final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Parallel to noPermissionTip: entry i here matches entry i there, so both arrays must keep
     * the same order and length.
     */
    private final String[] permissionManifest = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private final int[] noPermissionTip = {
            R.string.no_read_external_storage_permission,
            R.string.no_write_external_storage_permission,
            R.string.no_camera_permission
    };


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_upload_zhifubao);

        // Binding follows setContentView because the views are looked up in the layout that was
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        // This key becomes the token header of both requests, next to the session id read at
        // request time.
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);

        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        // The left button only finishes the activity, with no unsaved-change check.
        common_actionbar.setTitleAndLeftImageButton("支付宝收款码", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        //初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userInfo = spUtil.getUser();
        // When a payUrl is saved, the stored image is shown and picPath is preset, so btnNext can
        // submit without a new upload. When there is no user or no payUrl, only the hint and
        // imgIdentify2 are shown.
        if (userInfo != null) {
            if (userInfo.getPayUrl() != null && !userInfo.getPayUrl().equals("")) {
                if (userInfo.getAlipayAccount() != null && !userInfo.getAlipayAccount().equals("")) {
                    et_zhifubao.setText(userInfo.getAlipayAccount());
                }
                tv_hint.setVisibility(View.GONE);
                imgIdentify1.setVisibility(View.VISIBLE);
                imgIdentify2.setVisibility(View.VISIBLE);
                picPath = userInfo.getPayUrl();
                Logger.i("alipayAccount= "+userInfo.getAlipayAccount());
                Logger.i("payUrl= "+HttpConstant.imgHttpHead + userInfo.getPayUrl());
                // payUrl is joined to imgHttpHead to form the image URL; fit() sizes the image to
                // the view, and on failure the default Alipay icon is shown.
                Picasso.with(mContext)
                        .load(HttpConstant.imgHttpHead + userInfo.getPayUrl())
                        .fit()
                        .tag("MBusTab")
                        .centerCrop()
                        .error(R.mipmap.ic_alipay_default)
                        .into(imgIdentify1);
            } else {
                tv_hint.setVisibility(View.VISIBLE);
                imgIdentify1.setVisibility(View.GONE);
                imgIdentify2.setVisibility(View.VISIBLE);
            }
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            imgIdentify1.setVisibility(View.GONE);
            imgIdentify2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the preview and picPath stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    //获取选择器返回的数据
                    loadAdpater(data.getStringArrayListExtra("select_result"));
                    Logger.i("wzz",imagePaths.size()+"");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces imagePaths with the picker's result. When the result holds at least one path, it
     * shows the first image from the local file and starts its upload with the progress dialog up;
     * an empty result changes only imagePaths.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        imagePaths.addAll(paths);
        if (imagePaths.size() > 0) {
            Logger.i("path=  "+imagePaths.get(0));
            // The preview is decoded from the original file, while the copy that is sent is
            // compressed separately in uploadFile.
            Bitmap photo = BitmapFactory.decodeFile(imagePaths.get(0));
            imgIdentify1.setImageBitmap(photo);

            tv_hint.setVisibility(View.GONE);
            imgIdentify1.setVisibility(View.VISIBLE);
            imgIdentify2.setVisibility(View.VISIBLE);

            // The dialog opened here must be closed by uploadFile on every path: its error,
            // response, no-network and exception branches each call dialogDismiss.
            myDialog.dialogShow();
            // The extension from getType becomes both the type parameter and the suffix of the
            // uploaded part's file name.
            uploadFile(saveFile(imagePaths.get(0)), getType(imagePaths.get(0)));
        }
    }

    /*
        * 动态权限请求
        * */
    private boolean permissionCheck() {
        // Checks every permission rather than stopping at the first missing one, so
        // mNoPermissionIndex ends at the last missing index. For example, with read storage and
        // camera both denied it becomes 2, and the camera tip is chosen.
        int permissionCheck = PermissionChecker.PERMISSION_GRANTED;
        for (int index = 0; index < permissionManifest.length; index++) {
            String permission = permissionManifest[index];
            if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                mNoPermissionIndex = index;
                permissionCheck = PermissionChecker.PERMISSION_DENIED;
            }
        }

        return (permissionCheck == PermissionChecker.PERMISSION_GRANTED);
    }

    private void showNoPermissionTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults leaves isAllGranted true, so no dialog is shown. When
                // everything is granted nothing happens either; the user must tap rl_choice again
                // to open the picker.
                boolean isAllGranted = true;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                    }
                }
                if (isAllGranted) {
                } else {
                    showPermissionDialog();
                }
                break;
        }
    }

    /**
     * Created on the first denial and then reused, so the builders made on later calls are not
     * shown.
     */
    AlertDialog openAppDetDialog = null;

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings, where the permissions can be
                // granted by hand. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out of the
                // back stack and the recents list.
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);
            }
        });

        // The dialog cannot be cancelled, so the user must press one of the two buttons; the
        // negative one only closes it.
        builder.setCancelable(false);

        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // The isShowing check keeps repeated denials from showing the same dialog twice.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    @Override
    public void initLinstener() {
        rl_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!permissionCheck()) {
                    // Runtime requests need Android M or later; on older versions only a toast
                    // names the missing permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(mContext, permissionManifest, PERMISSION_REQUEST_CODE);
                    } else {
                        showNoPermissionTip(getString(noPermissionTip[mNoPermissionIndex]));
                    }
                    return;
                }

                //友盟统计
                MobclickAgent.onEvent(mContext, "other", "上传支付宝账号按钮");
                PhotoPickerIntent intent = new PhotoPickerIntent(MUpload_ZhiFuBao_Activity.this);
                // Single mode with a total of one, plus the camera option, so the returned list
                // holds at most one path.
                intent.setSelectModel(SelectModel.SINGLE);
                intent.setShowCarema(true); // 是否显示拍照
                intent.setMaxTotal(1); // 最多选择照片数量
                intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                startActivityForResult(intent, REQUEST_CAMERA_CODE);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    return;
                }
                if (checkInfo()) {
                    // The account is trimmed both in checkInfo and here, so surrounding spaces are
                    // never sent.
                    uploadAlipayMsg(et_zhifubao.getText().toString().trim());
                }

            }
        });
    }

    /**
     * Sends the account with the current picPath. Only a JSON reply whose result is true saves the
     * account into the stored user and closes the screen. A false result shows nothing, a non-JSON
     * or empty reply shows a toast, and a parse failure shows the exception message.
     */
    private void uploadAlipayMsg(final String alipayAccount) {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils.post().url(HttpConstant.UPLOAD_ALIPAY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("alipayAccount", alipayAccount)
                    .addParams("payUrl", picPath).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {

                    e.printStackTrace();

                    CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);

                }

                @Override
                public void onResponse(String response, int id) {

                    Logger.i("read_response=", response.toString());

                    if (response.length() > 0) {

                        try {
                            // A reply counts as JSON only when its first character is '{'; for
                            // example, an HTML error page goes to the data-error toast.
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if (jsonObj.getBoolean("result")) {
                                    userInfo.setAlipayAccount(alipayAccount);
                                    spUtil.setUser(userInfo);
                                    Logger.i("alipayAccount1= "+alipayAccount);
                                    mContext.finish();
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
                }
            });
        } else {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    public boolean checkInfo() {
        // The account is checked before the image, so only one message appears; with both missing,
        // the user sees the empty-account toast.
        if (et_zhifubao.getText().toString().trim().equals("")) {
            CustomToast.ImageToast(this, "支付宝账号不能为空", Toast.LENGTH_SHORT);
        } else if (picPath.equals("")) {
            CustomToast.ImageToast(this, "支付宝图片不能为空", Toast.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 上传文件
     */
    private void uploadFile(File file, String type) {

        try {

            // Compression runs inside the try and before the network check, so a compression
            // failure is caught below and dismisses the dialog.
            File compressedImageFile = new Compressor(this).compressToFile(file);
            Logger.i("wzz file="+file);
            if (NetUtil.hasNetwork(mContext)) {
                Map<String, String> params = new HashMap<String, String>();
                // Reads the user again from spUtil rather than from the userInfo field.
                params.put("id", spUtil.getUser().getId());
                params.put("type", type);// 图片类型
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", X_API_KEY);
                headers.put("sessionid", spUtil.getSessionId());
                headers.put("loginWay", "2");

                // The form field is named file and the part is named headPath plus the original
                // extension, for example headPath.png for a .png pick. Connect, write and read
                // each get a 40 000 ms timeout.
                OkHttpUtils.post()
                        .addFile("file", "headPath." + type, compressedImageFile)
                        .url(HttpConstant.ALIPAY_UPLOAD)
                        .tag(this)
                        .params(params)
                        .headers(headers).build()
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
                                if (response.length() > 0) {
                                    Logger.i("response上传成功=", response.toString());

                                    try {
                                        if (response.toString().substring(0, 1).equals("{")) {
                                            JSONObject jsonObj = JSONObject.parseObject(response);
                                            // On success, a non-empty obj replaces picPath and the
                                            // stored payUrl, while an empty obj keeps the previous
                                            // picPath; the server message is shown either way.
                                            if (jsonObj.getBoolean("result")) {
                                                String payUrl = jsonObj.getString("obj");
                                                if (payUrl != null && !payUrl.equals("")) {
                                                    picPath = payUrl;
                                                    userInfo.setPayUrl(payUrl);
                                                    spUtil.setUser(userInfo);
                                                }
                                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                            } else {
                                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                                // 判断是否登录
                                                String codeT=jsonObj.getString("code");
                                                // A code of 401, 402 or 403 opens the login screen
                                                // and closes this one. A non-numeric code makes
                                                // Integer.valueOf throw inside the try, so the
                                                // exception message is shown instead.
                                                if(codeT!=null&&!codeT.equals("")){
                                                    int code =Integer.valueOf(codeT);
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
                                // This sits outside the try, so the dialog closes after every
                                // response branch, including a caught exception.
                                myDialog.dialogDismiss();
                            }

                        });

            } else {
                myDialog.dialogDismiss();
                CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
        }

    }

    private static File saveFile(String fileName) {

        File dirFile = new File(fileName);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    private String getType(String fileName) {
        // 取最后一个点之后的扩展名，避免目录名中的点
        String imgType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        Logger.i("pathType=" + imgType);
        return imgType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if the activity is destroyed while an upload is still
        // running.
        myDialog.dialogDismiss();
    }

    @Override
    public void onResume() {
        // Each page start recorded here is closed by the onPageEnd call in onPause.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd(mPageName);
    }
}
