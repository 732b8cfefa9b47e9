/*
 * Lists nearby BLE devices whose names contain "UL212", connects to one at a time and publishes
 * connection changes. Scan results and connection events arrive through mBleCallbackHelper,
 * registered only between onResume and onPause. They update App.mBleDeviceList, the app-wide list
 * the adapter shows, and filterDevice. A successful connection becomes the current device in
 * TankDeviceManager and enables notifications, then one second later the main-thread handler posts
 * a ConnectedEvent and marks the entry connected. Disconnects and errors clear the current device,
 * and errors also empty the lists and rescan.
 */
package com.vellenia.tank.activity;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.interfaces.NotificationFilsh;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.olitank.App;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.event.ConnectedEvent;
import com.vellenia.olitank.model.BleDevice;
import com.vellenia.olitank.ui.adapters.DeviceAdapter;
import com.vellenia.tank.utils.ToastUtils;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.tank.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceListActivity extends BaseActivity implements DeviceAdapter.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "新列表::";
    private RecyclerView mRecViewDevices;
    private TextView mTvRefresh;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private DeviceAdapter mDeviceAdapter;
    public static boolean flag = true;
    /**
     * Holds the BluetoothDevice for each entry added to App.mBleDeviceList; cleared whenever a
     * fresh scan rebuilds the list.
     */
    public static final List<BluetoothDevice> filterDevice = new ArrayList<>();
    private static final int CONNECTING_SUCCESS = 120;
    /**
     * One listener at a time, told of connects and disconnects; when null nobody is told.
     */
    private OnConnectStateChangeListener mOnConnectStateChangeListener;

    public interface OnConnectStateChangeListener {
        void onTankConnected(TankDevice tankDevice, boolean isConnected);
    }

    public void setOnConnectedListener(OnConnectStateChangeListener listener) {
        mOnConnectStateChangeListener = listener;
    }

    /**
     * Runs on the main looper, so the adapter refresh after a connection happens on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECTING_SUCCESS: {
                    Log.d(TAG, "handleMessage: 连接成功事件");
                    // The device is read when the message is delivered, so a disconnect within
                    // that second, which clears it, suppresses the event.
                    TankDevice tankDevice = TankDeviceManager.getInstance().getTankDevice();
                    if (tankDevice != null) {
                        EventBus.getDefault().post(new ConnectedEvent(tankDevice));
                        for (BleDevice device : App.mBleDeviceList) {
                            if (device.getBleAddress().equalsIgnoreCase(tankDevice.getBluetoothGatt().getDevice().getAddress())) {
                                device.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTED);
                                mDeviceAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        initView();
        mDeviceAdapter = new DeviceAdapter();
        mRecViewDevices.setLayoutManager(new LinearLayoutManager(DeviceListActivity.this));
        mRecViewDevices.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setOnItemClickListener(this);
        // The list lives in App and outlives this activity, so reopening shows earlier results; a
        // scan starts only when it is empty.
        if (App.mBleDeviceList.size() == 0) {
            Log.d(TAG, "onCreate: " + App.mBleDeviceList.size());
            filterDevice.clear();
            BleManager.getInstance(App.getContext()).scanDevice();
        }
        // The adapter gets the shared list itself, and later changes call notifyDataSetChanged
        // instead of submitting again.
        mDeviceAdapter.submitList(App.mBleDeviceList);

    }

    /**
     * Registered here and removed in onPause, so events arriving while the screen is in the
     * background are not handled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册回调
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
        public void connectedSuccessCallBack(BluetoothGatt gatt) {
            super.connectedSuccessCallBack(gatt);
            Log.d(TAG, "连接成功" + gatt.getDevice().getAddress());
            // Scanning stops once any device connects.
            BleManager.getInstance(App.getContext()).stopScan();
            TankDevice tankDevice = null;
            // A device already held by DeviceConnectedBus for this address is reused with the new
            // gatt, so a reconnect keeps the same TankDevice object.
            if ((tankDevice = (TankDevice) DeviceConnectedBus.getInstance(getApplicationContext()).getDevice(gatt.getDevice().getAddress())) != null) {
                tankDevice.setBluetoothGatt(gatt);
                TankDeviceManager.getInstance().setTankDevice(tankDevice);
            } else {
                tankDevice = new TankDevice(getApplicationContext(), gatt);
                DeviceConnectedBus.getInstance(App.getContext()).addDevice(tankDevice);
                TankDeviceManager.getInstance().setTankDevice(tankDevice);
            }
            TankDevice finalTankDevice = tankDevice;
            finalTankDevice.setNotification(true);//打开数据接收
            // After notifications are on, the completion callback runs verifyPassword_0 with a
            // null first argument and an empty completion callback.
            tankDevice.setNotificationFilsh(new NotificationFilsh() {
                @Override
                public void notificationFilsh(String notificationData) {
                    finalTankDevice.verifyPassword_0(null, new TankDevice.OnReceiveCompletedCallback() {
                        @Override
                        public void onReOnReceiveCompleted() {

                        }
                    });
                }
            });
            // Removing the pending message first means several quick connections produce one
            // event, one second after the last.
            mHandler.removeMessages(CONNECTING_SUCCESS);
            mHandler.sendEmptyMessageDelayed(CONNECTING_SUCCESS, 1000);
            // The listener is told at once, before the delayed event and list update.
            if (mOnConnectStateChangeListener != null) {
                mOnConnectStateChangeListener.onTankConnected(tankDevice, true);
            }
        }

        @Override
        public void disConnectedCallBack(BluetoothGatt gatt) {
            super.disConnectedCallBack(gatt);
            Log.d(TAG, "断开连接" + gatt.getDevice().getName() + gatt.getDevice().getAddress());
            // Reset to true here and in onError, whenever a connection ends.
            TankDevice.isFirstVerifyPassword = true;
            for (BleDevice device : App.mBleDeviceList) {
                // Exact address match, while the connect handler ignores case; only the first
                // match is updated.
                if (device.getBleAddress().equals(gatt.getDevice().getAddress())) {
                    device.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_DISCONNET);
                    break;
                }
            }
            if (mOnConnectStateChangeListener != null) {
                // The listener receives the current device before it is cleared below, so it can
                // still see which one went away.
                mOnConnectStateChangeListener.onTankConnected(TankDeviceManager.getInstance().getTankDevice(), false);
            }
            TankDeviceManager.getInstance().setTankDevice(null);
            mDeviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(BluetoothGatt gatt) {
            super.onError(gatt);
            Log.d(TAG, "连接错误");
            // An error resets everything: current device, bus entries, both lists and the screen
            // are cleared and a new scan starts.
            ToastUtils.shortToast(DeviceListActivity.this, "Disconnect Error");
            TankDevice.isFirstVerifyPassword = true;
            filterDevice.clear();
            App.mBleDeviceList.clear();
            mDeviceAdapter.notifyDataSetChanged();
            DeviceConnectedBus.getInstance(getApplicationContext()).removeAllDevice();
            TankDeviceManager.getInstance().setTankDevice(null);
            BleManager.getInstance(App.getContext()).scanDevice();
        }
    };

    /**
     * 增加搜索到的设备
     *
     * @param device
     */
    private void addScanBleDevice(BluetoothDevice device) {
        // Devices without a name or whose name lacks "UL212" are dropped.
        if (device.getName() != null && device.getName().contains("UL212")) {
            boolean exist = false;
            // Repeated scan reports of one address, compared ignoring case, add only one entry.
            for (BleDevice bleDevice : App.mBleDeviceList) {
                if (bleDevice.getBleAddress().equalsIgnoreCase(device.getAddress())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                BleDevice bleDevice = new BleDevice(device.getName(), device.getAddress(), false);
                App.mBleDeviceList.add(bleDevice);
                filterDevice.add(device);
                mDeviceAdapter.notifyDataSetChanged();
            }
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
        // The entry's status is not changed here; disConnectedCallBack marks it disconnected.
        if (bleDevice.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTED) {
            BleManager.getInstance(App.getContext()).close(bleDevice.getBleAddress());
            DeviceConnectedBus.getInstance(App.getContext()).removeAllDevice();
            BleManager.getInstance(App.getContext()).closeAll();
            BleManager.getInstance(App.getContext()).cleanNoServiceConnection();
            Log.d(TAG, "onItemClick: 断开连接");
        } else if (bleDevice.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_DISCONNET) {

            // While TankDeviceManager holds a device, a tap on another entry shows a toast instead
            // of connecting.
            if (TankDeviceManager.getInstance().getTankDevice() != null) {
                ToastUtils.shortToast(this, "Please disconnect!");
            } else {
                // Marked connecting before the call so the list shows progress; taps on connecting
                // entries match neither branch and are ignored.
                bleDevice.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTING);
                BleManager.getInstance(App.getContext()).connectDevice(bleDevice.getBleAddress());
                mDeviceAdapter.notifyDataSetChanged();
                Log.d(TAG, "onItemClick: 尝试连接");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refresh:
                //在点击刷新按钮时，要先保存一个当前已连接的设备
                BleDevice reserveDevice = null;
                // If several entries are connected, the last one found is kept.
                for (BleDevice b : App.mBleDeviceList) {
                    if (b.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTED) {
                        reserveDevice = b;
                    }
                }
                // The connected device stays listed while the new scan refills the rest.
                App.mBleDeviceList.clear();
                if (reserveDevice != null)
                    App.mBleDeviceList.add(reserveDevice);
                filterDevice.clear();
                BleManager.getInstance(App.getContext()).scanDevice();
                mDeviceAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_devices:
                finish();
                break;
        }
    }
}
