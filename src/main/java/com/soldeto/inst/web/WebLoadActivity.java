/*
 * General WebView screen. It reads a "url" extra, turns on JavaScript and viewport settings,
 * exposes WebJavascriptUtils to pages as "android", and loads the page with an app-info header.
 * Its WebViewClient closes the screen on end URLs, reloads same-host links in place with the
 * header, and hands other hosts to an external app. It also receives the contact-picker result
 * that the bridge starts with request code 0, reads that contact's phone numbers, and passes each
 * one to the page's appCallback as a JSON string.
 */
package com.soldeto.inst.web;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.StatusEndUtils;
import com.soldeto.inst.view.WebJavascriptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoadActivity extends BaseActivity<WebLoadView, WebloadPresenter> implements WebLoadView {

        private static final String TAG = WebLoadActivity.class.getSimpleName();
        private WebView wvLoad;
        /**
         * Sent with the first load and with every same-host reload in shouldOverrideUrlLoading, so
         * in-app navigation keeps the app-info header.
         */
        private Map<String, String> extraHeaders;
        /**
         * The start URL, which also serves as the reference host when deciding whether a clicked
         * link stays inside this WebView.
         */
        String url;
        /**
         * Must match the request code WebJavascriptUtils uses to start the contact picker.
         */
        private static final int PICK_CONTACT = 0;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web_load);
            // Guards against adding the same Activity to the shared CacheActivity list twice.
            if (!CacheActivity.activityList.contains(this))
                CacheActivity.addActivity(this);
            wvLoad = findViewById(R.id.wv_load);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString("url");
            }

            WebSettings webSettings = wvLoad.getSettings();

            //让WebView能够执行javaScript
            webSettings.setJavaScriptEnabled(true);
            //让JavaScript可以自动打开windows

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setAllowFileAccess(true);

            webSettings.setBuiltInZoomControls(true);
            //载入js
            wvLoad.addJavascriptInterface(new WebJavascriptUtils(this), "android");

            Log.e(TAG, "" + url);

            extraHeaders = new HashMap<String, String>();
            Log.e(TAG, "app-info:" + RetrofitMap.getApp());
            extraHeaders.put("app-info", RetrofitMap.getApp());

            wvLoad.loadUrl(url, extraHeaders);


            wvLoad.setWebViewClient(new WebViewClient() {//对跳转进行拦截
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // The end check comes first, so an end URL on the same host still closes the
                    // screen instead of loading.
                    if (StatusEndUtils.isEnd(WebLoadActivity.this, url)) {
                        Log.e(TAG, "结束当前页面---------");
                        finish();
                    } else if (StatusEndUtils.isSameHost(url, WebLoadActivity.this.url)) {
                        wvLoad.loadUrl(url, extraHeaders);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // Returning true for every URL means the WebView never navigates on its own;
                    // each link goes through one of the three branches.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    // Loads that hit any certificate error are aborted, never continued.
                    handler.cancel();

                }

            });


            wvLoad.setWebChromeClient(new WebChromeClient());
        }

        @Override
        public void showSuccess(String result) {

        }

        @Override
        public void showFailure(String message) {

        }

        @Override
        public void showProgressBar(boolean enable) {
            // Maps the presenter's flag onto the base class's progress dialog.
            if (enable)
                showProgressBarDialog("");
            else
                hideProgressBarDialog();
        }

        @Override
        public WebloadPresenter createPresenter() {
            return new WebloadPresenter();
        }

        @Override
        public WebLoadView createView() {
            return this;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case PICK_CONTACT:
                    // A cancelled pick leaves the page untouched and sends it no callback.
                    if (resultCode == RESULT_OK) {
                        //得到联系人的uri
                        Uri contactData = data.getData();
                        //得到联系人cursor
                        Cursor c = managedQuery(contactData, null, null, null, null);
                        if (c.moveToFirst()) {
                            c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                            // HAS_PHONE_NUMBER holds "1" when the contact has numbers; turning it
                            // into "true" or "false" and parsing it means the lookup runs only for
                            // "1".
                            if (hasPhone.equalsIgnoreCase("1")) {
                                hasPhone = "true";
                            } else {
                                hasPhone = "false";
                            }

                            if (Boolean.parseBoolean(hasPhone)) {
                                // Selects every phone row whose CONTACT_ID equals the chosen
                                // contact's _ID.
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                                // A separate appCallback is made for each number, so a contact
                                // with three numbers calls the page three times.
                                while (phones.moveToNext()) {

                                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                    String phoneName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                                    Log.e(TAG, "手机号：" + phoneNumber + "，姓名：" + phoneName);


                                    // Rows without both a number and a name get a retry toast
                                    // instead of a callback.
                                    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(phoneName)) {
                                        try {
                                            JSONObject obj = new JSONObject();
                                            JSONObject obj_data = new JSONObject();

                                            obj_data.put("name", phoneName);
                                            obj_data.put("tell", phoneNumber);

                                            // For a name "A" and number "123", obj.toString()
                                            // gives
                                            // {"type":"getPhone","data":{"name":"A","tell":"123"}}.
                                            obj.put("type", "getPhone");
                                            obj.put("data", obj_data);
                                            // 以转义后的字符串字面量传给页面
                                            wvLoad.loadUrl("javascript:appCallback(" + JSONObject.quote(obj.toString()) + ")");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        toast("获取失败，请重新选择");
                                    }

                                }
                                if (phones != null) {
                                    phones.close();
                                }


                            }

                        }


                    }

                    break;
                default:
                    break;
            }
        }


    }
