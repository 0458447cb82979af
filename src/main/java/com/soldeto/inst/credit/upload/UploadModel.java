/*
 * Builds and sends the two network requests of the face-verification flow with Retrofit and
 * RxJava. getFaceidMessage builds a multipart form with fixed credentials, the ID number, the
 * liveness delta and three images, and posts it to faceid/v2/verify under a base URL from
 * RetrofitUtils. faceIdUpload hands all card, score and image values to RetrofitMap.SubFaceidInfo
 * and posts them to CreditInfo/FaceIDAuth. Both subscribe on a new thread, deliver on the Android
 * main thread, and report through RetrofitCallBack with the body text or a JsonAnalysisUtils
 * failure string.
 */
package com.soldeto.inst.credit.upload;

import com.soldeto.inst.http.ApiService;
import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;
import com.soldeto.inst.utils.JsonAnalysisUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadModel {
    public void getFaceidMessage(String username, String idCard, String delta, byte[] mFileIdCard, byte[] mFileBest, byte[] mFileEnv, String mFileFrontName, String mFileBestName, String mFileEnvName, final RetrofitCallBack callback) {
        // Images are sent as plain octet-stream bytes; the server tells them apart by the form
        // field name.
        final MediaType MEDIA = MediaType.parse("application/octet-stream");
        final MediaType MEDIA_NAME = MediaType.parse("multipart/form-data; charset=utf-8");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody_name = RequestBody.create(MEDIA_NAME, username);

        RequestBody imagePic1 = RequestBody.create(MEDIA, mFileIdCard);
        RequestBody imagePic2 = RequestBody.create(MEDIA, mFileBest);
        RequestBody imagePic3 = RequestBody.create(MEDIA, mFileEnv);

        // Constant fields go first, then the user's ID number and liveness delta as text parts.
        builder.addFormDataPart("api_key", "YOUR_API_KEY");
        builder.addFormDataPart("api_secret", "YOUR_API_SECRET");
        builder.addFormDataPart("comparison_type", "0");
        builder.addFormDataPart("face_image_type", "meglive");
        builder.addFormDataPart("uuid", "11");
        builder.addFormDataPart("idcard", idCard);
        builder.addFormDataPart("delta", delta);

        // Each image part carries a file name from the caller, which makes it a file part under
        // image_ref1, image_best or image_env.
        builder.addFormDataPart("image_ref1", mFileFrontName, imagePic1);
        builder.addFormDataPart("image_best", mFileBestName, imagePic2);
        builder.addFormDataPart("image_env", mFileEnvName, imagePic3);
        MultipartBody requestBody = builder.build();
        // Only the list of parts is passed on; getIdCardMessage gets the full URL and these parts.
        List<MultipartBody.Part> parts = requestBody.parts();
        // subscribeOn keeps the network call off the main thread, and observeOn brings the
        // callbacks back to it so the view can update UI.
        RetrofitUtils.newInstence().create(ApiService.class).getIdCardMessage(RetrofitUtils.getMegviiUrl() + "faceid/v2/verify", parts)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            callback.onSuccess(value.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Throwable, including HTTP errors, is turned into a message string
                        // before it reaches the view.
                        callback.onFailure(JsonAnalysisUtils.getFailureStr(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same threading and callback handling as getFaceidMessage, but with a relative path and the
     * parts built by RetrofitMap.SubFaceidInfo from every argument in order.
     */
    public void faceIdUpload(String ocr_request_id, String ocr_back_request_id, String name, String gender, String birthday, String address, String identity, String race, String issued, String valid_date, String request_id, String confidence, String e5, String e4, String e3, byte[] mFilePic1, byte[] mFilePic2, byte[] mFilePic3, byte[] mFilePic4, byte[] mFileOcr_pic, byte[] mFileOcr_pic_back, String mFilePic1tName, String mFilePic2tName, String mFilePic3tName, String mFilePic4tName, String mFileFrontName, String mFileBackName, String mask_confidence, String screen_replay_confidence, String mask_threshold, String synthetic_face_confidence, String synthetic_face_threshold, String screen_replay_threshold, String Edited, String Photocopy, String iDPhoto, String Screen, String temporaryIDPhoto, RetrofitCallBack callback) {
        RetrofitUtils.newInstence().create(ApiService.class)
                .getIdCardMessage("CreditInfo/FaceIDAuth",
                        RetrofitMap.SubFaceidInfo(ocr_request_id, ocr_back_request_id, name, gender, birthday, address, identity, race, issued, valid_date, request_id, confidence, e5, e4, e3, mFilePic1, mFilePic2, mFilePic3, mFilePic4, mFileOcr_pic, mFileOcr_pic_back, mFilePic1tName, mFilePic2tName, mFilePic3tName, mFilePic4tName, mFileFrontName, mFileBackName, mask_confidence, screen_replay_confidence, mask_threshold, synthetic_face_confidence, synthetic_face_threshold, screen_replay_threshold, Edited, Photocopy, iDPhoto, Screen, temporaryIDPhoto))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // As above, an IOException while reading the body leaves the callback
                            // uncalled.
                            callback.onSuccess(value.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(JsonAnalysisUtils.getFailureStr(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
