/*
 * Base for presenter-driven screens. On creation it builds the presenter and attaches the view the
 * subclass supplies; on destruction it detaches it, so presenter code running after that sees a
 * null view. It also offers toasts and a single progress dialog held in one field.
 */
package com.soldeto.inst.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.soldeto.inst.view.FragmentDialogUtils;

/**
 * Activity基类：创建并绑定Presenter，提供提示和加载框
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresent<V>> extends AppCompatActivity {
    /**
     * Set in onCreate and reached through getPresent; it is null before then.
     */
    private P present;
    protected RxPermissions rxPermissions;
    private FragmentDialogUtils progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        present = createPresenter();
        // Subclasses return themselves from createView, so a subclass must not use the presenter
        // before super.onCreate returns.
        present.attach(createView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present.detach();
    }

    public P getPresent() {
        return present;
    }

    public abstract P createPresenter();

    public abstract V createView();

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(String code, String msg) {
        // The code is appended in brackets: msg "Busy" with code "42" shows "Busy(42)".
        toast(msg + "(" + code + ")");
    }

    public void toastCenter(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showProgressBarDialog(String msg) {
        // At most one progress dialog exists. A call while one is showing does nothing, and none
        // is shown once the activity is finishing. The msg argument is not used.
        if (progressDialog != null || isFinishing()) return;
        progressDialog = new FragmentDialogUtils();
        Bundle bundle = new Bundle();
        bundle.putString("type", "progress");
        progressDialog.setArguments(bundle);
        progressDialog.show(getFragmentManager(), "progress");
    }

    public void hideProgressBarDialog() {
        if (progressDialog == null) return;
        // Allowing state loss avoids an exception when this runs after the activity has saved its
        // state. Clearing the field lets the next show create a fresh dialog.
        progressDialog.dismissAllowingStateLoss();
        progressDialog = null;
    }
}
