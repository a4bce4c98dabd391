package com.pellemex.futurehotelclient.greendao;

/**
 * A push message kept on the device (see util.db.MessageStore).
 */
public class PushMsgModel {
    public String title;
    public String time;
    public String type;
}
