/*
 * Keeps the latest tank readings and device settings in one eagerly created shared instance, read
 * and written through getters and setters. initData returns most fields to their start values, but
 * temperature becomes 400.0f instead of 0. runningTime, irrHeights and most of irrVolume are left
 * as they were.
 */
package com.vellenia.olitank.ble;

public class TankState {

    private static TankState mTankState = new TankState();

    private TankState() {
        // Slot 6 of irrVolume starts at -1.0f while every other slot starts at 0; initData sets
        // that slot the same way.
        irrVolume[6] = -1.0f;
    }

    public static TankState getInstance() {
        return mTankState;
    }

    //System Setting
    private Integer firmwareVersion = 0x00;

    //Realtime Status
    private Integer signalStrength = 0x00;

    /**
     * Fields are boxed Integer or Float, so setters store null as given, and a caller that unboxes
     * the getter's result then throws NullPointerException.
     */
    private Integer validSignalNum = 0x00;
 
    private Float realtimeHeight = 0.00f;

    private Float smoothHeight = 0.00f;

    private Float temperature = 0.00f;

    private Float tiltAngle = 0.00f;

    private Integer speed5C = 0x00; // 以gal 为单位 的流速 油箱厂

    private Integer speed55C = 0x00; // 以gal 为单位 的流速 雷达

    /**
     * Starts as an empty string rather than null, and initData restores that empty string.
     */
    private String netAddress = "";
    private Integer baudRate = 0x00;//RS485: RS485波特率

    private Integer protocolType = 0x00;// 4G: 4G协议类型 0：CotURL 1：MQTT

    //Basic Setting
    private String tankConfig = "9";//油箱模型
    /**
     * Unlike the tank model default of "9", both codes start as "0", and initData restores these
     * same strings.
     */
    private String softCode = "0";//软件编码

    private String hardCode = "0";//硬件编码

    //Tank Model Setting
    private Integer length = 0x00;//长
    private Integer widthOrDiameter = 0x00;//宽或直径

    private Integer totalVolume = 0x00;//油箱总量

    //RadarEM series specific setting
    public float[] irrHeights = new float[8];
    /**
     * Both arrays are public, hold eight floats each and are written directly rather than through
     * setters; initData touches only irrVolume[6].
     */
    public float[] irrVolume = new float[8];

    //运转时间
    private Float runningTime = 0.00f;

    /**
     * Static, so it is shared apart from the instance and initData never changes it.
     */
    public static boolean UPDATE_FLAG = false;

    /**
     * Resets field by field to the constructor values, except for the ones noted on temperature
     * and runningTime below.
     */
    public void initData() {
        firmwareVersion = 0x00;
        irrVolume[6] = -1.0f;
        signalStrength = 0x00;
        validSignalNum = 0x00;
        realtimeHeight = 0.00f;
        smoothHeight = 0.00f;
        // Temperature resets to 400.0f, not to the 0.00f it holds at construction, so a read after
        // initData sees 400.0f until a new reading is set.
        temperature = 400.0f;
        tiltAngle = 0.00f;
        speed5C = 0x00;
        speed55C = 0x00;
        netAddress = "";
        baudRate = 0x00;
        protocolType = 0x00;
        //Basic Setting
        tankConfig = "9";//油箱模型
        softCode = "0";
        hardCode = "0";
        length = 0x00;//长
        widthOrDiameter = 0x00;//宽或直径
        totalVolume = 0x00;
    }

    //运转时间
    public Float getRunningTime() {
        return runningTime;
    }

    /**
     * initData never resets runningTime, so the last value set here survives a reset.
     */
    public void setRunningTime(Float runningTime) {
        this.runningTime = runningTime;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getWidthOrDiameter() {
        return widthOrDiameter;
    }

    public void setWidthOrDiameter(Integer widthOrDiameter) {
        this.widthOrDiameter = widthOrDiameter;
    }

    public Integer getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(Integer totalVolume) {
        this.totalVolume = totalVolume;
    }

    public Integer getSpeed5C() {
        return speed5C;
    }

    public void setSpeed5C(Integer speed5C) {
        this.speed5C = speed5C;
    }

    public Integer getSpeed55C() {
        return speed55C;
    }

    public void setSpeed55C(Integer speed55C) {
        this.speed55C = speed55C;
    }

    public Integer getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(Integer baudRate) {
        this.baudRate = baudRate;
    }

    public Integer getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(Integer firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public Integer getValidSignalNum() {
        return validSignalNum;
    }

    public void setValidSignalNum(Integer validSignalNum) {
        this.validSignalNum = validSignalNum;
    }

    public Float getRealtimeHeight() {
        return realtimeHeight;
    }

    public void setRealtimeHeight(Float realtimeHeight) {
        this.realtimeHeight = realtimeHeight;
    }

    public Float getSmoothHeight() {
        return smoothHeight;
    }

    public void setSmoothHeight(Float smoothHeight) {
        this.smoothHeight = smoothHeight;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Float getTiltAngle() {
        return tiltAngle;
    }

    public void setTiltAngle(Float tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public Integer getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(Integer protocolType) {
        this.protocolType = protocolType;
    }

    public String getTankConfig() {
        return tankConfig;
    }

    public void setTankConfig(String tankConfig) {
        this.tankConfig = tankConfig;
    }

    public String getSoftCode() {
        return softCode;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public String getHardCode() {
        return hardCode;
    }

    public void setHardCode(String hardCode) {
        this.hardCode = hardCode;
    }

}
