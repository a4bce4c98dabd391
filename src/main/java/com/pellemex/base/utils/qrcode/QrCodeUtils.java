/*
 * Turns a string into a black-and-white QR code bitmap and, when a logo is given, draws the logo
 * scaled into the centre. encodeQrCode has ZXing encode a BitMatrix, copies it into an ARGB pixel
 * array, builds the bitmap and passes it to overlayLogo, which paints both onto a new canvas.
 */
package com.pellemex.base.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeUtils {
    public static Bitmap encodeQrCode(String input, int width, int height, Bitmap logoBitmap) {
        Map<EncodeHintType, Object> hints = null;
        Bitmap bitmap = null;
        if (input == null || input.equals("")) {
            return null;
        }
        try {
            hints = new HashMap();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps the most redundancy of the four levels, which leaves the code readable
            // when the logo covers its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix bitMatrix = new QRCodeWriter().encode(input, BarcodeFormat.QR_CODE, width, height, hints);
            int pixels[] = new int[width*height];

            for (int y=0;y<height;y++){
                for (int x=0;x<width;x++){

                    if (bitMatrix.get(x,y)){
                        // The index is row-major: with width 200, module (x=5, y=2) lands at
                        // 2*200+5 = 405; set modules become opaque black and the others opaque
                        // white.
                        pixels[y*width+x] = 0xff000000;
                    }else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logoBitmap != null) {
                bitmap = overlayLogo(bitmap, logoBitmap);
            }

        } catch (WriterException e1) {
            // Only encode throws this, and it does so before bitmap is assigned, so a failed
            // encoding returns null.
            e1.printStackTrace();
        }
        return bitmap;
    }

    private static Bitmap overlayLogo(Bitmap original, Bitmap logo) {
        if (original == null) {
            return null;
        }
        if (logo == null) {
            return original;
        }
        int width = original.getWidth();
        int height = original.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return original;
        }
        // Scales the logo to one fifth of the code's width: width 500 and a logo 200 wide give
        // 500/5/200 = 0.5, so the logo is drawn 100 pixels wide, and its height is scaled by the
        // same factor.
        float scaleFactor = width * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(original, 0, 0, null);
            // Scaling about the centre and then drawing the logo centred in unscaled coordinates
            // keeps its middle at (width/2, height/2) after scaling.
            canvas.scale(scaleFactor, scaleFactor, width / 2, height / 2);
            canvas.drawBitmap(logo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
