/*
 * Base for a connected BLE peripheral that owns its BluetoothGatt, turns on notifications for the
 * subclass's notify characteristic and writes hex-string commands to its write characteristic. The
 * constructor registers a callback helper with the shared BleManager. Notifications on the notify
 * UUID flow through analysisData, which feeds the real-time listener. When a reply's prefix and
 * UUID match the pending parser, analysisData parses it and hands the result to the pending return
 * callback. Each sendCommand replaces the pending parser and callback, so only one command awaits
 * a reply at a time. A Timer can poll through realTimeSynchronization, and a disconnect nulls the
 * GATT and tells the listener.
 */
package com.vellenia.blelibrary.base.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.base.interfaces.DeviceInterface;
import com.vellenia.blelibrary.base.interfaces.NotificationFilsh;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.blelibrary.server.BleCallbackInterface;
import com.vellenia.blelibrary.utils.LogUtils;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 每个设备都需要拥有的方法或者属性,不管是静态还是动态的
 */
public abstract class BaseDevice implements DeviceInterface {

    private static final String TAG = "BaseDevice";
    //接收数据完成的消息
    private static final int WHAT_RECEIVE_COMPLETE = 0x10;
    /**
     * Delay in milliseconds before setNotification enables notifications; the finish callback
     * follows 200 ms after that.
     */
    private static final int COMPLETE_DELAY = 300;
    // the client characteristic configuration descriptor, the one that turns notifications on
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Optional outer listener; when it is null, GATT lookup failures pass silently instead of
     * reaching onException.
     */
    private BleCallbackInterface bleCallbackInterface;
    private AnalyticDataInterface.RealTimeDataInterface mRealTimeDataInterface;
    /**
     * Set by sendCommand and cleared by mHandler once a matched reply has been delivered.
     */
    private AnalyticDataInterface.ReturnDataInterface mReturnDataInterface;
    private BluetoothGatt bluetoothGatt; //自己管理 bluetoothGatt的连接和断开
    /**
     * Parser for the pending command; its getTopString prefix and notifiUuId decide which
     * notification counts as the reply.
     */
    private AnalyticDataInterface mAnalyticDataInterface;
    public BleManager bleManager;
    private boolean isConnection = false; //连接状态
    /**
     * Non-null exactly while real-time polling is active, which is what isTimerRunning reports.
     */
    private Timer timer;
    private NotificationFilsh notificationFilsh;
    /**
     * Key under which DeviceConnectedBus stores this device, and the address analysisData compares
     * incoming data against.
     */
    public String mMac;
    public BluetoothDevice mBluetoothDevice;
    public Context mContext;
    //定义连接断开监听器
    public DeviceOffListener listener;

