/*
 * Holds one record with a string id taken from JSON under the key id, plus page, position, time
 * and hasNext. It is stored as an ObjectBox entity under a separate long entityId and passed
 * between components as a Parcel. entityId is the store key and is kept apart from id; it stays 0
 * until the object is put and the cursor writes back the assigned id.
 */
package com.quavafen.wallpaper.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ShowItem implements Parcelable {
    @Id
    private long entityId;
    @SerializedName("id")
    private String id;
    private int page;
    private int position;
    private long time;
    private boolean hasNext;

    public long getEntityId() {
        return entityId;
    }

    public String getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.entityId);
        dest.writeString(this.id);
        dest.writeInt(this.page);
        dest.writeInt(this.position);
        dest.writeLong(this.time);
        // Fields are written in declaration order with hasNext as a single byte, and the Parcel
        // constructor must read them in this same order and with the same types.
        dest.writeByte(this.hasNext ? (byte) 1 : (byte) 0);
    }

    public ShowItem() {
    }

    public ShowItem(Parcel in) {
        this.entityId = in.readLong();
        // readString returns null when a null id was written.
        this.id = in.readString();
        this.page = in.readInt();
        this.position = in.readInt();
        this.time = in.readLong();
        // Any nonzero byte becomes true.
        this.hasNext = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ShowItem> CREATOR = new Parcelable.Creator<ShowItem>() {
        @Override
        public ShowItem createFromParcel(Parcel source) {
            return new ShowItem(source);
        }

        @Override
        public ShowItem[] newArray(int size) {
            return new ShowItem[size];
        }
    };
}
