/*
 * Runs a two-page swipeable guide where the page dots show on every page except the last, and the
 * complete button shows only on the last page. Tapping complete asks the system presenter to
 * upload install information. When the upload succeeds, the presenter calls uploadInstallSuccess,
 * which saves the current version code into the stored system info. After 500 ms it opens the main
 * screen and finishes this activity.
 */
package com.tortano.ui.view.splash;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.app.AbsActivity;
import com.tortano.other.AppConfig;
import com.tortano.ui.adapter.GuideAdapter;
import com.tortano.ui.bean.sys.SystemInfoBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.view.MainActivity;

import me.relex.circleindicator.CircleIndicator3;

/**
 *    引导页
 */
public final class GuideActivity extends AbsActivity
                                  implements ISystemContract.IView {

    private ViewPager2 mViewPager;
    private CircleIndicator3 mIndicatorView;

    private View mCompleteView;

    private GuideAdapter mAdapter;

    /**
     * Registered in addPresenters, and its uploadInstall result comes back to this view through
     * uploadInstallSuccess.
     */
    private ISystemContract.Presenter mSystemContract;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // Assigning inside the call keeps the field and the registered presenter the same object,
        // so onClick talks to the presenter that reports back to this view.
        addToPresenters(mSystemContract = new SystemContractImpl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_guide;
    }

    @Override
    protected void initView() {
        // Turns off the base activity's token-check flag for this screen.
        mIsNeedCheckToken = false;
        mViewPager = findViewById(R.id.vp_guide_pager);
        mIndicatorView = findViewById(R.id.cv_guide_indicator);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        setOnClickListener(mCompleteView);
    }

    @Override
    protected void initData() {
        mAdapter = new GuideAdapter(this);
        mAdapter.addItem(R.drawable.bjfu_img_guide_1);
        mAdapter.addItem(R.drawable.bjfu_img_guide_2);
        mViewPager.setAdapter(mAdapter);
        // The callback reads mAdapter, so the adapter has to be set before any scroll event can
        // arrive; onDestroy removes the callback again.
        mViewPager.registerOnPageChangeCallback(mCallback);
        // Binding after setAdapter lets the indicator count the two pages already added.
        mIndicatorView.setViewPager(mViewPager);
    }

    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With two pages the last index is 1; if the pager moves off it by any pixel, the dots
            // return and the button hides right away, without waiting for the scroll to settle.
            if (mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1 && positionOffsetPixels > 0) {
                // 显示小圆点
                mIndicatorView.setVisibility(View.VISIBLE);
                // 隐藏完成按钮
                mCompleteView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging and settling states are ignored, so the final visibility is decided only
            // once the pager comes to rest.
            if (state != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }
            // Example: idle on index 1 of 2 gives true, so the dots become invisible and the
            // button visible; idle on index 0 gives the reverse.
            boolean visible = mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1;
            // 显示或隐藏小圆点
            mIndicatorView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
            // 显示或隐藏完成按钮
            mCompleteView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    };

    @Override
    @SingleClick
    public void onClick(View view) {
        // The @SingleClick annotation guards against repeated taps, and this check limits the
        // upload to the complete button.
        if (view == mCompleteView) {
            // 上传安装信息
            mSystemContract.uploadInstall();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initData so the pager no longer calls into this
        // activity.
        mViewPager.unregisterOnPageChangeCallback(mCallback);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one in uploadInstallSuccess, ends with this transition
        // animation.
        overridePendingTransition(R.anim.search_in_window, R.anim.search_out_window);
    }

    @Override
    public void uploadInstallSuccess() {
        // The 500 ms delay runs on the activity's handler before the guide is left.
        postDelayed(() -> {

            // Saving the current version code makes SplashActivity's version comparison match on
            // later launches, so the upload is skipped there.
            SystemInfoBean systemInfoBean = mDataManager.getSysInfoData();
            // 记录最新的版本号
            systemInfoBean.setVersionCode(AppConfig.getVersionCode());
            mDataManager.setSysInfoData(systemInfoBean);

            MainActivity.start(getContext());
            // 给这个 Activity 设置一个淡入淡出的动画
            getActivity().overridePendingTransition(R.anim.search_in_window, R.anim.search_out_window);
            // Removes the guide from the back stack; the overridden finish applies the same
            // transition again.
            finish();
        }, 500);
    }
}
