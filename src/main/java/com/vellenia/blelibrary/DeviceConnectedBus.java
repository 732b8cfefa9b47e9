/*
 * Keeps one process-wide registry of connected devices keyed by MAC address, created on the first
 * getInstance call. Devices enter through addDevice and leave either one at a time or all
 * together. Removing by MAC also closes the device's GATT. removeAllDevice unregisters each
 * device's callbacks, disconnects its GATT and then asks BleManager to clean up.
 */
package com.vellenia.blelibrary;

import android.content.Context;

import com.vellenia.blelibrary.base.impl.BaseDevice;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 用于存放已链接的设备
 */
public class DeviceConnectedBus {

    private static DeviceConnectedBus  deviceConnectedBus;
    //设备都保存在这里
    public HashMap<String, BaseDevice> deviceHashMap = new HashMap<>();
    private Context mContext;


    private DeviceConnectedBus(Context context){
        this.mContext = context;
    }
    /**
     * The context passed on the first call, reduced to its application context, is the only one
     * kept; contexts passed later are ignored.
     */
    public static   DeviceConnectedBus getInstance(Context context){
        if(deviceConnectedBus == null){
            deviceConnectedBus =  new DeviceConnectedBus(context.getApplicationContext());
        }
        return deviceConnectedBus;
    }


    /**
     * A second device with the same mMac replaces the first one in the map.
     */
    public void addDevice(BaseDevice baseDevice){
        deviceHashMap.put(baseDevice.mMac,baseDevice);
    }

    /**
     * 根据Mac地址,获取设备
     * @param mac
     * @return
     */
    public BaseDevice getDevice(String mac){
        if(deviceHashMap.containsKey(mac)){
            return  deviceHashMap.get(mac);
        }
        // An unknown MAC, null included, gives null rather than an exception.
        return  null;
    }

    /**
     * 获取设备集合大小
     * @return
     */
    public int getSize(){
            return deviceHashMap.size();
    }


    /**
     * 从集合删除一个设备
     * @param mac
     */
    public void removeDevice(String mac){
        if(deviceHashMap.containsKey(mac)){
            // Closing the GATT and then nulling the device's reference means a later
            // getBluetoothGatt on this object returns null.
            BaseDevice  baseDevice=   deviceHashMap.remove(mac);
            if(baseDevice.getBluetoothGatt() != null ){
            baseDevice.getBluetoothGatt().close();
            baseDevice.cleanBluetoothGatt();

            }
        }
    }

    /**
     * Unlike the MAC overload, this only drops the map entry and leaves the device's GATT as it
     * is.
     */
    public void removeDevice(BaseDevice baseDevice){
        if(deviceHashMap.containsValue(baseDevice)){
            deviceHashMap.remove(baseDevice.mMac);
        }
    }

    public   HashMap<String, BaseDevice>  getDeviceHashMap(){
        return deviceHashMap;
    }

    public Collection<BaseDevice> getAllConnectDevice(){
        return deviceHashMap.values();
    }
    public  void removeAllDevice(){

        // Removing through the values iterator deletes each entry from the map itself, after
        // cleanObject has unregistered the device's BleManager callback.
        Iterator<BaseDevice> it = getAllConnectDevice().iterator();
            while (it.hasNext()) {
                BaseDevice x = it.next();
                x.cleanObject();
                if(x.getBluetoothGatt() !=null){
                    x.getBluetoothGatt().disconnect();
                    x.cleanBluetoothGatt();
                }
                it.remove();
            }
        deviceHashMap.clear();
        BleManager.getInstance(mContext).cleanNoServiceConnection();
    }

}
