/*
 * Drives the settings screen: the password gate on the setting tab, a read that fills the form
 * from sensor registers, the checks made on Change, and the writes back in a fixed register order.
 * Write frames are picked out of the frames the sensor received by their 0906 function prefix, and
 * writtenRegisters extracts each one's register address. Frames starting 09060107 are left out, so
 * the list covers only the form's own writes.
 */
package com.vellenia.olitank.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.vellenia.AppTestBase;
import com.vellenia.olitank.R;
import com.vellenia.tank.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingActivityTest extends AppTestBase {

    private static void type(SettingActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private List<String> writtenRegisters() {
        List<String> registers = new ArrayList<>();
        for (String frame : sensor.frames()) {
            // Frames are Modbus style: device address 09, then function 03 (read) or 06 (write),
            // then a four-digit register. Writes to register 0107 are excluded.
            if (frame.startsWith("0906") && !frame.startsWith("09060107")) {
                // Characters 4 to 8 hold the register: for a frame starting 09060109 this gives
                // 0109.
                registers.add(frame.substring(4, 8));
            }
        }
        return registers;
    }

    @Test
    public void passwordOpensSettingsAndNoDeviceIsToasted() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ll_setting_box).performClick();
        idle();
        EditText password = main.findViewById(R.id.et_pwd);
        // A wrong password only raises a toast. The value used next opens the settings screen.
        password.setText("12345");
        main.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Password Error!", ShadowToast.getTextOfLatestToast());

        password.setText("52381");
        main.findViewById(R.id.btn_confirm).performClick();
        SettingActivity settings = (SettingActivity) startNext();
        // With no sensor connected, Read refuses with a toast.
        settings.findViewById(R.id.btn_read).performClick();
        assertEquals("device unconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readLeavesTheNameOfASensorNamedOnlyUL212() {
        // Renamed to a bare UL212, the sensor yields an empty tank name after a read, while
        // register 0106 still fills the address.
        shadowOf(sensor.device).setName("UL212");
        sensor.set(0x0106, 12);
        connectSensor();
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.btn_read).performClick();
        idleFor(100);
        assertEquals("12", text(settings, R.id.et_net_address));
        assertEquals("", text(settings, R.id.et_tank_name));
    }

    @Test
    public void readFillsTheFieldsAndChangeWritesThemInOrder() {
        // Read fills the form from these registers: 0109 protocol, 0108 baud, 0106 network
        // address, and 0104 and 0105 the two sound speeds.
        sensor.set(0x0109, 1);
        sensor.set(0x0108, 192);
        sensor.set(0x0106, 12);
        sensor.set(0x0104, 1500);
        sensor.set(0x0105, 1600);
        connectSensor();
        SettingActivity settings = start(SettingActivity.class);

        settings.findViewById(R.id.btn_read).performClick();
        idleFor(100);
        assertEquals(1, ((Spinner) settings.findViewById(R.id.sp_protocol)).getSelectedItemPosition());
        // The baud register holds the rate divided by 100: 192 shows as 19200.
        assertEquals("19200", ((Spinner) settings.findViewById(R.id.sp_baud)).getSelectedItem());
        assertEquals("12", text(settings, R.id.et_net_address));
        assertEquals("1500", text(settings, R.id.et_sound_speed5));
        assertEquals("1600", text(settings, R.id.et_sound_speed55));
        assertEquals("TANK01", text(settings, R.id.et_tank_name));

        // An empty name stops Change before any write frame is sent.
        type(settings, R.id.et_tank_name, "");
        settings.findViewById(R.id.btn_change).performClick();
        assertEquals("device name is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, writtenRegisters().size());

        ((Spinner) settings.findViewById(R.id.sp_protocol)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.sp_baud)).setSelection(3);
        // Idling lets the spinner selection callbacks run before the fields are typed.
        idleFor(100);
        type(settings, R.id.et_net_address, "5");
        type(settings, R.id.et_sound_speed5, "1400");
        type(settings, R.id.et_sound_speed55, "1450");
        type(settings, R.id.et_tank_name, "AB12CD");
        settings.findViewById(R.id.btn_change).performClick();
        idle();
        // Writes go out in this order: protocol, baud, address, the two sound speeds, and then
        // three name registers.
        assertEquals(Arrays.asList("0109", "0108", "0106", "0104", "0105", "0119", "011A", "011B"), writtenRegisters());
        assertEquals(0, sensor.get(0x0109));
        // The baud item at position 3 writes 96, the rate divided by 100.
        assertEquals(96, sensor.get(0x0108));
        assertEquals(5, sensor.get(0x0106));
        assertEquals(1400, sensor.get(0x0104));
        assertEquals(1450, sensor.get(0x0105));
        // The name AB12CD is split into three registers of two ASCII characters each: "AB" is
        // 0x4142, "12" is 0x3132 and "CD" is 0x4344.
        assertEquals(0x4142, sensor.get(0x0119));
        assertEquals(0x3132, sensor.get(0x011A));
        assertEquals(0x4344, sensor.get(0x011B));
    }
}
