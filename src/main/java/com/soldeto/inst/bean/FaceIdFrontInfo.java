/*
 * Read-only result of recognizing the front of an ID card: name, ID number, request id, gender,
 * race, address, a birthday split into parts, and a set of legality scores. No setters exist, so
 * instances are filled by JSON deserialization.
 */
package com.soldeto.inst.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 旷视身份证识别结果：正面
 */
public class FaceIdFrontInfo {
    private String name;
    private String id_card_number;
    private String request_id;
    private String gender;
    private String race;
    private String address;
    /**
     * The birthday arrives as separate year, month and day strings rather than one date.
     */
    private BirthdayBean birthday;
    private LegalityBean legality;

    public String getName() {
        return name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getGender() {
        return gender;
    }

    public String getRace() {
        return race;
    }

    public String getAddress() {
        return address;
    }

    public BirthdayBean getBirthday() {
        return birthday;
    }

    public LegalityBean getLegality() {
        return legality;
    }

    public static class BirthdayBean {
        private String year;
        private String month;
        private String day;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }
    }

    public static class LegalityBean {
        @SerializedName("Edited")
        private double Edited;
        @SerializedName("Photocopy")
        private double Photocopy;
        @SerializedName("ID Photo")
        private double IDPhoto;
        @SerializedName("Screen")
        private double Screen;
        @SerializedName("Temporary ID Photo")
        private double TemporaryIDPhoto;

        public double getEdited() {
            return Edited;
        }

        public double getPhotocopy() {
            return Photocopy;
        }

        public double getIDPhoto() {
            return IDPhoto;
        }

        public double getScreen() {
            return Screen;
        }

        public double getTemporaryIDPhoto() {
            return TemporaryIDPhoto;
        }
    }
}
