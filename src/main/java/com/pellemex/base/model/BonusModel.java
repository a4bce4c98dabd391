package com.pellemex.base.model;

/**
 * data is the user's balance, a whole amount.
 */
public class BonusModel extends HttpsResult {

    public int data;
}
