package com.vellenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.olitank.App;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.stubs.CloudServer;
import com.vellenia.stubs.StartApp;
import com.vellenia.stubs.Ul212Sensor;
import com.vellenia.tank.R;
import com.vellenia.tank.activity.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Host set-up shared by the app's tests: the cloud stand-in (one per sandbox, since the base URL
 * is read once), the phone made ready as the start command does, and the app's singletons reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MAC = "00:11:22:33:44:55";
    protected static CloudServer cloud;
    protected Application app;
    protected Ul212Sensor sensor;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        // Started on first use and kept, because RequestCenter reads the base URL once and a
        // second server would never be reached.
        if (cloud == null) {
            cloud = new CloudServer().start();
        }
        // Cleared between tests instead of being restarted.
        cloud.clear();
        app = RuntimeEnvironment.getApplication();
        StartApp.phoneReady(app);
        // Static, so it keeps the rows of the previous test until cleared.
        App.mBleDeviceList.clear();
        // the bus keeps the context it was first made with: each test's application gets its own
        Field bus = DeviceConnectedBus.class.getDeclaredField("deviceConnectedBus");
        bus.setAccessible(true);
        bus.set(null, null);
        // These singletons and static flags live in the test process, so each is reset to a known
        // start.
        TankDeviceManager.getInstance().setTankDevice(null);
        TankDevice.isFirstVerifyPassword = true;
        TankState.UPDATE_FLAG = false;
        TankState state = TankState.getInstance();
        state.initData();
        state.setTemperature(0f);
        Arrays.fill(state.irrHeights, 0f);
        Arrays.fill(state.irrVolume, 0f);
        state.irrVolume[6] = -1f;
        // A new sensor for each test, so no state carries over from an earlier test.
        sensor = new Ul212Sensor(MAC, "UL212_TANK01");
    }

    @After
    public void tearDownHost() {
        // a dropped link leaves the old device without a GATT, so a poll of an earlier
        // MainActivity cannot reach this test's sensor state
        if (TankDeviceManager.getInstance().getTankDevice() != null) {
            sensor.disconnect();
            idle();
        }
        // Reset again after the test, in case the test set it.
        TankState.UPDATE_FLAG = false;
        for (ActivityController<?> controller : controllers) {
            // Every activity started through start() is destroyed, so none outlives the test.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; idle() then runs the work they posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity that the app asked for last. */
    protected Activity startNext() {
        // Takes the intent off Robolectric's queue, so the next call sees the following one.
        Intent next = shadowOf(app).getNextStartedActivity();
        return start(activityClass(next), next);
    }

    protected Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component; an implicit intent fails here.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                // Removing while iterating is allowed only because the loop returns at once.
                controllers.remove(controller);
                return;
            }
        }
    }

    /** Leaves the activity and comes back to it, as after another screen. */
    protected void revisit(Activity activity) {
        comeBack(activity);
        idle();
    }

    /** As revisit, with the main looper left to the test. */
    protected void comeBack(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                // Only onPause and onResume run, not onStop.
                controller.pause().resume();
            }
        }
    }

    protected static void idle() {
        // Runs the main-looper tasks due now; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 s wall-clock limit, since the answers come from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper clock 10 ms and sleeps 10 ms of real time, so both
            // posted work and HTTP threads progress.
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Connects the sensor the way a user does: the device list scans, lists it, and a tap on its
     * row connects; the password is sent once notifications are on.
     */
    protected TankDevice connectSensor() {
        // Only the list screen is closed; the connected TankDevice stays with the manager.
        close(connectFromList());
        return TankDeviceManager.getInstance().getTankDevice();
    }

    /** The device list, showing the sensor connected; the connection has stopped the scan. */
    protected DeviceListActivity connectFromList() {
        DeviceListActivity list = start(DeviceListActivity.class);
        sensor.advertise();
        idle();
        clickRow(list, 0);
        // Moves the looper clock 1500 ms so delayed work posted by the connection can run.
        idleFor(1500);
        return list;
    }

    protected static TextView rowButton(Activity list, int row) {
        RecyclerView rv = list.findViewById(R.id.rv_device_list);
        // A RecyclerView has no child views until it is measured and laid out. A fixed 1080x1920
        // size gives the rows room.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // The index counts laid-out children, so only rows within that size can be reached.
        ViewGroup item = (ViewGroup) rv.getChildAt(row);
        return item.findViewById(R.id.tv_connect_status);
    }

    protected static void clickRow(Activity list, int row) {
        rowButton(list, row).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
