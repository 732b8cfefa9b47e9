/*
 * Builds hex-text command frames for a Bluetooth tank sensor and parses its replies into one
 * shared TankState. Each frame is registerAddress, a two-digit code ("03" to read, "06" to write),
 * a four-digit register and a four-digit count or value; it goes through CRCUtils.addValidData and
 * is sent with the inherited sendCommand. Every command passes an anonymous AnalyticDataInterface
 * whose analyticData reads the value at reply digits 8-11, stores it in mTankState, pushes that
 * object to the registered listeners through updateState, and then fires the caller's
 * OnReceiveCompletedCallback. The configurable settings take a nullable Integer: null sends a read
 * frame, and any other value sends a write frame carrying that value. The UUID overrides name the
 * GATT service and the one characteristic used both for writing and for notifications.
 */
package com.vellenia.olitank.ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener lists and the device link are per instance, but registerAddress and
 * isFirstVerifyPassword are static and so are shared by every TankDevice. Parsed values land in
 * mTankState, which comes from TankState.getInstance().
 */
public class TankDevice extends BaseDevice {

    private static final String TAG = "实时返回:";
    /**
     * Returned unchanged by getTopString in every parser built in this class.
     */
    public static final String TOP_STRING = "0";
    /**
     * The builders below write "03" and "06" inline instead of using READ_CODE and WRITE_CODE, so
     * editing these two constants does not change any frame that is sent.
     */
    public static final String READ_CODE = "03";
    public static final String WRITE_CODE = "06";
    /**
     * Prefix of every outgoing frame. The tilt-angle parser checks for a literal "0903..." reply
     * prefix, so that check has to change if this value changes.
     */
    private static String registerAddress = "09";
    /**
     * Public and static, so one successful send turns off verification for all instances. Nothing
     * in this class sets it back to true.
     */
    public static boolean isFirstVerifyPassword = true;

    public TankDevice(Context context, BluetoothGatt bluetoothGatt) {
        super(context, bluetoothGatt);
    }

    /**
     * 关闭设备
     */
    public void closeDevice(AnalyticDataInterface.ReturnDataInterface callBack) {
        // A fixed write frame with no value parameter. It is prefixed like the others and passed
        // through CRCUtils.addValidData before sending.
        String sendData = registerAddress + "060108CC9f";
        String crcData = CRCUtils.addValidData(sendData);
        // No parser is supplied, so mTankState is not touched and no OnReceiveCompletedCallback
        // fires. Only callBack sees the reply.
        sendCommand(crcData, callBack, null);
        Log.d("新油箱", "错误密码--发送>>>>>>>>>>>断开连接");
    }

    /*********************************** 验证-校验密码 [读]([写]无) ********************************************/

    /**
     * 验证：校验密码 -- [读]([写]无)
     * @param callBack
     */
    public void verifyPassword_0(AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // A fixed write frame with the same registerAddress prefix. No caller data goes into it.
        String sendData = registerAddress + "060107CC9D";
        String crcData = CRCUtils.addValidData(sendData);
        // Only the first call after the flag is true sends anything. Later calls return without
        // sending, and their onReceiveCompletedCallback is never invoked, so a caller that waits
        // for completion before its next step would stall.
        if (isFirstVerifyPassword) {
            sendCommand(crcData, callBack, new AnalyticDataInterface() {
                @Override
                public Object analyticData(String realValue) {
                    Log.d("新油箱", "NO.0返回校验密码--接收<<<<<<<<<<<<<" + realValue);
                    // The reply is only logged and returned; TankState is not updated for this
                    // command. onReceiveCompletedCallback must be non-null, or this line throws
                    // when the reply arrives.
                    onReceiveCompletedCallback.onReOnReceiveCompleted();
                    return realValue;
                }

                @Override
                public String notifiUuId() {
                    return getNotifyUUID();
                }

                @Override
                public String getTopString() {
                    return TankDevice.TOP_STRING;
                }
            });
            Log.d("新油箱", "校验密码--发送>>>>>>>>>>>" + crcData);
            // The flag is cleared right after sendCommand returns, before any reply arrives. A
            // send that gets no answer therefore still blocks every later verification attempt.
            isFirstVerifyPassword = false;
        }
    }

    /*********************************** NO.1:固件版本 [读]([写]无) ********************************************/

