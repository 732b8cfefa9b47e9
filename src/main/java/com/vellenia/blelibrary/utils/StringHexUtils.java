package com.vellenia.blelibrary.utils;

import java.util.Locale;

/**
 * 十六进制字符串与字节、数字之间的转换. Hex text is written in upper case, two digits a byte.
 */
public class StringHexUtils {

    /**
     * "0903A1" -> {0x09, 0x03, (byte) 0xA1}; either case is read.
     */
    public static byte[] hexStr2Bytes(String hex) {
        // A trailing odd digit is dropped, so "0903A" gives two bytes. A pair that is not hex
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * {0x09, 0x03, (byte) 0xA1} -> "0903A1".
     */
    public static String Bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF passes the value as 0..255, so (byte) 0xA1 gives "A1".
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * "00FA" -> 250.
     */
    public static int sixteenStr2Ten(String hex) {
        // Anything above 7FFFFFFF, such as "FFFFFFFF", throws NumberFormatException.
        return Integer.parseInt(hex, 16);
    }

    /**
     * 250 -> "00FA": the value as one two-byte register.
     */
    public static String ten2SixteenOfTwoByte(int value) {
        // Bits above 16 are dropped: -1 gives "FFFF" and 65536 gives "0000".
        return String.format(Locale.US, "%04X", value & 0xFFFF);
    }

    /**
     * 65 -> "41": the value as one byte.
     */
    public static String ten2SixteenOfOneByte(int value) {
        // Bits above 8 are dropped: 300 gives "2C".
        return String.format(Locale.US, "%02X", value & 0xFF);
    }
}
