package com.vellenia.olitank;

import android.app.Application;
import android.content.Context;

import com.vellenia.olitank.model.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: gives the app context to the utilities and holds the scanned device list that
 * the device list screen and MainActivity share.
 */
public class App extends Application {

    private static Context sContext;

    /**
     * Static, so it outlives every screen. AppTestBase clears it before each test.
     */
    public static List<BleDevice> mBleDeviceList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this has run.
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
