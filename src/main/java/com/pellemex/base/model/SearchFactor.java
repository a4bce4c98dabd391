package com.pellemex.base.model;

/**
 * The user's hotel search: the picked position (X longitude, Y latitude), check-in and leave
 * dates as "yyyy-MM-dd", and the price the user offers per night. It travels between screens as
 * Gson JSON under "HOTEL_SEARCHFACTOR".
 */
public class SearchFactor {

    public double detailPositionX;
    public double detailPositionY;
    public String checkInDate;
    public String leaveDate;
    public int price;
}
