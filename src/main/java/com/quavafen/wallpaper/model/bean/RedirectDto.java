/*
 * Describes a redirect target through an int type, an array of URLs, an id, a referenced classify
 * id and a title. It is nested inside MainTab and supports both Parcelable and Java serialization,
 * so it can travel with a MainTab either way.
 */
package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RedirectDto implements Parcelable, Serializable {

    private int redirectType;

    private String[] redirectUrl;

    private String redirectId;

    private String refClassifyid;

    private String title;

    public RedirectDto() {
    }

    public String getRedirectId() {
        return redirectId;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String[] getRedirectUrl() {
        return redirectUrl;
    }

    public String getRefClassifyid() {
        return refClassifyid;
    }

    public String getTitle() {
        return title;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String[] redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRefClassifyid(String refClassifyid) {
        this.refClassifyid = refClassifyid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.redirectType);
        // writeStringArray records the length first, or -1 for a null array, which
        // createStringArray turns back into null.
        dest.writeStringArray(this.redirectUrl);
        dest.writeString(this.redirectId);
        dest.writeString(this.refClassifyid);
        dest.writeString(this.title);
    }

    /**
     * Reads type, URLs, id, classify id and title in the same order writeToParcel writes them.
     */
    public RedirectDto(Parcel in) {
        this.redirectType = in.readInt();
        this.redirectUrl = in.createStringArray();
        this.redirectId = in.readString();
        this.refClassifyid = in.readString();
        this.title = in.readString();
    }

    /**
     * Found by name when MainTab reads its redirect with readParcelable.
     */
    public static final Creator<RedirectDto> CREATOR = new Creator<RedirectDto>() {
        @Override
        public RedirectDto createFromParcel(Parcel source) {
            return new RedirectDto(source);
        }

        @Override
        public RedirectDto[] newArray(int size) {
            return new RedirectDto[size];
        }
    };
}
