/*
 * Runs identity checking in two stages: the user photographs the front and back of an ID card with
 * the scanning library, then goes through liveness detection. Each scan is compressed, stored in
 * the shared bundle and sent through LoadingPresenter for recognition. showSuccess and showBack
 * check the replies and set isFront and isBack, and whichever reply arrives second opens the
 * liveness screen. If the liveness result has a best image and a verify_success code, it is added
 * to the bundle and passed to UploadActivity; other outcomes open LivenessFailActivity. Network
 * licensing for both modules starts on a background thread when the screen is created.
 */
package com.soldeto.inst.credit.faceid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.base.Constant;
import com.soldeto.inst.credit.upload.UploadActivity;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.PictureUtil;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.utils.Utils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe人脸识别
 */
public class LoadingActivity extends BaseActivity<LoadingView, LoadingPresenter> implements LoadingView, View.OnClickListener {
    private static final String TAG = LoadingActivity.class.getSimpleName();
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
    private ImageView ivPositive;//正面.
    private ImageView ivOpposite;//反面.

    /**
     * Value from Utils.getUUIDString, passed to both licence requests.
     */
    private String uuid;
    /**
     * Request codes that tell the scan result apart from the liveness result in onActivityResult.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    private static final int INTO_LIVENESS_PAGE = 200;
    /**
     * Set by showSuccess and showBack when the recognition reply has the expected fields; liveness
     * detection starts only when both are true.
     */
    private boolean isFront;
    private boolean isBack;
    /**
     * activity 之间传递的bundle
     */
    private Bundle bundle = new Bundle();

    //图片
    private byte[] image_best;
    private byte[] image_action1;
    private byte[] image_action2;
    private byte[] image_action3;
    private byte[] image_env;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Adds this screen to CacheActivity's shared list, so LivenessFailActivity can close it by
        // class once attempts run out.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        uuid = Utils.getUUIDString(this);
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

        ivPositive = (ImageView) findViewById(R.id.iv_loading_positive);
        ivOpposite = (ImageView) findViewById(R.id.iv_loading_opposite);

        tvTitle.setText("人脸识别");

        llBack.setOnClickListener(this);
        ivPositive.setOnClickListener(this);
        ivOpposite.setOnClickListener(this);

