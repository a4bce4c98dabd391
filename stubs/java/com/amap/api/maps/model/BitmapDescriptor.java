/* Stand-in for AMap map (com.amap.api.maps), not served here: only the members the app calls. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A marker's icon. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
