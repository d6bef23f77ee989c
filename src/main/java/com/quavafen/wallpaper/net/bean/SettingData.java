/*
 * Stores two boolean switches under a long entityId, with both switches defaulting to true, as an
 * ObjectBox entity that can also travel in a Parcel. entityId stays 0 until SettingDataCursor.put
 * stores the object and writes the assigned id back.
 */
package com.quavafen.wallpaper.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class SettingData implements Parcelable {
    @Id
    private long entityId;
    private boolean callShowSwitch = true;
    private boolean lockSwitch = true;

    public long getEntityId() {
        return entityId;
    }

    public boolean isCallShowSwitch() {
        return callShowSwitch;
    }

    public boolean isLockSwitch() {
        return lockSwitch;
    }

    public void setCallShowSwitch(boolean callShowSwitch) {
        this.callShowSwitch = callShowSwitch;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setLockSwitch(boolean lockSwitch) {
        this.lockSwitch = lockSwitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.entityId);
        // Each boolean goes out as one byte, 1 for true and 0 for false, after the long id, and
        // the Parcel constructor reads them back in the same order.
        dest.writeByte(this.callShowSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lockSwitch ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves both switches true and entityId at 0.
     */
    public SettingData() {
    }

    public SettingData(Parcel in) {
        this.entityId = in.readLong();
        // Any nonzero byte reads as true.
        this.callShowSwitch = in.readByte() != 0;
        this.lockSwitch = in.readByte() != 0;
    }

    public static final Creator<SettingData> CREATOR = new Creator<SettingData>() {
        @Override
        public SettingData createFromParcel(Parcel source) {
            return new SettingData(source);
        }

        @Override
        public SettingData[] newArray(int size) {
            return new SettingData[size];
        }
    };
}
