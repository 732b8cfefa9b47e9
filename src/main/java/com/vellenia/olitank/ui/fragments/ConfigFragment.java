/*
 * Lets the user pick a tank brand and model from a server list and writes that model's dimensions
 * to a connected BLE tank device. On every resume the full record list is fetched into
 * mRecordsBeanList; picking a brand copies the records of that brand into mModelList, and picking
 * a model stores it as mTankInfo. Confirm branches on the record's spare1 code: cuboid ("0") and
 * cylinder ("2") start a chain of device writes, each started from the previous write's
 * completion, that ends with the tank type write and closes the progress dialog.
 * TankState.UPDATE_FLAG is shared with other code; this fragment clears it on confirm and while
 * visible, and sets it when hidden or when a chain completes. The three shape buttons only open
 * their own activities.
 */
package com.vellenia.olitank.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellenia.olitank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.network.PageModel;
import com.vellenia.olitank.network.RequestCenter;
import com.vellenia.olitank.ui.BaseFragment;
import com.vellenia.tank.adapter.BrandAdapter;
import com.vellenia.tank.adapter.ModelAdapter;
import com.vellenia.tank.utils.ToastUtils;
import com.vellenia.olitank.ui.activities.type.CuboidActivity;
import com.vellenia.olitank.ui.activities.type.CylinderActivity;
import com.vellenia.olitank.ui.activities.type.IrregularityActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 配置界面
 */
public class ConfigFragment extends BaseFragment implements View.OnClickListener {

    private Button btnCuboid;
    private Button btnCylinder;
    private Button btnIrregularity;
    private Button btnConfirm;
    private Spinner snBrand;
    private Spinner snModel;
    private BaseAdapter brandAdapter;
    /**
     * Every record from the last fetch. The brand adapter is built on this same list instance, so
     * it must be refilled in place, never replaced.
     */
    private List<PageModel.DataBean.RecordsBean> mRecordsBeanList;
    /**
     * Records whose brand matches the selected one; modelAdapter shares this instance in the same
     * way.
     */
    private ArrayList<PageModel.DataBean.RecordsBean> mModelList;
    private BaseAdapter modelAdapter;
    //储罐信息
    private PageModel.DataBean.RecordsBean mTankInfo;
    /**
     * Null when no device is connected; both write paths check it before starting a chain.
     */
    private TankDevice mTankDevice;
    private ProgressDialog mProgressDialog;

    public ConfigFragment() {
        // 必须保留无参构造函数
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without the container as parent.
        View view = inflater.inflate(R.layout.fragment_config, null);
        initView(view);
        return view;
    }


