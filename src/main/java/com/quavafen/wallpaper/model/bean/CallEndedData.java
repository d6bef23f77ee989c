/*
 * Parcelable holder for an ended call's phone number and call time, so the pair can be passed
 * between Android components.
 */
package com.quavafen.wallpaper.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CallEndedData implements Parcelable {
    private String phoneNumber;
    private long callTime;

    /**
     * Android uses this to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<CallEndedData> CREATOR = new Creator<CallEndedData>() {
        @Override
        public CallEndedData createFromParcel(Parcel in) {
            return new CallEndedData(in);
        }

        @Override
        public CallEndedData[] newArray(int size) {
            return new CallEndedData[size];
        }
    };

    public CallEndedData(String phoneNumber, long callTime) {
        this.phoneNumber = phoneNumber;
        this.callTime = callTime;
    }

    public CallEndedData() {
    }

    public long getCallTime() {
        return callTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Reads the number and then the time, the order writeToParcel writes them; swapping either
     * side would misread the long.
     */
    public CallEndedData(Parcel in) {
        phoneNumber = in.readString();
        callTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeLong(callTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
