/*
 * Drives a tank sensor over BLE by building hex command frames, sending them through
 * BaseDevice.sendCommand, and parsing each reply in an anonymous AnalyticDataInterface. Every
 * frame starts with the static register address and a read or write code, followed by a four-digit
 * register and a data field, and is passed through CRCUtils.addValidData before sending. Most
 * parsers decode the value that follows the first eight hex characters of the reply and store it
 * in the TankState held in mTankState. They then pass that state to the listener set by
 * setOnTankStateUpdateListener and fire the per-call OnReceiveCompletedCallback, which tells the
 * caller the reply was handled. That listener must be set before replies arrive, because most
 * parsers call it without a null check.
 */
package com.vellenia.tank.blemodel;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.utils.StringHexUtils;
import com.vellenia.olitank.ble.CRCUtils;

/**
 * Per-device state is the one-shot password flag, the last uptime reading and the state listener;
 * decoded sensor values go into mTankState, not into fields of this class.
 */
public class TankDevice extends BaseDevice {

    public static final String DEVICE_NAME = "UL212";//设备名称
    /**
     * Returned by getTopString in every parser this class builds, so all commands hand sendCommand
     * the same top string.
     */
    public static final String TOP_STRING = "0";// 设置返回的第一个字符串
    /**
     * Function code that follows the register address in write frames; with the address "09",
     * every write frame starts "0906".
     */
    public static final String WRITE_CODE = "06";// 写入指令码
    /**
     * Function code for read frames; a read frame starts "0903", and each read asks for "0001" in
     * its data field.
     */
    public static final String READ_CODE = "03";// 读取指令码
    /**
     * First byte of every frame built here. It is static, so all TankDevice instances share it,
     * and the NO.6 parser's fixed "09030102" prefix check matches only while it stays "09".
     */
    private static String registerAddress = "09"; // 当前设备的寄存器地址
    /**
     * Passes the context and the connected GATT to BaseDevice; this class adds no setup of its
     * own.
     */
    public TankDevice(Context context, BluetoothGatt mBluetoothGatt) {
        super(context, mBluetoothGatt);
    }
    /**
     * Set through setOnTankStateUpdateListener. Most parsers call it unchecked, so a reply that
     * arrives before it is set throws inside the parser.
     */
    private OnTankStateUpdateListener mOnTankStateUpdateListener;
    private OnReceiveCompletedCallback mOnReceiveCompletedCallback;
    /**
     * Only the NO.10 parser writes this, from the reply's two data bytes; it is logged there but
     * never copied into mTankState.
     */
    private Float runningTime = 0F;//开机时长
    /**
     * Gate for verifyPassword_0. It starts true and is cleared after the first send and is never
     * reset, so each TankDevice sends the password frame at most once.
     */
    private boolean isFirstSend = true;
    /**
     * Fetched once per TankDevice from TankState.getInstance(); every parser writes decoded values
     * into this object and hands the same reference to the listener.
     */
    TankState mTankState = TankState.getInstance();

    /**
     * The service, notify and write UUIDs are all in the 16-bit Bluetooth base UUID form, and
     * notify and write name the same characteristic, so commands and replies travel over one
     * characteristic.
     */
    @Override
    public String getServiceUUID() {
        return "0000ffe0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getNotifyUUID() {
        return "0000ffe1-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getWriteUUID() {
        return "0000ffe1-0000-1000-8000-00805f9b34fb";
    }

