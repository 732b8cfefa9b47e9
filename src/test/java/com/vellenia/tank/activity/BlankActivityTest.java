/*
 * Robolectric tests of the launcher screen's startup checks. With Bluetooth, location and
 * permissions all available, it opens the login screen after a delay and finishes. A disabled
 * adapter, disabled location providers or a refused permission each lead to a system request
 * first. Each test sets up the shadowed phone state before start, then reads the started intents
 * from the application shadow.
 */
package com.vellenia.tank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.vellenia.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class BlankActivityTest extends AppTestBase {

    @Test
    public void withEverythingOnOpensLogin() {
        BlankActivity blank = start(BlankActivity.class);
        // Nothing is started at once, so the login screen only follows the timed wait below.
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(1000);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(blank.isFinishing());
    }

    @Test
    public void asksForBluetoothAndFinishesWhenRefused() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BlankActivity blank = start(BlankActivity.class);
        // With the adapter off, the first started intent is the system's enable-Bluetooth request,
        // which the test keeps so it can answer it later.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // Answering that request with RESULT_CANCELED and no data must close the screen.
        shadowOf(blank).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(blank.isFinishing());
    }

    @Test
    public void turningBluetoothOnOpensLoginOnce() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BlankActivity blank = start(BlankActivity.class);
        Intent request = shadowOf(app).getNextStartedActivity();
        // The adapter is switched on before the OK result arrives, so the check that follows sees
        // Bluetooth enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(blank).receiveResult(request, Activity.RESULT_OK, null);
        revisit(blank);
        idleFor(1000);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second read returns null, so the login screen was started only once despite both the
        // result and the revisit.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void opensLocationSettingsWhenLocationIsOff() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are turned off before start.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        BlankActivity blank = start(BlankActivity.class);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The screen stays open while the location settings are shown.
        assertFalse(blank.isFinishing());
    }

    @Test
    public void asksForPermissionsAndFinishesWhenRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BlankActivity blank = start(BlankActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(blank).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog

        int[] results = new int[asked.requestedPermissions.length];
        // Java fills a new int array with 0, which is PERMISSION_GRANTED, so every requested
        // permission counts as granted except the third, which is set to denied. This needs at
        // least three requested permissions.
        results[2] = PackageManager.PERMISSION_DENIED;
        blank.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertTrue(blank.isFinishing());
        idleFor(1000);
        // After a refusal no screen, not even login, is started once the delay has passed.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
