package com.soldeto.inst;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;
import com.soldeto.inst.ui.start.StartModel;
import com.soldeto.inst.utils.AESUtils;
import com.soldeto.inst.utils.SPUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in through the app's own requests (Token/Apply, User/Login) and marks the user logged in.
 * Same signature as ServerTestBase.login on the login branch; drop this class when that is merged.
 */
public abstract class LoggedInTestBase extends ServerTestBase {

    protected void login(String mobile, String password) {
        String[] reply = new String[1];
        RetrofitCallBack callBack = new RetrofitCallBack() {
            public void onSuccess(String body) { reply[0] = body; }
            public void onFailure(String message) { reply[0] = message; }
        };
        new StartModel().appleToken(callBack);
        waitFor(() -> reply[0] != null);
        SPUtils.setToken(JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("result").get("token").getAsString());
        reply[0] = null;
        RetrofitUtils.request("User/Login", RetrofitMap.getLogin(mobile, AESUtils.encrypt(password, "YOUR_AES_KEY")), callBack);
        waitFor(() -> reply[0] != null);
        SPUtils.setLogin("1");
        SPUtils.setMobile(mobile);
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
