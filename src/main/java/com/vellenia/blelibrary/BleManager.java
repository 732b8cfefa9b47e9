/*
 * Wraps the platform Bluetooth LE stack for the app. Scan results come in through the
 * FindDeviceCallback methods, and connectDevice opens a GATT whose callback events are reposted to
 * the main handler and passed to every registered BleCallbackInterface. mGattMap holds each open
 * GATT by MAC from connectDevice until close or a failure, while mConnectedMacs holds only the
 * MACs whose service discovery succeeded. The GATT callbacks compare the event's GATT with the
 * mapped one, so events of a GATT already closed here are dropped.
 */
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vellenia.blelibrary.server.BleCallbackInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙管理: scans, connects GATTs and hands every event to the registered BleCallbackInterfaces,
 * always on the main thread.
 */
public class BleManager implements FindDeviceCallback {

    /**
     * The single instance. It is replaced whenever getInstance sees a different application
     * context.
     */
    private static BleManager sBleManager;

    /**
     * Always the application context, as getInstance passes it. connectGatt uses it.
     */
    private final Context mContext;
    /**
     * The GATT callbacks read and change mGattMap and mConnectedMacs only inside work posted here,
     * and every fan-out to callbacks is posted here too.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // a copy is iterated, so a callback may register or unregister another while it is called
    private final List<BleCallbackInterface> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Each MAC with an open GATT, kept from connectDevice until close or a failed connect or
     * discovery. Its presence turns a second connectDevice for the same MAC into a no-op.
     */
    private final Map<String, BluetoothGatt> mGattMap = new HashMap<>();
    // devices whose services were discovered: losing one of them is a disconnection, not an error
    private final Set<String> mConnectedMacs = new HashSet<>();
    /**
     * One scan callback instance is reused across scans, so stopScan passes the same object that
     * startScan received.
     */
    private final ScanCallback_5_0 mScanCallback = new ScanCallback_5_0(this);
    /**
     * Lets scanDevice stop a running scan before restarting, and lets stopScan stop only a scan it
     * started.
     */
    private boolean isScanning = false;
    // 分包数据: set by BaseDevice for each command; every notification is still reported as it comes
    private boolean iSpiltData = false;

    private BleManager(Context context) {
        mContext = context;
    }

    /**
     * One manager per application context.
     */
    public static synchronized BleManager getInstance(Context context) {
        // Contexts are compared by identity, so a different application object discards the old
        // manager together with its maps and callbacks.
        Context appContext = context.getApplicationContext();
        if (sBleManager == null || sBleManager.mContext != appContext) {
            sBleManager = new BleManager(appContext);
        }
        return sBleManager;
    }

    public void registerCallback(BleCallbackInterface callback) {
        // Duplicates are ignored, so a callback registered twice is still called once per event.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unRegisterCallback(BleCallbackInterface callback) {
        mCallbacks.remove(callback);
    }

    public void setiSpiltData(boolean iSpiltData) {
        this.iSpiltData = iSpiltData;
    }

    /**
     * 扫描设备: each device found reaches scanDeviceCallBack.
     */
    public void scanDevice() {
        // The scanner is null while Bluetooth is off. In that case nothing starts and isScanning
        // is left as it was.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // The order is stop, then cleanSearch, then start, so a restart begins from a fresh search
        // on the same callback.
        if (isScanning) {
            scanner.stopScan(mScanCallback);
        }
        mScanCallback.cleanSearch();
        scanner.startScan(mScanCallback);
        isScanning = true;
    }

