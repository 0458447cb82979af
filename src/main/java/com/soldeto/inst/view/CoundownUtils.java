package com.soldeto.inst.view;

import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CoundownUtils {
    public static final int SECOND = 60;

    public Disposable mDisposable;

    /**
     * Counts down 60 seconds with one tick per second, starting at once: intervalRange emits 0 to
     * 59, so the label shows 60 down to 1. It then restores the button text, and all updates run
     * on the main thread. A new countdown stops the previous one; the screen disposes mDisposable
     * when it is destroyed.
     */
    public void setCoundown(TextView tv) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = Flowable.intervalRange(0, SECOND, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    tv.setText("剩余" + (SECOND - aLong) + "秒");
                })
                .doOnComplete(() -> {
                    tv.setText("获取验证码");
                })
                .subscribe();
    }


}
