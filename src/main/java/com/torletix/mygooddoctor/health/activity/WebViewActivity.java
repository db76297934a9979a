/*
 * Opens a full-screen WebView on a page the caller names, and a back image closes the screen.
 * onCreate sets the layout, finds the views, wires the back click and then configures and loads
 * the page. Each of these steps needs the views found before it.
 */
package com.torletix.mygooddoctor.health.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;
import com.torletix.mygooddoctor.common.tools.XUtil;

/**
 * Shows the page whose URL comes in the "web_view" extra (articles and banner links).
 */
public class WebViewActivity extends BaseActivity {
    private ImageView iv_webview_back;
    private WebView wv_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        iv_webview_back = (ImageView) findViewById(R.id.iv_webview_back);
        wv_webview = (WebView) findViewById(R.id.wv_webview);
    }

    @Override
    protected void initEvents() {
        iv_webview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        WebSettings settings = wv_webview.getSettings();
        // Pages may run their scripts. The wide viewport with overview mode zooms a wide page out
        // to fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open in this view rather than in a browser.
        wv_webview.setWebViewClient(new WebViewClient());
        // With no "web_view" extra nothing loads and the view stays blank. A present value is
        // passed through XUtil.serverUrl before loading.
        String url = getIntent().getStringExtra("web_view");
        if (url != null) {
            wv_webview.loadUrl(XUtil.serverUrl(url));
        }
    }
}
