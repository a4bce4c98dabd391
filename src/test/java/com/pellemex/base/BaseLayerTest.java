/*
 * Robolectric tests of the base library: the phone-number rule, a QR code checked by decoding it
 * back with ZXing, LazyActivity's loading dialog, and NetworkConnectChangedReceiver posting a
 * NetworkChangeEvent to EventBus subscribers. For the last test the instance itself subscribes and
 * keeps the event it receives in received.
 */
package com.pellemex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellemex.base.base.LazyActivity;
import com.pellemex.base.model.NetworkChangeEvent;
import com.pellemex.base.utils.NetworkConnectChangedReceiver;
import com.pellemex.base.utils.PhoneUtils;
import com.pellemex.base.utils.qrcode.QrCodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void phoneNumberRule() {
        assertTrue(PhoneUtils.isPhoneNumber("13812345678"));
        assertTrue(PhoneUtils.isPhoneNumber("+8615912345678"));
        // A leading 12 is refused, as are 10 and 12 digits, while 11 digits starting 138 or 159
        // pass, with or without +86.
        assertFalse(PhoneUtils.isPhoneNumber("12812345678"));
        assertFalse(PhoneUtils.isPhoneNumber("1381234567"));
        assertFalse(PhoneUtils.isPhoneNumber("138123456789"));
    }

    @Test
    public void qrCodeEncodesItsInput() throws Exception {
        // Empty content gives null instead of a bitmap.
        assertNull(QrCodeUtils.encodeQrCode("", 200, 200, null));

        Bitmap logo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Bitmap code = QrCodeUtils.encodeQrCode("http://localhost/share?u=7", 300, 300, logo);
        assertEquals(300, code.getWidth());
        int[] pixels = new int[300 * 300];
        code.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // Decoding the rendered pixels back to the input string shows that the 50x50 logo still
        // leaves the code readable.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals("http://localhost/share?u=7", new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void loadingDialogShowsAndCloses() {
        LazyActivity activity = Robolectric.setupActivity(LazyActivity.class);
        activity.showCustomDialog("", R.drawable.person_bg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.dismissDialog();
        assertFalse(dialog.isShowing());
    }

    /**
     * JUnit makes a new instance for each test, so this starts null in every one.
     */
    private NetworkChangeEvent received;

    @Subscribe
    public void onEvent(NetworkChangeEvent event) {
        received = event;
    }

    @Test
    public void connectivityChangeIsPostedToSubscribers() {
        Context context = RuntimeEnvironment.getApplication();
        // The subscriber is registered only while onReceive runs, so the event is caught only if
        // it is posted during that call. If it is not, received stays null and the assertion
        // throws a NullPointerException.
        EventBus.getDefault().register(this);
        try {
            new NetworkConnectChangedReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(received.isConnected);
    }
}
