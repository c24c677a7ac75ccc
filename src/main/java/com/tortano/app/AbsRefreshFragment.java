/*
 * Base fragment that wires a SmartRefreshLayout supplied by the subclass. The subclass should pass
 * the layout and flags before this initView runs, usually in its own initView before calling
 * super.initView(). Only then is the layout configured. After that, changing the flags has no
 * effect.
 */
package com.tortano.app;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 可下拉刷新的 Fragment 基类
 */
public abstract class AbsRefreshFragment<A extends AppActivity> extends AppFragment<A> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private boolean mNeedRefresh = true;
    private boolean mNeedLoadMore = true;

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public void isNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public void isNeedLoadMore(boolean needLoadMore) {
        mNeedLoadMore = needLoadMore;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a layout, refresh is simply not set up and no error is raised.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(mNeedRefresh);
            mRefreshLayout.setEnableLoadMore(mNeedLoadMore);
            mRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The default ends the refresh at once so the header does not spin forever; overrides must
        // call finishRefresh themselves.
        refreshLayout.finishRefresh();
    }
}
