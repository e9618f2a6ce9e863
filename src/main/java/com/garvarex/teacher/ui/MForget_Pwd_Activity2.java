/*
 * Lets a user set a new password after a verification step. initView reads the phone, verification
 * code and session id from the launching Intent. Tapping the button runs checkPwd on both fields,
 * and findPwd posts the trimmed password with the stored key as the token header. A JSON reply
 * with a true result finishes every non-null activity in SharePreferenceUtil.findPwdActivity and
 * then this one; any other reply only shows a toast. Eye icons switch each field between masked
 * and plain text, and listeners restyle each field's container as focus and text change;
 * initLinstener relies on the views that initView finds.
 */
package com.garvarex.teacher.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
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
 * The activity is its own click listener, so one onClick switch handles the submit button and both
 * eye icons.
 */
public class MForget_Pwd_Activity2 extends Base_SwipeBackActivity implements View.OnClickListener {
    protected SharePreferenceUtil spUtil;
    private final String mPageName = "MForget_Pwd_Activity2";
    private Button btn_login;
    private EditText et_reg_pwd, et_reg_pwd2;
    InputMethodManager imm;
    /**
     * State codes for softinput: only OPENSOFTINPUT shows the keyboard, and any other value,
     * CLOSESOFTINPUT included, hides it.
     */
    private final int OPENSOFTINPUT = 1;
    private final int CLOSESOFTINPUT = 0;
    private String X_API_KEY;
    RelativeLayout ll_info01, ll_info02;
    private MyDialog myDialog = null;
    ImageView imgSee, imgSee2;
    /**
     * These empty defaults are replaced in initView by the Intent extras, which are null when the
     * launching Intent lacks the key.
     */
    String phone = "", code = "", sessionId = "";
    /**
     * 分别为是否能看见密码
     */
    private boolean isSee = false, isSee2 = false;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_forget_pwd2);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        // Sent by findPwd as the token header; it is read only here, so it stays fixed for the
        // life of this screen.
        X_API_KEY = spUtil.getOneyKey();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        common_actionbar.setTitleAndLeftImageButton("重置密码", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        et_reg_pwd = findViewById(R.id.et_reg_pwd);
        et_reg_pwd2 = findViewById(R.id.et_reg_pwd2);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        ll_info01 = findViewById(R.id.ll_info01);
        ll_info02 = findViewById(R.id.ll_info02);
        imgSee = findViewById(R.id.img_see);
        imgSee2 = findViewById(R.id.img_see2);
        imgSee.setOnClickListener(this);
        imgSee2.setOnClickListener(this);

        // The previous screen must supply the extras "phone", "yzm" and "sessionId"; the "yzm"
        // value is kept in code and sent back under the same name.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("yzm");
        sessionId = getIntent().getStringExtra("sessionId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The request goes out only when isFastDoubleClick returns true and checkPwd
                // passes. The analytics event is logged as soon as findPwd returns, before any
                // reply, so it counts attempts rather than successes.
                if (isFastDoubleClick()) {
                    if (checkPwd()) {//检查输入合法性
                        findPwd(et_reg_pwd.getText().toString().trim());
                        MobclickAgent.onEvent(mContext, "other", "修改密码完成按钮");
                    }
                }
                break;
            case R.id.img_see:
                // isSee true means the text is shown plainly with the ic_see icon; tapping flips
                // it back to masked dots with ic_see_see, and the reverse.
                if (isSee) {
                    isSee = false;
                    et_reg_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgSee.setImageResource(R.mipmap.ic_see_see);
                } else {
                    isSee = true;
                    et_reg_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgSee.setImageResource(R.mipmap.ic_see);
                }
                // Puts the caret at the end of the trimmed text after the transformation swap, so
                // typing continues at the end instead of where the swap left it.
                et_reg_pwd.setSelection(et_reg_pwd.getText().toString().trim().length());
                break;
            case R.id.img_see2:
                if (isSee2) {
                    isSee2 = false;
                    et_reg_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgSee2.setImageResource(R.mipmap.ic_see_see);
                } else {
                    isSee2 = true;
                    et_reg_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgSee2.setImageResource(R.mipmap.ic_see);
                }
                et_reg_pwd2.setSelection(et_reg_pwd2.getText().toString().trim().length());
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
     * false. Example: "  abc  " trims to "abc", which is three characters, so the new-password
     * length message appears.
     */
    public boolean checkPwd() {
        boolean isChecked = false;
        String pwd = et_reg_pwd.getText().toString().trim();
        String pwd2 = et_reg_pwd2.getText().toString().trim();
        if (pwd.equals("")) {
            CustomToast.ImageToast(this, "新密码不能为空", Toast.LENGTH_SHORT);
        } else if (!(pwd.equals("")) && (pwd.length() < 6 || pwd.length() > 18)) {
            CustomToast.ImageToast(this, "密码长度是（6-18位数字、字母）", Toast.LENGTH_SHORT);
        } else if (pwd2.equals("")) {
            CustomToast.ImageToast(this, "确认密码不能为空", Toast.LENGTH_SHORT);
        } else if (!(pwd2.equals("")) && (pwd2.length() < 6 || pwd2.length() > 18)) {
            CustomToast.ImageToast(this, "确认密码长度是（6-18位数字、字母）", Toast.LENGTH_SHORT);
        } else if (!(pwd.equals(pwd2))) {
            CustomToast.ImageToast(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
        } else {
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * Without a network it shows a long toast and sends nothing. Otherwise it posts
     * asynchronously, and the reply is handled in the callback below.
     */
    private void findPwd(final String pwd) {
        if (NetUtil.hasNetwork(mContext)) {
            // The token, session id and login way travel as headers. The phone, code and password
            // travel as form parameters.
            OkHttpUtils.post().url(HttpConstant.FINDPWD_APP).addHeader("token", X_API_KEY)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .addParams("phone", phone)
                    .addParams("yzm", code)
                    .addParams("password", pwd)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Any transport failure shows the same generic hint; the exception itself is
                    // not shown or logged.
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    // An empty body counts as "no result". Because the body is non-empty past this
                    // point, substring(0, 1) below cannot go out of range.
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            // Only a body starting with "{" is parsed; an array, an HTML page or
                            // plain text gets the "data error, retry" toast.
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response.toString());
                                // If "result" is missing, getBoolean returns null and unboxing it
                                // throws, which lands in the catch below and shows the exception
                                // message.
                                if (jsonObj.getBoolean("result")) {
                                    CustomToast.ImageToast(MForget_Pwd_Activity2.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                    //关闭验证和密码找回界面
                                    for (int j = 0; j < SharePreferenceUtil.findPwdActivity.size(); j++) {
                                        // Null slots in the list are skipped. Each remaining
                                        // activity is finished with the slide-right animation
                                        // before this activity finishes itself.
                                        if (SharePreferenceUtil.findPwdActivity.get(j) != null) {
                                            SharePreferenceUtil.findPwdActivity.get(j).finish();
                                            SharePreferenceUtil.findPwdActivity.get(j).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                        }
                                    }
                                    finish();
                                } else {
                                    CustomToast.ImageToast(MForget_Pwd_Activity2.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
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

    @Override
    public void initLinstener() {
        // Returning false lets the EditText still handle the touch normally, so focus and the
        // caret behave as usual while the keyboard is requested.
        et_reg_pwd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_reg_pwd.setFocusableInTouchMode(true);
                softinput(et_reg_pwd, OPENSOFTINPUT);
                return false;
            }
        });
        et_reg_pwd2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_reg_pwd2.setFocusableInTouchMode(true);
                softinput(et_reg_pwd2, OPENSOFTINPUT);
                return false;
            }
        });
        et_reg_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus, a non-empty field gets the highlighted style and an
                // empty one gets the grey shape.
                if (hasFocus) {
                    if (!(et_reg_pwd.getText().toString().trim().isEmpty())) {
                        ll_info01.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                    } else {
                        ll_info01.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    }
                } else if (et_reg_pwd.getText().toString().trim().isEmpty()) {
                    ll_info01.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                }
            }
        });
        et_reg_pwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!(et_reg_pwd2.getText().toString().trim().isEmpty())) {
                        ll_info02.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                    } else {
                        ll_info02.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                    }
                } else if (et_reg_pwd2.getText().toString().trim().isEmpty()) {
                    ll_info02.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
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
                // This counts untrimmed length, while the focus listener trims first. Three spaces
                // therefore get the highlighted style while typing, but the grey shape on the next
                // focus change.
                if (s.length() > 0) {
                    ll_info01.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                } else {
                    ll_info01.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                }
            }
        });

        et_reg_pwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ll_info02.setBackground(getResources().getDrawable(R.drawable.text_editview_style));
                } else {
                    ll_info02.setBackground(getResources().getDrawable(R.drawable.text_6a6a6a_shape));
                }
            }
        });

    }

    @Override
    public void softinput(EditText editText, int state) {
        // A flag of 0 asks for the keyboard without SHOW_IMPLICIT or SHOW_FORCED. Hiding uses the
        // field's window token, so the field must be attached to a window.
        if (state == OPENSOFTINPUT) {
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under mPageName; onPause ends it, so the two calls always bracket
        // each visible period of this screen.
        MobclickAgent.onPageStart(mPageName); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
