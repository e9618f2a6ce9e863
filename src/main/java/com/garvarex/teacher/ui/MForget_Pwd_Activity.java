/*
 * Drives two requests from two buttons; each is guarded by isFastDoubleClick() and input checks,
 * and each shows the loading dialog that every callback branch dismisses. The send-code reply
 * stores sessionId and starts a countdown on the send button. The check request must come after
 * it, since it sends that sessionId as a header and passes it on. The screen registers itself in
 * SharePreferenceUtil.findPwdActivity when its layout loads and removes itself in onDestroy().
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
 * First step of the password reset: request an SMS code for the phone, have the server check it,
 * then open MForget_Pwd_Activity2 with the phone, the code and the session id of the code request.
 * This screen is in SharePreferenceUtil.findPwdActivity, so step 2 closes it on success. From the
 * settings (fromPage "modify") the stored user's phone is filled in and locked.
 */
public class MForget_Pwd_Activity extends Base_SwipeBackActivity implements View.OnClickListener {
    /**
     * Umeng page name, started in onResume() and ended in onPause().
     */
    private final String mPageName = "MForget_Pwd_Activity";
    protected SharePreferenceUtil spUtil;
    EditText et_reg_phone, et_reg_code;
    TextView btn_reg_send;
    Button btn_next;
    /**
     * Set by the send-code response; sent as the sessionid header of the check and handed to step 2.
     */
    String sessionId = "";
    /**
     * Countdown on the send button; it is replaced on each successful send and cancelled in
     * onDestroy().
     */
    MyCountTimer timeCount = null;
    private String X_API_KEY;
    private MyDialog myDialog = null;
    private String fromPage = "";

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_forget_pwd);
        // 把页面加入找回密码List，重置成功后关闭
        SharePreferenceUtil.findPwdActivity.add(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        // Token read once here for the check request's token header.
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        et_reg_phone = (EditText) findViewById(R.id.et_reg_phone);
        et_reg_code = (EditText) findViewById(R.id.et_reg_code);
        btn_reg_send = (TextView) findViewById(R.id.btn_reg_send);
        btn_next = (Button) findViewById(R.id.btn_next);
        fromPage = getIntent().getStringExtra("fromPage");
        String title = "忘记密码";
        // Comparing from the constant side keeps a null fromPage on the forgot-password path.
        if ("modify".equals(fromPage)) {
            title = "修改密码";
            User user = spUtil.getUser();
            // The phone is filled in and locked only when a stored user has a non-empty phone;
            // otherwise the field stays editable.
            if (user != null && user.getPhone() != null && !user.getPhone().equals("")) {
                et_reg_phone.setText(user.getPhone());
                // With the field disabled, codes can only be sent to the stored phone.
                et_reg_phone.setEnabled(false);
            }
        }
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton(title, R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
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
                // Both buttons act only when isFastDoubleClick() returns true.
                if (isFastDoubleClick()) {
                    if (checkPhone()) {
                        myDialog.dialogShow();
                        // The trimmed phone that passed checkPhone() is the one sent.
                        getCodeFromServer(et_reg_phone.getText().toString().trim());
                    }
                }
                break;
            case R.id.btn_next://下一步
                if (isFastDoubleClick()) {
                    if (checkPhone_Code()) {
                        myDialog.dialogShow();
                        // Both values are trimmed, matching what checkPhone_Code() validated.
                        checkCode(et_reg_phone.getText().toString().trim(), et_reg_code.getText().toString().trim());
                    }
                }
                break;
        }
    }

    /**
     * Checks the trimmed phone for emptiness and a length of exactly 11; the characters are not
     * checked, so "1380013800a" passes while the 10-digit "1380013800" is rejected. Each failure
     * shows its own toast.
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
     * The phone rule of checkPhone() plus a 4-character code, as on the register screen.
     */
    public boolean checkPhone_Code() {
        boolean result = false;
        String code = et_reg_code.getText().toString().trim();//验证码
        // The phone is checked first, so a bad phone shows only the phone toast; with a valid
        // phone, the code "12345" fails on length.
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

    private void getCodeFromServer(final String phone) {
        if (NetUtil.hasNetwork(mContext)) {
            // The code request carries no token or session headers; the session id comes back in
            // the reply.
            OkHttpUtils.post().url(HttpConstant.SEND_CODE).addParams("phone", phone).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                }

                @Override
                public void onResponse(String response, int id) {
                    myDialog.dialogDismiss();
                    // An empty body shows no result, and a body not starting with "{" shows a data
                    // error without being parsed.
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // sessionId is overwritten on every parsed reply, even a failed
                                // one, and a missing field leaves it empty rather than null.
                                sessionId = jsonObj.getString("sessionid") == null ? "" : jsonObj.getString("sessionid");
                                // The server message is shown for success and failure alike.
                                CustomToast.ImageToast(MForget_Pwd_Activity.this, jsonObj.getString("message"), 0);
                                if (jsonObj.getBoolean("result")) {
                                    // Cancelling the old timer first keeps only one countdown on
                                    // the button when codes are sent again.
                                    if (timeCount != null) {
                                        timeCount.cancel();
                                    }
                                    timeCount = new MyCountTimer(mContext, btn_reg_send, getResources().getColor(R.color.text_white), getResources().getColor(R.color.text_white), 60);
                                    timeCount.start();
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike checkCode(), a parse failure here shows a fixed message
                            // rather than the exception text.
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

    /**
     * The server checks the code under the session id of the send-code request. On success step 2
     * opens with the phone, the code and that session id.
     */
    private void checkCode(final String phone, final String code) {
        if (NetUtil.hasNetwork(mContext)) {
            // Unlike the code request, this one sends the token, the sessionId from that request
            // and loginWay "2" as headers.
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
                    myDialog.dialogDismiss();
                    // Same empty and non-JSON handling as the code request.
                    if (response.length() > 0) {
                        Logger.i("response=", response.toString());
                        try {
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // On success this screen stays open underneath step 2, which is
                                // why it remains in findPwdActivity.
                                if (jsonObj.getBoolean("result")) {
                                    Intent intent = new Intent(MForget_Pwd_Activity.this, MForget_Pwd_Activity2.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("yzm", code);
                                    intent.putExtra("sessionId", sessionId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                } else {
                                    // On failure only the server message is shown, and the code
                                    // field is kept for another try.
                                    CustomToast.ImageToast(MForget_Pwd_Activity.this, jsonObj.getString("message"), 0);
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
            // Without network no request is made, and the dialog shown by onClick() is dismissed.
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled with the screen so it does not keep running.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // The dialog is dismissed in case a request is still pending.
        myDialog.dialogDismiss();
        // Removing itself keeps findPwdActivity from holding a destroyed screen, whether it was
        // closed by back or by step 2.
        SharePreferenceUtil.findPwdActivity.remove(this);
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
