package com.pellemex.base.model;

/**
 * Common head of every server answer: code is the server's status (200 when the call
 * succeeded) and message its text. The models extend this and add their own data.
 */
public class HttpsResult {

    public int code;
    public String message;
}
