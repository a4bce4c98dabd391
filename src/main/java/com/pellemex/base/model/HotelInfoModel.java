/*
 * Wraps a hotel's bookable rooms under data.rooms. Each room can be written to a Parcel and
 * rebuilt from one, so it can pass between screens.
 */
package com.pellemex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A hotel's rooms for the search factor. The refund call answers in this model too, with only
 * the common head filled.
 */
public class HotelInfoModel extends HttpsResult {

    public DataModel data;

    public static class DataModel {

        public List<RoomsModel> rooms;

        /**
         * One bookable room; Parcelable, so it can go into a Bundle as "RoomInfo".
         */
        public static class RoomsModel implements Parcelable {

            public int room_Id;
            public String room_Name;
            public int room_Count;
            public int hotel_Id;
            public int same_Type;
            public String room_Pic;
            public String room_Area;
            public String bed_Type;

            /**
             * Needed explicitly because declaring the Parcel constructor removes Java's implicit
             * no-argument constructor.
             */
            public RoomsModel() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them: int, string, int,
             * int, int, then three strings. Changing one side without the other shifts every later
             * value.
             */
            protected RoomsModel(Parcel in) {
                room_Id = in.readInt();
                room_Name = in.readString();
                room_Count = in.readInt();
                hotel_Id = in.readInt();
                same_Type = in.readInt();
                room_Pic = in.readString();
                room_Area = in.readString();
                bed_Type = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(room_Id);
                dest.writeString(room_Name);
                dest.writeInt(room_Count);
                dest.writeInt(hotel_Id);
                dest.writeInt(same_Type);
                dest.writeString(room_Pic);
                dest.writeString(room_Area);
                dest.writeString(bed_Type);
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Lets the platform rebuild a room, or an array of rooms, when reading a Bundle;
             * Parcelable requires the field to be named CREATOR.
             */
            public static final Creator<RoomsModel> CREATOR = new Creator<RoomsModel>() {
                @Override
                public RoomsModel createFromParcel(Parcel in) {
                    return new RoomsModel(in);
                }

                @Override
                public RoomsModel[] newArray(int size) {
                    return new RoomsModel[size];
                }
            };
        }
    }
}
