package com.pellemex.base.model;

/**
 * Answer whose data is a single untyped value; callers cast it (e.g. "200" when a third-party
 * account already exists).
 */
public class DataModel extends HttpsResult {

    public Object data;
}
