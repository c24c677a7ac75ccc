/*
 * Lists HomeNotificationBean entries as rows with two time fields, a content text and a separator
 * view. Each holder inflates its layout and finds its four views once. Each bind writes the item's
 * date into the first time view, its year into the second and its content into the third, then
 * decides whether the separator shows. That decision depends only on the row's position, not on
 * the item.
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
import com.tortano.ui.view.business.home.bean.HomeNotificationBean;

public final class HomeNotificationAdapter extends AppAdapter<HomeNotificationBean> {

    public HomeNotificationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mTime1TV;
        private final AppCompatTextView mTime2TV;
        private final AppCompatTextView mContentTV;
        private final View mLineV;

        private ViewHolder() {
            super(R.layout.bjfu_item_home_notification);
            mTime1TV = findViewById(R.id.time_1_tv);
            mTime2TV = findViewById(R.id.time_2_tv);
            mContentTV = findViewById(R.id.content_tv);
            mLineV = findViewById(R.id.line_v);
        }

        @Override
        public void onBindView(int position) {
            HomeNotificationBean item = getItem(position);
            mTime1TV.setText(item.getDate());
            mTime2TV.setText(item.getYear());
            mContentTV.setText(item.getContent());
            // The separator is hidden only for the last row, so the list ends without a trailing
            // line. The explicit VISIBLE branch is needed because a reused holder that last showed
            // the final row would otherwise keep the line hidden. With five items, positions 0 to
            // 3 show it and position 4 does not.
            if (position == getCount() - 1) {
                mLineV.setVisibility(View.GONE);
            } else {
                mLineV.setVisibility(View.VISIBLE);
            }
        }
    }
}
