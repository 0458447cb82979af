/*
 * Screen where a user requests a verification code for a phone number and then sets a new
 * password. onCreate binds the views and adds three text watchers that enable the code and reset
 * buttons from trimmed field lengths. onClick sends requests through ResetPresenter, which calls
 * back setSendCode or setReset with a JSON body. The response "code" value "1000" either starts
 * the 60-second countdown on the code button or opens a confirmation dialog; any other value shows
 * the code and message in a toast. The dialog's sure() callback then moves to login, and
 * mDisposable is shared between counDown and onDestroy.
 */
package com.soldeto.inst.reset;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.AESUtils;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.view.FragmentDialogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Describe：找回密码
 */

public class ResetPassActivity extends BaseActivity<ResetView, ResetPresenter> implements ResetView, View.OnClickListener, FragmentDialogUtils.ClickSure {

    private static final String TAG = ResetPassActivity.class.getSimpleName();
    //左部返回栏
    private TextView tvBack;
    private ImageView ivBack;
    // 中部标题栏
    private TextView tvTitle;
    private ImageView ivTitle;
    //右部标题栏
    private TextView tvRight;
    private ImageView ivRight;
    //各部组件
    private LinearLayout llBack;
    private LinearLayout llTitle;
    private LinearLayout llRight;
    private EditText etMobile;
    private EditText etCode;
    private Button btGetCode;
    private EditText etPass;
    private Button btReset;
    private ImageView ivHidden;
    private LinearLayout llHiden;
    /**
     * When isPassShown is true the password is shown in plain text, and when it is false it is
     * masked. It starts false, so the field opens masked.
     */
    private boolean isPassShown = false;
    //输入框内容
    private String mEtMobile, mEtCode, mEtPass;
    /**
     * 倒计时60秒，60秒后结束发送验证码按钮状态，可再次发送验证码
     * 需要倒计时的时间
     */
    public static final int SECOND = 60;
    /**
     * Holds the running countdown subscription. It is null until the first accepted code request,
     * is replaced on each new countdown, and is disposed in onDestroy.
     */
    public Disposable mDisposable;

