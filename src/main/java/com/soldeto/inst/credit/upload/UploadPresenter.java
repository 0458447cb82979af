/*
 * Links UploadActivity to UploadModel: each method passes its arguments on unchanged and sends the
 * model's callback to the view. Success of the first request goes to showLiveness, which starts
 * the second; success of the second goes to showSuccess; a failure of either goes to showFailure.
 */
package com.soldeto.inst.credit.upload;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class UploadPresenter extends BasePresent<UploadView> {
    /**
     * UploadModel keeps no state, so one instance serves both requests.
     */
    private UploadModel uploadModel = new UploadModel();

    /**
     * First request: the face comparison, whose reply drives showLiveness.
     */
    public void getfaceidMessage(String username, String idCard, String delta, byte[] mFileIdCard, byte[] mFileBest, byte[] mFileEnv, String mFileFrontName, String mFileBestName, String mFileEnvName) {
        uploadModel.getFaceidMessage(username, idCard, delta, mFileIdCard, mFileBest, mFileEnv, mFileFrontName, mFileBestName, mFileEnvName, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showLiveness(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showFailure(message);
            }
        });
    }

    /**
     * Second request: the full verification upload, whose reply drives showSuccess.
     */
    public void uploadFaceid(String ocr_request_id, String ocr_back_request_id, String name, String gender, String birthday, String address, String identity, String race, String issued, String valid_date, String request_id, String confidence, String e5, String e4, String e3, byte[] mFilePic1, byte[] mFilePic2, byte[] mFilePic3, byte[] mFilePic4, byte[] mFileOcr_pic, byte[] mFileOcr_pic_back, String mFilePic1tName, String mFilePic2tName, String mFilePic3tName, String mFilePic4tName, String mFileFrontName, String mFileBackName, String mask_confidence, String screen_replay_confidence, String mask_threshold, String synthetic_face_confidence, String synthetic_face_threshold, String screen_replay_threshold, String Edited, String Photocopy, String iDPhoto, String Screen, String temporaryIDPhoto) {
        uploadModel.faceIdUpload(ocr_request_id, ocr_back_request_id, name, gender, birthday, address, identity, race, issued, valid_date, request_id, confidence, e5, e4, e3, mFilePic1, mFilePic2, mFilePic3, mFilePic4, mFileOcr_pic, mFileOcr_pic_back, mFilePic1tName, mFilePic2tName, mFilePic3tName, mFilePic4tName, mFileFrontName, mFileBackName, mask_confidence, screen_replay_confidence, mask_threshold, synthetic_face_confidence, synthetic_face_threshold, screen_replay_threshold, Edited, Photocopy, iDPhoto, Screen, temporaryIDPhoto, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showSuccess(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showFailure(message);
            }
        });
    }
}
