/*
 * Shows scanned BLE devices in a RecyclerView list, one row per device, with its name, address and
 * a connection button. DiffUtil matches old and new items by BLE address and compares their
 * contents with BleDevice.equals. Each bind sets the button's label and enabled state from the
 * device status and stores the device as the button's tag. The adapter is the click listener for
 * every row's button; it reads the tag back and passes the view and device to the registered
 * OnItemClickListener.
 */
package com.vellenia.olitank.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.olitank.R;
import com.vellenia.olitank.model.BleDevice;

public class DeviceAdapter extends ListAdapter<BleDevice, DeviceAdapter.ViewHolder>  implements View.OnClickListener{

    /**
     * Optional; while it is null, button clicks are dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Captured from the parent in onCreateViewHolder; onBindViewHolder uses it for string lookups,
     * so every bind relies on at least one earlier creation.
     */
    private Context context;


    public DeviceAdapter() {
        super(new DiffUtil.ItemCallback<BleDevice>() {
            @Override
            public boolean areItemsTheSame(@NonNull BleDevice oldItem, @NonNull BleDevice newItem) {

                // Rows are the same device when their addresses match ignoring case, so "AA:BB"
                // and "aa:bb" count as one row that is updated in place.
                return oldItem.getBleAddress().equalsIgnoreCase(newItem.getBleAddress());
            }

            @Override
            public boolean areContentsTheSame(@NonNull BleDevice oldItem, @NonNull BleDevice newItem) {
                // Whether a status change rebinds a row depends on which fields BleDevice.equals
                // compares.
                return oldItem.equals(newItem);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tank_device, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        // One listener, this adapter, is shared by every row; the clicked device comes from the
        // tag, not from an adapter position.
        mViewHolder.mTvConnection.setOnClickListener(this);
        context = parent.getContext();
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final BleDevice item = getItem(position);

        holder.mTvName.setText(item.getBleName());
        holder.mTvAddress.setText(item.getBleAddress());

        // Only these three statuses set the button; for any other status a recycled holder keeps
        // the label and enabled state from its previous bind.
        if (item.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_DISCONNET){
            holder.mTvConnection.setText(context.getString(R.string.connect));
            holder.mTvConnection.setEnabled(true);
        }else if (item.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTED){
            holder.mTvConnection.setText(context.getString(R.string.disconnect));
            holder.mTvConnection.setEnabled(true);
        }else if (item.getDeviceStatus() == BleDevice.DEVICE_STATUS.DEVICE_STATUS_CONNECTING){
            holder.mTvConnection.setText(context.getString(R.string.connecting));
            // A disabled view performs no click, so no click reaches the listener while the device
            // is connecting.
            holder.mTvConnection.setEnabled(false);
        }
        // The tag is reset on every bind, so a click on a recycled row reports the device shown
        // now.
        holder.mTvConnection.setTag(item);
    }


    @Override
    public void onClick(View view) {
        // The tag is the BleDevice stored by the latest onBindViewHolder for this button.
        BleDevice item = (BleDevice) view.getTag();
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(view, item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked button and the device bound to its row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, BleDevice item);
    }

    /**
     * Holds the three row views, looked up once per inflated row rather than on each bind.
     */
    static  class ViewHolder extends RecyclerView.ViewHolder{

        TextView mTvName;
        TextView mTvAddress;
        TextView mTvConnection;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_device_name);
            mTvConnection = itemView.findViewById(R.id.tv_connect_status);
            mTvAddress = itemView.findViewById(R.id.tv_device_address);
        }
    }
}
