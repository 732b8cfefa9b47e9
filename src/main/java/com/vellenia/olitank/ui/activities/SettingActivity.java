/*
 * Lets the user read and change the connected tank device's settings: protocol, baud rate, net
 * address, the two speed values and the tank name. Both buttons run chained requests on the shared
 * TankDevice, where each request's completion callback starts the next, so values go out one at a
 * time in a fixed order. While the activity is registered as a listener, from onResume until
 * onDestroy, incoming TankState updates fill the spinners and text fields. onResume also loads the
 * protocol and baud string arrays that both the spinner handlers and the update handler index
 * into, and it clears TankState.UPDATE_FLAG, which onPause sets back to true.
 */
package com.vellenia.olitank.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.olitank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.tank.utils.ToastUtils;

public class SettingActivity extends BaseActivity implements TankDevice.OnTankStateUpdateListener {

    private EditText mEtTankName;
    private Spinner mSpProtocol;
    private Spinner mSpBaudRate;
    private EditText mEtNetAddress;
    private EditText mEtSpeed5c;
    private EditText mEtSpeed55c;
    private Button mBtnRead;
    private Button mBtnChange;
    /**
     * Spinner choices are kept as the array strings and parsed only when written. They are null
     * until the first selection event, and writeSetting refuses to start while the protocol choice
     * is empty.
     */
    private String mSelectedProtocol;
    private String mSelectedBaudRate;
    /**
     * Loaded in onResume. Spinner positions index straight into these arrays, so their order must
     * match the spinner entries.
     */
    private String[] mProtocols;
    private String[] mBauds;
    /**
     * Trimmed text captured by writeSetting before the write chain starts. Later steps read these
     * snapshots from their callbacks, not the EditTexts, so edits made while the chain runs are
     * not sent.
     */
    private String mCurNetAddress;
    private String mCurSpeed5c;
    private String mCurSpeed55c;
    private String mCurTankName;
    private TankDevice mTankDevice;
    private ProgressDialog mProgressDialog;
    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is looked up again on every resume and may be null when nothing is connected.
        // Each button handler checks for that before using it.
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null)
            mTankDevice.addOnTankStateUpdateListener(this);
        // Cleared here and set back to true in onPause, so while this screen is resumed the flag
        // reads false.
        TankState.UPDATE_FLAG = false;
        mProtocols = getResources().getStringArray(R.array.protocol);
        mBauds = getResources().getStringArray(R.array.baud);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TankState.UPDATE_FLAG = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the device fetched at the latest resume.
        if (mTankDevice != null)
            mTankDevice.removeOnTankStateUpdateListener(this);
    }

    private void setListener() {
        mSpProtocol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mProtocols, so position 2 picks
                // the third protocol string.
                mSelectedProtocol = mProtocols[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpBaudRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedBaudRate = mBauds[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reading starts the chained read, then fills the name field from the Bluetooth device
        // name with its first six characters dropped; a name shorter than six characters, or
        // none, leaves the field as it is.
        mBtnRead.setOnClickListener(v -> {
            if (mTankDevice != null) {
                readSetting();
                String str = mTankDevice.getBluetoothGatt().getDevice().getName();
                if (str != null && str.length() >= 6)
                    mEtTankName.setText(str.substring(6));
            } else {
                ToastUtils.shortToast(this, "device unconnected");
            }
        });
        // Writing needs only a device here; writeSetting then checks the inputs itself.
        mBtnChange.setOnClickListener(v -> {
            if (mTankDevice != null) {
                writeSetting();
            } else {
                ToastUtils.shortToast(this, "device unconnected");
            }
        });
        mIvBack.setOnClickListener(v -> finish());
        mTvTitle.setOnClickListener(v -> finish());
    }

    /**
     * Reading is a five-step chain: protocol, baud rate, net address, speed5, then speed55. Each
     * step passes null values and starts the next only from its own completion callback.
     */
    private void readSetting() {
        getProtocol();
    }

    private void getProtocol() {
        // Same call the write path makes, but with a null value in place of a number.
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
                getSpeed5();

            }
        });
    }

    private void getSpeed5() {
        mTankDevice.writeOrReadSpeed5_11(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                getSpeed55();

            }
        });
    }

    /**
     * Last link of the read chain; its completion starts nothing further.
     */
    private void getSpeed55() {
        mTankDevice.writeOrReadSpeed55_12(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
            }
        });
    }

    /**
     * Worked case: protocol "1" and a baud rate are selected, the name is "T1" and the net address
     * is blank. Protocol and baud are written, then the baud step's callback finds the net-address
     * snapshot empty and dismisses the dialog, so neither the speeds nor the name are sent.
     */
    private void writeSetting() {
        mCurNetAddress = mEtNetAddress.getText().toString().trim();
        mCurSpeed5c = mEtSpeed5c.getText().toString().trim();
        mCurSpeed55c = mEtSpeed55c.getText().toString().trim();
        mCurTankName = mEtTankName.getText().toString().trim();
        // The dialog is shown only once the check below passes. Each later step that stops the
        // chain early dismisses it.
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCancelable(true);
        // Starting requires both a protocol choice and a non-empty name; otherwise only a toast
        // appears and nothing is written.
        if (!TextUtils.isEmpty(mSelectedProtocol) && !TextUtils.isEmpty(mCurTankName)) {
            mProgressDialog.show();
            // The spinner string is parsed to a number, so "2" is sent as 2.
            writeProtocol(Integer.parseInt(mSelectedProtocol));
        } else {
            ToastUtils.shortToast(this, "device name is empty");
        }
    }

    private void writeProtocol(Integer protocol) {
        mTankDevice.writeOrReadProtocol_7(protocol, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // An empty baud choice ends the chain right after the protocol write.
                if (!TextUtils.isEmpty(mSelectedBaudRate)) {
                    writeBaudRate(Integer.parseInt(mSelectedBaudRate));
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    private void writeBaudRate(Integer mBaudrate) {
        mTankDevice.writeOrReadBaudRate_8(mBaudrate, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // Integer.parseInt here is why the layout takes only whole numbers for the net
                // address.
                if (mCurNetAddress != null && (!mCurNetAddress.equals(""))) {
                    writeNetAddress(Integer.parseInt(mCurNetAddress));
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    private void writeNetAddress(Integer mNetAddress) {
        mTankDevice.writeOrReadNetAddress_9(mNetAddress, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // Every write step follows the same pattern: a non-empty snapshot is parsed and
                // sent next, while an empty one ends the chain and dismisses the dialog.
                if (mCurSpeed5c != null && (!mCurSpeed5c.equals(""))) {
                    writeSpeed5(Integer.parseInt(mCurSpeed5c));
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }

            }
        });
    }

    private void writeSpeed5(Integer mSpeed5) {
        mTankDevice.writeOrReadSpeed5_11(mSpeed5, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                if (mCurSpeed55c != null && (!mCurSpeed55c.equals(""))) {
                    writeSpeed55(Integer.parseInt(mCurSpeed55c));
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }

            }
        });
    }

    private void writeSpeed55(Integer mSpeed55) {
        mTankDevice.writeOrReadSpeed55_12(mSpeed55, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                // The name is the last value in the chain and is sent only when non-empty.
                if (mCurTankName != null && (!mCurTankName.equals(""))) {
                    writeName(mCurTankName);
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * The name is sent with callbacks that do nothing, and the dialog is dismissed as soon as the
     * call is issued, not when the device answers.
     */
    private void writeName(String name) {
        mTankDevice.writeOrReadTankName(name, new AnalyticDataInterface.ReturnDataInterface() {
            @Override
            public void receiveComplete() {

            }

            @Override
            public void returnValue(Object o) {

            }
        }, null);
        mProgressDialog.dismiss();
    }

    private void initView() {
        mProgressDialog = new ProgressDialog(this);
        mEtTankName = findViewById(R.id.et_tank_name);
        mSpProtocol = findViewById(R.id.sp_protocol);
        mSpBaudRate = findViewById(R.id.sp_baud);
        mEtNetAddress = findViewById(R.id.et_net_address);
        mEtSpeed5c = findViewById(R.id.et_sound_speed5);
        mEtSpeed55c = findViewById(R.id.et_sound_speed55);
        mBtnRead = findViewById(R.id.btn_read);
        mBtnChange = findViewById(R.id.btn_change);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
    }


    /**
     * Starts this screen from any context with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onTankStateUpdate(TankState tankState) {
        // Each value is matched as a string against the loaded arrays. The last matching index
        // wins, and no match leaves position 0. For example, if mProtocols held "1","2","3" and
        // the state's protocol were 2, positionP becomes 1.
        Integer curProtocol = tankState.getProtocolType();
        Integer curBaudRate = tankState.getBaudRate();
        int positionP = 0;
        int positionB = 0;
        for (int i = 0; i < mProtocols.length; i++) {
            if (mProtocols[i].equals(curProtocol.toString())) {
                positionP = i;
            }
        }

        for (int i = 0; i < mBauds.length; i++) {
            if (mBauds[i].equals(curBaudRate.toString())) {
                positionB = i;
            }
        }

        mSpProtocol.setSelection(positionP, true);
        mSpBaudRate.setSelection(positionB, true);
        // The net address goes in as returned by the state, while the two speeds are converted
        // with toString first.
        mEtNetAddress.setText(tankState.getNetAddress());
        mEtSpeed5c.setText(tankState.getSpeed5C().toString());
        mEtSpeed55c.setText(tankState.getSpeed55C().toString());
    }
}
