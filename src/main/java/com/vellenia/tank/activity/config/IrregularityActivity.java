/*
 * Lets the user build a calibration table for an irregular tank of up to seven height/volume
 * slots, write each slot to the connected BLE tank device, and upload the finished table as a
 * cloud template with a brand and model. The static position field is the shared 1-based slot
 * counter. Adds write slot position and then increment it, deletes decrement it, and device state
 * updates advance it for rows the device already holds. TankState.UPDATE_FLAG is cleared in
 * onResume and set back in onStop and finish. The state listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.vellenia.tank.activity.config;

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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellenia.tank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.network.BaseResponse;
import com.vellenia.olitank.network.CarRequest;
import com.vellenia.olitank.network.RequestCenter;
import com.vellenia.olitank.model.IrregularityTank;
import com.vellenia.olitank.ble.TankDeviceManager;
import com.vellenia.tank.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IrregularityActivity extends AppCompatActivity implements TankDevice.OnTankStateUpdateListener {

    private EditText mEtBrand;
    private EditText mEtModel;
    private Button mBtnAddToTemplate;
    private EditText mEtHeight;
    private EditText mEtVolume;
    private Button mBtnAddPosition;
    private Button mBtnDeletePosition;
    private Button mBtnFinish;
    private ListView tankListView;
    /**
     * Wraps tankSizeList itself, so every change to the list needs notifyDataSetChanged before it
     * shows.
     */
    IrregularityTankSizeAdapter tankSizeAdapter;
    List<IrregularityTank> tankSizeList = new ArrayList<>();
    /**
     * Next slot to write, counting from 1; a value of 8 means all seven slots are filled. Because
     * it is static, its value outlives any one screen.
     */
    static int position = 1;
    /**
     * May be null, so the device calls in this class check for it first.
     */
    TankDevice mTankDevice;
    /**
     * While true, onTankStateUpdate may fill the list from device data. It is cleared by a focus
     * change on either input field or by the first handled config "01" update.
     */
    boolean  updateFlag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irregularity);
        // The listener is only added when a device is present; onDestroy removes it under the same
        // check.
        mTankDevice = TankDeviceManager.getInstance().getTankDevice();
        if (mTankDevice != null) {
            mTankDevice.addOnTankStateUpdateListener(this);
        }
        initView();
        setListener();
        // Reset so that each new screen starts at slot 1, even if an earlier instance left the
        // static counter higher.
        position  = 1;


    }


    @Override
    protected void onResume() {
        super.onResume();
        TankState.UPDATE_FLAG = false;
        if (mTankDevice != null) {
            getTankType();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        TankState.UPDATE_FLAG = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Restoring the flag here as well as in onStop sets it back whether the screen is only
        // hidden or is being closed.
        TankState.UPDATE_FLAG = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTankDevice != null)
            mTankDevice.removeOnTankStateUpdateListener(this);
    }

    /**
     * Get tank type
     */
    private void getTankType(){
        // Sends writeOrReadTankConfig_13 with a null value and a null return callback. Its
        // completion callback is empty, so nothing in this method reacts to the reply.
        mTankDevice.writeOrReadTankConfig_13(null, null,new TankDevice.OnReceiveCompletedCallback() {
            @Override
            public void onReOnReceiveCompleted() {
            }
        });
    }

    private void writeTankType(){
        // Writes config value 1 and shows a toast once the device reports completion; it is called
        // only when the seventh slot has just been added.
        mTankDevice.writeOrReadTankConfig_13(1, null,()->{
            ToastUtils.shortToast(this,"success");
        });
    }

    private void initView() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Irregular Tank");
        }

        mEtBrand = findViewById(R.id.et_irr_brand);
        mEtModel = findViewById(R.id.et_irr_model);
        mBtnAddToTemplate = findViewById(R.id.btn_add_to_template);

        mEtHeight = findViewById(R.id.et_irr_height);
        mEtVolume = findViewById(R.id.et_irr_volume);
        mBtnAddPosition = findViewById(R.id.btn_add_position);
        mBtnDeletePosition = findViewById(R.id.btn_delete_position);
        mBtnFinish = findViewById(R.id.btn_finish);

        tankListView = findViewById(R.id.lv_tank_size);
        // The adapter and this activity hold the same list instance.
        tankSizeAdapter = new IrregularityTankSizeAdapter(this,R.layout.irregularity_tank_item,tankSizeList);
        tankListView.setAdapter(tankSizeAdapter);

    }

    private void setListener() {

        // Any focus change, whether gained or lost, stops device data from appending rows while
        // the user edits.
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

        // 添加Tank数据
        mBtnAddPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTankDevice != null){
                    final String height = mEtHeight.getText().toString().trim();
                    final String volume = mEtVolume.getText().toString().trim();
                    // Position 8 or above means all seven slots are already filled.
                    if (position>7){
                        ToastUtils.shortToast(IrregularityActivity.this,"Max position is 7");
                        return;
                    }
                    // Height must parse as an integer, so the layout takes whole numbers only.
                    if (height.equals("") || Integer.parseInt(height)<=0){
                        ToastUtils.shortToast(IrregularityActivity.this,"Please enter the correct height");
                        return;
                    }
                    // Decimals are accepted for volume, but the value that is written and stored
                    // is truncated, e.g. "250.7" becomes 250.
                    if (volume.equals("") || Float.parseFloat(volume)<=0){
                        ToastUtils.shortToast(IrregularityActivity.this,"Please enter the correct volume");
                        return;
                    }

                    // Height is written first and volume only after its completion, so each slot
                    // gets both values in order; the button stays disabled until both are done.
                    mBtnAddPosition.setEnabled(false);
                    // Since height already passed Integer.parseInt above, (int) Float.parseFloat
                    // gives the same whole number here.
                    mTankDevice.writeOrReadHeightForItem(position, (int) Float.parseFloat(height), null,new TankDevice.OnReceiveCompletedCallback() {
                        @Override
                        public void onReOnReceiveCompleted() {


                            // Position is read again inside this callback, at the moment the
                            // volume write is issued.
                            mTankDevice.writeOrReadVolumeForItem(position, (int) Float.parseFloat(volume), null,() -> {



                                // Example: height "120" with volume "35.9" adds the row 120/35.
                                tankSizeList.add(new IrregularityTank(Integer.parseInt(height), (int) Float.parseFloat(volume)));
                                tankSizeAdapter.notifyDataSetChanged();

                                // 如果添加滿7個 就寫入類型
                                if (position == 7){
                                    writeTankType();
                                }
                                // Incremented only after both writes finish.
                                position++;
                                // The button is re-enabled only from this innermost completion, so
                                // it stays disabled until the device reports both writes done.
                                mBtnAddPosition.setEnabled(true);
                            });


                        }
                    });

                }else{
                    ToastUtils.shortToast(IrregularityActivity.this,"device unconnected");
                }

            }
        });

        // 刪除Tank数据
        mBtnDeletePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops the last row and steps the counter back, so the next add rewrites that
                // slot. No device write is sent.
                if (position>1 ) {
                    tankSizeList.remove(tankSizeList.size() - 1);
                    tankSizeAdapter.notifyDataSetChanged();
                    position--;

                } else {
                    ToastUtils.shortToast(IrregularityActivity.this, "no data");
                }

            }
        });

        // Finish按钮
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After seven successful adds position is 8.
                if (position<=7){
                    ToastUtils.shortToast(IrregularityActivity.this,"Fewer than 7 position");
                    return;
                }

                // Shows a toast only; nothing is written or uploaded here.
                ToastUtils.shortToast(IrregularityActivity.this,"success");

            }
        });

        // 添加面板信息到模板
        mBtnAddToTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String brand = mEtBrand.getText().toString().trim();
                String model = mEtModel.getText().toString().trim();

                // Requires exactly seven rows and a non-empty brand and model.
                if (tankSizeList.size() == 7 && !brand.equals("") && !model.equals("")){
                    StringBuilder stringBuilder = new StringBuilder();

                    // Builds the JSON array by hand, e.g. rows 120/35 and 240/80 give
                    // [{"volume":35,"height":120},{"volume":80,"height":240}].
                    stringBuilder.append("[");
                    // Count ends one above the number of rows, e.g. 8 for seven rows, and is used
                    // only in the toast below.
                    int count = 1;
                    for (IrregularityTank tank : tankSizeList){

                        stringBuilder.append("{\"volume\":");
                        stringBuilder.append(tank.getVolume());
                        stringBuilder.append(",");
                        stringBuilder.append("\"height\":");
                        stringBuilder.append(tank.getHeight());
                        stringBuilder.append("},");
                        count++;
                    }

                    // The last comma is the one after the final object, so removing it leaves a
                    // well-formed array.
                    stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
                    stringBuilder.append("]");
                    ToastUtils.shortToast(IrregularityActivity.this,""+count);
                    CarRequest carRequest = new CarRequest();
                    // Spare1 gets the literal "1" and Spare5 gets the JSON table built above.
                    carRequest.setSpare1("1");
                    carRequest.setSpare5(stringBuilder.toString());
                    carRequest.setModel(model);
                    carRequest.setBrand(brand);

                    addToTemplate(carRequest);
                }else{
                    ToastUtils.shortToast(IrregularityActivity.this,"Fewer than 7 position or missing field");
                }
            }
        });
    }

    private void addToTemplate(CarRequest carRequest){

        Call<BaseResponse> fullTypeCall = RequestCenter.getInstance().getTankApi().addToTemplate(carRequest);
        // Retrofit runs the call in the background and delivers these callbacks on the Android
        // main thread, so toasts and finish can be called from them directly.
        fullTypeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only the cloud's status "200" is shown as success and closes the screen.
                if (response.body() != null && "200".equals(response.body().getStatus())) {
                    ToastUtils.shortToast(IrregularityActivity.this,"success");
                    finish();
                } else {
                    ToastUtils.shortToast(IrregularityActivity.this,"fail");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure says so; the screen stays open so the user can retry.
                Log.d("网络Error",String.valueOf(t));
                ToastUtils.shortToast(IrregularityActivity.this,"fail");
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Handles the up arrow that initView enables in the action bar.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts this screen from any Context, with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, IrregularityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onTankStateUpdate(TankState tankState) {

        // 用设备返回的height与volume数组填充列表（仅一次）
        if (tankListView != null && tankSizeList != null && updateFlag) {

            if (tankState.getTankConfig().equals("01")) {
                for (int i = 0; i < tankState.irrHeights.length; i++) {
                    // The (int) casts drop any fraction in the device values.
                    int height = (int) tankState.irrHeights[i];
                    int volume = (int) tankState.irrVolume[i];
                    // Takes only the first seven entries, skips zero heights, and stops once the
                    // list holds seven rows. Each row it adds moves position forward, so manual
                    // adds continue after it, e.g. heights [100,0,200] add two rows and move
                    // position from 1 to 3.
                    if (i < 7 && height != 0 && tankSizeList.size()<7){
                        position++;
                        tankSizeList.add(new IrregularityTank(height, volume));
                        tankSizeAdapter.notifyDataSetChanged();
                    }
                }
                updateFlag = false;
            }
        }
    }


    /**
     * Inflates a new row view for each item, ignoring convertView, and shows that item's height
     * and volume as text.
     */
    static class IrregularityTankSizeAdapter extends ArrayAdapter<IrregularityTank> {
        private int resourceId;
        public IrregularityTankSizeAdapter(Context context, int resource, List<IrregularityTank> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IrregularityTank tank = getItem(position);
            View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            TextView tvHeight = view.findViewById(R.id.tv_tank_height);
            TextView tvVolume = view.findViewById(R.id.tv_tank_volume);

            // toString is called on the returned height and volume, so a null value in either
            // would throw here.
            tvHeight.setText(tank.getHeight().toString());
            tvVolume.setText(tank.getVolume().toString());

            return view;
        }
    }
}
