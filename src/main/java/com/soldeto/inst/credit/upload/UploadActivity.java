/*
 * Runs the last stage of face verification: it takes the ID-card OCR results, the liveness images
 * and the liveness verdict from the launching Intent, then asks UploadPresenter to compare the
 * face with the card photo. The comparison JSON returns through showLiveness, which raises a
 * stored attempt counter and passes the scores, images and card fields on to a second upload. That
 * upload's reply reaches showSuccess. Every failing branch opens LivenessFailActivity with a
 * viewType extra and finishes this screen. The card fields read by getCarduser are kept in
 * instance fields and must be set before initdata or checkdata runs.
 */
package com.soldeto.inst.credit.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseActivity;
import com.soldeto.inst.base.Constant;
import com.soldeto.inst.bean.FaceIdBackInfo;
import com.soldeto.inst.bean.FaceIdFrontInfo;
import com.soldeto.inst.credit.faceid.LivenessFailActivity;
import com.soldeto.inst.credit.faceid.LoadingActivity;
import com.soldeto.inst.utils.CacheActivity;
import com.soldeto.inst.utils.JsonAnalysisUtils;
import com.soldeto.inst.utils.SPUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadActivity extends BaseActivity<UploadView, UploadPresenter> implements UploadView {
    /**
     * Card text, OCR legality flags and OCR request ids are filled by getCarduser; backCode and
     * delta are copied from the bundle in initView.
     */
    private String backCode,//是否活体正确
            Username, IDCard, //姓名 和 身份证号
            Edited, Photocopy, iDPhoto, screen, temporaryIDPhoto, //ocr检测结果
            delta,  //动作参数
            identity_front, identity_back, //ocr结果
            birthday, gender, race, address, issued, valid_date,//身份证 正反面信息
            ocr_back_request_id, ocr_request_id, //ocr请求id
            mFileNameScul,
            mFileFrontName,
            mFileNameFront,
            mFileNameBack;
    private ImageView ivBack, ivTitle, ivRight;
    private TextView tvBack, tvTitle, tvRight;
    private LinearLayout llBack, llTitle, llRight;
    /**
     * Raw image bytes from the bundle; image_action1 to image_action3 are sent as pic2 to pic4 in
     * the second upload, and image_env stays null when the liveness map has no such key.
     */
    private byte[] image_best, image_env, image_back, idcardImgDataFront,
            image_action1, image_action2, image_action3;
    /**
     * Part file names from Constant that label the image bytes in the multipart uploads; the
     * content itself comes from the byte arrays.
     */
    private String FileBestName = Constant.mFileBest,
            mFilePic2Name = Constant.mFilePic2,
            mFilePic3Name = Constant.mFilePic3,
            mFilePic4Name = Constant.mFilePic4,
            mFileEnvName = Constant.mFileEnv;
    private byte[] pic7;
    private static final String TAG = UploadActivity.class.getSimpleName();
    /**
     * Holds only a copy of the attempt count stored in SPUtils; showLiveness reads it and writes
     * back the value plus one.
     */
    private int faceIdNumber = 0;

    /**
     * Finds the title bar views, then runs initView, which may already start another activity and
     * call finish; InitData still runs afterwards because finish does not end onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploading);
        tvBack = findViewById(R.id.tv_bar_back);
        tvTitle = findViewById(R.id.tv_bar_title);
        tvRight = findViewById(R.id.tv_bar_right);
        ivBack = findViewById(R.id.iv_bar_back);
        ivTitle = findViewById(R.id.iv_bar_title);
        ivRight = findViewById(R.id.iv_bar_right);
        llBack = findViewById(R.id.ll_bar_back);
        llTitle = findViewById(R.id.ll_bar_title);
        llRight = findViewById(R.id.ll_bar_right);
        tvTitle.setText("人脸识别");
        llBack.setOnClickListener(v -> finish());
        initView();
        InitData();
    }

    private void InitData() {

    }

    /**
     * Copies the bundle extras into fields, parses the card OCR, then picks a path. The face
     * comparison starts only when backCode equals the verify_success string. In every other case,
     * including a missing bundle where backCode stays null, LivenessFailActivity opens with an
     * empty viewType.
     */
    private void initView() {
        if (getIntent().getBundleExtra("bundle") != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            idcardImgDataFront = bundle.getByteArray("idcardImgDataFront");
            identity_front = bundle.getString("identity_front");
            identity_back = bundle.getString("identity_back");
            //ocr反面
            image_back = bundle.getByteArray("idcardImgDataBack");
            pic7 = bundle.getByteArray("pic7");
            //身份证正面图片名称
            mFileNameFront = bundle.getString("mFileNameFront");
            //身份证反面图片名称
            mFileNameBack = bundle.getString("mFileNameBack");
            mFileNameScul = bundle.getString("mFileNameScul");
            //动作参数
            delta = bundle.getString("delta");
            //是否通过活体检测
            backCode = bundle.getString("backCode");

            //实例化通过活体获得的图片
            Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
            // The liveness images arrive as a Serializable map cast without a check; image_env is
            // read only when its key exists.
            image_best = images.get("image_best");
            image_action1 = images.get("image_action1");
            image_action2 = images.get("image_action2");
            image_action3 = images.get("image_action3");
            if (images.containsKey("image_env")) {
                image_env = images.get("image_env");
            }
            Log.e(TAG, "delta数量:" + delta.length());
            Log.e(TAG, "delta:" + delta.toString());
            Log.e(TAG, "image_best:" + image_best.toString());
            Log.e(TAG, "image_action1:" + image_action1.toString());
            Log.e(TAG, "image_action2:" + image_action2.toString());
            Log.e(TAG, "image_action3:" + image_action3.toString());
            //获取身份证识别信息
            getCarduser();
        }
        // getCarduser runs before this check, so Username and IDCard are already set when initdata
        // sends them.
        if (getResources().getString(R.string.verify_success).equals(backCode)) {
            initdata(delta, image_best, idcardImgDataFront, image_env);
        } else {
            Intent intent = new Intent(this, LivenessFailActivity.class);
            intent.putExtra("viewType", "");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts the first request with the card front bytes, the best liveness frame and the
     * environment frame; its reply comes back through showLiveness.
     */
    public void initdata(String delta, byte[] image_best, byte[] idcardImgDataFront, byte[] image_env) {
        getPresent().getfaceidMessage(Username, IDCard, delta, idcardImgDataFront, image_best, image_env, mFileNameFront, FileBestName, mFileEnvName);
    }

    /**
     * Handles the reply of the second upload. Codes "1000" and "5066" close LoadingActivity and
     * this screen. The six listed codes show a toast and open LivenessFailActivity with viewType
     * faceIdFailed and the code, so "4009" sends code=4009. Any other code opens it with viewType
     * faceIdNumber.
     */
    @Override
    public void showSuccess(String result) {
        JSONObject obj = JsonAnalysisUtils.jsonAnalysis(this, result);
        // optString returns an empty string for an absent key, so a reply without a code takes the
        // default branch.
        String code = obj.optString("code");
        String message = obj.optString("message");
        if (code.equals("1000") || code.equals("5066")) {
            CacheActivity.finishSingleActivityByClass(LoadingActivity.class);
            finish();
        } else {
            Intent intent = new Intent(this, LivenessFailActivity.class);
            switch (code) {
                case "5078":
                case "5014":
                case "4009":
                case "4008":
                case "5012":
                case "5117":
                    toast(code, message);
                    intent.putExtra("viewType", "faceIdFailed");
                    intent.putExtra("code", code);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    intent.putExtra("viewType", "faceIdNumber");
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * A failure from either request only shows a toast; the screen stays open and nothing is
     * retried.
     */
    @Override
    public void showFailure(String message) {
        toast(message);
    }

    @Override
    public void showProgressBar(boolean isLoading) {
        if (isLoading)
            showProgressBarDialog("");
        else
            hideProgressBarDialog();
    }

    /**
     * Parses the comparison JSON. An empty result_ref1 opens the fail screen with an empty
     * viewType. Otherwise the confidence, three thresholds and six face_genuineness values are
     * read as strings, the attempt counter goes up, and checkdata starts the second upload. Any
     * missing key throws JSONException and leads to the faceIdNumber fail screen.
     */
    @Override
    public void showLiveness(String body) {
        try {
            JSONObject obj = new JSONObject(body);

            // getString throws when the key is absent, so that case goes to the catch block, not
            // to this branch.
            if (obj.getString("result_ref1") == null || "".equals(obj.getString("result_ref1"))) {
                Intent intent = new Intent(this, LivenessFailActivity.class);
                intent.putExtra("viewType", "");
                startActivity(intent);
                finish();
            } else {
                // result_ref1 and face_genuineness are parsed again as objects from their string
                // form; thresholds sits inside result_ref1.
                JSONObject obj_result_ref1 = new JSONObject(obj.getString("result_ref1"));
                JSONObject obj_face_genuineness = new JSONObject(obj.getString("face_genuineness"));
                JSONObject obj_thresholds = new JSONObject(obj_result_ref1.getString("thresholds"));

                String request_id = obj.getString("request_id");
                String confidence = obj_result_ref1.getString("confidence");
                // "1e-5", "1e-4" and "1e-3" are the literal key names of the threshold values in
                // the reply; the values are kept as strings.
                String e5 = obj_thresholds.getString("1e-5");
                String e4 = obj_thresholds.getString("1e-4");
                String e3 = obj_thresholds.getString("1e-3");

                String mask_confidence = obj_face_genuineness.getString("mask_confidence");
                String screen_replay_confidence = obj_face_genuineness.getString("screen_replay_confidence");
                String mask_threshold = obj_face_genuineness.getString("mask_threshold");
                String synthetic_face_confidence = obj_face_genuineness.getString("synthetic_face_confidence");
                String synthetic_face_threshold = obj_face_genuineness.getString("synthetic_face_threshold");
                String screen_replay_threshold = obj_face_genuineness.getString("screen_replay_threshold");
                // An empty stored count counts as 0, so the first attempt stores "1" and a stored
                // "2" becomes "3". Only this path raises the count; an empty result_ref1 or a
                // parse error leaves it as it was.
                if (TextUtils.isEmpty(SPUtils.getFaceIdNumber())) {
                    faceIdNumber = 0;
                } else {
                    faceIdNumber = Integer.parseInt(SPUtils.getFaceIdNumber());
                }
                SPUtils.setFaceIdNumber(String.valueOf(faceIdNumber + 1));
                checkdata(image_best, image_action1, image_action2, image_action3, request_id, confidence, e5, e4, e3, mask_confidence, screen_replay_confidence, mask_threshold, synthetic_face_confidence, synthetic_face_threshold, screen_replay_threshold);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Intent intent = new Intent(this, LivenessFailActivity.class);
            intent.putExtra("viewType", "faceIdNumber");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Forwards all values to the second upload in the order uploadFaceid expects; pic2 to pic4 are
     * the three action frames, and the card fields come from getCarduser.
     */
    private void checkdata(byte[] image_best, byte[] pic2, byte[] pic3, byte[] pic4, String request_id, String confidence, String e5, String e4, String e3, String mask_confidence, String screen_replay_confidence, String mask_threshold, String synthetic_face_confidence, String synthetic_face_threshold, String screen_replay_threshold) {
        getPresent().uploadFaceid(ocr_request_id, ocr_back_request_id, Username, gender, birthday, address, IDCard, race, issued, valid_date,
                request_id, confidence, e5, e4, e3, image_best, pic2, pic3, pic4, idcardImgDataFront, image_back,
                FileBestName, mFilePic2Name, mFilePic3Name, mFilePic4Name, mFileNameFront, mFileNameBack, mask_confidence, screen_replay_confidence, mask_threshold, synthetic_face_confidence, synthetic_face_threshold, screen_replay_threshold, Edited, Photocopy, iDPhoto, screen, temporaryIDPhoto);
    }

    @Override
    public UploadPresenter createPresenter() {
        return new UploadPresenter();
    }

    @Override
    public UploadView createView() {
        return this;
    }


    /**
     * Reads the front and back OCR JSON with Gson into FaceIdFrontInfo and FaceIdBackInfo and
     * copies the fields the uploads need.
     */
    public void getCarduser() {
        Gson gson = new Gson();
        FaceIdFrontInfo frontInfo = gson.fromJson(identity_front, FaceIdFrontInfo.class);
        Username = frontInfo.getName();
        IDCard = frontInfo.getId_card_number();
        ocr_request_id = frontInfo.getRequest_id();
        gender = frontInfo.getGender();
        // Joins the parts with hyphens exactly as the getters return them, so "1990", "3" and "7"
        // give "1990-3-7" with no zero padding.
        birthday = frontInfo.getBirthday().getYear() + "-" + frontInfo.getBirthday().getMonth() + "-" + frontInfo.getBirthday().getDay();
        race = frontInfo.getRace();
        address = frontInfo.getAddress();
        // String.valueOf turns each legality value into text, since the upload takes only strings.
        Edited = String.valueOf(frontInfo.getLegality().getEdited());
        Photocopy = String.valueOf(frontInfo.getLegality().getPhotocopy());
        iDPhoto = String.valueOf(frontInfo.getLegality().getIDPhoto());
        screen = String.valueOf(frontInfo.getLegality().getScreen());
        temporaryIDPhoto = String.valueOf(frontInfo.getLegality().getTemporaryIDPhoto());
        FaceIdBackInfo backInfo = gson.fromJson(identity_back, FaceIdBackInfo.class);
        issued = backInfo.getIssued_by();
        valid_date = backInfo.getValid_date();
    }
}
