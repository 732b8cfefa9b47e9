/*
 * Checks the hex helpers both ways: hex text to bytes, with lower-case digits accepted, and bytes
 * back to upper-case text. Also a four-digit hex string to an int, and ints to zero-padded
 * two-byte or one-byte hex.
 */
package com.vellenia.blelibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHexUtilsTest {

    @Test
    public void convertsBetweenHexTextBytesAndNumbers() {
        byte[] frame = StringHexUtils.hexStr2Bytes("0906010CC9f0");
        assertArrayEquals(new byte[]{0x09, 0x06, 0x01, 0x0C, (byte) 0xC9, (byte) 0xF0}, frame);
        assertEquals("0906010CC9F0", StringHexUtils.Bytes2HexString(frame));
        // 0xFAFA = 250 × 256 + 250 = 64250.
        assertEquals(64250, StringHexUtils.sixteenStr2Ten("FAFA"));
        assertEquals("0060", StringHexUtils.ten2SixteenOfTwoByte(96));
        // 7200 = 0x1C20, while 96 is padded to 0060.
        assertEquals("1C20", StringHexUtils.ten2SixteenOfTwoByte(7200));
        assertEquals("0A", StringHexUtils.ten2SixteenOfOneByte(10));
    }
}
