/*
 * Shows HomeMessageBean items as rows with a source line and a content line. onCreateViewHolder
 * inflates the row layout and resolves the two text views once per holder, and onBindView copies
 * the item's source and content into them on every bind; no other state is kept.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.view.business.home.bean.HomeMessageBean;

public final class HomeMessageAdapter extends AppAdapter<HomeMessageBean> {

    public HomeMessageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mSourceTV;
        private final AppCompatTextView mContentTV;

        private ViewHolder() {
            super(R.layout.bjfu_item_home_message);
            mSourceTV = findViewById(R.id.source_tv);
            mContentTV = findViewById(R.id.content_tv);
        }

        @Override
        public void onBindView(int position) {
            // Both text views are overwritten on every bind, so a reused holder never keeps text
            // from the row it showed before.
            HomeMessageBean item = getItem(position);
            mSourceTV.setText(item.getSource());
            mContentTV.setText(item.getContent());
        }
    }
}
