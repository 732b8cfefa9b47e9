/*
 * Lets the user enter a cylindrical tank's length, diameter and total volume, then either writes
 * them to the connected BLE tank device or uploads them with a brand and model as a cloud
 * template. The device write is a chain in which each command's completion callback starts the
 * next: length, diameter, total volume, then tank config 2. A progress dialog stays up until the
 * last step finishes. While resumed, the screen holds TankState.UPDATE_FLAG false and listens for
 * device state. It copies the reported length and diameter into the fields until the user focuses
 * either field; finish sets the global flag back to true.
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

public class CylinderActivity extends BaseActivity implements TankDevice.OnTankStateUpdateListener {
    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtLength;
    private EditText mEtDiameter;
    private EditText mEtTotalVolume;
    private Button mBtnConfirm;
    private Button mBtnAdd;
    private EditText mEtBrand;
    private EditText mEtModel;

    /**
     * Fetched from TankDeviceManager on each onResume; null means no device is connected, which
     * stops the confirm path before any write.
     */
    private TankDevice mTankDevice;
    /**
     * The three size strings are captured at the confirm click and parsed again by the write
     * steps, so the chain writes the values that passed validation even if the fields are edited
     * while writing.
     */
    private String mLength;
    private String mDiameter;
    private String mTotalVolume;
    private ProgressDialog mProgressDialog;
    /**
     * Starts true so device updates can fill length and diameter; any focus change on either field
     * clears it, and nothing sets it back, so later state updates never overwrite what the user is
     * editing.
     */
    private boolean updateFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cylinder);

        initView();
        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Global flag cleared while this screen is shown and restored in finish.
        TankState.UPDATE_FLAG = false;
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null) {
            mTankDevice.addOnTankStateUpdateListener(this);
            getTankType();
        }
    }

    private void getTankType() {
        // Sends the config command with null for both arguments and does nothing on completion;
        // whatever state comes back reaches the fields through onTankStateUpdate, which is
        // registered just before this call.
        mTankDevice.writeOrReadTankConfig_13(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        TankState.UPDATE_FLAG = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTankDevice != null) {
            mTankDevice.removeOnTankStateUpdateListener(this);
        }
    }

    private void initView() {
        mProgressDialog = new ProgressDialog(this);

        mEtLength = findViewById(R.id.et_cylinder_len);
        mEtDiameter = findViewById(R.id.et_cylinder_d);
        mEtTotalVolume = findViewById(R.id.et_cylinder_volume);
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
                // Runs on both gaining and losing focus, so the first touch of the field is enough
                // to stop further auto-fill.
                updateFlag = false;
            }
        });
        mEtDiameter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFlag = false;
            }
        });


        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLength = mEtLength.getText().toString().trim();
                mDiameter = mEtDiameter.getText().toString().trim();
                mTotalVolume = mEtTotalVolume.getText().toString().trim();

                // Length and diameter go through Integer.parseInt, so the layout lets only whole
                // numbers be typed in them.
                if (mLength.equals("") || Integer.parseInt(mLength) <= 0) {
                    ToastUtils.shortToast(CylinderActivity.this, "Please enter the correct length");
                    return;
                }

                if (mDiameter.equals("") || Integer.parseInt(mDiameter) <= 0) {
                    ToastUtils.shortToast(CylinderActivity.this, "Please enter the correct width");
                    return;
                }


                // Volume is parsed as a float, so a decimal passes here, but writeTotalVolume
                // casts it to int: "12.7" is written as 12.
                if (mTotalVolume.equals("") || Float.parseFloat(mTotalVolume) <= 0) {
                    ToastUtils.shortToast(CylinderActivity.this, "Please enter the correct total volume");
                    return;
                }

                writeCylinderData();
            }
        });

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String length = mEtLength.getText().toString().trim();
                String diameter = mEtDiameter.getText().toString().trim();
                String volume = mEtTotalVolume.getText().toString().trim();
                String brand = mEtBrand.getText().toString().trim();
                String model = mEtModel.getText().toString().trim();

                // Only emptiness is checked on this path, not the positive values the confirm
                // button requires.
                if (length.equals("") || diameter.equals("") || volume.equals("") || brand.equals("") || model.equals("")) {
                    ToastUtils.shortToast(CylinderActivity.this, "The lack of field");
                    return;
                }

                CarRequest carRequest = new CarRequest();
                // "2" is the same tank type value that writeTankType sends to the device from this
                // screen.
                carRequest.setSpare1("2");
                carRequest.setSpare2(length);
                carRequest.setSpare4(diameter);
                // Integer.parseInt here is why the layout takes only whole numbers for the
                // volume.
                carRequest.setVolume(Integer.parseInt(volume));
                carRequest.setModel(model);
                carRequest.setBrand(brand);
                addToTemplate(carRequest);
            }
        });

        mIvBack.setOnClickListener(view -> finish());
        mTvTitle.setOnClickListener(view -> finish());

    }

    private void addToTemplate(CarRequest carRequest) {
        Call<BaseResponse> templateCall = RequestCenter.getInstance().getTankApi().addToTemplate(carRequest);
        // Runs when the request finishes; a missing body or non-200 status and a transport failure
        // all show "fail", and the screen stays open in every case.
        templateCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only the cloud's status "200" means the template was kept.
                if (response.body() != null && "200".equals(response.body().getStatus())) {
                    ToastUtils.shortToast(CylinderActivity.this, "success");
                } else {
                    ToastUtils.shortToast(CylinderActivity.this, "fail");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d("网络Error", String.valueOf(t));
                ToastUtils.shortToast(CylinderActivity.this, "fail");
            }
        });
    }

    /**
     * 将圆柱罐参数写入BLE设备
     */
    private void writeCylinderData() {
        // With no device, the dialog is not shown and nothing is written; only a toast appears.
        if (mTankDevice != null) {
            mProgressDialog.setMessage("writing...");
            mProgressDialog.show();
            writeLength();
        } else {
            ToastUtils.shortToast(CylinderActivity.this, "device unconnected");
        }
    }

    private void writeLength() {
        // Each step passes the next as its completion callback, so the four commands go out one at
        // a time in a fixed order and the tank type is written only after all three sizes.
        mTankDevice.writeOrReadLength_14((int) Float.parseFloat(mLength), null, () -> writeDiameter());
    }

    private void writeDiameter() {
        mTankDevice.writeOrReadWidthOrDiameter_15((int) Float.parseFloat(mDiameter), null, () -> writeTotalVolume());
    }

    private void writeTotalVolume() {
        mTankDevice.writeOrReadTotalVolume_16((int) Float.parseFloat(mTotalVolume), null, () -> writeTankType());
    }

    private void writeTankType() {
        // Config 2 is the value onTankStateUpdate matches as "02" before filling the fields; this
        // final completion closes the dialog opened in writeCylinderData.
        mTankDevice.writeOrReadTankConfig_13(2, null, () -> {
            mProgressDialog.dismiss();
            ToastUtils.shortToast(CylinderActivity.this, "success");
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts this screen from any context with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CylinderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onTankStateUpdate(TankState tankState) {
        if (mEtDiameter != null && mEtLength != null) {
            // Fields are filled only while updateFlag holds and the device reports config "02";
            // the numbers become text by concatenation with an empty string.
            if (updateFlag && tankState.getTankConfig().equals("02")) {
                mEtLength.setText(tankState.getLength() + "");
                mEtDiameter.setText(tankState.getWidthOrDiameter() + "");
            }
        }
    }
}
