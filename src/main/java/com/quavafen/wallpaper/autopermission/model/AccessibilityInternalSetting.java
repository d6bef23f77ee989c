package com.quavafen.wallpaper.autopermission.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the accessibility service is asked to fix: the scene and its permission types, in order.
 */
public class AccessibilityInternalSetting implements Parcelable {

    private final int mSceneId;
    private final int[] mPermissionTypes;

    public AccessibilityInternalSetting(int sceneId, int[] permissionTypes) {
        mSceneId = sceneId;
        mPermissionTypes = permissionTypes;
    }

    protected AccessibilityInternalSetting(Parcel in) {
        mSceneId = in.readInt();
        mPermissionTypes = in.createIntArray();
    }

    public int getSceneId() {
        return mSceneId;
    }

    public int[] getPermissionTypes() {
        return mPermissionTypes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSceneId);
        dest.writeIntArray(mPermissionTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccessibilityInternalSetting> CREATOR = new Creator<AccessibilityInternalSetting>() {
        @Override
        public AccessibilityInternalSetting createFromParcel(Parcel in) {
            return new AccessibilityInternalSetting(in);
        }

        @Override
        public AccessibilityInternalSetting[] newArray(int size) {
            return new AccessibilityInternalSetting[size];
        }
    };
}
