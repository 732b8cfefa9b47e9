/*
 * Checks the config tab, which lists cloud templates by brand and model and writes the chosen
 * one's shape to the sensor on confirm. template() queues JSON records for the cloud to return,
 * and confirm() presses the tab's own confirm button. The test covers a failed fetch, a record
 * lacking a dimension, a cuboid write and a cylinder write, and a refusal once the sensor has
 * disconnected.
 */
package com.vellenia.olitank.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.google.gson.JsonParser;
import com.vellenia.AppTestBase;
import com.vellenia.olitank.R;
import com.vellenia.tank.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConfigFragmentTest extends AppTestBase {

    private void template(String json) {
        cloud.templates().add(JsonParser.parseString(json).getAsJsonObject());
    }

    private static void confirm(MainActivity main) {
        // Searches the fragments because the confirm button lives in ConfigFragment's own view.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfigFragment) {
                fragment.getView().findViewById(R.id.btn_confirm).performClick();
            }
        }
        idle();
    }

    private void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        idleFor(100);
    }

    @Test
    public void confirmWritesTheChosenTemplateToTheSensor() {
        cloud.failNext(); // the first fetch meets an error status
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ll_config_box).performClick();
        waitFor(() -> cloud.paths().size() == 1);
        idleFor(100);
        confirm(main);
        // After the failed fetch nothing is selected, so confirm asks for a new selection.
        assertEquals("please reselect", ShadowToast.getTextOfLatestToast());
        close(main);

        template("{\"brand\":\"Volvo\",\"model\":\"FH16\",\"volume\":400,\"spare1\":\"0\",\"spare2\":\"1200\",\"spare3\":\"600\"}");
        template("{\"brand\":\"MAN\",\"model\":\"TGX\",\"volume\":350,\"spare1\":\"2\",\"spare2\":\"1500\",\"spare4\":\"550\"}");
        // Two Volvo records and one MAN record; the FM record has no spare3.
        template("{\"brand\":\"Volvo\",\"model\":\"FM\",\"volume\":300,\"spare1\":\"0\",\"spare2\":\"1000\"}");
        connectSensor();
        main = start(MainActivity.class);
        main.findViewById(R.id.ll_config_box).performClick();
        Spinner brands = main.findViewById(R.id.sn_brand);
        Spinner models = main.findViewById(R.id.sn_model);
        // The brand spinner holds one entry per record, three here. The model spinner lists only
        // the models of the selected brand.
        waitFor(() -> brands.getCount() == 3);
        idleFor(100);
        assertEquals(2, models.getCount()); // both Volvo models
        choose(models, 1);
        confirm(main);
        // Confirming the FM record, which has no spare3, reports lost data.
        assertEquals("data lost", ShadowToast.getTextOfLatestToast());

        choose(models, 0);
        confirm(main);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        // FH16 writes spare2 (1200) to 010B, spare3 (600) to 010C, its volume (400) to 0118 and
        // spare1 (0) to 010A.
        assertEquals(1200, sensor.get(0x010B));
        assertEquals(600, sensor.get(0x010C));
        assertEquals(400, sensor.get(0x0118));
        assertEquals(0, sensor.get(0x010A));

        choose(brands, 1);
        assertEquals(1, models.getCount());
        confirm(main);
        // For the MAN cylinder, spare4 (550) goes to 010C and type 2 to 010A.
        assertEquals(1500, sensor.get(0x010B));
        assertEquals(550, sensor.get(0x010C));
        assertEquals(350, sensor.get(0x0118));
        assertEquals(2, sensor.get(0x010A));

        choose(brands, 0);
        sensor.disconnect();
        idle();
        int sent = sensor.frames().size();
        confirm(main);
        assertEquals("device unconnected", ShadowToast.getTextOfLatestToast());
        // After the disconnect, confirm raises a toast and sends no frame, so the frame count is
        // unchanged.
        assertEquals(sent, sensor.frames().size());
    }
}
