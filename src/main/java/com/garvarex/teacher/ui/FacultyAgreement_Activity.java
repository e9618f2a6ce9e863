/*
 * Shows the teacher agreement as a remote PDF and, when the caller reports it as not yet accepted,
 * offers a button that records acceptance on the server. initView reads the stored key and builds
 * a RemotePDFViewPager. Its download callbacks drive the progress bar and then place the pager
 * into pdf_root. doAgreement posts the stored token and session id. On code 200 it saves the
 * returned credentials and the user's accepted flag, posts a sticky event and closes the screen,
 * while codes 401 to 403 send the user to MLogin_Activity.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.MyEvent;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:教师协议
 */

public class FacultyAgreement_Activity extends Base_SwipeBackActivity implements DownloadFile.Listener {
    private final String mPageName = "FacultyAgreement_Activity";

    @BindView(R.id.img_banck01)
    ImageView img_banck01;
    @BindView(R.id.txt_title)
    TextView txt_title;
    /**
     * Taken from mApplication in initView; doAgreement and its callback read and write credentials
     * and the user through it.
     */
    protected SharePreferenceUtil spUtil;
    @BindView(R.id.remote_pdf_root)
    RelativeLayout pdf_root;
    @BindView(R.id.myProBar1)
    ProgressBar pb_bar;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Built in setDownloadListener with this activity as its listener; it is added to pdf_root
     * only in onSuccess.
     */
    private RemotePDFViewPager remotePDFViewPager;

    private PDFPagerAdapter adapter;

    /**
     * Read once in initView and sent as the token header by doAgreement, so initView must run
     * before any button tap.
     */
    private String X_API_KEY;
    int facultyAgreement = 0;//0未同意协议，1不需要再填写协议


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_faculty_agreement);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        txt_title.setText("教员协议");
        img_banck01.setVisibility(View.VISIBLE);
        img_banck01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //1.注册监听 this
        //2.设置url
        setDownloadListener();
        // A missing extra counts as 0, so the accept button shows unless the caller passes a
        // non-zero value.
        facultyAgreement = getIntent().getIntExtra("facultyAgreement", 0);
        if (facultyAgreement == 0) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }
    }

    //设置加载监听
    protected void setDownloadListener() {
        // This activity is passed as the listener, so download results arrive in onProgressUpdate,
        // onSuccess and onFailure below.
        remotePDFViewPager = new RemotePDFViewPager(this, HttpConstant.FACULTYAGREEMENT, this);
        //设置id
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void initLinstener() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAgreement();
            }
        });
    }

    /**
     * 同意协议
     */
    private void doAgreement() {
        // The session id is read fresh on each tap, while the token is the value cached in
        // initView.
        final String sessionId = spUtil.getSessionId();
        if (NetUtil.hasNetwork(mContext)) {
            // Without a network the request is never sent and only a toast is shown.
            OkHttpUtils.post().url(HttpConstant.DOAGREEMENT)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.i("e" + e.getMessage());
                    CustomToast.ImageToast(mContext,mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                }
                @Override
                public void onResponse(String response, int id) {
                    if (response.length() > 0) {
                        // the response carries the token and session id, so only its length is logged
                        Logger.i("qianxieyi=" + response.length());
                        try {
                            // substring(0, 1) cannot fail here because the length check above
                            // excludes an empty body; any body not starting with a brace counts as
                            // a bad response.
                            if (response.toString().substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // A missing or non-numeric code throws, and the catch below turns
                                // that into a toast of the exception message.
                                if (jsonObj.getString("code").equals("200")) {
                                    String token = jsonObj.getString("token");
                                    // An absent or empty token or session id leaves the stored
                                    // value unchanged.
                                    if (token != null && !token.equals("")) {
                                        spUtil.setOneyKey(token);
                                    }
                                    String sessin = jsonObj.getString("sessionid");
                                    if (sessin != null && !sessin.equals("")) {
                                        spUtil.setSessionId(sessin);
                                    }
                                    // Acceptance is stored on the saved user as well as on the
                                    // server.
                                    User user = spUtil.getUser();
                                    user.setFacultyAgreement(1);
                                    spUtil.setUser(user);
                                    btnNext.setVisibility(View.GONE);
                                    // Posted sticky, so a subscriber that registers after this
                                    // screen closes still receives the event with value 2.
                                    EventBus.getDefault().postSticky(new MyEvent(2));
                                    CustomToast.ImageToast(mContext,jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                    mContext.finish();
                                } else {
                                    CustomToast.ImageToast(mContext,jsonObj.getString("message"), Toast.LENGTH_LONG);
                                    String codeT = jsonObj.getString("code");
                                    if (codeT != null && !codeT.equals("")) {
                                        int code = Integer.valueOf(codeT);
                                        // Codes 401, 402 and 403 open the login screen and close
                                        // this one; other codes only show the server message.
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

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    /**
     * Description 下载监听 回调
     */
    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        // The adapter opens the file by the name taken from the URL, not from destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    private void updateLayout() {
        // Clears pdf_root before adding the pager, so whatever the layout put there is replaced;
        // the pager fills the width and wraps its height.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        pb_bar.setVisibility(View.GONE);
        CustomToast.ImageToast(this, "数据加载错误", Toast.LENGTH_LONG);

    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        // Only progress is applied; total is not used, so the bar's own maximum decides how full
        // it looks.
        pb_bar.setProgress(progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null unless onSuccess ran, so a failed or unfinished download skips the
        // close.
        if (adapter != null)
            adapter.close();
    }
}
