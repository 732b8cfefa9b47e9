/*
 * Receives BLE scan results from the Android 5.0 scanner and drops devices that have no name. When
 * filter names are set, it also drops devices whose trimmed name matches none of them. The rest go
 * to a FindDeviceCallback, both one at a time and as a growing list. The list keeps building until
 * cleanSearch empties it, so clearing it before a new scan starts the list afresh.
 */
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索callback
 *
 */

public class ScanCallback_5_0 extends ScanCallback {


    public static final String TAG = ScanCallback_5_0.class.getName();

    //过滤的名字
    private String[] filterName = null;
    private FindDeviceCallback callback;
    private List<BluetoothDevice> searchDevice = new ArrayList<>();

    public String[] getFilterName() {
        return filterName;
    }

    public void setFilterName(String ...filterName) {
        this.filterName = filterName;
    }

    public ScanCallback_5_0(FindDeviceCallback callback) {
        this.callback = callback;
    }

    public ScanCallback_5_0(String[] filterName, FindDeviceCallback callback) {
        this.filterName = filterName;
        this.callback = callback;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();

        String name = device.getName();

        if (name == null) {
            return;
        }
        name = name.trim();

        //过滤设备
        if (this.filterName != null && this.filterName.length > 0) {
            if (!isFilter(name)) {
                return;
            }
        }

        // With no callback set, results are neither recorded nor reported.
        if (callback != null) {
            // every device found since the last cleanSearch, each once
            if (!searchDevice.contains(device)) {
                searchDevice.add(device);
            }
            // Both callbacks run on every result, repeats included. findDevices gets the internal
            // list object itself, which later results keep extending.
            callback.findDevices(searchDevice);
            callback.findDevice(device);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);


    }

    public void cleanSearch() {
        this.searchDevice.clear();
    }


    /**
     * Names must equal a filter entry exactly, case included: for the filter {"Lamp"}, " Lamp "
     * passes after trimming but "lamp" does not.
     */
    private boolean isFilter(String name) {
        boolean result = false;
        for (int i = 0; i < filterName.length; i++) {
            if (name.equals(filterName[i])) {
                result = true;
            }
        }
        return result;
    }

}
