package com.pellemex.futurehotelclient.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.blankj.utilcode.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * A date from the server, in milliseconds or as "yyyy-MM-dd" (time of day allowed), as
     * "yyyy-MM-dd"; text that is neither comes back as it was.
     */
    public static String formatDate(String date) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        if (date.matches("\\d{9,}")) {
            return day.format(new Date(Long.parseLong(date)));
        }
        try {
            return day.format(day.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The image file's bytes as Base64 (no line breaks), as the upload calls send it; "" when there
     * is no path or the file can't be read.
     */
    public static String encodeImage(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Asks the Baidu map app for a driving route to the point (GCJ-02, as AMap gives it).
     */
    public static void openBaiduMap(Context context, double latitude, double longitude, String name) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=name:" + Uri.encode(name)
                + "|latlng:" + latitude + "," + longitude
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName());
        startMapApp(context, uri, "com.baidu.BaiduMap", "请先安装百度地图");
    }

    /**
     * Asks the Gaode (AMap) app for a route to the point.
     */
    public static void openGaodeMap(Context context, double latitude, double longitude, String name) {
        Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(name)
                + "&dev=0&t=0");
        startMapApp(context, uri, "com.autonavi.minimap", "请先安装高德地图");
    }

    private static void startMapApp(Context context, Uri uri, String packageName, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(notInstalled);
        }
    }
}
