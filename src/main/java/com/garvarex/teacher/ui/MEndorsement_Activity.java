/*
 * Screen where a teacher fills four 500-character text fields (story, honours, self-appraisal,
 * remark), each with a live counter, and submits them. The fromPage extra picks the mode. In
 * sign-up mode the subtitle control sends the whole stored profile with formState 1. In edit mode
 * the fields are prefilled from the stored user, and btnNext sends only the four texts, the id and
 * possibly formState. Both paths first copy the texts into the teacher object kept by spUtil, then
 * read them back from there to build the POST parameters for the same endpoint. On success, the
 * stored token and session id are refreshed and refresh events are posted; codes 401, 402 and 403
 * lead to the login screen.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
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
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.event.UserInfoEvent;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.MyDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 *我要代言界面
 */
public class MEndorsement_Activity extends Base_SwipeBackActivity implements View.OnClickListener, View.OnTouchListener{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_story)
    TextView tvStory;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.et_story)
    EditText etStory;
    @BindView(R.id.tv_story_hint)
    TextView tvStoryHint;
    @BindView(R.id.view_line6)
    View viewLine6;
    @BindView(R.id.ll_info1)
    RelativeLayout llInfo1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.view_line61)
    View viewLine61;
    @BindView(R.id.tv_rongyu)
    TextView tvRongyu;
    @BindView(R.id.view_line7)
    View viewLine7;
    @BindView(R.id.et_rongyu)
    EditText etRongyu;
    @BindView(R.id.tv_rongyu_hint)
    TextView tvRongyuHint;
    @BindView(R.id.view_line17)
    View viewLine17;
    @BindView(R.id.ll_info2)
    RelativeLayout llInfo2;
    @BindView(R.id.view_line9)
    View viewLine9;
    @BindView(R.id.view_line62)
    View viewLine62;
    @BindView(R.id.tv_pingjia)
    TextView tvPingjia;
    @BindView(R.id.view_line01)
    View viewLine01;
    @BindView(R.id.et_pingjia)
    EditText etPingjia;
    @BindView(R.id.tv_pingjia_hint)
    TextView tvPingjiaHint;
    @BindView(R.id.view_line18)
    View viewLine18;
    @BindView(R.id.ll_info3)
    RelativeLayout llInfo3;
    @BindView(R.id.view_line02)
    View viewLine02;
    @BindView(R.id.view_line63)
    View viewLine63;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.view_line03)
    View viewLine03;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_remark_hint)
    TextView tvRemarkHint;
    @BindView(R.id.view_line19)
    View viewLine19;
    @BindView(R.id.ll_info4)
    RelativeLayout llInfo4;
    @BindView(R.id.view_line04)
    View viewLine04;
    @BindView(R.id.btn_next)
    Button btnNext;
    private MyDialog myDialog=null;
    /**
     * Taken from mApplication in initView. It holds the stored user, the draft teacher object, the
     * token and the session id that the submit methods read.
     */
    protected SharePreferenceUtil spUtil;
    private String fromPage="";//从哪儿跳过来的页面
    /**
     * Read once in initView and sent as the token header on both requests. A new token saved by a
     * response goes into spUtil, not into this field.
     */
    private String X_API_KEY;//token参数

    //页面的名字
    private final String mPageName="MEndorsement_Activity";
    //修改时提交的状态
    String formState="";
    /**
     * Inflates the layout and binds the views. It then adds this activity to the shared
     * renzhengActivity list, so a successful sign-up can finish it together with the other
     * activities in that list; onDestroy removes it again.
     */
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_endorsement);
        ButterKnife.bind(this);
        SharePreferenceUtil.renzhengActivity.add(this);
    }

    @Override
    public void initView() {
        myDialog=new MyDialog(this, R.style.FullHeightDialog);
        spUtil=mApplication.getSpUtil();
        X_API_KEY=spUtil.getOneyKey();
        // These touch listeners let each multi-line field scroll its own text inside the outer
        // scrolling parent; see onTouch.
        etStory.setOnTouchListener(this);
        etPingjia.setOnTouchListener(this);
        etRemark.setOnTouchListener(this);
        etRongyu.setOnTouchListener(this);
        // Only the exact string compared below selects sign-up mode, with subtitle as the submit
        // control. Any other value selects edit mode, which shows btnNext and prefills the fields
        // from the stored user.
        fromPage=getIntent().getStringExtra("fromPage");
        if(fromPage.equals("Authentication ")){//报名
            subtitle.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
        }else {//修改
            subtitle.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            initData();
        }
    }

    //修改时设置数据
    User teacher=null;
    /**
     * Does nothing when no user is stored. formState becomes 1 only when the stored form state is
     * 2. updateTeacher sends formState only when it is non-empty, so a user in any other state is
     * updated without that parameter. Null or empty stored texts leave the corresponding field as
     * inflated.
     */
    private void initData(){
        teacher=spUtil.getUser();
        if(teacher!=null){
            if(teacher.getFormState().equals("2")){
                formState="1";
            }else{
                formState="";
            }
            //达人之路
            if (teacher.getTakingExperience()!=null&&!teacher.getTakingExperience().equals("")) {
                etStory.setText(teacher.getTakingExperience());
            }
            //荣誉方面
            if (teacher.getKudos()!=null&&!teacher.getKudos().equals("")) {
                etRongyu.setText(teacher.getKudos());
            }
            //自我评价
            if (teacher.getSelfAppraise()!=null&&!teacher.getSelfAppraise().equals("")) {
                etPingjia.setText(teacher.getSelfAppraise());
            }
            //备注
            if (teacher.getRemark()!=null&&!teacher.getRemark().equals("")) {
                etRemark.setText(teacher.getRemark());
            }
        }
    }

    //处理ScrollView中嵌套EditText
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a field can still scroll its own content, the parent is told not to intercept
        // touches, so a drag moves the text instead of the page. On ACTION_UP interception is
        // allowed again, so the parent handles the next gesture normally.
        if (v.getId() == R.id.et_story && canVerticalScroll(etStory)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            //继续传递该事件
            if(event.getAction() == MotionEvent.ACTION_UP){
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // Same pattern for the other three fields; at most one block matches a given view because
        // each checks a different id.
        if (v.getId() == R.id.et_rongyu && canVerticalScroll(etRongyu)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            //继续传递该事件
            if(event.getAction() == MotionEvent.ACTION_UP){
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        if (v.getId() == R.id.et_pingjia && canVerticalScroll(etPingjia)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            //继续传递该事件
            if(event.getAction() == MotionEvent.ACTION_UP){
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        if (v.getId() == R.id.et_remark && canVerticalScroll(etRemark)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            //继续传递该事件
            if(event.getAction() == MotionEvent.ACTION_UP){
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still receives it for its
        // own scrolling, focus and caret placement.
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     * @param editText 须要判断的EditText
     * @return true：能够滚动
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

        // scrollDifference is how much taller the text is than the visible area; for example,
        // layout height 600 and visible height 400 give 200. Zero means the text fits exactly and
        // there is nothing to scroll.
        if(scrollDifference == 0) {
            return false;
        }

        // True when the field is already scrolled down or has not yet reached the bottom. With a
        // difference of 200, scrollY 0 gives 0 < 199, so true, and scrollY 150 is above 0, also
        // true. If the text is shorter than the box the difference is negative, e.g. -100, and
        // scrollY 0 gives 0 < -101, so false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * All four fields share the limit 500, and it appears twice per field: as the watcher argument
     * and in the initial counter text. Changing the limit means changing both.
     */
    @Override
    public void initLinstener() {
        // The caret moves to the end of any prefilled text before the watcher is attached. The
        // counter is also set directly because the watcher only updates it on later edits; 37
        // prefilled characters show 37/500.
        etStory.setSelection(etStory.getText().toString().length());
        etStory.addTextChangedListener(new MaxLengthWatcher(500,etStory,tvStoryHint));
        tvStoryHint.setText(etStory.getText().length()+"/"+500);

        // 设置输入字符的位置坐标
        etRongyu.setSelection(etRongyu.getText().toString().length());
        // 监听内容输入个数
        etRongyu.addTextChangedListener(new MaxLengthWatcher(500,etRongyu,tvRongyuHint));
        // 初始化设置
        tvRongyuHint.setText(etRongyu.getText().length() + "/" + 500);

        // 设置输入字符的位置坐标
        etPingjia.setSelection(etPingjia.getText().toString().length());
        // 监听内容输入个数
        etPingjia.addTextChangedListener(new MaxLengthWatcher(500,etPingjia,tvPingjiaHint));
        // 初始化设置
        tvPingjiaHint.setText(etPingjia.getText().length() + "/" + 500);

        // 设置输入字符的位置坐标
        etRemark.setSelection(etRemark.getText().toString().length());
        // 监听内容输入个数
        etRemark.addTextChangedListener(new MaxLengthWatcher(500,etRemark,tvRemarkHint));
        // 初始化设置
        tvRemarkHint.setText(etRemark.getText().length() + "/" + 500);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.subtitle, R.id.btn_next})
    public void onClick(View view) {
        // Reached through the binder's debouncing listeners for these three ids; only the branch
        // for the tapped view runs.
        switch (view.getId()) {
            case R.id.iv_back://返回
                AnimFinsh();
                break;
            case R.id.subtitle://提交报名
                // Submission proceeds only when isFastDoubleClick() returns true and the
                // self-appraisal field is filled. setTeacherInfo must run before teacherRegister,
                // because the request reads the texts back from the stored teacher object, not
                // from the fields.
                if(isFastDoubleClick()){
                    if(checkInfo()){
                        setTeacherInfo();
                        teacherRegister();
                    }
                }
                break;
            case R.id.btn_next://完成
                // Edit mode uses the same order, then counts a Umeng event. The event is recorded
                // as soon as the request is started, before any response arrives.
                if(isFastDoubleClick()){
                    if(checkInfo()){
                        setTeacherInfo();
                        updateTeacher();
                        MobclickAgent.onEvent(mContext, "modify","为我代言确认修改按钮");
                    }
                }
                break;
        }
    }

    /**
     * 设置需要传递的参数变量
     */
    private void setTeacherInfo(){
        // 达人之路
        String takingExperience= etStory.getText().toString().trim();
        // 荣誉方面
        String kudos=etRongyu.getText().toString().trim();
        // 自我评价
        String selfAppraise=etPingjia.getText().toString().trim();
        // 备注
        String remark= etRemark.getText().toString().trim();

        // The stored teacher object may already carry other profile data. Only the four text
        // fields are overwritten, and the object is written back. A null result is replaced by a
        // fresh User so the texts can still be stored.
        User teacher = spUtil.getTeacher();
        if(teacher==null||teacher.equals("")){
            teacher=new User();
        }
        teacher.setTakingExperience(takingExperience);
        teacher.setKudos(kudos);
        teacher.setSelfAppraise(selfAppraise);
        teacher.setRemark(remark);
        spUtil.setTeacher(teacher);
    }

    /**
     * 检查自我评价是否已填写
     * @return true：已填写*/
    private boolean checkInfo(){

        boolean flag=false;
        // Only the self-appraisal field is required; the other three may be left empty.
        // Whitespace-only input counts as empty because of trim.
        if(etPingjia.getText().toString().trim().equals("")){
            CustomToast.ImageToast(this,"自我评价不能为空",Toast.LENGTH_SHORT);
        }else {
            flag=true;
        }
        return flag;
    }

    /**
     *修改讲师
     * */
    private void updateTeacher(){
        // The session id is read at call time, while the token header comes from X_API_KEY.
        // Without a network only a toast is shown and nothing is sent.
        String sessionId = spUtil.getSessionId();
        if(NetUtil.hasNetwork(mContext)){
            // The four texts come from the stored teacher written by setTeacherInfo, while the id
            // comes from the stored user, so both objects must exist in spUtil.
            Map<String,String> params = new HashMap<>();
            // 达人之路
            params.put("takingExperience", spUtil.getTeacher().getTakingExperience());
            // 荣誉方面
            params.put("kudos",spUtil.getTeacher().getKudos());
            // 自我评价
            params.put("selfAppraise",spUtil.getTeacher().getSelfAppraise());
            //备注
            params.put("remark",spUtil.getTeacher().getRemark());
            //讲师id
            params.put("id",spUtil.getUser().getId());

            if(!formState.equals("")){
                params.put("formState", formState);
            }
            // The post is asynchronous and the callbacks below run later; loginWay is sent as 2
            // here and in teacherRegister.
            OkHttpUtils.post().url(HttpConstant.UPDATE_FACULTY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid",sessionId)
                    .addHeader("loginWay","2")
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network or HTTP failure the exception is logged and a generic hint is
                    // shown; the screen stays open so the user can submit again.
                    Logger.i("e"+e.getMessage());
                    CustomToast.ImageToast(mContext,mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    // An empty body gives a toast. A body not starting with { is reported as a bad
                    // reply. Otherwise the body is parsed as JSON, and its result flag decides
                    // between the success and failure branches.
                    if(response.length()>0){
                        Logger.i("renzheng=" + response.length());
                        try {
                            if(response.toString().substring(0,1).equals("{")){
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if(jsonObj.getBoolean("result")){
                                    // Token and session id are replaced only when the reply
                                    // carries non-empty values, so a reply without them keeps the
                                    // stored ones.
                                    String token = jsonObj.getString("token");
                                    if (token!=null&&!token.equals("")) {
                                        spUtil.setOneyKey(token);
                                    }
                                    String sessin = jsonObj.getString("sessionid");
                                    if (sessin!=null&&!sessin.equals("")) {
                                        spUtil.setSessionId(sessin);
                                    }
                                    //刷新主页数据
                                    EventBus.getDefault().postSticky(new HomeEvent(2));
                                    //刷新个人信息界面
                                    EventBus.getDefault().post(new UserInfoEvent(1));
                                    CustomToast.ImageToast(mContext,jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                    mContext.finish();
                                }else {
                                    CustomToast.ImageToast(mContext,jsonObj.getString("message"), Toast.LENGTH_LONG);
                                    // The code arrives as a string. 401, 402 and 403 open the
                                    // login screen and close this one, while other codes only show
                                    // the message. A non-numeric code makes Integer.valueOf throw,
                                    // which the catch below turns into a toast.
                                    String codeT = jsonObj.getString("code");
                                    if (codeT!=null&&!codeT.equals("")) {
                                        int code=Integer.valueOf(codeT);
                                        if(code==403||code==402||code==401){
                                            Intent intent = new Intent(mContext,MLogin_Activity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            }else{
                                CustomToast.ImageToast(mContext,"返回数据出错，请重试", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            // Any parse or conversion failure ends here, and the exception's
                            // message is shown as the toast text.
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext,e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }else{
                        CustomToast.ImageToast(mContext,"请求无结果", Toast.LENGTH_SHORT);
                    }
                }
            });
        }else{
            CustomToast.ImageToast(mContext,mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * 我要代言的入口
     *
     */
    private void teacherRegister(){
        // Sends the full profile held in the stored teacher object together with the four texts
        // from this screen. Unlike updateTeacher, formState is always sent as 1.
        String sessionId = spUtil.getSessionId();
        if(NetUtil.hasNetwork(mContext)){
            Map<String,String> params = new HashMap<>();
            // 讲师类型
            params.put("facultyType", spUtil.getTeacher().getFacultyType());
            // 讲师名字
            params.put("facultyName", spUtil.getTeacher().getFacultyName());
            // 讲师性别
            params.put("sex", spUtil.getTeacher().getSex()+"");
            // 出生日期
            params.put("birthday", spUtil.getTeacher().getBirthday());
            //居住地
            params.put("residencePlace", spUtil.getTeacher().getResidencePlace());
            // 常住地址
            params.put("facultyPermanentAddress", spUtil.getTeacher().getFacultyPermanentAddress());
            //QQ号码
            params.put("qq", spUtil.getTeacher().getQq());
            // 紧急联系人
            params.put("emergencyContact",spUtil.getTeacher().getEmergencyContact());
            // 紧急联系人电话
            params.put("emergencyContactPhone", spUtil.getTeacher().getEmergencyContactPhone());
            // 学历信息
            params.put("schoolQualifications", spUtil.getTeacher().getSchoolQualifications());
            // 报名渠道
            params.put("registrationWay", spUtil.getTeacher().getRegistrationWay());
            // 学院
            params.put("college", spUtil.getTeacher().getCollege());
            // 专业
            params.put("professional", spUtil.getTeacher().getProfessional());

            // facultyType 0 adds the education block, and within it grade and schoolYear are added
            // only when schoolQualifications is not 2. Other faculty types send none of these
            // keys.
            if(spUtil.getTeacher().getFacultyType().equals("0")){
                // 校区
                params.put("facultyCampus", spUtil.getTeacher().getFacultyCampus());
                // 中学
                params.put("middleSchool", spUtil.getTeacher().getMiddleSchool());
                // 年级
                params.put("middleGrade", spUtil.getTeacher().getMiddleGrade());
                // 大学
                params.put("university", spUtil.getTeacher().getUniversity());
                // 大学专业
                params.put("universityMajor", spUtil.getTeacher().getUniversityMajor());
                // 硕士
                params.put("universityMaster", spUtil.getTeacher().getUniversityMaster());
                // 硕士专业
                params.put("masterMaijor", spUtil.getTeacher().getMasterMaijor());
                // 博士
                params.put("universityDoctor", spUtil.getTeacher().getUniversityDoctor());
                // 博士专业
                params.put("doctorMaijor", spUtil.getTeacher().getDoctorMaijor());
                // 讲师证书
                params.put("facultyCertificate", spUtil.getTeacher().getFacultyCertificate());
                if(!spUtil.getTeacher().getSchoolQualifications().equals("2")){
                    // 年级
                    params.put("grade", spUtil.getTeacher().getGrade());
                    // 学年
                    params.put("schoolYear", spUtil.getTeacher().getSchoolYear());
                }
            }

            // 特长和爱好
            params.put("faculty_self_class", spUtil.getTeacher().getFacultySelfClass());
            // 空闲时间
            params.put("spareTime", spUtil.getTeacher().getSpareTime());
            // 达人之路
            params.put("takingExperience", spUtil.getTeacher().getTakingExperience());
            // 荣誉方面
            params.put("kudos",spUtil.getTeacher().getKudos());
            // 自我评价
            params.put("selfAppraise",spUtil.getTeacher().getSelfAppraise());
            //备注
            params.put("remark",spUtil.getTeacher().getRemark());
            // (1:报名)
            params.put("formState","1");
            //讲师id
            params.put("id",spUtil.getUser().getId());
            // Same endpoint, headers and failure handling as updateTeacher; only the success
            // branch differs.
            OkHttpUtils.post().url(HttpConstant.UPDATE_FACULTY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid",sessionId)
                    .addHeader("loginWay","2")
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.i("e"+e.getMessage());
                    CustomToast.ImageToast(mContext,getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    if(response.length()>0){
                        Logger.i("renzheng=" + response.length());
                        try {
                            if(response.toString().substring(0,1).equals("{")){
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if(jsonObj.getBoolean("result")){
                                    String token = jsonObj.getString("token");
                                    if (token!=null&&!token.equals("")) {
                                        spUtil.setOneyKey(token);
                                    }
                                    String sessin = jsonObj.getString("sessionid");
                                    if (sessin!=null&&!sessin.equals("")) {
                                        spUtil.setSessionId(sessin);
                                    }
                                    CustomToast.ImageToast(MEndorsement_Activity.this,jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                    //刷新主页数据
                                    EventBus.getDefault().postSticky(new HomeEvent(2));
                                    //将相关的activity关闭
                                    for(int i=0;i<SharePreferenceUtil.renzhengActivity.size();i++){
                                        // Finishes every activity registered in renzhengActivity,
                                        // which includes this one because loadLayout added it;
                                        // null entries are skipped.
                                        if(SharePreferenceUtil.renzhengActivity.get(i)!=null){
                                            SharePreferenceUtil.renzhengActivity.get(i).finish();
                                            SharePreferenceUtil.renzhengActivity.get(i).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                        }
                                    }
                                    // After a successful sign-up, a stored user whose alipay
                                    // account is null or empty is sent on to
                                    // MUpload_ZhiFuBao_Activity. In every case this screen
                                    // finishes afterwards.
                                    User teacher=spUtil.getUser();
                                    if(teacher!=null){
                                        if(teacher.getAlipayAccount()==null){
                                            Intent intent = new Intent (MEndorsement_Activity.this,MUpload_ZhiFuBao_Activity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                            mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                        }else if(teacher.getAlipayAccount().equals("")){
                                            Intent intent = new Intent (MEndorsement_Activity.this,MUpload_ZhiFuBao_Activity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                            mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                        }
                                    }
                                    finish();
                                }else {
                                    CustomToast.ImageToast(mContext,jsonObj.getString("message"), Toast.LENGTH_LONG);
                                    // Same code handling as in updateTeacher: 401, 402 and 403 go
                                    // to login, and a non-numeric code is caught below.
                                    String codeT = jsonObj.getString("code");
                                    if (codeT!=null&&!codeT.equals("")) {
                                        int code=Integer.valueOf(codeT);
                                        if(code==403||code==402||code==401){
                                            Intent intent = new Intent(mContext,MLogin_Activity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            }else{
                                CustomToast.ImageToast(mContext,"返回数据出错，请重试", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext,e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }else{
                        CustomToast.ImageToast(mContext,"请求无结果", Toast.LENGTH_SHORT);
                    }
                }
            });

        }else{
            CustomToast.ImageToast(mContext,mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    //限制输入长度并显示已输入字数
    class MaxLengthWatcher implements TextWatcher {
        /**
         * One watcher per field; the limit, the watched EditText and the counter view are fixed at
         * construction.
         */
        private int maxLen = 0;
        private EditText editText = null;
        private TextView textHint=null;

        public MaxLengthWatcher(int maxLen, EditText editText,TextView tvHint) {
            this.maxLen = maxLen;
            this.editText = editText;
            this.textHint=tvHint;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the whole current text, not the changed span, so the counter always shows the
            // full length. Above maxLen the text is cut to its first maxLen characters and the
            // caret moved to the end. Pasting 30 characters into 490 gives 520, which shows
            // 500/500 and keeps characters 0 to 499. The setText call re-enters this method, which
            // then finds len equal to maxLen and only refreshes the counter, so it does not loop.
            try {
                Editable editable = editText.getText();
                int len = editable.length();
                textHint.setText(len+"/"+maxLen);
                if (len > maxLen) {
                    len=maxLen;
                    textHint.setText(len+"/"+maxLen);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, len);
                    editText.setText(newStr);
                    Selection.setSelection(editText.getText(), len);
                }
            } catch (Exception e) {
                // Failures are only printed; the field keeps whatever text it had at that moment.
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * 页面可见
     */
    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause under the same mPageName, so Umeng sees a matching
        // start and end for each visible period of this page.
        super.onResume();
        // 友盟页面可见流程的统计
        MobclickAgent.onPageStart(mPageName);
    }

    /**
     * 页面不可见
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the renzhengActivity list that loadLayout added this screen to.
        SharePreferenceUtil.renzhengActivity.remove(this);
    }

}
