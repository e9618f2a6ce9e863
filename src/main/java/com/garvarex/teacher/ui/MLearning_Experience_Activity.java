/*
 * Edits a teacher's education record: a level picked from three check boxes, grade, program
 * length, school, majors at each tier, campus, high school and a student-card photo. On start it
 * fetches three grade lists and a school list from the server, builds the program-length list
 * locally, and either prefills the form from the stored user or lays it out for the faculty type
 * passed in the intent. The fields schoolQualifications, grade, schoolYear, schoolId and
 * studentCard carry the picked ids between the pickers, checkInfo, setTeacherInfo and
 * updateTeacher. Saving validates, writes the edits into the stored teacher record, then either
 * opens the next step screen or posts the record to the server. The photo is compressed and
 * uploaded on its own as soon as it is picked.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ProAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.event.SchoolInfoEvent;
import com.garvarex.teacher.event.UserInfoEvent;
import com.garvarex.teacher.model.Constant;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.PopupWindowUtil;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Saving, the pickers and the photo chooser all dispatch through the single onClick below; picked
 * ids live in plain fields rather than in the views, so setTeacherInfo reads ids from those fields
 * and free text straight from the EditTexts.
 */
public class MLearning_Experience_Activity extends Base_SwipeBackActivity implements View.OnClickListener {

