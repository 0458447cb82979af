/* Stand-in for the Moxie SDK's MoxieSDK used by this app; not the vendor's code. It opens no
 * pages: start() reports, on the main thread, a finished import (code 1) of the param's function
 * with a new task id and the param's user id; without a function it reports "not started" (-1). */
package com.moxie.client.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.moxie.client.model.MxParam;

import java.util.UUID;

public class MoxieSDK {

    private static final MoxieSDK INSTANCE = new MoxieSDK();

    private Handler handler;
    private Runnable pending;

    private MoxieSDK() {
    }

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Activity activity, MxParam param, final MoxieCallBack callBack) {
        clear();
        String function = param.getFunction();
        final MoxieCallBackData data;
        if (TextUtils.isEmpty(function)) {
            data = new MoxieCallBackData(MoxieCallBackData.CODE_NOT_STARTED, "", "",
                    param.getUserId(), false, "未指定导入类型");
        } else {
            data = new MoxieCallBackData(MoxieCallBackData.CODE_FINISHED, function,
                    UUID.randomUUID().toString(), param.getUserId(), true, "导入成功");
        }
        final MoxieContext context = new MoxieContext(this);
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (MoxieSDK.this) {
                    if (pending != this) {
                        return; // cleared or restarted meanwhile
                    }
                    pending = null;
                }
                callBack.callback(context, data);
            }
        };
        handler = new Handler(Looper.getMainLooper());
        handler.post(pending);
    }

    /** Drops an import whose result has not been reported yet. */
    public synchronized void clear() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
