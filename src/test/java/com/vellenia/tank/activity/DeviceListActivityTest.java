/*
 * Tests the BLE device list screen against simulated UL212 sensors. Scanning filters the rows,
 * tapping a row connects or disconnects and flips its button text, a second connection is refused,
 * and a GATT error clears the list and starts a new scan. Advertisements reach only scans already
 * running, so each test starts the screen before advertising.
 */
package com.vellenia.tank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.AppTestBase;
import com.vellenia.olitank.App;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.stubs.Ul212Sensor;
import com.vellenia.tank.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceListActivityTest extends AppTestBase {

    /**
     * Counts rows from the adapter, which can differ from the laid-out child views checked in the
     * error test.
     */
    private int rows(DeviceListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_device_list)).getAdapter().getItemCount();
    }

    @Test
    public void listsOnlySensorsThenConnectsAndDisconnects() {
        DeviceListActivity list = start(DeviceListActivity.class);
        List<Boolean> connected = new ArrayList<>();
        list.setOnConnectedListener((device, isConnected) -> connected.add(isConnected));
        // A device with a non-sensor name is advertised first, and only the sensor should become a
        // row.
        new Ul212Sensor("00:11:22:33:44:66", "Headphones").advertise();
        sensor.advertise();
        idle();
        assertEquals(1, rows(list));
        assertEquals("UL212_TANK01", App.mBleDeviceList.get(0).getBleName());

        clickRow(list, 0);
        // The sensor reports the link from a message posted to the main looper, so the connection
        // only completes while the looper runs.
        idleFor(1500);
        assertNotNull(TankDeviceManager.getInstance().getTankDevice());
        assertEquals("Disconnect", rowButton(list, 0).getText().toString());
        assertTrue(sensor.frames().get(0).startsWith("09060107CC9D"));
        assertEquals(0xCC9D, sensor.get(0x0107));

        clickRow(list, 0);
        assertNull(TankDeviceManager.getInstance().getTankDevice());
        assertEquals("Connect", rowButton(list, 0).getText().toString());
        // The listener saw exactly one connect and then one disconnect.
        assertEquals(Arrays.asList(true, false), connected);
    }

    @Test
    public void refreshKeepsTheConnectedSensorAndASecondConnectionIsRefused() {
        DeviceListActivity list = connectFromList();

        // Refresh keeps the connected sensor's row, and a newly advertised sensor is added as a
        // second row.
        list.findViewById(R.id.tv_refresh).performClick();
        idle();
        assertEquals(1, rows(list));
        new Ul212Sensor("00:11:22:33:44:77", "UL212_TANK02").advertise();
        idle();
        assertEquals(2, rows(list));

        // While row 0 is still connected, tapping row 1 only shows a toast and leaves that row
        // unconnected.
        clickRow(list, 1);
        assertEquals("Please disconnect!", ShadowToast.getTextOfLatestToast());
        assertEquals("Connect", rowButton(list, 1).getText().toString());
    }

    @Test
    public void gattErrorShowsDisconnectErrorAndScansAgain() {
        DeviceListActivity list = connectFromList();
        // This tap disconnects, so the failing attempt below is a fresh connection, and the scan
        // count is taken after it.
        clickRow(list, 0);
        int scans = scanner().getScanCallbacks().size();

        // The next connection ends with GATT status 133 and a disconnected state.
        sensor.failNextConnection();
        clickRow(list, 0);
        idle();
        assertEquals("Disconnect Error", ShadowToast.getTextOfLatestToast());
        assertNull(TankDeviceManager.getInstance().getTankDevice());
        assertEquals(0, rows(list));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_device_list)).getChildCount());
        // Exactly one more scan callback is registered after the error.
        assertEquals(scans + 1, scanner().getScanCallbacks().size());
    }

    private static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }
}
