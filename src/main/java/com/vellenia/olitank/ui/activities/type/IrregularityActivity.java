/*
 * Builds a table of up to seven height and volume pairs for an irregular tank, writes each pair to
 * the connected BLE device, and can upload the full table with a brand and model as a cloud
 * template. Adding a pair writes the height, then the volume, for the current slot, appends the
 * pair to the list shown by IrregularityTankSizeAdapter and advances the static position counter.
 * The seventh add also writes tank config 1. On resume the screen listens for device state and
 * once loads the pairs reported under config "01"; TankState.UPDATE_FLAG is false while resumed.
 */
package com.vellenia.olitank.ui.activities.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellenia.olitank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.model.IrregularityTank;
import com.vellenia.olitank.network.BaseResponse;
import com.vellenia.olitank.network.CarRequest;
import com.vellenia.olitank.network.RequestCenter;
import com.vellenia.olitank.ui.BaseActivity;
import com.vellenia.tank.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IrregularityActivity extends BaseActivity implements TankDevice.OnTankStateUpdateListener {
    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtHeight;
    private EditText mEtVolume;
    private Button mBtnAddPosition;
    private Button mBtnDeletePosition;
    private ListView tankListView;
    private Button mBtnFinish;
    private EditText mEtBrand;
    private EditText mEtModel;
    private Button mBtnAddToTemplate;

    private TankDevice mTankDevice;
    /**
     * The same list object backs the adapter, so adding or removing here and then calling
     * notifyDataSetChanged updates the ListView.
     */
    private List<IrregularityTank> tankSizeList = new ArrayList<>();
    private IrregularityTankSizeAdapter tankSizeAdapter;
    /**
     * Stays true until a focus change on height or volume, or until the first config "01" update
     * has been loaded; from then on device updates are ignored.
     */
    private boolean updateFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irregularity);

        initView();
        setListener();
        // Reset because position is static and would otherwise carry the count left by an earlier
        // instance of this screen.
        position = 1;

    }

    @Override
    protected void onResume() {
        super.onResume();
        TankState.UPDATE_FLAG = false;
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null) {
            mTankDevice.addOnTankStateUpdateListener(this);
            getTankType();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Together with finish, restores the global flag that onResume clears, so it is true again
        // once the screen stops.
        TankState.UPDATE_FLAG = true;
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

    private void getTankType() {
        // Null arguments and an empty completion: any reported state arrives through
        // onTankStateUpdate, registered just before.
        mTankDevice.writeOrReadTankConfig_13(null, null, new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {

            }
        });
    }

    private void writeTankType() {
        // Config 1 is the value onTankStateUpdate matches as "01"; this runs from the add path
        // once slot 7 has been written.
        mTankDevice.writeOrReadTankConfig_13(1, null, () -> ToastUtils.shortToast(this, "success"));
    }


    /**
     * 1-based number of the next slot to write. Adds, deletes and the device load keep it at list
     * size plus one, so it runs from 1 to 8.
     */
    private static int position = 1;

    private void initView() {
        mEtBrand = findViewById(R.id.et_irr_brand);
        mEtModel = findViewById(R.id.et_irr_model);
        mBtnAddToTemplate = findViewById(R.id.btn_add_to_template);

        mEtHeight = findViewById(R.id.et_irr_height);
        mEtVolume = findViewById(R.id.et_irr_volume);
        mBtnAddPosition = findViewById(R.id.btn_add_position);
        mBtnDeletePosition = findViewById(R.id.btn_delete_position);
        mBtnFinish = findViewById(R.id.btn_finish);
        tankListView = findViewById(R.id.lv_tank_size);
        tankSizeAdapter = new IrregularityTankSizeAdapter(IrregularityActivity.this, R.layout.item_irregularity_tank, tankSizeList);
        tankListView.setAdapter(tankSizeAdapter);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);


    }


    private void setListener() {
        mEtHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFlag = false;
            }
        });
        mEtVolume.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFlag = false;
            }
        });

        mBtnAddPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first, so without a device neither the list nor the counter changes.
                if (mTankDevice == null) {
                    ToastUtils.shortToast(IrregularityActivity.this, "device unconnected");
                    return;
                }

                final String height = mEtHeight.getText().toString().trim();
                final String volume = mEtVolume.getText().toString().trim();

                // After seven adds position is 8, so an eighth slot is rejected here.
                if (position > 7) {
                    ToastUtils.shortToast(IrregularityActivity.this, "Max position is 7");
                    return;
                }

                // Height must be a whole number for Integer.parseInt, and the volume one for
                // Integer.valueOf after the device write: the layout takes no decimal point.
                if (height.equals("") || Integer.parseInt(height) <= 0) {
                    ToastUtils.shortToast(IrregularityActivity.this, "Please enter the correct height");
                    return;
                }

                if (volume.equals("") || Float.parseFloat(volume) <= 0) {
                    ToastUtils.shortToast(IrregularityActivity.this, "Please enter the correct volume");
                    return;
                }

                // The height write is done before the volume write for the same slot. The button
                // stays disabled until both are done, so position is that slot in both callbacks.
                mBtnAddPosition.setEnabled(false);
                mTankDevice.writeOrReadHeightForItem(position, (int) Float.parseFloat(height), null, new TankDevice.OnReceiveCompletedCallback() {
                    @Override
                    public void onReOnReceiveCompleted() {
                        mTankDevice.writeOrReadVolumeForItem(position, (int) Float.parseFloat(volume), null, () -> {
                            // 上面两个写命令完成后，在将本次position和对应height和volume汇总，添加到ListView
                            tankSizeList.add(new IrregularityTank(Integer.valueOf(height), Integer.valueOf(volume)));
                            tankSizeAdapter.notifyDataSetChanged();

                            // Checked before the increment, so it is true in the callback for the
                            // seventh slot: slot 7 is written, the type is set, then position
                            // becomes 8.
                            if (position == 7) {
                                writeTankType();
                            }
                            position++;
                            mBtnAddPosition.setEnabled(true);
                        });
                    }
                });
            }
        });

        // 用于移除本次已经添加的最后一个position的size
        mBtnDeletePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position above 1 means the list holds at least one row, so the removal below has
                // an element to take.
                if (position > 1) {
                    // Only the list and the counter change; nothing is sent to the device.
                    tankSizeList.remove(tankSizeList.size() - 1);
                    tankSizeAdapter.notifyDataSetChanged();
                    position--;
                } else {
                    ToastUtils.shortToast(IrregularityActivity.this, "no data");
                }
            }
        });


        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有达到7个position才可以结束操作
                if (position <= 7) {
                    ToastUtils.shortToast(IrregularityActivity.this, "Fewer than 7 position");
                    return;
                }

                ToastUtils.shortToast(IrregularityActivity.this, "success");
            }
        });


        mBtnAddToTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String brand = mEtBrand.getText().toString().trim();
                String model = mEtModel.getText().toString().trim();

                // Requires exactly seven rows, counted on the list itself, plus a brand and a
                // model.
                if (tankSizeList.size() != 7 || brand.equals("") || model.equals("")) {
                    ToastUtils.shortToast(IrregularityActivity.this, "Fewer than 7 position or missing field");
                    return;
                }

                // Builds a JSON array by hand: pairs with heights 10 and 20 and volumes 100 and
                // 200 become [{"volume":100,"height":10},{"volume":200,"height":20}]. The comma
                // after the last object is removed before the closing bracket.
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                // i starts at 1, so after seven rows it is 8, the value shown in the toast below.
                int i = 1;
                for (IrregularityTank tank : tankSizeList) {
                    sb.append("{\"volume\":")
                            .append(tank.getVolume())
                            .append(",")
                            .append("\"height\":")
                            .append(tank.getHeight())
                            .append("}")
                            .append(",");
                    i++;
                }

                sb.deleteCharAt(sb.lastIndexOf(","));
                sb.append("]");
                ToastUtils.shortToast(IrregularityActivity.this, i + "");
                CarRequest carRequest = new CarRequest();
                // "1" is the same tank type value that writeTankType sends to the device for this
                // screen.
                carRequest.setSpare1("1");
                carRequest.setSpare5(sb.toString());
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
        // On status 200 the screen closes; any other status, an empty body or a transport failure
        // shows "fail" and keeps the entered rows.
        templateCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only the cloud's status "200" means the template was kept.
                if (response.body() != null && "200".equals(response.body().getStatus())) {
                    ToastUtils.shortToast(IrregularityActivity.this, "success");
                    finish();
                } else {
                    ToastUtils.shortToast(IrregularityActivity.this, "fail");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d("网络Error", String.valueOf(t));
                ToastUtils.shortToast(IrregularityActivity.this, "fail");
            }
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

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, IrregularityActivity.class);
        context.startActivity(intent);
    }

    /**
     * Loads the positions reported by the device into the list, once
     */
    @Override
    public void onTankStateUpdate(TankState tankState) {
        if (tankListView != null && tankSizeList != null) {
            // Only a device in config "01" fills the list, and updateFlag is cleared afterwards,
            // so the load runs at most once per screen instance.
            if (updateFlag && tankState.getTankConfig().equals("01")) {
                for (int i = 0; i < tankState.irrHeights.length; i++) {
                    int height = (int) tankState.irrHeights[i];
                    int volume = (int) tankState.irrVolume[i];
                    // Indexes past 6, zero heights and a full list are skipped, and each accepted
                    // pair also advances position. Reported heights 30, 50, 0 give two rows and
                    // move position from 1 to 3; the casts above drop any fraction.
                    if (i < 7 && height != 0 && tankSizeList.size() < 7) {
                        position++;
                        tankSizeList.add(new IrregularityTank(Integer.valueOf(height), Integer.valueOf(volume)));
                        tankSizeAdapter.notifyDataSetChanged();
                    }
                }
                updateFlag = false;
            }
        }
    }


    static class IrregularityTankSizeAdapter extends ArrayAdapter<IrregularityTank> {


        /**
         * Row layout id passed to the constructor, used by getView to inflate each row.
         */
        private int resourceId;

        public IrregularityTankSizeAdapter(Context context, int resource, List<IrregularityTank> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and shows the item's height and volume through
            // toString of its getters.
            IrregularityTank tankSize = getItem(position);
            View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            TextView tvHeight = view.findViewById(R.id.tv_tank_height);
            TextView tvVolume = view.findViewById(R.id.tv_tank_volume);
            tvHeight.setText(tankSize.getHeight().toString());
            tvVolume.setText(tankSize.getVolume().toString());

            return view;
        }
    }
}
