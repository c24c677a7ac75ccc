/*
 * Shows a home screen with five sections: apps grouped under tabs, messages, notifications,
 * schedule and services. Each section has a container layout and a RecyclerView adapter. initView
 * binds the views and refresh settings, initData builds the adapters and their click handlers, and
 * getNewData asks the presenter for all five sections. Each matching get...Success callback then
 * fills its adapter and shows the container, or hides it when the list is empty. The app tab list
 * is kept in a field so the tab listener can find a tab's apps by the id stored as its tag. Item
 * clicks open a ModuleBean through openApp, except the last app slot, which opens MoreAppActivity.
 */
package com.tortano.ui.view.business.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tortano.R;
import com.tortano.app.AbsCheckTokenFragment;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IHomeContract;
import com.tortano.ui.controller.impl.HomeContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.business.home.adapter.HomeAppAdapter;
import com.tortano.ui.view.business.home.adapter.HomeMessageAdapter;
import com.tortano.ui.view.business.home.adapter.HomeNotificationAdapter;
import com.tortano.ui.view.business.home.adapter.HomeScheduleAdapter;
import com.tortano.ui.view.business.home.adapter.HomeServiceAdapter;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;
import com.tortano.ui.view.business.home.bean.HomeMessageBean;
import com.tortano.ui.view.business.home.bean.HomeNotificationBean;
import com.tortano.ui.view.business.home.bean.HomeScheduleBean;
import com.tortano.ui.view.business.home.bean.HomeServiceBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class HomeFragment extends AbsCheckTokenFragment<MainActivity> implements IHomeContract.IView {

    /**
     * 应用
     */
    private LinearLayout mAppLL;
    /**
     * Last list passed to getHomeAppSuccess. The tab listener searches it by id, so it must be
     * assigned before any tab is added and selected.
     */
    private List<HomeAppTabBean> mAppTypeList;
    private TabLayout mAppTypeTAB;
    private RecyclerView mAppRV;
    private HomeAppAdapter mAppAdapter;

    /**
     * 消息
     */
    private LinearLayout mMessageLL;
    private RecyclerView mMessageRV;
    private HomeMessageAdapter mHomeMessageAdapter;

    /**
     * 通知公告
     */
    private LinearLayout mNotificationLL;
    private RecyclerView mNotificationRV;
    private HomeNotificationAdapter mHomeNotificationAdapter;

    /**
     * 日程
     */
    private LinearLayout mScheduleLL;
    private AppCompatTextView mScheduleCountTV;
    private RecyclerView mScheduleRV;
    private HomeScheduleAdapter mHomeScheduleAdapter;

    /**
     * 服务
     */
    private LinearLayout mServiceLL;
    private RecyclerView mServiceRV;
    private HomeServiceAdapter mHomeServiceAdapter;

    /**
     * Presenter created in addPresenters and used by getNewData to request each section.
     */
    private IHomeContract.Presenter mHomeContract;

    @Override
    protected boolean isNeedCheckToken() {
        // The home screen opts out of the token check here and again through mIsNeedCheckToken in
        // initView.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_fragment_home;
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mHomeContract = new HomeContractImpl());
    }

    @Override
    protected void initView() {
        mIsNeedCheckToken = false;
        // The refresh layout and its refresh/load-more switches are set before super.initView(),
        // so they are already in place when the base class's initView runs. Pull-to-refresh is on
        // and load-more is off because every section is replaced whole on reload.
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(false);
        super.initView();
        mAppLL = findViewById(R.id.app_ll);
        mAppTypeTAB = findViewById(R.id.app_tab);
        mAppRV = findViewById(R.id.app_rv);
        mMessageLL = findViewById(R.id.message_ll);
        mMessageRV = findViewById(R.id.message_rv);
        mNotificationLL = findViewById(R.id.notification_ll);
        mNotificationRV = findViewById(R.id.notification_rv);
        mScheduleLL = findViewById(R.id.schedule_ll);
        mScheduleRV = findViewById(R.id.schedule_rv);
        mScheduleCountTV = findViewById(R.id.schedule_count_tv);
        mServiceLL = findViewById(R.id.service_ll);
        mServiceRV = findViewById(R.id.service_rv);
        // Only these two "more" links get this fragment's onClick; list items use adapter
        // listeners set in initData.
        setOnClickListener(R.id.notification_more_tv, R.id.schedule_more_tv);
    }

    @Override
    protected void initData() {
        // The adapters are created here, after initView has bound the RecyclerViews, and before
        // getNewData delivers data into them.
        mAppAdapter = new HomeAppAdapter(getAttachActivity());
        mAppAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // 进入更多应用
            if (position == mAppAdapter.getCount() - 1) {
                MoreAppActivity.start(getAttachActivity());
            } else {
                openApp(mAppAdapter.getItem(position));
            }
        });
        mAppRV.setAdapter(mAppAdapter);
        mAppTypeTAB.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatTextView tab_1_tv = tab.getCustomView().findViewById(R.id.app_tab_1_tv);
                AppCompatTextView tab_2_tv = tab.getCustomView().findViewById(R.id.app_tab_2_tv);
                // Each tab's custom view holds two text views with the same label. The selected
                // tab shows the first and the others show the second. INVISIBLE rather than GONE
                // keeps the tab's width fixed when it switches.
                tab_1_tv.setVisibility(View.VISIBLE);
                tab_2_tv.setVisibility(View.INVISIBLE);
                for (HomeAppTabBean homeAppTabBean : mAppTypeList) {
                    // The tab tag holds the group id set in getHomeAppSuccess. The first group
                    // with an equal id supplies the app list. If no id matches, the grid keeps
                    // what it showed before.
                    if (homeAppTabBean.getId().equals(tab.getTag())) {
                        mAppAdapter.setData(homeAppTabBean.getAppList());
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatTextView tab_1_tv = tab.getCustomView().findViewById(R.id.app_tab_1_tv);
                AppCompatTextView tab_2_tv = tab.getCustomView().findViewById(R.id.app_tab_2_tv);
                tab_1_tv.setVisibility(View.INVISIBLE);
                tab_2_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mHomeMessageAdapter = new HomeMessageAdapter(getAttachActivity());
        // Message, notification, schedule and service rows each carry a ModuleBean, and a click
        // opens it. The same pattern repeats for the next three adapters.
        mHomeMessageAdapter.setOnItemClickListener((recyclerView, itemView, position) -> openApp(mHomeMessageAdapter.getItem(position).getModuleBean()));
        mMessageRV.setAdapter(mHomeMessageAdapter);

        mHomeNotificationAdapter = new HomeNotificationAdapter(getAttachActivity());
        mHomeNotificationAdapter.setOnItemClickListener((recyclerView, itemView, position) -> openApp(mHomeNotificationAdapter.getItem(position).getModuleBean()));
        mNotificationRV.setAdapter(mHomeNotificationAdapter);

        mHomeScheduleAdapter = new HomeScheduleAdapter(getAttachActivity());
        mHomeScheduleAdapter.setOnItemClickListener((recyclerView, itemView, position) -> openApp(mHomeScheduleAdapter.getItem(position).getModuleBean()));
        mScheduleRV.setAdapter(mHomeScheduleAdapter);

        mHomeServiceAdapter = new HomeServiceAdapter(getAttachActivity());
        mHomeServiceAdapter.setOnItemClickListener((recyclerView, itemView, position) -> openApp(mHomeServiceAdapter.getItem(position).getModuleBean()));
        mServiceRV.setAdapter(mHomeServiceAdapter);
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        // The five requests are issued one after another without waiting. Each section updates on
        // its own when its success callback arrives.
        mHomeContract.getHomeMessage();     // 消息
        mHomeContract.getHomeNotification();     // 通知公告
        mHomeContract.getHomeSchedule();    // 日程
        mHomeContract.getHomeService();     // 服务
        mHomeContract.getHomeApp();     // 应用
    }

    @Override
    public void getHomeAppSuccess(List<HomeAppTabBean> appTypeList) {
        mAppTypeList = appTypeList;
        // Old tabs are removed first, so a refresh rebuilds the tab row instead of adding a second
        // set.
        mAppTypeTAB.removeAllTabs();
        if (appTypeList.size() > 0) {
            mAppLL.setVisibility(View.VISIBLE);
            // Builds one tab per group in list order, tagged with the group id and labelled with
            // its type in both text views.
            for (int i = 0; i < appTypeList.size(); i++) {
                TabLayout.Tab tab = mAppTypeTAB.newTab()
                        .setCustomView(R.layout.bjfu_item_home_app_tab);
                AppCompatTextView tab_1_tv = tab.getCustomView().findViewById(R.id.app_tab_1_tv);
                AppCompatTextView tab_2_tv = tab.getCustomView().findViewById(R.id.app_tab_2_tv);
                tab.setTag(appTypeList.get(i).getId());
                tab_1_tv.setText(appTypeList.get(i).getType());
                tab_2_tv.setText(appTypeList.get(i).getType());
                // Only index 0 is added as selected. TabLayout then fires onTabSelected for it,
                // which loads that group's apps into mAppAdapter, so the grid fills without a
                // separate setData call here.
                boolean isSelected = (i == 0);
                tab_1_tv.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                tab_2_tv.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
                mAppTypeTAB.addTab(tab, isSelected);
            }
        } else {
            // With no groups only the container is hidden. The tab row is already empty from
            // removeAllTabs.
            mAppLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHomeMessageSuccess(List<HomeMessageBean> homeMessageList) {
        // Clearing first and then setting means a refresh replaces the list rather than appending.
        // An empty result leaves the adapter cleared and the section hidden. The notification,
        // schedule and service callbacks follow the same steps.
        mHomeMessageAdapter.clearData();
        if (homeMessageList.size() > 0) {
            mHomeMessageAdapter.setData(homeMessageList);
            mMessageLL.setVisibility(View.VISIBLE);
        } else {
            mMessageLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHomeNotificationSuccess(List<HomeNotificationBean> homeNotificationList) {
        mHomeNotificationAdapter.clearData();
        if (homeNotificationList.size() > 0) {
            mHomeNotificationAdapter.setData(homeNotificationList);
            mNotificationLL.setVisibility(View.VISIBLE);
        } else {
            mNotificationLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHomeScheduleSuccess(List<HomeScheduleBean> homeScheduleList) {
        mHomeScheduleAdapter.clearData();
        if (homeScheduleList.size() > 0) {
            mHomeScheduleAdapter.setData(homeScheduleList);
            mScheduleLL.setVisibility(View.VISIBLE);
            // The count string is filled with the list size as text. For example, 3 schedule items
            // pass "3" into the home_schedule_count format.
            mScheduleCountTV.setText(getString(R.string.home_schedule_count, String.valueOf(homeScheduleList.size())));
        } else {
            mScheduleLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHomeServiceSuccess(List<HomeServiceBean> homeServiceList) {
        mHomeServiceAdapter.clearData();
        if (homeServiceList.size() > 0) {
            mHomeServiceAdapter.setData(homeServiceList);
            mServiceLL.setVisibility(View.VISIBLE);
        } else {
            mServiceLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two checks are independent, and each link opens a fixed ModuleBean titled for its
        // section.
        if (v.getId() == R.id.notification_more_tv) {
            openApp(new ModuleBean("通知公告", "http://www.campus.example/", true));
        }
        if (v.getId() == R.id.schedule_more_tv) {
            openApp(new ModuleBean("个人日程", "http://www.campus.example/", true));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // After the base refresh handling, onResume() is called directly to run the fragment's
        // resume path again.
        onResume();
    }
}
