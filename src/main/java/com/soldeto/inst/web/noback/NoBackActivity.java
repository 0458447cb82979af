/*
 * Shows a WebView that loads the URL from the "NoBack" intent extra and sends an "app-info" header
 * taken from RetrofitMap.getApp() with that first load. Every link the page follows is
 * intercepted: a URL that StatusEndUtils.isEnd accepts finishes the activity, a URL on the same
 * host is reloaded in place with the header, and anything else opens outside through an
 * ACTION_VIEW intent. Because the back key is swallowed, the shown code calls finish only through
 * that end-URL check. The presenter and view callbacks are left empty.
 */
package com.soldeto.inst.web.noback;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.utils.StatusEndUtils;
import com.soldeto.inst.view.WebJavascriptUtils;

import java.util.HashMap;
import java.util.Map;

public class NoBackActivity extends BaseActivity<NoBackView, NoBackPresenter> implements NoBackView {

    /**
     * Read from the "NoBack" extra and left null when the intent has no extras; it is also the
     * host reference passed to isSameHost.
     */
    private String mNoBackUrl;
    private static final String TAG = NoBackActivity.class.getSimpleName();
    /**
     * Built once in onCreate and reused for the first load and for every same-host reload.
     */
    private Map<String, String> extraHeaders;


    private WebView wvNoBack;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_back);
        wvNoBack = (WebView) findViewById(R.id.wv_no_back);
        WebSettings webSettings = wvNoBack.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // Page scripts reach WebJavascriptUtils through the global name "android".
        wvNoBack.addJavascriptInterface(new WebJavascriptUtils(this), "android");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNoBackUrl = bundle.getString("NoBack");
        }
        Log.e(TAG, "" + mNoBackUrl);
        extraHeaders = new HashMap<String, String>();
        Log.e(TAG, "app-info:" + RetrofitMap.getApp());
        extraHeaders.put("app-info", RetrofitMap.getApp());
        wvNoBack.loadUrl(mNoBackUrl, extraHeaders);
        wvNoBack.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The end check runs first, so an end URL closes the page even when it is on the
                // same host.
                if (StatusEndUtils.isEnd(NoBackActivity.this, url)) {
                    Log.e(TAG, "结束当前页面---------");
                    NoBackActivity.this.finish();
                } else if (StatusEndUtils.isSameHost(url, mNoBackUrl)) {
                    // Navigation on the page's own host is reloaded with the app-info header attached
                    wvNoBack.loadUrl(url, extraHeaders);
                } else {
                    // A link to another host is handed to whatever app handles ACTION_VIEW, while
                    // this page stays open behind it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // All three branches return true, so the WebView never follows a link by itself.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Any certificate error cancels the request instead of letting it proceed.
                handler.cancel();
            }
        });
        wvNoBack.setWebChromeClient(new WebChromeClient());
    }

    /**
     * These presenter callbacks have empty bodies.
     */
    @Override
    public void showSuccess(String result) {

    }

    @Override
    public void showFailure(String message) {

    }

    @Override
    public void showProgressBar(boolean show) {

    }

    @Override
    public NoBackPresenter createPresenter() {
        return new NoBackPresenter();
    }

    @Override
    public NoBackView createView() {
        return this;
    }

    // The back key is swallowed so this page cannot be left by going back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }


}
