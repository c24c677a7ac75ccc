/*
 * Renders ModuleBean entries inside each MoreAppAdapter section, one instance per section, each
 * entry showing a name, a Glide-loaded image and a sort icon. The holder resolves its three views
 * once. onBindView uses the item's edit flag to decide whether the sort icon shows, then sets the
 * name and image. Unlike HomeAppAdapter, no position gets special treatment.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;

public final class MoreAppSortAdapter extends AppAdapter<ModuleBean> {

    public MoreAppSortAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mNameTV;
        private final AppCompatImageView mImgIV;
        private final AppCompatImageView mSortIV;

        private ViewHolder() {
            super(R.layout.bjfu_item_app_more_sort);
            mNameTV = findViewById(R.id.name_tv);
            mImgIV = findViewById(R.id.img_iv);
            mSortIV = findViewById(R.id.sort_iv);
        }

        @Override
        public void onBindView(int position) {
            ModuleBean item = getItem(position);
            // The sort icon follows each item's own edit flag, not an adapter-wide mode, so items
            // in the same list can differ. Both branches set visibility so a reused holder drops
            // the icon state of its previous item.
            if (item.isEdit()) {
                mSortIV.setVisibility(View.VISIBLE);
            } else {
                mSortIV.setVisibility(View.GONE);
            }
            mNameTV.setText(item.getName());
            GlideApp.with(getContext()).load(item.getImg()).into(mImgIV);
        }
    }
}
