/*
 * Builds request parameters. Most builders pack their arguments into a JSONObject stored under the
 * single key "data" via getMap. getApp separately serializes token, version, device UUID and
 * platform into the app-info string. Two builders produce multipart parts instead: one for the ID
 * card recognition call, and one for the face verification upload, which adds text fields and six
 * images.
 */
package com.soldeto.inst.http;

import com.soldeto.inst.base.MyApplication;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数：表单字段 data 为参数的JSON，app-info 为应用信息
 */
public class RetrofitMap {

    /**
     * 应用信息：token、版本、设备
     */
    public static String getApp() {
        JSONObject app = new JSONObject();
        try {
            // The token is read from storage on each call, so a renewed token is picked up by the
            // next request without rebuilding anything.
            app.put("token", SPUtils.getToken("token"));
            app.put("version", Utils.getVersionName(MyApplication.getContext()));
            app.put("uuid", Utils.getUUIDString(MyApplication.getContext()));
            app.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return app.toString();
    }

    /**
     * Takes alternating keys and values: getMap("mobile", "m", "password", "p") yields data
     * {"mobile":"m","password":"p"}. With an odd count the last key has no value and is dropped,
     * because the loop needs i+1 in range. With no arguments, data is an empty object. A repeated
     * key keeps its last value.
     */
    private static Map<String, JSONObject> getMap(String... keyValues) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                data.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, JSONObject> map = new HashMap<>();
        // The map holds only "data"; the app-info string is not part of it.
        map.put("data", data);
        return map;
    }

    //申请token
    public static Map<String, JSONObject> getToken() {
        // Requesting a token sends the device UUID, the same one getApp reports.
        return getMap("uuid", Utils.getUUIDString(MyApplication.getContext()));
    }

    //更新token
    public static Map<String, JSONObject> getRenewToken() {
        // Renewal sends the stored token itself rather than the UUID.
        return getMap("token", SPUtils.getToken("token"));
    }

    //首页配置
    public static Map<String, JSONObject> getMainMessage() {
        return getMap();
    }

    //订单列表
    public static Map<String, JSONObject> getOrderList(String lastId) {
        // lastId is the cursor taken from the previous page's result.last_id.
        return getMap("last_id", lastId);
    }

    //登录
    public static Map<String, JSONObject> getLogin(String mobile, String password) {
        return getMap("mobile", mobile, "password", password);
    }

    //发送验证码
    public static Map<String, JSONObject> getSendCode(String mobile) {
        return getMap("mobile", mobile);
    }

    //重置密码
    public static Map<String, JSONObject> getResetPass(String mobile, String password, String code) {
        return getMap("mobile", mobile, "password", password, "code", code);
    }

    //借款信息、借款提交、订单检查
    public static Map<String, JSONObject> getLoan() {
        // Loan info, loan submit and order check all send an empty data object; only the endpoint
        // tells them apart.
        return getMap();
    }

    //银行卡列表
    public static Map<String, JSONObject> getBankList() {
        return getMap();
    }

    //添加银行卡
    public static Map<String, JSONObject> getAddBankCard(String mobile, String no, String id, String name, String identity) {
        // The card number goes under "no" and the selected bank's id under "id".
        return getMap("mobile", mobile, "no", no, "id", id, "name", name, "identity", identity);
    }

    //更换银行卡
    public static Map<String, JSONObject> getChangeCard(String mobile, String no, String code, String id) {
        return getMap("mobile", mobile, "no", no, "code", code, "id", id);
    }

    //认证列表
    public static Map<String, JSONObject> getCreditList(String changeRequest) {
        return getMap("change_request", changeRequest);
    }

    //认证步骤、认证提交
    public static Map<String, JSONObject> getCredit() {
        return getMap();
    }

    //魔蝎导入提交
    public static Map<String, JSONObject> getMoxieSubmit(String action, String taskId) {
        return getMap("action", action, "task_id", taskId);
    }

