/*
 * Shows MoreAppTypeTopBean categories as tabs with two text views carrying the same type name, one
 * for the selected state and one for the unselected state. Each holder finds both views once.
 * onBindView sets the text on both and uses the item's select flag to pick which one is visible.
 * No background or marker line is changed here, unlike MoreAppTypeLeftAdapter.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.view.business.home.bean.MoreAppTypeTopBean;

public final class MoreAppTypeTopAdapter extends AppAdapter<MoreAppTypeTopBean> {

    public MoreAppTypeTopAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mContent1TV;
        private final AppCompatTextView mContent2TV;

        private ViewHolder() {
            super(R.layout.bjfu_item_app_more_type_top);
            mContent1TV = findViewById(R.id.content_1_tv);
            mContent2TV = findViewById(R.id.content_2_tv);
        }

        @Override
        public void onBindView(int position) {
            MoreAppTypeTopBean item = getItem(position);
            mContent1TV.setText(item.getType());
            mContent2TV.setText(item.getType());
            // Both views use INVISIBLE rather than GONE, so the hidden one still takes its space
            // and the row keeps the same size whether selected or not. A change to the select flag
            // shows only after the row is bound again.
            if (item.isSelect()) {
                mContent1TV.setVisibility(View.VISIBLE);
                mContent2TV.setVisibility(View.INVISIBLE);
            } else {
                mContent1TV.setVisibility(View.INVISIBLE);
                mContent2TV.setVisibility(View.VISIBLE);
            }
        }
    }
}
