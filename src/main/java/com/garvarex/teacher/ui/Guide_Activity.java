/*
 * Reads a URL and a title from the intent, puts the title in a back-button header and loads the
 * URL in a WebView with JavaScript and DOM storage turned on. The WebView is destroyed with the
 * activity, and Umeng page timing brackets resume and pause.
 */
package com.garvarex.teacher.ui;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows an http(s) page (extras "url" and "title") from a banner, an ad or a push. Links inside
 * the page open in the same view.
 */
public class Guide_Activity extends Base_SwipeBackActivity {
    private final String mPageName = "Guide_Activity";
    WebView webView;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_guide);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        // A missing title extra shows an empty header title instead of passing null.
        common_actionbar.setTitleAndLeftImageButton(title == null ? "" : title, R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation in this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Without a url extra nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initLinstener() {
    }

    @Override
    public void onDestroy() {
        // Destroying the WebView before super.onDestroy() releases its resources together with the
        // screen.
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
