/*
 * Shows a modal page without a title bar that the user cannot dismiss: touches outside are ignored
 * and the back key is swallowed. It adds itself to CacheActivity.activityList.
 */
package com.soldeto.inst.ui.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.soldeto.inst.R;
import com.soldeto.inst.utils.CacheActivity;

public class DialogActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        // The contains check stops the same instance from being listed twice if onCreate runs on
        // it again.
        if(!CacheActivity.activityList.contains(this)){
            CacheActivity.addActivity(this);
        }
        setFinishOnTouchOutside(false);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so only code calling finish can close this page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
