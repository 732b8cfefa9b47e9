/*
 * Shows a live status page for a tank level sensor reached through TankDevice. Once a device is
 * attached, the fragment registers as a state listener, and each TankState it receives is written
 * into a set of TextViews. Most values are shown as read or scaled to millimetres and degrees. The
 * current fill is computed here from the tank shape code (a box, a lying cylinder or a seven-row
 * height-to-volume table) and shown in litres and as a percentage. The nested Request runnables
 * each ask the device for one height or volume table entry through mTankDevice, pairing it with a
 * callback that is built anew on every run.
 */
package com.vellenia.tank.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.olitank.ui.BaseFragment;
import com.vellenia.tank.R;
import com.vellenia.olitank.ble.TankDevice;
import com.vellenia.olitank.ble.TankState;

/**
 * Receives TankDevice state pushes. Registration happens in setTankDevice and again in onResume,
 * and removal happens only in onDestroy, so the listener stays attached while the fragment is
 * paused or stopped.
 */
public class StatusFragment extends BaseFragment implements TankDevice.OnTankStateUpdateListener
{

    /**
     * All fifteen label fields stay null until initView runs from onCreateView, and
     * onTankStateUpdate writes to each of them without a check.
     */
    private TextView mTvTemperature;
    private TextView mTvRealtimeHeight;
    private TextView mTvSmoothHeight;
    private TextView mTvSignalStrength;
    private TextView mTvValidSignalNo;
    private TextView mTvFirmwareVersion;
    private TextView mTvTiltAngle;
    private TextView mTvSoftwareCode;
    private TextView mTvHardwareCode;
    private TextView mTvComparativeVolume;
    private TextView mTvProtocolType;
    private TextView mTvBaudRate;
    private TextView mTvNetAddress;
    private TextView mTvRealtimeVolLitre;
    private TextView mTvRealtimeVolPercentage;

    /**
     * Package-private, which lets the static nested request classes read it through their fragment
     * field; it is null until setTankDevice is called.
     */
    TankDevice mTankDevice;

    private boolean readFlag = true;

