/*
 * Holds one tab's id, name and type, a pair of icons, a pair of font colours, flags for selection,
 * "more" and first page, and a nested RedirectDto. It can be moved as a Parcel or through Java
 * serialization, and RedirectDto supports both. In a Parcel the nested RedirectDto is written with
 * writeParcelable and read back with its own class loader. getRedirectDtoString also renders the
 * redirect as JSON text with Gson.
 */
package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MainTab implements Parcelable, Serializable {

    private String id;

    private String tabName;

    private int tabType;

    private boolean isSelect;

    private String afterTabIcon;

    private String beforeTabIcon;

    private RedirectDto redirectDto;

    private boolean isMore;

    private boolean isFirstPage;

    /**
     * The annotations pin the JSON keys to afterFontColor and beforeFontColor even if a Gson
     * naming policy would otherwise rename the fields.
     */
    @SerializedName("afterFontColor")
    private String afterFontColor;

    @SerializedName("beforeFontColor")
    private String beforeFontColor;

    public MainTab() {
    }

    public String getAfterFontColor() {
        return afterFontColor;
    }

    public String getAfterTabIcon() {
        return afterTabIcon;
    }

    public String getBeforeFontColor() {
        return beforeFontColor;
    }

    public String getBeforeTabIcon() {
        return beforeTabIcon;
    }

    public String getId() {
        return id;
    }

    public RedirectDto getRedirectDto() {
        return redirectDto;
    }

    /**
     * A new Gson is built on each call; a null redirectDto yields the text null.
     */
    public String getRedirectDtoString() {
        return new Gson().toJson(redirectDto);
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabType() {
        return tabType;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isMore() {
        return isMore;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAfterFontColor(String afterFontColor) {
        this.afterFontColor = afterFontColor;
    }

    public void setAfterTabIcon(String afterTabIcon) {
        this.afterTabIcon = afterTabIcon;
    }

    public void setBeforeFontColor(String beforeFontColor) {
        this.beforeFontColor = beforeFontColor;
    }

    public void setBeforeTabIcon(String beforeTabIcon) {
        this.beforeTabIcon = beforeTabIcon;
    }

    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setRedirectDto(RedirectDto redirectDto) {
        this.redirectDto = redirectDto;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is id, name, type, select, the two icons, redirect, more, first-page and the two
     * font colours. The Parcel constructor must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.tabName);
        dest.writeInt(this.tabType);
        // Booleans are stored as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.afterTabIcon);
        dest.writeString(this.beforeTabIcon);
        // Writes the class name followed by RedirectDto's own fields, or a null marker when
        // redirectDto is null.
        dest.writeParcelable(this.redirectDto, flags);
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstPage ? (byte) 1 : (byte) 0);
        dest.writeString(this.afterFontColor);
        dest.writeString(this.beforeFontColor);
    }

    /**
     * Dropping or adding a single read here would misalign every field after it.
     */
    public MainTab(Parcel in) {
        this.id = in.readString();
        this.tabName = in.readString();
        this.tabType = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.afterTabIcon = in.readString();
        this.beforeTabIcon = in.readString();
        // Passing RedirectDto's class loader lets the class named in the parcel be found when
        // unparcelling.
        this.redirectDto = in.readParcelable(RedirectDto.class.getClassLoader());
        this.isMore = in.readByte() != 0;
        this.isFirstPage = in.readByte() != 0;
        this.afterFontColor = in.readString();
        this.beforeFontColor = in.readString();
    }

    /**
     * Android calls this to rebuild MainTab objects and arrays from a Parcel.
     */
    public static final Creator<MainTab> CREATOR = new Creator<MainTab>() {
        @Override
        public MainTab createFromParcel(Parcel source) {
            return new MainTab(source);
        }

        @Override
        public MainTab[] newArray(int size) {
            return new MainTab[size];
        }
    };
}
