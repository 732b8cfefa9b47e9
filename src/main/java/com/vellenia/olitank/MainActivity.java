/*
 * Runs the main screen for a connected tank device: three fragments switched by a tab row, plus
 * chains of Bluetooth requests to the TankDevice taken from TankDeviceManager. Inside a chain,
 * each request's completion callback starts the next request, so a step runs only after the
 * previous reply. onResume starts the full load, and a scheduled task later re-runs a shorter
 * chain while TankState.UPDATE_FLAG is set. The mReading flag is set when a chain starts and
 * cleared only by its last step, which keeps chains apart. The BLE disconnect callback resets the
 * shared device state and starts a new scan.
 */
package com.vellenia.olitank;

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
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.event.ConnectedEvent;
import com.vellenia.olitank.model.BleDevice;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.olitank.ui.activities.DeviceListActivity;
import com.vellenia.olitank.ui.fragments.ConfigFragment;
import com.vellenia.olitank.ui.fragments.SettingFragment;
import com.vellenia.olitank.ui.fragments.StatusFragment;
import com.vellenia.tank.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "新油箱";

    /**
     * Created in initView and shown by sendStatusDataAll. It is cancellable, but no listener is
     * attached, so cancelling only closes the dialog and the chain keeps going.
     */
    private ProgressDialog mProgressDialog;
    private ImageView ivDeviceList;
    private StatusFragment mStatusFragment = null;
    /**
     * Each transaction field holds the transaction initFragment used to add its fragment; tab
     * switches later use a fresh transaction in showFragment.
     */
    private FragmentTransaction mStatusTransaction = null;
    private SettingFragment mSettingFragment = null;
    private FragmentTransaction mSettingTransaction = null;
    private ConfigFragment mConfigFragment = null;
    private FragmentTransaction mConfigTransaction = null;
    /**
     * Three threads for one repeating task. scheduleAtFixedRate never overlaps runs of the same
     * task, and each run only starts a chain whose later steps run from device callbacks. The
     * executor is shut down in onDestroy.
     */
    private ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(3);
    // set while a read chain is under way, so that a tick starts no second chain beside it
    private volatile boolean mReading = false;

    private LinearLayout llStatusBox, llSettingBox, llConfigBox;
    private ImageView ivStatus, ivSetting, ivConfig;
    private TextView tvStatus, tvSetting, tvConfig;
    /**
     * Refetched from TankDeviceManager on every resume. Chain steps call it directly, except the
     * first volume-table and height-table steps, which check it for null.
     */
    private TankDevice mTankDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with unregister in onDestroy, so the subscriber lives as long as the activity.
        EventBus.getDefault().register(this);
        // On recreation, the fragment manager returns the fragments saved under the keys written
        // by onSaveInstanceState. initFragment creates only fields still null, so restored
        // fragments are not added a second time.
        if (savedInstanceState != null) {
            mStatusFragment = (StatusFragment) getSupportFragmentManager().getFragment(savedInstanceState, "Status");
            mSettingFragment = (SettingFragment) getSupportFragmentManager().getFragment(savedInstanceState, "Setting");
            mConfigFragment = (ConfigFragment) getSupportFragmentManager().getFragment(savedInstanceState, "Config");
        }
        // initView creates the progress dialog the chains use and shows the status tab, so it must
        // run before onResume can start a load.
        initView();
        // The poll starts 5 s after creation and repeats every 4 s. It only reads while
        // UPDATE_FLAG is set, onResume has taken the device it polls and no chain is reading, so
        // nothing is polled before the first full load or after a disconnect clears the flag.
        mExecutorService.scheduleAtFixedRate(() -> {
            // Example: ticks fall at 5, 9 and 13 s. If the chain started at 9 s is still reading
            // at 13 s, that tick does nothing and the next try comes at 17 s.
            if (TankState.UPDATE_FLAG && mTankDevice != null && !mReading) {
                mReading = true;
                updateRealtimeData();
            }
        }, 5, 4, TimeUnit.SECONDS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnected(ConnectedEvent event) {
        Log.d(TAG, "onDeviceConnected: 连接成功");
    }

    /**
     * Keeps the full load from starting when onResume found no device.
     */
    private void loadStatusIfConnected() {
        if (mTankDevice != null) {
            sendStatusDataAll();
        }

    }

    // 状态界面数据加载
    private void sendStatusDataAll() {
        // Set before the first request, so a poll tick that fires during the full load starts
        // nothing.
        mReading = true;
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        //初始化动作:get固件版本
        getFirmwareVersion();
    }

    /**
     * Full load order: firmware, temperature, live height, smooth height, signal, tilt and codes,
     * protocol, baud rate, network address, tank type, length, width or diameter, total volume.
     * That is 13 requests, or 27 when the tank config is "01" and both 7-item tables follow.
     */
    private void getFirmwareVersion() {
        // The callback is the only link to the next step. mReading is cleared only by a chain's
        // final step, so a step whose callback never fires leaves polling paused.
        mTankDevice.readFirmwareVersion_1(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //读取温度
                getTemperature();
            }
        });
    }

    private void getTemperature() {
        mTankDevice.readTemperature_2(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //实时液位
                getRealtimeHeight();
            }
        });
    }

    private void getRealtimeHeight() {
        mTankDevice.readRealtimeHeight_3(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //读取平滑高度
                getSmoothHeight();
            }
        });
    }

    private void getSmoothHeight() {
        mTankDevice.readSmoothHeight_4(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //信号强度
                getSignalStrengthAndNum();
            }
        });
    }

    private void getSignalStrengthAndNum() {
        mTankDevice.readSignalStrengthAndNum_5(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //倾斜水平角
                getTiltAngleAndCode();
            }
        });
    }

    //倾斜角，硬件版本号，软件版本号
    private void getTiltAngleAndCode() {
        // Last of the six sensor reads. From here on, requests use the writeOrRead form with null
        // value arguments.
        mTankDevice.readTiltAngleAndHardCodeAndSoftCode_6(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //主动获取协议
                getProtocol();
            }
        });
    }

    //向设备请求云端协议
    private void getProtocol() {
        // Both value arguments are null here, the same form used for every settings request in
        // both chains.
        mTankDevice.writeOrReadProtocol_7(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //波特率
                getBaudRate();
            }
        });
    }

    //向设备请求波特率
    private void getBaudRate() {
        mTankDevice.writeOrReadBaudRate_8(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                //网络地址
                getNetAddress();
            }
        });
    }

    //向设备请求网络地址
    private void getNetAddress() {
        mTankDevice.writeOrReadNetAddress_9(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // First dismissal: the dialog closes after nine requests, before the tank settings
                // are fetched.
                mProgressDialog.dismiss();
                // Polling is enabled here; the timer starts once the reads that follow are done.
                TankState.UPDATE_FLAG = true;
                getTankType();
            }
        });
    }

    //获取储罐型号，卧式，立式等
    private void getTankType() {
        // Tank settings part: type, length, width or diameter, then total volume. The poll chain
        // repeats the first three of these but never total volume.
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

    //总容积
    private void getTotalVolume() {
        mTankDevice.writeOrReadTotalVolume_16(null, null, () -> {
            // Repeats the dismissal and flag set from getNetAddress; both have no further effect
            // once done.
            mProgressDialog.dismiss();
            TankState.UPDATE_FLAG = true;
            // Only a tank config equal to "01" goes on to the 14 table requests, which clear
            // mReading at their end. Any other value ends the full load here. getTankConfig() must
            // not return null, or equals throws.
            if (TankState.getInstance().getTankConfig().equals("01")) {
                getIrrTankAllVolume();
            } else {
                mReading = false;
            }
        });
    }

    //获取不规则容积表所有项
    private void getIrrTankAllVolume() {//不规则罐的容积表
        // Shared by the full load and the poll chain, so every poll with config "01" requests all
        // seven volume items again. With no device, nothing is requested and no later table step
        // runs.
        if (null != mTankDevice) {
            // Items are requested one at a time, 1 to 7, each callback calling the next numbered
            // step.
            mTankDevice.writeOrReadVolumeForItem(1, null, null
                    , new TankDevice.OnReceiveCompletedCallback() {
                        @Override
                        public void onReOnReceiveCompleted() {
                            getIrrTankVolumeItem2();
                        }
                    });
        }
    }

    private void getIrrTankVolumeItem2() {//不规则罐的容积表
        mTankDevice.writeOrReadVolumeForItem(2, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankVolumeItem3();
                    }
                });
    }

    private void getIrrTankVolumeItem3() {//不规则罐的容积表
        mTankDevice.writeOrReadVolumeForItem(3, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankVolumeItem4();
                    }
                });
    }

    private void getIrrTankVolumeItem4() {//不规则罐的容积表
        mTankDevice.writeOrReadVolumeForItem(4, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankVolumeItem5();
                    }
                });
    }

    private void getIrrTankVolumeItem5() {//不规则罐的容积表
        mTankDevice.writeOrReadVolumeForItem(5, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankVolumeItem6();
                    }
                });
    }

    private void getIrrTankVolumeItem6() {//不规则罐的容积表
        mTankDevice.writeOrReadVolumeForItem(6, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankVolumeItem7();
                    }
                });
    }

    private void getIrrTankVolumeItem7() {//不规则罐的容积表
        mTankDevice.writeOrReadVolumeForItem(7, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        // Volume item 7 hands over to the height table, so starting the volume
                        // table always covers both tables.
                        getIrrTankAllHeight();
                    }
                });
    }

    //获取不规则高度表所有项
    private void getIrrTankAllHeight() {//不规则罐的高度表
        // Same null check as the volume start; reached only from volume item 7.
        if (null != mTankDevice) {
            mTankDevice.writeOrReadHeightForItem(1, null, null
                    , new TankDevice.OnReceiveCompletedCallback() {
                        @Override
                        public void onReOnReceiveCompleted() {
                            getIrrTankHeightItem2();
                        }
                    });
        }
    }

    private void getIrrTankHeightItem2() {//不规则罐的高度表
        mTankDevice.writeOrReadHeightForItem(2, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankHeightItem3();
                    }
                });
    }

    private void getIrrTankHeightItem3() {//不规则罐的高度表
        mTankDevice.writeOrReadHeightForItem(3, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankHeightItem4();
                    }
                });
    }

    private void getIrrTankHeightItem4() {//不规则罐的高度表
        mTankDevice.writeOrReadHeightForItem(4, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankHeightItem5();
                    }
                });
    }

    private void getIrrTankHeightItem5() {//不规则罐的高度表
        mTankDevice.writeOrReadHeightForItem(5, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankHeightItem6();
                    }
                });
    }

    private void getIrrTankHeightItem6() {//不规则罐的高度表
        mTankDevice.writeOrReadHeightForItem(6, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        getIrrTankHeightItem7();
                    }
                });
    }

    private void getIrrTankHeightItem7() {//不规则罐的高度表
        mTankDevice.writeOrReadHeightForItem(7, null, null
                , new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        // Height item 7 ends every table path, full load or poll, so mReading is
                        // cleared here for each of them.
                        mReading = false;
                    }
                });
    }

    /**
     * 数据刷新
     */
    private void updateRealtimeData() {
        // Poll entry, called from the executor thread. Compared with the full load, it skips
        // firmware, protocol, baud rate, network address and total volume: 8 requests, or 22 with
        // both tables.
        getRtTemperature();
    }

    private void getRtTemperature() {//更新温度
        mTankDevice.readTemperature_2(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtRealtimeHeight();
            }
        });
    }

    private void getRtRealtimeHeight() {//更新实时液位
        mTankDevice.readRealtimeHeight_3(null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getRtSmoothHeight();
            }
        });
    }

    /**
     * Also the entry used by SmoothHeightRunnable, which starts the poll sequence from this step
     * and skips temperature and live height.
     */
    final void getRtSmoothHeight() {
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
                //以上为读取设备数据，以下为读取配置数据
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

    private void getRtWidthOrDiameter() {
        mTankDevice.writeOrReadWidthOrDiameter_15(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // Dismisses the loading dialog only when it is still showing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Same config rule as the full load. For "01" the poll re-reads both 7-item
                // tables; otherwise this 8-request poll ends here and frees the next tick.
                if (TankState.getInstance().getTankConfig().equals("01")) {
                    getRtIrrAllHeightAndAllVolume();
                } else {
                    mReading = false;
                }
            }
        });
    }

    private void getRtIrrAllHeightAndAllVolume() {//更新体积表所有项
        // Reuses the full load's table chain; starting at the volume table also reaches the height
        // table.
        getIrrTankAllVolume();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The dialog must exist before any chain runs; onCreate calls initView before onResume can
        // start a load.
        mProgressDialog = new ProgressDialog(this);
        ivDeviceList = findViewById(R.id.tv_device_list);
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
        // Fragments are added before the first tab is shown, so index 0 finds a non-null status
        // fragment.
        initFragment(); // 初始化fragment
        checkMainTab(0); // 显示第一个fragment
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the disconnect handling below applies only
        // between those two calls.
        BleManager.getInstance(App.getContext()).registerCallback(mBleCallbackHelper);
        // Refetched on each resume, so a device picked in DeviceListActivity is used on return.
        // Every resume that finds a device starts a new full load and shows the dialog.
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null) {
            // mStatusFragment is non-null here because onCreate either restored it or initFragment
            // created it.
            mStatusFragment.setTankDevice(mTankDevice);
            loadStatusIfConnected();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BleManager.getInstance(App.getContext()).unRegisterCallback(mBleCallbackHelper);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdownNow cancels the repeating poll. Without it, the task would keep firing against
        // this activity after destruction.
        mExecutorService.shutdownNow();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Each fragment is created and added in its own transaction only if onCreate did not
        // restore it. All three share R.id.main_layout and are later hidden or shown, never
        // replaced.
        if (mStatusFragment == null) {
            mStatusFragment = new StatusFragment();
            mStatusTransaction = getSupportFragmentManager().beginTransaction();
            mStatusTransaction.add(R.id.main_layout, mStatusFragment);
            mStatusTransaction.commit();
        }
        if (mSettingFragment == null) {
            mSettingFragment = new SettingFragment();
            mSettingTransaction = getSupportFragmentManager().beginTransaction();
            mSettingTransaction.add(R.id.main_layout, mSettingFragment);
            mSettingTransaction.commit();
        }
        if (mConfigFragment == null) {
            mConfigFragment = new ConfigFragment();
            mConfigTransaction = getSupportFragmentManager().beginTransaction();
            mConfigTransaction.add(R.id.main_layout, mConfigFragment);
            mConfigTransaction.commit();
        }
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // The device list button opens DeviceListActivity; the three tab boxes map to indices 0, 1
        // and 2 of checkMainTab.
        switch (v.getId()) {
            case R.id.tv_device_list:
                startActivity(new Intent(MainActivity.this, DeviceListActivity.class));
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


    private void checkMainTab(int index) {
        // Indices 0, 1 and 2 select status, setting and config. The chosen tab gets its selected
        // icon and R.color.mainColor text, and the other two get plain icons and gray text. Any
        // other index changes nothing.
        switch (index) {
            case 0:
                showFragment(mStatusFragment);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_select));
                ivSetting.setImageResource(R.drawable.icon_setting);
                ivConfig.setImageResource(R.drawable.icon_config);
                tvStatus.setTextColor(getResources().getColor(R.color.mainColor));
                tvSetting.setTextColor(Color.GRAY);
                tvConfig.setTextColor(Color.GRAY);
                break;
            case 1:
                showFragment(mSettingFragment);
                ivStatus.setImageResource(R.drawable.icon_status);
                ivSetting.setImageResource(R.drawable.icon_setting_selected);
                ivConfig.setImageResource(R.drawable.icon_config);
                tvStatus.setTextColor(Color.GRAY);
                tvSetting.setTextColor(getResources().getColor(R.color.mainColor));
                tvConfig.setTextColor(Color.GRAY);
                break;
            case 2:
                showFragment(mConfigFragment);
                ivStatus.setImageResource(R.drawable.icon_status);
                ivSetting.setImageResource(R.drawable.icon_setting);
                ivConfig.setImageResource(R.drawable.icon_config_selected);
                tvStatus.setTextColor(Color.GRAY);
                tvSetting.setTextColor(Color.GRAY);
                tvConfig.setTextColor(getResources().getColor(R.color.mainColor));
                break;
            default:
                break;
        }
    }

    /**
     * 切换tab
     */
    private void showFragment(Fragment fragment) {
        // A null fragment is skipped, so the current tab stays visible.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // One transaction hides all three fragments and then shows the chosen one, so exactly
            // one is visible after commit. commitAllowingStateLoss lets a switch go through even
            // after state was saved, but such a switch may not survive recreation.
            hideAllFragment(transaction);
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏所有fragment
     */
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


    /**
     * 重新读取平滑高度
     */
    class SmoothHeightRunnable implements Runnable {
        SmoothHeightRunnable(){
        }
        @Override
        public void run() {
            // Starts the poll sequence at smooth height, then signal, tilt, the tank settings, and
            // the tables when the config is "01".
            getRtSmoothHeight();
        }
    }



    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones onCreate reads back. A null fragment is not saved, and
        // initFragment creates it again.
        super.onSaveInstanceState(outState);
        if (mStatusFragment != null) {
            getSupportFragmentManager().putFragment(outState, "Status", mStatusFragment);
        }
        if (mSettingFragment != null) {
            getSupportFragmentManager().putFragment(outState, "Setting", mSettingFragment);
        }
        if (mConfigFragment != null) {
            getSupportFragmentManager().putFragment(outState, "Config", mConfigFragment);
        }
    }

    public static void actionStart(Context context) {
        // Opens this activity with a plain Intent and no extras.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * 重建时恢复数据
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // A field is replaced by the attached instance of its type only when the field is already
        // non-null. While a field is null, the onCreate restore or initFragment fills it instead.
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

    /**
     * Handles a Bluetooth disconnect. It is active only while registered between onResume and
     * onPause.
     */
    private BleCallbackHelper mBleCallbackHelper = new BleCallbackHelper() {

        @Override
        public void disConnectedCallBack(BluetoothGatt gatt) {
            super.disConnectedCallBack(gatt);
            Log.d(TAG, "disConnectedCallBack: MAIN设备断开");
            ToastUtils.shortToast(MainActivity.this, "Disconnect");
            // Resets the old device's state before the manager drops its reference.
            if (TankDeviceManager.getInstance().getTankDevice() != null) {
                TankDeviceManager.getInstance().getTankDevice().initState();
            }
            TankDeviceManager.getInstance().setTankDevice(null);
            // Together with the cleared UPDATE_FLAG, this returns the shared state to its
            // pre-connection values. The poll stops starting chains, though mTankDevice here keeps
            // the old device until the next onResume.
            TankDevice.isFirstVerifyPassword = true;
            TankState.UPDATE_FLAG = false;
            List<BleDevice> bleDeviceList = App.mBleDeviceList;
            // Only the first entry whose address matches the disconnected device is marked; an
            // address with no entry changes nothing.
            for (BleDevice item : bleDeviceList) {
                if (item.getBleAddress().equals(gatt.getDevice().getAddress())) {
                    item.setDeviceStatus(BleDevice.DEVICE_STATUS.DEVICE_STATUS_DISCONNET);
                    break;
                }
            }
            // Starts a new scan only after all the state above has been reset.
            BleManager.getInstance(App.getContext()).scanDevice();
        }
    };
}
