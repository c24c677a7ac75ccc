/*
 * Binds ModuleBean items into rows that each show an image and a name. onCreateViewHolder builds a
 * fresh holder that inflates the item layout and looks up its two views once, and onBindView fills
 * them for each position. The final position is styled differently: it still shows the item's
 * name, but ignores the item's image in favour of a fixed drawable and uses a different text
 * color.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.util.ResourcesUtil;

public final class HomeAppAdapter extends AppAdapter<ModuleBean> {

    public HomeAppAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mContentTV;

        private ViewHolder() {
            super(R.layout.bjfu_item_home_app);
            mImgIV = findViewById(R.id.img_iv);
            mContentTV = findViewById(R.id.content_tv);
        }

        @Override
        public void onBindView(int position) {
            ModuleBean item = getItem(position);
            mContentTV.setText(item.getName());
            // The last position (getCount() - 1) is a fixed trailing entry: its image comes from a
            // local drawable instead of item.getImg(), and its text uses color_C6C6C6, while every
            // other row loads its own image and uses color_1B1B1B. Both branches set the color
            // because holders are reused across positions, so a holder that last showed the final
            // row must be reset.
            if (position == getCount() - 1) {
                GlideApp.with(getContext()).load(R.drawable.bjfu_ic_home_app_more).into(mImgIV);
                mContentTV.setTextColor(ResourcesUtil.getColor(R.color.color_C6C6C6));
            } else {
                GlideApp.with(getContext()).load(item.getImg()).into(mImgIV);
                mContentTV.setTextColor(ResourcesUtil.getColor(R.color.color_1B1B1B));
            }
        }
    }
}
