/* Stand-in start for the app's server under Robolectric: Robolectric runs Test<application class>
   when the test class path has it, so the app's start also starts the stand-in server. */
package com.pellemex.futurehotelclient.app;

import com.pellemex.stubserver.StubServer;

public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        StubServer.ensureRunning();
        super.onCreate();
    }
}
