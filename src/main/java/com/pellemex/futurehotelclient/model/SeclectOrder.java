package com.pellemex.futurehotelclient.model;

/**
 * Whether one order row is ticked in the list's edit mode.
 */
public class SeclectOrder {
    public boolean isSelect;

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
