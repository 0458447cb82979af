/*
 * Reuses RecordAdapter's row layout and binding unchanged, passing the type argument through.
 */
package com.soldeto.inst.adapter;

/**
 * 已结清记录，行与还款记录相同
 */
public class RecordChoseAdapter extends RecordAdapter {

    public RecordChoseAdapter(int type) {
        super(type);
    }
}
