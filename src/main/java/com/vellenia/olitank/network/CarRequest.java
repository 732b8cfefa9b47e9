package com.vellenia.olitank.network;

/**
 * A tank template posted to app/dataCarTank/add. spare1 is the shape (0 cuboid, 1 irregular,
 * 2 cylinder); spare2 the length or height, spare3 the width, spare4 the diameter, spare5 the
 * irregular table as JSON.
 */
public class CarRequest {

    private String brand;
    private String model;
    /**
     * Boxed: if left unset, Gson leaves it out of the JSON.
     */
    private Integer volume;
    /**
     * Every spare field is a string, the shape code included: a cylinder is "2".
     */
    private String spare1;
    private String spare2;
    private String spare3;
    private String spare4;
    private String spare5;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }

    public void setSpare3(String spare3) {
        this.spare3 = spare3;
    }

    public void setSpare4(String spare4) {
        this.spare4 = spare4;
    }

    public void setSpare5(String spare5) {
        this.spare5 = spare5;
    }
}
