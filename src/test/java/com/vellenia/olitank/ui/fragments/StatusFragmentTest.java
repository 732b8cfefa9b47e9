/*
 * Loads sensor registers into the status tab of the main screen and checks how each reading is
 * formatted. Also checks the volume and fill percentage worked out for the cuboid, horizontal
 * cylinder and irregular shapes. tank() sets the shape type, the dimensions, the total volume and
 * the height register 00FF; revisit brings the main screen back so the changed registers are read
 * again.
 */
package com.vellenia.olitank.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vellenia.AppTestBase;
import com.vellenia.olitank.R;
import com.vellenia.tank.MainActivity;

import org.junit.Test;

public class StatusFragmentTest extends AppTestBase {

    private void tank(int type, int length, int widthOrDiameter, int totalVolume, int height) {
        sensor.set(0x010A, type);
        sensor.set(0x010B, length);
        sensor.set(0x010C, widthOrDiameter);
        sensor.set(0x0118, totalVolume);
        sensor.set(0x00FF, height);
    }

    @Test
    public void showsReadingsAndVolumeOfEachTankShape() {
        sensor.set(0x00FD, 0x0102);
        sensor.set(0x0101, 650);
        sensor.set(0x0100, 1234);
        // 00FE = 0x3C05 shows 0x3C (60) as signal strength and 05 as the valid signal count. 0102
        // = 0x1505 shows its high byte 0x15 as the 21.0 tilt.
        sensor.set(0x00FE, 0x3C05);
        sensor.set(0x0102, 0x1505);
        sensor.set(0x0109, 1);
        sensor.set(0x0108, 96);
        sensor.set(0x0106, 7);
        // Height 2000 shows as 200.0 mm, so 00FF is in tenths of a millimetre. The liquid is 10 ×
        // 5 × 2 dm = 100 L of the 200 L total, which gives 50.0%.
        tank(0, 1000, 500, 200, 2000); // cuboid: 10 dm x 5 dm x 2 dm
        connectSensor();
        Activity main = start(MainActivity.class);

        assertEquals("1", text(main, R.id.tv_firmware_version));
        assertEquals("25.0℃", text(main, R.id.tv_temp));
        assertEquals("200.0mm", text(main, R.id.tv_realtime_h));
        assertEquals("123.4mm", text(main, R.id.tv_smooth_h));
        assertEquals("60", text(main, R.id.tv_signal_strength));
        assertEquals("5", text(main, R.id.tv_valid_signal_no));
        assertEquals("21.0", text(main, R.id.tv_tilt_angle));
        assertEquals("H", text(main, R.id.tv_software_code));
        assertEquals("2", text(main, R.id.tv_hardware_code));
        assertEquals("1", text(main, R.id.tv_protocol_type));
        assertEquals("9600", text(main, R.id.tv_baud_rate));
        assertEquals("7", text(main, R.id.tv_net_address));
        assertEquals("100.0", text(main, R.id.tv_realtime_volume_l));
        assertEquals("50.0%", text(main, R.id.tv_Realtime_volume_p));

        // Height 500.0 mm in a 1000 mm diameter cylinder is half full: π × 5² × 20 / 2 ≈ 785.4 L,
        // shown as 785.3, which is just under half of 1571.
        tank(2, 2000, 1000, 1571, 5000); // horizontal cylinder, half full
        revisit(main);
        assertEquals("785.3", text(main, R.id.tv_realtime_volume_l));
        assertEquals("49.99%", text(main, R.id.tv_Realtime_volume_p));
        // 1010 mm is above the 1000 mm diameter, so the whole cross-section counts, about 1570.8
        // L.
        sensor.set(0x00FF, 10100); // a full tank's reading above the top
        revisit(main);
        assertEquals("1570.", text(main, R.id.tv_realtime_volume_l));
        assertEquals("99.98%", text(main, R.id.tv_Realtime_volume_p));

        sensor.set(0x010A, 1); // irregular: 7 heights 100..700 mm holding 10..70 L each
        for (int item = 0; item < 7; item++) {
            sensor.set(0x010B + 2 * item, 100 * (item + 1));
            sensor.set(0x010C + 2 * item, 10 * (item + 1));
        }
        // At 250 mm, the first two segments give 10 + 20 L and half of the third gives 15 L, 45 L
        // in all. The total is 10 + 20 + … + 70 = 280 L, and 45 / 280 = 16.07%.
        sensor.set(0x00FF, 2500);
        revisit(main);
        assertEquals("45.0", text(main, R.id.tv_realtime_volume_l));
        assertEquals("16.07%", text(main, R.id.tv_Realtime_volume_p));
    }
}
