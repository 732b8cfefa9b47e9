/*
 * Lists nearby Bluetooth LE devices and connects to or disconnects from one tank at a time. Scan
 * and connection events arrive through a BleCallbackHelper registered between onResume and
 * onPause. Scan results are added by address to the shared App.mBleDeviceList, which DeviceAdapter
 * displays. On connect, the TankDevice is reused or created, stored in TankDeviceManager and has
 * notifications enabled, and a password check starts when notification setup finishes. One second
 * later the main-thread handler posts ConnectedEvent and marks the row; disconnects and errors
 * clear the manager, and errors also wipe the list and rescan.
 */
package com.vellenia.olitank.ui.activities;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.interfaces.NotificationFilsh;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.olitank.App;
import com.vellenia.olitank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.event.ConnectedEvent;
import com.vellenia.olitank.model.BleDevice;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.olitank.ui.adapters.DeviceAdapter;
import com.vellenia.tank.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceListActivity extends BaseActivity implements DeviceAdapter.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "新列表::";
    private RecyclerView mRecViewDevices;
    private DeviceAdapter mDeviceAdapter;
    public static boolean flag = true;
    /**
     * Holds the raw BluetoothDevice for each row added by addScanBleDevice. It is static, so
     * entries persist across activity instances until the list is rebuilt.
     */
    public static final List<BluetoothDevice> filterDevice = new ArrayList<>();
    private TextView mTvRefresh;
    private ImageView mIvBack;
    private TextView mTvTitle;
    /**
     * Message code for the delayed connection-confirmed step that mHandler handles.
     */
    private static final int CONNECTING_SUCCESS = 120;

    /**
     * Bound to the main looper, so the EventBus post and the adapter refresh run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONNECTING_SUCCESS) {
                Log.d(TAG, "handleMessage: 连接成功事件");
                TankDevice tankDevice = TankDeviceManager.getInstance().getTankDevice();
                // Skips the step if a disconnect or error cleared the manager during the
                // one-second delay.
                if (tankDevice != null) {
                    EventBus.getDefault().post(new ConnectedEvent(tankDevice));
                    for (BleDevice bleDevice : App.mBleDeviceList) {
                        // Matches addresses ignoring case, and refreshes the adapter for each
                        // matching row it marks connected.
                        if (bleDevice.getBleAddress().equalsIgnoreCase(tankDevice.getBluetoothGatt().getDevice().getAddress())) {
                            bleDevice.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTED);
                            mDeviceAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    };
    private BleCallbackHelper mBleCallbackHelper = new BleCallbackHelper() {
        @Override
        public void stopScanCallBack() {
            super.stopScanCallBack();
            Log.d(TAG, "停止扫描");
        }

        @Override
        public void scanDeviceCallBack(BluetoothDevice device) {
            super.scanDeviceCallBack(device);
            addScanBleDevice(device);
        }

        @Override
        public void connectedSuccessCallBack(BluetoothGatt bluetoothGatt) {
            super.connectedSuccessCallBack(bluetoothGatt);
            Log.d(TAG, "连接成功" + bluetoothGatt.getDevice().getAddress());
            // Scanning stops as soon as any device connects.
            BleManager.getInstance(App.getContext()).stopScan();
            TankDevice tankDevice = null;
            // A device the bus already holds is reused with the new gatt handle, so the same
            // TankDevice object is kept across a reconnect; otherwise a new one is created and
            // registered there. The cast relies on the bus holding TankDevice instances.
            if (DeviceConnectedBus.getInstance(App.getContext()).getDevice(bluetoothGatt.getDevice().getAddress()) != null) {
                tankDevice = (TankDevice) DeviceConnectedBus.getInstance(App.getContext()).getDevice(bluetoothGatt.getDevice().getAddress());
                tankDevice.setBluetoothGatt(bluetoothGatt);
                TankDeviceManager.getInstance().setTankDevice(tankDevice);
            } else {
                tankDevice = new TankDevice(getApplicationContext(), bluetoothGatt);
                DeviceConnectedBus.getInstance(App.getContext()).addDevice(tankDevice);
                TankDeviceManager.getInstance().setTankDevice(tankDevice);
            }
            tankDevice.setNotification(true);
            // Copied to an effectively final local so the anonymous listener can capture it.
            TankDevice finalTankDevice = tankDevice;
            // When notification setup reports done, the listener starts verifyPassword_0 with a
            // null first argument and an empty completion callback.
            tankDevice.setNotificationFilsh(new NotificationFilsh() {
                @Override
                public void notificationFilsh(String deviceAddress) {
                    finalTankDevice.verifyPassword_0(null, new TankDevice.OnReceiveCompletedCallback() {
                        @Override
                        public void onReOnReceiveCompleted() {

                        }
                    });

                }
            });

            // Removing any pending message first means several connections within one second yield
            // a single CONNECTING_SUCCESS, handled 1000 ms after the last one.
            mHandler.removeMessages(CONNECTING_SUCCESS);
            mHandler.sendEmptyMessageDelayed(CONNECTING_SUCCESS, 1000);
        }

        @Override
        public void disConnectedCallBack(BluetoothGatt bluetoothGatt) {
            super.disConnectedCallBack(bluetoothGatt);
            Log.d(TAG, "断开连接" + bluetoothGatt.getDevice().getName() + bluetoothGatt.getDevice().getAddress());
            // Sets the static TankDevice.isFirstVerifyPassword back to true, as onError also does,
            // before any later connection.
            TankDevice.isFirstVerifyPassword = true;

            for (BleDevice bleDevice : App.mBleDeviceList) {
                // This lookup compares with case-sensitive equals and stops at the first match,
                // while the handler and addScanBleDevice ignore case.
                if (bleDevice.getBleAddress().equals(bluetoothGatt.getDevice().getAddress())) {
                    bleDevice.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_DISCONNET);
                    break;
                }
            }
            // Clearing the manager lets onItemClick start a new connection, since it refuses while
            // a TankDevice is held.
            TankDeviceManager.getInstance().setTankDevice(null);
            mDeviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(BluetoothGatt bluetoothGatt) {
            super.onError(bluetoothGatt);
            Log.d(TAG, "连接错误");
            ToastUtils.shortToast(DeviceListActivity.this, "Disconnect Error");
            TankDevice.isFirstVerifyPassword = true;
            // An error resets everything: both device lists, the bus and the manager are emptied
            // and a fresh scan starts, so every row must be found again.
            filterDevice.clear();
            App.mBleDeviceList.clear();
            mDeviceAdapter.notifyDataSetChanged();
            DeviceConnectedBus.getInstance(getApplicationContext()).removeAllDevice();
            TankDeviceManager.getInstance().setTankDevice(null);
            BleManager.getInstance(App.getContext()).scanDevice();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        initView();
        mDeviceAdapter = new DeviceAdapter();
        mRecViewDevices.setLayoutManager(new LinearLayoutManager(this));
        mRecViewDevices.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setOnItemClickListener(this);
        // App.mBleDeviceList outlives this activity, so a reopened screen shows the earlier
        // results and scans only when the list is empty.
        if (App.mBleDeviceList.size() == 0) {
            filterDevice.clear();
            BleManager.getInstance(App.getContext()).scanDevice();
        }
        mDeviceAdapter.submitList(App.mBleDeviceList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so scan results and connection events that
        // arrive while paused are not handled by this screen.
        BleManager.getInstance(App.getContext()).registerCallback(mBleCallbackHelper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BleManager.getInstance(App.getContext()).unRegisterCallback(mBleCallbackHelper);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleManager.getInstance(App.getContext()).unRegisterCallback(mBleCallbackHelper);
    }

    /**
     * Adds a device only if its address, compared ignoring case, is not listed yet, so repeated
     * scan hits from one device give one row. The row takes the device name, which Android may
     * report as null.
     */
    private void addScanBleDevice(BluetoothDevice bluetoothDevice) {
        // This local shadows the static field of the same name and only records whether a
        // duplicate was found.
        Boolean flag = false;
        //首先检查集合中是否已经存在同一设备信息
        for (BleDevice bleDevice : App.mBleDeviceList) {
            if (bleDevice.getBleAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            BleDevice bleDevices = new BleDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress(), false);
            App.mBleDeviceList.add(bleDevices);
            filterDevice.add(bluetoothDevice);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mTvRefresh = findViewById(R.id.tv_refresh);
        mTvRefresh.setOnClickListener(this);
        mRecViewDevices = findViewById(R.id.rv_device_list);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_devices);
        mTvTitle.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, BleDevice bleDevice) {
        Log.d(TAG, "onItemClick: 点击事件" + bleDevice.getBleName() + bleDevice.getBleAddress());
        // Tapping a connected row closes that address and then drops every tracked device and
        // connection. Rows still marked connecting match neither branch and do nothing.
        if (bleDevice.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTED) {
            //关闭当前连接
            BleManager.getInstance(App.getContext()).close(bleDevice.getBleAddress());
            DeviceConnectedBus.getInstance(App.getContext()).removeAllDevice();
            BleManager.getInstance(App.getContext()).closeAll();
            BleManager.getInstance(App.getContext()).cleanNoServiceConnection();
            Log.d(TAG, "onItemClick: 断开连接");
        } else if (bleDevice.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_DISCONNET) {
            // Only one tank may be connected at a time, so a new connection is refused while
            // TankDeviceManager still holds a device.
            if (TankDeviceManager.getInstance().getTankDevice() != null) {
                ToastUtils.shortToast(this, "Please disconnect!");
            } else {
                //设置连接状态
                bleDevice.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTING);
                //连接该设备
                BleManager.getInstance(App.getContext()).connectDevice(bleDevice.getBleAddress());
                // The row shows connecting until the delayed handler marks it connected or an
                // error clears the list.
                mDeviceAdapter.notifyDataSetChanged();
                Log.d(TAG, "onItemClick: 尝试连接");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                // If several rows are marked connected, the loop keeps the last one because it
                // does not break.
                BleDevice connectedDevice = null;
                for (BleDevice bleDevice : App.mBleDeviceList) {
                    if (bleDevice.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTED) {
                        connectedDevice = bleDevice;
                    }
                }
                // The list is rebuilt with only the connected device, if any. The new scan then
                // refills it through addScanBleDevice, which skips that device's address.
                App.mBleDeviceList.clear();
                if (connectedDevice != null) {
                    App.mBleDeviceList.add(connectedDevice);
                }
                filterDevice.clear();
                BleManager.getInstance(App.getContext()).scanDevice();
                mDeviceAdapter.notifyDataSetChanged();
                break;
            // The back arrow and the title both close the screen.
            case R.id.iv_back:
            case R.id.tv_devices:
                finish();
                break;
            default:
                break;
        }
    }
}
