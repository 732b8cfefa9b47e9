/*
 * Android screen that reads and writes a tank device's settings over Bluetooth: protocol, baud
 * rate, net address, the Speed5 and Speed55 values, and the tank name. Reads and writes are each
 * chained, so a step starts only from the completion callback of the step before it. That keeps
 * one device request in flight at a time. The read chain stores no values itself; the spinners and
 * fields are filled in onTankStateUpdate, which is registered in onCreate and removed in
 * onDestroy. The spinner listeners record the chosen strings and load the lookup arrays that
 * onTankStateUpdate needs.
 */
package com.vellenia.tank.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.tank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.tank.utils.ToastUtils;

/**
 * 高级设置
 */
public class AdvancedSettingActivity extends BaseActivity implements TankDevice.OnTankStateUpdateListener {

    /**
     * Fetched once in onCreate and may be null when no device is connected, so both button
     * handlers check it before starting a chain.
     */
    TankDevice mTankDevice;
    TankState mTankState;
    private EditText mEtTankName;
    private Spinner mSpProtocol;
    private Spinner mSpBaudRate;
    private EditText mEtNetAddress;
    private EditText mEtSpeed5c;
    private EditText mEtSpeed55c;
    private Button mBtnRead;
    private Button mBtnChange;
    /**
     * Values for the write chain. mCurProtocol and mCurBaudRate come from the spinner listeners.
     * The other values are copied from the text fields at the start of writeSetting.
     */
    private String mCurTankName;
    private String mCurProtocol;
    private String mCurBaudRate;
    private String mCurNetAddress;
    private String mCurSpeed5c;
    private String mCurSpeed55c;
    private ProgressDialog mProgressDialog;
    /**
     * Both arrays stay null until each spinner has reported its first selection, and
     * onTankStateUpdate changes nothing until both are loaded.
     */
    private String[] protocols;
    private String[] bauds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        initView();
        setListener();
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null) {
            mTankDevice.addOnTankStateUpdateListener(this);
        }
        mTankState = TankState.getInstance();
    }

    /**
     * The shared static flag is cleared while this screen is in the foreground. It is set again in
     * both onPause and finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TankState.UPDATE_FLAG = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        TankState.UPDATE_FLAG = true;
    }

    @Override
    public void finish() {
        super.finish();
        TankState.UPDATE_FLAG = true;
    }

    /**
     * Unregistering stops the device from calling onTankStateUpdate on an activity whose views are
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTankDevice != null)
            mTankDevice.removeOnTankStateUpdateListener(this);
    }

    /**
     * Must run before setListener, which calls methods on the spinners and buttons bound here.
     */
    private void initView() {
        mProgressDialog = new ProgressDialog(this);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle("Setting");
        }
        mEtTankName = findViewById(R.id.et_tank_name);
        mSpProtocol = findViewById(R.id.sp_protocol);
        mSpBaudRate = findViewById(R.id.sp_baud);
        mEtNetAddress = findViewById(R.id.et_net_address);
        mEtSpeed5c = findViewById(R.id.et_sound_speed5);
        mEtSpeed55c = findViewById(R.id.et_sound_speed55);
        mBtnRead = findViewById(R.id.btn_read);
        mBtnChange = findViewById(R.id.btn_change);
    }

    private void setListener() {
        mSpProtocol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The array is reloaded on each selection, and index i is used directly. Its order
                // must therefore match the spinner's entries, or the wrong string is stored.
                protocols = getResources().getStringArray(R.array.protocol);
                mCurProtocol = protocols[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpBaudRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bauds = getResources().getStringArray(R.array.baud);
                mCurBaudRate = bauds[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts the read chain, then shows the Bluetooth device name without its first six
        // characters. A ten-character name shows its last four. The name must have at least six
        // characters for substring(6).
        mBtnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTankDevice != null) {
                    readSetting();

                    String name = mTankDevice.getBluetoothGatt().getDevice().getName();
                    mEtTankName.setText(name.substring(6));
                }
                else {
                    ToastUtils.shortToast(AdvancedSettingActivity.this, "device unconnected");
                }

            }
        });
        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTankDevice != null) {
                    writeSetting();
                }
                else {
                    ToastUtils.shortToast(AdvancedSettingActivity.this, "device unconnected");
                }
            }
        });
    }

    /**
     * 读取设置
     */
    private void readSetting() {
        getProtocol();
    }

    /**
     * The read chain runs in this order: protocol, baud rate, net address, Speed5, Speed55. Each
     * read call passes null where the write path passes a value.
     */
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
     * Last read step, whose empty callback ends the chain.
     */
    private void getSpeed55() {
        mTankDevice.writeOrReadSpeed55_12(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
            }
        });
    }

    /**
     * The edit-text values are taken trimmed. Only the protocol and name are checked before
     * starting. The progress dialog cannot be cancelled, so it closes only through a chain
     * callback.
     */
    private void writeSetting() {
        mCurNetAddress = mEtNetAddress.getText().toString().trim();
        mCurSpeed5c = mEtSpeed5c.getText().toString().trim();
        mCurSpeed55c = mEtSpeed55c.getText().toString().trim();
        mCurTankName = mEtTankName.getText().toString().trim();
        mProgressDialog.setMessage("Loading");
        mProgressDialog.setCancelable(false);
        // A missing protocol also reaches this branch, even though the message mentions only the
        // name.
        if (mCurProtocol == null || mCurTankName == null || mCurProtocol.equals("") || mCurTankName.equals("")) {
            ToastUtils.shortToast(this, "device name is empty");
        } else {
            mProgressDialog.show();
            // The protocol string must be a decimal integer, or parseInt throws before any write
            // is sent.
            writeProtocol(Integer.parseInt(mCurProtocol));
        }
    }

    /**
     * Each write step sends its value, then checks the next one in its callback. An empty next
     * value dismisses the dialog and ends the chain, skipping every later field. For example, an
     * empty net address after protocol and baud rate means Speed5, Speed55 and the name are not
     * written.
     */
    private void writeProtocol(Integer protocol) {
        mTankDevice.writeOrReadProtocol_7(protocol, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                if (mCurBaudRate == null || mCurBaudRate.equals("")) {
                    mProgressDialog.dismiss();
                } else {
                    // A non-empty baud rate, address or speed must parse as an integer; otherwise
                    // parseInt throws inside the callback.
                    writeBaudRate(Integer.parseInt(mCurBaudRate));
                }
            }
        });
    }

    private void writeBaudRate(Integer baud) {
        mTankDevice.writeOrReadBaudRate_8(baud, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                if (mCurNetAddress == null || mCurNetAddress.equals("")) {
                    mProgressDialog.dismiss();
                } else {
                    writeNetAddress(Integer.parseInt(mCurNetAddress));
                }
            }
        });
    }

    private void writeNetAddress(Integer netAddress) {
        mTankDevice.writeOrReadNetAddress_9(netAddress, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                if (mCurSpeed5c == null || mCurSpeed5c.equals("")) {
                    mProgressDialog.dismiss();
                } else {
                    writeSpeed5(Integer.parseInt(mCurSpeed5c));
                }
            }
        });
    }

    private void writeSpeed5(Integer speed5) {
        mTankDevice.writeOrReadSpeed5_11(speed5, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                if (mCurSpeed55c == null || mCurSpeed55c.equals("")) {
                    mProgressDialog.dismiss();
                } else {
                    writeSpeed55(Integer.parseInt(mCurSpeed55c));
                }
            }
        });
    }

    private void writeSpeed55(Integer speed55) {
        mTankDevice.writeOrReadSpeed55_12(speed55, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
                if (mCurTankName == null || mCurTankName.equals("")) {
                    mProgressDialog.dismiss();
                } else {
                    writeName(mCurTankName);
                }
            }
        });
    }

    /**
     * Final write step. It uses a different callback type; the returned value is ignored, and only
     * the completion signal is used to close the dialog.
     */
    private void writeName(String name) {
        mTankDevice.writeOrReadTankName(name, new AnalyticDataInterface.ReturnDataInterface() {
            @Override
            public void returnValue(Object o) {

            }

            @Override
            public void receiveComplete() {
                mProgressDialog.dismiss();
            }
        }, null);
    }

    /**
     * The action-bar up arrow enabled in initView closes this screen through finish, which also
     * sets the update flag.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts this screen from any Context.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, AdvancedSettingActivity.class));
    }

    /**
     * Maps the reported protocol and baud values to spinner positions by comparing them as
     * strings. A value not in the array leaves position 0. If several entries match, the last one
     * wins. For example, a baud rate of 9600 with "9600" at index 1 selects position 1.
     */
    @Override
    public void onTankStateUpdate(TankState state) {
        int positionP = 0;
        int positionB = 0;

        Integer protocolType = state.getProtocolType();
        Integer baudRate = state.getBaudRate();

        if (protocols == null || bauds == null) {

        } else {
            for (int i = 0; i < protocols.length; i++) {
                if (protocols[i].equals(protocolType.toString())) {
                    positionP = i;
                }
            }
            for (int i = 0; i < bauds.length; i++) {
                if (bauds[i].equals(baudRate.toString())) {
                    positionB = i;
                }
            }
            // Moving a spinner to a new position fires its item listener, which keeps mCurProtocol
            // and mCurBaudRate in step with the displayed values.
            mSpProtocol.setSelection(positionP, true);
            mSpBaudRate.setSelection(positionB, true);
            mEtNetAddress.setText(state.getNetAddress());
            mEtSpeed5c.setText(state.getSpeed5C().toString());
            mEtSpeed55c.setText(state.getSpeed55C().toString());
        }
    }

}