    //接收完成时通知回调并清除本次命令的回调, unless the reply's parser has already sent the next command
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message carries the parser that was pending when the reply arrived. If the
            // return callback already called sendCommand, mAnalyticDataInterface is the new
            // parser, the check fails and the new command's callbacks survive.
            if (msg.what == WHAT_RECEIVE_COMPLETE && msg.obj == mAnalyticDataInterface) {
                if (mReturnDataInterface != null) {
                    // receiveComplete runs after returnValue. Nulling both fields stops later
                    // notifications from being parsed as replies to this command.
                    mReturnDataInterface.receiveComplete();
                    mReturnDataInterface = null;
                }
                if (mAnalyticDataInterface != null) {
                    mAnalyticDataInterface = null;
                }
            }
        }
    };


    public void setListener(DeviceOffListener listener) {
        this.listener = listener;
    }

    public static interface DeviceOffListener {
        public void onOff(boolean isOff);

        public void updateUi();
    }

    /**
     * The MAC and device come from the given GATT, so a null GATT throws here. Notification setup
     * is scheduled 300 ms later, and the helper is registered so BleManager events reach this
     * device.
     */
    public BaseDevice(Context context, BluetoothGatt bluetoothGatt) {
        this.mContext = context;
        this.mMac = bluetoothGatt.getDevice().getAddress();
        this.bleManager = BleManager.getInstance(context);
        this.bluetoothGatt = bluetoothGatt;
        this.mBluetoothDevice = bluetoothGatt.getDevice();

        //这里连接需要等系统把所有服务相关都搜索完才能使能
        setNotification(true);
        bleManager.registerCallback(bleCallbackHelper);

    }


    public void setBleCallbackInterface(BleCallbackInterface bleCallbackInterface) {
        this.bleCallbackInterface = bleCallbackInterface;
    }

    /**
     * True from connectedSuccessCallBack until disConnectedCallBack; the constructor leaves it
     * false.
     */
    public boolean isConnection() {
        return this.isConnection;
    }

    public void setConnection(boolean connection) {
        isConnection = connection;
    }

    /**
     * 子类重写的监听
     */
    private BleCallbackHelper bleCallbackHelper = new BleCallbackHelper() {


        @Override
        public void nofifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] data) {
            super.nofifyValueCallBack(uuid, gatt, data);

            // Notifications on other characteristics are ignored. analysisData further drops those
            // from a GATT whose address differs from mMac.
            if (uuid.equalsIgnoreCase(getNotifyUUID())) { //通知的uuid相同时管理

                analysisData(uuid, gatt, data);

                if (bleCallbackInterface != null) {
                    bleCallbackInterface.nofifyValueCallBack(uuid, gatt, data);
                }
            }
        }

        @Override
        public void disConnectedCallBack(BluetoothGatt gatt) {
            super.disConnectedCallBack(gatt);
            // The outer listener is told first, while the GATT reference still exists; then state
            // is cleared, and disConnected finally nulls the reference.
            if (bleCallbackInterface != null) {
                bleCallbackInterface.disConnectedCallBack(gatt);
            }
            isConnection = false;
            if (listener != null) {
                listener.onOff(false);
            }

            disConnected();
        }

        @Override
        public void connectedSuccessCallBack(BluetoothGatt gatt) {
            if (bleCallbackInterface != null) {
                bleCallbackInterface.connectedSuccessCallBack(gatt);
            }
            isConnection = true;
            // Notifications are enabled again after every successful connection, after the same
            // 300 ms delay.
            setNotification(true);
        }

    };

    /**
     * 设置通知
     */
    public void setNotification(final boolean isChecked) {

        // The outer handler and the nested one each bind to the looper of the thread that creates
        // them, so this needs a thread with a looper. The descriptor write happens at about 300 ms
        // and notificationFilsh at about 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCharacteristicNotification(getNotifyUUID(), isChecked);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (notificationFilsh != null) {
                            notificationFilsh.notificationFilsh(getNotifyUUID());
                        }
                    }
                }, 200);
            }
        }, COMPLETE_DELAY);

    }

    public void setNotificationFilsh(NotificationFilsh notificationFilsh) {
        this.notificationFilsh = notificationFilsh;
    }

    /**
     * 返回通知UUID
     *
     * @return
     */
    public abstract String getNotifyUUID();

    /**
     * 返回写UUID
     *
     * @return
     */
    public abstract String getWriteUUID();


    /**
     * 返回服务UUID
     *
     * @return
     */
    public abstract String getServiceUUID();

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * Only drops the reference, without closing or disconnecting the GATT.
     */
    public void cleanBluetoothGatt() {
        bluetoothGatt = null;
    }


    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    /**
     * 开启特定的通知
     *
     * @param uuid
     * @param enabled
     */
    private void setCharacteristicNotificationIndicate(String uuid, boolean enabled) {
        if (bluetoothGatt != null) {
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(UUID.fromString(getServiceUUID()));
            if (bluetoothGattService != null) {
                BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(uuid));
                if (characteristic == null) {
                    if (bleCallbackInterface != null) {
                        bleCallbackInterface.onException();
                    }
                    return;
                }
                bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
                int permisiion = characteristic.getProperties();
                Log.d(TAG, "permisiion=" + permisiion);
                List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
                // Only the client configuration descriptor receives the write.
                for (BluetoothGattDescriptor dp : descriptorList) {
                    if (CLIENT_CONFIG.equals(dp.getUuid())) {
                        if (enabled) {

                            int descriptorp = dp.getPermissions();

                            dp.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        } else {
                            dp.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        }
                        boolean success = bluetoothGatt.writeDescriptor(dp);
                        Log.d(TAG, "success==" + success);
                    }
                }

            } else {
                if (bleCallbackInterface != null) {
                    bleCallbackInterface.onException();
                }
            }

        } else {
            if (bleCallbackInterface != null) {
                bleCallbackInterface.onException();
            }
        }

    }

    //开启通知
    private void setCharacteristicNotification(String uuid, boolean enabled) {
        // Each missing link, whether the GATT, the service or the characteristic, ends the method
        // and reports onException when a listener is set.
        if (bluetoothGatt != null) {
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(UUID.fromString(getServiceUUID()));
            if (bluetoothGattService != null) {
                // A missing characteristic reaches onException, as a missing service does.
                BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(uuid));
                if (characteristic == null) {
                    if (bleCallbackInterface != null) {
                        bleCallbackInterface.onException();
                    }
                    return;
                }
                // setCharacteristicNotification only enables delivery on the phone's side; writing
                // ENABLE_NOTIFICATION_VALUE to the client configuration descriptor is what asks
                // the peripheral to send notifications.
                bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
                int permisiion = characteristic.getProperties();
                List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
                // Only the client configuration descriptor receives the write.
                for (BluetoothGattDescriptor dp : descriptorList) {
                    if (CLIENT_CONFIG.equals(dp.getUuid())) {
                        if (enabled) {

                            int descriptorp = dp.getPermissions();
                            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        } else {
                            dp.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        }
                        // writeDescriptor returns false when the write could not be started, and
                        // the result is only logged.
                        boolean success = bluetoothGatt.writeDescriptor(dp);
                        LogUtils.debug("BaeDevice", "success=" + success);
                    }
                }

            } else {
                if (bleCallbackInterface != null) {
                    bleCallbackInterface.onException();
                }

            }

        } else {
            if (bleCallbackInterface != null) {
                bleCallbackInterface.onException();
            }

        }

    }


    /**
     * 发送命令,需要设置回调事件
     *
     * @param cmd
     */
    protected <T> void sendCommand(String cmd, AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, AnalyticDataInterface<T> analyticDataInterface) {
        // Storing the parser and callback before the write lets a reply arriving right after the
        // write find them. Any earlier pending command's callbacks are dropped unanswered.
        this.mReturnDataInterface = returnDataInterface;
        this.mAnalyticDataInterface = analyticDataInterface;
        // This overload always passes false to setiSpiltData on the shared BleManager.
        bleManager.setiSpiltData(false);
        byte[] sendData = StringHexUtils.hexStr2Bytes(cmd);
        writeData(sendData);
    }

    private void writeData(final byte[] sendData) {

        if (bluetoothGatt != null) {

            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(UUID.fromString(getServiceUUID()));
            //得到Service
            if (bluetoothGattService != null) {
                BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(getWriteUUID())); //只需要写的UUId

                if (characteristic != null) {
                    characteristic.setValue(sendData);
                    // Write without response: the returned boolean says only whether the write was
                    // queued, and it is logged rather than acted on.
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    boolean success = bluetoothGatt.writeCharacteristic(characteristic);
                    LogUtils.debug("BaseDevice", "sjty APP发送数据-- " + StringHexUtils.Bytes2HexString(sendData) + "---" + success);
                } else {
                    if (bleCallbackInterface != null) {
                        bleCallbackInterface.onException();

                    }

                }

            } else {
                if (bleCallbackInterface != null) {
                    bleCallbackInterface.onException();
                }
            }
        } else {
            if (bleCallbackInterface != null) {
                bleCallbackInterface.onException();
            }
        }
    }


    public <T> void sendCommand(String cmd, AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, AnalyticDataInterface<T> analyticDataInterface, String realData) {
        this.mReturnDataInterface = returnDataInterface;
        this.mAnalyticDataInterface = analyticDataInterface;
        bleManager.setiSpiltData(false);
        byte[] sendData = StringHexUtils.hexStr2Bytes(cmd);
        writeData(sendData);
    }

    /**
     * @param cmd                    数据
     * @param returnDataInterface    回调实例
     * @param analyticDataInterface  解析数据实例接口
     */
    public <T> void sendCommand(String cmd, boolean isSpiltData, AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, AnalyticDataInterface<T> analyticDataInterface) {
        this.mReturnDataInterface = returnDataInterface;
        this.mAnalyticDataInterface = analyticDataInterface;
        // Unlike the other overloads, this one lets the caller choose the value passed to
        // setiSpiltData.
        bleManager.setiSpiltData(isSpiltData);
        byte[] sendData = StringHexUtils.hexStr2Bytes(cmd);
        writeData(sendData);
    }

    @Override
    public boolean isTimerRunning() {
        boolean isTimerRunning = false;
        if (timer != null) {
            isTimerRunning = true;
        }

        return isTimerRunning;
    }

    /**
     * 关闭定时查询实时数据/暂停查询
     */
    @Override
    public void stopRealTime() {
        if (timer != null) {
            // Cancelling stops future runs. Clearing mRealTimeDataInterface also stops
            // analysisData from forwarding data to the real-time listener.
            timer.cancel();
            mRealTimeDataInterface = null;
            timer = null;
        }

    }

    /**
     * 开启定时查询实时数据
     *
     * @param period                查询间隔(毫秒)
     * @param realTimeDataInterface
     */
    @Override
    public void startRealTime(long period, AnalyticDataInterface.RealTimeDataInterface realTimeDataInterface) {
        this.mRealTimeDataInterface = realTimeDataInterface;
        // When a timer already runs, only the listener is replaced and the old period stays, so
        // changing the period needs stopRealTime first. Timer.schedule runs the first poll at once
        // on the timer's own thread, then period ms after each run, and rejects a period that is
        // zero or negative.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    realTimeSynchronization();
                }
            }, 0, period);
        }
    }


    /**
     * 实时同步数据
     */
    public void realTimeSynchronization() {

    }

    /**
     * Called by the helper for notifications on the notify UUID. The bytes become a string, which
     * goes to the real-time listener, then to the pending parser when it matches, and finally to
     * the subclass hook.
     */
    @Override
    public <T> void analysisData(String uuid, BluetoothGatt bluetoothGatt, byte[] value) {

        String mac = bluetoothGatt.getDevice().getAddress();
        // Data from a GATT whose address is not mMac is dropped before any listener sees it.
        if (!mMac.equals(mac)) {
            return;
        }
        String result = StringHexUtils.Bytes2HexString(value);
        LogUtils.debug(TAG, "接收数据==" + result);

        // The real-time listener gets every notification from this device, replies to commands
        // included.
        if (mRealTimeDataInterface != null) {
            mRealTimeDataInterface.returnValue(result);
        }

        if (mAnalyticDataInterface != null
                && result.length() >= mAnalyticDataInterface.getTopString().length()) {
            String topString = result.substring(0, mAnalyticDataInterface.getTopString().length());
            String tempUUID = mAnalyticDataInterface.notifiUuId();
            if (topString.equals(mAnalyticDataInterface.getTopString()) && uuid.equalsIgnoreCase(tempUUID)) {
                // Copying the parser to a local makes the completion message carry this exact
                // parser, even if returnValue starts a new command.
                AnalyticDataInterface parser = mAnalyticDataInterface;
                T t = (T) parser.analyticData(result);
                if (mReturnDataInterface != null) {
                    mReturnDataInterface.returnValue(t);
                    // Completion is posted, not run, so receiveComplete happens after returnValue
                    // returns. With no return callback the parser stays pending.
                    mHandler.obtainMessage(WHAT_RECEIVE_COMPLETE, parser).sendToTarget();
                }
            }

        }

        // Subclass hook, reached for every notification from this device, matched or not.
        analysisData(uuid, value);
    }

    public void analysisData(String uuid, byte[] value) {

    }


    /**
     * Unregisters the helper so BleManager no longer delivers events to this device through it;
     * the GATT is left as it is.
     */
    public void cleanObject() {
        bleManager.unRegisterCallback(bleCallbackHelper);
    }

    public void disConnected() {

        Log.d(TAG, "disConnected: 框架断开");
        // Only the reference is cleared. When reached through disConnectedCallBack, isConnection
        // is already false.
        bluetoothGatt = null;
    }

}
