/*
 * Drives a RecyclerView of Bluetooth devices where each row shows a name, an address and a
 * tappable label that toggles the connection. Creating the adapter casts its context to
 * DeviceListActivity and registers itself as that activity's connection-state listener, so it can
 * only be built from that activity. Tapping the label on a connected device tears down every BLE
 * connection and clears the connected-device bus; on any other device it asks the BLE manager to
 * connect. onBindViewHolder then picks the label from the manager's current state.
 */
package com.vellenia.tank.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.olitank.event.ConnectedEvent;
import com.vellenia.tank.R;
import com.vellenia.tank.activity.DeviceListActivity;
import com.vellenia.olitank.ble.TankDevice;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder>
        implements DeviceListActivity.OnConnectStateChangeListener {
    public static final String CTAG = "列表调试::::";
    public static final String TAG = "TANK油箱::::";
    private ArrayList<BluetoothDevice> mList;
    private Context mContext;
    /**
     * Cleared after the first connect tap, which therefore calls connectDevice twice for the same
     * address; later taps call it once.
     */
    private boolean isFirst = true;
    private DeviceListActivity mDeviceListActivity;
    private boolean connectFlag = false;
    private TankDevice mTankDevice;
    /**
     * Overwritten by each onCreateViewHolder call, so it refers only to the most recently created
     * holder.
     */
    private ViewHolder viewHolder;

    public DeviceListAdapter(ArrayList<BluetoothDevice> list, Context context) {
        this.mList = list;
        this.mContext = context;

        // Any other context type throws ClassCastException here.
        mDeviceListActivity = (DeviceListActivity) mContext;
        mDeviceListActivity.setOnConnectedListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_status, parent, false);
        viewHolder = new ViewHolder(view);
        // the listener must use its own holder, not the field overwritten for later rows
        final ViewHolder holder = viewHolder;
        holder.tvConnectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than captured at creation, because a
                // holder is reused for different rows.
                final int position = holder.getAdapterPosition();
                final BluetoothDevice device = mList.get(position);
                if (BleManager.getInstance(mContext).isDeviceConnection(device)) {
                    Log.d(CTAG, "click断开连接。。。" + device.getAddress());
                    // Teardown runs in this order: close this device, drop connections without
                    // services, close all connections, remove the device's GATT from auto-connect,
                    // then clear every device from the bus.
                    BleManager.getInstance(mContext).close(device.getAddress());
                    BleManager.getInstance(mContext).cleanNoServiceConnection();
                    BleManager.getInstance(mContext).closeAll();
                    BleManager.getInstance(mContext).remodeAutoConnectedGatt(
                            BleManager.getInstance(mContext).getBluetoothGatt(device.getAddress()));
                    DeviceConnectedBus.getInstance(mContext).removeAllDevice();

                    // This re-check only logs; the label below is set to "connect" either way.
                    if (!BleManager.getInstance(mContext).isDeviceConnection(device)) {
                        Log.d(CTAG, "确实断开了。。。" + device.getAddress());
                    } else {
                        Log.d(CTAG, "没有断开。。。" + device.getAddress());
                    }
                    holder.tvConnectState.setText("connect");

                } else {
                    if (isFirst) {
                        BleManager.getInstance(mContext).connectDevice(device.getAddress());
                        isFirst = false;
                    }
                    BleManager.getInstance(mContext).connectDevice(device.getAddress());

                    Log.d(CTAG, "click尝试连接。。。" + device.getAddress());
                }
            }
        });
        return viewHolder;
    }

    /**
     * Runs on the main thread for each ConnectedEvent that EventBus delivers to this object; it
     * only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnect(ConnectedEvent connectEvent) {
        Log.d("TANK油箱::::", "连接成功Main");

    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BluetoothDevice device = mList.get(position);
        holder.tvName.setText(device.getName());
        holder.tvAddress.setText(device.getAddress());
        if (BleManager.getInstance(mContext).isDeviceConnection(device)) {
            holder.tvConnectState.setText("disconnect");
        } else {
            holder.tvConnectState.setText("connect");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Stores the latest tank device; the isConnected flag is not read.
     */
    @Override
    public void onTankConnected(TankDevice tankDevice, boolean isConnected) {
        mTankDevice = tankDevice;
    }


    /**
     * Field names and view ids do not line up: the name goes in tv_devices, the address in
     * tv_device_list and the state label in tv_device_address.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView tvName;
        TextView tvAddress;
        TextView tvConnectState;


        ViewHolder(View view) {
            super(view);
            container = view;
            tvName = container.findViewById(R.id.tv_devices);
            tvAddress = container.findViewById(R.id.tv_device_list);
            tvConnectState = container.findViewById(R.id.tv_device_address);
        }
    }
}
