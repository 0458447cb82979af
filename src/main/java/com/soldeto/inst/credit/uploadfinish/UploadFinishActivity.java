/*
 * Shows the screen after an upload, titled as waiting for the review result. The back bar closes
 * only this screen. The finish button routes to the home index path through ArouterUtils, then
 * calls CacheActivity.finishActivity(), then finishes itself.
 */
package com.soldeto.inst.credit.uploadfinish;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.CacheActivity;

public class UploadFinishActivity extends AppCompatActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private ImageView ivTitle;
    private ImageView ivRight;
    private LinearLayout llBack;
    private LinearLayout llTitle;
    private LinearLayout llRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_finish);

        tvBack = (TextView) findViewById(R.id.tv_bar_back);
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvRight = (TextView) findViewById(R.id.tv_bar_right);
        ivBack = (ImageView) findViewById(R.id.iv_bar_back);
        ivTitle = (ImageView) findViewById(R.id.iv_bar_title);
        ivRight = (ImageView) findViewById(R.id.iv_bar_right);
        llBack = (LinearLayout) findViewById(R.id.ll_bar_back);
        llTitle = (LinearLayout) findViewById(R.id.ll_bar_title);
        llRight = (LinearLayout) findViewById(R.id.ll_bar_right);

        tvTitle.setText("等待审核结果");

        llBack.setOnClickListener(v->{
            finish();
        });

        // Routing starts before the cached activities and this one are finished, so the home
        // screen is launched while this context is still running.
        findViewById(R.id.bt_upload_finish).setOnClickListener(v->{
            ArouterUtils.startActivity(this, RouterApi.APPHOME_INDEX_ROUTER);
            CacheActivity.finishActivity();
            finish();
        });
    }
}
