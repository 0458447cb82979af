/*
 * Loads a credit-authorization page in two steps. It reads a "moxieUrl" extra and asks the
 * presenter to fetch that URL. If the response has code "1000" and its result has jump "1", the
 * HTML string in that result is rendered directly in the WebView. A missing URL, jump "0" or any
 * other code closes the screen. The WebView gets the same settings, JavaScript bridge and app-info
 * header as the general web screen, but links count as same-host when they match the API base URL.
 */
package com.soldeto.inst.web.moxie;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.StatusEndUtils;
import com.soldeto.inst.view.WebJavascriptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditMoXieActivity extends BaseActivity<CreditMoXieView, CreditMoXiePresenter> implements CreditMoXieView {

        private static final String TAG = CreditMoXieActivity.class.getSimpleName();
        private WebView wvMoXie;
        private Map<String, String> extraHeaders;
        String moxieUrl;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_credit_moxie);
            if (!CacheActivity.activityList.contains(this))
                CacheActivity.addActivity(this);

            wvMoXie = findViewById(R.id.wv_credit_moxie);

            WebSettings webSettings = wvMoXie.getSettings();

            //让WebView能够执行javaScript
            webSettings.setJavaScriptEnabled(true);
            //让JavaScript可以自动打开windows

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setAllowFileAccess(true);

            webSettings.setBuiltInZoomControls(true);
            //载入js
            wvMoXie.addJavascriptInterface(new WebJavascriptUtils(this), "android");

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                moxieUrl = bundle.getString("moxieUrl");

            }
            Log.e(TAG, "" + moxieUrl);

            if (TextUtils.isEmpty(moxieUrl)) {
                // finish() only schedules closing, so the rest of onCreate still runs and sets up
                // the WebView.
                finish();
            } else {
                // The request is asynchronous; its outcome comes back through showSuccess or
                // showFailure.
                getPresent().getHtml(moxieUrl);
            }

            // The headers are used only for same-host links followed from the rendered HTML, since
            // that HTML itself arrives through the presenter rather than loadUrl.
            extraHeaders = new HashMap<String, String>();
            Log.e(TAG, "app-info:" + RetrofitMap.getApp());
            extraHeaders.put("app-info", RetrofitMap.getApp());

            wvMoXie.setWebViewClient(new WebViewClient() {//对跳转进行拦截
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (StatusEndUtils.isEnd(CreditMoXieActivity.this, url)) {
                        finish();
                    } else if (StatusEndUtils.isSameHost(url, RetrofitUtils.getBaseUrl())) {
                        wvMoXie.loadUrl(url, extraHeaders);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();

                }

            });
            wvMoXie.setWebChromeClient(new WebChromeClient());


        }

        @Override
        public void showSuccess(String result) {
            try {
                JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, result);

                // optString returns an empty string instead of throwing for an absent key, so a
                // response without code falls through to the else branch.
                String code = obj.optString("code");
                String message = obj.optString("message");
                String content = obj.optString("result");

                if (code.equals("1000")) {
                    // The result field holds nested JSON text, for example
                    // {"jump":"1","html":"<form>…</form>"}. If it does not parse, JSONException is
                    // caught below and the screen stays open.
                    JSONObject obj_result = new JSONObject(content);
                    String jump = obj_result.optString("jump");
                    obj_result.optString("sdk");
                    String html = obj_result.optString("html");

                    // A jump value other than "0" or "1" leaves the screen open with nothing
                    // loaded.
                    if (jump.equals("0")) {
                        finish();
                    } else if (jump.equals("1")) {
                        // With a null base URL the document gets about:blank as its base, so
                        // relative links inside the HTML do not resolve against any server.
                        wvMoXie.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

                    }

                } else {
                    toast(code, message);
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void showFailure(String message) {
            // Unlike a non-1000 code, a transport failure shows the message but keeps the screen
            // open.
            toast(message);
        }

        @Override
        public void showProgressBar(boolean enable) {
            if (enable)
                showProgressBarDialog("");
            else
                hideProgressBarDialog();
        }

        @Override
        public CreditMoXiePresenter createPresenter() {
            return new CreditMoXiePresenter();
        }

        @Override
        public CreditMoXieView createView() {
            return this;
        }


    }
