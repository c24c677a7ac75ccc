/*
 * Full-screen image browser. start packs a list of image addresses and a start index into the
 * intent. initData hands the list to a ViewPager2 adapter whose holders load each image with
 * Glide.
 */
package com.tortano.ui.view.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.tortano.R;
import com.tortano.app.AppActivity;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;

import java.util.ArrayList;

/**
 * 图片预览：左右滑动查看图片，从指定位置开始，点击图片关闭
 */
public final class ImagePreviewActivity extends AppActivity {

    private static final String KEY_IMAGES = "images";
    private static final String KEY_INDEX = "index";

    public static void start(Context context, ArrayList<String> images, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_INDEX, index);
        // From a non-Activity context the launch needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_image_preview;
    }

    @Override
    protected void initData() {
        ImageAdapter adapter = new ImageAdapter(this);
        adapter.setData(getIntent().getStringArrayListExtra(KEY_IMAGES));
        // The listener ignores the position, so tapping any page finishes the activity.
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> finish());
        ViewPager2 pager = findViewById(R.id.vp_image_preview_pager);
        pager.setAdapter(adapter);
        // This is set after the adapter so that the pages exist. false jumps straight to the start
        // index with no scroll animation, and a missing index starts at page 0.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_INDEX, 0), false);
    }

    private static final class ImageAdapter extends AppAdapter<String> {

        private ImageAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final AppCompatImageView mImageView;

            private ViewHolder() {
                super(R.layout.bjfu_item_image_preview);
                // The image view is looked up by id inside the item layout, so that layout must
                // contain img_iv.
                mImageView = findViewById(R.id.img_iv);
            }

            @Override
            public void onBindView(int position) {
                // Glide loads the address into the view each time the holder is bound, so a reused
                // holder shows the image for its current position.
                GlideApp.with(getContext()).load(getItem(position)).into(mImageView);
            }
        }
    }
}
