/*
 * Renders HomeScheduleBean entries as rows with a start time, an end time and a content text. Each
 * holder inflates the row layout and looks up its three text views once, and onBindView copies the
 * item's three matching fields into them. There is no position-based styling or extra state, so
 * rows differ only in their text.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.view.business.home.bean.HomeScheduleBean;

public final class HomeScheduleAdapter extends AppAdapter<HomeScheduleBean> {

    public HomeScheduleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mStartTimeTV;
        private final AppCompatTextView mEndTimeTV;
        private final AppCompatTextView mContentTV;

        private ViewHolder() {
            super(R.layout.bjfu_item_home_schedule);
            mStartTimeTV = findViewById(R.id.start_time_tv);
            mEndTimeTV = findViewById(R.id.end_time_tv);
            mContentTV = findViewById(R.id.content_tv);
        }

        @Override
        public void onBindView(int position) {
            // The item is fetched by position on each bind, so a row reflects the adapter's data
            // as it stands when that row is bound.
            HomeScheduleBean item = getItem(position);
            mStartTimeTV.setText(item.getStartTime());
            mEndTimeTV.setText(item.getEndTime());
            mContentTV.setText(item.getContent());
        }
    }
}
