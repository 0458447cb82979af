/*
 * Declares Retrofit calls returning RxJava Observables of raw ResponseBody: one form POST for
 * general requests and one multipart POST sending a list of parts for ID card recognition, each to
 * a full URL passed per call.
 */
package com.soldeto.inst.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */

public interface ApiService {

    @FormUrlEncoded // 意味着提交方式为表单提交
    @POST
    Observable<ResponseBody> appRequest(@Url String url, @FieldMap Map<String,JSONObject> map);

    //身份证识别
    @Multipart
    @POST
    Observable<ResponseBody> getIdCardMessage(@Url String url, @Part List<MultipartBody.Part> listPart);

}