    /**
     * NO.0 校验密码，只在第一次调用时发送
     */
    public void verifyPassword_0(AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // Fixed write frame: address "09", write code "06", register "0107" and a constant data
        // field "CC9D". No caller value is involved, so the frame is the same every time.
        String cmd = registerAddress + WRITE_CODE + "0107" + "CC9D"; //  NO.0 校验密码
        String retComd = CRCUtils.addValidData(cmd);
        // When isFirstSend is already false, nothing is sent and onReceiveCompletedCallback is
        // never called, so a caller that waits on that callback to move to the next command must
        // handle this case itself.
        if (isFirstSend) {
            sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
                @Override
                public String getTopString() {
                    return TOP_STRING;
                }

                @Override
                public String notifiUuId() {
                    return getNotifyUUID();
                }

                @Override
                public Object analyticData(String orgData) {
                    Log.d("新油箱", "NO.0返回校验密码--接收<<<<<<<<<<<<<" + orgData);
                    // Fires on any reply, with no length or content check; the reply is only
                    // logged and returned, and no state or listener is touched.
                    onReceiveCompletedCallback.onReOnReceiveCompleted();
                    return orgData;
                }
            });
            Log.d("新油箱", "校验密码--发送>>>>>>>>>>>" + retComd);
            // Cleared after sendCommand returns, so the flag records that a send was issued, not
            // that the device answered.
            isFirstSend = false;
        }
    }

    /**
     * NO.1
     */
    public <T> void readFirmwareVersion_1(AnalyticDataInterface.ReturnDataInterface<T> dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // NO.1 读取Firmware版本
        String cmd = registerAddress + READ_CODE + "00FD" + "0001"; //  NO.1 读取Firmware版本
        // Example: "09" + "03" + "00FD" + "0001" gives "090300FD0001", six bytes as twelve hex
        // characters, which then go through CRCUtils.addValidData.
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // Needs at least ten characters; the firmware version is a single byte, characters
                // 8 and 9, right after the four-byte reply header.
                if (orgData.length() >= 10) {
                    int firmwareVersion = StringHexUtils.sixteenStr2Ten(orgData.substring(8, 10));
                    mTankState.setFirmwareVersion(firmwareVersion);
                    Log.d("新油箱", "NO.1返回Firmware版本--接收<<<<<<<<<<<" + orgData + "===" + firmwareVersion);
                }
                // Runs even when the reply was too short, so the listener then receives the state
                // with its previous firmware version.
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.1读取Firmware版本--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.2
     */
    public void readTemperature_2(AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // NO.2 读取温度
        String cmd = registerAddress + READ_CODE + "0101" + "0001"; //  NO.2 读取温度
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // This is the only parser with an upper bound: replies of 12 to 16 characters are
                // accepted. The value is the two bytes at characters 8 to 11, stored as a float
                // with no scaling. Outside that range neither the state nor the listener is
                // touched, though the completion callback still fires.
                if (orgData.length() <= 16 && orgData.length() >= 12) {
                    String temperature = orgData.substring(8, 12);
                    float temperatureF = StringHexUtils.sixteenStr2Ten(temperature);
                    mTankState.setTemperature(temperatureF);
                    mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                    Log.d("新油箱", "NO.2返回温度--接收<<<<<<<<<<<<<" + orgData + "===" + temperatureF);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }
            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }


        });
        Log.d("新油箱", "NO.2读取温度--发送>>>>>>>>>" + retComd);
    }

    /**
     * NO.3
     */
    public void readRealtimeHeight_3(AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // NO.3 读取实时液位高度
        String cmd = registerAddress + READ_CODE + "00FF" + "0001"; //   NO.3 读取实时液位高度
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // The two data bytes at characters 8 to 11 become the real-time height, stored as
                // a float with no scaling; a reply under 12 characters leaves the stored height as
                // it was.
                if (orgData.length() >= 12) {
                    String temperature = orgData.substring(8, 12);
                    float temperatureF = StringHexUtils.sixteenStr2Ten(temperature);
                    mTankState.setRealtimeHeight(temperatureF);
                    Log.d("新油箱", "NO.3返回实时液位高度--接收<<<<<<<<<<<<<" + orgData + "===" + temperatureF);
                }
                // Runs whether or not the reply was long enough, so a short reply still produces a
                // listener call carrying the unchanged state.
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.3读取实时液位高度--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.4
     */
    public void readSmoothHeight_4(AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // NO.4 读取平滑液位高度
        String cmd = registerAddress + READ_CODE + "0100" + "0001"; //  NO.4 读取平滑液位高度
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // Same decoding as NO.3, but the reply to register 0100 is stored through
                // setSmoothHeight.
                if (orgData.length() >= 12) {
                    String temperature = orgData.substring(8, 12);
                    float temperatureF = StringHexUtils.sixteenStr2Ten(temperature);
                    mTankState.setSmoothHeight(temperatureF);
                    Log.d("新油箱", "NO.4返回平滑液位高度--接收<<<<<<<<<<<<<" + orgData + "===" + temperatureF);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.4读取平滑液位高度--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.5
     */
    public void readSignalStrengthAndNum_5(AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // NO.5 读取信号强度和个数
        String cmd = registerAddress + READ_CODE + "00FE" + "0001"; //  NO.5 读取信号强度和个数
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                if (orgData.length() >= 12) {
                    // The two data bytes are read separately: characters 8 and 9 give signal
                    // strength, characters 10 and 11 give the valid signal count. For a data field
                    // "1E03", strength comes from "1E" and the count from "03".
                    String SignalStrengthSting = orgData.substring(8, 10);
                    String validSignalNumSting = orgData.substring(10, 12);
                    int SignalStrength = StringHexUtils.sixteenStr2Ten(SignalStrengthSting);
                    int validSignalNum = StringHexUtils.sixteenStr2Ten(validSignalNumSting);
                    mTankState.setSignalStrength(SignalStrength);
                    mTankState.setValidSignalNum(validSignalNum);
                    Log.d("新油箱", "NO.5返回信号强度和个数--接收<<<<<<<<<<<<<" + orgData + "===" + SignalStrength + "/" + validSignalNum);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.5读取信号强度和个数--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.6
     */
    public void readTiltAngleAndHardCodeAndSoftCode_6(AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd = registerAddress + READ_CODE + "0102" + "0001"; //  NO.6 读取倾斜角度/软件Code/硬件Code
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // Besides the length check, the reply must begin with "09030102", the same
                // address, read code and register as the request; any other reply skips all
                // decoding, yet still triggers the listener and the completion callback below.
                if (orgData.length() >= 12 && orgData.startsWith("09030102")) {
                    // Characters 8 and 9 hold the tilt angle and characters 10 and 11 hold the
                    // code byte that is broken into bits below.
                    String TiltAngleString = orgData.substring(8, 10);
                    String CodeString = orgData.substring(10, 12);
                    float TiltAngle = StringHexUtils.sixteenStr2Ten(TiltAngleString);
                    int Code = StringHexUtils.sixteenStr2Ten(CodeString);
                    mTankState.setTiltAngle(TiltAngle);
                    // The threshold is inclusive: a tilt of exactly 20 sets soft code "H", and 19
                    // or lower sets "0".
                    if (TiltAngle >= 20) {
                        mTankState.setSoftCode("H");
                    } else {
                        mTankState.setSoftCode("0");
                    }
                    // 硬件Code取二进制的最低位和倒数第三位
                    String CodeBinaryString = Integer.toBinaryString(Code);
                    // Integer.toBinaryString drops leading zeros, so the third-lowest bit exists
                    // only when the string has at least three characters; otherwise it is taken as
                    // '0'.
                    int len = CodeBinaryString.length();
                    char CodeBinaryC_low = CodeBinaryString.charAt(len - 1);
                    char CodeBinaryC_high = '0';
                    if (len >= 3) {
                        CodeBinaryC_high = CodeBinaryString.charAt(len - 3);
                    }
                    // Hard code is "0" only when both bits are clear. For example, 2 is "10" with
                    // a low '0' and no third bit, giving "0"; 4 is "100" with the third-from-right
                    // '1', giving "1"; 1 gives "1" from its low bit.
                    if (CodeBinaryC_low == '0' && CodeBinaryC_high == '0') {
                        mTankState.setHardCode("0");
                    } else {
                        mTankState.setHardCode("1");
                    }
                    Log.d("新油箱", "NO.6返回倾斜角度/软件Code/硬件Code--接收<<<<<<<<<<<<<" + orgData + "===" + TiltAngle + "====" + CodeString);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.6读取倾斜角度/软件Code/硬件Code--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.7
     */
    public void writeOrReadProtocol_7(final Integer protocolType, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        // A null protocolType means read, sending register 0109 with "0001"; any value is written
        // as a two-byte hex data field instead.
        if (protocolType == null) {
            cmd = registerAddress + READ_CODE + "0109" + "0001"; //  NO.7 写入/读取协议类型

        } else {
            String string_protocolType = StringHexUtils.ten2SixteenOfTwoByte(protocolType);
            cmd = registerAddress + WRITE_CODE + "0109" + string_protocolType; // NO.7 写入协议类型

        }
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {

                // This parser requires more than 12 characters, where the others accept exactly
                // 12. A decoded value is stored and reported only for reads; after a write it is
                // just logged and the listener is not called.
                if (orgData.length() > 12) {
                    String Temperature = orgData.substring(8, 12);
                    int Temperature10 = StringHexUtils.sixteenStr2Ten(Temperature);
                    if (protocolType == null) {
                        mTankState.setProtocolType(Temperature10);
                        mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                    }
                    Log.d("新油箱", "NO.7返回协议类型--接收<<<<<<<<<<<<<" + orgData + "===" + Temperature10);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.7写入/读取协议类型--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.8
     */
    public void writeOrReadBaudRate_8(final Integer baudRate_data, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        String retComd;
        // A null baudRate_data reads register 0108; any value is scaled down and written.
        if (baudRate_data == null) {
            cmd = registerAddress + READ_CODE + "0108" + "0001"; //  NO.8 写入/读取波特率

            retComd = CRCUtils.addValidData(cmd);
        } else {
            // 波特率以百为单位写入
            int rateValue = baudRate_data / 100;
            // Integer division drops the remainder, so 9600 becomes 96, and 9650 would also become
            // 96 and read back as 9600.
            String string_baudRate_data = StringHexUtils.ten2SixteenOfTwoByte(rateValue);
            cmd = registerAddress + WRITE_CODE + "0108" + string_baudRate_data; // NO.8 写入波特率
            retComd = CRCUtils.addValidData(cmd);
        }
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                if (orgData.length() >= 12) {
                    String baudRate = orgData.substring(8, 12);
                    int baudRateF = StringHexUtils.sixteenStr2Ten(baudRate);
                    if (baudRate_data == null) {
                        // Reads reverse the scaling, so a register value of 96 is stored as 9600;
                        // after a write nothing is stored and the listener stays silent.
                        mTankState.setBaudRate(baudRateF * 100);
                        mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                    }

                    Log.d("新油箱", "NO.8返回波特率--接收<<<<<<<<<<<<<" + orgData + "===" + baudRateF);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        // The logged request ends with the raw baud value, or with "null" on a read.
        Log.d("新油箱", "NO.8写入/读取波特率--发送>>>>>>>>>" + retComd + baudRate_data);
    }

    /**
     * NO.9
     */
    public void writeOrReadNetAddress_9(final Integer address, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String retComd;
        String cmd;
        if (address == null) {
            cmd = registerAddress + READ_CODE + "0106" + "0001"; //  NO.9 写入/读取地址
            retComd = CRCUtils.addValidData(cmd);
        } else {
            // The address is encoded as a single hex byte behind a "00" high byte, so only a
            // one-byte address fits the four-character data field.
            String string_address = StringHexUtils.ten2SixteenOfOneByte(address);
            cmd = registerAddress + WRITE_CODE + "0106" + "00" + string_address; // NO.9 写入地址
            retComd = CRCUtils.addValidData(cmd);
        }

        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                if (orgData.length() >= 12) {
                    String addressT = orgData.substring(8, 12);
                    int addressTL = StringHexUtils.sixteenStr2Ten(addressT);
                    if (address == null) {
                        // On a read the decoded register value is kept as a decimal string through
                        // Integer.toString, not as a number.
                        mTankState.setNetAddress(Integer.toString(addressTL));
                        mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                    }
                    Log.d("新油箱", "NO.9返回地址--接收<<<<<<<<<<<<<" + orgData + "===" + addressTL);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.9写入/读取地址--发送>>>>>>>>>" + retComd);
    }

    /**
     * NO.10
     */
    public void readWorkedTime_10(AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // NO.10 读取开机时长
        String cmd = registerAddress + READ_CODE + "0103" + "0001"; //  NO.10 读取开机时长
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // The two data bytes become runningTime, and a short reply keeps the previous
                // value. This command updates neither mTankState nor the state listener, only the
                // completion callback.
                if (orgData.length() >= 12) {
                    String sixteenTime = orgData.substring(8, 12);
                    int diff = StringHexUtils.sixteenStr2Ten(sixteenTime);
                    runningTime = (float) diff;
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                Log.d("新油箱", "NO.10返回开机时长--接收<<<<<<<<<<<<<" + orgData + "===" + runningTime);
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.10读取开机时长--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.11
     */
    public void writeOrReadSpeed5_11(final Integer speed, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        // A null speed reads register 0104; a value is written as two hex bytes, and after a write
        // the returned value is logged but not stored.
        if (speed == null) {
            cmd = registerAddress + READ_CODE + "0104" + "0001";
        } else {
            String speedSixteenString = StringHexUtils.ten2SixteenOfTwoByte(speed);
            cmd = registerAddress + WRITE_CODE + "0104" + speedSixteenString;
        }

        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                if (orgData.length() >= 12) {
                    String Speed = orgData.substring(8, 12);
                    int SpeedT = StringHexUtils.sixteenStr2Ten(Speed);
                    if (speed == null) {
                        mTankState.setSpeed5C(SpeedT);
                        mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                    }

                    Log.d("新油箱", "NO.11返回5C声波的速度--接收<<<<<<<<<<<<<" + orgData + "===" + SpeedT);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.11写入/读取5C声波的速度--发送>>>>>>>>>" + retComd);
    }

    /**
     * NO.12
     */
    public void writeOrReadSpeed55_12(final Integer speed, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        //  NO.12 写入/读取5.5C声波的速度
        String cmd;
        // Same read/write pattern as NO.11, on register 0105, with reads stored through
        // setSpeed55C.
        if (speed == null) {
            cmd = registerAddress + READ_CODE + "0105" + "0001";
        } else {
            String speedSixteenString = StringHexUtils.ten2SixteenOfTwoByte(speed);
            cmd = registerAddress + WRITE_CODE + "0105" + speedSixteenString;
        }
        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                if (orgData.length() >= 12) {
                    String Speed = orgData.substring(8, 12);
                    int SpeedT = StringHexUtils.sixteenStr2Ten(Speed);
                    if (speed == null) {
                        mTankState.setSpeed55C(SpeedT);
                        mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                    }
                    Log.d("新油箱", "NO.12返回55C声波的速度--接收<<<<<<<<<<<<<" + orgData + "===" + SpeedT);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "NO.12写入/读取5C声波的速度--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.13
     */
    public void writeOrReadTankConfig_13(Integer tankConfig, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        if (tankConfig == null) {
            cmd = registerAddress + READ_CODE + "010A" + "0001"; //  NO.13 读取油箱类型
        } else {

            // The write data is "000" followed by the decimal digits of tankConfig, so the field
            // is four characters only for values 0 to 9; for example, 3 gives "0003".
            cmd = registerAddress + WRITE_CODE + "010A" + "000" + tankConfig; // NO.13 写入油箱类型
        }

        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {

                if (orgData.length() >= 12) {
                    // Only the low data byte, characters 10 and 11, is kept, and it is stored as
                    // raw hex text, not as a number. Unlike NO.7 to NO.12, the state is updated
                    // from the reply after a write as well as after a read.
                    String Temperature = orgData.substring(10, 12);
                    mTankState.setTankConfig(Temperature);
                    Log.d("新油箱", "NO.13返回油箱类型--接收<<<<<<<<<<<<<" + orgData + "===" + Temperature);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "读取油箱类型--发送>>>>>>>>>" + retComd);
    }

    /**
     * NO.14
     */
    public void writeOrReadLength_14(Integer lengthOrHeight, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        if (lengthOrHeight == null) {
            // Register 010B is also the register writeOrReadHeightForItem uses for item 1, so both
            // methods read and write the same device value.
            cmd = registerAddress + READ_CODE + "010B" + "0001"; //  NO.14 写入/读取长或高
        } else {
            String LengthSixteenString = StringHexUtils.ten2SixteenOfTwoByte(lengthOrHeight);
            cmd = registerAddress + WRITE_CODE + "010B" + LengthSixteenString; // NO.14 写入长或高
        }

        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // Reads and writes both store the reply's two data bytes as the length, so after a
                // write the state holds whatever the reply carried.
                if (orgData.length() >= 12) {
                    String Temperature = orgData.substring(8, 12);
                    int Temperature10 = StringHexUtils.sixteenStr2Ten(Temperature);
                    mTankState.setLength(Temperature10);
                    Log.d("新油箱", "NO.14返回长或高--接收<<<<<<<<<<<<<" + orgData + "========" + Temperature10);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "写入/读取长或高--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.15
     */
    public void writeOrReadWidthOrDiameter_15(Integer widthOrDiameter, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        if (widthOrDiameter == null) {
            // Register 010C is also the register writeOrReadVolumeForItem uses for item 1.
            cmd = registerAddress + READ_CODE + "010C" + "0001"; //  NO.15 写入/读取宽或直径
        } else {
            String WidthOrDiameterSixteenString = StringHexUtils.ten2SixteenOfTwoByte(widthOrDiameter);
            cmd = registerAddress + WRITE_CODE + "010C" + WidthOrDiameterSixteenString; // NO.15 写入宽或直径
        }

        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // As in NO.14, the reply value is stored through setWidthOrDiameter after both
                // reads and writes, and the listener fires even for short replies.
                if (orgData.length() >= 12) {
                    String Temperature = orgData.substring(8, 12);
                    int Temperature10 = StringHexUtils.sixteenStr2Ten(Temperature);
                    mTankState.setWidthOrDiameter(Temperature10);
                    Log.d("新油箱", "NO.15返回宽或直径--接收<<<<<<<<<<<<<" + orgData + "===" + Temperature10);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "写入/读取宽或直径--发送>>>>>>>>>" + retComd);
    }


    /**
     * NO.16
     */
    public void writeOrReadTotalVolume_16(Integer totalVolume, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        if (totalVolume == null) {
            // Register 0118 is also the register writeOrReadVolumeForItem uses for item 7.
            cmd = registerAddress + READ_CODE + "0118" + "0001"; //  NO.16 写入/读取总体积
        } else {
            String totalVolumeSix = StringHexUtils.ten2SixteenOfTwoByte(totalVolume);
            cmd = registerAddress + WRITE_CODE + "0118" + totalVolumeSix; // NO.16 写入总体积
        }

        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // The total volume is stored after reads and writes alike; a reply under 12
                // characters leaves it unchanged, but the listener still fires.
                if (orgData.length() >= 12) {
                    String totalVolumeT = orgData.substring(8, 12);
                    int totalVolumeTL = StringHexUtils.sixteenStr2Ten(totalVolumeT);
                    mTankState.setTotalVolume(totalVolumeTL);
                    Log.d("新油箱", "NO.16返回总体积--接收<<<<<<<<<<<<<" + orgData + "===" + totalVolumeTL);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "写入总体积--发送>>>>>>>>>" + retComd);
    }

    /*
     * 写入/读取第itemNum个(1-7)不规则液面的高度
     * widthOrDiameter ；   高度，为null时读取
     * */
    public void writeOrReadHeightForItem(final Integer itemNum, final Integer widthOrDiameter, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd = "";
        String item = "";
        // Height registers step by two from 010B, so item n maps to 010B plus 2(n-1); item 4 gives
        // 0111. itemNum is an Integer, so a null throws when the switch unboxes it, and a value
        // outside 1 to 7 leaves item empty.
        switch (itemNum) {
            case 1:
                item = "010B";
                break;
            case 2:
                item = "010D";
                break;
            case 3:
                item = "010F";
                break;
            case 4:
                item = "0111";
                break;
            case 5:
                item = "0113";
                break;
            case 6:
                item = "0115";
                break;
            case 7:
                item = "0117";
                break;

        }

        // The height uses the same two-byte hex encoding as NO.14 to NO.16, and null selects a
        // read of the chosen register.
        if (widthOrDiameter == null) {
            cmd = registerAddress + READ_CODE + item + "0001"; //  读取第itemNum个不规则液面高度
        } else {
            String WidthOrDiameterSixteenString = StringHexUtils.ten2SixteenOfTwoByte(widthOrDiameter);
            cmd = registerAddress + WRITE_CODE + item + WidthOrDiameterSixteenString; // 写入第itemNum个不规则液面高度
        }

        String retComd = CRCUtils.addValidData(cmd);
        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // The decoded height lands in irrHeights[itemNum - 1], so item 1 fills slot 0. An
                // item outside 1 to 7 matches no case, so no slot changes but the listener still
                // fires.
                if (orgData.length() >= 12) {
                    String widthOrDiameterT = orgData.substring(8, 12);
                    float widthOrDiameterTL = StringHexUtils.sixteenStr2Ten(widthOrDiameterT);
                    switch (itemNum) {
                        case 1:
                            mTankState.irrHeights[0] = widthOrDiameterTL;
                            break;
                        case 2:
                            mTankState.irrHeights[1] = widthOrDiameterTL;
                            break;
                        case 3:
                            mTankState.irrHeights[2] = widthOrDiameterTL;
                            break;
                        case 4:
                            mTankState.irrHeights[3] = widthOrDiameterTL;
                            break;
                        case 5:
                            mTankState.irrHeights[4] = widthOrDiameterTL;
                            break;
                        case 6:
                            mTankState.irrHeights[5] = widthOrDiameterTL;
                            break;
                        case 7:
                            mTankState.irrHeights[6] = widthOrDiameterTL;
                            break;
                    }
                    Log.d("新油箱", "NO.16返回第" + String.valueOf(itemNum) + "高度--接收" + ">>>>>>>>>" + widthOrDiameterTL);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "写入/读取第" + itemNum + "高度--高度" + ">>>>>>>>>" + retComd);
    }


    /*
     * 写入/读取第itemNum个(1-7)不规则液面的体积
     * volume ；   体积，为null时读取
     * */
    public void writeOrReadVolumeForItem(final int itemNum, final Integer volume, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd = "";

        String item = "";
        // Volume registers interleave with the height registers, starting at 010C, so item n maps
        // to 010C plus 2(n-1); item 7 gives 0118, the register NO.16 uses for total volume.
        // itemNum is a primitive int here, so it cannot be null.
        switch (itemNum) {
            case 1:
                item = "010C";

                break;
            case 2:
                item = "010E";
                break;
            case 3:
                item = "0110";
                break;
            case 4:
                item = "0112";
                break;
            case 5:
                item = "0114";
                break;
            case 6:
                item = "0116";
                break;
            case 7:
                item = "0118";
                break;
        }

        // A null volume reads the chosen register; any value is written as two hex bytes.
        if (volume == null) {
            cmd = registerAddress + READ_CODE + item + "0001"; //  读取第itemNum个不规则液面体积
        } else {
            String WidthOrDiameterSixteenString = StringHexUtils.ten2SixteenOfTwoByte(volume);
            cmd = registerAddress + WRITE_CODE + item + WidthOrDiameterSixteenString; // 写入第itemNum个不规则液面体积
        }

        String retComd = CRCUtils.addValidData(cmd);


        sendCommand(retComd, dataCallback, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String orgData) {
                // The decoded volume is stored as a float in irrVolume[itemNum - 1], after writes
                // as well as reads.
                if (orgData.length() >= 12) {
                    String widthOrDiameterT = orgData.substring(8, 12);
                    float widthOrDiameterTL = StringHexUtils.sixteenStr2Ten(widthOrDiameterT);
                    switch (itemNum) {
                        case 1:
                            mTankState.irrVolume[0] = widthOrDiameterTL;
                            break;
                        case 2:
                            mTankState.irrVolume[1] = widthOrDiameterTL;
                            break;
                        case 3:
                            mTankState.irrVolume[2] = widthOrDiameterTL;
                            break;
                        case 4:
                            mTankState.irrVolume[3] = widthOrDiameterTL;
                            break;
                        case 5:
                            mTankState.irrVolume[4] = widthOrDiameterTL;
                            break;
                        case 6:
                            mTankState.irrVolume[5] = widthOrDiameterTL;
                            break;
                        case 7:
                            mTankState.irrVolume[6] = widthOrDiameterTL;
                            break;
                    }
                    Log.d("新油箱", "NO.17返回第" + itemNum + "体积--接收" + "<<<<<<<<<<" + widthOrDiameterTL);
                }
                mOnTankStateUpdateListener.onTankStateUpdate(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return orgData;
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }
        });
        Log.d("新油箱", "写入/读取第" + itemNum + "体积--发送>>>>>>>>>" + retComd);
    }

    /**
     * 写入油箱名称，每两个字符写入一个寄存器(0119/011A/011B)，不足6个字符用空格补齐
     */
    public void writeOrReadTankName(String tankName, AnalyticDataInterface.ReturnDataInterface dataCallback, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String cmd;
        String retComd;
        String finalTankName;
        // tankName must be non-null. A shorter name gets six spaces appended and is cut back to
        // six characters, so "AB" becomes "AB" plus four spaces; a name of six or more characters
        // is kept whole.
        if (tankName.length() < 6) {
            finalTankName = tankName + "      ";
            finalTankName = finalTankName.substring(0, 6);
        } else {
            finalTankName = tankName;
        }
        // Runs length/2 times, but only passes 0, 1 and 2 send anything, so at most the first six
        // characters reach registers 0119, 011A and 011B; each extra pass for a longer name only
        // adds the sleeps.
        for (int i = 0; i < finalTankName.length() / 2; i++) {
            if (i == 0) {
                // Widening the char gives its UTF-16 code unit, so 'A' becomes 65, which is then
                // encoded as one hex byte; two such bytes form the four-character data field.
                int dece = Integer.valueOf(finalTankName.substring(0, 1).charAt(0));
                int dece1 = Integer.valueOf(finalTankName.substring(1, 2).charAt(0));
                String six = StringHexUtils.ten2SixteenOfOneByte(dece);
                String six1 = StringHexUtils.ten2SixteenOfOneByte(dece1);
                cmd = registerAddress + WRITE_CODE + "0119" + six + six1;
                retComd = CRCUtils.addValidData(cmd);
                // This parser only returns the raw reply. There is no state update and no
                // completion callback, so this method never calls onReceiveCompletedCallback.
                sendCommand(retComd, dataCallback, new AnalyticDataInterface() {

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public Object analyticData(String orgData) {
                        return orgData;
                    }
                });
                Log.d("新油箱", "写入/读取" + "0119" + "地址" + retComd + "名字：Hex" + six + six1 +
                        "原始字符：" + finalTankName.substring(0, 1) + finalTankName.substring(1, 2));

            }
            try {
                // Each pass sleeps twice for 500 ms on the calling thread, whether or not it sent
                // anything. Consecutive register writes therefore go out about 1000 ms apart, and
                // a six-character name blocks for 3000 ms in total.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // The interrupt is printed and swallowed without restoring the interrupted status,
                // so the loop carries on sending and sleeping.
                e.printStackTrace();
            }
            if (i == 1) {
                // Second pass: characters 2 and 3 are encoded the same way and written to register
                // 011A.
                int dece = Integer.valueOf(finalTankName.substring(2, 3).charAt(0));
                int dece1 = Integer.valueOf(finalTankName.substring(3, 4).charAt(0));
                String six = StringHexUtils.ten2SixteenOfOneByte(dece);
                String six1 = StringHexUtils.ten2SixteenOfOneByte(dece1);
                cmd = registerAddress + WRITE_CODE + "011A" + six + six1;
                retComd = CRCUtils.addValidData(cmd);
                sendCommand(retComd, dataCallback, new AnalyticDataInterface() {

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public Object analyticData(String orgData) {
                        return orgData;
                    }
                });
                Log.d("新油箱", "写入/读取" + "011A" + "地址" + retComd + "名字：Hex" + six + six1 +
                        "原始字符：" + finalTankName.substring(2, 3) + finalTankName.substring(3, 4));

            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i == 2) {
                // Third pass: characters 4 and 5 are written to register 011B, completing the
                // six-character name.
                int dece = Integer.valueOf(finalTankName.substring(4, 5).charAt(0));
                int dece1 = Integer.valueOf(finalTankName.substring(5, 6).charAt(0));
                String six = StringHexUtils.ten2SixteenOfOneByte(dece);
                String six1 = StringHexUtils.ten2SixteenOfOneByte(dece1);
                cmd = registerAddress + WRITE_CODE + "011B" + six + six1;
                retComd = CRCUtils.addValidData(cmd);
                sendCommand(retComd, dataCallback, new AnalyticDataInterface() {

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public Object analyticData(String orgData) {
                        return orgData;
                    }
                });
                Log.d("新油箱", "写入/读取" + "011B" + "地址" + retComd + "名字：Hex" + six + six1 +
                        "原始字符：" + finalTankName.substring(4, 5) + finalTankName.substring(5, 6));

            }
        }
        // For an odd length of 1, 3 or 5, the lone last character is sent with "00" as its second
        // byte, into the register that would hold its pair.
        if (finalTankName.length() % 2 > 0) {
            if (finalTankName.length() == 1) {
                int dece = Integer.valueOf(finalTankName.substring(0, 1).charAt(0));
                String six = StringHexUtils.ten2SixteenOfOneByte(dece);
                cmd = registerAddress + WRITE_CODE + "0119" + six + "00";
                retComd = CRCUtils.addValidData(cmd);
                sendCommand(retComd, dataCallback, new AnalyticDataInterface() {

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public Object analyticData(String orgData) {
                        return orgData;
                    }
                });
                Log.d("新油箱", "写入/读取" + "0119" + "地址" + retComd + "名字：Hex" + six + "00" + "原始字符：" + finalTankName.substring(0, 1));

            }
            if (finalTankName.length() == 3) {
                int dece = Integer.valueOf(finalTankName.substring(2, 3).charAt(0));
                String six = StringHexUtils.ten2SixteenOfOneByte(dece);
                cmd = registerAddress + WRITE_CODE + "011A" + six + "00";
                retComd = CRCUtils.addValidData(cmd);
                sendCommand(retComd, dataCallback, new AnalyticDataInterface() {

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public Object analyticData(String orgData) {
                        return orgData;
                    }
                });
                Log.d("新油箱", "写入/读取" + "011A" + "地址" + retComd + "名字：Hex" + six + "00" + "原始字符：" + finalTankName.substring(2, 3));

            }
            if (finalTankName.length() == 5) {
                int dece = Integer.valueOf(finalTankName.substring(4, 5).charAt(0));
                String six = StringHexUtils.ten2SixteenOfOneByte(dece);
                cmd = registerAddress + WRITE_CODE + "011B" + six + "00";
                retComd = CRCUtils.addValidData(cmd);
                sendCommand(retComd, dataCallback, new AnalyticDataInterface() {

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public Object analyticData(String orgData) {
                        return orgData;
                    }
                });
                Log.d("新油箱", "写入/读取" + "011B" + "地址" + retComd + "名字：Hex" + six + "00" + "原始字符：" + finalTankName.substring(4, 5));

            }
        }

    }


    /**
     * Replaces any earlier listener; a device holds one listener, and every later parser call goes
     * to the newest one.
     */
    public void setOnTankStateUpdateListener(OnTankStateUpdateListener mOnTankStateUpdateListener) {
        this.mOnTankStateUpdateListener = mOnTankStateUpdateListener;
    }

    /**
     * 设备属性更改回调
     */
    public interface OnTankStateUpdateListener {
        /**
         * Receives the same TankState reference on every call, not a snapshot, so values read
         * later can already reflect newer replies.
         */
        void onTankStateUpdate(TankState tankState);
    }

    /**
     * 指令返回数据处理完成后的回调
     */
    public interface OnReceiveCompletedCallback {
        /**
         * Called by a parser once its reply is handled, even when the reply was too short to
         * decode. verifyPassword_0 skips it once the password has been sent, and the tank-name
         * writes never call it.
         */
        void onReOnReceiveCompleted();
    }
}
