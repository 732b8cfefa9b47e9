/*
 * Checks that addValidData appends a Modbus CRC-16 to a hex frame as four hex digits, low byte
 * first.
 */
package com.vellenia.olitank.ble;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRCUtilsTest {

    @Test
    public void appendsModbusCrcLowByteFirst() {
        assertEquals("010300000001840A", CRCUtils.addValidData("010300000001"));
        assertEquals("09060107CC9DAC16", CRCUtils.addValidData("09060107CC9D"));
        assertEquals("0903010A0001A4BC", CRCUtils.addValidData("0903010A0001"));
    }
}
