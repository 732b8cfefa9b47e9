/*
 * Backs a list-style view with a list of paged records, one row per record, each row a freshly
 * inflated brand_item layout whose text is the record's brand.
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

public class BrandAdapter extends BaseAdapter {

    private View mView;
    private Context mContext;
    private List<PageModel.DataBean.RecordsBean> mBrandList;

    public BrandAdapter(Context context, List<PageModel.DataBean.RecordsBean> mBrandList){
        mContext = context;
        this.mBrandList = mBrandList;
    }

    @Override
    public int getCount() {
        return mBrandList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView; with a null root the layout's
        // own root layout params are dropped.
        mView = LayoutInflater.from(mContext).inflate(R.layout.brand_item, null);
        TextView tv_brand = mView.findViewById(R.id.tv_brand_name);
        tv_brand.setText(mBrandList.get(position).getBrand());
        return mView;
    }
}
