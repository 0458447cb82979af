/*
 * Fragment counterpart of BaseActivity. It builds and attaches its presenter in onCreate and
 * detaches it in onDestroy. Toasts and the progress dialog are forwarded to the hosting activity.
 */
package com.soldeto.inst.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Fragment基类：创建并绑定Presenter，提示和加载框交给所在的BaseActivity
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresent<V>> extends Fragment {
    private P present;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        present = createPresenter();
        present.attach(createView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        present.detach();
    }

    public P getPresent() {
        return present;
    }

    public abstract P createPresenter();

    public abstract V createView();

    private BaseActivity<?, ?> base() {
        // The cast requires the host to be a BaseActivity; any other host fails with
        // ClassCastException.
        return (BaseActivity<?, ?>) getActivity();
    }

    public void toast(String msg) {
        // A fragment without an activity has no host to show anything, so these calls are silently
        // dropped rather than crashing.
        if (getActivity() != null) base().toast(msg);
    }

    public void toast(String code, String msg) {
        if (getActivity() != null) base().toast(code, msg);
    }

    public void showProgressBarDialog(String msg) {
        if (getActivity() != null) base().showProgressBarDialog(msg);
    }

    public void hideProgressBarDialog() {
        if (getActivity() != null) base().hideProgressBarDialog();
    }
}
