/*
 * An immutable height and volume pair forming one row of an irregular tank's table. Either value
 * may be null because both are boxed Integers.
 */
package com.vellenia.olitank.model;

/**
 * One height/volume point of an irregular tank's table.
 */
public class IrregularityTank {

    private Integer height;
    private Integer volume;

    public IrregularityTank(Integer height, Integer volume) {
        this.height = height;
        this.volume = volume;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getVolume() {
        return volume;
    }
}
