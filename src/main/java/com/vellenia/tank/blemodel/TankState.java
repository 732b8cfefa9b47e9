/*
 * Holds one process-wide, eagerly created record of a tank's latest readings, identity and
 * configuration for other code to read and write through plain getters and setters. Fields are
 * boxed and start at zero or at fixed string defaults, so a read before any write returns that
 * default rather than null. No method synchronizes or validates, so each value is whatever the
 * last setter call stored.
 */
package com.vellenia.tank.blemodel;

public class TankState {
    /**
     * Created when the class is initialized; every getInstance call returns this same object.
     */
    private static TankState mTankState = new TankState();

    private Integer firmwareVersion = 0;
    private Integer signalStrength = 0;
    private Integer validSignalNum = 0;
    private Float realtimeHeight = 0.0f;
    private Float smoothHeight = 0.0f;
    private Float temperature = 0.0f;
    private Float tiltAngle = 0.0f;

    private Integer speed5C = 0;
    private Integer speed55C = 0;
    private String netAddress = "";
    private Integer baudRate = 0;
    private Integer protocolType = 0;

    /**
     * These string fields do not start empty: tankConfig starts as "9", and softCode and hardCode
     * start as "0".
     */
    private String tankConfig = "9";
    private String softCode = "0";
    private String hardCode = "0";
    /**
     * Public arrays of fixed length eight, read and written directly with no accessors; indexing
     * past slot 7 throws ArrayIndexOutOfBoundsException.
     */
    public float[] irrHeights = new float[8];
    public float[] irrVolume = new float[8];

    private Integer length = 0;
    private Integer widthOrDiameter = 0;
    private Integer totalVolume = 0;
    private Float runningTime = 0.00f;

    /**
     * Private so no second instance exists; slot 6 of irrVolume starts at -1, while every other
     * slot of both arrays starts at 0.
     */
    private TankState() {
        irrVolume[6] = -1;
    }

    public static TankState getInstance() {
        return mTankState;
    }

    public Integer getLength() {
        return length;
    }

    /**
     * Setters store their argument unchecked, so null is accepted, and a caller that later unboxes
     * the getter's result would then throw NullPointerException.
     */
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

    /**
     * Readings such as heights, temperature and tilt are stored as given, with no range check or
     * unit conversion.
     */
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