    public StatusFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_status, null);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registers at once, even before the view exists, so a TankState delivered before onCreateView
     * would reach onTankStateUpdate while the label fields are still null. A null argument throws
     * NullPointerException at the add call.
     */
    public void setTankDevice(TankDevice tankDevice)
    {
        mTankDevice = tankDevice;
        mTankDevice.addOnTankStateUpdateListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The null check covers a resume before any device was attached; whether a second add
        // after setTankDevice registers twice is up to TankDevice's listener list.
        if (mTankDevice!=null)
            mTankDevice.addOnTankStateUpdateListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mTankDevice != null)
            mTankDevice.removeOnTankStateUpdateListener(this);
    }

    /**
     * Each id has to exist in fragment_status, because findViewById returns null for a missing id
     * and the first setText on that field would then throw.
     */
    private void initView(View view)
    {
        mTvFirmwareVersion = view.findViewById(R.id.tv_firmware_version);
        mTvTemperature = view.findViewById(R.id.tv_temp);
        mTvRealtimeHeight = view.findViewById(R.id.tv_realtime_h);
        mTvSmoothHeight = view.findViewById(R.id.tv_smooth_h);
        mTvSignalStrength = view.findViewById(R.id.tv_signal_strength);
        mTvValidSignalNo = view.findViewById(R.id.tv_valid_signal_no);
        mTvTiltAngle = view.findViewById(R.id.tv_tilt_angle);
        mTvSoftwareCode = view.findViewById(R.id.tv_software_code);
        mTvHardwareCode = view.findViewById(R.id.tv_hardware_code);
        mTvComparativeVolume = view.findViewById(R.id.tv_comparative_volume);
        mTvProtocolType = view.findViewById(R.id.tv_protocol_type);
        mTvBaudRate = view.findViewById(R.id.tv_baud_rate);
        mTvRealtimeVolLitre = view.findViewById(R.id.tv_realtime_volume_l);
        mTvRealtimeVolPercentage = view.findViewById(R.id.tv_Realtime_volume_p);
        mTvNetAddress = view.findViewById(R.id.tv_net_address);
    }

    /**
     * Calls setText, so TankDevice has to deliver this on the main thread. Every label is
     * rewritten from the full state on each call, except the temperature, which keeps its previous
     * text when the new value is not above zero.
     */
    @Override
    public void onTankStateUpdate(TankState tankState)
    {
        mTvFirmwareVersion.setText(tankState.getFirmwareVersion().toString());
        // The raw value is offset by 400 and counted in tenths of a degree, so raw 653 gives (653
        // - 400) / 10 = 25.3. The cast comes before the division so the tenth survives; raw 400 or
        // below yields 0 or less and leaves the label as it was.
        float f = (float) (tankState.getTemperature() - 400) / 10;
        if (f > 0)
            mTvTemperature.setText(f + "℃");
        // Heights arrive in tenths of a millimetre, so 12345 is shown as 1234.5mm; the volume code
        // below starts from that same unit.
        mTvRealtimeHeight.setText(tankState.getRealtimeHeight().floatValue() / 10.0F + "mm");
        mTvSmoothHeight.setText(tankState.getSmoothHeight().floatValue() / 10.0F + "mm");
        mTvSignalStrength.setText(tankState.getSignalStrength().toString());
        mTvValidSignalNo.setText(tankState.getValidSignalNum().toString());
        mTvTiltAngle.setText(tankState.getTiltAngle().toString());
        mTvSoftwareCode.setText(tankState.getSoftCode());
        mTvHardwareCode.setText(tankState.getHardCode());
        mTvComparativeVolume.setText("???");

        float vol = 0;// 当前容积 L
        float percent = 0;// 容积百分比
        Log.d("StatusFragment获取油箱类型", tankState.getTankConfig() );
        // A switch on a String compares with equals, and a null config throws NullPointerException
        // here. Any code other than "00", "01" or "02" falls to default with vol and percent left
        // at 0.
        switch (tankState.getTankConfig())
        {
            // 00 长方体
            case "00":
                // A zero dimension, a zero height or a zero total volume gives 0, which also keeps
                // the percentage division from running with a zero divisor.
                if (tankState.getLength() == 0 || tankState.getWidthOrDiameter() == 0 || tankState.getRealtimeHeight() == 0 || tankState.getTotalVolume() == 0)
                {
                    vol = 0;
                    percent = 0;
                } else
                {
                    // Length and width are divided by 100 and the height, in tenths of a
                    // millimetre, by 1000. When length and width are in millimetres, all three are
                    // then in decimetres and the product is litres. Example: length 1000, width
                    // 500 and height 3000 give 10 × 5 × 3 = 150 L, which is 75% of a total of 200.
                    vol = ((float) tankState.getLength() / 100) * ((float) tankState.getWidthOrDiameter() / 100) * (tankState.getRealtimeHeight() / 1000.0F);
                    percent = vol / tankState.getTotalVolume() * 100;
                }
                break;

            // 01 不规则形状
            case "01":
                // Writes a sentinel upper bound into the state's own array so that row 6 has a top
                // that any real height stays below and the search can match it. The write remains
                // in tankState after this call.
                tankState.irrHeights[7] = 9999999;
                // Converted to millimetres here, so the table heights are compared in millimetres.
                float height = tankState.getRealtimeHeight() / 10.0F;
                // An unset sixth height or a negative sixth volume is treated as a table that is
                // not loaded, and the result is 0.
                if (tankState.irrHeights[6] == 0 || tankState.irrVolume[6] < 0)
                {
                    vol = 0;
                    percent = 0;
                } else {
                    float height1 = 0.0f;
                    float height2 = 0.0f;
                    float volume1 = 0.0f;
                    float volume2 = 0.0f;
                    // Finds the row i with irrHeights[i] <= height < irrHeights[i+1]. volume1 is
                    // the cumulative volume at the lower bound, the sum of irrVolume[0..i], and
                    // volume2 adds the next entry, so each irrVolume entry is the volume of one
                    // band. Example: heights 0, 100, 200 and volumes 0, 50, 50 with a height of
                    // 150 give i = 1, volume1 = 50 and volume2 = 100.
                    for (int i=0;i < 7;i++)
                    {
                        if (height >= tankState.irrHeights[i] && height < tankState.irrHeights[i+1])
                        {
                            Log.d("高度：", tankState.irrHeights[i] + "---" + height + "----" + tankState.irrHeights[i+1]);
                            height1 = tankState.irrHeights[i];
                            height2 = tankState.irrHeights[i+1];
                            for (int j = 0;j <= i;j++)
                            {
                                volume1 += tankState.irrVolume[j];
                            }
                            volume2 = volume1 + tankState.irrVolume[i+1];
                            Log.d("容积1：", volume1 + "---" + volume2);
                        }
                    }
                    // 最高一段没有上限，按 2mm 高度插值
                    if (height2 == 9999999)
                    {
                        height2 = height1 + 2;
                    }
                    // Linear interpolation inside the band. Continuing the example, (100 - 50) /
                    // (200 - 100) × (150 - 100) = 25, so vol = 50 + 25 = 75.
                    float v = (volume2 - volume1) / (height2 - height1) * (height - height1);
                    vol  = volume1 + v;
                    Log.d("容积2：", volume1 + "---" + volume2 + "---" + v);

                    //总体积
                    float total_volume = 0;
                    // The percentage base is the sum of the first seven volume entries, not
                    // getTotalVolume; the cap further down keeps the shown figure at 100 when vol
                    // goes past it.
                    for (int i=0;i < 7;i++)
                    {
                        total_volume += tankState.irrVolume[i];
                    }
                    percent = vol / total_volume * 100;
                }



                break;

            // 02 圆柱体
            case "02":
                if (tankState.getLength() == 0 || tankState.getWidthOrDiameter() == 0 || tankState.getRealtimeHeight() == 0 || tankState.getTotalVolume() == 0)
                {
                    vol = 0;
                    percent = 0;
                } else
                {
                    // The diameter is halved to a radius and the height goes from tenths of a
                    // millimetre to millimetres, which matches the millimetre inputs that make
                    // calculateCylVol return litres.
                    vol = (float) calculateCylVol((double) tankState.getWidthOrDiameter() / 2, tankState.getLength(), tankState.getRealtimeHeight() / 10.0F);
                    percent = vol / tankState.getTotalVolume() * 100;
                }
                break;
            default:
                break;
        }
        // The text is cut to its first five characters, not rounded: 307.12344 shows as "307.1"
        // and 12.345678 as "12.34". Shorter strings such as "0.0" pass through whole.
        if(Float.toString(vol).length() > 5 && vol != 0)
        {
            mTvRealtimeVolLitre.setText(Float.toString(vol).substring(0, 5));
        } else {
            mTvRealtimeVolLitre.setText(Float.toString(vol));
        }
        // The cap comes before formatting, so a reading above the table or tank total shows as
        // 100.0%.
        if (percent > 100 )
            percent = 100;
        if (Float.toString(percent).length() > 5 && percent != 0)
        {
            mTvRealtimeVolPercentage.setText(Float.toString(percent).substring(0, 5) + "%");
        } else {
            mTvRealtimeVolPercentage.setText(Float.toString(percent) + "%");
        }

        mTvProtocolType.setText(tankState.getProtocolType().toString());
        mTvBaudRate.setText(tankState.getBaudRate().toString());
        mTvNetAddress.setText(tankState.getNetAddress());
    }

    // 卧式圆柱体液体体积：半径 r、长度 L、液面高度 h
    private static double calculateCylVol(double r, double L, double h)
    {
        // a level above the top, as a full tank's reading may be, counts as full
        h = Math.min(h, 2 * r);
        // dist is the distance from the axis to the liquid surface; for h between 0 and 2r it is
        // at most r, which keeps the acos argument in [0, 1].
        double dist = Math.abs(r - h);
        // Theta is half the angle of the segment.
        double theta = Math.acos(dist / r);
        // Below the axis the liquid fills a circular segment of area r²θ − r·sinθ·dist; area times
        // length in cubic millimetres divided by 10^6 gives litres. Example: r 500, h 250, L 2000
        // give θ = acos(0.5) ≈ 1.047, an area of about 261799 − 108253 = 153546 mm² and about
        // 307.1 L.
        if (r > h) {
            return (r * r * theta - r * Math.sin(theta) * dist) * L / 1000000;
        } else if (r < h) {
            // Above the axis the empty part is the segment, so the filled area is πr² minus (r²θ −
            // r·sinθ·dist), which rearranges to this expression.
            return (r * r * (Math.PI - theta) + r * Math.sin(theta) * dist) * L / 1000000;
        } else {
            // At exactly half height θ is π/2 and both formulas above give half the circle; this
            // branch states that value directly.
            return Math.PI * r * r / 2 * L / 1000000;
        }
    }

    /**
     * Requests height item 1 from the device. mTankDevice must be set first.
     */
    static class HeightItem1Request implements Runnable
    {
        /**
         * Held strongly, so a queued request keeps the fragment and its views reachable until it
         * has run.
         */
        final StatusFragment fragment;

        HeightItem1Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Each run builds a fresh callback bound to this request; the item number is the only
            // argument that differs across the seven height requests.
            this.fragment.mTankDevice.writeOrReadHeightForItem(1, null, new HeightItem1Callback(this), null);
        }

    }

    static class HeightItem1Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        /**
         * Points back to the issuing request, so while TankDevice holds this callback, the request
         * and, through it, the fragment stay reachable.
         */
        final HeightItem1Request task;

        HeightItem1Callback(final HeightItem1Request task) {
            this.task = task;
        }

        /**
         * Both callback methods have empty bodies, so the device's reply for this item changes
         * nothing on this page.
         */
        public void returnValue(final Object o) {
        }

        public void receiveComplete() {
        }

    }

    /**
     * Requests height item 2 from the device. mTankDevice must be set first.
     */
    static class HeightItem2Request implements Runnable
    {

        final StatusFragment fragment;

        HeightItem2Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Same call as item 1 with item number 2.
            this.fragment.mTankDevice.writeOrReadHeightForItem(2, null, new HeightItem2Callback(this), null);
        }

    }

    static class HeightItem2Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final HeightItem2Request task;

        HeightItem2Callback(final HeightItem2Request task) {
            this.task = task;
        }

        @Override
        public void returnValue(final Object o) {
        }

        @Override
        public void receiveComplete() {
        }
    }

    /**
     * Requests height item 3 from the device. mTankDevice must be set first.
     */
    static class HeightItem3Request implements Runnable
    {

        final StatusFragment fragment;

        HeightItem3Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Same call with item number 3.
            this.fragment.mTankDevice.writeOrReadHeightForItem(3, null, new HeightItem3Callback(this), null);
        }

    }

    static class HeightItem3Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final HeightItem3Request task;

        HeightItem3Callback(final HeightItem3Request task) {
            this.task = task;
        }

        @Override
        public void returnValue(final Object o) {
        }

        @Override
        public void receiveComplete() {
        }
    }

    /**
     * Requests height item 4 from the device. mTankDevice must be set first.
     */
    static class HeightItem4Request implements Runnable
    {

        final StatusFragment fragment;

        HeightItem4Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Same call with item number 4.
            this.fragment.mTankDevice.writeOrReadHeightForItem(4, null, new HeightItem4Callback(this), null);
        }

    }

    static class HeightItem4Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final HeightItem4Request task;

        HeightItem4Callback(final HeightItem4Request task) {
            this.task = task;
        }

        @Override
        public void returnValue(final Object o) {
        }

        @Override
        public void receiveComplete() {
        }
    }

    /**
     * Requests height item 5 from the device. mTankDevice must be set first.
     */
    static class HeightItem5Request implements Runnable
    {

        final StatusFragment fragment;

        HeightItem5Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Same call with item number 5.
            this.fragment.mTankDevice.writeOrReadHeightForItem(5, null, new HeightItem5Callback(this), null);
        }

    }

    static class HeightItem5Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final HeightItem5Request task;

        HeightItem5Callback(final HeightItem5Request task) {
            this.task = task;
        }

        @Override
        public void returnValue(final Object o) {
        }

        @Override
        public void receiveComplete() {
        }
    }

    /**
     * Requests height item 6 from the device. mTankDevice must be set first.
     */
    static class HeightItem6Request implements Runnable
    {

        final StatusFragment fragment;

        HeightItem6Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Same call with item number 6.
            this.fragment.mTankDevice.writeOrReadHeightForItem(6, null, new HeightItem6Callback(this), null);
        }

    }

    static class HeightItem6Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final HeightItem6Request task;

        HeightItem6Callback(final HeightItem6Request task) {
            this.task = task;
        }

        @Override
        public void returnValue(final Object o) {
        }

        @Override
        public void receiveComplete() {
        }
    }

    /**
     * Requests height item 7 from the device. mTankDevice must be set first.
     */
    static class HeightItem7Request implements Runnable
    {

        final StatusFragment fragment;

        HeightItem7Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Item 7 is the highest height item requested; the table code in onTankStateUpdate
            // reads heights up to index 6 plus the sentinel at index 7.
            this.fragment.mTankDevice.writeOrReadHeightForItem(7, null, new HeightItem7Callback(this), null);
        }

    }

    static class HeightItem7Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final HeightItem7Request task;

        HeightItem7Callback(final HeightItem7Request task) {
            this.task = task;
        }

        @Override
        public void returnValue(final Object o) {
        }

        @Override
        public void receiveComplete() {
        }
    }

    /**
     * Requests volume item 1 from the device. mTankDevice must be set first.
     */
    static class VolumeItem1Request implements Runnable
    {

        final StatusFragment fragment;

        VolumeItem1Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Uses writeOrReadVolumeForItem, the volume counterpart of the height call, with the
            // same argument layout and item number 1.
            this.fragment.mTankDevice.writeOrReadVolumeForItem(1, null, new VolumeItem1Callback(this), null);
        }

    }

    static class VolumeItem1Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        /**
         * Like the height callbacks, it links back to its request and has empty bodies, so the
         * returned volume is not shown here.
         */
        final VolumeItem1Request task;

        VolumeItem1Callback(final VolumeItem1Request task) {
            this.task = task;
        }

        @Override
        public void receiveComplete() {
        }

        @Override
        public void returnValue(final Object o) {
        }
    }

    /**
     * Requests volume item 2 from the device. mTankDevice must be set first.
     */
    static class VolumeItem2Request implements Runnable
    {

        final StatusFragment fragment;

        VolumeItem2Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Volume item 2, built the same way.
            this.fragment.mTankDevice.writeOrReadVolumeForItem(2, null, new VolumeItem2Callback(this), null);
        }

    }

    static class VolumeItem2Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final VolumeItem2Request task;

        VolumeItem2Callback(final VolumeItem2Request task) {
            this.task = task;
        }

        @Override
        public void receiveComplete() {
        }

        @Override
        public void returnValue(final Object o) {
        }
    }

    /**
     * Requests volume item 3 from the device. mTankDevice must be set before this runs.
     */
    static class VolumeItem3Request implements Runnable
    {

        final StatusFragment fragment;

        VolumeItem3Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Volume item 3, built the same way.
            this.fragment.mTankDevice.writeOrReadVolumeForItem(3, null, new VolumeItem3Callback(this), null);
        }

    }

    static class VolumeItem3Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final VolumeItem3Request task;

        VolumeItem3Callback(final VolumeItem3Request task) {
            this.task = task;
        }

        @Override
        public void receiveComplete() {
        }

        @Override
        public void returnValue(final Object o) {
        }
    }

    /**
     * Requests volume item 4 from the device. mTankDevice must be set before this runs.
     */
    static class VolumeItem4Request implements Runnable
    {

        final StatusFragment fragment;

        VolumeItem4Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Volume item 4, built the same way.
            this.fragment.mTankDevice.writeOrReadVolumeForItem(4, null, new VolumeItem4Callback(this), null);
        }

    }

    static class VolumeItem4Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final VolumeItem4Request task;

        VolumeItem4Callback(final VolumeItem4Request task) {
            this.task = task;
        }

        @Override
        public void receiveComplete() {
        }

        @Override
        public void returnValue(final Object o) {
        }
    }

    /**
     * Requests volume item 5 from the device. mTankDevice must be set before this runs.
     */
    static class VolumeItem5Request implements Runnable
    {

        final StatusFragment fragment;

        VolumeItem5Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Volume item 5, built the same way.
            this.fragment.mTankDevice.writeOrReadVolumeForItem(5, null, new VolumeItem5Callback(this), null);
        }

    }

    static class VolumeItem5Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final VolumeItem5Request task;

        VolumeItem5Callback(final VolumeItem5Request task) {
            this.task = task;
        }

        @Override
        public void receiveComplete() {
        }

        @Override
        public void returnValue(final Object o) {
        }
    }

    /**
     * Requests volume item 6 from the device. mTankDevice must be set before this runs.
     */
    static class VolumeItem6Request implements Runnable
    {

        final StatusFragment fragment;

        VolumeItem6Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Volume item 6, built the same way.
            this.fragment.mTankDevice.writeOrReadVolumeForItem(6, null, new VolumeItem6Callback(this), null);
        }

    }

    static class VolumeItem6Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final VolumeItem6Request task;

        VolumeItem6Callback(final VolumeItem6Request task) {
            this.task = task;
        }

        @Override
        public void receiveComplete() {
        }

        @Override
        public void returnValue(final Object o) {
        }
    }

    /**
     * Requests volume item 7 from the device. mTankDevice must be set before this runs.
     */
    static class VolumeItem7Request implements Runnable
    {

        final StatusFragment fragment;

        VolumeItem7Request(final StatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Volume item 7, the last of the seven volume requests, each paired with its own
            // callback class.
            this.fragment.mTankDevice.writeOrReadVolumeForItem(7, null, new VolumeItem7Callback(this), null);
        }

    }

    static class VolumeItem7Callback implements AnalyticDataInterface.ReturnDataInterface
    {
        final VolumeItem7Request task;

        VolumeItem7Callback(final VolumeItem7Request task) {
            this.task = task;
        }

        @Override
        public void receiveComplete() {
        }

        @Override
        public void returnValue(final Object o) {
        }
    }
}