    /**
     * Created only when a reset succeeds, and dismissed again in sure().
     */
    private FragmentDialogUtils resetDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        /**
         ************************************************************
         * 把当前的Activity加入到集合中
         * Activity的统一管理
         ***********************************************************
         */
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }

        tvBack = findViewById(R.id.tv_bar_back);
        tvTitle = findViewById(R.id.tv_bar_title);
        tvRight = findViewById(R.id.tv_bar_right);

        ivBack = findViewById(R.id.iv_bar_back);
        ivTitle = findViewById(R.id.iv_bar_title);
        ivRight = findViewById(R.id.iv_bar_right);

        llBack = findViewById(R.id.ll_bar_back);
        llTitle = findViewById(R.id.ll_bar_title);
        llRight = findViewById(R.id.ll_bar_right);

        etMobile = findViewById(R.id.et_reset_mobeil);
        etCode = findViewById(R.id.et_reset_code);
        etPass = findViewById(R.id.et_reset_pass);
        btGetCode = findViewById(R.id.bt_reset_getcode);
        btReset = findViewById(R.id.bt_reset_pass);
        ivHidden = findViewById(R.id.iv_reset_hidden);
        llHiden = findViewById(R.id.ll_reset_hidden);

        tvTitle.setText("重置密码");

        llBack.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        btReset.setOnClickListener(this);
        llHiden.setOnClickListener(this);

        // The watchers are attached further down, so this setText does not trigger them; that is
        // why the code button is enabled by hand here for a logged-in user whose stored number is
        // locked in place.
        if (SPUtils.isLogin()) {
            etMobile.setText(SPUtils.getMobile());
            etMobile.setTextColor(getResources().getColor(R.color.color_222222));
            etMobile.setEnabled(false);
            btGetCode.setEnabled(true);
            btGetCode.setTextColor(getResources().getColor(R.color.color_0085EC));
        } else {
            // A logged-out user starts with an empty, editable number and a disabled code button
            // until the watcher sees 11 characters.
            etMobile.setText("");
            etMobile.setEnabled(true);
            btGetCode.setEnabled(false);
            btGetCode.setTextColor(getResources().getColor(R.color.color_A9A9A9));
        }

        // The code button is usable only while the trimmed number is exactly 11 characters.
        // Leading and trailing spaces are not counted. The reset button is re-checked as well.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: an entry of 11 digits plus one trailing space trims to 11 and enables
                // the button; 10 digits leave it disabled.
                mEtMobile = etMobile.getText().toString().trim();
                if (mEtMobile.length() == 11) {
                    btGetCode.setEnabled(true);
                    btGetCode.setTextColor(getResources().getColor(R.color.color_0085EC));
                } else {
                    btGetCode.setEnabled(false);
                    btGetCode.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                }
                // Example: with an 11-character number, code "1234" and password "abc123",
                // canReset is true; deleting one password character makes it false.
                boolean canReset = mEtMobile.length() == 11 && etCode.getText().toString().trim().length() >= 4 && etPass.getText().toString().trim().length() >= 6;
                btReset.setEnabled(canReset);
                btReset.setBackgroundResource(canReset ? R.drawable.button_select_color : R.drawable.button_normal_color);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The reset button needs an 11-character number, a code of at least 4 characters and a
        // password of at least 6. Edits to any of the three fields re-check this.
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only lengths are checked here, so a password of 17 characters still enables the
                // button; the format check happens in onClick.
                mEtMobile = etMobile.getText().toString().trim();
                mEtCode = etCode.getText().toString().trim();
                mEtPass = etPass.getText().toString().trim();
                if (mEtMobile.length() == 11 && mEtCode.length() >= 4 && mEtPass.length() >= 6) {
                    btReset.setEnabled(true);
                    btReset.setBackgroundResource(R.drawable.button_select_color);
                } else {
                    btReset.setEnabled(false);
                    btReset.setBackgroundResource(R.drawable.button_normal_color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Uses the same rule as the password watcher, so editing the code field alone can enable
        // or disable the reset button.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEtMobile = etMobile.getText().toString().trim();
                mEtCode = etCode.getText().toString().trim();
                mEtPass = etPass.getText().toString().trim();
                if (mEtMobile.length() == 11 && mEtCode.length() >= 4 && mEtPass.length() >= 6) {
                    btReset.setEnabled(true);
                    btReset.setBackgroundResource(R.drawable.button_select_color);
                } else {
                    btReset.setEnabled(false);
                    btReset.setBackgroundResource(R.drawable.button_normal_color);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showSuccess(String result) {

    }

    @Override
    public void showFailure(String message) {
        // Reached when the request itself fails, as opposed to a response whose code is not
        // "1000".
        toast(message);
    }

    @Override
    public void showProgressBar(boolean enable) {
        // The presenter passes its flag in before a request and always passes false in both
        // callbacks, so the dialog closes on success and on failure.
        if (enable) {
            showProgressBarDialog("");
        } else {
            hideProgressBarDialog();
        }
    }

    @Override
    public void setSendCode(String body) {
        //解析JSON数据
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, body);
        // optString returns a non-null string even when the key is absent, so the equals call
        // below cannot throw on a missing field.
        String code = obj.optString("code");
        String message = obj.optString("message");
        // Only "1000" starts the countdown; the button label is left unchanged otherwise.
        if (code.equals("1000")) {
            counDown();
        } else {
            toast(code, message);
        }
    }

    @Override
    public void setReset(String body) {
        //解析JSON数据
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, body);
        String code = obj.optString("code");
        String message = obj.optString("message");
        if (code.equals("1000")) {
            // A new dialog is built on each successful reset. This activity implements ClickSure,
            // and its sure() dismisses the dialog held in resetDialog.
            resetDialog = new FragmentDialogUtils();
            Bundle bundle = new Bundle();
            bundle.putString("type", "sure");
            bundle.putString("MD", "md");
            bundle.putString("content", getResources().getString(R.string.activity_reset_dialog_content));
            bundle.putString("left", "立即登录");
            resetDialog.setArguments(bundle);
            resetDialog.show(getFragmentManager(), "sure");
        } else {
            toast(code, message);
        }
    }

    @Override
    public ResetPresenter createPresenter() {
        return new ResetPresenter();
    }

    @Override
    public ResetView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // All three fields are re-read and trimmed before the switch, so every branch sees the
        // current input rather than the last value stored by a watcher.
        mEtMobile = etMobile.getText().toString().trim();
        mEtCode = etCode.getText().toString().trim();
        mEtPass = etPass.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_bar_back:
                finish();
                break;
            case R.id.bt_reset_getcode:
                getPresent().setSendCode(true, mEtMobile);
                break;
            case R.id.bt_reset_pass:
                // Accepts 6 to 16 ASCII letters or digits, but not only digits and not only
                // letters. For example, "abc123" passes, "123456" fails the first lookahead,
                // "abcdef" fails the second, "abc12" is too short, and "abc_123" fails the
                // character class.
                String pattern_pw = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                Pattern p_pw = Pattern.compile(pattern_pw);
                Matcher m_pw = p_pw.matcher(mEtPass);
                if (!m_pw.matches()) {
                    toast("请设置6-16位字母数字为密码，至少1位字母");
                } else
                    getPresent().setReset(true, mEtMobile, AESUtils.encrypt(mEtPass, "YOUR_AES_KEY"), mEtCode);
                break;
            case R.id.ll_reset_hidden:
                // The flag, the eye icon and the transformation method change together, so the
                // icon always matches what the field shows.
                if (!isPassShown) {
                    isPassShown = true;
                    ivHidden.setImageResource(R.drawable.icon_yanjing_open);
                    //显示
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isPassShown = false;
                    ivHidden.setImageResource(R.drawable.icon_yanjing_close);
                    //隐藏
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     * intervalRange(0, SECOND, 0, 1, SECONDS) emits 0 through 59, the first at once and then one
     * per second. The label therefore counts from 60 down to 1 before doOnComplete restores the
     * original text; observeOn moves each update to the main thread, where setText must run.
     */
    public void counDown() {
        // 停止上一次的倒计时，避免多个倒计时同时改写按钮文字
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = Flowable.intervalRange(0, SECOND, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> btGetCode.setText("剩余" + (SECOND - aLong) + "秒"))
                .doOnComplete(() -> btGetCode.setText("获取验证码"))
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops pending ticks from writing to the button of an activity that has
        // been destroyed.
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void sure() {
        resetDialog.dismiss();
        ArouterUtils.startActivity(this, RouterApi.USER_LOGIN_ROUTER);
        SPUtils.setLogin("");
        CacheActivity.finishActivity();
    }
}
