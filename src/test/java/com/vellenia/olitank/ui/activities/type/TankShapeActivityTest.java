/*
 * Opens the cuboid and cylinder screens from the main screen's config tab. Each screen is checked
 * to fill from the sensor's shape registers, validate input, write the shape back and post it to
 * the cloud as a brand and model template. The shape type is in register 010A (0 cuboid, 2
 * cylinder), the dimensions in 010B and 010C, and the total volume in 0118. cloud.failNext makes
 * the next request fail, so the retry and failure paths can be checked.
 */
package com.vellenia.olitank.ui.activities.type;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.vellenia.AppTestBase;
import com.vellenia.olitank.R;
import com.vellenia.olitank.network.PageModel;
import com.vellenia.tank.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class TankShapeActivityTest extends AppTestBase {

    /**
     * Kept so the cuboid test can return to the main screen after adding a template.
     */
    private MainActivity main;

    /** Loads the sensor into the main screen and opens a shape screen from the config tab. */
    private Activity openFromConfigTab(int button) {
        connectSensor();
        main = start(MainActivity.class);
        main.findViewById(R.id.ll_config_box).performClick();
        idle();
        main.findViewById(button).performClick();
        // startNext returns the activity that the button click launched.
        return startNext();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cuboidFillsChecksWritesAndAddsATemplate() {
        sensor.set(0x010A, 0);
        sensor.set(0x010B, 800);
        sensor.set(0x010C, 400);
        Activity cuboid = openFromConfigTab(R.id.btn_cuboid);
        assertEquals("800", text(cuboid, R.id.et_cuboid_length));
        assertEquals("400", text(cuboid, R.id.et_cuboid_width));

        // Errors come in the order length, width, volume. With the volume empty, a zero width
        // still takes precedence, and an empty length takes precedence over both.
        click(cuboid, R.id.btn_confirm);
        assertEquals("Please enter the correct total volume", toast());
        type(cuboid, R.id.et_cuboid_width, "0");
        click(cuboid, R.id.btn_confirm);
        assertEquals("Please enter the correct width", toast());
        type(cuboid, R.id.et_cuboid_length, "");
        click(cuboid, R.id.btn_confirm);
        assertEquals("Please enter the correct length", toast());

        type(cuboid, R.id.et_cuboid_length, "1200");
        type(cuboid, R.id.et_cuboid_width, "600");
        type(cuboid, R.id.et_cuboid_volume, "350");
        click(cuboid, R.id.btn_confirm);
        assertEquals("success", toast());
        // Confirm writes the length to 010B, the width to 010C and the volume to 0118, and keeps
        // type 0.
        assertEquals(1200, sensor.get(0x010B));
        assertEquals(600, sensor.get(0x010C));
        assertEquals(350, sensor.get(0x0118));
        assertEquals(0, sensor.get(0x010A));

        type(cuboid, R.id.et_brand, "Volvo");
        type(cuboid, R.id.et_model, "FH16");
        // The first add fails with a "fail" toast, and the second one posts.
        cloud.failNext();
        click(cuboid, R.id.btn_add);
        waitFor(() -> "fail".equals(toast()));
        click(cuboid, R.id.btn_add);
        waitFor(() -> "success".equals(toast()) && cloud.templates().size() == 1);
        JsonObject posted = cloud.templates().get(0);
        // spare1 is the type code, spare2 and spare3 the length and width as strings, and volume a
        // number.
        assertEquals("0", posted.get("spare1").getAsString());
        assertEquals("1200", posted.get("spare2").getAsString());
        assertEquals("600", posted.get("spare3").getAsString());
        assertEquals(350, posted.get("volume").getAsInt());

        // Back on the main screen, the brand spinner reloads from the cloud and lists the new
        // template.
        revisit(main);
        Spinner brands = main.findViewById(R.id.sn_brand);
        waitFor(() -> brands.getCount() == 1);
        assertEquals("Volvo", ((PageModel.DataBean.RecordsBean) brands.getItemAtPosition(0)).getBrand());
    }

    @Test
    public void cylinderFillsWritesAndPostsOnlyACompleteTemplate() {
        sensor.set(0x010A, 2);
        sensor.set(0x010B, 1500);
        sensor.set(0x010C, 550);
        Activity cylinder = openFromConfigTab(R.id.btn_cylinder);
        // For a cylinder, 010B holds the length and 010C the diameter.
        assertEquals("1500", text(cylinder, R.id.et_cylinder_len));
        assertEquals("550", text(cylinder, R.id.et_cylinder_d));

        type(cylinder, R.id.et_cylinder_d, "600");
        type(cylinder, R.id.et_cylinder_volume, "420");
        click(cylinder, R.id.btn_confirm);
        assertEquals("success", toast());
        assertEquals(600, sensor.get(0x010C));
        assertEquals(420, sensor.get(0x0118));
        assertEquals(2, sensor.get(0x010A));

        type(cylinder, R.id.et_brand, "MAN");
        click(cylinder, R.id.btn_add);
        // A missing model is caught before any request is made.
        assertEquals("The lack of field", toast());
        type(cylinder, R.id.et_model, "TGX");
        click(cylinder, R.id.btn_add);
        waitFor(() -> cloud.templates().size() == 1);
        // Only one add request reached the cloud, so the incomplete attempt posted nothing.
        assertEquals(1, Collections.frequency(cloud.paths(), "/app/dataCarTank/add"));
        JsonObject posted = cloud.templates().get(0);
        assertEquals("2", posted.get("spare1").getAsString());
        assertEquals("1500", posted.get("spare2").getAsString());
        // The cylinder's diameter goes in spare4, leaving spare3 unused.
        assertEquals("600", posted.get("spare4").getAsString());
        assertEquals(420, posted.get("volume").getAsInt());

        cloud.failNext();
        click(cylinder, R.id.btn_add);
        waitFor(() -> "fail".equals(toast()));
        // A failed repeat post raises a "fail" toast and adds no template.
        assertEquals(1, cloud.templates().size());
    }
}
