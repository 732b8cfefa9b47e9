/*
 * Exercises how BaseDevice routes incoming notification bytes to the parser and receiver
 * registered with sendCommand, and how it turns on notifications once it is built. Probe fixes the
 * service, notify and write UUIDs. parser() and receiver() build callbacks that append to the
 * shared events list, so each test asserts on the order of the parse, delivery and completion
 * steps. Replies enter through analysisData as hex frames. The main looper is idled after each one
 * so that any work posted to it runs before the next step.
 */
package com.vellenia.blelibrary.base.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Looper;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.blelibrary.utils.StringHexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BaseDeviceTest {

    private static final String NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /**
     * JUnit builds a fresh test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * BaseDevice subclass that only supplies UUIDs: notify and write share ffe1 inside service
     * ffe0.
     */
    private static class Probe extends BaseDevice {
        Probe(Context context, BluetoothGatt gatt) {
            super(context, gatt);
        }

        @Override
        public String getNotifyUUID() {
            return NOTIFY;
        }

        @Override
        public String getWriteUUID() {
            return NOTIFY;
        }

        @Override
        public String getServiceUUID() {
            return "0000ffe0-0000-1000-8000-00805f9b34fb";
        }
    }

    /**
     * Robolectric GATT handle for the remote device with this MAC; a different MAC plays a
     * different sensor.
     */
    private static BluetoothGatt gatt(String mac) {
        return ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
    }

    /**
     * Logs "name value", then runs then, so a test can issue a further command from inside
     * parsing, and returns the hex unchanged. It claims the NOTIFY characteristic and the prefix
     * top.
     */
    private AnalyticDataInterface<String> parser(String name, String top, Runnable then) {
        return new AnalyticDataInterface<String>() {
            @Override
            public String analyticData(String realValue) {
                events.add(name + " " + realValue);
                then.run();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return NOTIFY;
            }

            @Override
            public String getTopString() {
                return top;
            }
        };
    }

    /**
     * Logs each delivered value and the completion as separate events, so their order can be
     * asserted.
     */
    private AnalyticDataInterface.ReturnDataInterface<String> receiver(String name) {
        return new AnalyticDataInterface.ReturnDataInterface<String>() {
            @Override
            public void returnValue(String value) {
                events.add(name + " got " + value);
            }

            @Override
            public void receiveComplete() {
                events.add(name + " complete");
            }
        };
    }

    /**
     * Feeds the hex as if it were a notification from GATT from on characteristic uuid.
     */
    private static void notify(Probe probe, String uuid, BluetoothGatt from, String hex) {
        probe.analysisData(uuid, from, StringHexUtils.hexStr2Bytes(hex));
    }

    @Test
    public void handsOnlyMatchingRepliesToTheCommandThenCompletesIt() {
        BluetoothGatt gatt = gatt("00:11:22:33:44:55");
        Probe probe = new Probe(RuntimeEnvironment.getApplication(), gatt);
        // The command expects replies starting with 0903. A reply counts only if it comes from
        // this same GATT, on NOTIFY, with that prefix.
        probe.sendCommand("0903010A0001A4BC", receiver("r"), parser("p", "0903", () -> { }));

        notify(probe, NOTIFY, gatt("00:11:22:33:44:66"), "0903010A00018DBC"); // another sensor
        notify(probe, NOTIFY, gatt, "0906010A00016C7C");                      // another prefix
        // Right GATT and prefix, but on characteristic ffe2 instead of ffe1.
        notify(probe, "0000ffe2-0000-1000-8000-00805f9b34fb", gatt, "0903010A00018DBC");
        assertTrue(events.isEmpty());

        // The matching reply: the parser runs, its result goes to the receiver, and then
        // completion is reported.
        notify(probe, NOTIFY, gatt, "0903010A00018DBC");
        shadowOf(Looper.getMainLooper()).idle();
        notify(probe, NOTIFY, gatt, "0903010A00028DBC"); // after completion the parser is gone
        shadowOf(Looper.getMainLooper()).idle();
        // One parse, one delivery and one completion: the later 0002 frame reached nothing.
        assertEquals(List.of("p 0903010A00018DBC", "r got 0903010A00018DBC", "r complete"), events);
    }

    @Test
    public void aCommandSentByTheRepliesParserKeepsItsParser() {
        BluetoothGatt gatt = gatt("00:11:22:33:44:55");
        Probe probe = new Probe(RuntimeEnvironment.getApplication(), gatt);
        AnalyticDataInterface<String> second = parser("second", "0", () -> { });
        // The first parser sends a new command while it is still handling its reply, so the second
        // registration happens in the middle of that handling.
        probe.sendCommand("0903010A0001A4BC", receiver("r1"),
                parser("first", "0", () -> probe.sendCommand("0903010B0001F57C", receiver("r2"), second)));

        notify(probe, NOTIFY, gatt, "0903010A00018DBC");
        shadowOf(Looper.getMainLooper()).idle();
        notify(probe, NOTIFY, gatt, "0903010B00030DBD");
        shadowOf(Looper.getMainLooper()).idle();
        // The first reply goes to r2 rather than r1, and r1 never completes, so the nested
        // sendCommand had already replaced the receiver. No completion follows the first reply, so
        // the second parser stayed in place to handle the next frame.
        assertEquals(List.of("first 0903010A00018DBC", "r2 got 0903010A00018DBC",
                "second 0903010B00030DBD", "r2 got 0903010B00030DBD", "r2 complete"), events);
    }

    /** A GATT whose service ffe0 holds the notify characteristic with these descriptors, if any. */
    private static BluetoothGatt gattWith(boolean characteristic, UUID... descriptors) {
        BluetoothGatt gatt = gatt("00:11:22:33:44:55");
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // With characteristic false the service stays empty, so a test can see how BaseDevice
        // reacts when the notify characteristic is missing.
        if (characteristic) {
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(NOTIFY),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            for (UUID descriptor : descriptors) {
                notify.addDescriptor(new BluetoothGattDescriptor(descriptor, BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            service.addCharacteristic(notify);
        }
        // The shadow gets a callback and the service before discoverServices, so after discovery
        // getService can return the service built here.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() { });
        shadowOf(gatt).addDiscoverableService(service);
        gatt.discoverServices();
        return gatt;
    }

    @Test
    public void notificationsAreTurnedOnThroughTheClientConfigurationOnlyAndAMissingOneIsReported() {
        // 0x2902 is the standard Client Characteristic Configuration descriptor. 0x2901 is another
        // descriptor that must stay untouched.
        UUID other = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");
        UUID clientConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGatt gatt = gattWith(true, other, clientConfig);
        Probe probe = new Probe(RuntimeEnvironment.getApplication(), gatt);
        BluetoothGatt bare = gattWith(false);
        Probe withoutCharacteristic = new Probe(RuntimeEnvironment.getApplication(), bare);
        // Only this probe has a callback, so any entry in events comes from the GATT that lacks
        // the notify characteristic.
        withoutCharacteristic.setBleCallbackInterface(new BleCallbackHelper() {
            @Override
            public void onException() {
                events.add("exception");
            }
        });

        // Advances the main looper by 600 ms so that notification setup begun when the probes were
        // built can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        BluetoothGattCharacteristic notify = gatt.getService(UUID.fromString(probe.getServiceUUID()))
                .getCharacteristic(UUID.fromString(NOTIFY));
        // The enable value lands on the 0x2902 descriptor only; 0x2901 keeps a null value.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, notify.getDescriptor(clientConfig).getValue());
        assertNull(notify.getDescriptor(other).getValue());
        assertEquals(List.of("exception"), events);
    }
}
