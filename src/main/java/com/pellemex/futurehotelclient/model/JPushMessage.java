/*
 * Carries three strings through a Parcel. The Parcel constructor must read the fields in the same
 * order writeToParcel writes them (message_Type, title, push_Date), or each value lands in the
 * wrong field.
 */
package com.pellemex.futurehotelclient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's own push message, parsed from JPush's message JSON and passed on as the
 * "JPushMessage" extra.
 */
public class JPushMessage implements Parcelable {
    public String message_Type;
    public String title;
    public String push_Date;

    public JPushMessage() {
    }

    protected JPushMessage(Parcel in) {
        message_Type = in.readString();
        title = in.readString();
        push_Date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message_Type);
        dest.writeString(title);
        dest.writeString(push_Date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel unpacking looks up CREATOR to rebuild the object and to make typed arrays of it.
     */
    public static final Creator<JPushMessage> CREATOR = new Creator<JPushMessage>() {
        @Override
        public JPushMessage createFromParcel(Parcel in) {
            return new JPushMessage(in);
        }

        @Override
        public JPushMessage[] newArray(int size) {
            return new JPushMessage[size];
        }
    };
}
