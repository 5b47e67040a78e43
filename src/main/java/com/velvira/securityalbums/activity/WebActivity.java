package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;

/**
 * Shows the page given by the "input_load_url" extra; the title bar shows the page title and back
 * walks the page history before closing the screen.
 */
public class WebActivity extends AppBaseActivity {

    public static final String INPUT_LOAD_URL = "input_load_url";

    private String url;
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {
        // The URL may be null or empty, and that case is handled below.
        url = getIntent().getStringExtra(INPUT_LOAD_URL);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_TitleName);
        ImageView leftView = findViewById(R.id.iv_Left);
        leftView.setOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for every page this screen loads, whatever its
        // origin.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen, so back can walk through them.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title is ignored, so the bar keeps the last title it was given.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again when a new page starts.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // With no URL the page stays blank and no progress bar is left showing.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null only before initViews has run, and then back closes the screen directly.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading is stopped and the view is taken out of its parent before destroy(), because
            // a WebView must be detached before it is destroyed.
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
