/*
 * Lays out HomeServiceBean items as cards, each with a title, a content text, a Glide-loaded
 * image, a background and left and right divider lines. The holder finds its six views once. Each
 * bind fills the text and image from the item, then styles the card purely from its position. The
 * background cycles through six drawables every six positions, and the visible divider switches
 * sides every other position.
 */
package com.tortano.ui.view.business.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.view.business.home.bean.HomeServiceBean;

public final class HomeServiceAdapter extends AppAdapter<HomeServiceBean> {

    public HomeServiceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final LinearLayout mRootLL;
        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mContentTV;
        private final View mLeftLineV;
        private final View mRightLineV;

        private ViewHolder() {
            super(R.layout.bjfu_item_home_service);
            mRootLL = findViewById(R.id.root_ll);
            mImgIV = findViewById(R.id.img_iv);
            mTitleTV = findViewById(R.id.title_tv);
            mContentTV = findViewById(R.id.content_tv);
            mLeftLineV = findViewById(R.id.line_left_v);
            mRightLineV = findViewById(R.id.line_right_v);
        }

        @Override
        public void onBindView(int position) {
            HomeServiceBean item = getItem(position);
            mTitleTV.setText(item.getTitle());
            mContentTV.setText(item.getContent());
            GlideApp.with(getContext()).load(item.getImg()).into(mImgIV);
            // Position modulo 6 picks the background, so the six drawables repeat in order.
            // Position 7 gives 7 % 6 = 1 and uses bjfu_ic_home_service_2, and position 12 returns
            // to the first. Adapter positions are non-negative, so they never reach the default
            // branch, which would leave the previous background in place.
            switch (position % 6) {
                case 0:
                    mRootLL.setBackgroundResource(R.drawable.bjfu_ic_home_service_1);
                    break;
                case 1:
                    mRootLL.setBackgroundResource(R.drawable.bjfu_ic_home_service_2);
                    break;
                case 2:
                    mRootLL.setBackgroundResource(R.drawable.bjfu_ic_home_service_3);
                    break;
                case 3:
                    mRootLL.setBackgroundResource(R.drawable.bjfu_ic_home_service_4);
                    break;
                case 4:
                    mRootLL.setBackgroundResource(R.drawable.bjfu_ic_home_service_5);
                    break;
                case 5:
                    mRootLL.setBackgroundResource(R.drawable.bjfu_ic_home_service_6);
                    break;
                default:
                    break;
            }
            // Even positions show only the right line and odd positions show only the left line,
            // so position 0 gets a right line and position 1 a left line. Both visibilities are
            // set every time because holders are reused across positions.
            if (position % 2 == 0) {
                mLeftLineV.setVisibility(View.GONE);
                mRightLineV.setVisibility(View.VISIBLE);
            } else {
                mLeftLineV.setVisibility(View.VISIBLE);
                mRightLineV.setVisibility(View.GONE);
            }
        }
    }
}
