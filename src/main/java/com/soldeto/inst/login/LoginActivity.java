/*
 * Collects a mobile number and password and enables the login button only for an 11-character
 * number and a password of 6 or more characters. It sends the AES-encrypted password through
 * LoginPresenter, which calls back setLogin with the raw response. setLogin stores the login flag
 * and mobile on success; otherwise it hands the code and message to toast. The back bar and the
 * forgot-password link share the same onClick.
 */
package com.soldeto.inst.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.AESUtils;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.SPUtils;

import org.json.JSONObject;

/**
 * Describe：登录
 */

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    /**
     * Bound in onCreate before any listener is attached, because both the watcher and onClick read
     * these fields.
     */
    private EditText etMobile;
    private EditText etPass;
    private Button btLogin;
    //输入框内容
    private String mEtMobile, mEtPass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TextView tvTitle = findViewById(R.id.tv_bar_title);
        LinearLayout llBack = findViewById(R.id.ll_bar_back);
        TextView tvForget = findViewById(R.id.tv_login_forget);
        etMobile = findViewById(R.id.et_login_mobile);
        etPass = findViewById(R.id.et_login_pass);
        btLogin = findViewById(R.id.bt_login);

        tvTitle.setText("登录");

        llBack.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        btLogin.setOnClickListener(this);

        // The login button needs an 11-character number and a password of at least 6; edits to
        // either field re-check this.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are re-read, trimmed, on every change in either one, so the check
                // sees the current pair. For example, "12345678901" with "abc123" enables the
                // button, while a 10-character number or a 5-character password disables it;
                // surrounding spaces never count.
                mEtMobile = etMobile.getText().toString().trim();
                mEtPass = etPass.getText().toString().trim();
                if (mEtMobile.length() == 11 && mEtPass.length() >= 6) {
                    btLogin.setEnabled(true);
                    btLogin.setBackgroundResource(R.drawable.button_select_color);
                } else {
                    btLogin.setEnabled(false);
                    btLogin.setBackgroundResource(R.drawable.button_normal_color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etMobile.addTextChangedListener(watcher);
        etPass.addTextChangedListener(watcher);
    }

    @Override
    public void showSuccess(String result) {

    }

    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showProgressBar(boolean enable) {
        if (enable) {
            // An empty string is passed as the dialog text.
            showProgressBarDialog("");
        } else {
            hideProgressBarDialog();
        }
    }

    @Override
    public void setLogin(String body) {
        //解析JSON数据
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, body);
        // optString returns "" for a missing key, so a reply without code falls into the failure
        // branch.
        String code = obj.optString("code");
        String message = obj.optString("message");
        // On success the user is marked logged in with the server's mobile, and the records tab
        // opens in place of this screen.
        if (code.equals("1000")) {
            SPUtils.setLogin("1");
            SPUtils.setMobile(obj.optJSONObject("result").optString("mobile"));
            ArouterUtils.startActivity(this, RouterApi.ORDER_LIST_ROUTER);
            finish();
        } else {
            // Both the server's code and its message are passed to toast.
            toast(code, message);
        }
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * The activity itself is the view the presenter calls back.
     */
    @Override
    public LoginView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Fields are re-read on every click, including back and forgot, so the values sent are the
        // ones on screen when the button is pressed.
        mEtMobile = etMobile.getText().toString().trim();
        mEtPass = etPass.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_bar_back:
                finish();
                break;
            case R.id.tv_login_forget:
                ArouterUtils.startActivity(this, RouterApi.USER_RESETPASSWORD_ROUTER);
                break;
            // The button is only enabled while the watcher's length rule holds. AESUtils.encrypt
            // returns an empty string if encryption throws, and that empty value is then sent as
            // the password.
            case R.id.bt_login:
                // The password is AES-encrypted here, as in the reset screen.
                getPresent().setLogin(true, mEtMobile, AESUtils.encrypt(mEtPass, "YOUR_AES_KEY"));
                break;
        }
    }
}