    public void stopScan() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null && isScanning) {
            scanner.stopScan(mScanCallback);
        }
        // Cleared even when there is no scanner. stopScanCallBack is posted in every case, so
        // listeners always hear that the scan ended.
        isScanning = false;
        mMainHandler.post(() -> {
            for (BleCallbackInterface callback : mCallbacks) {
                callback.stopScanCallBack();
            }
        });
    }

    @Override
    public void findDevices(List<BluetoothDevice> bluetoothDeviceList) {
        // Scan reports arrive on the scanner's thread; posting moves each one to the main thread.
        mMainHandler.post(() -> {
            for (BleCallbackInterface callback : mCallbacks) {
                callback.scanDeviceCallBack(bluetoothDeviceList);
            }
        });
    }

    @Override
    public void findDevice(BluetoothDevice bluetoothDevice) {
        mMainHandler.post(() -> {
            for (BleCallbackInterface callback : mCallbacks) {
                callback.scanDeviceCallBack(bluetoothDevice);
            }
        });
    }

    /**
     * 连接设备: services are discovered before connectedSuccessCallBack; a failed attempt reaches
     * onError.
     */
    public void connectDevice(String mac) {
        // Any existing entry, whether connecting or connected, makes this a no-op. Call close for
        // the MAC first to reconnect.
        if (mGattMap.containsKey(mac)) {
            return;
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // autoConnect false makes one direct attempt, and TRANSPORT_LE forces LE on dual-mode
        // devices. Every event of this GATT goes to mGattCallback.
        BluetoothGatt gatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        // The GATT is stored now because the callback's posted work returns early unless this
        // exact GATT is mapped for its MAC.
        mGattMap.put(mac, gatt);
    }

    /**
     * True only once services have been discovered, not merely while the link is up.
     */
    public boolean isConnected(String mac) {
        return mConnectedMacs.contains(mac);
    }

    public boolean isDeviceConnection(BluetoothDevice device) {
        return isConnected(device.getAddress());
    }

    public BluetoothGatt getBluetoothGatt(String mac) {
        return mGattMap.get(mac);
    }

    /**
     * 断开并关闭: a closed GATT gets no more events, so the disconnection is reported from here.
     */
    public void close(String mac) {
        // Removing the entry first makes callback work already posted for this GATT find a
        // mismatch and return, so the disconnection is reported only once, from here.
        BluetoothGatt gatt = mGattMap.remove(mac);
        mConnectedMacs.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            mMainHandler.post(() -> {
                for (BleCallbackInterface callback : mCallbacks) {
                    callback.disConnectedCallBack(gatt);
                }
            });
        }
    }

    public void closeAll() {
        // Iterates a copy because close removes keys from mGattMap.
        for (String mac : new ArrayList<>(mGattMap.keySet())) {
            close(mac);
        }
    }

    /**
     * 清除没有服务的连接: closes the GATTs whose services were never discovered.
     */
    public void cleanNoServiceConnection() {
        // A MAC that is still connecting or discovering services has no entry in mConnectedMacs,
        // so it is closed too.
        for (String mac : new ArrayList<>(mGattMap.keySet())) {
            if (!mConnectedMacs.contains(mac)) {
                close(mac);
            }
        }
    }

    /**
     * Closes by the device's address, so whatever GATT is mapped for that MAC is the one closed.
     */
    public void remodeAutoConnectedGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            close(gatt.getDevice().getAddress());
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Posting orders this after any close already run on the main thread, which the
            // identity check below depends on.
            mMainHandler.post(() -> {
                String mac = gatt.getDevice().getAddress();
                if (mGattMap.get(mac) != gatt) {
                    return; // closed by close(), which has reported it already
                }
                // Only a successful connect goes on to discovery, which then reports through
                // onServicesDiscovered.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                    return;
                }
                // Any other status or state ends this GATT. If the MAC had passed discovery, a
                // drop is reported as disConnectedCallBack; a failure while connecting or
                // discovering is reported as onError.
                mGattMap.remove(mac);
                boolean wasConnected = mConnectedMacs.remove(mac);
                gatt.close();
                for (BleCallbackInterface callback : mCallbacks) {
                    if (wasConnected) {
                        callback.disConnectedCallBack(gatt);
                    } else {
                        callback.onError(gatt);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mMainHandler.post(() -> {
                String mac = gatt.getDevice().getAddress();
                if (mGattMap.get(mac) != gatt) {
                    return;
                }
                // A failed discovery removes and closes the GATT and reports onError. The MAC was
                // never added to mConnectedMacs.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    mGattMap.remove(mac);
                    gatt.close();
                    for (BleCallbackInterface callback : mCallbacks) {
                        callback.onError(gatt);
                    }
                    return;
                }
                // The MAC is added before the callbacks run, so isConnected is already true inside
                // connectedSuccessCallBack.
                mConnectedMacs.add(mac);
                for (BleCallbackInterface callback : mCallbacks) {
                    callback.connectedSuccessCallBack(gatt);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            String uuid = characteristic.getUuid().toString();
            // The bytes are copied before posting, so the posted callbacks still see this
            // notification's value when they run later.
            byte[] copy = value.clone();
            mMainHandler.post(() -> {
                for (BleCallbackInterface callback : mCallbacks) {
                    callback.nofifyValueCallBack(uuid, gatt, copy);
                }
            });
        }

        // before API 33 only this form is called
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Routes to the three-argument form with the characteristic's current value, so both
            // API paths report the same way.
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }
    };
}
