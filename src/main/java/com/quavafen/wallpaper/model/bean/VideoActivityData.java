/*
 * Parcelable pair of a type string and a page name, fixed at construction because there are no
 * setters.
 */
package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoActivityData implements Parcelable {
    private String type;
    private String pageName;

    public VideoActivityData(String type, String pageName) {
        this.type = type;
        this.pageName = pageName;
    }

    /**
     * Reads type before pageName, the order writeToParcel writes them; either comes back null if
     * it was written as null.
     */
    public VideoActivityData(Parcel in) {
        type = in.readString();
        pageName = in.readString();
    }

    /**
     * Rebuilds single instances and arrays for Android when the object is unparcelled.
     */
    public static final Creator<VideoActivityData> CREATOR = new Creator<VideoActivityData>() {
        @Override
        public VideoActivityData createFromParcel(Parcel in) {
            return new VideoActivityData(in);
        }

        @Override
        public VideoActivityData[] newArray(int size) {
            return new VideoActivityData[size];
        }
    };

    public String getPageName() {
        return pageName;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(pageName);
    }
}
