/*
 * One row of the loan fee table. Left is the label and right is the value; bold set to "1" makes
 * LoanAdapter draw the row in bold.
 */
package com.soldeto.inst.bean;

/**
 * 借款费用表的一行
 */
public class LoanMessageBean {
    private String left;
    private String right;
    private String bold;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getBold() {
        return bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }
}
