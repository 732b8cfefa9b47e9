/*
 * Backs a list-style view with a list of paged records, one row per record, showing each record's
 * model text in a freshly inflated model_item layout.
 */
package com.vellenia.tank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.tank.R;
import com.vellenia.olitank.network.PageModel;

import java.util.List;

public class ModelAdapter extends BaseAdapter {

    private View mView;
    private Context mContext;
    private List<PageModel.DataBean.RecordsBean> mModelList;

    /**
     * The list must not be null, because getCount() reads its size.
     */
    public ModelAdapter(Context context, List<PageModel.DataBean.RecordsBean> mModelList){
        mContext = context;
        this.mModelList = mModelList;
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so scrolling inflates a new row each time; the null root drops
        // the item layout's root layout params.
        mView = LayoutInflater.from(mContext).inflate(R.layout.model_item, null);
        TextView tv_model = mView.findViewById(R.id.tv_model_name);
        tv_model.setText(mModelList.get(position).getModel());
        return mView;
    }
}
