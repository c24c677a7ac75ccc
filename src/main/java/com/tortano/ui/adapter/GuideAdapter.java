/*
 * Shows guide pages as drawable resource ids, one image per page. addItem appends an id and
 * reports just that insertion, so the list updates without a full refresh. Each holder binds the
 * id at its position.
 */
package com.tortano.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;

/**
 *    引导页适配器：每页一张图片
 */
public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
    }

    public void addItem(@DrawableRes int id) {
        getData().add(id);
        // The new item is the last one. With three ids already present, the data then holds four
        // and the insert is reported at index 3.
        notifyItemInserted(getCount() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImageView;

        private ViewHolder() {
            super(R.layout.bjfu_item_guide);
            // The layout's root view itself must be an AppCompatImageView, or this cast throws.
            mImageView = (AppCompatImageView) itemView;
        }

        @Override
        public void onBindView(int position) {
            mImageView.setImageResource(getItem(position));
        }
    }
}
