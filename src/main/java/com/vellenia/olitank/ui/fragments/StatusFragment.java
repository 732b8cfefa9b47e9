/*
 * Shows the live readings of one tank device. Once a device is passed to setTankDevice, the
 * fragment registers itself as that device's listener, and each TankState update rewrites the
 * labels looked up in initView. Raw fields are scaled for display. The fill volume and percentage
 * are computed from the state's shape code: a box, a seven-band height table, or a horizontal
 * cylinder. onCreateView must have run before an update arrives, because onTankStateUpdate writes
 * to the label fields directly. onDestroy unregisters the listener.
 */
package com.vellenia.olitank.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellenia.olitank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankState;
import com.vellenia.olitank.ui.BaseFragment;

/**
 * @Description: 液态数据
 */
public class StatusFragment extends BaseFragment implements TankDevice.OnTankStateUpdateListener {
    /**
     * Kept so that onDestroy can remove the listener from the same device it was added to.
     */
    private TankDevice mTankDevice;
    private TextView mTvFirmwareVersion,
            mTvTemperature,
            mTvRealtimeHeight,
            mTvSmoothHeight,
            mTvSignalStrength,
            mTvValidSignalNo,
            mTvTiltAngle,
            mTvSoftwareCode,
            mTvHardwareCode,
            mTvComparativeVolume,
            mTvProtocolType,
            mTvBaudRate,
            mTvRealtimeVolLitre,
            mTvRealtimeVolPercentage,
            mTvNetAddress;

