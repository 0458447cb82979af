/*
 * Holds the attached view. getView returns null before attach and after detach, so callers must
 * check it.
 */
package com.soldeto.inst.base;

/**
 * Presenter基类，持有当前的View
 */
public class BasePresent<V> {
    private V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
