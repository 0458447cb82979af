/*
 * Sends form requests through one shared OkHttp client and hands the response body back as a
 * string. request builds a fresh Retrofit on the server base URL, gets an ApiService, and passes
 * the resulting Observable to subscribe. subscribe runs the call on the io scheduler and delivers
 * onSuccess or onFailure on the main thread. Base URLs are read from system properties on every
 * call, while the header interceptor is set up once when the class loads.
 */
package com.soldeto.inst.http;

import com.soldeto.inst.utils.JsonAnalysisUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit实例：服务器地址取自设置 inst.server.url，旷视接口地址取自设置 inst.megvii.url，
 * 每个请求都带 app-info 头
 */
public class RetrofitUtils {
    /**
     * Keys of the system properties read by getBaseUrl and getMegviiUrl; an unset property falls
     * back to the literal default.
     */
    public static final String SERVER_URL = "inst.server.url";
    public static final String MEGVII_URL = "inst.megvii.url";

    /**
     * Shared by every Retrofit built in newInstence. The interceptor calls RetrofitMap.getApp() on
     * each request, so the app-info header carries that value at send time, and header() replaces
     * any app-info already set.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("app-info", RetrofitMap.getApp()).build()))
            .build();

    public static String getBaseUrl() {
        return System.getProperty(SERVER_URL, "http://127.0.0.1:8090/");
    }

    public static String getMegviiUrl() {
        return System.getProperty(MEGVII_URL, "https://api.megvii.com/");
    }

    /**
     * Reads the base URL anew each time and adds only the RxJava2 call adapter, with no converter,
     * so API methods return an Observable of the raw ResponseBody.
     */
    public static Retrofit newInstence() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 表单请求，结果在主线程交给callBack
     */
    public static void request(String url, Map<String, JSONObject> map, final RetrofitCallBack callBack) {
        subscribe(newInstence().create(ApiService.class).appRequest(url, map), callBack);
    }

    /**
     * 在io线程请求，结果在主线程交给callBack
     */
    public static void subscribe(Observable<ResponseBody> call, final RetrofitCallBack callBack) {
        // subscribeOn puts the network call on the io pool; observeOn moves the callbacks to the
        // main thread so callers can touch views directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() reads the whole body into memory in one go.
                            callBack.onSuccess(value.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures, including non-2xx HTTP responses that the adapter turns into
                        // errors, become a message through JsonAnalysisUtils.getFailureStr.
                        callBack.onFailure(JsonAnalysisUtils.getFailureStr(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
