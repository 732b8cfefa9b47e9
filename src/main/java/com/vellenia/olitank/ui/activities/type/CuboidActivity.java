/*
 * Edits a cuboid tank's length, width and total volume, then either writes them to the connected
 * tank device or posts them, with a brand and model, to the cloud as a template. onResume
 * registers for TankState updates and asks the device for its tank config. While updateFlag holds,
 * updates whose config is "00" copy the device's length and width into the fields. Confirm
 * validates the three numbers, then runs a chain of device writes in which each completion starts
 * the next: length, width, total volume and finally the tank config value 0, after which the
 * dialog closes with a success toast.
 */
package com.vellenia.olitank.ui.activities.type;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.olitank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.network.BaseResponse;
import com.vellenia.olitank.network.CarRequest;
import com.vellenia.olitank.network.RequestCenter;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.tank.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CuboidActivity extends BaseActivity implements TankDevice.OnTankStateUpdateListener {
    private EditText mEtLength;
    private EditText mEtWidth;
    private EditText mEtTotalVolume;
    private EditText mEtBrand;
    private EditText mEtModel;
    private Button mBtnConfirm;
    private Button mBtnAdd;
    private TankDevice mTankDevice;
    /**
     * Strings kept from the last Confirm press. The write chain parses them one step at a time, so
     * they must still hold the values checked there.
     */
    private String mLength;
    private String mWidth;
    private ProgressDialog mProgressDialog;
    private String mTotalVolume;
    // Cleared once the user edits length or width so device updates no longer overwrite the input
    private boolean updateFlag = true;
    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuboid);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while the screen is visible and set back to true in onStop.
        TankState.UPDATE_FLAG = false;
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null) {
            mTankDevice.addOnTankStateUpdateListener(this);
            // The tank config is requested with null values each time the screen resumes with a
            // device present.
            getTankType();
        }
    }

    private void getTankType() {
        mTankDevice.writeOrReadTankConfig_13(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        TankState.UPDATE_FLAG = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTankDevice != null)
            mTankDevice.removeOnTankStateUpdateListener(this);
    }

    private void initView() {
        mProgressDialog = new ProgressDialog(this);
        mEtLength = findViewById(R.id.et_cuboid_length);
        mEtWidth = findViewById(R.id.et_cuboid_width);
        mEtTotalVolume = findViewById(R.id.et_cuboid_volume);
        mEtBrand = findViewById(R.id.et_brand);
        mEtModel = findViewById(R.id.et_model);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnAdd = findViewById(R.id.btn_add);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

    }

    private void setListener() {
        mEtLength.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs on both gaining and losing focus, and nothing sets the flag back to
                // true. After the first focus change on either field, device values are never
                // copied in again for this instance.
                updateFlag = false;
            }
        });
        mEtWidth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFlag = false;
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLength = mEtLength.getText().toString().trim();
                mWidth = mEtWidth.getText().toString().trim();
                mTotalVolume = mEtTotalVolume.getText().toString().trim();
                // The check uses Integer.parseInt, so the layout lets only whole numbers be typed
                // in these two fields.
                if (mLength.equals("") || Integer.parseInt(mLength) <= 0) {
                    ToastUtils.shortToast(CuboidActivity.this, "Please enter the correct length");
                } else if (mWidth.equals("") || Integer.parseInt(mWidth) <= 0) {
                    ToastUtils.shortToast(CuboidActivity.this, "Please enter the correct width");
                } else if (mTotalVolume.equals("") || Float.parseFloat(mTotalVolume) <= 0) {
                    ToastUtils.shortToast(CuboidActivity.this, "Please enter the correct total volume");
                } else {
                    writeCuboidData();
                }
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String length = mEtLength.getText().toString().trim();
                String width = mEtWidth.getText().toString().trim();
                String volume = mEtTotalVolume.getText().toString().trim();
                String brand = mEtBrand.getText().toString().trim();
                String model = mEtModel.getText().toString().trim();
                // Add checks only that all five fields are non-empty; unlike Confirm, it does not
                // check that the numbers are positive.
                if (length.equals("") || width.equals("") || volume.equals("")
                        || brand.equals("") || model.equals("")) {
                    ToastUtils.shortToast(CuboidActivity.this, "The lack of field");
                } else {
                    ToastUtils.shortToast(CuboidActivity.this, "OKOK");
                    // Length and width go in as text in the spare fields, with spare1 fixed at
                    // "0". Volume is cut to a whole number, so "2.7" is sent as 2.
                    CarRequest request = new CarRequest();
                    request.setSpare1("0");
                    request.setSpare2(length);
                    request.setSpare3(width);
                    request.setVolume((int) Float.parseFloat(volume));
                    request.setModel(model);
                    request.setBrand(brand);
                    addToTemplate(request);
                }
            }
        });
        mIvBack.setOnClickListener(v -> finish());
        mTvTitle.setOnClickListener(v -> finish());
    }

    private void addToTemplate(CarRequest request) {
        // Only the cloud's status "200" shows "success"; an error status or a transport failure
        // shows "fail".
        RequestCenter.getInstance().getTankApi().addToTemplate(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && "200".equals(response.body().getStatus())) {
                    ToastUtils.shortToast(CuboidActivity.this, "success");
                } else {
                    ToastUtils.shortToast(CuboidActivity.this, "fail");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d("网络Error", String.valueOf(t));
                ToastUtils.shortToast(CuboidActivity.this, "fail");

            }
        });
    }

    private void writeCuboidData() {
        // Without a device, no dialog is shown and nothing is written.
        if (mTankDevice != null) {
            mProgressDialog.setMessage("writing...");
            mProgressDialog.show();
            writeLength();
        } else {
            ToastUtils.shortToast(this, "device unconnected");
        }
    }

    private void writeLength() {
        // Each value is parsed as a float and truncated, so "120" gives 120. The method reference
        // passes the next step as the completion callback, which chains length, width, volume and
        // config.
        mTankDevice.writeOrReadLength_14((int) Float.parseFloat(mLength), null, this::writeWidth);
    }

    private void writeWidth() {
        mTankDevice.writeOrReadWidthOrDiameter_15((int) Float.parseFloat(mWidth), null, this::writeTotalVolume);
    }

    private void writeTotalVolume() {
        mTankDevice.writeOrReadTotalVolume_16((int) Float.parseFloat(mTotalVolume), null, this::writeTankType);
    }

    private void writeTankType() {
        // The config value 0 is written last. Only its completion closes the dialog and shows
        // success, so a step that never completes leaves the dialog showing.
        mTankDevice.writeOrReadTankConfig_13(0, null, () -> {
            mProgressDialog.dismiss();
            ToastUtils.shortToast(this, "success");
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen, like the back arrow and the title.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CuboidActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onTankStateUpdate(TankState tankState) {
        if (mEtWidth != null && mEtLength != null) {
            if (updateFlag) {
                // Length and width are copied only while updateFlag is still set and the state's
                // config string is "00"; any other config leaves the fields unchanged.
                if (tankState.getTankConfig().equals("00")) {
                    mEtLength.setText(tankState.getLength() + "");
                    mEtWidth.setText(tankState.getWidthOrDiameter() + "");
                }

            }
        }
    }
}
