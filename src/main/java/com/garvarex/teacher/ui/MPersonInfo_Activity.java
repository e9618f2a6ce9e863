/*
 * Shows a teacher's personal-details form and handles two modes, chosen by the fromPage extra. In
 * the authentication mode the blank form is validated, saved into the locally stored teacher
 * record, and the user moves on to the learning-experience page. In any other mode the fields are
 * prefilled from the stored user, and after validation and the same local save, the record is
 * posted to the server. Two pairs of check boxes act as single choices and write the shared sex
 * and facultyType strings that checkInfo and setTeacherInfo read. A popup with a wheel picker,
 * built once, fills in the birthday.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.event.MyEvent;
import com.garvarex.teacher.event.UserInfoEvent;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.PopupWindowUtil;
import com.garvarex.teacher.view.wheel.WheelMain;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息界面
 */
public class MPersonInfo_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    /**
     * Page name reported to MobclickAgent in onResume and onPause; both calls use this same value
     * so the page start and end pair up.
     */
    private final String mPageName = "MPersonInfo_Activity";
    @BindView(R.id.et_jz_tag1)
    EditText etName;
    @BindView(R.id.check_box0)
    CheckBox checkBox0;
    @BindView(R.id.check_box1)
    CheckBox checkBox1;
    @BindView(R.id.et_birthday)
    TextView etBirthday;
    @BindView(R.id.et_tv_native_place)
    EditText etTvNativePlace;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_xiaoqu)
    EditText et_xiaoqu;
    @BindView(R.id.et_lianxiren)
    EditText etLianXiRen;
    @BindView(R.id.et_lianxiren_phone)
    EditText etLianXiRenPhone;

    @BindView(R.id.check_box3)
    CheckBox checkBox3;
    @BindView(R.id.check_box4)
    CheckBox checkBox4;


    /**
     * Stored user loaded by initData; stays null in the authentication mode because initData is
     * not called there.
     */
    User teacher = null;
    /**
     * Selected sex as a string: "0" or "1", or "" when neither box is checked. setTeacherInfo
     * parses it with Integer.valueOf, which is why checkInfo rejects the empty value first.
     */
    String sex = "0";
    /**
     * Birthday text, set either from the stored user in initData or from the picker when the user
     * confirms.
     */
    String birthday = "";
    protected SharePreferenceUtil spUtil;
    /**
     * Token read from storage in initView and sent as the token header in updateTeacher.
     */
    private String X_API_KEY;
    /**
     * Birthday popup, created on the first call to popupBirthday and reused by every later call.
     */
    private PopupWindow popupwindowPro;

    WheelMain wheelMain;
    View viewTime = null;
    /**
     * Starting position for the wheel picker. initData overwrites these from a stored birthday
     * before the popup is first built.
     */
    int year = 1990;
    int month = 0;
    int day = 1;
    /**
     * Set to "1" only when the stored user's form state is "2"; it is added to the update request
     * only when it is not empty.
     */
    String formState = "";
    private String fromPage = "";
    /**
     * Registration type: "0" or "1", or "" when neither type box is checked. The default "0"
     * stands until initData or a check box changes it.
     */
    String facultyType = "0";

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_person_info);
        // Binding has to follow setContentView, so that the generated binder finds every required
        // id in the inflated layout.
        ButterKnife.bind(this);
        // Adds this instance to the shared SharePreferenceUtil.renzhengActivity collection, so
        // code that walks that collection can reach this page; onDestroy takes it out again.
        SharePreferenceUtil.renzhengActivity.add(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharePreferenceUtil.renzhengActivity.remove(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("个人信息", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(this);

        etBirthday.setOnClickListener(this);
        // fromPage chooses the mode. Only the exact string with its trailing space selects the
        // authentication flow; any other value is treated as editing, which prefills the form.
        fromPage = getIntent().getStringExtra("fromPage");
        if (fromPage.equals("Authentication ")) {
            btnNext.setText(mContext.getResources().getString(R.string.next));
        } else {//修改个人信息
            btnNext.setText(mContext.getResources().getString(R.string.conform));
            initData();
        }

    }

    /**
     * Fills the form from spUtil.getUser(). It also copies the stored birthday, sex and type into
     * the fields that the picker and the check-box listeners use. Text fields are only set when
     * the stored value is non-empty, so the layout's own content remains otherwise.
     */
    private void initData() {
        teacher = spUtil.getUser();
        if (teacher != null) {
            if (teacher.getFormState().equals("2")) {
                formState = "1";
            } else {
                formState = "";
            }

            if (teacher.getFacultyName() != null && !teacher.getFacultyName().equals("")) {
                etName.setText(teacher.getFacultyName());
            }
            if (teacher.getBirthday() != null && !teacher.getBirthday().equals("")) {
                etBirthday.setText(teacher.getBirthday());
                birthday = teacher.getBirthday();
                // Splits on hyphens and uses the first three parts. For example, "1985-07-23"
                // gives year 1985, month 7 and then 6 after the decrement, and day 23; these
                // values seed the wheel picker when the popup is first built.
                String[] temp = birthday.split("-");
                year = Integer.valueOf(temp[0]);
                month = Integer.valueOf(temp[1]);
                day = Integer.valueOf(temp[2]);
                month = month - 1;
            }
            if (teacher.getResidencePlace() != null && !teacher.getResidencePlace().equals("")) {
                etTvNativePlace.setText(teacher.getResidencePlace());
            }
            if (!teacher.getFacultyPermanentAddress().equals("")) {
                et_xiaoqu.setText(teacher.getFacultyPermanentAddress());
            }
            if (teacher.getQq() != null && !teacher.getQq().equals("")) {
                etQq.setText(teacher.getQq());
            }
            // Any stored sex other than 0 selects the second box and sets sex to "1".
            if (teacher.getSex() == 0) {
                sex = "0";
                checkBox0.setChecked(true);
                checkBox1.setChecked(false);
            } else {
                sex = "1";
                checkBox0.setChecked(false);
                checkBox1.setChecked(true);
            }


            // An empty stored type leaves facultyType at its default "0" and does not touch the
            // type boxes. Any non-empty value other than "0" checks the second box.
            if (!teacher.getFacultyType().equals("")) {
                facultyType = teacher.getFacultyType();
                if (teacher.getFacultyType().equals("0")) {
                    checkBox3.setChecked(true);
                    checkBox4.setChecked(false);

                } else {
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(true);
                }
            }

            if (!teacher.getEmergencyContact().equals("")) {
                etLianXiRen.setText(teacher.getEmergencyContact());
            }
            if (!teacher.getEmergencyContactPhone().equals("")) {
                etLianXiRenPhone.setText(teacher.getEmergencyContactPhone());
            }

        }
    }

    /**
     * Makes checkBox0/checkBox1 and checkBox3/checkBox4 behave as pairs in which at most one box
     * is checked. Checking a box sets its value and unchecks its partner. The partner's own
     * listener then fires with isChecked false, finds the first box checked, and writes the same
     * value again. Unchecking a box falls back to the partner's value, or to "" when both are
     * clear.
     */
    @Override
    public void initLinstener() {

        checkBox0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with checkBox1 checked, ticking checkBox0 sets sex to "0" and clears
                // checkBox1. checkBox1's listener then finds checkBox0 checked and keeps sex at
                // "0".
                if (isChecked) {
                    MPersonInfo_Activity.this.sex = "0";
                    checkBox1.setChecked(false);
                } else {
                    if (checkBox1.isChecked()) {
                        MPersonInfo_Activity.this.sex = "1";
                    } else {
                        // With both sex boxes clear, the empty value makes checkInfo refuse the
                        // form.
                        MPersonInfo_Activity.this.sex = "";
                    }
                }

            }
        });
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MPersonInfo_Activity.this.sex = "1";
                    checkBox0.setChecked(false);
                } else {
                    if (checkBox0.isChecked()) {
                        MPersonInfo_Activity.this.sex = "0";
                    } else {
                        MPersonInfo_Activity.this.sex = "";
                    }

                }

            }
        });

        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MPersonInfo_Activity.this.facultyType = "0";
                    checkBox4.setChecked(false);
                } else {
                    if (checkBox4.isChecked()) {
                        MPersonInfo_Activity.this.facultyType = "1";
                    } else {
                        // With both type boxes clear, checkInfo reports the missing registration
                        // type before any other field.
                        MPersonInfo_Activity.this.facultyType = "";
                    }

                }
            }
        });

        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MPersonInfo_Activity.this.facultyType = "1";
                    checkBox3.setChecked(false);
                } else {
                    if (checkBox3.isChecked()) {
                        MPersonInfo_Activity.this.facultyType = "0";
                    } else {
                        MPersonInfo_Activity.this.facultyType = "";
                    }

                }
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:// 跳转到学习经历界面
                if (isFastDoubleClick()) {
                    if (checkInfo()) {
                        // setTeacherInfo runs before either branch. updateTeacher reads every
                        // submitted value back from spUtil.getTeacher(), so it sends what was just
                        // saved here.
                        setTeacherInfo();
                        if (fromPage.equals("Authentication ")) {
                            Intent intent = new Intent(this,
                                    MLearning_Experience_Activity.class);
                            // Passes the same fromPage marker, trailing space included, and the
                            // chosen type on to the next page. FLAG_ACTIVITY_SINGLE_TOP reuses
                            // that page if it is already at the top of the stack.
                            intent.putExtra("fromPage", "Authentication ");
                            intent.putExtra("facultyType", facultyType);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            MobclickAgent.onEvent(mContext, "modify", "个人信息确认修改按钮");
                            updateTeacher();
                        }
                    }
                }
                break;
            case R.id.et_birthday:
                softinput(etName, 0);
                // The popup is shown over etBirthday, and the chosen date is written back into it
                // on confirm.
                popupBirthday(etBirthday);
                break;
            default:
                break;
        }
    }

    /**
     * 校验表单，必填项为空时提示
     */
    public boolean checkInfo() {
        // Checks run in a fixed order and show a toast only for the first missing value, so the
        // user sees one message at a time. The QQ field is the only text field that is not
        // required. Type and sex are checked through the strings the check boxes set; the other
        // fields are checked through trimmed text, so input made only of whitespace counts as
        // empty.
        boolean result = false;
        String name = etName.getText().toString().trim();//姓名
        // This local shadows the birthday field, so validation uses the displayed text rather than
        // the stored field.
        String birthday = etBirthday.getText().toString().trim();//生日
        String nativePlace = etTvNativePlace.getText().toString().trim();//籍贯
        String xiaoQu = et_xiaoqu.getText().toString().trim();//常住地址
        String lianxiren = etLianXiRen.getText().toString().trim();//紧急联系人
        String phone = etLianXiRenPhone.getText().toString().trim();//紧急联系人电话

        if (facultyType.equals("")) {
            CustomToast.ImageToast(this, "注册类型不能为空", Toast.LENGTH_SHORT);

        } else if (name.equals("")) {
            CustomToast.ImageToast(this, "姓名不能为空", Toast.LENGTH_SHORT);
        } else if (sex.equals("")) {
            CustomToast.ImageToast(this, "性别不能为空", Toast.LENGTH_SHORT);
        } else if (birthday.equals("")) {
            CustomToast.ImageToast(this, "生日不能为空", Toast.LENGTH_SHORT);
        } else if (nativePlace.equals("")) {
            CustomToast.ImageToast(this, "籍贯不能为空", Toast.LENGTH_SHORT);
        } else if (xiaoQu.equals("")) {
            CustomToast.ImageToast(this, "常住地址不能为空", Toast.LENGTH_SHORT);
        } else if (lianxiren.equals("")) {
            CustomToast.ImageToast(this, "紧急联系人不能为空", Toast.LENGTH_SHORT);
        } else if (phone.equals("")) {
            CustomToast.ImageToast(this, "联系人电话不能为空", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 信息暂存
     */
    private void setTeacherInfo() {
        // Starts from the stored teacher record when there is one, so properties this page does
        // not set keep their stored values. The form's current values then overwrite the page's
        // own properties, and the record is saved back.
        User info = spUtil.getTeacher();
        if (info == null) {
            info = new User();
        }
        info.setFacultyType(facultyType);
        info.setFacultyName(etName.getText().toString().trim());
        // Relies on checkInfo having already rejected an empty sex, since Integer.valueOf("")
        // throws NumberFormatException.
        info.setSex(Integer.valueOf(sex));
        info.setBirthday(etBirthday.getText().toString().trim());
        info.setResidencePlace(etTvNativePlace.getText().toString().trim());
        info.setQq(etQq.getText().toString().trim());
        info.setFacultyPermanentAddress(et_xiaoqu.getText().toString().trim());
        info.setEmergencyContact(etLianXiRen.getText().toString().trim());
        info.setEmergencyContactPhone(etLianXiRenPhone.getText().toString().trim());
        spUtil.setTeacher(info);
    }

    /**
     * 更新老师个人信息
     */
    private void updateTeacher() {

        // Posts the saved teacher record to HttpConstant.UPDATE_FACULTY, with the stored token,
        // session id and a fixed loginWay value as headers. Without a network it only shows a
        // toast and sends nothing.
        String sessionId = spUtil.getSessionId();
        if (NetUtil.hasNetwork(mContext)) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("facultyName",
                    spUtil.getTeacher().getFacultyName());
            params.put("sex", "" + spUtil.getTeacher().getSex());
            params.put("facultyType", spUtil.getTeacher().getFacultyType());
            params.put("birthday", spUtil.getTeacher().getBirthday());
            params.put("residencePlace",
                    spUtil.getTeacher().getResidencePlace());
            params.put("facultyPermanentAddress", spUtil.getTeacher().getFacultyPermanentAddress());
            params.put("emergencyContact", spUtil.getTeacher().getEmergencyContact());
            params.put("emergencyContactPhone", spUtil.getTeacher().getEmergencyContactPhone());
            params.put("qq", spUtil.getTeacher().getQq());
            // The record id comes from the logged-in user, while every other parameter comes from
            // the saved teacher record.
            params.put("id", spUtil.getUser().getId());
            if (!formState.equals("")) {
                params.put("formState", formState);
            }
            OkHttpUtils.post()
                    .url(HttpConstant.UPDATE_FACULTY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i("e" + e.getMessage());
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("renzheng=", response.toString());
                                try {
                                    // Only a body that starts with "{" is parsed as a JSON object;
                                    // any other body gets the data-error toast.
                                    if (response.toString().substring(0, 1)
                                            .equals("{")) {
                                        final com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject
                                                .parseObject(response);
                                        // On success, a non-empty token or session id in the reply
                                        // replaces the stored one, so later requests send the new
                                        // values.
                                        if (jsonObj.getBoolean("result")) {
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // Notifies other screens through EventBus. MyEvent and
                                            // HomeEvent are posted sticky, so subscribers that
                                            // register later still receive the latest one, while
                                            // UserInfoEvent only reaches subscribers registered
                                            // now.
                                            EventBus.getDefault().postSticky(new MyEvent(1));
                                            EventBus.getDefault().post(new UserInfoEvent(1));
                                            EventBus.getDefault().postSticky(new HomeEvent(2));

                                            CustomToast.ImageToast(mContext,
                                                    jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                            mContext.finish();
                                        } else {
                                            CustomToast.ImageToast(mContext,
                                                    jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            // A code of 401, 402 or 403 opens the login page and
                                            // closes this one. A non-numeric code throws inside
                                            // the try, and its message is shown by the catch
                                            // toast.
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
        } else {// 没有网络
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * The window and wheel are built on the first call only, and the wheel is seeded with year,
     * month and day at that point. Later calls reuse the same window and picker without resetting
     * them.
     */
    private void popupBirthday(View v) {
        if (popupwindowPro == null) {
            // 利用layoutInflater获得View
            final View birthdayView = LayoutInflater.from(mContext)
                    .inflate(R.layout.popu_birthday, null);
            viewTime = birthdayView.findViewById(R.id.timePicker1);
            wheelMain = new WheelMain(viewTime, false);

            wheelMain.initDateTimePicker(year, month, day);

            birthdayView.findViewById(R.id.tv_fanhui)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupwindowPro.dismiss();

                        }
                    });
            birthdayView.findViewById(R.id.tv_confirm)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupwindowPro.dismiss();
                            // Confirming copies the picker's time into both the birthday field and
                            // the displayed text, which checkInfo and setTeacherInfo read. The
                            // back button only dismisses the popup.
                            birthday = wheelMain.getTime();
                            etBirthday.setText(birthday);
                        }
                    });

            popupwindowPro = PopupWindowUtil.getPopupWindow(
                    getApplicationContext(), birthdayView);

            popupwindowPro.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            // Returning true for an outside touch consumes it after dismissing, so that touch does
            // not go on to the view beneath. Other touches return false and are handled normally.
            popupwindowPro.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 点击弹窗外部时关闭
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupwindowPro.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // The update call and the animation style are applied on every show, before showAtLocation
        // centres the popup in the window that contains v.
        popupwindowPro.update();
        popupwindowPro.setAnimationStyle(R.style.PopupAnimation);

        popupwindowPro.showAtLocation(v, Gravity.CENTER, 0, 0);

    }
}
