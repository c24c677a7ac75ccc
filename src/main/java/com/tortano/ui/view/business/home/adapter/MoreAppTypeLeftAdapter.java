/*
 * Lists HomeAppTabBean categories as tabs, each with a marker line and two text views that hold
 * the same type name. The item's select flag drives all styling: a selected tab shows the line,
 * the first text view and the color_1002703A background. An unselected tab hides the line, shows
 * the second text view and uses a white background. The flag is only read during binding, so
 * changing it takes effect once the row is bound again.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;

public final class MoreAppTypeLeftAdapter extends AppAdapter<HomeAppTabBean> {

    public MoreAppTypeLeftAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final LinearLayout mRootLL;
        private final View mLineV;
        private final AppCompatTextView mContent1TV;
        private final AppCompatTextView mContent2TV;

        private ViewHolder() {
            super(R.layout.bjfu_item_app_more_type_left);
            mRootLL = findViewById(R.id.root_ll);
            mLineV = findViewById(R.id.line_v);
            mContent1TV = findViewById(R.id.content_1_tv);
            mContent2TV = findViewById(R.id.content_2_tv);
        }

        @Override
        public void onBindView(int position) {
            HomeAppTabBean item = getItem(position);
            // Both text views always carry the same text and only one is visible at a time, so a
            // change of selection just swaps which view is shown without resetting any text.
            mContent1TV.setText(item.getType());
            mContent2TV.setText(item.getType());
            if (item.isSelect()) {
                mLineV.setVisibility(View.VISIBLE);
                mContent1TV.setVisibility(View.VISIBLE);
                mContent2TV.setVisibility(View.GONE);
                mRootLL.setBackgroundResource(R.color.color_1002703A);
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so the row layout does not
                // shift when selection changes.
                mLineV.setVisibility(View.INVISIBLE);
                mContent1TV.setVisibility(View.GONE);
                mContent2TV.setVisibility(View.VISIBLE);
                mRootLL.setBackgroundResource(R.color.white);
            }
        }
    }
}
