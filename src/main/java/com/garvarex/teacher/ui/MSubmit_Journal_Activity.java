/*
 * Lets a teacher complete the classroom log for one class record: it loads three choice lists from
 * the server into three grids, checks the typed fields and the choices, and posts the form.
 * loadLayout must run before initView and initLinstener, which use the bound views; initView reads
 * the record ids from the Intent and fires the three list requests whose replies fill
 * dictionariesBean, dicBeanZhi and dicBeanStatus. Grid taps come back through the adapter
 * callbacks to keep one item selected per grid. Back asks for confirmation; a successful submit
 * closes the screen and posts a RecordEvent chosen by fromPage.
 */
package com.garvarex.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ClassStateAdapter;
import com.garvarex.teacher.adapter.EvaluationGradeAdapter;
import com.garvarex.teacher.adapter.MasterDegreeAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.RecordEvent;
import com.garvarex.teacher.model.DictionariesBean;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.CommomDialog;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.MyGridView1;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交课堂日志
 */
public class MSubmit_Journal_Activity extends Base_SwipeBackActivity implements View.OnClickListener,
        View.OnTouchListener, EvaluationGradeAdapter.ChoiceEvaluationInterface,
        MasterDegreeAdapter.ChoiceMasterDegreeInterface, ClassStateAdapter.ChoiceStatusInterface {

    /**
     * Name passed to the analytics page start and end calls in onResume and onPause; both calls
     * must use the same value.
     */
    private final String mPageName = "MSubmit_Journal_Activity";

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_story)
    EditText etStory;//课后作业
    @BindView(R.id.tv_story_hint)
    TextView tvStoryHint;
    /**
     * Its trimmed text is sent as classConclusion, and checkInfo requires at least 20 characters
     * of it.
     */
    @BindView(R.id.et_rongyu)
    EditText etRongyu;
    @BindView(R.id.tv_rongyu_hint)
    TextView tvRongyuHint;
    @BindView(R.id.et_zhuti)
    EditText etZhuti;//授课主题
    @BindView(R.id.tv_zhuti_hint)
    TextView tvZhutiHint;
    /**
     * Grid of last_homework_evaluation choices, filled by queryDictList and read back through
     * gradeAdapter's value id.
     */
    @BindView(R.id.gv_cate)
    MyGridView1 gv_cate;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_pre_pingjia)
    TextView tvPrePingjia;
    @BindView(R.id.ll_pre_pingjia)
    RelativeLayout llPrePingjia;
    @BindView(R.id.view_line01)
    View viewLine01;
    @BindView(R.id.tv_zhangwo)
    TextView tvZhangwo;
    /**
     * Grid of master_degree choices, backed by masterAdapter.
     */
    @BindView(R.id.gv_zhangwo)
    MyGridView1 gvZhangwo;
    @BindView(R.id.ll_zhangwo)
    RelativeLayout llZhangwo;
    @BindView(R.id.view_line02)
    View viewLine02;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Grid of classroom_discipline choices, backed by classStateAdapter.
     */
    @BindView(R.id.gv_status)
    MyGridView1 gvStatus;
    @BindView(R.id.ll_zhuangtai)
    RelativeLayout llZhuangtai;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.tv_zhuti)
    TextView tvZhuti;
    @BindView(R.id.ll_info3)
    RelativeLayout llInfo3;
    @BindView(R.id.view_line21)
    View viewLine21;
    @BindView(R.id.tv_story)
    TextView tvStory;
    @BindView(R.id.ll_info1)
    RelativeLayout llInfo1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.tv_rongyu)
    TextView tvRongyu;
    @BindView(R.id.ll_info2)
    RelativeLayout llInfo2;
    /**
     * Sent as teacherSuggestions; the only text field that checkInfo does not require.
     */
    @BindView(R.id.et_jianyi)
    EditText etJianYi;
    @BindView(R.id.tv_jianyi_hint)
    TextView tvJianYiHint;

    private MyDialog myDialog = null;//自定义Dialog
    /**
     * Source of the stored key and session id; a successful submit reply can overwrite both.
     */
    protected SharePreferenceUtil spUtil;
    /**
     * Read once in initView and sent as the token header on every request made from this screen.
     */
    private String X_API_KEY;


    /**
     * Sent as the id parameter of the log; taken from the Intent extra of the same name.
     */
    String classRecordId = "";
    /**
     * Sent unchanged as the classroomId parameter.
     */
    String classroomId = "";
    /**
     * Chooses which RecordEvent follows a successful submit: record gives code 1, daka gives code
     * 2, and any other value posts nothing.
     */
    private String fromPage = "";


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_submit_journal);
        // Binding right after setContentView fills every @BindView field and hooks the back icon
        // and next button to onClick; all later methods assume these fields are set.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        // spUtil must be set here before X_API_KEY is read and before any request is built, since
        // the requests also read the session id from it.
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        // Lets each multi-line text box keep vertical drags for its own scrolling; see onTouch.
        etStory.setOnTouchListener(this);
        etRongyu.setOnTouchListener(this);
        etZhuti.setOnTouchListener(this);
        etJianYi.setOnTouchListener(this);

        // Missing extras leave these fields null in place of the empty-string defaults.
        classRecordId = getIntent().getStringExtra("classRecordId");
        classroomId = getIntent().getStringExtra("classroomId");
        fromPage = getIntent().getStringExtra("fromPage");

        Logger.i("classRecordId=" + classRecordId + " classroomId=" + classroomId);


        // Each adapter gets this activity as its click callback, so a tap on a grid cell reaches
        // the matching choice method.
        gradeAdapter = new EvaluationGradeAdapter(mContext);
        gradeAdapter.setConvertViewClickInterface(this);
        gv_cate.setAdapter(gradeAdapter);

        masterAdapter = new MasterDegreeAdapter(mContext);
        masterAdapter.setConvertViewClickInterface(this);
        gvZhangwo.setAdapter(masterAdapter);

        classStateAdapter = new ClassStateAdapter(mContext);
        classStateAdapter.setConvertViewClickInterface(this);
        gvStatus.setAdapter(classStateAdapter);


        // The three requests run independently and may answer in any order; each reply fills only
        // the list of its own type, so the grids can appear one by one.
        queryDictList("last_homework_evaluation");//课后作业评价
        queryDictList("master_degree");//掌握程度
        queryDictList("classroom_discipline");//课堂纪律
    }


    /**
     * While a text box can scroll, asking the parent not to intercept keeps a vertical drag inside
     * the box instead of moving the surrounding page; the flag is released on ACTION_UP so the
     * page scrolls normally again afterwards. Returning false leaves the EditText's own touch
     * handling in place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_story && canVerticalScroll(etStory)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        if (v.getId() == R.id.et_rongyu && canVerticalScroll(etRongyu)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        if (v.getId() == R.id.et_zhuti && canVerticalScroll(etZhuti)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        if (v.getId() == R.id.et_jianyi && canVerticalScroll(etJianYi)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * 文本框能否上下滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // scrollDifference is content height minus visible height; when it is zero the text fits
        // exactly and there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: content 500 and visible 300 give a difference of 200, and scrollY 0 returns
        // true because 0 < 199. Content 100 and visible 300 give -200, and scrollY 0 returns false
        // since neither test holds. With a difference of 1, scrollY 0 also returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void initLinstener() {
        // Puts the cursor after any existing text and shows its count before the watcher takes
        // over; each field gets its own watcher with its own limit.
        etStory.setSelection(etStory.getText().toString().length());
        etStory.addTextChangedListener(new MaxLengthWatcher(200, etStory, tvStoryHint));
        tvStoryHint.setText(etStory.getText().length() + "/200");

        etRongyu.setSelection(etRongyu.getText().toString().length());
        etRongyu.addTextChangedListener(new MaxLengthWatcher(200, etRongyu, tvRongyuHint));
        tvRongyuHint.setText(etRongyu.getText().length() + "/200");


        etZhuti.setSelection(etZhuti.getText().toString().length());
        // The theme field allows 25 characters, against 200 for the other three fields.
        etZhuti.addTextChangedListener(new MaxLengthWatcher(25, etZhuti, tvZhutiHint));
        tvZhutiHint.setText(etZhuti.getText().length() + "/25");


        etJianYi.setSelection(etJianYi.getText().toString().length());
        etJianYi.addTextChangedListener(new MaxLengthWatcher(200, etJianYi, tvJianYiHint));
        tvJianYiHint.setText(etJianYi.getText().length() + "/200");
    }

    /**
     * Caps one EditText at maxLen characters and keeps its counter TextView in the form count/max.
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;
        private TextView textHint = null;

        public MaxLengthWatcher(int maxLen, EditText editText, TextView tvHint) {
            this.maxLen = maxLen;
            this.editText = editText;
            this.textHint = tvHint;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                Editable editable = editText.getText();
                // Reads the whole current text rather than the changed range, so pasting and
                // typing are handled the same way.
                int len = editable.length();
                textHint.setText(len + "/" + maxLen);

                // Example with maxLen 200: pasting up to 230 characters keeps the first 200 and
                // shows 200/200. The setText below calls this watcher again; that nested call sees
                // exactly 200 characters and only rewrites the counter.
                if (len > maxLen) {
                    //截取新字符串
                    len = maxLen;
                    textHint.setText(len + "/" + maxLen);
                    String newStr = editable.toString().substring(0, len);
                    // After replacing the text, the cursor is placed at the end of the kept
                    // characters.
                    editText.setText(newStr);
                    //设置新光标所在的位置
                    Selection.setSelection(editText.getText(), len);
                }
            } catch (Exception e) {
                // Any failure here is only printed, so typing is not interrupted by an exception.
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * The binder routes the back icon and the next button here. The next button submits only when
     * checkInfo passes; submitLog then sends the request and the analytics event is logged, while
     * the screen closes only later, from the server reply.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (isFastDoubleClick()) {
                    showLeaveDialog();
                }
                break;
            case R.id.btn_next:
                if (isFastDoubleClick()) {
                    if (checkInfo()) {
                        submitLog();
                        MobclickAgent.onEvent(this, "classLog", "课堂日志-提交日志按钮");
                    }
                }
                break;
        }
    }


    /**
     * The back key always opens the leave dialog and is consumed, so it does not close the screen
     * directly; all other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case (KeyEvent.KEYCODE_BACK):
                showLeaveDialog();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Only the positive button closes the screen, with the left-to-right slide animation; the
     * negative button just dismisses the dialog and keeps the typed input. Both log their own
     * analytics event.
     */
    private void showLeaveDialog() {
        CommomDialog.Builder builder = new CommomDialog.Builder(mContext);
        builder.setType(0);
        builder.setMessage("你还未完成本次课堂反馈！");
        builder.setPositiveButton("回头再补", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MobclickAgent.onEvent(mContext, "classLog", "课堂日志-回头再补");
                MSubmit_Journal_Activity.this.mContext.finish();
                MSubmit_Journal_Activity.this.mContext.overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MobclickAgent.onEvent(mContext, "classLog", "课堂日志-取消");

            }
        });
        builder.create().show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own toast; true
     * means every check passed. Texts are trimmed first, so a field holding only spaces counts as
     * empty. Example: a conclusion of 15 letters passes the empty test but fails the 20-character
     * test.
     */
    private boolean checkInfo() {
        boolean flag = false;
        String zuoye = etStory.getText().toString().trim();
        String fankui = etRongyu.getText().toString().trim();
        String title = etZhuti.getText().toString().trim();

        // An empty value id from an adapter is taken to mean that no choice was made in that grid.
        if (gradeAdapter.getValueId().equals("")) {
            CustomToast.ImageToast(this, "请对上次作业做出评价", Toast.LENGTH_SHORT);
        } else if (masterAdapter.getValueId().equals("")) {
            CustomToast.ImageToast(this, "请对学生知识点掌握情况做出评价", Toast.LENGTH_SHORT);
        } else if (classStateAdapter.getValueId().equals("")) {
            CustomToast.ImageToast(this, "请对学生上课状态做出评价", Toast.LENGTH_SHORT);
        } else if (title.equals("")) {
            CustomToast.ImageToast(this, "授课主题不能为空", Toast.LENGTH_SHORT);
        } else if (zuoye.equals("")) {
            CustomToast.ImageToast(this, "课后作业不能为空", Toast.LENGTH_SHORT);
        } else if (fankui.equals("")) {
            CustomToast.ImageToast(this, "课后反馈不能为空", Toast.LENGTH_SHORT);
        } else if (fankui.length() < 20) {
            CustomToast.ImageToast(this, "课后反馈不能少于20字", Toast.LENGTH_SHORT);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Set by the last_homework_evaluation reply; choiceEvaluationClick marks items in this bean's
     * list and then refreshes gradeAdapter.
     */
    DictionariesBean dictionariesBean = null;
    EvaluationGradeAdapter gradeAdapter = null;

    /**
     * Makes the grid single-select: every item's flag is cleared, then the tapped position is set
     * and the grid redrawn. It reads dictionariesBean, so it relies on the
     * last_homework_evaluation reply having arrived.
     */
    @Override
    public void choiceEvaluationClick(int position, TextView tv_daka) {
        for (int j = 0; j < dictionariesBean.getObj().size(); j++) {
            dictionariesBean.getObj().get(j).setSelect(false);
        }

        dictionariesBean.getObj().get(position).setSelect(true);
        gradeAdapter.notifyDataSetChanged();
    }

    DictionariesBean dicBeanZhi = null;
    MasterDegreeAdapter masterAdapter = null;

    /**
     * Same single-select pattern for the master_degree grid, using the list in dicBeanZhi.
     */
    @Override
    public void masterDegreeClick(int position, TextView tv_daka) {
        for (int j = 0; j < dicBeanZhi.getObj().size(); j++) {
            dicBeanZhi.getObj().get(j).setSelect(false);
        }
        dicBeanZhi.getObj().get(position).setSelect(true);
        masterAdapter.notifyDataSetChanged();
    }

    DictionariesBean dicBeanStatus = null;
    ClassStateAdapter classStateAdapter = null;

    /**
     * Same single-select pattern for the classroom_discipline grid, using the list in
     * dicBeanStatus.
     */
    @Override
    public void choiceStatusClick(int position, TextView tv_daka) {
        for (int j = 0; j < dicBeanStatus.getObj().size(); j++) {
            dicBeanStatus.getObj().get(j).setSelect(false);
        }
        dicBeanStatus.getObj().get(position).setSelect(true);
        classStateAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the form once, with the stored key, the session id and loginWay 2 as headers. With no
     * network it shows a toast and sends nothing. The trimmed texts and the three adapter value
     * ids are read at the moment of sending.
     */
    private void submitLog() {

        final String sessionId = spUtil.getSessionId();
        if (!NetUtil.hasNetwork(mContext)) {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            return;
        }

        OkHttpUtils.post().url(HttpConstant.CLASSROOM_LOG).addHeader("token", X_API_KEY).addHeader("sessionid",
                sessionId).addHeader("loginWay", "2").addParams("classConclusion", etRongyu.getText().toString().trim())
                .addParams("homeWork", etStory.getText().toString().trim())//作业
                .addParams("classroomId", classroomId)
                .addParams("id", classRecordId)//课堂记录id
                .addParams("teachingTheme", etZhuti.getText().toString().trim())//课堂主题
                .addParams("lastHomeworkEvaluation", gradeAdapter.getValueId())//评价档次
                .addParams("masterDegree", masterAdapter.getValueId())//掌握档次
                .addParams("classroomDiscipline", classStateAdapter.getValueId())//上课状态档次
                .addParams("teacherSuggestions", etJianYi.getText().toString().trim()).build().execute(new StringCallback() {
            // Transport failures only show a generic hint and leave the form filled, so the
            // teacher can press next again.
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("e" + e.getMessage());
                CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint),
                        Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a body that starts with { is parsed; an empty body and any other text each
                // get their own toast.
                if (response.length() > 0) {
                    Logger.i("renzheng=", response.toString());
                    try {
                        if (response.toString().substring(0, 1).equals("{")) {
                            JSONObject jsonObj = JSONObject.parseObject(response);
                            if (jsonObj.getBoolean("result")) {
                                // A token or session id in the reply is saved only when present
                                // and non-empty, so an empty value never overwrites the stored
                                // one.
                                String token = jsonObj.getString("token");
                                if (token != null && !token.equals("")) {
                                    spUtil.setOneyKey(token);
                                }

                                String sessin = jsonObj.getString("sessionid");
                                if (sessin != null && !sessin.equals("")) {
                                    spUtil.setSessionId(sessin);
                                }
                                CustomToast.ImageToast(MSubmit_Journal_Activity.this, jsonObj.getString("message"),
                                        Toast.LENGTH_SHORT);
                                // The screen closes before the event is posted; listeners receive
                                // code 1 when fromPage is record and 2 when it is daka.
                                finish();
                                if (fromPage.equals("record")) {
                                    EventBus.getDefault().post(new RecordEvent(1));
                                } else if (fromPage.equals("daka")) {
                                    EventBus.getDefault().post(new RecordEvent(2));
                                }


                            } else {
                                CustomToast.ImageToast(mContext, jsonObj.getString("message"),
                                        Toast.LENGTH_LONG);
                                // Codes 401, 402 and 403 open the login screen and close this one;
                                // other failure codes leave the form as it is. A code that is not
                                // a number throws and is reported by the catch below.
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
                        // Parse errors and bad codes end up here, and the exception's own message
                        // is shown to the user.
                        CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                }
            }
        });
    }


    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause, so the analytics page time covers only the period the
        // screen is in front.
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }


    /**
     * Loads one dictionary type and routes the reply by constantType to its bean and adapter; a
     * type other than the three handled ones is parsed but not used. With no network it shows a
     * toast and skips the request, leaving that grid empty.
     */
    private void queryDictList(String constantType) {
        if (!NetUtil.hasNetwork(mContext)) {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            return;
        }
        OkHttpUtils.post().url(HttpConstant.DICTLILST).addHeader("token", X_API_KEY).addHeader("sessionid",
                spUtil.getSessionId()).addParams("type", constantType).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint),
                        Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.length() > 0) {
                    Logger.i("last_homework_evaluation=", response.toString());
                    try {
                        if (response.toString().substring(0, 1).equals("{")) {
                            JSONObject jsonObj = JSONObject.parseObject(response);
                            if (jsonObj.getBoolean("result")) {
                                // An empty obj string is treated as an error reply; otherwise the
                                // whole body is parsed a second time with Gson into a
                                // DictionariesBean.
                                if (!jsonObj.getString("obj").equals("")) {
                                    DictionariesBean dictionariesBeanTemp = new Gson().fromJson(response.toString(),
                                            DictionariesBean.class);
                                    if (constantType.equals("last_homework_evaluation")) {
                                        dictionariesBean = dictionariesBeanTemp;
                                        gradeAdapter.setListData(dictionariesBean.getObj());
                                        gradeAdapter.notifyDataSetChanged();
                                    } else if (constantType.equals("master_degree")) {
                                        dicBeanZhi = dictionariesBeanTemp;
                                        masterAdapter.setListData(dicBeanZhi.getObj());
                                        masterAdapter.notifyDataSetChanged();
                                    } else if (constantType.equals("classroom_discipline")) {
                                        dicBeanStatus = dictionariesBeanTemp;
                                        classStateAdapter.setListData(dicBeanStatus.getObj());
                                        classStateAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, jsonObj.getString("message"),
                                        Toast.LENGTH_SHORT);
                                String codeT = jsonObj.getString("code");
                                if (codeT != null && !codeT.equals("")) {
                                    int code = Integer.valueOf(codeT);
                                    // Same redirect to login as in the submit reply, for the same
                                    // three codes.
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
    }


}
