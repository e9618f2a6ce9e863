/*
 * Changes the account phone through a chain of four requests, each started from the success branch
 * of the one before. The send button runs the local checkPhone(), then checkPhone(String) against
 * CHECK_PHONE, then getCodeFromServer, which stores sessionId and starts the countdown. The
 * confirm button runs checkPhone_Code, then checkCode against CHECK_CODE, then updatePhone against
 * UPLOAD_FACULTY. The progress dialog opens before the first request of each chain and stays up
 * across the hand-off; each step dismisses it only on failure or at the chain's end. A confirm tap
 * needs a prior code request, since checkCode sends the sessionId that getCodeFromServer set.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.MyEvent;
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

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Changes the account phone. The new phone must be free (checked as on the register screen) and
 * gets an SMS code. The code is checked under the send-code session, then the new phone is saved
 * with the login headers. On success the stored phone is updated and the screens in
 * SharePreferenceUtil.modifyPhoneActivity (the settings) close together with this one.
 */
public class Modify_Phone_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    private final String mPageName = "Modify_Phone_Activity";
    /**
     * Taken from mApplication in initView. It supplies the stored token, session and user, and
     * receives the updated values.
     */
    protected SharePreferenceUtil spUtil;
    EditText et_reg_phone, et_reg_code;
    TextView btn_reg_send;
    Button btn_next;
    /**
     * Set by the send-code response and sent as the sessionid header of the code check.
     */
    String sessionId = "";
    /**
     * Countdown on btn_reg_send after a code is sent. Only one runs at a time: a new send cancels
     * the old one, and onDestroy cancels it too.
     */
    MyCountTimer timeCount = null;
    /**
     * Read once in initView and sent as the token header of checkCode and updatePhone.
     */
    private String X_API_KEY;
    /**
     * Spans each request chain. Every path that ends a chain dismisses it.
     */
    private MyDialog myDialog = null;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("修改手机号", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        et_reg_phone = (EditText) findViewById(R.id.et_reg_phone);
        et_reg_code = (EditText) findViewById(R.id.et_reg_code);
        btn_reg_send = (TextView) findViewById(R.id.btn_reg_send);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initLinstener() {
        btn_reg_send.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_send://获取验证码
                // Each action runs only when isFastDoubleClick returns true.
                if (isFastDoubleClick()) {
                    if (checkPhone()) {
                        myDialog.dialogShow();
                        // This overload takes the phone and asks the server. The no-argument
                        // checkPhone above only validated the field.
                        checkPhone(et_reg_phone.getText().toString().trim());
                    }
                }
                break;
            case R.id.btn_next://确定
                if (isFastDoubleClick()) {
                    // checkPhone_Code revalidates the phone first, so a bad phone is reported even
                    // when the code is also wrong.
                    if (checkPhone_Code()) {
                        myDialog.dialogShow();
                        checkCode(et_reg_phone.getText().toString().trim(), et_reg_code.getText().toString().trim());
                    }
                }
                break;
        }
    }

    /**
     * Local check only: the trimmed phone must be non-empty and exactly 11 characters. Nothing
     * else about the digits is checked.
     */
    public boolean checkPhone() {
        boolean result = false;
        String phone = et_reg_phone.getText().toString().trim();//手机号
        if (phone.equals("")) {
            CustomToast.ImageToast(this, "手机号不能为空", 0);
        } else if (phone.length() != 11) {
            CustomToast.ImageToast(this, "手机号格式不正确", 0);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Phone errors take precedence. With phone "1380013800" (10 characters) the phone-format toast
     * shows and the code is not examined.
     */
    public boolean checkPhone_Code() {
        boolean result = false;
        String code = et_reg_code.getText().toString().trim();//验证码
        if (checkPhone()) {
            if (code.equals("")) {
                CustomToast.ImageToast(this, "验证码不能为空", 0);
            } else if (code.length() != 4) {
                CustomToast.ImageToast(this, "验证码格式不正确", 0);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * A true result means the new phone is not registered yet; the code is then requested.
     */
    private void checkPhone(final String phone) {
        if (NetUtil.hasNetwork(mContext)) {
            // No headers are sent here, only the phone.
            OkHttpUtils.post().url(HttpConstant.CHECK_PHONE).addParams("phone", phone).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Any path other than success falls through to the dismiss at the end.
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if (jsonObj.getBoolean("result")) {
                                    // The dialog is left open so getCodeFromServer can dismiss it
                                    // when the send finishes.
                                    getCodeFromServer(phone);
                                    return;
                                } else {
                                    CustomToast.ImageToast(Modify_Phone_Activity.this, jsonObj.getString("message"), 0);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, "数据异常请稍后再试", 0);
                        }
                    } else {
                        CustomToast.ImageToast(mContext, "请求无结果", 0);
                    }
                    // Reached on a false result, a non-JSON body, a parse error or an empty body.
                    myDialog.dialogDismiss();
                }
            });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    private void getCodeFromServer(final String phone) {
        if (NetUtil.hasNetwork(mContext)) {
            // The code is sent to the new phone. Its reply carries the session under which
            // checkCode must later run.
            OkHttpUtils.post().url(HttpConstant.SEND_CODE).addParams("phone", phone).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Last step of the send chain, so the dialog closes on every response.
                    myDialog.dialogDismiss();
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // Stored even when result is false. A missing key gives "", which
                                // checkCode would send as the sessionid header.
                                sessionId = jsonObj.getString("sessionid") == null ? "" : jsonObj.getString("sessionid");
                                // The server message is shown for both success and failure.
                                CustomToast.ImageToast(Modify_Phone_Activity.this, jsonObj.getString("message"), 0);
                                if (jsonObj.getBoolean("result")) {
                                    // Cancelling first stops two timers driving the same button
                                    // when the code is requested again.
                                    if (timeCount != null) {
                                        timeCount.cancel();
                                    }
                                    // Both colours passed to the timer are text_white.
                                    timeCount = new MyCountTimer(mContext, btn_reg_send, getResources().getColor(R.color.text_white), getResources().getColor(R.color.text_white), 60);
                                    timeCount.start();
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, "数据异常请稍后再试", 0);
                        }
                    } else {
                        CustomToast.ImageToast(mContext, "请求无结果", 0);
                    }
                }
            });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    private void checkCode(final String phone, final String code) {
        if (NetUtil.hasNetwork(mContext)) {
            // Uses the send-code sessionId rather than the stored login session, with the usual
            // token and loginWay "2" headers.
            OkHttpUtils.post().url(HttpConstant.CHECK_CODE)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .addParams("phone", phone)
                    .addParams("yzm", code)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if (jsonObj.getBoolean("result")) {
                                    // On success the dialog stays up; updatePhone dismisses it
                                    // when the save finishes.
                                    updatePhone(phone, code);
                                    return;
                                } else {
                                    CustomToast.ImageToast(Modify_Phone_Activity.this, jsonObj.getString("message"), 0);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, e.getMessage(), 0);
                        }
                    } else {
                        CustomToast.ImageToast(mContext, "请求无结果", 0);
                    }
                    // Closes the dialog on every outcome except the hand-off to updatePhone.
                    myDialog.dialogDismiss();
                }
            });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    /**
     * Saves the checked phone for the stored user with the usual token, session and loginWay
     * headers.
     */
    private void updatePhone(final String phone, String yzm) {
        if (NetUtil.hasNetwork(mContext)) {
            // Read before the request so the same object can be updated in the callback. A missing
            // user sends an empty id.
            final User user = spUtil.getUser();
            // Uses the stored login session, unlike checkCode, and sends the already checked code
            // again as yzm.
            OkHttpUtils.post().url(HttpConstant.UPLOAD_FACULTY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("phone", phone)
                    .addParams("yzm", yzm)
                    .addParams("id", user == null ? "" : user.getId())
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Last step of the chain, so the dialog closes on every response.
                    myDialog.dialogDismiss();
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                if (jsonObj.getBoolean("result")) {
                                    // As after login, only non-empty values replace the stored
                                    // token and session.
                                    String token = jsonObj.getString("token");
                                    if (token != null && !token.equals("")) {
                                        spUtil.setOneyKey(token);
                                    }
                                    String sessin = jsonObj.getString("sessionid");
                                    if (sessin != null && !sessin.equals("")) {
                                        spUtil.setSessionId(sessin);
                                    }
                                    // The stored user is rewritten only when one existed. The
                                    // plain stored phone below is always updated.
                                    if (user != null) {
                                        user.setPhone(phone);
                                        spUtil.setUser(user);
                                    }
                                    spUtil.setPhone(phone);
                                    // Sticky, so subscribers that register later still receive
                                    // MyEvent(1).
                                    EventBus.getDefault().postSticky(new MyEvent(1));
                                    CustomToast.ImageToast(Modify_Phone_Activity.this, jsonObj.getString("message"), 0);
                                    //关闭设置界面
                                    for (int i = 0; i < SharePreferenceUtil.modifyPhoneActivity.size(); i++) {
                                        // Null entries are skipped; every other registered screen
                                        // is finished.
                                        if (SharePreferenceUtil.modifyPhoneActivity.get(i) != null) {
                                            SharePreferenceUtil.modifyPhoneActivity.get(i).finish();
                                        }
                                    }
                                    // Cleared so the finished screens are not kept in the static
                                    // list.
                                    SharePreferenceUtil.modifyPhoneActivity.clear();
                                    // Closes this screen last, after the settings screens listed
                                    // in modifyPhoneActivity.
                                    AnimFinsh();
                                } else {
                                    CustomToast.ImageToast(Modify_Phone_Activity.this, jsonObj.getString("message"), 0);
                                    // The server's code field decides whether a failure means the
                                    // login is no longer valid.
                                    String codeT = jsonObj.getString("code");
                                    if (codeT != null && !codeT.equals("")) {
                                        // A non-numeric code throws here and is caught below,
                                        // which toasts the exception message.
                                        int code = Integer.valueOf(codeT);
                                        // 401, 402 and 403 send the user to MLogin_Activity. Other
                                        // codes leave this screen open after the message.
                                        if (code == 403 || code == 402 || code == 401) {
                                            Intent intent = new Intent(mContext, MLogin_Activity.class);
                                            // SINGLE_TOP reuses a login screen already on top
                                            // instead of stacking another.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, e.getMessage(), 0);
                        }
                    } else {
                        CustomToast.ImageToast(mContext, "请求无结果", 0);
                    }
                }
            });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    @Override
    public void onDestroy() {
        // The countdown may still be running when the screen closes.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // Dismissed before super.onDestroy so the dialog is not left attached to a destroyed
        // window.
        myDialog.dialogDismiss();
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
