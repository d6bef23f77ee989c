package com.quavafen.wallpaper.model.bean;

/**
 * Where a phone number is registered: province and city, empty when unknown.
 */
public class PhoneNumberInfo {
    private String province = "";
    private String city = "";

    public PhoneNumberInfo() {
    }

    public PhoneNumberInfo(String province, String city) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
