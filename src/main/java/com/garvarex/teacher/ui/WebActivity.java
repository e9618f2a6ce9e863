/*
 * Opens a web page in a WebView and hands it the caller's extras as one JSON string. initView
 * builds that JSON from the Intent extras plus the stored token and session id. It registers the
 * JSON under the JavaScript name "android" before loading the url through HttpConstant.host, and
 * the page must call getParams itself. The header's left button closes the screen through
 * AnimFinsh. onResume and onPause report the page to MobclickAgent under mPageName.
 */
package com.garvarex.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the question web page (extra "url", header "title"). The page reads what the caller
 * passed through the JavaScript object "android": getParams() returns a JSON object with
 * fromPage ("teacherDoQuestion", "doQuestion", "QuestionDetail" or "SingleQuestionDetail"),
 * group_id, groups_users_id, studentId, subGroupsQuestions (the raw question JSON text), index
 * (-1 when absent), and the stored token and sessionid for the page's own requests.
 */
public class WebActivity extends Base_SwipeBackActivity {
    /**
     * The name under which MobclickAgent records this screen; onResume and onPause use the same
     * value so each start pairs with an end.
     */
    private final String mPageName = "WebActivity";
    protected SharePreferenceUtil spUtil;
    WebView webView;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_web);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        // A missing title extra gives an empty header instead of passing null.
        common_actionbar.setTitleAndLeftImageButton(title == null ? "" : title, R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });

        // getStringExtra returns null for an absent extra, so those keys hold null here; index is
        // the only value with a default.
        JSONObject params = new JSONObject();
        params.put("fromPage", intent.getStringExtra("fromPage"));
        params.put("group_id", intent.getStringExtra("group_id"));
        params.put("groups_users_id", intent.getStringExtra("groups_users_id"));
        params.put("studentId", intent.getStringExtra("studentId"));
        params.put("subGroupsQuestions", intent.getStringExtra("subGroupsQuestions"));
        params.put("index", intent.getIntExtra("index", -1));
        params.put("token", spUtil.getOneyKey());
        params.put("sessionid", spUtil.getSessionId());

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to call getParams; DOM storage lets the page use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The interface is added before loadUrl so the "android" object exists when the page's
        // scripts first run. The JSON is fixed at this point, so a later token change is not seen
        // by the page.
        webView.addJavascriptInterface(new JsParams(params.toJSONString()), "android");
        String url = intent.getStringExtra("url");
        // Without a url extra the screen shows only the header and an empty WebView.
        if (url != null) {
            // The callers pass the question page's fixed address; it follows the server host
            // setting like the app's other server addresses.
            webView.loadUrl(HttpConstant.host(url));
        }
    }

    @Override
    public void initLinstener() {
    }

    /**
     * The object the page sees as "android".
     */
    public static class JsParams {
        /**
         * Built once per screen, so getParams returns the same string on every call.
         */
        private final String params;

        JsParams(String params) {
            this.params = params;
        }

        /**
         * Only methods with this annotation are reachable from page script. They run on a WebView
         * thread, which is fine here because params is final and only read.
         */
        @JavascriptInterface
        public String getParams() {
            return params;
        }
    }

    @Override
    public void onDestroy() {
        // Destroyed before the superclass teardown so the WebView's resources are released while
        // the activity is still finishing.
        webView.destroy();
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
