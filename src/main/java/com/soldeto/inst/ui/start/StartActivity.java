/*
 * Runs the launch screen, which makes sure a token and its expiry are stored before the main UI
 * opens. On API 23 and above it first asks for READ_PHONE_STATE, and a refusal sends the user to
 * ErrorNetActivity with a message. requestToken then takes one of three paths. It applies for a
 * token on first install or when no expiry is stored. It renews when the stored expiry, in epoch
 * seconds, has passed. Otherwise it opens MainActivity. StartPresenter answers through showSuccess
 * or renewToken, which store the new expiry and open ViewPagerActivity or MainActivity. FMAgent is
 * initialised in production mode on every create.
 */
package com.soldeto.inst.ui.start;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.ui.ViewPagerActivity;
import com.soldeto.inst.ui.activity.ErrorNetActivity;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity<StartView, StartPresenter> implements StartView{

    private static final String TAG = StartActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        rxPermissions = new RxPermissions(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, the token request waits for the permission answer. Below that,
            // it runs at once.
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                                if (granted) {
                                    requestToken();
                                } else {
                                    Intent intent=new Intent(this, ErrorNetActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("mStr","请到设置中开启相关权限");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                    );
        }else{
            requestToken();
        }

        try {
            FMAgent.init(this, FMAgent.ENV_PRODUCTION);
        } catch (FMException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showSuccess(String body) {
        try {
            JSONObject jsonObject= JsonAnalysisUtils.jsonAnalysis(this,body);
            String ret=jsonObject.optString("code");

            jsonObject.optString("messgae");

            String result=jsonObject.optString("result");

            // Only code "1000" counts as success. Any other code does nothing, leaving the user on
            // this screen with no retry.
            if(ret.equals("1000")){
               JSONObject resultObj=new JSONObject(result);

                String token=resultObj.optString("token");

                // optString yields "" when the field is absent, and Long.parseLong then throws
                // NumberFormatException, which the JSONException catch does not handle.
                long expire_in=Long.parseLong(resultObj.optString("expire_in"));

                SPUtils.setToken(token);
                SPUtils.setTrid("");
                // requestToken reads trid back as an expiry in epoch seconds.
                SPUtils.setTrid(""+ Utils.getExpireTime(expire_in));

                Intent intent=new Intent(this,ViewPagerActivity.class);
                startActivity(intent);
                finish();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void showFailure(String msg) {
        // A failed request only shows a toast; the screen stays open and nothing is retried.
        toast(msg);

    }

    @Override
    public void showProgressBar(boolean flag) {
        if (flag) {
            showProgressBarDialog("");
        } else {
            hideProgressBarDialog();
        }
    }

    @Override
    public StartPresenter createPresenter() {
        return new StartPresenter();
    }

    @Override
    public StartView createView() {
        // The activity serves as its own view for the presenter.
        return this;
    }

    @Override
    public void renewToken(String body) {
        try {
            JSONObject jsonObject= JsonAnalysisUtils.jsonAnalysis(this,body);
            String ret=jsonObject.optString("code");

            jsonObject.optString("messgae");

            String result=jsonObject.optString("result");

            if(ret.equals("1000")){
                JSONObject resultObj=new JSONObject(result);

                long expire_in=Long.parseLong(resultObj.optString("expire_in"));

                SPUtils.setTrid("");
                SPUtils.setTrid(""+Utils.getExpireTime(expire_in));

                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * 第一次安装时请求Token
     * 安装后根据trid来决定是否更新
     */
    public void requestToken(){
        // A first install always applies for a token, whatever trid holds. The flag is written as
        // soon as the request is sent, before any answer.
        if(SPUtils.isFirstInstall()){
            getPresent().applyToken();
            SPUtils.setFirstInstall("first");
        }else{
            // An empty trid means no expiry has been stored yet, so a fresh token is requested.
            if(TextUtils.isEmpty(SPUtils.getTrid())) {
                getPresent().applyToken();
            }else{
                // trid must hold a decimal number, or parseLong throws. For example, with trid
                // "5000" and a clock of 5200 seconds, 5200 >= 5000 triggers renewToken. With a
                // clock of 4900, MainActivity opens directly.
                long expire_in = Long.parseLong(SPUtils.getTrid());
                long current= System.currentTimeMillis()/1000;

                if(current>=expire_in){
                    getPresent().renewToken();
                }else{
                    Intent intent= new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