    /**
     * NO.1：读取固件 Firmware -- [读]([写]无)
     * @param callBack
     * @param <T>
     */
    public <T> void readFirmwareVersion_1(AnalyticDataInterface.ReturnDataInterface<T> callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // Reads one register ("0001") at 00FD.
        String sendData = registerAddress + "0300FD0001";
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                // Digits 8-11 are read, so the reply needs at least 12 characters. Only the byte
                // at digits 8-9 is stored as the version.
                if (realValue.length() >= 12) {
                    // Only the byte at digits 8-9 becomes the firmware version. For example "0C"
                    // there gives 12. The next byte is parsed but only kept in a local.
                    int version_seven_eight = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 10));
                    mTankState.setFirmwareVersion(version_seven_eight);
                    int version_nine_ten = StringHexUtils.sixteenStr2Ten(realValue.substring(10, 12));
                    Log.d("新油箱", "NO.1返回Firmware版本--接收<<<<<<<<<<<" + realValue + "===" + version_seven_eight);
                }
                // Runs even when the reply is shorter than 12 digits. Listeners then get the state
                // unchanged, which still serves as a signal that the reply came in.
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TankDevice.TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.1读取Firmware版本--发送>>>>>>>>>" + crcData);
    }

    /*********************************** NO.2：温度 [读]([写]无) ********************************************/

    public void initState() {
        // Resets the shared TankState through initData and pushes the reset object to every
        // listener. Because the same instance backs all parsers, this clears values that earlier
        // commands filled in.
        mTankState.initData();
        updateState(mTankState);
    }

    /**
     * NO.2：读取 温度 -- [读]([写]无)
     */
    public void readTemperature_2(AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // Reads one register at 0101.
        String sendData = registerAddress + "0301010001";
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                // Unlike the other parsers, replies longer than 16 digits are also rejected. The
                // updateState call sits inside this block, so a rejected reply (for example 18
                // digits) notifies no listener, though completion still fires.
                if (realValue.length() <= 16 && realValue.length() >= 12) {
                    String temperature = realValue.substring(8, 12);
                    // The four digits are stored as a raw count with no scaling or sign handling.
                    // For example "00FA" becomes 250.0, and "FFFF" becomes 65535.0, not a negative
                    // number.
                    float temp = StringHexUtils.sixteenStr2Ten(temperature);
                    mTankState.setTemperature(temp);
                    updateState(mTankState);
                    Log.d("新油箱", "NO.2返回温度--接收<<<<<<<<<<<<<" + realValue + "===" + temp);
                }
                // Fires for every reply, valid or not, so a sequencer driven by this callback
                // never stalls on a malformed reply.
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TankDevice.TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.2读取温度--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.3：实时液位高度 [读]([写]无) ********************************************/

    /**
     * NO.3：读取  实时液位高度 -- [读]([写]无)
     *
     * @param callBack
     */
    public void readRealtimeHeight_3(AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // Reads one register at 00FF. Compare the smooth-height command, which reads 0100.
        String sendData = registerAddress + "0300FF0001";
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    String realtime_height = realValue.substring(8, 12);
                    // Stored as the raw integer from digits 8-11 widened to float. No fractional
                    // part can appear.
                    float height = StringHexUtils.sixteenStr2Ten(realtime_height);
                    mTankState.setRealtimeHeight(height);
                    Log.d("新油箱", "NO.3返回实时液位高度--接收<<<<<<<<<<<<<" + realValue + "===" + height);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TankDevice.TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.3读取实时液位高度--发送>>>>>>>>>" + crcData);
    }

    /*********************************** NO.4：平滑液位高度 [读]([写]无) ********************************************/

    /**
     * NO.4：读取  平滑液位高度 -- [读]([写]无)
     * @param callBack
     */
    public void readSmoothHeight_4(AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // Reads one register at 0100, right after the real-time height register.
        String sendData = registerAddress + "0301000001";
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    // Same decoding as the real-time height, but stored through setSmoothHeight,
                    // so the two values stay separate in TankState.
                    String smooth_height = realValue.substring(8, 12);
                    float height = StringHexUtils.sixteenStr2Ten(smooth_height);
                    mTankState.setSmoothHeight(height);
                    Log.d("新油箱", "NO.4返回平滑液位高度--接收<<<<<<<<<<<<<" + realValue + "===" + height);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TankDevice.TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.4读取平滑液位高度--发送>>>>>>>>>" + crcData);
    }

    /*********************************** NO.5：信号强度和个数 [读]([写]无) ********************************************/

    /**
     * NO.5：读取 信号强度和个数 -- [读]([写]无)
     * @param callBack
     */
    public void readSignalStrengthAndNum_5(AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {

        // Reads one register at 00FE. Its two bytes carry two separate values.
        String sendData = registerAddress + "0300FE0001";
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    // Digits 8-9 are the strength and digits 10-11 the count. For example "3C05"
                    // gives strength 60 and count 5.
                    String signal_strength = realValue.substring(8, 10);
                    String signalNum = realValue.substring(10, 12);
                    int signalStrength = StringHexUtils.sixteenStr2Ten(signal_strength);
                    int signalNumInt = StringHexUtils.sixteenStr2Ten(signalNum);
                    mTankState.setSignalStrength(signalStrength);
                    mTankState.setValidSignalNum(signalNumInt);
                    Log.d("新油箱", "NO.5返回信号强度和个数--接收<<<<<<<<<<<<<" + realValue + "===" + signalStrength + "/" + signalNumInt);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TankDevice.TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.5读取信号强度和个数--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.6：读取 倾斜角度 ,软件Code,硬件Code [读]([写]无) ********************************************/

    /**
     * NO.6：读取 倾斜角度 ,软件Code,硬件Code -- [读]([写]无)
     * @param callBack
     */
    public void readTiltAngleAndHardCodeAndSoftCode_6(AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {

        // Reads one register at 0102. Its reply packs the tilt angle and a status byte.
        String sendData = registerAddress + "0301020001";
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                // Besides the length check, the reply must start with "09" "03" "0102". Any other
                // reply, including one from a different command that arrives late, is ignored
                // here, but listeners and completion still run.
                if (realValue.length() >= 12 && realValue.startsWith("09030102")) {
                    String tilt_angle = realValue.substring(8, 10);
                    String code = realValue.substring(10, 12);
                    // Digits 8-9 give the angle as a whole number from 0 to 255. Digits 10-11 give
                    // the status byte that sets the hard code.
                    float tiltAngle = StringHexUtils.sixteenStr2Ten(tilt_angle);
                    int codeInt = StringHexUtils.sixteenStr2Ten(code);
                    mTankState.setTiltAngle(tiltAngle);
                    // The soft code depends only on the angle. An angle of 20 or more gives "H",
                    // for example 0x14 = 20, and anything less gives "0".
                    if (tiltAngle >= 20.0F) {
                        mTankState.setSoftCode("H");
                    } else {
                        mTankState.setSoftCode("0");
                    }
                    // The hard code looks at bit 0 (the last binary digit) and bit 2 (the third
                    // from the right). Status 5 is "101": bit 0 is set, so the result is "2".
                    // Status 4 is "100": bit 2 is set, so the result is "2". Status 2 is "10": it
                    // has only two digits, bit2 stays '0' and bit 0 is '0', so the result is "0".
                    String state2Str = Integer.toBinaryString(codeInt);
                    char bit2 = '0';
                    int stateLen = state2Str.length();
                    // Integer.toBinaryString never returns an empty string (0 gives "0"), so
                    // reading the last character is always in range.
                    char lastBit = state2Str.charAt(stateLen - 1);
                    if (stateLen >= 3) {
                        bit2 = state2Str.charAt(stateLen - 3);
                    }
                    if (lastBit == '0' && bit2 == '0') {
                        mTankState.setHardCode("0");
                    } else {
                        mTankState.setHardCode("2");
                    }
                    Log.d("新油箱", "NO.6 state2Str222222     " + state2Str + " ------" + realValue);

                    Log.d("新油箱", "NO.6返回倾斜角度/软件Code/硬件Code--接收<<<<<<<<<<<<<" + realValue + "===" + tiltAngle + "====" + code);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.6读取倾斜角度/软件Code/硬件Code--发送>>>>>>>>>" + crcData);
    }

    /*********************************** NO.7：协议类型 ********************************************/


    /**
     * NO.7:写入或读取  协议类型  -- [读][写]
     *
     * @param protocolTypeInt 协议类型
     * @param callBack
     */
    public void writeOrReadProtocol_7(Integer protocolTypeInt, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        // A null argument means read register 0109. Otherwise the value is written there as two
        // bytes.
        if (protocolTypeInt == null) {
            sendData = registerAddress + "0301090001";
        } else {
            String protocol_type = StringHexUtils.ten2SixteenOfTwoByte(protocolTypeInt);
            sendData = registerAddress + "060109" + protocol_type;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                // On a write, the device's answer is parsed and logged but not stored, and
                // updateState is not called. TankState keeps the old protocol type until a later
                // read.
                if (realValue.length() >= 12) {
                    String protocolType = realValue.substring(8, 12);
                    int protocol = StringHexUtils.sixteenStr2Ten(protocolType);
                    if (protocolTypeInt == null) {
                        mTankState.setProtocolType(protocol);
                        updateState(mTankState);
                    }
                    Log.d("新油箱", "NO.7返回协议类型--接收<<<<<<<<<<<<<" + realValue + "===" + protocol);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.7写入/读取协议类型--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.8：波特率 ********************************************/

    /**
     * NO.8：写入或读取  波特率  -- [读][写]
     *
     * @param baudRateInt
     * @param callBack
     */
    public void writeOrReadBaudRate_8(Integer baudRateInt, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        if (baudRateInt == null) {
            // Reads one register at 0108.
            sendData = registerAddress + "0301080001";
        } else {
            // The device holds the baud rate divided by 100, with integer division. For example
            // 9600 is sent as 96, while 250 would be sent as 2 and read back as 200.
            String baud_rate = StringHexUtils.ten2SixteenOfTwoByte(baudRateInt / 100);
            sendData = registerAddress + "060108" + baud_rate;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    int baudRate = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    if (baudRateInt == null) {
                        // The inverse of the write scaling. A stored 96 becomes 9600. As with the
                        // other settings, this is stored only after a read.
                        mTankState.setBaudRate(baudRate * 100);
                        updateState(mTankState);
                    }
                    Log.d("新油箱", "NO.8返回波特率--接收<<<<<<<<<<<<<" + realValue + "====" + realValue.substring(8, 12) + "=======" + baudRate);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.8写入/读取波特率--发送>>>>>>>>>" + crcData + baudRateInt);
    }


    /*********************************** NO.9：地址 ********************************************/

    /**
     * NO.9：写入或读取  地址  -- [读][写]
     * @param addressInt
     * @param callBack
     */
    public void writeOrReadNetAddress_9(Integer addressInt, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        if (addressInt == null) {
            sendData = registerAddress + "0301060001";
        } else {
            // The address is encoded as a single byte and placed after "00", so the payload stays
            // four digits. It therefore fits only values that ten2SixteenOfOneByte renders in two
            // digits.
            String address = StringHexUtils.ten2SixteenOfOneByte(addressInt);
            sendData = registerAddress + "06010600" + address;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    // Read back from all four data digits. The high byte written as "00" is
                    // therefore included.
                    int address = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    if (addressInt == null) {
                        // Kept as decimal text, so a stored 0x0A reply becomes "10".
                        mTankState.setNetAddress(Integer.toString(address));
                        updateState(mTankState);
                    }
                    Log.d("新油箱", "NO.9返回地址--接收<<<<<<<<<<<<<" + realValue + "===" + address);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.9写入/读取地址--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.10：开机时长 ********************************************/


    /**
     * NO.10： 读取开机时长 -- [读]
     * @param callBack
     */
    public void readWorkedTime_10(AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // Reads one register at 0103. There is no write form of this command.
        String sendData = registerAddress + "0301030001";
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    String workedTime = realValue.substring(8, 12);
                    int workedTimeInt = StringHexUtils.sixteenStr2Ten(workedTime);
                    // The raw register count is stored as a float. Its unit is whatever the device
                    // reports.
                    mTankState.setRunningTime((float) workedTimeInt);
                    updateState(mTankState);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                Log.d("新油箱", "NO.10返回开机时长--接收<<<<<<<<<<<<<" + realValue + "===" + mTankState.getRunningTime());
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.10读取开机时长--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.11 读取5C声波的速度 ********************************************/

    /**
     * NO.11 写入或读取  5C声波的速度  -- [读][写]
     * @param speedInt
     * @param callBack
     */
    public void writeOrReadSpeed5_11(Integer speedInt, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        if (speedInt == null) {
            // A null argument means read register 0104. Otherwise the value is written as two
            // bytes.
            sendData = registerAddress + "0301040001";
        } else {
            String speed = StringHexUtils.ten2SixteenOfTwoByte(speedInt);
            sendData = registerAddress + "060104" + speed;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    int speedValue = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    if (speedInt == null) {
                        // Like the other read/write settings here, the value is stored only on a
                        // read.
                        mTankState.setSpeed5C(speedValue);
                        updateState(mTankState);
                    }
                    Log.d("新油箱", "NO.11返回5C声波的速度--接收<<<<<<<<<<<<<" + realValue + "===" + speedValue);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.11写入/读取5C声波的速度--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.12 读取55C声波的速度 ********************************************/

    /**
     * NO.12 写入或读取  55C声波的速度  -- [读][写]
     * @param speedInt
     * @param callBack
     */
    public void writeOrReadSpeed55_12(Integer speedInt, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        if (speedInt == null) {
            // A null argument means read register 0105. This is the companion register to the one
            // used by writeOrReadSpeed5_11.
            sendData = registerAddress + "0301050001";
        } else {
            String speed = StringHexUtils.ten2SixteenOfTwoByte(speedInt);
            sendData = registerAddress + "060105" + speed;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    int speedValue = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    if (speedInt == null) {
                        mTankState.setSpeed55C(speedValue);
                        updateState(mTankState);
                    }
                    Log.d("新油箱", "NO.12返回55C声波的速度--接收<<<<<<<<<<<<<" + realValue + "===" + speedValue);
                }
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.12写入/读取5C声波的速度--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.13 油箱类型 ********************************************/

    /**
     * NO.13 写入或读取 油箱类型  -- [读][写]
     * @param tankType
     * @param callBack
     */
    public void writeOrReadTankConfig_13(Integer tankType, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {

        String sendData;
        if (tankType == null) {
            // A null argument means read register 010A.
            sendData = registerAddress + "03010A0001";
        } else {
            // The tank type is appended as decimal text after "000". The payload is a proper four
            // digits only for values 0 to 9; 12, for instance, would make five.
            sendData = registerAddress + "06010A000" + tankType;
        }
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    // Only digits 10-11 are used, and they are kept as hex text without
                    // conversion. This parser stores on both read and write, because it has no
                    // null check.
                    String tankTypeStr = realValue.substring(10, 12);
                    mTankState.setTankConfig(tankTypeStr);
                    Log.d("新油箱", "NO.13返回油箱类型--接收<<<<<<<<<<<<<" + realValue + "===" + tankTypeStr);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.13读取油箱类型--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.14 长或高 ********************************************/


    /**
     * NO.14 写入或读取 长或高  -- [读][写]
     * @param height
     * @param callBack
     */
    public void writeOrReadLength_14(Integer height, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        if (height == null) {
            // A null argument means read register 010B. This is the same register
            // writeOrReadHeightForItem uses for item 1.
            sendData = registerAddress + "03010B0001";
        } else {
            String lengthStr = StringHexUtils.ten2SixteenOfTwoByte(height);
            sendData = registerAddress + "06010B" + lengthStr;
        }
        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    int length = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    // Stored whether the frame was a read or a write. The state mirrors whatever
                    // value the device answered with.
                    mTankState.setLength(length);
                    Log.d("新油箱", "NO.14返回长或高--接收<<<<<<<<<<<<<" + realValue + "========" + length);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.14写入/读取长或高--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.15  宽或直径 ********************************************/

    /**
     * NO.15 写入或读取 宽或直径  -- [读][写]
     * @param widthOrDiameter
     * @param callBack
     */
    public void writeOrReadWidthOrDiameter_15(Integer widthOrDiameter, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        if (widthOrDiameter == null) {
            // A null argument means read register 010C. This is the same register
            // writeOrReadVolumeForItem uses for item 1.
            sendData = registerAddress + "03010C0001";
        } else {
            String widthStr = StringHexUtils.ten2SixteenOfTwoByte(widthOrDiameter);
            sendData = registerAddress + "06010C" + widthStr;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    // This local shadows the method parameter, so inside the parser the name means
                    // the value parsed from the reply.
                    int widthOrDiameter = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    mTankState.setWidthOrDiameter(widthOrDiameter);
                    Log.d("新油箱", "NO.15返回宽或直径--接收<<<<<<<<<<<<<" + realValue + "===" + widthOrDiameter);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.15写入/读取宽或直径--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.16  总体积 ********************************************/

    /**
     * NO.16 写入或读取 总体积  -- [读][写]
     * @param totalVolume
     * @param callBack
     */
    public void writeOrReadTotalVolume_16(Integer totalVolume, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String sendData;
        if (totalVolume == null) {
            // A null argument means read register 0118. Item 7 of writeOrReadVolumeForItem
            // addresses this same register.
            sendData = registerAddress + "0301180001";
        } else {
            String volume = StringHexUtils.ten2SixteenOfTwoByte(totalVolume);
            sendData = registerAddress + "060118" + volume;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    int volume = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    mTankState.setTotalVolume(volume);
                    Log.d("新油箱", "NO.16返回总体积--接收<<<<<<<<<<<<<" + realValue + "===" + volume);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "NO.16写入总体积--发送>>>>>>>>>" + crcData);
    }


    /*********************************** NO.17  读取或写入 高度 itemNum:1-7 ********************************************/

    /**
     * NO.17 写入或读取 高度  -- [读][写]
     * @param itemNum
     * @param height
     * @param callBack
     * @param onReceiveCompletedCallback
     */
    public void writeOrReadHeightForItem(Integer itemNum, Integer height, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        String itemNumStr = "";
        // itemNum is an Integer, so switching on a null value throws NullPointerException. Values
        // outside 1-7 leave itemNumStr empty and produce a frame four digits short.
        switch (itemNum) {
            case 1:
                // Height registers for items 1-7 are odd and step by two, from 010B to 0117. The
                // matching volume for each item sits in the next register up.
                itemNumStr = "010B";
                break;
            case 2:
                itemNumStr = "010D";
                break;
            case 3:
                itemNumStr = "010F";
                break;
            case 4:
                itemNumStr = "0111";
                break;
            case 5:
                itemNumStr = "0113";
                break;
            case 6:
                itemNumStr = "0115";
                break;
            case 7:
                itemNumStr = "0117";
                break;
        }
        String sendData;
        if (height == null) {
            // A read frame asks for one register at the chosen item's address.
            sendData = registerAddress + "03" + itemNumStr + "0001";
        } else {
            String heightStr = StringHexUtils.ten2SixteenOfTwoByte(height);
            sendData = registerAddress + "06" + itemNumStr + heightStr;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    // The whole data word becomes a float height.
                    float heightVal = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    // Item n is stored at irrHeights[n-1]. Out-of-range items store nothing, but
                    // listeners are still notified.
                    switch (itemNum) {
                        case 1:
                            mTankState.irrHeights[0] = (heightVal);
                            break;
                        case 2:
                            mTankState.irrHeights[1] = heightVal;
                            break;
                        case 3:
                            mTankState.irrHeights[2] = heightVal;
                            break;
                        case 4:
                            mTankState.irrHeights[3] = heightVal;
                            break;
                        case 5:
                            mTankState.irrHeights[4] = heightVal;
                            break;
                        case 6:
                            mTankState.irrHeights[5] = heightVal;
                            break;
                        case 7:
                            mTankState.irrHeights[6] = heightVal;
                            break;
                        default:
                            break;
                    }
                    Log.d("新油箱", "NO.16返回第" + String.valueOf(itemNum) + "高度--接收>>>>>>>>>" + heightVal);
                }
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "写入/读取第" + itemNum + "高度--高度>>>>>>>>>" + crcData);
    }

    /*********************************** NO.18 读取或写入 体积 itemNum:1-7  ********************************************/

    /**
     * NO.18 写入或读取 体积 itemNum：1-7 -- [读][写]
     * @param itemNum
     * @param volume
     * @param callBack
     * @param onReceiveCompletedCallback
     */
    public void writeOrReadVolumeForItem(int itemNum, Integer volume, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // Volume registers for items 1-7 are even, from 010C to 0118, each one above the height
        // register of the same item. itemNum is a primitive int here, so it cannot be null.
        String itemNumStr = "";
        switch (itemNum) {
            case 1:
                itemNumStr = "010C";
                break;
            case 2:
                itemNumStr = "010E";
                break;
            case 3:
                itemNumStr = "0110";
                break;
            case 4:
                itemNumStr = "0112";
                break;
            case 5:
                itemNumStr = "0114";
                break;
            case 6:
                itemNumStr = "0116";
                break;
            case 7:
                itemNumStr = "0118";
                break;
        }
        String sendData;
        if (volume == null) {
            sendData = registerAddress + "03" + itemNumStr + "0001";
        } else {
            String widthStr = StringHexUtils.ten2SixteenOfTwoByte(volume);
            sendData = registerAddress + "06" + itemNumStr + widthStr;
        }

        String crcData = CRCUtils.addValidData(sendData);
        sendCommand(crcData, callBack, new AnalyticDataInterface() {
            @Override
            public Object analyticData(String realValue) {
                if (realValue.length() >= 12) {
                    // Parsed the same way as the heights. Item n goes to irrVolume[n-1].
                    float vol = StringHexUtils.sixteenStr2Ten(realValue.substring(8, 12));
                    switch (itemNum) {
                        case 1:
                            mTankState.irrVolume[0] = vol;
                            break;
                        case 2:
                            mTankState.irrVolume[1] = vol;
                            break;
                        case 3:
                            mTankState.irrVolume[2] = vol;
                            break;
                        case 4:
                            mTankState.irrVolume[3] = vol;
                            break;
                        case 5:
                            mTankState.irrVolume[4] = vol;
                            break;
                        case 6:
                            mTankState.irrVolume[5] = vol;
                            break;
                        case 7:
                            mTankState.irrVolume[6] = vol;
                            break;
                        default:
                            break;
                    }
                    Log.d("新油箱", "NO.17返回第" + itemNum + "体积--接收<<<<<<<<<<" + vol);
                }
                for (OnTankStateUpdateListener listener : mStateUpdateListeners) {
                    listener.onTankStateUpdate(mTankState);
                }
                updateState(mTankState);
                updateState(mTankState);
                onReceiveCompletedCallback.onReOnReceiveCompleted();
                return realValue;
            }

            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public String getTopString() {
                return TOP_STRING;
            }
        });
        Log.d("新油箱", "写入/读取第" + itemNum + "体积--发送>>>>>>>>>" + crcData);
    }

    /**
     * NO.19 写入 名字 -- [写]
     * @param tankName
     * @param callBack
     * @param onReceiveCompletedCallback
     */
    public void writeOrReadTankName(String tankName, AnalyticDataInterface.ReturnDataInterface callBack, OnReceiveCompletedCallback onReceiveCompletedCallback) {
        // tankName must be non-null; its length() is read first.
        String tempStr = tankName;
        // pad short names with spaces to 6 characters
        if (tempStr.length() < 6) {
            // Short names are padded with spaces to six characters. For example "Tank1" becomes
            // "Tank1 ", which makes the loop below run three passes.
            tempStr = (tempStr + "      ").substring(0, 6);
        }
        // Pass i sends characters 2i and 2i+1 to register 0119 + i, so "Tank1 " sends "Ta" to
        // 0119, "nk" to 011A and "1 " to 011B. Pass numbers above 2 match no branch, so characters
        // past the sixth are never sent.
        for (int i = 0; i < tempStr.length() / 2; i++) {
            if (i == 0) {
                // Each character is sent as its UTF-16 code value, encoded as one byte. For
                // example 'T' is 84.
                int tempStrAscii1 = (int) tempStr.substring(0, 1).charAt(0);
                int tempStrAscii2 = (int) tempStr.substring(1, 2).charAt(0);


                String tempStrHex1 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii1);
                String tempStrHex2 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii2);

                String sendData = registerAddress + "060119" + tempStrHex1 + tempStrHex2;

                String crcData = CRCUtils.addValidData(sendData);
                // The parsers for name writes only return the reply. They update no state and
                // never invoke onReceiveCompletedCallback, so callers cannot use that callback to
                // learn when the name was written.
                sendCommand(crcData, callBack, new AnalyticDataInterface() {
                    @Override
                    public Object analyticData(String realValue) {

                        return realValue;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }
                });
                Log.d("新油箱", "写入/读取0119地址" + crcData + "名字：Hex" + tempStrHex1 + tempStrHex2 + "原始字符：" + tempStr.substring(0, 1) + tempStr.substring(1, 2));
            }

            try {
                // The two sleeps in each pass block the calling thread for about one second per
                // pass. A six-character name therefore holds the caller for roughly three seconds,
                // and the pause also spaces out the three writes.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (i == 1) {
                int tempStrAscii5 = (int) tempStr.substring(2, 3).charAt(0);
                int tempStrAscii6 = (int) tempStr.substring(3, 4).charAt(0);


                String tempStrHex5 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii5);
                String tempStrHex6 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii6);

                String sendData = registerAddress + "06011A" + tempStrHex5 + tempStrHex6;

                String crcData = CRCUtils.addValidData(sendData);
                sendCommand(crcData, callBack, new AnalyticDataInterface() {
                    @Override
                    public Object analyticData(String realValue) {

                        return realValue;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }
                });
                Log.d("新油箱", "写入/读取011A地址" + crcData + "名字：Hex" + tempStrHex5 + tempStrHex6 + "原始字符：" + tempStr.substring(2, 3) + tempStr.substring(3, 4));
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (i == 2) {
                int tempStrAscii3 = (int) tempStr.substring(4, 5).charAt(0);
                int tempStrAscii4 = (int) tempStr.substring(5, 6).charAt(0);


                String tempStrHex3 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii3);
                String tempStrHex4 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii4);

                String sendData = registerAddress + "06011B" + tempStrHex3 + tempStrHex4;

                String crcData = CRCUtils.addValidData(sendData);
                sendCommand(crcData, callBack, new AnalyticDataInterface() {
                    @Override
                    public Object analyticData(String realValue) {

                        return realValue;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }
                });
                Log.d("新油箱", "写入/读取011B地址" + crcData + "名字：Hex" + tempStrHex3 + tempStrHex4 + "原始字符：" + tempStr.substring(4, 5) + tempStr.substring(5, 6));
            }

        }

        if (tempStr.length() % 2 > 0) {
            if (tempStr.length() == 1) {
                int tempStrAscii3 = (int) tempStr.substring(0, 1).charAt(0);
                String tempStrHex3 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii3);
                String sendData = registerAddress + "060119" + tempStrHex3 + "00";
                String crcData = CRCUtils.addValidData(sendData);
                sendCommand(crcData, callBack, new AnalyticDataInterface() {
                    @Override
                    public Object analyticData(String realValue) {

                        return realValue;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }
                });
                Log.d("新油箱", "写入/读取0119地址" + crcData + "名字：Hex" + tempStrHex3 + "00" + "原始字符：" + tempStr.substring(0, 1));
            }
            if (tempStr.length() == 3) {
                int tempStrAscii3 = (int) tempStr.substring(2, 3).charAt(0);
                String tempStrHex3 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii3);
                String sendData = registerAddress + "06011A" + tempStrHex3 + "00";
                String crcData = CRCUtils.addValidData(sendData);
                sendCommand(crcData, callBack, new AnalyticDataInterface() {
                    @Override
                    public Object analyticData(String realValue) {

                        return realValue;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }
                });
                Log.d("新油箱", "写入/读取011A地址" + crcData + "名字：Hex" + tempStrHex3 + "00" + "原始字符：" + tempStr.substring(2, 3));
            }
            if (tempStr.length() == 5) {
                int tempStrAscii3 = (int) tempStr.substring(4, 5).charAt(0);
                String tempStrHex3 = StringHexUtils.ten2SixteenOfOneByte(tempStrAscii3);
                String sendData = registerAddress + "06011B" + tempStrHex3 + "00";
                String crcData = CRCUtils.addValidData(sendData);
                sendCommand(crcData, callBack, new AnalyticDataInterface() {
                    @Override
                    public Object analyticData(String realValue) {

                        return realValue;
                    }

                    @Override
                    public String notifiUuId() {
                        return getNotifyUUID();
                    }

                    @Override
                    public String getTopString() {
                        return TOP_STRING;
                    }
                });
                Log.d("新油箱", "写入/读取011B地址" + crcData + "名字：Hex" + tempStrHex3 + "00" + "原始字符：" + tempStr.substring(4, 5));
            }
        }
    }

    /**
     * Pushes the same TankState object, not a copy, to every listener in insertion order. A
     * listener that adds or removes listeners inside onTankStateUpdate makes this enhanced for
     * loop throw ConcurrentModificationException.
     */
    private void updateState(TankState tankState) {
        for (OnTankStateUpdateListener listener : mStateUpdateListeners) {
            listener.onTankStateUpdate(tankState);
        }
    }

    /**
     * Per-instance list of state observers, filled through addOnTankStateUpdateListener.
     */
    private List<OnTankStateUpdateListener> mStateUpdateListeners = new ArrayList<>();
    /**
     * Every parser in this class writes into this one object. initState resets it.
     */
    private TankState mTankState = TankState.getInstance();

    public void addOnTankStateUpdateListener(OnTankStateUpdateListener listener) {
        // Duplicates are skipped by equals, so registering the same listener twice still notifies
        // it once per update.
        if (!mStateUpdateListeners.contains(listener)) {
            mStateUpdateListeners.add(listener);
        }
    }

    public void removeOnTankStateUpdateListener(OnTankStateUpdateListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        mStateUpdateListeners.remove(listener);
    }

    @Override
    public String getNotifyUUID() {
        // Notifications and writes use the same characteristic, ffe1, inside service ffe0, both on
        // the standard Bluetooth base UUID.
        return "0000ffe1-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getServiceUUID() {
        return "0000ffe0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getWriteUUID() {
        return "0000ffe1-0000-1000-8000-00805f9b34fb";
    }

    /**
     * Receives the live shared TankState. A listener that needs a stable snapshot must copy the
     * values it reads.
     */
    public interface OnTankStateUpdateListener {
        void onTankStateUpdate(TankState state);
    }

    /**
     * Invoked at the end of every parser for the numbered commands, valid reply or not. It is
     * never invoked for name writes, for closeDevice, or for a skipped password check.
     */
    public interface OnReceiveCompletedCallback {
        void onReOnReceiveCompleted();
    }
}
