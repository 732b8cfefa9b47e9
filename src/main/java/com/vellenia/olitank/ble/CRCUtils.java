package com.vellenia.olitank.ble;

import com.vellenia.blelibrary.utils.StringHexUtils;

/**
 * Modbus CRC-16 of the device frames.
 */
public class CRCUtils {

    /**
     * Appends the CRC of the frame, low byte first, as hex text: "0903010A0001" -> "0903010A0001A4BC".
     */
    public static String addValidData(String hexData) {
        // Modbus form: starts at 0xFFFF and uses the reflected polynomial 0xA001, one bit at a
        // time.
        int crc = 0xFFFF;
        for (byte b : StringHexUtils.hexStr2Bytes(hexData)) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        // Low byte first: a CRC of 0xBCA4 appends "A4" and then "BC".
        return hexData + StringHexUtils.ten2SixteenOfOneByte(crc & 0xFF) + StringHexUtils.ten2SixteenOfOneByte(crc >>> 8);
    }
}
