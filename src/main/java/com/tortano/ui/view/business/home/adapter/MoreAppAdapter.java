/*
 * Shows app categories as sections, each a HomeAppTabBean with a type title, an edit label and a
 * nested list of its apps. Every holder owns its own MoreAppSortAdapter, created once and attached
 * to the section's inner RecyclerView, and onBindView swaps that adapter's data to the section's
 * app list. Tapping an inner entry hands the tapped ModuleBean to OpenActivityManager's openApp.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;

public final class MoreAppAdapter extends AppAdapter<HomeAppTabBean> {

    public MoreAppAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mTypeTV;
        private final RecyclerView mSortRV;
        private final AppCompatTextView mEditTV;
        private final MoreAppSortAdapter mMoreAppSortAdapter;

        private ViewHolder() {
            super(R.layout.bjfu_item_app_more_moduel);
            mTypeTV = findViewById(R.id.type_name_tv);
            mSortRV = findViewById(R.id.sort_rv);
            mEditTV = findViewById(R.id.edit_tv);
            // The inner adapter lives as long as the holder, and the click listener reads from it
            // at click time. A tap therefore always resolves against the list bound most recently,
            // not the one present when the listener was attached.
            mMoreAppSortAdapter = new MoreAppSortAdapter(getContext());
            mMoreAppSortAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                OpenActivityManager.getInstance().openApp(mMoreAppSortAdapter.getItem(position));
            });
            mSortRV.setAdapter(mMoreAppSortAdapter);
        }

        @Override
        public void onBindView(int position) {
            HomeAppTabBean item = getItem(position);
            // Only the first section shows the edit label; the other branch hides it again on
            // reused holders.
            if (position == 0) {
                mEditTV.setVisibility(View.VISIBLE);
            } else {
                mEditTV.setVisibility(View.GONE);
            }
            mTypeTV.setText(item.getType());
            // Replaces the inner list on every bind, so a reused holder shows the apps of its new
            // section rather than its old one.
            mMoreAppSortAdapter.setData(item.getAppList());
        }
    }
}
