package com.pellemex.futurehotelclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, run under Robolectric from the manifest's MAIN/LAUNCHER activity with the
 * stand-in server running (see README): it prints each screen reached and what it shows.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = launch(true);
        Activity last = null;
        for (int i = 0; i < 5 && screen != null; i++) {
            print(screen);
            last = screen;
            screen = next(screen);
        }
        DrawerLayout drawer = last.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            System.out.println("Drawer opened:");
            print(last);
        }
    }

    /** Starts the launcher activity, the user having granted every permission the app asks for or none. */
    public static Activity launch(boolean grantPermissions) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (grantPermissions) {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /**
     * What the device does next on this screen: the splash's video fails to load (there is none
     * here, as on a device without it), the guide is skipped; then the screen the app started.
     */
    public static Activity next(Activity screen) throws Exception {
        View video = screen.findViewById(R.id.videoview);
        if (video instanceof VideoView) {
            shadowOf((VideoView) video).getOnErrorListener().onError(null, 1, 0);
        }
        View skip = screen.findViewById(R.id.tv_guide_skip);
        if (skip != null) {
            skip.performClick();
        }
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    static void print(Activity screen) {
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        View map = screen.findViewById(R.id.map);
        if (map instanceof MapView) {
            AMap aMap = ((MapView) map).getMap();
            shown.append("\n  map: camera at ").append(aMap.getCameraPosition() == null ? "-" : aMap.getCameraPosition().target)
                    .append(", markers ").append(aMap.getMapScreenMarkers().size());
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n  shows:" + shown);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
