/*
 * Issuing authority and validity period read from the back of an ID card. There are no setters, so
 * the fields are filled only by deserialization.
 */
package com.soldeto.inst.bean;

/**
 * 旷视身份证识别结果：反面
 */
public class FaceIdBackInfo {
    private String issued_by;
    private String valid_date;

    public String getIssued_by() {
        return issued_by;
    }

    public String getValid_date() {
        return valid_date;
    }
}
