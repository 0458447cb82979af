/*
 * An id and display-name pair used as one option in list pickers, such as the bank list built in
 * AddBankActivity.
 */
package com.soldeto.inst.bean;

/**
 * 选择项：id和名称
 */
public class LoanBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