    private boolean readFlag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_status, null);
        // initView runs here so the label fields are set before any state update writes to them.
        initView(contentView);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registers this fragment so onTankStateUpdate receives the device's readings.
     */
    public void setTankDevice(TankDevice mTankDevice) {
        this.mTankDevice = mTankDevice;
        this.mTankDevice.addOnTankStateUpdateListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a fragment that is destroyed without ever being given a device.
        if (mTankDevice != null) {
            this.mTankDevice.removeOnTankStateUpdateListener(this);
        }
    }

    private void initView(View contentView) {
        //固件版本
        mTvFirmwareVersion = contentView.findViewById(R.id.tv_firmware_version);
        //温度
        mTvTemperature = contentView.findViewById(R.id.tv_temp);
        //实时高度
        mTvRealtimeHeight = contentView.findViewById(R.id.tv_realtime_h);
        //平滑高度
        mTvSmoothHeight = contentView.findViewById(R.id.tv_smooth_h);
        //信号强度
        mTvSignalStrength = contentView.findViewById(R.id.tv_signal_strength);
        //有效信号数
        mTvValidSignalNo = contentView.findViewById(R.id.tv_valid_signal_no);
        //倾角
        mTvTiltAngle = contentView.findViewById(R.id.tv_tilt_angle);
        //软件代码
        mTvSoftwareCode = contentView.findViewById(R.id.tv_software_code);
        //硬件代码
        mTvHardwareCode = contentView.findViewById(R.id.tv_hardware_code);
        //容积
        mTvComparativeVolume = contentView.findViewById(R.id.tv_comparative_volume);
        //通讯协议类型
        mTvProtocolType = contentView.findViewById(R.id.tv_protocol_type);
        //波特率
        mTvBaudRate = contentView.findViewById(R.id.tv_baud_rate);
        //当前体积（L）
        mTvRealtimeVolLitre = contentView.findViewById(R.id.tv_realtime_volume_l);
        //实时体积（百分比）
        mTvRealtimeVolPercentage = contentView.findViewById(R.id.tv_Realtime_volume_p);
        //网络地址
        mTvNetAddress = contentView.findViewById(R.id.tv_net_address);
    }


    /**
     * Heights arrive in tenths of a millimetre, as the labels show: a raw value of 1234 is shown
     * as 123.4mm.
     */
    @Override
    public void onTankStateUpdate(TankState state) {
        // 固件版本
        mTvFirmwareVersion.setText(state.getFirmwareVersion().toString());

        // 温度
        float temp = (state.getTemperature() - 400F) / 10;
        // The raw temperature is in tenths of a degree, offset by 400. Raw 650 gives (650 - 400) /
        // 10 = 25.0, shown as 25.0℃. A result below zero, such as -5.0 from raw 350, leaves the
        // label showing its previous text.
        if (temp >= 0) {
            mTvTemperature.setText(temp + "℃");
        }

        // 实时高度
        mTvRealtimeHeight.setText(state.getRealtimeHeight() / 10F + "mm");

        // 平滑高度
        mTvSmoothHeight.setText(state.getSmoothHeight() / 10F + "mm");

        // 信号强度
        mTvSignalStrength.setText(state.getSignalStrength().toString());

        // 有效信号数
        mTvValidSignalNo.setText(state.getValidSignalNum().toString());

        // 倾斜角度
        mTvTiltAngle.setText(state.getTiltAngle().toString());

        // 软件代码
        mTvSoftwareCode.setText(state.getSoftCode());

        // 硬件代码
        mTvHardwareCode.setText(state.getHardCode());

        // 对比体积
        mTvComparativeVolume.setText("???");

        //体积,体积百分比
        float realVolume = 0f;
        // Both results stay 0 when the shape code is unknown or a check below breaks out early, so
        // the labels then read 0.0 and 0.0%.
        float realPercentage = 0f;
        double radius;
        Log.d("StatusFragment获取油箱类型", state.getTankConfig());
        String tankConfig = state.getTankConfig();
        // "00" selects the box formula, "01" the band table and "02" the horizontal cylinder. Any
        // other code keeps both results at zero.
        switch (tankConfig) {
            //长方体类型
            case "00":
                // A zero dimension, height or total volume leaves both results at 0. The
                // total-volume check also keeps the percentage from dividing by zero.
                if (state.getLength() == 0 ||
                        state.getWidthOrDiameter() == 0 ||
                        state.getRealtimeHeight() == 0 ||
                        state.getTotalVolume() == 0) {
                    break;
                }
                //单位转化为m
                realVolume = (state.getLength() / 100F) * (state.getWidthOrDiameter() / 100F) * (state.getRealtimeHeight() / 1000F);
                // The volume above multiplies length/100, width/100 and height/1000. Length 200,
                // width 100 and height 5000 give 2 × 1 × 5 = 10, and a total volume of 40 then
                // gives a percentage of 25.
                realPercentage = (realVolume / state.getTotalVolume()) * 100;
                break;
            case "01":
                // Index 7 becomes a very large upper bound, so a height above irrHeights[6] still
                // falls into the last band. This writes into the state's own array, which
                // therefore needs at least eight entries.
                state.irrHeights[7] = 9999999;
                float realHeight = state.getRealtimeHeight() / 10F;
                // The table is used only when the seventh height is set and the seventh volume is
                // not negative; otherwise both results stay 0.
                if (state.irrHeights[6] == 0 || !(state.irrVolume[6] >= 0)) {
                    break;
                }

                //求得最小高度
                float minHeight = 0;
                float minHeightVol = 0;
                //求得最大高度
                float maxHeight = 0;
                float maxHeightVol = 0;

                // The loop finds the band where irrHeights[i] <= height < irrHeights[i+1]. Volumes
                // are per-band increments, so the band starts at the sum of irrVolume[0..i] and
                // ends after adding irrVolume[i+1]. For example, heights 0, 100, 200 and volumes
                // 0, 50, 60 with a height of 150 match i = 1, giving a start of 50 and an end of
                // 110.
                for (int i = 0; i < 7; i++) {
                    if (realHeight >= state.irrHeights[i]
                            && realHeight < state.irrHeights[i + 1]) {
                        Log.d("高度：", state.irrHeights[i] + "---" + realHeight + "----" + state.irrHeights[i + 1]);
                        minHeight = state.irrHeights[i];
                        maxHeight = state.irrHeights[i + 1];

                        //求得最小体积（累加到已有的值上）
                        for (int j = 0; j <= i; j++) {
                            minHeightVol += state.irrVolume[j];
                        }
                        //求得最大体积
                        maxHeightVol = minHeightVol + state.irrVolume[i + 1];
                        Log.d("容积1：", minHeightVol + "---" + maxHeightVol);
                    }
                }

                //区间内按高度线性插值的体积
                float addVol = ((maxHeightVol - minHeightVol) /
                        ((maxHeight == 9999999 ? minHeight + 2 : maxHeight) - minHeight))
                        * (realHeight - minHeight);
                //准确的体积
                realVolume = addVol + minHeightVol;
                // realVolume is the band's start volume plus the band's increment spread linearly
                // over its height. In the example, 60 / 100 × (150 - 100) = 30, so the result is
                // 80. In the top band the large bound is replaced by a band height of 2.
                Log.d("容积2：", minHeightVol + "---" + maxHeightVol + "---" + addVol);

                float totalVol = 0;
                // Capacity is the sum of the seven increments. With the example and all later
                // increments 0, the capacity is 110 and the percentage is about 72.7.
                for (int i = 0; i < 7; i++) {
                    totalVol += state.irrVolume[i];
                }
                //计算百分比
                realPercentage = (realVolume / totalVol) * 100;
                break;
            case "02":
                if (state.getLength() == 0 ||
                        state.getWidthOrDiameter() == 0 ||
                        state.getRealtimeHeight() == 0 ||
                        state.getTotalVolume() == 0) {
                    break;
                }
                // The diameter is halved to a radius, and the level uses the same
                // tenths-to-millimetre scale as the height label.
                radius = state.getWidthOrDiameter() / 2F;
                realVolume = (float) calculateCylVol(radius, state.getLength(), state.getRealtimeHeight() / 10F);
                realPercentage = (realVolume / state.getTotalVolume()) * 100;
                break;
            default:
                break;
        }
        // 实时体积
        if (Float.toString(realVolume).length() > 5 && realVolume != 0) {
            // Text longer than five characters is cut, not rounded: 123.456 shows as 123.4 and
            // 12345.6 as 12345. Shorter text such as 0.0 passes through unchanged.
            mTvRealtimeVolLitre.setText(Float.toString(realVolume).substring(0, 5));
        } else {
            mTvRealtimeVolLitre.setText(Float.toString(realVolume));
        }

        // 实时体积百分比

        if (realPercentage > 100) {
            // The cap is applied after the calculation, so an over-full reading shows 100.0%.
            realPercentage = 100;
        }
        if (Float.toString(realPercentage).length() > 5 && realPercentage != 0) {
            mTvRealtimeVolPercentage.setText(Float.toString(realPercentage).substring(0, 5) + "%");
        } else {
            mTvRealtimeVolPercentage.setText(Float.toString(realPercentage) + "%");
        }

        // 通信协议类型
        mTvProtocolType.setText(state.getProtocolType().toString());

        // 波特率
        mTvBaudRate.setText(state.getBaudRate().toString());

        // 网络地址
        mTvNetAddress.setText(state.getNetAddress());
    }

    /**
     * 计算卧式圆柱体的体积
     *
     * @param radius 横截面半径
     * @param height 容器长度
     * @param level  液高的高度
     * @return 体积
     */
    private static double calculateCylVol(double radius, double height, double level) {
        // a level above the top, as a full tank's reading may be, counts as full
        level = Math.min(level, 2 * radius);
        // middle is the distance from the axis to the liquid surface, and angle is half the angle
        // that the surface chord makes at the axis.
        double middle = Math.abs(radius - level);
        double R = radius * radius;
        double angle = Math.acos(middle / radius);
        //体积
        double volume = 0;
        // Below the axis, the wetted cross-section is a circular segment: the sector R·angle minus
        // the triangle radius·sin(angle)·middle. For radius 100 and level 50, middle is 50 and
        // angle is π/3, so the area is about 10472 - 4330 = 6142.
        if (radius > level) {
            double left = R * angle;
            double right = radius * (Math.sin(angle)) * middle;
            double area = left - right;
            volume = area * height;
        } else if (radius < level) {
            // Above the axis, the wetted area is the whole circle minus the empty segment, which
            // is R·(π - angle) plus the same triangle. At a full level, middle equals radius,
            // angle is 0, and the area is π·R.
            double left = R * (Math.PI - angle);
            double right = radius * (Math.sin(angle)) * middle;
            double area = left + right;
            volume = area * height;
        } else {
            // At exactly half full, the area is half the circle.
            volume = Math.PI * radius * radius / 2 * height;
        }
        // Dividing by one million turns cubic millimetres into litres when radius, length and
        // level are all in millimetres. The example above with a length of 1000 yields about 6.14.
        return volume / (1000 * 1000);
    }
}
