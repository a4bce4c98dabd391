package com.pellemex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hotel offered for a pending search. distance comes as metres in text and is replaced by
 * its display form ("846m", "12km") on the list screen. Parcelable, so it can go into a Bundle.
 */
public class HotelPushModel implements Parcelable {

    public int hotel_Id;
    public String hotel_Name;
    public String pic;
    public String district;
    public String distance;
    public int original_Price;
    public String service_Score;
    public String maxOrderDate;

    public HotelPushModel() {
    }

    protected HotelPushModel(Parcel in) {
        hotel_Id = in.readInt();
        hotel_Name = in.readString();
        pic = in.readString();
        district = in.readString();
        distance = in.readString();
        original_Price = in.readInt();
        service_Score = in.readString();
        maxOrderDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hotel_Id);
        dest.writeString(hotel_Name);
        dest.writeString(pic);
        dest.writeString(district);
        dest.writeString(distance);
        dest.writeInt(original_Price);
        dest.writeString(service_Score);
        dest.writeString(maxOrderDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HotelPushModel> CREATOR = new Creator<HotelPushModel>() {
        @Override
        public HotelPushModel createFromParcel(Parcel in) {
            return new HotelPushModel(in);
        }

        @Override
        public HotelPushModel[] newArray(int size) {
            return new HotelPushModel[size];
        }
    };
}
