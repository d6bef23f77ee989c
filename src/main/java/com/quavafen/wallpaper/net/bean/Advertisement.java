/*
 * Holds an ad's redirect type, redirect string array and redirect id, filled either from JSON by
 * the SerializedName keys or from a Parcel. Only getters are exposed, so after construction the
 * fields change only through this class's own constructors.
 */
package com.quavafen.wallpaper.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Advertisement implements Parcelable {

    /**
     * 重定向类型 (0: 无重定向.1: 指向我们APP内的页面,2.指定地址, 3:跳转一个app 首要字段 redirectId 后面的参数 redirectUrl 保存数据包名,下载的url,app的名称,图标的地址(准备下载用)使用redirectUrl[]
     */
    @SerializedName("redirectType")
    private int redirectType;

    /**
     * 广告点击跳转链接
     */
    @SerializedName("redirectUrl")
    private String[] redirectUrl;

    @SerializedName("redirectId")
    private String redirectId;

    public String getRedirectId() {
        return redirectId;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String[] getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns false for every instance, whatever its fields hold.
     */
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, string array, string) must match the read order in the Parcel
        // constructor, or each field would be read from the wrong position.
        dest.writeInt(this.redirectType);
        dest.writeStringArray(this.redirectUrl);
        dest.writeString(this.redirectId);
    }

    public Advertisement() {
    }

    public Advertisement(Parcel in) {
        this.redirectType = in.readInt();
        // A null array written by writeStringArray comes back as null here, so callers of
        // getRedirectUrl still have to handle null.
        this.redirectUrl = in.createStringArray();
        this.redirectId = in.readString();
    }

    public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
