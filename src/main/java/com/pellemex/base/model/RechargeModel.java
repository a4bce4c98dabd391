/*
 * Holds three int values, pay_Type, amount and user_Id, with plain accessors; unlike the other
 * models here it does not extend HttpsResult.
 */
package com.pellemex.base.model;

public class RechargeModel {

    private int pay_Type;
    /**
     * An int, so it cannot carry a fractional value.
     */
    private int amount;
    private int user_Id;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPay_Type() {
        return pay_Type;
    }

    public void setPay_Type(int pay_Type) {
        this.pay_Type = pay_Type;
    }

    public int getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(int user_Id) {
        this.user_Id = user_Id;
    }
}
