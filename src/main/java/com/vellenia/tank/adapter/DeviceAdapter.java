/*
 * Shows each Bluetooth device in an array-backed list as a row with its name, its address and a
 * label naming the action the row offers: "disconnect" when the BLE manager reports the address
 * connected, else "connect".
 */
package com.vellenia.tank.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.tank.R;

import java.util.List;

public class DeviceAdapter extends ArrayAdapter<BluetoothDevice> {
    private  int resId;

    public DeviceAdapter(Context context, int textViewResourceId, List<BluetoothDevice> objects) {
        super(context, textViewResourceId, objects);
        // The same id is both the resource passed to ArrayAdapter and the layout getView inflates,
        // so that layout must contain the three text views looked up below.
        resId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //得到BluetoothDevice
        BluetoothDevice device = getItem(position);
        //调用LayoutInflater的inflate方法，用于加载布局ResId组成相应的View实例图。
        View view = LayoutInflater.from(getContext()).inflate(resId, parent, false);
        //component name
        TextView name = view.findViewById(R.id.tv_device_name);
        //component address
        TextView address = view.findViewById(R.id.tv_device_address);
        //component connect state
        TextView state = view.findViewById(R.id.tv_connect_status);
        //展示数据
        name.setText(device.getName());
        address.setText(device.getAddress());
        // Connection state is queried per row when the row is built, so the label is only current
        // as of the last redraw.
        if (BleManager.getInstance(getContext()).isConnected(device.getAddress())){
            state.setText("disconnect");
        }else{
            state.setText("connect");
        }

        return view;

    }
}
