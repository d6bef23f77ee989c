/*
 * Holds one permission entry for the permission screens: a title, tip text, name, numeric id, icon
 * and a state code taken from the four constants. The state starts as unauthorized. It implements
 * Parcelable so an instance can be written to a Parcel and rebuilt from one.
 */
package com.quavafen.wallpaper.autopermission.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AutoPermission implements Parcelable {
    /**
     * 未授权
     */
    public final static int STATE_UNAUTHORIZED = 0;
    /**
     * 已经授权
     */
    public final static int STATE_AUTHORIZED = 1;
    /**
     * 正在检查权限
     */
    public final static int STATE_CHECKING = 2;
    /**
     * 无法自动修复权限
     */
    public final static int STATE_UNABLEFIXAUTOMATICALLY = 3;

    private String title;
    private String tips;
    private String permissionName;
    private int permissionId;
    // 是否已经开启权限
    private int state = STATE_UNAUTHORIZED;
    private int icon;

    public AutoPermission(int permissionId) {
        this.permissionId = permissionId;
    }

    public AutoPermission() {
    }

    public int getIcon() {
        return icon;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public int getState() {
        return state;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only STATE_AUTHORIZED counts as open, so CHECKING and UNABLEFIXAUTOMATICALLY both return
     * false.
     */
    public boolean isOpen() {
        return state == STATE_AUTHORIZED;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    /**
     * No range check is done, so any int is accepted and a value outside the four constants makes
     * isOpen return false.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written first and then the three ints. The Parcel constructor
        // reads them back in exactly this order, and any change to one side shifts every later
        // field.
        dest.writeString(title);
        dest.writeString(tips);
        dest.writeString(permissionName);
        dest.writeInt(permissionId);
        dest.writeInt(state);
        dest.writeInt(icon);
    }

    public AutoPermission(Parcel in) {
        title = in.readString();
        tips = in.readString();
        permissionName = in.readString();
        permissionId = in.readInt();
        state = in.readInt();
        icon = in.readInt();
    }

    /**
     * Parcelable requires this field: createFromParcel rebuilds an instance through the Parcel
     * constructor, and newArray creates typed arrays of the requested size.
     */
    public static final Parcelable.Creator<AutoPermission> CREATOR = new Creator<AutoPermission>() {
        @Override
        public AutoPermission createFromParcel(Parcel source) {
            return new AutoPermission(source);
        }

        @Override
        public AutoPermission[] newArray(int size) {
            return new AutoPermission[size];
        }
    };

}
