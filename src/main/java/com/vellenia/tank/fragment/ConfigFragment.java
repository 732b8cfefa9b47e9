/*
 * Lets the user pick a vehicle brand and model from server records and, for the chosen record,
 * send its tank dimensions to a connected device. Each onResume fetches the records into
 * mRecordsBeanList. Picking a brand fills mModelList with that brand's records and enables the
 * model spinner, and picking a model stores the record in mTankInfo. The confirm button reads the
 * shape code and dimension fields of mTankInfo and passes them to the cuboid or cylinder write
 * method, which needs setTankDevice to have been called first. The other buttons only open a
 * separate activity for each tank shape.
 */
package com.vellenia.tank.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.olitank.ui.BaseFragment;
import com.vellenia.tank.R;
import com.vellenia.olitank.ui.activities.type.CuboidActivity;
import com.vellenia.olitank.ui.activities.type.CylinderActivity;
import com.vellenia.olitank.ui.activities.type.IrregularityActivity;
import com.vellenia.tank.adapter.BrandAdapter;
import com.vellenia.tank.adapter.ModelAdapter;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.network.RequestCenter;
import com.vellenia.olitank.network.PageModel;
import com.vellenia.tank.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigFragment extends BaseFragment implements View.OnClickListener {

    private Button btnCuboid;
    private Button btnCylinder;
    private Button btnIrregularity;
    private Button btnConfirm;

    //品牌
    private Spinner snBrand;
    //型号
    private Spinner snModel;
    //品牌适配器
    private BaseAdapter brandAdapter;
    //型号适配器
    private BaseAdapter modelAdapter;
    //汽车数据集合
    private List<PageModel.DataBean.RecordsBean> mRecordsBeanList;
    //汽车数据型号集合
    private ArrayList<PageModel.DataBean.RecordsBean> mModelList;

    //存储下：品牌名、品牌型号、油箱容积、深度、长度、宽度、直径
    private PageModel.DataBean.RecordsBean mTankInfo;
    //已连接的设备
    private TankDevice mTankDevice;

    /**
     * Built in initView with the fragment's context, so it exists only after onCreateView; the
     * write methods show it while a write is pending.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied.
        View inflate = inflater.inflate(R.layout.fragment_config, null);
        initView(inflate);
        return inflate;
    }

    /*******
     * 传值接口
     *******/
    public void setTankDevice(TankDevice tankDevice) {
        // Stores the device used by the write methods; until this is called they only show a
        // not-connected toast.
        mTankDevice = tankDevice;
    }

    private void initView(View inflate) {
        // requireContext is valid here because onCreateView runs only while the fragment is
        // attached.
        mProgressDialog = new ProgressDialog(requireContext());
        btnCuboid = inflate.findViewById(R.id.btn_cuboid);
        btnCylinder = inflate.findViewById(R.id.btn_cylinder);
        btnIrregularity = inflate.findViewById(R.id.btn_irregularity);
        btnConfirm = inflate.findViewById(R.id.btn_confirm);
        snBrand = inflate.findViewById(R.id.sn_brand);
        snModel = inflate.findViewById(R.id.sn_model);

        btnCuboid.setOnClickListener(this);
        btnCylinder.setOnClickListener(this);
        btnIrregularity.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists are created after onCreateView and handed to the adapters; every later update
        // changes these same instances, so the adapters see each change.
        mRecordsBeanList = new ArrayList<>();
        mModelList = new ArrayList<>();

        brandAdapter = new BrandAdapter(requireContext(), mRecordsBeanList);
        modelAdapter = new ModelAdapter(requireContext(), mModelList);

        snBrand.setAdapter(brandAdapter);
        snModel.setAdapter(modelAdapter);

        //不可用
        snModel.setEnabled(false);

        // Rebuilds mModelList from every record whose brand equals the selected record's brand,
        // including the selected record itself, so the model list is never left empty; e.g.
        // records [A-x, B-y, A-z] with position 2 selected give [A-x, A-z]. The adapter is
        // notified on each match, then the model spinner is reset to its first entry and enabled.
        snBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("来了。。", "1");

                mModelList.clear();
                for (PageModel.DataBean.RecordsBean recordsBean : mRecordsBeanList) {
                    if (recordsBean.getBrand().equals(mRecordsBeanList.get(position).getBrand())) {
                        mModelList.add(recordsBean);
                        modelAdapter.notifyDataSetChanged();
                    }
                }
                snModel.setSelection(0);
                snModel.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the chosen record for the confirm button; position indexes mModelList, which the
        // brand listener has just rebuilt.
        snModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("来了。。", mModelList.get(position).getBrand() + "---" + mModelList.get(position).getModel());
                //选中的型号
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
        // Refetching on every resume reloads the brand list each time the fragment comes back into
        // view.
        getCarByPage();
    }

    /**
     * Fetches records asynchronously with fixed paging arguments; the response handler replaces
     * the contents of mRecordsBeanList.
     */
    private void getCarByPage() {
        //获取网络数据
        RequestCenter.getInstance().getTankApi().getCarDataByPage(1, 9999).enqueue(new Callback<PageModel>() {
            @Override
            public void onResponse(Call<PageModel> call, Response<PageModel> response) {
                PageModel body = response.body();
                // A missing body or data leaves the current lists and spinners unchanged.
                if (body == null || body.getData() == null) {
                    return;
                }
                List<PageModel.DataBean.RecordsBean> records = body.getData().getRecords();
                // Clearing and refilling in place keeps the list instance the brand adapter holds;
                // the model list is only rebuilt when a brand is selected again.
                mRecordsBeanList.clear();
                mRecordsBeanList.addAll(records);
                brandAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PageModel> call, Throwable t) {
                // Failures are only logged, so the spinners keep whatever they showed before.
                Log.d("网络请求错误::", String.valueOf(t));
            }
        });
    }

    private void writeCylinderData(String height, String diameter, String volume) {
        // Without a connected device only a toast is shown and nothing is written.
        if (mTankDevice != null) {
            mProgressDialog.show();
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("loading");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2954);

        } else {
            ToastUtils.shortToast(requireContext(), "设备未连接");
        }
    }

    private void writeCuboidData(String height, String width, String volume) {
        // Same device check as writeCylinderData, with English toast text.
        if (mTankDevice != null) {
            mProgressDialog.show();
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("loading");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2954);

        } else {
            ToastUtils.shortToast(requireContext(), "device unconnected");
        }
    }

    private void writeIrregularityData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The shape buttons only open their activity; only confirm uses the selected record.
        switch (v.getId()) {
            case R.id.btn_cuboid:
                CuboidActivity.actionStart(requireContext());
                break;
            case R.id.btn_cylinder:
                CylinderActivity.actionStart(requireContext());
                break;
            case R.id.btn_irregularity:
                IrregularityActivity.actionStart(requireContext());
                break;
            case R.id.btn_confirm:
                // Both a missing selection and a record without a shape code stop here.
                if (mTankInfo == null || mTankInfo.getSpare1() == null) {
                    ToastUtils.shortToast(requireContext(), "please reselect");
                    return;
                }
                // Shape code "0" writes cuboid data from spare2 and spare3, "2" writes cylinder
                // data from spare2 and spare4, "1" only reports missing data, and any other code
                // does nothing.
                switch (mTankInfo.getSpare1()) {
                    case "0":
                        //长方体
                        if (mTankInfo.getSpare2() == null || mTankInfo.getSpare3() == null) {
                            ToastUtils.shortToast(requireContext(), "data lost");
                            return;
                        }
                        // spare2 goes in as the height and spare3 as the width; appending an empty
                        // string turns the volume into its string form.
                        writeCuboidData(mTankInfo.getSpare2(), mTankInfo.getSpare3(), mTankInfo.getVolume() + "");
                        break;
                    case "1"://不规则体

                        ToastUtils.shortToast(requireContext(), "data lost");
                        break;
                    case "2"://圆柱体
                        if (mTankInfo.getSpare2() == null || mTankInfo.getSpare4() == null) {
                            ToastUtils.shortToast(requireContext(), "data lost");
                            return;
                        }
                        // spare4 goes in as the diameter, alongside the same spare2 height used
                        // for cuboids.
                        writeCylinderData(mTankInfo.getSpare2(), mTankInfo.getSpare4() + "", mTankInfo.getVolume() + "");
                        break;
                }
                break;
        }
    }

    //写入长度
    private class LengthWriteTask implements Runnable {
        private final String length;

        LengthWriteTask(String length) {
            this.length = length;
        }

        @Override
        public void run() {
            // The string is parsed as a float and truncated toward zero, so "120.7" writes 120,
            // and a non-numeric string throws NumberFormatException; mTankDevice must be set, and
            // the returned value and completion are ignored.
            mTankDevice.writeOrReadLength_14((int) Float.parseFloat(length), new AnalyticDataInterface.ReturnDataInterface() {
                @Override
                public void returnValue(Object data) {
                }

                @Override
                public void receiveComplete() {
                }
            }, null);
        }
    }

    //写入宽度
    private class WidthWriteTask implements Runnable {
        private final String width;

        WidthWriteTask(String width) {
            this.width = width;
        }

        @Override
        public void run() {
            // Uses the same float-to-int conversion as LengthWriteTask, through the
            // width-or-diameter device method.
            mTankDevice.writeOrReadWidthOrDiameter_15((int) Float.parseFloat(width), new AnalyticDataInterface.ReturnDataInterface() {
                @Override
                public void returnValue(Object data) {
                }

                @Override
                public void receiveComplete() {
                }
            }, null);
        }
    }

    //写入直径
    private class DiameterWriteTask implements Runnable {
        private final String diameter;

        DiameterWriteTask(String diameter) {
            this.diameter = diameter;
        }

        @Override
        public void run() {
            // Calls the same device method as WidthWriteTask, so a diameter is sent exactly as a
            // width would be.
            mTankDevice.writeOrReadWidthOrDiameter_15((int) Float.parseFloat(diameter), new AnalyticDataInterface.ReturnDataInterface() {
                @Override
                public void returnValue(Object data) {
                }

                @Override
                public void receiveComplete() {
                }
            }, null);
        }
    }

    //总容积，写完后关闭进度框
    private class TotalVolumeWriteTask implements Runnable {
        private final String totalVolume;

        TotalVolumeWriteTask(String totalVolume) {
            this.totalVolume = totalVolume;
        }

        @Override
        public void run() {
            mTankDevice.writeOrReadTotalVolume_16((int) Float.parseFloat(totalVolume), new AnalyticDataInterface.ReturnDataInterface() {
                @Override
                public void returnValue(Object data) {
                }

                // Only this completion callback closes the progress dialog and reports success.
                @Override
                public void receiveComplete() {
                    mProgressDialog.dismiss();
                    ToastUtils.shortToast(requireContext(), "success");
                }
            }, null);
        }
    }

    //总容积，写完后关闭进度框
    private class TotalVolumeWriteTask2 implements Runnable {
        private final String totalVolume;

        TotalVolumeWriteTask2(String totalVolume) {
            this.totalVolume = totalVolume;
        }

        @Override
        public void run() {
            // Same write and completion handling as TotalVolumeWriteTask.
            mTankDevice.writeOrReadTotalVolume_16((int) Float.parseFloat(totalVolume), new AnalyticDataInterface.ReturnDataInterface() {
                @Override
                public void returnValue(Object data) {
                }

                @Override
                public void receiveComplete() {
                    mProgressDialog.dismiss();
                    ToastUtils.shortToast(requireContext(), "success");
                }
            }, null);
        }
    }

    //油箱类型配置 0
    private class TankConfigTask0 implements Runnable {
        @Override
        public void run() {
            // Writes the fixed configuration value 0; both callbacks are empty.
            mTankDevice.writeOrReadTankConfig_13(0, new AnalyticDataInterface.ReturnDataInterface() {
                @Override
                public void returnValue(Object data) {
                }

                @Override
                public void receiveComplete() {
                }
            }, null);
        }
    }

    //油箱类型配置 2
    private class TankConfigTask2 implements Runnable {
        @Override
        public void run() {
            // Same as TankConfigTask0, but writes the value 2.
            mTankDevice.writeOrReadTankConfig_13(2, new AnalyticDataInterface.ReturnDataInterface() {
                @Override
                public void returnValue(Object data) {
                }

                @Override
                public void receiveComplete() {
                }
            }, null);
        }
    }
}
