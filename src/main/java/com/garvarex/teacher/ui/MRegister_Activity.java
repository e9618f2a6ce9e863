/*
 * Runs the phone-number registration screen. Sending a code checks the phone locally, asks the
 * server whether it may register, then requests an SMS code whose reply sets sessionId.
 * Registering posts phone, code and password with that sessionId and the stored token. Touch,
 * focus and text listeners only restyle rows and the send button and open the keyboard. On success
 * the token, session and user are saved through SharePreferenceUtil, listed login screens are
 * closed and MainTabActivity opens.
 */
package com.garvarex.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.MyCountTimer;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The bound view fields stay non-private because the ButterKnife binder assigns and clears them
 * directly; mApplication, mContext, isFastDoubleClick, AnimFinsh and startAnimActivity are used
 * here without being declared in this class.
 */
public class MRegister_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    //PageName，即页面的名称。
    private final String mPageName = "MRegister_Activity";
    /**
     * Action codes for softinput: OPENSOFTINPUT shows the keyboard and any other value hides it.
     */
    private final int OPENSOFTINPUT = 1;
    private final int CLOSESOFTINPUT = 0;
    InputMethodManager imm;
    @BindView(R.id.et_reg_phone)
    EditText et_reg_phone;
    @BindView(R.id.et_reg_code)
    EditText et_reg_code;
    @BindView(R.id.et_reg_pwd)
    EditText et_reg_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.btn_reg_send)
    TextView btn_reg_send;
    @BindView(R.id.ll_info01)
    RelativeLayout llInfo01;
    @BindView(R.id.ll_info03)
    RelativeLayout rlPwd;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.img_see)
    ImageView imgSee;
    /**
     * True while the password is shown as plain text; it starts false to match the masking set in
     * initView.
     */
    private boolean isSee = false;
    /**
     * Set from the SEND_CODE reply and sent as the sessionid header on registration, so it stays
     * empty if no code was requested in this screen instance.
     */
    String sessionId = "";
    /**
     * Holds the running resend countdown, if any, so a later successful send can cancel it first.
     */
    MyCountTimer timeCount = null;
    // Token
    private String X_API_KEY;
    /**
     * Progress dialog shown in onClick before a request chain and dismissed in the request
     * callbacks.
     */
    private MyDialog myDialog=null;
    protected SharePreferenceUtil spUtil;
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, since the binder looks up required views in the
        // inflated layout and throws if one is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        // Read once here; userRegister sends this value as the token header, so a token stored
        // later reaches this screen only when initView runs again.
        X_API_KEY = spUtil.getOneyKey();
        myDialog=new MyDialog(this,R.style.FullHeightDialog);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("立即注册", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        // Masking starts on, matching isSee being false.
        et_reg_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());                          //隐藏密码
        SpannableString spannableString = new SpannableString(tvXieyi.getText().toString().trim());
        // Tints from index 5 to the end of the trimmed agreement text, so that text must have at
        // least five characters after trimming or setSpan rejects the range; e.g. a 12-character
        // text keeps indexes 0–4 default and tints 5–11.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_buttom_on)), 5, tvXieyi.getText().toString().trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXieyi.setText(spannableString);
    }

    @OnClick({R.id.btn_reg_send, R.id.btn_login, R.id.img_see, R.id.tv_xieyi})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_send://获取验证码
                // The send and register cases act only when isFastDoubleClick() returns true.
                if (isFastDoubleClick()) {
                    // The local phone check must pass before the dialog is shown; the server check
                    // then chains into getCodeFromServer.
                    if (checkPhone()) {
                        myDialog.dialogShow();
                        checkPhone(et_reg_phone.getText().toString().trim());
                    }
                }
                break;
            case R.id.btn_login://点击注册
                if (isFastDoubleClick()) {
                    if (checkPhone_Code()) {
                        myDialog.dialogShow();
                        // Register stays disabled until a userRegister callback or its offline
                        // branch enables it again, so one submission cannot overlap another.
                        btn_login.setEnabled(false);
                        userRegister(et_reg_phone.getText().toString().trim(), et_reg_code.getText().toString().trim(), et_reg_pwd.getText().toString().trim());
                    }
                }

                break;
            case R.id.img_see:
                // When isSee is true the text is visible, so this branch masks it again and swaps
                // the icon; the else branch shows plain text.
                if (isSee) {//显示密码
                    this.isSee = false;
                    et_reg_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    imgSee.setImageResource(R.mipmap.ic_see_see);
                } else {//隐藏密码
                    this.isSee = true;
                    et_reg_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    imgSee.setImageResource(R.mipmap.ic_see);
                }
                // Puts the cursor after the trimmed text once the transformation has changed.
                et_reg_pwd.setSelection(et_reg_pwd.getText().toString().trim().length());
                break;
            case R.id.tv_xieyi://同意协议跳转用登录页
                startAnimActivity(MLogin_Activity.class);
                break;

        }
    }

    /**
     * Checks phone, code and password in that order and toasts only the first failure, returning
     * false. It uses trimmed text and accepts an 11-character phone, a 4-character code and a 6–18
     * character password. For example, "abc12" (5 characters) fails and "abc123" (6) passes. Only
     * lengths are tested, not which characters are used.
     */
    public boolean checkPhone_Code() {
        boolean result = false;
        String phone = et_reg_phone.getText().toString().trim();//手机号
        String code = et_reg_code.getText().toString().trim();//验证码
        String pwd = et_reg_pwd.getText().toString().trim();//密码
        if (phone.equals("")) {
            CustomToast.ImageToast(this, "手机号不能为空", Toast.LENGTH_SHORT);
        } else if (!phone.equals("") && phone.length() != 11) {
            CustomToast.ImageToast(this, "手机号格式不正确", Toast.LENGTH_SHORT);
        } else if (code.equals("")) {
            CustomToast.ImageToast(this, "验证码不能为空", Toast.LENGTH_SHORT);
        } else if (!code.equals("") && code.length() != 4) {
            CustomToast.ImageToast(this, "验证码格式不正确", Toast.LENGTH_SHORT);
        } else if (pwd.equals("")) {
            CustomToast.ImageToast(this, "密码不能为空", Toast.LENGTH_SHORT);
        } else if (!pwd.equals("") && (pwd.length() < 6 || pwd.length() > 18)) {
            CustomToast.ImageToast(this, "密码长度是（6-18位数字、字母）", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same phone rules as checkPhone_Code, used before requesting a code, without looking at code
     * or password.
     */
    public boolean checkPhone() {
        boolean result = false;
        String phone = et_reg_phone.getText().toString().trim();//手机号
        if (phone.equals("")) {
            CustomToast.ImageToast(this, "手机号不能为空", Toast.LENGTH_SHORT);
        } else if (!phone.equals("") && phone.length() != 11) {
            CustomToast.ImageToast(this, "手机号格式不正确", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void initLinstener() {
        // Each touch listener returns false so the EditText still handles the touch itself after
        // the keyboard is requested.
        et_reg_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_reg_phone.setFocusableInTouchMode(true);
                softinput(et_reg_phone, OPENSOFTINPUT);
                return false;
            }
        });
        et_reg_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_reg_code.setFocusableInTouchMode(true);
                softinput(et_reg_code, OPENSOFTINPUT);
                return false;
            }
        });
        et_reg_pwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_reg_pwd.setFocusableInTouchMode(true);
                softinput(et_reg_pwd, OPENSOFTINPUT);
                return false;
            }
        });
        et_reg_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the row is grey when empty and styled when filled; on losing
                // focus only an empty row is reset to grey, and a filled row keeps its style.
                if (hasFocus) {
                    if (et_reg_phone.getText().toString().trim().isEmpty()) {
                        llInfo01.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    } else {
                        llInfo01.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                    }
                } else {
                    if (et_reg_phone.getText().toString().trim().isEmpty()) {
                        llInfo01.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    }
                }
            }
        });
        et_reg_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_reg_pwd.getText().toString().trim().isEmpty()) {
                        rlPwd.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    } else {
                        rlPwd.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                    }
                } else {
                    if (et_reg_pwd.getText().toString().trim().isEmpty()) {
                        rlPwd.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    }
                }
            }
        });
        et_reg_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_reg_code.getText().toString().trim().isEmpty()) {
                        rlCode.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    } else {
                        rlCode.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                    }
                } else {
                    if (et_reg_code.getText().toString().trim().isEmpty()) {
                        rlCode.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    }
                }
            }
        });

        et_reg_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    llInfo01.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    btn_reg_send.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    btn_reg_send.setTextColor(getResources().getColor(R.color.text_more_color));
                } else {
                    // Counts the untrimmed length, unlike checkPhone, which trims. The send button
                    // is highlighted only at exactly 11 characters, so 10 or 12 keep it grey.
                    if (s.length() == 11) {
                        btn_reg_send.setBackground(getResources().getDrawable(R.drawable.text_49c5db_shape));
                        btn_reg_send.setTextColor(getResources().getColor(R.color.text_white));
                    } else {
                        btn_reg_send.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                        btn_reg_send.setTextColor(getResources().getColor(R.color.text_more_color));
                    }
                    llInfo01.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                }
            }
        });
        et_reg_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password row follows its content: styled when non-empty, grey when empty;
                // the code watcher below does the same for rlCode.
                if (s.length() > 0) {
                    rlPwd.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                } else {
                    rlPwd.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                }
            }
        });
        et_reg_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    rlCode.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                } else {
                    rlCode.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                }
            }
        });
    }

    @Override
    public void softinput(EditText editText, int action) {
        // Showing needs the EditText itself, while hiding uses its window token.
        if (action == OPENSOFTINPUT) {
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);    //隐藏键盘
        }
    }

    /**
     * Asks CHECK_PHONE whether the number may be used. Only a JSON object reply with result true
     * goes on to getCodeFromServer. Errors, empty or non-object replies and no network end with a
     * toast.
     */
    private void checkPhone(final String phone) {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils.post().url(HttpConstant.CHECK_PHONE).addParams("phone", phone).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Dismissed here even when getCodeFromServer follows; that request runs
                    // without re-showing the dialog and dismisses it again in its own callbacks.
                    myDialog.dialogDismiss();
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            // Only replies whose first character is '{' are parsed; the length
                            // check above keeps substring from failing on an empty body, and a
                            // reply with leading whitespace or an array gets the data error toast.
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // fastjson's getBoolean returns a Boolean, so a reply without
                                // "result" throws when unboxed here and lands in the catch below
                                // with the generic data error toast.
                                if (jsonObj.getBoolean("result")) {
                                    // 获取验证码
                                    getCodeFromServer(phone);
                                } else {
                                    // 显示错误原因
                                    CustomToast.ImageToast(MRegister_Activity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, "数据异常请稍后再试", Toast.LENGTH_SHORT);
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
     * Requests the SMS code from SEND_CODE. The reply supplies sessionId, and on success the
     * resend countdown starts on btn_reg_send.
     */
    private void getCodeFromServer(final String phone) {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils.post().url(HttpConstant.SEND_CODE).addParams("phone", phone).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    myDialog.dialogDismiss();
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // Stored before the result check, so even a failed send can
                                // replace the sessionId later used for registration; a reply
                                // without one leaves it empty, never null.
                                sessionId = jsonObj.getString("sessionid") == null ? "" : jsonObj.getString("sessionid");
                                if (jsonObj.getBoolean("result")) {
                                    CustomToast.ImageToast(MRegister_Activity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                    btn_reg_send.setFocusable(false);
                                    // Any earlier countdown is cancelled first, so two timers
                                    // never update btn_reg_send at the same time; the new one is
                                    // built with 60 and the white text color for both color
                                    // arguments.
                                    if (timeCount != null) {
                                        timeCount.cancel();
                                    }
                                    timeCount = new MyCountTimer(mContext, btn_reg_send, getResources().getColor(R.color.text_white), getResources().getColor(R.color.text_white), 60);
                                    timeCount.start();
                                } else {
                                    CustomToast.ImageToast(MRegister_Activity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                } // 显示错误原因

                            } else {
                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, "数据异常请稍后再试", Toast.LENGTH_SHORT);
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
     * Posts the registration with the stored token and the sessionId from the code request as
     * headers, plus the fixed form fields. On a full success it saves the returned data and leaves
     * for MainTabActivity. Every outcome re-enables the register button and dismisses the dialog.
     */
    private void userRegister(String phone, String code, String pwd) {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.REGISTER)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay","2")
                    .addParams("phone", phone)
                    .addParams("yzm", code)
                    .addParams("password", pwd)
                    .addParams("formState", "0")// 来源
                    .addParams("registrationWay", "2")//注册方式
                    .addParams("responsiblePeople", "2")//注册角色
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Re-enabled first in each callback so the user can retry whatever the
                            // outcome.
                            btn_login.setEnabled(true);                              //  是否可以点击
                            myDialog.dialogDismiss();
                            Logger.i("dev:", e.getMessage());
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            btn_login.setEnabled(true);                              //  是否可以点击
                            myDialog.dialogDismiss();
                            if (response.length() > 0) {
                                Logger.i("regresponse=", response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            // Token and sessionid are stored only when present and
                                            // non-empty, and before the "obj" check. So a
                                            // successful reply lacking "obj" still stores them,
                                            // but shows the data error toast and stays on this
                                            // screen.
                                            String token = jsonObj.getString("token");// 获取Token
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");//得到服务器返回过来的
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            String data = jsonObj.getString("obj");
                                            if (data != null && !data.equals("")) {
                                                // The parsed User is saved and its id reported to
                                                // the analytics sign-in below, so a User without an
                                                // id reaches that call as well.
                                                User user = JSON.parseObject(data, User.class);
                                                spUtil.setUser(user);
                                                CustomToast.ImageToast(MRegister_Activity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                                /**
                                                 * 关闭登录界面
                                                 */
                                                for (int i = 0; i < SharePreferenceUtil.loginActivity.size(); i++) {
                                                    // Closes each non-null activity held in
                                                    // SharePreferenceUtil.loginActivity with a slide
                                                    // animation; the list itself is not cleared here.
                                                    if (SharePreferenceUtil.loginActivity.get(i) != null) {
                                                        SharePreferenceUtil.loginActivity.get(i).finish();
                                                        SharePreferenceUtil.loginActivity.get(i).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                                    }
                                                }
                                                //umeng
                                                MobclickAgent.onProfileSignIn(user.getId());
                                                // This screen finishes before MainTabActivity
                                                // starts; FLAG_ACTIVITY_SINGLE_TOP reuses an
                                                // instance already at the top of the task instead of
                                                // creating another.
                                                finish();
                                                Intent intent = new Intent(MRegister_Activity.this, MainTabActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                            } else {
                                                CustomToast.ImageToast(MRegister_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }

                                        } else {
                                            // 显示错误原因
                                            CustomToast.ImageToast(MRegister_Activity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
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
            // Offline, no callback will run, so the disabled button and shown dialog from onClick
            // are restored here.
            btn_login.setEnabled(true);                                   //  是否可以点击
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired on mPageName for the analytics page
        // tracking.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