    /**
     * Reads the tank config from the device straight away. Null, once the device is gone, only
     * clears it.
     */
    public void setTankDevice(TankDevice tankDevice){
        mTankDevice = tankDevice;
        if (tankDevice != null) {
            getTankType();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag follows hidden: it is false while this fragment is shown and true once it is
        // hidden.
        TankState.UPDATE_FLAG = hidden;
        Log.d("可见", "onHiddenChanged: "+hidden);
    }

    private void initView(View view) {

        // Created once per view and reused by both write paths.
        mProgressDialog = new ProgressDialog(requireContext());
        btnCuboid = view.findViewById(R.id.btn_cuboid);
        btnCylinder = view.findViewById(R.id.btn_cylinder);
        btnIrregularity = view.findViewById(R.id.btn_irregularity);
        btnConfirm = view.findViewById(R.id.btn_confirm);

        snBrand = view.findViewById(R.id.sn_brand);
        snModel = view.findViewById(R.id.sn_model);

        btnCuboid.setOnClickListener(this);
        btnCylinder.setOnClickListener(this);
        btnIrregularity.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists are created before the adapters, so both adapters hold these exact instances
        // for later in-place updates.
        mRecordsBeanList = new ArrayList<>();
        mModelList = new ArrayList<>();
        brandAdapter = new BrandAdapter(requireContext(), mRecordsBeanList);
        modelAdapter = new ModelAdapter(requireContext(), mModelList);
        snBrand.setAdapter(brandAdapter);
        snModel.setAdapter(modelAdapter);
        // Stays disabled until a brand selection fills the model list.
        snModel.setEnabled(false);



        snBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("来了。。", "1");
                // Example: with records A/x, B/y, A/z, selecting position 2 (brand A) leaves
                // mModelList as [A/x, A/z]. The selected record always matches itself, so the list
                // is never empty afterwards.
                mModelList.clear();
                for (PageModel.DataBean.RecordsBean recordsBean : mRecordsBeanList) {
                    if (recordsBean.getBrand().equals(
                            mRecordsBeanList.get(position).getBrand())) {
                        mModelList.add(recordsBean);
                        modelAdapter.notifyDataSetChanged();
                    }
                }
                // mTankInfo changes only when the model listener runs, not directly from this
                // call.
                snModel.setSelection(0);
                snModel.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        snModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("来了。。",mModelList.get(position).getBrand()+"---"+ mModelList.get(position).getModel());
                // Confirm reads this record. It keeps the previous model until the model listener
                // runs again.
                mTankInfo = mModelList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the fragment returns to the
        // foreground.
        getCarByPage();
    }


    //获取车的品牌和型号
    private void getCarByPage() {

        // Page 1 with a size of 9999 requests every record in one page. Retrofit on Android
        // delivers these callbacks on the main thread, so the adapters can be updated directly.
        RequestCenter.getInstance().getTankApi().getCarDataByPage(1,9999)
                .enqueue(new Callback<PageModel>() {
                    @Override
                    public void onResponse(@NonNull Call<PageModel> call, @NonNull Response<PageModel> response) {
                        PageModel pageModel = response.body();
                        // An error status has no body or data; the spinners keep what they show.
                        if (pageModel == null || pageModel.getData() == null) {
                            return;
                        }
                        List<PageModel.DataBean.RecordsBean> records = pageModel.getData().getRecords();
                        // The list is cleared and refilled in place so that brandAdapter keeps
                        // seeing it.
                        mRecordsBeanList.clear();
                        mRecordsBeanList.addAll(records);
                        brandAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(@NonNull Call<PageModel> call, @NonNull Throwable t) {
                        // Failures are only logged; the spinners keep their previous contents.
                        Log.d("网络请求错误::", String.valueOf(t));
                    }
                });
    }

    private void writeCylinderData(String height, String diameter, String volume) {

        // With no device, nothing is written, and UPDATE_FLAG, already cleared by onClick, stays
        // false.
        if (mTankDevice != null) {
            mProgressDialog.show();
            // The user can cancel the dialog, but the chain keeps running and still dismisses it
            // at the end.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("loading");
            writeLengthForCy(height, diameter, volume);

        } else {
            ToastUtils.shortToast(requireContext(), "设备未连接");
        }
    }

    // 将Length写入蓝牙，然后依次写入Diameter和Volume
    private void writeLengthForCy(String height, String diameter, String volume) {
        // Length, then diameter, then volume, then the tank type, each started from the previous
        // write's completion. The cast truncates: "12.7" becomes 12, and a non-numeric string
        // throws NumberFormatException.
        mTankDevice.writeOrReadLength_14((int) Float.parseFloat(height), null, () -> writeDiameterForCy(diameter, volume));
    }

    private void writeDiameterForCy(String diameter, String volume) {
        mTankDevice.writeOrReadWidthOrDiameter_15((int) Float.parseFloat(diameter), null, () -> writeTotalVolumeForCy(volume));
    }

    private void writeTotalVolumeForCy(String volume) {
        // The cylinder chain ends by writing type 2, the same code as the spare1 case that started
        // it.
        mTankDevice.writeOrReadTotalVolume_16((int) Float.parseFloat(volume), null, () -> writeTankType(2));
    }

    private void writeCuboidData(String height,String width, String volume) {

        if (mTankDevice != null) {
            mProgressDialog.show();
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("loading");
            writeLengthForCu(height, width, volume);
        } else {
            ToastUtils.shortToast(requireContext(), "device unconnected");
        }
    }

    private void writeLengthForCu(String length, String width, String volume) {
        // Same chain as the cylinder path, with the width written where the cylinder path writes
        // the diameter.
        mTankDevice.writeOrReadLength_14((int) Float.parseFloat(length), null, () -> writeWidthForCu(width, volume));
    }

    private void writeWidthForCu(String width, String volume) {
        mTankDevice.writeOrReadWidthOrDiameter_15((int) Float.parseFloat(width), null, () -> writeTotalVolumeForCu(volume));
    }

    private void writeTotalVolumeForCu(String volume) {
        // Type 0, the same code as spare1 "0" for cuboids.
        mTankDevice.writeOrReadTotalVolume_16((int) Float.parseFloat(volume), null, () -> writeTankType(0));
    }

    private void writeTankType(int tankType) {
        // The tank type is written last. Its callback is the only place that closes the dialog and
        // sets UPDATE_FLAG back to true.
        mTankDevice.writeOrReadTankConfig_13(tankType, null, () -> {
            mProgressDialog.dismiss();
            TankState.UPDATE_FLAG = true;
            ToastUtils.shortToast(requireContext(), "success");
        });
    }

    private void getTankType() {
        // Null value and an empty completion: nothing in this fragment uses the result.
        mTankDevice.writeOrReadTankConfig_13(null, null, () -> {

        });
    }

    private void writeIrregularityData() {
        // Irregular tanks send nothing to the device; the flag is restored and "data lost" is
        // shown even though spare2 and spare5 were present.
        TankState.UPDATE_FLAG = true;
        ToastUtils.shortToast(requireContext(), "data lost");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The shape buttons only open activities; confirm is the only path here that writes to the
        // device.
        int id = v.getId();
        if (id == R.id.btn_irregularity) {
            Intent irregularityIntent = new Intent(getActivity(), IrregularityActivity.class);
            startActivity(irregularityIntent);
        } else if (id == R.id.btn_cuboid) {
            Intent cuboidIntent = new Intent(getActivity(), CuboidActivity.class);
            startActivity(cuboidIntent);
        } else if (id == R.id.btn_cylinder) {

            Intent cylinderIntent = new Intent(getActivity(), CylinderActivity.class);
            startActivity(cylinderIntent);

        } else if (id == R.id.btn_confirm) {

            // Confirm needs a selected model that has a shape code in spare1.
            if(mTankInfo == null || mTankInfo.getSpare1()==null){
                ToastUtils.shortToast(requireContext(), "please reselect");
            } else {
                // Cleared before the switch, so it stays false on every path that neither
                // completes a chain nor calls writeIrregularityData: missing dimensions, no
                // device, or an unknown code.
                TankState.UPDATE_FLAG = false;
                String spare1 = mTankInfo.getSpare1();
                // A code other than "0", "1" or "2" matches no case, so nothing is written and no
                // message is shown.
                switch (spare1){
                    case "0":
                        if(mTankInfo.getSpare2()==null || mTankInfo.getSpare3() == null){
                            ToastUtils.shortToast(requireContext(), "data lost");
                        }else {
                            // Cuboid: spare2 is the length, spare3 the width, and the volume is
                            // passed as a string.
                            writeCuboidData(mTankInfo.getSpare2(), mTankInfo.getSpare3(), mTankInfo.getVolume()+"");
                        }
                        break;
                    case "1":
                        if(mTankInfo.getSpare2()==null || mTankInfo.getSpare5() == null){
                            ToastUtils.shortToast(requireContext(), "data lost");
                        }else {
                            writeIrregularityData();
                        }
                        break;
                    case "2":
                        if(mTankInfo.getSpare2()==null || mTankInfo.getSpare4() == null){
                            ToastUtils.shortToast(requireContext(), "data lost");
                        }else {
                            // Cylinder: spare2 is the height, spare4 the diameter.
                            writeCylinderData(mTankInfo.getSpare2(),mTankInfo.getSpare4()+"",mTankInfo.getVolume()+"");
                        }
                        break;
                }
            }
        }
    }
}
