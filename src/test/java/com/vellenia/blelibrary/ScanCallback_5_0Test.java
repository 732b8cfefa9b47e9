/*
 * Checks that the scan callback, fed scan results one at a time, reports through
 * FindDeviceCallback.findDevices a list that holds each named device once, in the order first
 * seen. A device with no name is left out.
 */
package com.vellenia.blelibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanCallback_5_0Test {

    @Test
    public void findDevicesGetsEachNamedDeviceFoundOnce() {
        List<BluetoothDevice> found = new ArrayList<>();
        ScanCallback_5_0 scan = new ScanCallback_5_0(new FindDeviceCallback() {
            @Override
            public void findDevices(List<BluetoothDevice> bluetoothDeviceList) {
                // Each report replaces the earlier contents, so after the loop found holds only
                // the last list delivered.
                found.clear();
                found.addAll(bluetoothDeviceList);
            }

            @Override
            public void findDevice(BluetoothDevice bluetoothDevice) {
            }
        });
        BluetoothDevice first = device("00:11:22:33:44:55", "UL212_TANK01");
        BluetoothDevice second = device("00:11:22:33:44:66", "UL212_TANK02");
        // The repeat of first and the unnamed device at ...:77 must not add entries, so the final
        // list is still [first, second].
        for (BluetoothDevice device : List.of(first, second, first, device("00:11:22:33:44:77", null))) {
            scan.onScanResult(1, new ScanResult(device, null, -55, 0L));
        }
        assertEquals(List.of(first, second), found);
    }

    /**
     * Names a Robolectric device for the MAC through its shadow, so each ScanResult carries a name
     * without a real radio.
     */
    private static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }
}
