/*
 * Handles a JPush notification tap by parsing the custom JSON from the extras. It saves img_url,
 * go_page and open_page through SPUtils. If open_page is non-empty, it routes there with
 * ArouterUtils.startActivity and finishes. With no extras, no payload, an empty open_page or
 * malformed JSON, it stays on its own layout.
 */
package com.soldeto.inst.ui.jpjson;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.soldeto.inst.R;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JPJsonActivity extends AppCompatActivity{
    private static final String TAG=JPJsonActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpjson);
        Intent inJP=getIntent();
        if(inJP!=null&&getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            bundle.getString("cn.jpush.android.ALERT");
            // JPush delivers the custom payload as a JSON string under this key. Its fields are
            // read with optString, so missing ones come back as "". Without it nothing is opened.
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.e(TAG,"推送的json："+extras);
            if (extras == null) return;
            try {
                JSONObject pushData=new JSONObject(extras);

                String img_url=pushData.optString("img_url");  //图片链接
                pushData.optString("type");        //推送内容
                pushData.optString("event");      //事件名称
                pushData.optString("banner_link");   //h5界面广告链接
                String open_page=pushData.optString("open_page");  //跳转界面路由
                String go_page=pushData.optString("go_page");

                // These values are saved before any routing decision, so empty fields are stored
                // too.
                SPUtils.setJPImgUrl(img_url);
                SPUtils.setJPGoPage(go_page);
                SPUtils.setJPOpenPage(open_page);

                Log.e(TAG,""+open_page);
                // open_page can be an http(s) address, which opens the web page, or a routerMap
                // key. A key with a query string would not match, because startActivity looks up
                // the whole string.
                if(!TextUtils.isEmpty(open_page)){
                    if(!TextUtils.isEmpty(img_url)){
                        ArouterUtils.startActivity(this,open_page);
                    }else{
                        ArouterUtils.startActivity(this,open_page);
                    }
                    // finish runs only after a route was started, so the empty case keeps this
                    // screen open.
                    finish();
                }
            } catch (JSONException e) {
                // A malformed payload is only logged. Since the exception comes from the
                // constructor, nothing is saved.
                e.printStackTrace();
            }
        }

    }
}
