package com.pellemex.base.model;

/**
 * Answer of the app version check. No caller reads more than the common head.
 */
public class VersionModel extends HttpsResult {
}
