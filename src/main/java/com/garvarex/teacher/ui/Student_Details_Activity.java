/*
 * Shows one student's details together with that student's test records. loadLayout binds the
 * views, then initView reads the student id, subject and grade from the starting Intent, shows a
 * loading dialog and starts two independent POST requests. The detail response is parsed into a
 * StudentDetail and sent to handler as message 6, which fills the text views, loads the photos and
 * builds a blurred background on a worker thread. The record response refills myList and the
 * adapter directly. Either response can replace the stored token and session id, and an error code
 * of 401, 402 or 403 sends the user to the login screen and finishes this one.
 */
package com.garvarex.teacher.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.TestRecordAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.StudentDetail;
import com.garvarex.teacher.model.TestRecord;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.BlurUtils;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.AutoLinearLayoutManager;
import com.garvarex.teacher.view.MyDialog;
import com.itheima.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.robinx.lib.blurview.processor.NdkStackBlurProcessor;

import okhttp3.Call;

/**
 * Overrides the base activity's hooks. loadLayout has to run before initView and initLinstener,
 * because both of those use fields that ButterKnife.bind fills.
 */
public class Student_Details_Activity extends Base_SwipeBackActivity {

    /**
     * These BindView fields stay null until ButterKnife.bind(this) runs in loadLayout. They are
     * package-private so the binder class in this package can assign them.
     */
    @BindView(R.id.img_big_head)
    ImageView imgBigHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_head)
    RoundedImageView imgHead;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.tv_nianji)
    TextView tvNianji;
    @BindView(R.id.tv_grade_name)
    TextView tvGradeName;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_subject_name)
    TextView tvSubjectName;
    @BindView(R.id.tv_jiazhang)
    TextView tvJiazhang;
    @BindView(R.id.tv_jiazhang_phone)
    TextView tvJiazhangPhone;
    @BindView(R.id.tv_jidu)
    TextView tvJidu;
    @BindView(R.id.tv_total_value)
    TextView tvTotalValue;
    @BindView(R.id.tv_xiaohao_value)
    TextView tvXiaohaoValue;
    @BindView(R.id.tv_xinchou)
    TextView tvXinchou;
    @BindView(R.id.img_xueguan_head)
    RoundedImageView imgXueguanHead;
    @BindView(R.id.tv_xueguan_name)
    TextView tvXueguanName;
    @BindView(R.id.tv_keshi_danjia)
    TextView tvKeshiDanjia;
    @BindView(R.id.tv_list_size)
    TextView tvListSize;
    @BindView(R.id.rv_test)
    RecyclerView rvTest;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rl_student_detail)
    RelativeLayout rlStudentDetail;
    @BindView(R.id.rl_test_list)
    RelativeLayout rlTestList;

    /**
     * Read once in initView and sent as the "token" header on both requests. A newer token saved
     * by a response goes into spUtil, but this field keeps the value that initView read.
     */
    private String X_API_KEY;
    /**
     * Persists the token and session id. The session id is read again each time a request is
     * built.
     */
    protected SharePreferenceUtil spUtil;
    /**
     * The same name goes to both onPageStart and onPageEnd, so the analytics start and end events
     * pair up for this screen.
     */
    private final String mPageName = "Student_Details_Activity";
    /**
     * Shown in initView before the requests start. Every callback of both requests, the no-network
     * branches and onDestroy call dialogDismiss, so the first request to answer already hides it.
     */
    private MyDialog myDialog = null;
    TestRecordAdapter adapter;
    StudentDetail stuDetail;
    /**
     * The adapter is handed this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<TestRecord.PageBean.ListBean> myList = new ArrayList<>();
    /**
     * These three come from Intent extras and are sent unchanged as request parameters. A missing
     * extra leaves its field null.
     */
    private String studentId;
    private String classTutorialSubject;
    private String classGrade;

    @Override
    public void loadLayout() {
        // The content view must be set before binding, because the binder looks the views up
        // inside it.
        setContentView(R.layout.activity_student_details);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        // The dialog uses the full-height style. It is created here, not at field declaration,
        // because mContext is needed.
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        AutoLinearLayoutManager layoutManager = new AutoLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTest.setLayoutManager(layoutManager);
        adapter = new TestRecordAdapter(this);
        rvTest.setAdapter(adapter);
        rvTest.setHasFixedSize(true);
        // Setting a fixed size tells RecyclerView that adapter changes do not resize it. With
        // nested scrolling off, the list does not take part in nested scroll gestures itself.
        rvTest.setNestedScrollingEnabled(false);
        Intent intent = getIntent();
        studentId = intent.getStringExtra("studentId");
        classTutorialSubject = intent.getStringExtra("classTutorialSubject");
        classGrade = intent.getStringExtra("classGrade");
        Logger.i("jordan: ", " studentId=" + studentId + " classTutorialSubject=" + classTutorialSubject);
        // Both requests run asynchronously and may finish in either order, so neither one may rely
        // on data that the other one loads.
        myDialog.dialogShow();
        getStudentInfo();
        getTestRecordList();
    }

    // Message 6 carries the loaded StudentDetail and fills the detail views
    private Handler handler = new Handler() {
        // The handler is created in a field initializer while the activity is being constructed on
        // the main thread, so these messages run on the main thread and may touch views directly.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void handleMessage(Message msg) {
            // Only message 6 is handled. Any other value falls through the switch and is ignored.
            switch (msg.what) {
                case 6:
                    stuDetail = (StudentDetail) msg.obj;
                    if (stuDetail != null) {
                        // An empty parent photo path shows the bundled icon. Otherwise the path is
                        // appended to imgHttpHead. Picasso shows the same icon while loading and
                        // if loading fails, scales the image to the view with fit and centerCrop,
                        // and tags the request "MyTab" so that all requests with this tag can be
                        // handled together.
                        if (stuDetail.getObj().getParentPhotoUrl().equals("")) {
                            imgHead.setImageResource(R.mipmap.ic_student);
                        } else {
                            Picasso.with(mContext)
                                    .load(HttpConstant.imgHttpHead + stuDetail.getObj().getParentPhotoUrl())
                                    .placeholder(R.mipmap.ic_student)
                                    .fit()
                                    .tag("MyTab")
                                    .centerCrop()
                                    .error(R.mipmap.ic_student)
                                    .into(imgHead);
                        }
                        // The same photo is downloaded again to make a blurred background.
                        // returnBitMap blocks the thread that calls it until the download ends, so
                        // it runs on a thread of its own (the main thread may not use the network),
                        // and the result is shown on the main thread.
                        if (!stuDetail.getObj().getParentPhotoUrl().equals("")) {
                            final String photoUrl = HttpConstant.imgHttpHead + stuDetail.getObj().getParentPhotoUrl();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The result is null when the download or decoding fails. In
                                    // that case the posted task below does nothing and the
                                    // background keeps its current image.
                                    final Bitmap bgBitmap = returnBitMap(photoUrl);
                                    // post queues the task on the main thread, where setting the
                                    // bitmap and running the animation are allowed.
                                    imgBigHead.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bgBitmap != null) {
                                                // The downloaded bitmap is first reduced by
                                                // BlurUtils and only then passed to the stack blur
                                                // processor.
                                                Bitmap compressedBgBitmap = BlurUtils.compressBitmap(bgBitmap, 8);
                                                Bitmap blurBgBitmap = NdkStackBlurProcessor.INSTANCE.process(compressedBgBitmap, 17);
                                                imgBigHead.setImageBitmap(blurBgBitmap);
                                                // Fades the blurred background in from fully
                                                // transparent to opaque over 1000 ms.
                                                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgBigHead, View.ALPHA,
                                                        0.0f, 1.0f);
                                                alphaAnimator.setDuration(1000);
                                                alphaAnimator.start();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                        // An empty remark hides the whole description block instead of showing an
                        // empty text.
                        if (stuDetail.getObj().getRemark().equals("")) {
                            rlStudentDetail.setVisibility(View.GONE);
                        } else {
                            rlStudentDetail.setVisibility(View.VISIBLE);
                            tvDes.setText(stuDetail.getObj().getRemark());
                        }
                        tvStudentName.setText(stuDetail.getObj().getStudentName());
                        tvSchoolName.setText(stuDetail.getObj().getStudentSchool());
                        tvGradeName.setText(stuDetail.getObj().getClassGradeName());
                        tvSubjectName.setText(stuDetail.getObj().getClassTutorialSubjectName());
                        tvJiazhangPhone.setText(stuDetail.getObj().getParentPhone());
                        // Each count is appended after a fixed label, so a count of 20 is shown as
                        // the label followed by "20".
                        tvTotalValue.setText("总课时：" + stuDetail.getObj().getClassSubjectCount());
                        tvXiaohaoValue.setText("已上课时：" + stuDetail.getObj().getStartingClassCount());
                        // The same empty-path rule and Picasso settings as for the parent photo,
                        // but with the ic_xueguan icon.
                        if (stuDetail.getObj().getLearnHeaderPhotoUrl().equals("")) {
                            imgXueguanHead.setImageResource(R.mipmap.ic_xueguan);
                        } else {
                            Picasso.with(mContext)
                                    .load(HttpConstant.imgHttpHead + stuDetail.getObj().getLearnHeaderPhotoUrl())
                                    .placeholder(R.mipmap.ic_xueguan)
                                    .fit()
                                    .tag("MyTab")
                                    .centerCrop()
                                    .error(R.mipmap.ic_xueguan)
                                    .into(imgXueguanHead);
                        }
                        tvXueguanName.setText(stuDetail.getObj().getLearnHeaderName());
                        // The view named tvKeshiDanjia receives the mobile number from
                        // getLearnHeaderMobile, after a fixed label.
                        tvKeshiDanjia.setText("手机号：" + stuDetail.getObj().getLearnHeaderMobile());
                    }
                    break;
            }
        }
    };

    /**
     * Downloads and decodes an image synchronously, so it must not be called on the main thread.
     * It returns null when an IOException is thrown while connecting or reading, or when
     * BitmapFactory cannot decode the stream.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Asks only for page 1 with a page size of 100, so at most the first 100 records are listed.
     * The total shown in tvListSize comes from the server's count, not from the list size.
     */
    private void getTestRecordList() {
        // Without a network, no request is sent. The dialog is dismissed and the list is emptied,
        // so the screen never shows stale records.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.GROUPS_LIST)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("studentId", studentId)
                    .addParams("classTutorialSubject", classTutorialSubject)
                    .addParams("pageNo", "1")
                    .addParams("pageSize", "100")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure only dismisses the dialog and shows the generic
                            // hint. The record section keeps whatever it showed before.
                            myDialog.dialogDismiss();
                            e.printStackTrace();
                            Logger.i("结果：" + e.getMessage());
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The dialog is dismissed before any branch runs, so every outcome of
                            // the response hides it.
                            myDialog.dialogDismiss();
                            if (response.length() > 0) {
                                // the response carries token and session id, so only its length is logged
                                Logger.i("列表response=", String.valueOf(response.length()));
                                try {
                                    // Only a body whose first character is "{" is parsed as JSON.
                                    // Any other body is reported as bad data without being parsed.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            // A non-empty token or session id in the response
                                            // replaces the stored value. A missing or empty one
                                            // keeps the old value.
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // An empty "page" value is reported as bad data and
                                            // leaves the list as it was.
                                            if (!(jsonObj.getString("page").equals(""))) {
                                                TestRecord testRecord = JSON.parseObject(
                                                        response.toString(), TestRecord.class);
                                                List<TestRecord.PageBean.ListBean> recordList = testRecord.getPage().getList();
                                                // A non-empty list shows the section and replaces
                                                // its contents. An empty list hides the whole
                                                // section, including the count.
                                                if (recordList.size() > 0) {
                                                    rlTestList.setVisibility(View.VISIBLE);
                                                    // Removing all elements of the list from itself
                                                    // empties it. This happens before addAll, so records
                                                    // from an earlier response do not pile up.
                                                    myList.removeAll(myList);
                                                    myList.addAll(recordList);
                                                    // The count is shown only when it is non-zero. For
                                                    // example, a count of 12 gives "（共12条）", and a count
                                                    // of 0 leaves the earlier text in place.
                                                    if (testRecord.getPage() != null && testRecord.getPage().getCount() != 0)
                                                        tvListSize.setText("（共" + testRecord.getPage().getCount() +
                                                                "条）");
                                                    adapter.setListData(myList);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    rlTestList.setVisibility(View.GONE);
                                                }
                                            } else {
                                                CustomToast.ImageToast(Student_Details_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // When result is false, the server's message is shown.
                                            // Codes 401, 402 and 403 open the login screen with
                                            // SINGLE_TOP and finish this activity. A code that is
                                            // not a number makes Integer.valueOf throw, which the
                                            // catch below turns into a toast.
                                            CustomToast.ImageToast(Student_Details_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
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
                                    // Any exception from parsing or handling the response ends
                                    // here, and its message is shown to the user.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            // The adapter already holds this list, so clearing it and notifying empties the list
            // on screen.
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * Posts the student id, subject and grade to STUDENTS_DETAILS. The views are not filled here:
     * a successful response is handed to the handler as message 6.
     */
    private void getStudentInfo() {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.STUDENTS_DETAILS)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("studentId", studentId)
                    .addParams("classTutorialSubject", classTutorialSubject)
                    .addParams("classGrade", classGrade)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Hides the loading dialog and shows only the generic hint. The detail
                            // views keep their layout defaults.
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            if (response.length() > 0) {
                                // the response carries token and session id, so only its length is logged
                                Logger.i("response=", String.valueOf(response.length()));
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // When "obj" is non-empty, the whole response, not
                                            // only obj, is parsed into StudentDetail, which is why
                                            // the handler reads every field through getObj().
                                            if (!(jsonObj.getString("obj").equals(""))) {
                                                StudentDetail studentDetail = JSON.parseObject(
                                                        response, StudentDetail.class);
                                                // obtainMessage takes a pooled Message that is
                                                // already aimed at handler, and sendToTarget queues
                                                // it. The code 6 must match the case that
                                                // handleMessage checks.
                                                Message msg = handler.obtainMessage();
                                                msg.obj = studentDetail;
                                                msg.what = 6;
                                                msg.sendToTarget();
                                            } else {
                                                CustomToast.ImageToast(Student_Details_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // The same rule as for the record list: the server's
                                            // message is shown, and codes 401, 402 and 403 send
                                            // the user to login and close this screen.
                                            CustomToast.ImageToast(Student_Details_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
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
            // Without a network, the loading dialog is hidden and no detail request is sent.
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void initLinstener() {
        // The back image calls AnimFinsh from the base class instead of finish.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimFinsh();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog if it is still showing when the activity is destroyed, for example
        // while a request is still pending.
        super.onDestroy();
        myDialog.dialogDismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, using the same page name.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page each time the screen comes to the front. It pairs with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart(mPageName);
    }
}