    //call back
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * checkBox0, checkBox1 and checkBox2 stand for schoolQualifications "0", "1" and "2"; the
     * listeners set in initLinstener uncheck the others when one is checked and re-check a box
     * rather than let all three go unchecked, coloring the checked one with text_info.
     */
    @BindView(R.id.check_box0)
    CheckBox checkBox0;
    @BindView(R.id.check_box1)
    CheckBox checkBox1;
    @BindView(R.id.check_box2)
    CheckBox checkBox2;
    /**
     * etGrade and etSchool are TextViews, not inputs: clicking them opens the grade popup or the
     * school search, and the text shown is the chosen name while the id goes into grade or
     * schoolId.
     */
    @BindView(R.id.et_grade)
    TextView etGrade;
    @BindView(R.id.et_school)
    TextView etSchool;
    @BindView(R.id.et_major)
    EditText etMajor;
    @BindView(R.id.et_high_school)
    EditText etHighSchool;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.et_universities)
    EditText etUniversities;
    /**
     * llInfo08 to llInfo11 are shown by level for students: none at "0", 08 and 09 at "1", all
     * four at "2".
     */
    @BindView(R.id.ll_info08)
    RelativeLayout llInfo08;
    @BindView(R.id.et_universities_major)
    EditText etUniversitiesMajor;
    @BindView(R.id.ll_info09)
    RelativeLayout llInfo09;
    @BindView(R.id.et_suoshi_universities)
    EditText etSuoshiUniversities;
    @BindView(R.id.ll_info10)
    RelativeLayout llInfo10;
    @BindView(R.id.et_suoshi_universities_major)
    EditText etSuoshiUniversitiesMajor;
    @BindView(R.id.ll_info11)
    RelativeLayout llInfo11;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_jinianzhi)
    TextView tv_jinianzhi;
    /**
     * ll_info04 is hidden at level "2" and for facultyType "1", and shown for student levels "0"
     * and "1".
     */
    @BindView(R.id.ll_info04)
    RelativeLayout ll_info04;
    @BindView(R.id.et_xiaoqu)
    EditText etXiaoQu;
    @BindView(R.id.img_zhengjian)
    ImageView imgZhengJian;
    @BindView(R.id.tv_hint5)
    TextView tvHint5;
    @BindView(R.id.tv_xueli)
    TextView tvXueLi;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.ll_info15)
    RelativeLayout ll_info15;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.ll_info25)
    RelativeLayout ll_info25;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.view_line31)
    View viewLine31;
    @BindView(R.id.ll_info07)
    RelativeLayout ll_info07;
    @BindView(R.id.ll_info06)
    RelativeLayout ll_info06;
    /*
      在读年级
     */
    Constant bachelorBean = null;
    /**
     * Grade lists for levels "1" and "2", with bachelorBean above holding the list for "0". Each
     * is set by its own queryConstant response, and the grade popup opens only when all three are
     * non-null, so a failed request makes clicks on etGrade do nothing.
     */
    Constant masterBean = null;
    Constant doctorBean = null;
    /**
     * 在读学校
     */
    Constant schoolBean = null;
    /**
     * Last popup shown by popupConstant; each call replaces it, and the item and outside-touch
     * handlers dismiss through this field.
     */
    private PopupWindow popupwindowPro;
    /**
     * Id of the chosen school, set by initData, by a pick in popup type 2, or by a
     * SchoolInfoEvent; checkInfo rejects an empty value for both faculty types, and setTeacherInfo
     * stores it as college.
     */
    String schoolId = "";
    /**
     * schoolYear and grade hold ids picked from nianZhiBean and from the current level's grade
     * list; each check-box listener clears both, with their texts, when the level changes, since a
     * grade id from one level's list does not belong to another's.
     */
    String schoolYear = "";
    String grade = "";
    /**
     * Program-length choices built locally by getNianZhi rather than fetched, so that picker works
     * without any network response.
     */
    Constant nianZhiBean = null;
    /**
     * 完成表单状态
     */
    String formState = "";
    /**
     * Server-side path of the student-card image: filled from the stored user in initData or from
     * obj in a successful upload response, and saved as facultyCertificate. Picasso prefixes it
     * with imgHttpHead for display. checkInfo requires it for students, so a picked photo counts
     * only after its upload succeeds.
     */
    String studentCard = "";
    /**
     * Sent as the token header on every request; read once in initView.
     */
    private String X_API_KEY;
    protected SharePreferenceUtil spUtil;
    /**
     * Created on the first denied permission result and reused after that.
     */
    AlertDialog openAppDetDialog = null;
    /**
     * Current level "0", "1" or "2", starting at "0"; the listeners compare against the old value
     * before overwriting it, to decide whether to clear grade and schoolYear.
     */
    private String schoolQualifications = "0";
    /**
     * Read from the intent extra of the same name; "Authentication " with its trailing space
     * selects the step flow, and anything else the edit flow.
     */
    private String fromPage = "";
    /**
     * Holds at most one entry, the server path from initData or the local path from the picker,
     * and is handed to the picker to preselect the current photo.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Progress dialog shown while the certificate uploads; uploadFile dismisses it on each of its
     * exit paths.
     */
    private MyDialog myDialog = null;
    /**
     * "1" gets the reduced layout and the short validation, any other value the full student form;
     * the check-box listeners toggle rows only when it is exactly "0". Empty until initView sets
     * it from the intent or the stored user.
     */
    private String facultyType = "";


    private final String mPageName = "MLearning_Experience_Activity";
    /**
     * Matched in onRequestPermissionsResult; the photo picker uses REQUEST_CAMERA_CODE instead.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Index-aligned with noPermissionTip: entry i there is the tip shown when entry i here is
     * denied.
     */
    private final String[] permissionManifest = {
            Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.WRITE_EXTERNAL_STORAGE
            ,Manifest.permission.CAMERA
    };

    private final int[] noPermissionTip = {
            R.string.no_read_external_storage_permission
            ,R.string.no_write_external_storage_permission
            ,R.string.no_camera_permission
    };
    /**
     * Index of the last permission that permissionCheck found denied, used to pick the toast text
     * below Android M.
     */
    private int mNoPermissionIndex = 0;



    @Override
    public void loadLayout() {
        // The layout must be set before binding, since the binder looks up every annotated id in
        // it and throws on any that is missing.
        setContentView(R.layout.activity_learning_experience);
        ButterKnife.bind(this);
        // Paired with the removal in onDestroy, so this activity is in the shared static
        // collection for its whole lifetime.
        SharePreferenceUtil.renzhengActivity.add(this);
    }


    @Override
    public void initView() {
        // spUtil and X_API_KEY must be set before the queries below, which put both into their
        // request headers.
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);

        HeaderLayout common_actionbar = this.findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        // The left button closes the screen through the base class's AnimFinsh.
        common_actionbar.setTitleAndLeftImageButton("学习经历", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        //年制
        getNianZhi();

        //在读年级
        queryConstant("0");
        // With the "0" call above, three grade-list requests run at once and may finish in any
        // order; each response fills only the bean for its own type.
        queryConstant("1");
        queryConstant("2");
        //院校
        queryConstantSchool("1");
        // fromPage must be present in the intent, since equals is called on it directly. The
        // comparison string ends with a space, and the intent onClick builds for the next step
        // uses the same spelling.
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("fromPage");
        if (fromPage.equals("Authentication ")) {
            facultyType = intent.getStringExtra("facultyType");
            //从认证界面跳转过来
            btnNext.setText(mContext.getResources().getString(R.string.next));
            // Step flow: only the layout is set from facultyType; no stored values are shown, so
            // the form starts from the field defaults above.
            hideByFacultyType();
        } else {
            // Edit flow: the button confirms, and initData reads facultyType and every stored
            // value from the user record.
            btnNext.setText(mContext.getResources().getString(R.string.conform));
            //回显数据
            initData();
        }
    }

    @Override
    public void initLinstener() {
        // setChecked inside a listener fires another box's listener when its state changes, so one
        // click cascades. Example: with box 0 checked, checking box 1 runs this listener with
        // false; box 1 is already on, so box 0 stays off and turns gray. Unchecking the only
        // checked box lands in the else branch below instead, which checks it again.
        checkBox0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    checkBox0.setChecked(true);
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    // Row visibility changes only for facultyType exactly "0"; otherwise the rows
                    // stay as hideByFacultyType or initData left them.
                    if (facultyType.equals("0")) {
                        ll_info04.setVisibility(View.VISIBLE);
                        llInfo08.setVisibility(View.GONE);
                        llInfo09.setVisibility(View.GONE);
                        llInfo10.setVisibility(View.GONE);
                        llInfo11.setVisibility(View.GONE);
                    }
                    checkBox0.setTextColor(getResources().getColor(R.color.text_info));
                    checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));

                    // Grade and program length are cleared only when the level really changes, so
                    // re-checking the same box keeps them; this comparison must come before
                    // schoolQualifications is overwritten.
                    if (!schoolQualifications.equals("0")) {
                        etGrade.setText("");
                        grade = "";
                        tv_jinianzhi.setText("");
                        schoolYear = "";
                    }

                    schoolQualifications = "0";

                } else {
                    // Reached when this box turns off. If another box is now on, the change came
                    // from that box's listener and only the color changes; otherwise the user
                    // unchecked the last box and it is forced back on.
                    if (checkBox1.isChecked() || checkBox2.isChecked()) {
                        checkBox0.setChecked(false);
                        checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                    } else {
                        //必须选一个,打勾
                        checkBox0.setChecked(true);
                        checkBox1.setChecked(false);
                        checkBox2.setChecked(false);
                        checkBox0.setTextColor(getResources().getColor(R.color.text_info));
                        checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));

                        if (!schoolQualifications.equals("0")) {
                            etGrade.setText("");
                            grade = "";
                            tv_jinianzhi.setText("");
                            schoolYear = "";
                        }

                        schoolQualifications = "0";
                    }

                }
            }
        });


        // Same rules as checkBox0, for level "1"; for students it shows ll_info04 plus rows 08 and
        // 09.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    checkBox0.setChecked(false);
                    checkBox1.setChecked(true);
                    checkBox2.setChecked(false);
                    if (facultyType.equals("0")) {
                        ll_info04.setVisibility(View.VISIBLE);
                        llInfo08.setVisibility(View.VISIBLE);
                        llInfo09.setVisibility(View.VISIBLE);
                        llInfo10.setVisibility(View.GONE);
                        llInfo11.setVisibility(View.GONE);
                    }

                    checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox1.setTextColor(getResources().getColor(R.color.text_info));
                    checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));

                    if (!schoolQualifications.equals("1")) {
                        etGrade.setText("");
                        grade = "";
                        tv_jinianzhi.setText("");
                        schoolYear = "";
                    }
                    schoolQualifications = "1";

                } else {
                    if (checkBox0.isChecked() || checkBox2.isChecked()) {
                        checkBox1.setChecked(false);
                        checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                    } else {
                        //必须选一个,打勾
                        checkBox0.setChecked(false);
                        checkBox1.setChecked(true);
                        checkBox2.setChecked(false);
                        checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox1.setTextColor(getResources().getColor(R.color.text_info));
                        checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));

                        if (!schoolQualifications.equals("1")) {
                            etGrade.setText("");
                            grade = "";
                            tv_jinianzhi.setText("");
                            schoolYear = "";
                        }
                        schoolQualifications = "1";
                    }

                }
            }
        });

        // Same rules for level "2", which hides ll_info04 and shows all four rows 08 to 11.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    checkBox0.setChecked(false);
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(true);
                    if (facultyType.equals("0")) {
                        ll_info04.setVisibility(View.GONE);
                        llInfo08.setVisibility(View.VISIBLE);
                        llInfo09.setVisibility(View.VISIBLE);
                        llInfo10.setVisibility(View.VISIBLE);
                        llInfo11.setVisibility(View.VISIBLE);
                    }

                    checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox2.setTextColor(getResources().getColor(R.color.text_info));

                    if (!schoolQualifications.equals("2")) {
                        etGrade.setText("");
                        grade = "";
                        tv_jinianzhi.setText("");
                        schoolYear = "";
                    }
                    schoolQualifications = "2";

                } else {
                    if (checkBox1.isChecked() || checkBox0.isChecked()) {
                        checkBox2.setChecked(false);
                        checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));
                    } else {
                        //必须选一个,打勾
                        checkBox0.setChecked(false);
                        checkBox1.setChecked(false);
                        checkBox2.setChecked(true);
                        checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox2.setTextColor(getResources().getColor(R.color.text_info));

                        if (!schoolQualifications.equals("2")) {
                            etGrade.setText("");
                            grade = "";
                            tv_jinianzhi.setText("");
                            schoolYear = "";
                        }
                        schoolQualifications = "2";
                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the upload progress dialog so it does not outlive the window, and leaves the
        // renzhengActivity list.
        myDialog.dialogDismiss();
        SharePreferenceUtil.renzhengActivity.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end tracking here pairs with the page-start call in onResume under the same
        // mPageName.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here and registering in onStart means SchoolInfoEvent reaches onEventAsync
        // only while this screen is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // When every result is granted nothing else happens, and the user taps the image again
            // to open the picker. An empty grantResults array also counts as all granted, since
            // the loop never runs.
            if (isAllGranted) {
                return;
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                showPermissionDialog();
            }
        }
    }
    /**
     * 本地权限说明弹窗
     */
    private void showPermissionDialog() {
        // A builder is made on every call, but only the dialog from the first build is kept in
        // openAppDetDialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, " +
                "请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package URI opens the system details page for this app, where the
                // permissions can be granted.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);


            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons; the negative
        // one does nothing else.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }

        // Skips show while the dialog is already on screen, so repeated denials do not stack it.
        if (openAppDetDialog != null && (!openAppDetDialog.isShowing())) {
            openAppDetDialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //- 调用register()来接收事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters: EventBus throws if the same subscriber registers
            // twice.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 年制
     */
    private void getNianZhi() {
        // Ids "0", "1" and "2" become schoolYear when picked; the names are only for display.
        nianZhiBean = new Constant();
        Constant.PageBean pageBean = new Constant.PageBean();
        List<Constant.PageBean.ListBean> list = new ArrayList<>();
        Constant.PageBean.ListBean bean1 = new Constant.PageBean.ListBean();
        bean1.setId("0");
        bean1.setConstantName("三年制");
        Constant.PageBean.ListBean bean2 = new Constant.PageBean.ListBean();
        bean2.setId("1");
        bean2.setConstantName("四年制");
        Constant.PageBean.ListBean bean3 = new Constant.PageBean.ListBean();
        bean3.setId("2");
        bean3.setConstantName("五年制");
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        pageBean.setList(list);
        nianZhiBean.setPage(pageBean);
    }


    /**
     * 根据学历级别查询
     */
    private void queryConstant(final String facultySchollType) {
        // facultySchollType selects which of the three grade beans the response fills; any other
        // value is sent but its response is dropped. Failures only toast, so the matching bean
        // stays null.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils.post().url(HttpConstant.QUERY_CONSTANT)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("facultySchollType", facultySchollType)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);

                }

                @Override
                public void onResponse(String response, int id) {
                    // A response is accepted only if it is non-empty, starts with "{", has result
                    // true and a non-empty page; every other case ends in a toast.
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // A missing result or page field makes these calls fail on null,
                                // and the catch below turns that into a toast with the exception
                                // message.
                                if (jsonObj.getBoolean("result")) {
                                    if (!jsonObj.getString("page").equals("")) {
                                        //专业
                                        if (facultySchollType.equals("0")) {
                                            // Gson parses the whole response again into Constant;
                                            // only its page list is read later.
                                            bachelorBean = new Gson().fromJson(response.toString(), Constant.class);
                                        } else if (facultySchollType.equals("1")) {
                                            //研究生
                                            masterBean = new Gson().fromJson(response.toString(), Constant.class);
                                        } else if (facultySchollType.equals("2")) {
                                            //博士
                                            doctorBean = new Gson().fromJson(response.toString(), Constant.class);
                                        }


                                    } else {
                                        CustomToast.ImageToast(MLearning_Experience_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                    // Codes 401, 402 and 403 open the login screen and close this
                                    // one; a non-numeric code throws in Integer.valueOf and is
                                    // reported by the catch.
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
                }
            });
        } else {
            // Without a network nothing is sent and the bean stays null.
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }


    /**
     * 院校查询
     */
    private void queryConstantSchool(String constantType) {
        // Same request and response handling as queryConstant, but with constantType instead of
        // facultySchollType; the result goes to schoolBean, which onClick passes on to
        // SearchSchool_Activity.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils.post().url(HttpConstant.QUERY_CONSTANT)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("constantType", constantType)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);

                }

                @Override
                public void onResponse(String response, int id) {
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if (jsonObj.getBoolean("result")) {
                                    if (!jsonObj.getString("page").equals("")) {
                                        //院校
                                        schoolBean = new Gson().fromJson(response.toString(), Constant.class);
                                    } else {
                                        CustomToast.ImageToast(MLearning_Experience_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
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
                }
            });
        } else {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * 根据 类型隐藏
     */
    private void hideByFacultyType() {
        // "1" relabels the three headers and hides the student-only rows and lines; any other
        // value shows them with student labels. Rows 08 to 11 are not touched here and keep their
        // visibility until a check-box listener or initData changes them.
        if (facultyType.equals("1")) {
            tvXueLi.setText("学历");
            ll_info04.setVisibility(View.GONE);
            tvSchool.setText("毕业院校");
            ll_info15.setVisibility(View.GONE);
            tvMajor.setText("专业");
            ll_info25.setVisibility(View.GONE);
            viewLine3.setVisibility(View.GONE);
            viewLine31.setVisibility(View.GONE);
            ll_info07.setVisibility(View.GONE);
            ll_info06.setVisibility(View.GONE);

        } else {
            tvXueLi.setText("当前在读");
            ll_info04.setVisibility(View.VISIBLE);
            tvSchool.setText("在读院校");
            ll_info15.setVisibility(View.VISIBLE);
            tvMajor.setText("当前专业");
            ll_info25.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            viewLine31.setVisibility(View.VISIBLE);
            ll_info07.setVisibility(View.VISIBLE);
            ll_info06.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form from spUtil.getUser() and sets facultyType, formState and the id fields; with
     * no stored user the form stays at its defaults and facultyType stays empty.
     */
    private void initData() {
        //从资料界面跳转过来
        User teacher = spUtil.getUser();
        if (teacher != null) {
            // A stored formState "2" becomes "1", which updateTeacher sends; any other stored
            // value leaves formState empty, and the field is then left out of the request.
            if (teacher.getFormState().equals("2")) {
                formState = "1";
            } else {
                formState = "";
            }
            facultyType = teacher.getFacultyType();
            // For facultyType "1" the levels differ only in which box is checked; any stored level
            // other than "0" or "1" falls into the last branch and becomes "2".
            if (facultyType.equals("1")) {
                //社会身份
                tvXueLi.setText("学历");
                ll_info04.setVisibility(View.GONE);
                tvSchool.setText("毕业院校");
                ll_info15.setVisibility(View.GONE);
                tvMajor.setText("专业");
                ll_info25.setVisibility(View.GONE);
                viewLine3.setVisibility(View.GONE);
                viewLine31.setVisibility(View.GONE);
                ll_info07.setVisibility(View.GONE);
                ll_info06.setVisibility(View.GONE);

                // Besides what hideByFacultyType hides for "1", this branch also hides rows 08 to
                // 11.
                llInfo08.setVisibility(View.GONE);
                llInfo09.setVisibility(View.GONE);
                llInfo10.setVisibility(View.GONE);
                llInfo11.setVisibility(View.GONE);

                if (teacher.getSchoolQualifications().equals("0")) {
                    checkBox0.setChecked(true);
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox0.setTextColor(getResources().getColor(R.color.text_info));
                    checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));
                    schoolQualifications = "0";
                    etMajor.setText("" + teacher.getProfessional());
                } else if (teacher.getSchoolQualifications().equals("1")) {
                    checkBox0.setChecked(false);
                    checkBox1.setChecked(true);
                    checkBox2.setChecked(false);
                    checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox1.setTextColor(getResources().getColor(R.color.text_info));
                    checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));
                    schoolQualifications = "1";
                    etMajor.setText("" + teacher.getProfessional());
                } else {
                    checkBox0.setChecked(false);
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(true);
                    checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                    checkBox2.setTextColor(getResources().getColor(R.color.text_info));
                    schoolQualifications = "2";
                    etMajor.setText("" + teacher.getProfessional());
                }

                if (teacher.getCollege() != null && !teacher.getCollege().equals("")) {
                    //学校
                    schoolId = teacher.getCollege();
                    etSchool.setText(teacher.getCollegeName());
                }

            } else {
                //学生身份
                //学历
                if (teacher.getSchoolQualifications() != null && !teacher.getSchoolQualifications().equals("")) {
                    // Each level sets the same row visibility as its check-box listener does for
                    // facultyType "0"; a blank stored level leaves the boxes and rows untouched
                    // and schoolQualifications at "0".
                    if (teacher.getSchoolQualifications().equals("0")) {
                        checkBox0.setChecked(true);
                        checkBox1.setChecked(false);
                        checkBox2.setChecked(false);

                        ll_info04.setVisibility(View.VISIBLE);
                        llInfo08.setVisibility(View.GONE);
                        llInfo09.setVisibility(View.GONE);
                        llInfo10.setVisibility(View.GONE);
                        llInfo11.setVisibility(View.GONE);


                        checkBox0.setTextColor(getResources().getColor(R.color.text_info));
                        checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));

                        schoolQualifications = "0";
                        etMajor.setText("" + teacher.getProfessional());
                    } else if (teacher.getSchoolQualifications().equals("1")) {
                        checkBox0.setChecked(false);
                        checkBox1.setChecked(true);
                        checkBox2.setChecked(false);

                        ll_info04.setVisibility(View.VISIBLE);
                        llInfo08.setVisibility(View.VISIBLE);
                        llInfo09.setVisibility(View.VISIBLE);
                        llInfo10.setVisibility(View.GONE);
                        llInfo11.setVisibility(View.GONE);

                        checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox1.setTextColor(getResources().getColor(R.color.text_info));
                        checkBox2.setTextColor(getResources().getColor(R.color.text_info_tran));
                        schoolQualifications = "1";
                        etMajor.setText("" + teacher.getProfessional());
                    } else {
                        checkBox0.setChecked(false);
                        checkBox1.setChecked(false);
                        checkBox2.setChecked(true);

                        ll_info04.setVisibility(View.GONE);
                        llInfo08.setVisibility(View.VISIBLE);
                        llInfo09.setVisibility(View.VISIBLE);
                        llInfo10.setVisibility(View.VISIBLE);
                        llInfo11.setVisibility(View.VISIBLE);

                        checkBox0.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox1.setTextColor(getResources().getColor(R.color.text_info_tran));
                        checkBox2.setTextColor(getResources().getColor(R.color.text_info));
                        schoolQualifications = "2";
                        etMajor.setText("" + teacher.getProfessional());
                    }
                }
                //年级
                if (teacher.getGradeName() != null && !teacher.getGradeName().equals("")) {
                    //年级
                    grade = teacher.getGrade();
                    // The stored grade id is taken only when a grade name exists, so a grade with
                    // no name counts as unset and checkInfo will ask for it.
                    etGrade.setText("" + teacher.getGradeName());
                }
                // Same for program length: the id goes into schoolYear and the name into the text.
                if (teacher.getSchoolYear() != null && !teacher.getSchoolYear().equals("")) {
                    //几年制
                    schoolYear = teacher.getSchoolYear();
                    tv_jinianzhi.setText(teacher.getSchoolYearName());
                }
                if (teacher.getCollege() != null && !teacher.getCollege().equals("")) {
                    //学校
                    schoolId = teacher.getCollege();
                    etSchool.setText(teacher.getCollegeName());
                }
                if (teacher.getMiddleSchool() != null && !teacher.getMiddleSchool().equals("")) {
                    //中学学校
                    etHighSchool.setText("" + teacher.getMiddleSchool());
                }
                if (teacher.getFacultyCampus() != null && !teacher.getFacultyCampus().equals("")) {
                    //校区
                    etXiaoQu.setText(teacher.getFacultyCampus());
                }

                // Cleared so it ends with at most the stored certificate path.
                if (imagePaths == null) {
                    imagePaths = new ArrayList<>();
                }
                imagePaths.clear();
                if (teacher.getFacultyCertificate() != null && !teacher.getFacultyCertificate().equals("")) {
                    //显示
                    Picasso.with(mContext).load(HttpConstant.imgHttpHead + teacher.getFacultyCertificate())
                            .placeholder(R.mipmap.ic_upload_xsz).fit().tag("MBusTab").centerCrop().error(R.mipmap
                            .ic_upload_xsz)
                            .into(imgZhengJian);
                    // The hint is hidden once a load starts; the placeholder and error images are
                    // both the upload icon, so a failed load looks like no image while the hint
                    // stays hidden.
                    tvHint5.setVisibility(View.GONE);

                    studentCard = teacher.getFacultyCertificate();

                    // Seeds imagePaths with the stored path so the picker receives it as the
                    // selected entry.
                    imagePaths.add(studentCard);
                } else {
                    imgZhengJian.setImageResource(R.mipmap.ic_upload_xsz);
                    tvHint5.setVisibility(View.VISIBLE);
                }
                if (teacher.getMiddleGrade() != null && !teacher.getMiddleGrade().equals("")) {
                    //中考
                    etQq.setText("" + teacher.getMiddleGrade());
                }


                // Undergraduate fields apply only from level "1" up, and master fields only at
                // level "2". A student with no level stored gets neither.
                if (teacher.getSchoolQualifications() != null && !teacher.getSchoolQualifications().equals("0")) {
                    if (teacher.getUniversity() != null && !teacher.getUniversity().equals("")) {
                        //大学毕业院校
                        etUniversities.setText("" + teacher.getUniversity());
                    }
                    if (teacher.getUniversityMajor() != null && !teacher.getUniversityMajor().equals("")) {
                        //大学专业
                        etUniversitiesMajor.setText("" + teacher.getUniversityMajor());
                    }
                }

                if (teacher.getSchoolQualifications() != null && teacher.getSchoolQualifications().equals("2")) {
                    if (teacher.getUniversityMaster() != null && !teacher.getUniversityMaster().equals("")) {
                        //所学院校
                        etSuoshiUniversities.setText("" + teacher.getUniversityMaster());
                    }
                    if (teacher.getMasterMaijor() != null && !teacher.getMasterMaijor().equals("")) {
                        //所学专业
                        etSuoshiUniversitiesMajor.setText("" + teacher.getMasterMaijor());
                    }

                }

            }

        }
    }


    /**
     * Runs through the binder's debounced listeners; every branch except the certificate image
     * also requires isFastDoubleClick() to return true, and that one checks permissions instead.
     */
    @Override
    @OnClick({R.id.btn_next, R.id.et_grade, R.id.et_school, R.id.tv_jinianzhi, R.id.img_zhengjian})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //跳转到下一页
                if (isFastDoubleClick() && checkInfo()) {
                    // setTeacherInfo must run before updateTeacher, which reads every value back
                    // from spUtil.getTeacher() rather than from the views. Because of the
                    // short-circuit &&, checkInfo runs only when isFastDoubleClick() returns true.
                    setTeacherInfo();
                    // The step flow stores the edits locally and moves on without a request; the
                    // edit flow sends them and closes on success.
                    if (fromPage.equals("Authentication ")) {
                        //认证
                        Intent intent = new Intent(this, MLesson_intention_Activity.class);
                        intent.putExtra("fromPage", "Authentication ");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        updateTeacher();
                        MobclickAgent.onEvent(mContext, "modify", "学习经历确认修改按钮");
                    }


                }
                break;
            case R.id.et_grade:
                //在读年级
                if (isFastDoubleClick()) {
                    // The popup reads the current level's list without a null check, so it opens
                    // only after all three grade requests have succeeded; otherwise the click does
                    // nothing.
                    if (bachelorBean != null && masterBean != null && doctorBean != null) {
                        popupConstant(etGrade, 0, schoolQualifications);
                    }

                }
                break;
            case R.id.tv_jinianzhi:
                //几年制
                if (isFastDoubleClick()) {
                    // No readiness check is needed here because nianZhiBean is built in initView.
                    popupConstant(tv_jinianzhi, 1, schoolQualifications);
                }
                break;
            case R.id.et_school:
                //在读学校,所学院校,大学毕业院校
                if (isFastDoubleClick()) {
                    Intent intent = new Intent(this, SearchSchool_Activity.class);
                    // schoolBean is passed even when the school query has not filled it, in which
                    // case the extra is null.
                    intent.putExtra("schoolBean", schoolBean);
                    startActivity(intent);
                }
                break;
            case R.id.img_zhengjian:
                //学生证
                if(!permissionCheck()){
                    // From Android M the system dialog asks for all three permissions and
                    // onRequestPermissionsResult handles the answer; below M only a toast names
                    // the last denied permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(mContext, permissionManifest, PERMISSION_REQUEST_CODE);
                    }else{
                        showNoPermissionTip(getString(noPermissionTip[mNoPermissionIndex]));
                    }
                    // Returns without opening the picker in both cases; once access is granted the
                    // user taps again.
                    return;
                }

                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setSelectModel(SelectModel.SINGLE);
                intent.setShowCarema(true); // 是否显示拍照
                intent.setMaxTotal(1); // 最多选择照片数量
                // Passes the current entry so it shows as selected; the result comes back in
                // onActivityResult under REQUEST_CAMERA_CODE.
                intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                startActivityForResult(intent, REQUEST_CAMERA_CODE);
                break;

        }
    }

    /**
     * 校验信息
     */
    private boolean checkInfo() {
        // Checks run in a fixed order and stop at the first failure, which is the only one
        // toasted. All text is trimmed, so whitespace-only input counts as empty.
        String major = etMajor.getText().toString().trim();
        String middleSchool = etHighSchool.getText().toString().trim();
        String daxue = etUniversities.getText().toString().trim();
        String daxueZhuanye = etUniversitiesMajor.getText().toString().trim();
        //硕士--学校
        String suoshi = etSuoshiUniversities.getText().toString().trim();
        String suoshiZhuanye = etSuoshiUniversitiesMajor.getText().toString().trim();
        String xiaoQu = etXiaoQu.getText().toString().trim();
        // Faculty type "1" needs only level, school and major; everything else is optional.
        if (facultyType.equals("1")) {
            //社会身份
            //那要还是要验证级别
            if (schoolQualifications.equals("")) {
                CustomToast.ImageToast(this, "学历不能为空", Toast.LENGTH_SHORT);
                return false;
            } else if (schoolId.equals("")) {
                CustomToast.ImageToast(this, "毕业院校不能为空", Toast.LENGTH_SHORT);
                return false;
            } else if (major.equals("")) {
                CustomToast.ImageToast(this, "专业不能为空", Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            //学生身份
            if (schoolQualifications.equals("")) {
                CustomToast.ImageToast(this, "当前在读不能为空", Toast.LENGTH_SHORT);
                return false;
            }

            //年级和几年制相互影响
            if (!schoolQualifications.equals("2")) {
                // Grade and program length are required for levels "0" and "1" only; level "2"
                // skips both, and updateTeacher omits them for that level.
                if (grade.equals("")) {
                    CustomToast.ImageToast(this, "在读年级不能为空", Toast.LENGTH_SHORT);
                    return false;
                } else if (schoolYear.equals("")) {
                    //几年制
                    CustomToast.ImageToast(this, "几年制不能为空", Toast.LENGTH_SHORT);
                    return false;
                }
            }


            //学历级别不同,字段不同
            if (schoolQualifications.equals("1")) {
                //本科
                if (daxue.equals("")) {
                    CustomToast.ImageToast(this, "大学毕业院校不能为空", Toast.LENGTH_SHORT);
                    return false;
                } else if (daxueZhuanye.equals("")) {
                    CustomToast.ImageToast(this, "大学所学专业不能为空", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (schoolQualifications.equals("2")) {
                //硕士
                if (suoshi.equals("")) {
                    CustomToast.ImageToast(this, "硕士毕业院校不能为空", Toast.LENGTH_SHORT);
                    return false;
                } else if (suoshiZhuanye.equals("")) {
                    CustomToast.ImageToast(this, "硕士所学专业不能为空", Toast.LENGTH_SHORT);
                    return false;
                }

            }

            // School, campus, current major, certificate and high school are required at every
            // student level, after the level-specific checks. Example: a level "2" student with an
            // empty master school gets that toast even if the campus is empty too.
            if (schoolId.equals("")) {
                CustomToast.ImageToast(this, "在读院校不能为空", Toast.LENGTH_SHORT);
                return false;
            } else if (xiaoQu.equals("")) {
                CustomToast.ImageToast(this, "所在校区不能为空", Toast.LENGTH_SHORT);
                return false;
            }
            if (major.equals("")) {
                CustomToast.ImageToast(this, "当前专业不能为空", Toast.LENGTH_SHORT);
                return false;
            }
            // studentCard is set only by initData or a successful upload, so a photo whose upload
            // failed still fails this check.
            if (studentCard.equals("")) {
                CustomToast.ImageToast(this, "学生证件不能为空", Toast.LENGTH_SHORT);
                return false;
            }
            if (middleSchool.equals("")) {
                CustomToast.ImageToast(this, "高中学校不能为空", Toast.LENGTH_SHORT);
                return false;
            }

        }
        return true;
    }

    /**
     * 保存需要修改的信息
     */
    private void setTeacherInfo() {
        // Starts from the stored teacher record, or a new User if none, and overwrites only the
        // fields for the current faculty type; other fields keep their stored values.
        User teacher2 = spUtil.getTeacher();
        if (teacher2 == null) {
            teacher2 = new User();
        }
        if (facultyType.equals("1")) {
            //社会身份
            teacher2.setSchoolQualifications(schoolQualifications);
            teacher2.setCollege(schoolId);
            // registrationWay is "2" in both branches.
            teacher2.setRegistrationWay("2");
            teacher2.setProfessional(etMajor.getText().toString().trim());
        } else {
            //学生身份
            teacher2.setSchoolQualifications(schoolQualifications);
            teacher2.setGrade(grade);
            teacher2.setSchoolYear(schoolYear);
            teacher2.setCollege(schoolId);
            teacher2.setRegistrationWay("2");
            // etSchool and etMajor hold the current school and major and fill the tier matching
            // the level. Example: at level "1" they become universityMaster and masterMaijor, the
            // bachelor pair comes from etUniversities and etUniversitiesMajor, and the doctor pair
            // is blanked.
            if (schoolQualifications.equals("0")) {
                teacher2.setUniversity(etSchool.getText().toString().trim());
                teacher2.setUniversityMajor(etMajor.getText().toString().trim());
                teacher2.setUniversityMaster("");
                teacher2.setMasterMaijor("");
                teacher2.setUniversityDoctor("");
                teacher2.setDoctorMaijor("");
            } else if (schoolQualifications.equals("1")) {
                teacher2.setUniversity(etUniversities.getText().toString().trim());
                teacher2.setUniversityMajor(etUniversitiesMajor.getText().toString().trim());
                teacher2.setUniversityMaster(etSchool.getText().toString().trim());
                teacher2.setMasterMaijor(etMajor.getText().toString().trim());
                teacher2.setUniversityDoctor("");
                teacher2.setDoctorMaijor("");
            } else if (schoolQualifications.equals("2")) {
                // At level "2" the current school and major become the doctor pair, and the two
                // earlier tiers come from their own fields.
                teacher2.setUniversity(etUniversities.getText().toString().trim());
                teacher2.setUniversityMajor(etUniversitiesMajor.getText().toString().trim());
                teacher2.setUniversityMaster(etSuoshiUniversities.getText().toString().trim());
                teacher2.setMasterMaijor(etSuoshiUniversitiesMajor.getText().toString().trim());
                teacher2.setUniversityDoctor(etSchool.getText().toString().trim());
                teacher2.setDoctorMaijor(etMajor.getText().toString().trim());
            }
            // professional gets the current major at every level, in addition to the tier field
            // set above.
            teacher2.setProfessional(etMajor.getText().toString().trim());
            teacher2.setMiddleSchool(etHighSchool.getText().toString().trim());
            teacher2.setMiddleGrade(etQq.getText().toString().trim());
            teacher2.setFacultyCampus(etXiaoQu.getText().toString().trim());
            teacher2.setFacultyCertificate(studentCard);

        }
        // Saved at once; updateTeacher reads its values back from here.
        spUtil.setTeacher(teacher2);
    }

    /**
     * Sends the stored teacher record, not the views, to UPDATE_FACULTY. Common fields go for both
     * types, student fields only for facultyType "0", and formState only when initData set it.
     */
    private void updateTeacher() {
        final String sessionId = spUtil.getSessionId();
        if (NetUtil.hasNetwork(mContext)) {
            //NetUtil.hasNetwork(mContext) 返回true表示当前网络可用
            Map<String, String> params = new HashMap<>();
            // spUtil.getTeacher() is read again for each field, so every value comes from what
            // setTeacherInfo just saved.
            params.put("schoolQualifications", spUtil.getTeacher().getSchoolQualifications());
            params.put("registrationWay", spUtil.getTeacher().getRegistrationWay());
            //学校
            params.put("college", spUtil.getTeacher().getCollege());
            params.put("professional", spUtil.getTeacher().getProfessional());

            // Only exactly "0" adds the student fields; for any other value just the four common
            // fields, id and formState are sent.
            if (facultyType.equals("0")) {
                //学生身份
                params.put("facultyCampus", spUtil.getTeacher().getFacultyCampus());
                //高中
                params.put("middleSchool", spUtil.getTeacher().getMiddleSchool());

                //中考
                params.put("middleGrade", spUtil.getTeacher().getMiddleGrade());

                //本科
                params.put("university", spUtil.getTeacher().getUniversity());
                params.put("universityMajor", spUtil.getTeacher().getUniversityMajor());

                //研究生硕士
                params.put("universityMaster", spUtil.getTeacher().getUniversityMaster());
                params.put("masterMaijor", spUtil.getTeacher().getMasterMaijor());

                //博士
                params.put("universityDoctor", spUtil.getTeacher().getUniversityDoctor());
                params.put("doctorMaijor", spUtil.getTeacher().getDoctorMaijor());

                //学生证
                params.put("facultyCertificate", spUtil.getTeacher().getFacultyCertificate());
                // Grade and program length are left out for level "2", matching checkInfo.
                if (!spUtil.getTeacher().getSchoolQualifications().equals("2")) {
                    //年级
                    params.put("grade", spUtil.getTeacher().getGrade());
                    //几年制
                    params.put("schoolYear", spUtil.getTeacher().getSchoolYear());
                }
            }


            // The id comes from getUser(), the user record, while the other values come from
            // getTeacher().
            params.put("id", spUtil.getUser().getId());
            if (!formState.equals("")) {
                //更改否则不传
                params.put("formState", formState);
            }

            // Uses the session id read at the top of this method rather than reading it again at
            // send time.
            OkHttpUtils.post().url(HttpConstant.UPDATE_FACULTY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2").params(params).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.i("e" + e.getMessage());
                    CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response.length() > 0) {
                        // 响应中含有token和sessionid,只记录长度
                        Logger.i("renzheng=", "" + response.length());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if (jsonObj.getBoolean("result")) {
                                    // A new token or session id in a successful response replaces
                                    // the stored one; empty or missing values keep the old ones.
                                    String token = jsonObj.getString("token");
                                    if (token != null && !token.equals("")) {
                                        spUtil.setOneyKey(token);
                                    }
                                    String sessin = jsonObj.getString("sessionid");
                                    if (sessin != null && !sessin.equals("")) {
                                        spUtil.setSessionId(sessin);
                                    }
                                    //刷新我
                                    EventBus.getDefault().post(new UserInfoEvent(1));
                                    //通知主页
                                    EventBus.getDefault().postSticky(new HomeEvent(2));
                                    CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                    // After the events and toast the screen closes; the home event
                                    // is posted sticky, so a sticky subscriber that registers
                                    // later can still receive it.
                                    mContext.finish();
                                } else {
                                    CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                    String codeT = jsonObj.getString("code");
                                    if (codeT != null && !codeT.equals("")) {
                                        int code = Integer.valueOf(codeT);
                                        if (code == 403 || code == 402 || code == 401) {
                                            // Same 401, 402 and 403 handling as in the queries:
                                            // the login screen opens and this screen finishes.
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
                }
            });
        } else {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }


    /**
     * popupConstant
     *
     * @param type                 0(在读年级),1(几年制),2(在读院校)
     * @param schoolQualifications 在读学历
     */
    private void popupConstant(View ve, final int type, final String schoolQualifications) {
        // Builds a fresh list popup over the anchor each time: type picks the list and title, and
        // the item click stores the picked id and name for that type. The schoolQualifications
        // parameter shadows the field, so the grade list follows the level at the moment the popup
        // opened.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_reading_grade, null);
        ListView lvGrade = view.findViewById(R.id.lv_grade);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ProAdapter proAdapter = null;

        // For type 0, a level outside "0" to "2" leaves proAdapter null and the list is shown
        // empty.
        if (type == 0) {
            tv_title.setText("在读年级");
            if (schoolQualifications.equals("0")) {
                proAdapter = new ProAdapter(mContext, bachelorBean.getPage().getList());
            } else if (schoolQualifications.equals("1")) {
                //研究生
                proAdapter = new ProAdapter(mContext, masterBean.getPage().getList());
            } else if (schoolQualifications.equals("2")) {
                //博士
                proAdapter = new ProAdapter(mContext, doctorBean.getPage().getList());
            }

        } else if (type == 1) {
            tv_title.setText("几年制");
            //几年制
            proAdapter = new ProAdapter(mContext, nianZhiBean.getPage().getList());
        } else if (type == 2) {
            tv_title.setText("在读院校");
            //在读学校
            proAdapter = new ProAdapter(mContext, schoolBean.getPage().getList());
        }

        lvGrade.setAdapter(proAdapter);
        lvGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0) {
                    //年级
                    if (schoolQualifications.equals("0")) {
                        // position indexes the list the adapter was built from; the id goes to
                        // grade and the display name to etGrade.
                        grade = bachelorBean.getPage().getList().get(position).getId();
                        etGrade.setText("" + bachelorBean.getPage().getList().get(position).getConstantName());
                    } else if (schoolQualifications.equals("1")) {
                        grade = masterBean.getPage().getList().get(position).getId();
                        etGrade.setText("" + masterBean.getPage().getList().get(position).getConstantName());
                    } else if (schoolQualifications.equals("2")) {
                        grade = doctorBean.getPage().getList().get(position).getId();
                        etGrade.setText("" + doctorBean.getPage().getList().get(position).getConstantName());
                    }
                } else if (type == 2) {
                    //在读院校
                    schoolId = schoolBean.getPage().getList().get(position).getId();
                    etSchool.setText("" + schoolBean.getPage().getList().get(position).getConstantName());
                } else if (type == 1) {
                    //几年制
                    schoolYear = nianZhiBean.getPage().getList().get(position).getId();
                    tv_jinianzhi.setText("" + nianZhiBean.getPage().getList().get(position).getConstantName());
                }
                // Every pick closes the popup through the field, which points to this popup
                // because each new popup replaces it.
                popupwindowPro.dismiss();
            }
        });
        // Built from the application context; the anchor view passed in supplies the window for
        // showAtLocation.
        popupwindowPro = PopupWindowUtil.getPopupWindow(getApplicationContext(), view);
        popupwindowPro.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // A touch outside the popup dismisses it and is consumed; any other touch returns false
        // and goes to the popup as usual.
        popupwindowPro.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {    //点击pop窗口外部时
                    popupwindowPro.dismiss();    //强制隐藏pop窗口

                    return true;
                }

                return false;
            }
        });
        popupwindowPro.update();
        popupwindowPro.setAnimationStyle(R.style.PopupAnimation);
        // Centered in the anchor's window, with zero offsets.
        popupwindowPro.showAtLocation(ve, Gravity.CENTER, 0, 0);
    }

    /**
     * 权限检查
     */
    private boolean permissionCheck(){
        // Checks every entry without stopping at the first denial, so mNoPermissionIndex ends at
        // the last denied one. Example: storage granted but camera denied leaves it at 2 and
        // returns false.
        int permissionCheck = PermissionChecker.PERMISSION_GRANTED;
        for(int i = 0; i< permissionManifest.length; i++){
            String permission = permissionManifest[i];

            /* 检查是否有该权限 */
            if (PermissionChecker.checkSelfPermission(
                    MLearning_Experience_Activity.this, permission)
                    != PermissionChecker.PERMISSION_GRANTED) {
                mNoPermissionIndex = i;
                permissionCheck = PermissionChecker.PERMISSION_DENIED;
            }
        }
        return permissionCheck == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * 没有权限提示
     */
    private void showNoPermissionTip(String tip){
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other result codes are ignored, so the image and studentCard stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    //图片选择结果回调
                    loadAdpater(data.getStringArrayListExtra("select_result"));
                    Logger.i("img", "" + imagePaths.size());
                    break;
                default:
                    break;
            }
        }
    }


    //---------------------------------------本地图库-----------------------------------------------

    /**
     * 加载图片
     */
    private void loadAdpater(ArrayList<String> paths) {
        // Replaces the selection with the picked paths and uses only the first. The local file is
        // shown at once and the upload starts under the progress dialog; an empty result does
        // nothing more.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        imagePaths.addAll(paths);
        if (imagePaths.size() > 0) {
            Logger.i("path=  " + imagePaths.get(0));
            // decodeFile returns null for a file it cannot decode, and the view is then cleared.
            Bitmap photo = BitmapFactory.decodeFile(imagePaths.get(0));
            imgZhengJian.setImageBitmap(photo);
            tvHint5.setVisibility(View.GONE);

            //显示对话框,并上传
            myDialog.dialogShow();
            // The type passed is the file extension, used both as a request parameter and in the
            // uploaded file name.
            uploadFile(saveFile(imagePaths.get(0)), getType(imagePaths.get(0)));

        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(File file, String type) {
        // Compresses the image, then posts it as multipart field file named studentCard.<type>
        // with the user id and type. On success the obj path in the response becomes studentCard;
        // each failure path dismisses the dialog and toasts.
        try {
            // Compression runs before the network check, synchronously in this call; any exception
            // it throws skips the upload and goes to the outer catch.
            File compressedImageFile = new Compressor(this).compressToFile(file);

            Logger.i("img file=" + file);
            if (NetUtil.hasNetwork(mContext)) {
                //NetUtil.hasNetwork(mContext) 返回true表示当前网络可用
                Map<String, String> params = new HashMap<>();

                params.put("id", spUtil.getUser().getId());//id
                //文件的type,不要加.
                params.put("type", type);

                // Headers go as a map here; each timeout below is 40000 ms, that is 40 seconds.
                Map<String, String> headers = new HashMap<>();
                headers.put("token", X_API_KEY);
                headers.put("sessionid",spUtil.getSessionId());
                headers.put("loginWay", "2");

                // file type
                OkHttpUtils.post().addFile("file", "studentCard." + type,
                        compressedImageFile)
                        .url(HttpConstant.UPLOAD_CERTIFICATE)
                        .tag(this).params(params)
                        .headers(headers).build()
                        .connTimeOut(40000L).writeTimeOut(40000L).readTimeOut(40000L)
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                myDialog.dialogDismiss();
                                e.printStackTrace();
                                Logger.i("file fail" + id + " ///=" + e.getMessage() + "////=" + call.toString());
                                CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string
                                        .exception_hint), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (response.length() > 0) {
                                    Logger.i("response上传成功=", response.toString());
                                    try {
                                        if (response.toString().substring(0, 1).equals("{")) {
                                            JSONObject jsonObj = JSONObject.parseObject(response);
                                            if (jsonObj.getBoolean("result")) {
                                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);

                                                // obj holds the stored image path; a missing or
                                                // empty obj leaves studentCard unchanged even though
                                                // the success toast was shown.
                                                String imgUrl = jsonObj.getString("obj");
                                                if (imgUrl != null && !imgUrl.equals("")) {
                                                    //图片的url
                                                    studentCard = imgUrl;
                                                }
                                            } else {
                                                CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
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
                                // Dismissed after every response, whether or not it parsed.
                                myDialog.dialogDismiss();
                            }
                        });
            } else {
                myDialog.dialogDismiss();
                CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The outer catch covers compression and request building, and dismisses the dialog
            // that loadAdpater showed.
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 创建盘存路径
     */
    private static File saveFile(String fileName) {

        // An existing path is just wrapped in a File; only when nothing exists there does mkdir
        // create a directory under that name.
        File dirFile = new File(fileName);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    /**
     * 获取类型, .后面的字符串
     */
    private String getType(String fileName) {
        // Returns the text after the last dot. Example: "card.photo.jpg" gives "jpg"; a name with
        // no dot gives the whole name, since lastIndexOf returns -1 and the substring starts at 0.
        String imgType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        Logger.i("pathType=" + imgType);
        return imgType;
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so etSchool can be set directly;
     * schoolId and the shown name are replaced by the event's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(SchoolInfoEvent event) {
        schoolId = event.getId();
        etSchool.setText(""+event.getConstantName());
    }
}
