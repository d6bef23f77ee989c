/*
 * Parcelable model of one contact, with the theme and ringtone assigned to it, a selection flag, a
 * tag and a state taken from the nested State constants. The Parcel constructor and writeToParcel
 * must keep the same field order: id, name, number, theme, state, select, tag, ringtone.
 */
package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactInfo implements Parcelable {
    private String contactId;
    private String name;
    private String phoneNum;
    private String theme;
    private String tag;
    /**
     * Meant to hold one of the State values, but setState does not restrict it to them.
     */
    private int state;
    private boolean select;
    private String ringtone;

    /**
     * THEME_NOT_SET is 0 and THEME_HAS_SET is 1, so a new ContactInfo starts in THEME_NOT_SET
     * because int fields default to zero.
     */
    public interface State {
        int THEME_NOT_SET = 0;
        int THEME_HAS_SET = 1;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRingtone() {
        return ringtone;
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public String getTheme() {
        return theme;
    }

    public boolean isSelect() {
        return select;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }


    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public ContactInfo() {
    }

    public ContactInfo(Parcel in) {
        contactId = in.readString();
        name = in.readString();
        phoneNum = in.readString();
        theme = in.readString();
        state = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        select = in.readByte() != 0;
        // tag is read after select here, so reordering either method alone would shift every later
        // field.
        tag = in.readString();
        ringtone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactId);
        dest.writeString(name);
        dest.writeString(phoneNum);
        dest.writeString(theme);
        dest.writeInt(state);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(tag);
        dest.writeString(ringtone);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