    //魔蝎userId
    public static Map<String, JSONObject> getMoxieUserId(String userId, String action) {
        return getMap("user_id", userId, "action", action);
    }

    //H5页面
    public static Map<String, JSONObject> getHtml(String url) {
        return getMap("url", url);
    }

    /**
     * 旷视身份证识别
     */
    public static List<MultipartBody.Part> getIDCard(byte[] mFile, String mFileName) {
        // Unlike the other builders, this sends no data map and no app info. The form carries key
        // and secret fields, a legality field and the image bytes.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("api_key", "YOUR_API_KEY");
        builder.addFormDataPart("api_secret", "YOUR_API_SECRET");
        builder.addFormDataPart("legality", "1");
        // The image is sent as opaque octet-stream bytes under the caller's file name.
        builder.addFormDataPart("image", mFileName, RequestBody.create(MediaType.parse("application/octet-stream"), mFile));
        return builder.build().parts();
    }

    /**
     * 人脸识别结果上传
     */
    public static List<MultipartBody.Part> SubFaceidInfo(String ocr_request_id, String ocr_back_request_id, String name, String gender, String birthday, String address, String identity, String race, String issued, String valid_date, String request_id, String confidence, String e5, String e4, String e3, byte[] mFilePic1, byte[] mFilePic2, byte[] mFilePic3, byte[] mFilePic4, byte[] mFileOcr_pic, byte[] mFileOcr_pic_back, String mFilePic1tName, String mFilePic2tName, String mFilePic3tName, String mFilePic4tName, String mFileFrontName, String mFileBackName, String mask_confidence, String screen_replay_confidence, String mask_threshold, String synthetic_face_confidence, String synthetic_face_threshold, String screen_replay_threshold, String Edited, String Photocopy, String iDPhoto, String Screen, String temporaryIDPhoto) {
        // Text fields are listed as name and value pairs so one loop can add them. The keys 1e-5,
        // 1e-4 and 1e-3 carry the e5, e4 and e3 arguments.
        String[] fields = {"ocr_request_id", ocr_request_id, "ocr_back_request_id", ocr_back_request_id, "name", name,
                "gender", gender, "birthday", birthday, "address", address, "identity", identity, "race", race,
                "issued", issued, "valid_date", valid_date, "request_id", request_id, "confidence", confidence,
                "1e-5", e5, "1e-4", e4, "1e-3", e3, "mask_confidence", mask_confidence,
                "screen_replay_confidence", screen_replay_confidence, "mask_threshold", mask_threshold,
                "synthetic_face_confidence", synthetic_face_confidence, "synthetic_face_threshold", synthetic_face_threshold,
                "screen_replay_threshold", screen_replay_threshold, "edited", Edited, "photocopy", Photocopy,
                "id_photo", iDPhoto, "screen", Screen, "temporary_id_photo", temporaryIDPhoto};
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Steps by two through an even-length array, so every name is paired with its value. A
        // null value is replaced with an empty string before the part is built.
        for (int i = 0; i < fields.length; i += 2) {
            builder.addFormDataPart(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        // Each image is sent as octet-stream bytes named by its matching file-name argument.
        // mFilePic1 with mFilePic1tName becomes image_best, and so on through mFileOcr_pic_back
        // with mFileBackName as ocr_pic_back.
        MediaType media = MediaType.parse("application/octet-stream");
        builder.addFormDataPart("image_best", mFilePic1tName, RequestBody.create(media, mFilePic1));
        builder.addFormDataPart("image_action1", mFilePic2tName, RequestBody.create(media, mFilePic2));
        builder.addFormDataPart("image_action2", mFilePic3tName, RequestBody.create(media, mFilePic3));
        builder.addFormDataPart("image_action3", mFilePic4tName, RequestBody.create(media, mFilePic4));
        builder.addFormDataPart("ocr_pic", mFileFrontName, RequestBody.create(media, mFileOcr_pic));
        builder.addFormDataPart("ocr_pic_back", mFileBackName, RequestBody.create(media, mFileOcr_pic_back));
        return builder.build().parts();
    }
}
