package com.pellemex.base.model;

/**
 * data is the share (invitation) URL.
 */
public class ShareModel extends HttpsResult {

    public String data;
}
