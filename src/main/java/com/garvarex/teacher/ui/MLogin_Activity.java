/*
 * Logs a user in with phone and password and keeps the result for the rest of the app. A tap on
 * the login button flows through checkPhone_Pwd for local checks, then userLogin posts to
 * HttpConstant.LOGINAPP with the stored token and session headers. Before the request the button
 * is disabled and the progress dialog is shown. Every path out of userLogin re-enables the button
 * and dismisses the dialog. A good response stores the token, session, user and phone through
 * spUtil, then this screen is replaced by MainTabActivity.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Login with phone and password. It is opened from the splash and welcome screens and after every
 * 401/402/403 answer. It registers itself in SharePreferenceUtil.loginActivity, so a successful
 * registration closes it. On success the token, session and user are stored as after registering,
 * and MainTabActivity opens.
 */
public class MLogin_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    private final String mPageName = "MLogin_Activity";
    /**
     * Passed to softinput as the mode that closes the keyboard before the request.
     */
    private final int CLOSESOFTINPUT = 0;
    EditText et_login_phone, et_login_pwd;
    RelativeLayout ll_info01, ll_info03;
    ImageView imgSee;
    Button btn_login;
    TextView tv_register, tv_forget_pwd;
    /**
     * Tracks whether the password is shown in plain text. img_see flips it.
     */
    private boolean isSee = false;
    /**
     * Read once in initView from the stored token and sent as the token header. A token saved by a
     * later response is not copied back into this field.
     */
    private String X_API_KEY;
    /**
     * Shown while a login request is pending. onDestroy dismisses it so it does not outlive the
     * screen.
     */
    private MyDialog myDialog = null;
    protected SharePreferenceUtil spUtil;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_login);
        // 把登录界面加入List，注册成功后关闭
        SharePreferenceUtil.loginActivity.add(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("登录", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        ll_info01 = (RelativeLayout) findViewById(R.id.ll_info01);
        ll_info03 = (RelativeLayout) findViewById(R.id.ll_info03);
        imgSee = (ImageView) findViewById(R.id.img_see);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        // The field starts hidden, matching isSee = false.
        et_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());    //隐藏密码
    }

    @Override
    public void initLinstener() {
        btn_login.setOnClickListener(this);
        imgSee.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        // Each field drives the border of its own container: phone to ll_info01, password to
        // ll_info03.
        et_login_phone.addTextChangedListener(new BorderWatcher(ll_info01));
        et_login_pwd.addTextChangedListener(new BorderWatcher(ll_info03));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                // Each action runs only when isFastDoubleClick returns true.
                if (isFastDoubleClick()) {
                    if (checkPhone_Pwd()) {
                        softinput(et_login_pwd, CLOSESOFTINPUT);
                        myDialog.dialogShow();
                        // Disabled so a second request cannot start while one is pending.
                        // userLogin re-enables it on every outcome.
                        btn_login.setEnabled(false);
                        // The trimmed values are sent, the same ones checkPhone_Pwd just checked.
                        userLogin(et_login_phone.getText().toString().trim(), et_login_pwd.getText().toString().trim());
                    }
                }
                break;
            case R.id.img_see:
                // Swapping the transformation method toggles between dots and plain text. The icon
                // is switched to match.
                if (isSee) {//隐藏密码
                    isSee = false;
                    et_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgSee.setImageResource(R.mipmap.ic_see_see);
                } else {//显示密码
                    isSee = true;
                    et_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgSee.setImageResource(R.mipmap.ic_see);
                }
                // Changing the transformation resets the cursor, so it is moved to the end. The
                // trimmed length never exceeds the real length, so the index stays valid.
                et_login_pwd.setSelection(et_login_pwd.getText().toString().trim().length());
                break;
            case R.id.tv_register://立即注册
                if (isFastDoubleClick()) {
                    // Registration closes this screen through SharePreferenceUtil.loginActivity
                    // when it succeeds.
                    startAnimActivity(MRegister_Activity.class);
                }
                break;
            case R.id.tv_forget_pwd://忘记密码
                if (isFastDoubleClick()) {
                    startAnimActivity(MForget_Pwd_Activity.class);
                }
                break;
        }
    }

    /**
     * Same rules and toasts as the register screen: an 11-character phone and a 6–18 character
     * password, both trimmed. Only the first failure is shown.
     */
    public boolean checkPhone_Pwd() {
        boolean result = false;
        String phone = et_login_phone.getText().toString().trim();//手机号
        String pwd = et_login_pwd.getText().toString().trim();//密码
        // The checks run in order and stop at the first failure. A blank 10-digit phone such as
        // "1380013800" fails on length before the password is looked at.
        if (phone.equals("")) {
            CustomToast.ImageToast(this, "手机号不能为空", 0);
        } else if (phone.length() != 11) {
            CustomToast.ImageToast(this, "手机号格式不正确", 0);
        } else if (pwd.equals("")) {
            CustomToast.ImageToast(this, "密码不能为空", 0);
        } else if (pwd.length() < 6 || pwd.length() > 18) {
            CustomToast.ImageToast(this, "密码长度是（6-18位数字、字母）", 0);
        } else {
            result = true;
        }
        return result;
    }

    private void userLogin(final String phone, String pwd) {
        // Without a network no request is made, and the button and dialog are reset at once in the
        // else branch.
        if (NetUtil.hasNetwork(mContext)) {
            // Sends the stored token and session as headers, with loginWay "2", beside the phone
            // and password form fields.
            OkHttpUtils
                    .post()
                    .url(HttpConstant.LOGINAPP)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("phone", phone)
                    .addParams("password", pwd)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Transport failures reset the UI and show only the generic exception
                            // hint. The cause goes to the log.
                            btn_login.setEnabled(true);
                            myDialog.dialogDismiss();
                            Logger.i("dev:", e.getMessage());
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            btn_login.setEnabled(true);
                            myDialog.dialogDismiss();
                            // An empty body is reported as no result. The substring below is
                            // reached only when the length is at least 1.
                            if (response.length() > 0) {
                                Logger.i("loginresponse=", response.toString());
                                try {
                                    // Anything not starting with "{" is treated as a bad reply
                                    // rather than parsed.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // A missing "result" key unboxes null and throws, which
                                        // lands in the catch below and toasts that exception's
                                        // message.
                                        if (jsonObj.getBoolean("result")) {
                                            // Only non-empty values replace the stored token and
                                            // session.
                                            String token = jsonObj.getString("token");// 获取Token
                                            // Example: a reply with "token":"" leaves the
                                            // previously stored token in place, while a non-empty
                                            // one overwrites it.
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            String data = jsonObj.getString("obj");
                                            // The user object is required for success. Without it
                                            // an error is shown, though the token and session
                                            // above may already have been saved.
                                            if (data != null && !data.equals("")) {
                                                User user = JSON.parseObject(data, User.class);
                                                // The stored user and the entered phone are what
                                                // later screens read, for example
                                                // Modify_Phone_Activity through spUtil.getUser.
                                                spUtil.setUser(user);
                                                spUtil.setPhone(phone);
                                                CustomToast.ImageToast(MLogin_Activity.this, jsonObj.getString("message"), 0);
                                                //umeng
                                                MobclickAgent.onProfileSignIn(user.getId());
                                                // This screen finishes before MainTabActivity
                                                // starts, so back from the main screen does not
                                                // return here.
                                                finish();
                                                Intent intent = new Intent(MLogin_Activity.this, MainTabActivity.class);
                                                // SINGLE_TOP reuses MainTabActivity if it is already
                                                // on top rather than stacking a second copy.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                            } else {
                                                CustomToast.ImageToast(MLogin_Activity.this, "返回数据出错，请重试", 0);
                                            }
                                        } else {
                                            // 显示错误原因
                                            CustomToast.ImageToast(MLogin_Activity.this, jsonObj.getString("message"), 0);
                                        }
                                    } else {
                                        // A non-JSON body, such as an HTML error page, ends here.
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Parse or unboxing failures show the raw exception message.
                                    CustomToast.ImageToast(mContext, e.getMessage(), 0);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", 0);
                            }
                        }
                    });
        } else {
            // Mirrors the callbacks' reset, since the button was disabled and the dialog shown
            // before this method was called.
            btn_login.setEnabled(true);
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    /**
     * Highlights the field's border while it holds text, as on the register screen.
     */
    class BorderWatcher implements TextWatcher {
        /**
         * The container whose background reflects whether its field is empty.
         */
        private final RelativeLayout border;

        BorderWatcher(RelativeLayout border) {
            this.border = border;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit: any text gives the highlighted style, and clearing the field
            // restores the grey outline.
            if (s.length() > 0) {
                border.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
            } else {
                border.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed first so no dialog is left attached to a finishing window.
        myDialog.dialogDismiss();
        // Pairs with the add in loadLayout so the list never keeps a destroyed screen.
        SharePreferenceUtil.loginActivity.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
