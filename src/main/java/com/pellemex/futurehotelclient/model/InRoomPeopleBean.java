package com.pellemex.futurehotelclient.model;

/**
 * One booked room's row, with the name of the guest staying in it.
 */
public class InRoomPeopleBean {
    public String name;

    public InRoomPeopleBean(String name) {
        this.name = name;
    }
}
