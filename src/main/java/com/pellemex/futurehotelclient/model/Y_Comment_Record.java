package com.pellemex.futurehotelclient.model;

/**
 * A review of a finished order, sent as JSON.
 */
public class Y_Comment_Record {
    public int order_Id;
    public int hotel_Id;
    public int user_Id;
    public String content;
    public int score;
}
