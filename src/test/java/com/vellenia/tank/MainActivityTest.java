/*
 * Covers the main screen's tab switching and its BLE loading cycle. After a connection it reads a
 * fixed run of status registers, then an irregular tank's table registers, then the config tab's
 * type register, and afterwards it polls a shorter run. reads() pulls the register of each 0903
 * read frame the sensor received from a given index on, so the tests compare the order of reads.
 * The tests sleep in real time for the poll ticks, and they also check the state cleared on
 * disconnect and that a closed screen stops polling.
 */
package com.vellenia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vellenia.AppTestBase;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.ui.fragments.ConfigFragment;
import com.vellenia.olitank.ui.fragments.SettingFragment;
import com.vellenia.olitank.ui.fragments.StatusFragment;
import com.vellenia.tank.activity.DeviceListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Order of a full load's status reads, one read frame per register.
     */
    private static final List<String> STATUS_READS = Arrays.asList(
            "00FD", "0101", "00FF", "0100", "00FE", "0102", "0109", "0108", "0106", "010A", "010B", "010C", "0118");

    /**
     * Returns the single fragment not hidden, failing if two are visible at once.
     */
    private Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertNull("one fragment at a time", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    /**
     * Resource id the ImageView's drawable was created from, read through its Robolectric shadow.
     */
    private int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int colour(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    /** Registers each frame reads, in order, from the frames the sensor received. */
    private List<String> reads(int from) {
        List<String> reads = new ArrayList<>();
        List<String> frames = sensor.frames();
        for (String frame : frames.subList(from, frames.size())) {
            // Only read frames (function 03) count; write frames such as 0906 are skipped.
            if (frame.startsWith("0903")) {
                reads.add(frame.substring(4, 8));
            }
        }
        return reads;
    }

    @Test
    public void tabsSwitchFragmentIconAndColourAndListButtonOpensDevices() {
        MainActivity main = start(MainActivity.class);
        int mainColor = main.getResources().getColor(R.color.mainColor);
        assertTrue(shown(main) instanceof StatusFragment);
        assertEquals(R.drawable.icon_status_select, icon(main, R.id.iv_status));
        assertEquals(mainColor, colour(main, R.id.tv_status));
        // The light status bar flag is set on the decor view.
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        main.findViewById(R.id.ll_setting_box).performClick();
        idle();
        assertTrue(shown(main) instanceof SettingFragment);
        assertEquals(R.drawable.icon_setting_selected, icon(main, R.id.iv_setting));
        assertEquals(R.drawable.icon_status, icon(main, R.id.iv_status));
        assertEquals(mainColor, colour(main, R.id.tv_setting));
        // The deselected tab's label turns gray, while the selected one takes mainColor.
        assertEquals(Color.GRAY, colour(main, R.id.tv_status));

        main.findViewById(R.id.ll_config_box).performClick();
        idle();
        assertTrue(shown(main) instanceof ConfigFragment);
        assertEquals(R.drawable.icon_config_selected, icon(main, R.id.iv_config));
        assertEquals(R.drawable.icon_setting, icon(main, R.id.iv_setting));
        assertEquals(mainColor, colour(main, R.id.tv_config));

        main.findViewById(R.id.ll_status_box).performClick();
        idle();
        assertTrue(shown(main) instanceof StatusFragment);

        // The list button starts DeviceListActivity.
        main.findViewById(R.id.tv_device_list).performClick();
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsEveryReadingThenPollsAndHandlesDisconnect() throws Exception {
        // 010A = 1 marks the tank irregular, so the load goes on to read the table registers.
        sensor.set(0x010A, 1);
        sensor.set(0x0101, 650);
        long created = System.currentTimeMillis();
        MainActivity main = start(MainActivity.class);
        DeviceListActivity list = connectFromList();
        // the first tick (5 s after the main screen was made) comes while the device list shows
        Thread.sleep(Math.max(0, created + 5500 - System.currentTimeMillis()));
        // Counted after the tick, so the exact match below also shows that no poll read is mixed
        // into the load.
        int before = sensor.frames().size();
        close(list);
        revisit(main);

        List<String> expected = new ArrayList<>(STATUS_READS);
        // Irregular table reads: volumes 010C+2i, then heights 010B+2i, for i = 0 to 6.
        expected.addAll(Arrays.asList("010C", "010E", "0110", "0112", "0114", "0116", "0118",
                "010B", "010D", "010F", "0111", "0113", "0115", "0117",
                "010A")); // the config tab's own read, once the chain is done
        assertEquals(expected, reads(before));
        // UPDATE_FLAG is set once the loading chain has finished.
        assertTrue(TankState.UPDATE_FLAG);

        assertEquals("25.0℃", text(main, R.id.tv_temp));

        int loaded = sensor.frames().size();
        sensor.set(0x0101, 655);
        waitFor(() -> text(main, R.id.tv_temp).equals("25.5℃") && reads(loaded).size() >= 8);
        // A poll reads these eight registers in this order; the 650 to 655 change appears as 25.5℃
        // once a poll has read it.
        assertEquals(Arrays.asList("0101", "00FF", "0100", "00FE", "0102", "010A", "010B", "010C"),
                reads(loaded).subList(0, 8));

        sensor.disconnect();
        idle();
        // On disconnect: a toast, the tank device cleared, UPDATE_FLAG off, the tank config read
        // back as "9", and one LE scan callback registered.
        assertEquals("Disconnect", ShadowToast.getTextOfLatestToast());
        assertNull(TankDeviceManager.getInstance().getTankDevice());
        assertFalse(TankState.UPDATE_FLAG);
        assertEquals("9", TankState.getInstance().getTankConfig());
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());
    }

    @Test
    public void aReturnReloadsWithNoPollBesideItAndAClosedScreenPollsNoMore() throws Exception {
        MainActivity main = start(MainActivity.class);
        connectSensor();
        revisit(main);
        // Connected and fully loaded once before the return is tested.
        assertTrue(TankState.UPDATE_FLAG);

        int from = sensor.frames().size();
        comeBack(main); // the reload has sent its first read; the answers wait for the looper
        Thread.sleep(5500); // a tick comes meanwhile: the first is 5 s after creation
        idle();
        // The first reads after the return are the status run alone, with no poll read ahead of
        // them.
        assertEquals(STATUS_READS, reads(from).subList(0, STATUS_READS.size()));

        close(main);
        idle(); // a chain already under way runs to its end
        // Counted once the chain has ended. When 4.5 s more pass with the looper idled, nothing is
        // added, so the closed screen sends no poll.
        int left = sensor.frames().size();
        Thread.sleep(4500);
        idle();
        assertEquals(left, sensor.frames().size());
    }
}
