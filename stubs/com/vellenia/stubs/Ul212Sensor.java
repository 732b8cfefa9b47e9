/*
 * STAND-IN for the UL212 tank level sensor (a device, not rebuilt here): a simulated BLE
 * peripheral behind Robolectric's Bluetooth shadows, for the tests and the start command.
 * It advertises its name, serves service ffe0 with characteristic ffe1 (notify + write) and
 * answers the Modbus frames the app writes from a register map: "09 03 RRRR 0001 CRC" with
 * "09 03 RRRR VVVV CRC", "09 06 RRRR VVVV CRC" by storing VVVV and echoing the frame. Frames with
 * a wrong CRC or another unit address get no answer.
 */
package com.vellenia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Ul212Sensor {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int UNIT = 0x09;

    public final BluetoothDevice device;
    private final Map<Integer, Integer> registers = new ConcurrentHashMap<>();
    private final List<String> frames = new ArrayList<>();
    private boolean failNextConnection = false;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    public Ul212Sensor(String mac, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public void set(int register, int value) {
        registers.put(register, value);
    }

    public int get(int register) {
        return registers.getOrDefault(register, 0);
    }

    /** Every frame written to the sensor, as upper-case hex, oldest first. */
    public synchronized List<String> frames() {
        return new ArrayList<>(frames);
    }

    /** Delivers this sensor's advertisement to every scan that is running. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -55, 0L));
        }
    }

    /** The next connection attempt ends in GATT error 133 instead of connecting. */
    public void failNextConnection() {
        failNextConnection = true;
    }

    /** The link drops, as when the sensor goes out of range. */
    public void disconnect() {
        appCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    private void accept(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(characteristic);

        BluetoothGattCallback callback = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new Relay(callback));
        gatt = newGatt;
        appCallback = callback;
        boolean fail = failNextConnection;
        failNextConnection = false;
        // the link comes up (or fails) after connectGatt has returned, as on a phone
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                callback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            } else {
                callback.onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    /** Passes every GATT event to the app and answers each written frame with a notification. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            byte[] answer = answer(characteristic.getValue());
            if (answer != null) {
                app.onCharacteristicChanged(g, characteristic, answer);
            }
        }
    }

    private byte[] answer(byte[] frame) {
        synchronized (this) {
            frames.add(hex(frame));
        }
        if (frame.length != 8 || (frame[0] & 0xFF) != UNIT || crc(frame, 6) != word(frame[7], frame[6])) {
            return null;
        }
        int function = frame[1] & 0xFF;
        int register = word(frame[2], frame[3]);
        int value = word(frame[4], frame[5]);
        if (function == 0x06) {
            registers.put(register, value);
            return frame.clone();
        }
        if (function == 0x03 && value == 1) {
            int stored = get(register);
            byte[] reply = {(byte) UNIT, 0x03, frame[2], frame[3], (byte) (stored >> 8), (byte) stored, 0, 0};
            int crc = crc(reply, 6);
            reply[6] = (byte) crc;
            reply[7] = (byte) (crc >> 8);
            return reply;
        }
        return null;
    }

    private static int word(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** Modbus CRC-16 (polynomial 0xA001, start 0xFFFF) of the first n bytes. */
    static int crc(byte[] data, int n) {
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                boolean carry = (crc & 1) == 1;
                crc >>>= 1;
                if (carry) {
                    crc ^= 0xA001;
                }
            }
        }
        return crc;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                    .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }
}