        init();
    }

    private void init() {
        netWorkWarranty();
    }

    //联网授权
    private void netWorkWarranty() {
        // takeLicenseFromNetwork runs on a new thread so onCreate does not wait for it; nothing
        // else here waits for it either, so the user can tap a scan button before it finishes.
        new Thread(() -> {
            Manager manager = new Manager(this);

            // 身份证质量检测模块授权
            IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(LoadingActivity.this);
            // The ID-card quality licence is registered and requested before the liveness one,
            // each with the same Manager and uuid.
            manager.registerLicenseManager(idCardLicenseManager);
            manager.takeLicenseFromNetwork(uuid);

            // 活体检测模块授权
            LivenessLicenseManager licenseManager = new LivenessLicenseManager(LoadingActivity.this);
            manager.registerLicenseManager(licenseManager);
            manager.takeLicenseFromNetwork(uuid);
        }).start();
    }

    @Override
    public void showSuccess(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A front-side reply counts only if it has all four identity fields; otherwise isFront
            // is cleared and the user is asked to shoot again.
            if (obj.has("name") && obj.has("race") && obj.has("gender") && obj.has("id_card_number")) {
                isFront = true;
                bundle.putString("identity_front", result);
                // Only the second successful side starts liveness; for example, when the front
                // arrives first, isBack is still false and the code waits for showBack.
                if (isBack) {
                    enterNextPage();
                }
            } else {
                isFront = false;
                toast("请重拍摄正面照片");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showProgressBar(boolean enable) {
        if (enable) {
            showProgressBarDialog("");
        } else {
            hideProgressBarDialog();
        }
    }

    @Override
    public LoadingPresenter createPresenter() {
        return new LoadingPresenter();
    }

    @Override
    public LoadingView createView() {
        return this;
    }

    /**
     * Side for the next scan, 0 for front and 1 for back; goOcr passes it to the scanner, and
     * getInfo reads this field rather than the side the scanner returns.
     */
    int side = 0;
    /**
     * Never assigned here, so the scanner always receives false for isvertical.
     */
    boolean isVertical;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loading_positive://拍摄正面
                Log.e(TAG, "获取faceId：" + SPUtils.getFaceIdNumber());
                // When SPUtils reports that attempts are used up, the scan is refused and the
                // limit page opens in place of this one.
                if (SPUtils.isFaceIdFinish()) {
                    // Camera permission is requested on every tap; side is set only after
                    // permission is granted, just before goOcr reads it.
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            side = 0;
                            goOcr();
                        } else {
                            toast("拍照授权失败，请前往设置打开照相机相关权限");
                        }
                    });
                } else {
                    Intent intent = new Intent(LoadingActivity.this, LivenessFailActivity.class);
                    intent.putExtra("viewType", "faceIdNumber");
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_loading_opposite://拍摄反面.
                if (SPUtils.isFaceIdFinish()) {
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            side = 1;
                            goOcr();
                        } else {
                            toast("拍照授权失败，请前往设置打开照相机相关权限");
                        }
                    });
                } else {
                    Intent intent = new Intent(LoadingActivity.this, LivenessFailActivity.class);
                    intent.putExtra("viewType", "faceIdNumber");
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ll_bar_back://后退
                finish();
                break;
        }
    }

    /**
     * 拍摄正反面
     */
    private void goOcr() {
        Intent intent = new Intent(LoadingActivity.this, IDCardScanActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("isvertical", isVertical);
        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
    }

    //---------------------身份证效验接口返回------------------------
    String mFileNameFront;
    String mFileNameBack;
    String mFileNameScul;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode==" + requestCode);

        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == Activity.RESULT_OK) { // 拍摄正反面.
            // The image bytes come from the scanner's result extras; the same bytes are decoded
            // for the preview, compressed for the bundle and sent for recognition.
            byte[] idcardImgData = data.getByteArrayExtra("idcardImg");// 正反面图片数据
            Bitmap idcardBmp = BitmapFactory.decodeByteArray(idcardImgData, 0, idcardImgData.length);
            // This local side from the scanner shadows the field; the branch below uses this
            // value, while getInfo uses the field set before the scan.
            int side = data.getIntExtra("side", 0);                    // 0:正面；1：反面
            if (side == 0) { // 拍摄正面.
                //人脸照片
                byte[] portraitImg = data.getByteArrayExtra("portraitImg");// 人脸照片
                // A front scan also yields a portrait image, stored compressed as pic7 next to the
                // compressed card image.
                byte[] portImg = setIdPicture(portraitImg);
                byte[] forntImg = setIdPicture(idcardImgData);
                ivPositive.setImageBitmap(idcardBmp);
                //获取身份证正面所有信息.
                getInfo(idcardImgData);
                bundle.putByteArray("pic7", portImg);
                bundle.putByteArray("idcardImgDataFront", forntImg);
                // getInfo has just set these names from Constant, so the stored values are
                // current.
                bundle.putString("mFileNameFront", mFileNameFront);
                bundle.putString("mFileNameScul", mFileNameScul);
                Log.e(TAG, "image_front=" + idcardImgData);
                Log.e(TAG, "mFileNameFront=" + mFileNameFront);
                Log.e(TAG, "pic7=" + portraitImg);
                Log.e(TAG, "mFileNameScul=" + mFileNameScul);
            } else { // 拍摄反面.
                // For the back side, getInfo runs first and sets the mFileNameBack that is stored
                // below.
                getInfo(idcardImgData);
                byte[] backImg = setIdPicture(idcardImgData);
                bundle.putByteArray("idcardImgDataBack", backImg);
                bundle.putString("mFileNameBack", mFileNameBack);

                ivOpposite.setImageBitmap(idcardBmp);
                Log.e(TAG, "mFileNameBack=" + mFileNameBack);
                Log.e(TAG, "image_back=" + idcardImgData);
            }
        } else if (requestCode == INTO_LIVENESS_PAGE && resultCode == Activity.RESULT_OK) { // 比对图片和活体检测.
            Bundle resultBundle = data.getExtras();
            String resultOBJ = resultBundle.getString("result");
            String delta = resultBundle.getString("delta");
            Map<String, byte[]> images = (Map<String, byte[]>) resultBundle.getSerializable("images");
            // A missing images map or a missing image_best both lead to the generic failure page,
            // and this screen closes.
            if (images == null) {
                Intent intent = new Intent(LoadingActivity.this, LivenessFailActivity.class);
                intent.putExtra("viewType", "");
                startActivity(intent);
                finish();
            } else {
                if (images.containsKey("image_best")) { //必须包含最优图.
                    image_best = images.get("image_best");
                    image_action1 = images.get("image_action1");
                    image_action2 = images.get("image_action2");
                    image_action3 = images.get("image_action3");
                    // The environment image is optional, and the action images are null when
                    // absent.
                    if (images.containsKey("image_env")) {
                        image_env = images.get("image_env");
                    }
                } else {
                    Intent intent = new Intent(LoadingActivity.this, LivenessFailActivity.class);
                    intent.putExtra("viewType", "");
                    startActivity(intent);
                    finish();
                    return;
                }
                Log.e(TAG, "image_best==" + image_best);
                Log.e(TAG, "image_action1==" + image_action1);
                Log.e(TAG, "image_action2==" + image_action2);
                Log.e(TAG, "image_action3==" + image_action3);
                Log.e(TAG, "delta==" + delta);
                Log.e(TAG, "resultOBJ==" + resultOBJ);
                // Compresses the action and environment images in place and leaves image_best as
                // it is; the images map put in the bundle below is the one received, not these
                // compressed fields.
                setPicture();
                try {
                    JSONObject result = new JSONObject(resultOBJ);
                    // Success is decided by comparing the result field with the verify_success
                    // string resource; any other value, such as a failure code, opens the generic
                    // failure page.
                    String backCode = result.getString("result");
                    Log.e(TAG, "backCode==" + backCode);
                    if (getResources().getString(R.string.verify_success).equals(backCode)) {
                        Intent intent = new Intent(LoadingActivity.this, UploadActivity.class);
                        // Only on success is the bundle passed on, carrying both identity replies,
                        // the card images, the file names, the images map, delta and backCode.
                        bundle.putSerializable("images", (Serializable) images);
                        bundle.putString("delta", delta);
                        bundle.putString("backCode", backCode);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(LoadingActivity.this, LivenessFailActivity.class);
                        intent.putExtra("viewType", "");
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getInfo(byte[] mFile) {
        // Chooses the file name by the side field; the front side also records the portrait file
        // name for the bundle.
        if (side == 0) {
            mFileNameFront = Constant.mFilePicFront;
            mFileNameScul = Constant.mFilePicScul;
            getPresent().getIDMessage(true, mFile, mFileNameFront, side);
        } else {
            mFileNameBack = Constant.mFilePicBack;
            getPresent().getIDMessage(true, mFile, mFileNameBack, side);
        }
    }

    /**
     * 照片压缩
     */
    private void setPicture() {
        //活体检测照片
        if (image_action1 != null) {
            // Each present image is decoded, compressed by PictureUtil and re-encoded; null
            // entries are skipped.
            Bitmap action1_bitmap = PictureUtil.Bytes2Bitmap(image_action1);
            image_action1 = PictureUtil.bmp2byteArr(PictureUtil.compressImage(action1_bitmap));
        }
        if (image_action2 != null) {
            Bitmap action2_bitmap = PictureUtil.Bytes2Bitmap(image_action2);
            image_action2 = PictureUtil.bmp2byteArr(PictureUtil.compressImage(action2_bitmap));
        }
        if (image_action3 != null) {
            Bitmap action3_bitmap = PictureUtil.Bytes2Bitmap(image_action3);
            image_action3 = PictureUtil.bmp2byteArr(PictureUtil.compressImage(action3_bitmap));
        }
        if (image_env != null) {
            Bitmap env_bitmap = PictureUtil.Bytes2Bitmap(image_env);
            image_env = PictureUtil.bmp2byteArr(PictureUtil.compressImage(env_bitmap));
        }
    }

    /**
     * 照片压缩
     * idCardByte 转换源
     */
    private byte[] setIdPicture(byte[] idCardByte) {
        // Decodes, compresses and re-encodes one image through PictureUtil, and returns the new
        // bytes.
        Bitmap idCardBitmap = PictureUtil.Bytes2Bitmap(idCardByte);
        return PictureUtil.bmp2byteArr(PictureUtil.compressImage(idCardBitmap));
    }

    @Override
    public void showBack(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            // A back-side reply must carry issued_by and valid_date; otherwise isBack is cleared
            // and the user is asked to shoot again.
            if (obj.has("issued_by") && obj.has("valid_date")) {
                isBack = true;
                bundle.putString("identity_back", body);
                if (isFront) {
                    enterNextPage();
                }
            } else {
                isBack = false;
                toast("请重拍摄反面照片");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //下一页.
    private void enterNextPage() {
        // The result comes back to onActivityResult under INTO_LIVENESS_PAGE.
        startActivityForResult(new Intent(this, LivenessActivity.class), INTO_LIVENESS_PAGE);
    }
}
