/*
 * Shows why face verification failed and how the user leaves. The caller sets the viewType extra.
 * faceIdNumber shows either a retry count or a limit-reached message, based on a saved attempt
 * count. faceIdFailed shows a server code, and any other value shows the default text with the
 * bottom hint visible. The finish button checks the saved count again, so that once attempts are
 * used up the LoadingActivity kept in CacheActivity is closed too.
 */
package com.soldeto.inst.credit.faceid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.SPUtils;

/**
 * Describe活体检测失败页面
 */
public class LivenessFailActivity extends AppCompatActivity {
    private static final String TAG = LivenessFailActivity.class.getSimpleName();
    //标题
    private TextView tvBack;//左-back.
    private TextView tvTitle;//中-title.
    private TextView tvRight;//右-no.
    private ImageView ivBack;//左图片back.
    private ImageView ivTitle;//中图片title.
    private ImageView ivRight;//右图片no.
    private LinearLayout llBack;//左布局back.
    private LinearLayout llTitle;//中布局title.
    private LinearLayout llRight;//右布局no.

    private TextView tvCenter;
    private TextView tvBottom;
    private Button btFinish;

    private String viewType;

    /**
     * Attempt count parsed from the string that SPUtils stores; it stays 0 when nothing is saved.
     */
    private int mFaceIdNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveness_fail);
        // Registering in CacheActivity's shared list lets screens be closed by class later; the
        // contains check keeps duplicates out.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        //标题
        tvBack = (TextView) findViewById(R.id.tv_bar_back);
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvRight = (TextView) findViewById(R.id.tv_bar_right);
        ivBack = (ImageView) findViewById(R.id.iv_bar_back);
        ivTitle = (ImageView) findViewById(R.id.iv_bar_title);
        ivRight = (ImageView) findViewById(R.id.iv_bar_right);
        llBack = (LinearLayout) findViewById(R.id.ll_bar_back);
        llTitle = (LinearLayout) findViewById(R.id.ll_bar_title);
        llRight = (LinearLayout) findViewById(R.id.ll_bar_right);

        tvCenter = (TextView) findViewById(R.id.tv_liveness_fail_center);
        tvBottom = (TextView) findViewById(R.id.tv_liveness_fail_bottom);
        btFinish = (Button) findViewById(R.id.bt_liveness_fail_finish);

        tvTitle.setText("人脸识别");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            viewType = bundle.getString("viewType");
        }
        // Picks the message from the caller's viewType; when the saved count is empty, the
        // faceIdNumber branch leaves the layout's default texts in place.
        if (viewType.equals("faceIdNumber")) {
            if (!TextUtils.isEmpty(SPUtils.getFaceIdNumber())) {
                mFaceIdNumber = Integer.parseInt(SPUtils.getFaceIdNumber());
                Log.e(TAG, "当前保存次数：" + mFaceIdNumber);
                tvBottom.setVisibility(View.GONE);
                // isFaceIdFinish false means no attempts remain, and true means retries are still
                // allowed; for example, a saved count of 3 shows 5 - 3 = 2 remaining tries.
                if (!SPUtils.isFaceIdFinish()){
                    tvCenter.setText("您的人脸识别次数已经达到最大次数");
                    btFinish.setText(getResources().getString(R.string.fragment_dialog_sure));
                }else {
                    tvCenter.setText("人脸识别未通过，您还有" + (5 - mFaceIdNumber) + "次重试机会");
                    btFinish.setText(getResources().getString(R.string.activity_liveness_fail_button));
                }

            }
        } else if (viewType.equals("faceIdFailed")) {
            // The code extra is read from the same bundle and shown in parentheses after the
            // failure text; a missing code prints as null.
            String code = bundle.getString("code");
            tvBottom.setVisibility(View.GONE);
            tvCenter.setText("您的人脸识别未通过审核(" + code + ")");
            btFinish.setText(getResources().getString(R.string.fragment_dialog_sure));
        } else {
            // The generic failure, as LoadingActivity sends it after liveness detection, keeps the
            // bottom hint visible and leaves the button with its layout text.
            tvBottom.setVisibility(View.VISIBLE);
            tvCenter.setText(getResources().getString(R.string.activity_liveness_fail_center));
        }

        // The bar's back area closes only this page, whatever the saved count.
        llBack.setOnClickListener(v -> finish());
        btFinish.setOnClickListener(v -> {
            // The count is read again on click. Below 5, or with no saved count, only this page
            // closes. At 5 or more, LoadingActivity is finished as well, so the user does not fall
            // back to the scanning screen.
            if (viewType.equals("faceIdNumber") && !TextUtils.isEmpty(SPUtils.getFaceIdNumber())) {
                mFaceIdNumber = Integer.parseInt(SPUtils.getFaceIdNumber());
                if (mFaceIdNumber < 5) {
                    finish();
                } else {
                    CacheActivity.finishSingleActivityByClass(LoadingActivity.class);
                    finish();
                }
            } else {
                finish();
            }
        });
    }
}
