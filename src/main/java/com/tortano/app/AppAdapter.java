/*
 * List adapter that keeps its items in its own list and leaves binding to the ViewHolders of
 * BaseAdapter.
 */
package com.tortano.app;

import android.content.Context;

import com.tortano.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表适配器
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private final List<T> mData = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The item count comes from getCount, so a subclass overriding getCount changes what
        // RecyclerView shows.
        return getCount();
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        // The live list is returned; changes made to it need a notify call before the list
        // redraws.
        return mData;
    }

    public void setData(List<T> data) {
        mData.clear();
        // Items are copied into the adapter's own list; null simply leaves it empty.
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
