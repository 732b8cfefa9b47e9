/*
 * Covers the screen that builds an irregular tank's table of height and volume points, up to seven
 * of them. Each point goes to a pair of sensor registers, and the finished table can be uploaded
 * as a cloud template. A second test checks that a sensor already marked irregular (010A = 1)
 * fills the list when the screen opens. The click helper idles the looper, so BLE replies and UI
 * updates settle before each assertion.
 */
package com.vellenia.olitank.ui.activities.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.vellenia.AppTestBase;
import com.vellenia.olitank.R;
import com.vellenia.tank.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IrregularityActivityTest extends AppTestBase {

    private static void add(IrregularityActivity screen, String height, String volume) {
        ((EditText) screen.findViewById(R.id.et_irr_height)).setText(height);
        ((EditText) screen.findViewById(R.id.et_irr_volume)).setText(volume);
        // Going through click means the idle runs and the point's register writes finish before
        // the next step.
        click(screen, R.id.btn_add_position);
    }

    private static void click(IrregularityActivity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static int rows(IrregularityActivity screen) {
        return ((ListView) screen.findViewById(R.id.lv_tank_size)).getAdapter().getCount();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addsSevenPointsToTheSensorAndUploadsTheTable() {
        connectSensor();
        IrregularityActivity screen = start(IrregularityActivity.class);
        click(screen, R.id.btn_finish);
        assertEquals("Fewer than 7 position", toast());
        add(screen, "0", "10");
        // A zero height is refused.
        assertEquals("Please enter the correct height", toast());

        ((EditText) screen.findViewById(R.id.et_irr_height)).setText("100");
        ((EditText) screen.findViewById(R.id.et_irr_volume)).setText("10");
        // No idle here, so the button can be checked while the writes are still outstanding.
        screen.findViewById(R.id.btn_add_position).performClick();
        assertFalse(screen.findViewById(R.id.btn_add_position).isEnabled()); // until both writes are done
        idle();
        add(screen, "200", "20");
        add(screen, "999", "99");
        click(screen, R.id.btn_delete_position);
        // Delete removed the 999 point just added, leaving the 100 and 200 points.
        assertEquals(2, rows(screen));
        for (int item = 3; item <= 7; item++) {
            // Points 3 to 7 are 300/30 up to 700/70, bringing the table to seven.
            add(screen, String.valueOf(100 * item), String.valueOf(10 * item));
        }
        assertEquals(7, rows(screen));
        assertEquals("success", toast());
        for (int item = 0; item < 7; item++) {
            // Point i sits in registers 010B+2i (height) and 010C+2i (volume): point 0 in
            // 010B/010C, point 6 in 0117/0118.
            assertEquals(100 * (item + 1), sensor.get(0x010B + 2 * item));
            assertEquals(10 * (item + 1), sensor.get(0x010C + 2 * item));
        }
        // Register 010A holds 1, the irregular type code also used by the second test.
        assertEquals(1, sensor.get(0x010A));
        add(screen, "800", "80");
        assertEquals("Max position is 7", toast());
        click(screen, R.id.btn_finish);
        assertEquals("success", toast());

        ((EditText) screen.findViewById(R.id.et_irr_brand)).setText("Scania");
        ((EditText) screen.findViewById(R.id.et_irr_model)).setText("R500");
        // The first upload fails and leaves the screen open; the repeat succeeds and finishes the
        // screen.
        cloud.failNext();
        click(screen, R.id.btn_add_to_template);
        waitFor(() -> "fail".equals(toast()));
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_add_to_template);
        waitFor(screen::isFinishing);
        JsonObject posted = cloud.templates().get(0);
        // The template carries type 1 in spare1 and the points in spare5 as a JSON array of
        // volume/height pairs, in the order added.
        assertEquals("1", posted.get("spare1").getAsString());
        assertTrue(posted.get("spare5").getAsString().startsWith("[{\"volume\":10,\"height\":100},{\"volume\":20,"));
        assertTrue(posted.get("spare5").getAsString().endsWith("{\"volume\":70,\"height\":700}]"));
    }

    @Test
    public void sensorOfTypeIrregularFillsTheList() {
        sensor.set(0x010A, 1);
        for (int item = 0; item < 7; item++) {
            sensor.set(0x010B + 2 * item, 100 * (item + 1));
            sensor.set(0x010C + 2 * item, 10 * (item + 1));
        }
        connectSensor();
        start(MainActivity.class);
        IrregularityActivity screen = start(IrregularityActivity.class);
        assertEquals(7, rows(screen));
        add(screen, "800", "80");
        assertEquals("Max position is 7", toast());
    }
}
