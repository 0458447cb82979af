/*
 * Shows a message screen whose text comes from the "mStr" extra. StartActivity opens it this way
 * when the phone-state permission is refused.
 */
package com.soldeto.inst.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.soldeto.inst.R;

/**
 * 错误提示页面
 */

public class ErrorNetActivity extends AppCompatActivity{

    private static final String TAG = ErrorNetActivity.class.getSimpleName();

    private TextView tvMsg;

    private String mMsg;  //提示信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_net);

        tvMsg = (TextView) findViewById(R.id.tv_error_content);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMsg = bundle.getString("mStr");
        }
        // A missing bundle, a missing key or an empty string all leave the text view as the layout
        // defines it.
        if (!TextUtils.isEmpty(mMsg)) {
            tvMsg.setText(mMsg);
        }
    }
}
