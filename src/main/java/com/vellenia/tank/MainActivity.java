/*
 * Hosts three tabbed fragments (status, setting, config) in one container and drives the BLE reads
 * of the current tank device. On each resume it takes the device from TankDeviceManager, passes it
 * to the status fragment and starts a long read chain, in which every read's completion callback
 * issues the next read, so one chain's requests go out one after another. Partway through, that
 * chain sets the static TankState.UPDATE_FLAG, which lets a scheduled task start a shorter chain
 * of live readings every 4 s, while mReading keeps a tick from starting a chain beside one in
 * progress. For tank config "01" both chains go on to read seven volume items and seven height
 * items. A BLE callback registered while resumed drops the device, clears the flag and restarts
 * scanning on disconnect.
 */
package com.vellenia.tank;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.olitank.App;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.event.ConnectedEvent;
import com.vellenia.olitank.model.BleDevice;
import com.vellenia.olitank.ui.fragments.ConfigFragment;
import com.vellenia.olitank.ui.fragments.SettingFragment;
import com.vellenia.olitank.ui.fragments.StatusFragment;
import com.vellenia.tank.utils.ToastUtils;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.tank.activity.DeviceListActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "新油箱";
    private LinearLayout llStatusBox, llSettingBox, llConfigBox;
    private ImageView ivConfig, ivStatus, ivSetting, ivDeviceList;
    private TextView tvConfig, tvSetting, tvStatus;
    /**
     * Each fragment field is filled from saved state in onCreate, by onAttachFragment, or by
     * initFragment; a field still null when initFragment runs gets a new instance added to the
     * container.
     */
    private StatusFragment mStatusFragment = null;
    /**
     * The transaction fields are used only inside initFragment, each for a single add and commit.
     */
    private FragmentTransaction mStatusTransaction = null;
    private SettingFragment mSettingFragment = null;
    private FragmentTransaction mSettingTransaction = null;
    private ConfigFragment mConfigFragment = null;
    private FragmentTransaction mConfigTransaction = null;
    /**
     * Created in initView; shown by sendStatusDataAll and dismissed after the network address
     * read, after the total volume read, or by the timer's width step if it is still showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Replaced on every onResume. The chain methods call it directly, so they rely on it being
     * non-null when a chain starts; only the two item-table entry methods check it themselves.
     */
    private TankDevice mTankDevice;

    /**
     * Runs the polling task; onDestroy calls shutdownNow, which stops any further ticks.
     */
    private ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(3);
    // set while a read chain is under way, so that a tick starts no second chain beside it
    private volatile boolean mReading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration lets onDeviceConnected receive ConnectedEvent on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // After recreation the fragment manager has already restored the three fragments; taking
        // them back under the keys written in onSaveInstanceState stops initFragment from adding a
        // second copy of each.
        if (savedInstanceState != null) {
            mStatusFragment = (StatusFragment) getSupportFragmentManager().getFragment(savedInstanceState, "Status");
            mSettingFragment = (SettingFragment) getSupportFragmentManager().getFragment(savedInstanceState, "Setting");
            mConfigFragment = (ConfigFragment) getSupportFragmentManager().getFragment(savedInstanceState, "Config");
        }
        // Must come after the saved-state lookup, because initFragment creates only the fragments
        // still null.
        initView();

        // First poll after 5 s, then every 4 s. A tick does nothing until UPDATE_FLAG is set by
        // the initial read chain and onResume has taken the device this screen polls, nor while
        // a chain is still reading. The disconnect callback clears the flag again.
        mExecutorService.scheduleAtFixedRate(() -> {
            // mReading is set before the first request goes out, so the next tick sees a chain in
            // progress; the last callback of the chain clears it. If this task ever threw,
            // scheduleAtFixedRate would run it no more.
            if (TankState.UPDATE_FLAG && mTankDevice != null && !mReading) {
                mReading = true;
                updateRealtimeData();
            }
        }, 5, 4, TimeUnit.SECONDS);
    }

    /**
     * Only logs the event; reads start from onResume, not from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnected(ConnectedEvent event) {
        Log.d(TAG, "onDeviceConnected: 连接成功");
    }

    /**
     * Starts the full initial read once a device is present. No password is sent from this method.
     */
    private void loadStatusIfConnected() {
        // sendStatusDataAll and every step after it use mTankDevice, so nothing starts without a
        // device.
        if (mTankDevice != null) {
            sendStatusDataAll();
        }
    }

    private void sendStatusDataAll() {
        // Set at the very start so that, once a later step sets UPDATE_FLAG, a timer tick still
        // finds this chain running and starts none of its own.
        mReading = true;
        // The user can cancel the dialog; doing so only hides it, while the chain goes on through
        // its callbacks.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        // Initial chain order: firmware version, temperature, realtime height, smooth height,
        // signal, tilt and codes, protocol, baud rate, network address, tank config, length, width
        // or diameter, total volume, then the item tables for config "01".
        getFirmwareVersion();
    }

    private void getFirmwareVersion() {
        // The next step is issued only inside the completion callback, which keeps this request
        // and the next from overlapping.
        mTankDevice.readFirmwareVersion_1(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getTemperature();
            }
        });
    }

    private void getTemperature() {
        mTankDevice.readTemperature_2(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRealtimeHeight();
            }
        });
    }

    private void getRealtimeHeight() {
        mTankDevice.readRealtimeHeight_3(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getSmoothHeight();
            }
        });
    }

    private void getSmoothHeight() {
        mTankDevice.readSmoothHeight_4(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getSignalStrengthAndNum();
            }
        });
    }

    private void getSignalStrengthAndNum() {
        mTankDevice.readSignalStrengthAndNum_5(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getTiltAngleAndCode();

            }
        });
    }

    private void getTiltAngleAndCode() {
        mTankDevice.readTiltAngleAndHardCodeAndSoftCode_6(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getProtocol();
            }
        });
    }

    private void getProtocol() {
        mTankDevice.writeOrReadProtocol_7(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getBaudRate();
            }
        });
    }

    private void getBaudRate() {
        mTankDevice.writeOrReadBaudRate_8(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getNetAddress();
            }
        });
    }

    private void getNetAddress() {
        mTankDevice.writeOrReadNetAddress_9(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // The dialog closes once the communication settings are read; the geometry reads
                // that follow run without it.
                mProgressDialog.dismiss();
                // From here on the 4 s timer polls, once the rest of this chain has run.
                TankState.UPDATE_FLAG = true;
                // Continues with tank config, length and width, the same three reads that end the
                // timer's chain, plus total volume.
                getTankType();
            }
        });
    }

    private void getTankType() {
        mTankDevice.writeOrReadTankConfig_13(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getLength();
            }
        });
    }

    private void getLength() {
        mTankDevice.writeOrReadLength_14(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getWidthOrDiameter();
            }
        });
    }

    private void getWidthOrDiameter() {
        mTankDevice.writeOrReadWidthOrDiameter_15(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getTotalVolume();
            }
        });
    }

    private void getTotalVolume() {
        // Same completion callback interface, written as a lambda.
        mTankDevice.writeOrReadTotalVolume_16(null, null, () -> {
            mProgressDialog.dismiss();
            TankState.UPDATE_FLAG = true;
            // The tank config string read by getTankType decides the ending: "01" goes on to the
            // 14 item reads, and any other value finishes the chain here.
            if (TankState.getInstance().getTankConfig().equals("01")) {
                getIrrTankAllVolume();
            } else {
                // The config fragment receives the device only after this chain's reads have
                // completed.
                mConfigFragment.setTankDevice(mTankDevice);
                // Clearing the flag lets the next timer tick start its chain.
                mReading = false;
            }

        });
    }

    /**
     * Reads volume items 1 to 7, one method per index, each callback calling the method for the
     * next index; the timer's chain also enters here through getRtIrrAllHeightAndAllVolume. With
     * no device this does nothing and the chain ends at this point.
     */
    private void getIrrTankAllVolume() {
        if (mTankDevice != null) {
            mTankDevice.writeOrReadVolumeForItem(1, null, null, new TankDevice.OnReceiveCompletedCallback() {
                @Override
                public void onReOnReceiveCompleted() {
                    getIrrTankVolumeItem2();
                }
            });
        }
    }

    private void getIrrTankVolumeItem2() {
        mTankDevice.writeOrReadVolumeForItem(2, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankVolumeItem3();
            }
        });
    }

    private void getIrrTankVolumeItem3() {
        mTankDevice.writeOrReadVolumeForItem(3, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankVolumeItem4();
            }
        });
    }

    private void getIrrTankVolumeItem4() {
        mTankDevice.writeOrReadVolumeForItem(4, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankVolumeItem5();
            }
        });
    }

    private void getIrrTankVolumeItem5() {
        mTankDevice.writeOrReadVolumeForItem(5, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankVolumeItem6();
            }
        });
    }

    private void getIrrTankVolumeItem6() {
        mTankDevice.writeOrReadVolumeForItem(6, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankVolumeItem7();
            }
        });
    }

    private void getIrrTankVolumeItem7() {
        mTankDevice.writeOrReadVolumeForItem(7, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // After volume item 7, the height items are read in the same 1 to 7 order.
                getIrrTankAllHeight();
            }
        });
    }

    /**
     * Same device check as the volume entry; with no device the chain ends here.
     */
    private void getIrrTankAllHeight() {
        if (mTankDevice != null) {
            mTankDevice.writeOrReadHeightForItem(1, null, null, new TankDevice.OnReceiveCompletedCallback() {
                @Override
                public void onReOnReceiveCompleted() {
                    getIrrTankHeightItem2();
                }
            });
        }
    }

    private void getIrrTankHeightItem2() {
        mTankDevice.writeOrReadHeightForItem(2, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankHeightItem3();
            }
        });
    }

    private void getIrrTankHeightItem3() {
        mTankDevice.writeOrReadHeightForItem(3, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankHeightItem4();
            }
        });
    }

    private void getIrrTankHeightItem4() {
        mTankDevice.writeOrReadHeightForItem(4, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankHeightItem5();
            }
        });
    }

    private void getIrrTankHeightItem5() {
        mTankDevice.writeOrReadHeightForItem(5, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankHeightItem6();
            }
        });
    }

    private void getIrrTankHeightItem6() {
        mTankDevice.writeOrReadHeightForItem(6, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getIrrTankHeightItem7();
            }
        });
    }

    /**
     * End of the item chain. With no read left in flight, the config tab gets the device.
     */
    private void getIrrTankHeightItem7() {
        mTankDevice.writeOrReadHeightForItem(7, null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // For config "01" the timer's chain also ends here, so the config fragment is
                // given the same device again on every such tick.
                mConfigFragment.setTankDevice(mTankDevice);
                mReading = false;
            }
        });
    }

    /**
     * 更新实时数据1.温度，2.实时高度，3.平滑高度，4.信号强度，5.倾斜角，
     * 6.配置类型，7油箱长度，8油箱宽度或直径
     */
    private void updateRealtimeData() {
        // The timer's chain leaves out the firmware version, protocol, baud rate, network address
        // and total volume reads that the initial chain makes.
        getRtTemperature();
    }

    private void getRtTemperature() {
        mTankDevice.readTemperature_2(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtRealtimeHeight();
            }
        });
    }

    private void getRtRealtimeHeight() {
        mTankDevice.readRealtimeHeight_3(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtSmoothHeight();
            }
        });
    }

    private void getRtSmoothHeight() {
        mTankDevice.readSmoothHeight_4(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtSignalStrengthAndNum();
            }
        });
    }

    private void getRtSignalStrengthAndNum() {
        mTankDevice.readSignalStrengthAndNum_5(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtTiltAngleAndCode();
            }
        });
    }

    private void getRtTiltAngleAndCode() {
        mTankDevice.readTiltAngleAndHardCodeAndSoftCode_6(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtTankType();
            }
        });
    }

    private void getRtTankType() {
        mTankDevice.writeOrReadTankConfig_13(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtLength();
            }
        });
    }

    private void getRtLength() {
        mTankDevice.writeOrReadLength_14(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtWidthOrDiameter();
            }
        });
    }

    /**
     * Closes a loading dialog still showing, then, for config "01", re-reads the full
     * item tables on every tick.
     */
    private void getRtWidthOrDiameter() {
        mTankDevice.writeOrReadWidthOrDiameter_15(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // For "01" the 14 item reads follow and clear mReading at their end; for any other
                // config the tick's chain ends here.
                if (TankState.getInstance().getTankConfig().equals("01")) {
                    getRtIrrAllHeightAndAllVolume();
                } else {
                    mReading = false;
                }
            }
        });
    }

    /**
     * Reuses the initial chain's item reads, so this path ends in getIrrTankHeightItem7 with the
     * config fragment update and mReading cleared.
     */
    private void getRtIrrAllHeightAndAllVolume() {
        getIrrTankAllVolume();
    }


    private void initView() {
        // Must exist before onResume can start a chain, since sendStatusDataAll shows it.
        mProgressDialog = new ProgressDialog(this);
        ivDeviceList = findViewById(R.id.tv_device_list);
        // A click opens DeviceListActivity through onClick.
        ivDeviceList.setOnClickListener(this);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        llStatusBox = findViewById(R.id.ll_status_box);
        ivSetting = findViewById(R.id.iv_setting);
        tvSetting = findViewById(R.id.tv_setting);
        llSettingBox = findViewById(R.id.ll_setting_box);
        ivConfig = findViewById(R.id.iv_config);
        tvConfig = findViewById(R.id.tv_config);
        llConfigBox = findViewById(R.id.ll_config_box);

        llStatusBox.setOnClickListener(this);
        llSettingBox.setOnClickListener(this);
        llConfigBox.setOnClickListener(this);

        // All three fragments are added to main_layout; checkMainTab(0) then hides the others, so
        // the status tab is the one shown at start and after recreation.
        initFragment();
        checkMainTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; between onPause and onResume no disconnect reaches this
        // helper.
        BleManager.getInstance(getApplicationContext()).registerCallback(mBleCallbackHelper);
        // Read again on every resume, so a device chosen in DeviceListActivity is picked up when
        // the user returns here.
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null) {
            mStatusFragment.setTankDevice(mTankDevice);
            // The full initial chain runs on every resume that finds a device, including a return
            // from the device list.
            loadStatusIfConnected();
        } else {
            mConfigFragment.setTankDevice(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BleManager.getInstance(App.getContext()).unRegisterCallback(mBleCallbackHelper);
    }

    /**
     * Runs when the BLE library reports a disconnect while this screen is resumed.
     */
    private BleCallbackHelper mBleCallbackHelper = new BleCallbackHelper() {
        @Override
        public void disConnectedCallBack(BluetoothGatt gatt) {
            super.disConnectedCallBack(gatt);
            Log.d(TAG, "disConnectedCallBack: MAIN设备断开");
            ToastUtils.shortToast(MainActivity.this, "Disconnect");
            // The old device's state is reset before the manager forgets it; after that
            // getTankDevice returns null, so the next onResume starts no chain.
            if (TankDeviceManager.getInstance().getTankDevice() != null) {
                TankDeviceManager.getInstance().getTankDevice().initState();
            }
            TankDeviceManager.getInstance().setTankDevice(null);
            mConfigFragment.setTankDevice(null);
            // The static password flag returns to true, and UPDATE_FLAG is cleared so ticks do
            // nothing until a new initial chain reaches the network address step.
            TankDevice.isFirstVerifyPassword = true;
            TankState.UPDATE_FLAG = false;
            // Marks the first list entry whose address matches the disconnected GATT device;
            // entries with other addresses are left as they are.
            for (BleDevice device : App.mBleDeviceList) {
                if (device.getBleAddress().equals(gatt.getDevice().getAddress())) {
                    device.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_DISCONNET);
                    break;
                }
            }
            // Scanning starts again at once so devices can be found after the loss.
            BleManager.getInstance(App.getContext()).scanDevice();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops future ticks; the registration made in onCreate was removed just above.
        mExecutorService.shutdownNow();
    }

    private void initFragment() {
        // A fragment is created only when it was not restored from saved state, so a recreation
        // never adds duplicates.
        if (mStatusFragment == null) {
            mStatusFragment = new StatusFragment();
            mStatusTransaction = getSupportFragmentManager()
                    .beginTransaction();
            mStatusTransaction.add(R.id.main_layout, mStatusFragment);
            mStatusTransaction.commit();
        }
        if (mSettingFragment == null) {
            mSettingFragment = new SettingFragment();
            mSettingTransaction = getSupportFragmentManager()
                    .beginTransaction();
            mSettingTransaction.add(R.id.main_layout, mSettingFragment);
            mSettingTransaction.commit();
        }
        if (mConfigFragment == null) {
            mConfigFragment = new ConfigFragment();
            mConfigTransaction = getSupportFragmentManager()
                    .beginTransaction();
            mConfigTransaction.add(R.id.main_layout, mConfigFragment);
            mConfigTransaction.commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: the device list button opens a new screen, and each
        // tab box switches tabs.
        switch (view.getId()) {
            case R.id.tv_device_list:
                startActivity(new Intent(this, DeviceListActivity.class));
                break;
            case R.id.ll_status_box:
                checkMainTab(0);
                break;
            case R.id.ll_setting_box:
                checkMainTab(1);
                break;
            case R.id.ll_config_box:
                checkMainTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0, 1 or 2 selects status, setting or config; each case shows one fragment, gives its
     * icon the selected image and its label mainColor, and greys the other two. Any other index
     * changes nothing.
     */
    private void checkMainTab(int id) {
        switch (id) {
            case 0:
                showFragment(mStatusFragment);
                ivStatus.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_status_select));
                ivSetting.setImageResource(R.drawable.icon_setting);
                ivConfig.setImageResource(R.drawable.icon_config);
                tvStatus.setTextColor(getResources().getColor(
                        R.color.mainColor));
                tvSetting.setTextColor(Color.GRAY);
                tvConfig.setTextColor(Color.GRAY);
                break;
            case 1:
                showFragment(mSettingFragment);
                ivStatus.setImageResource(R.drawable.icon_status);
                ivSetting.setImageResource(R.drawable.icon_setting_selected);
                ivConfig.setImageResource(R.drawable.icon_config);
                tvStatus.setTextColor(Color.GRAY);
                tvSetting.setTextColor(getResources().getColor(
                        R.color.mainColor));
                tvConfig.setTextColor(Color.GRAY);
                break;
            case 2:
                showFragment(mConfigFragment);
                ivStatus.setImageResource(R.drawable.icon_status);
                ivSetting.setImageResource(R.drawable.icon_setting);
                ivConfig.setImageResource(R.drawable.icon_config_selected);
                tvStatus.setTextColor(Color.GRAY);
                tvSetting.setTextColor(Color.GRAY);
                tvConfig.setTextColor(getResources().getColor(
                        R.color.mainColor));
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // A null fragment leaves the screen as it is.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // Hiding all three and showing one in the same transaction leaves exactly one of the
            // non-null fragments visible after it commits.
            hideAllFragment(transaction);
            transaction.show(fragment);
            // commitAllowingStateLoss does not throw if state was already saved, but in that case
            // the tab change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        if (mStatusFragment != null) {
            transaction.hide(mStatusFragment);
        }

        if (mSettingFragment != null) {
            transaction.hide(mSettingFragment);
        }

        if (mConfigFragment != null) {
            transaction.hide(mConfigFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate passes to getFragment.
        if (mStatusFragment != null)
            getSupportFragmentManager().putFragment(outState, "Status", mStatusFragment);
        if (mSettingFragment != null)
            getSupportFragmentManager().putFragment(outState, "Setting", mSettingFragment);
        if (mConfigFragment != null)
            getSupportFragmentManager().putFragment(outState, "Config", mConfigFragment);
    }

    /**
     * Starts this activity from any context without extras.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // A field is replaced only when it is already set, so fragments attached during
        // super.onCreate, before the saved-state lookup fills the fields, change nothing here.
        if (mStatusFragment != null) {
            if (fragment instanceof StatusFragment) {
                mStatusFragment = (StatusFragment) fragment;
            }
        }
        if (mConfigFragment != null) {
            if (fragment instanceof ConfigFragment) {
                mConfigFragment = (ConfigFragment) fragment;
            }
        }
        if (mSettingFragment != null) {
            if (fragment instanceof SettingFragment) {
                mSettingFragment = (SettingFragment) fragment;
            }
        }

    }
}
