/*
 * Shows a more-apps screen with a sort list, a top row of category types, a left column of app
 * groups and an app grid. Each of these is a RecyclerView with its own adapter. Callers open it
 * through start. initView binds the lists, initData attaches adapters and click handlers, and
 * getNewData fills the top and left lists from data built in code. Clicking a top or left item
 * moves a single selection flag to that item and redraws its list. The left groups list is also
 * passed to the app grid adapter.
 */
package com.tortano.ui.view.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.app.AbsActivity;
import com.tortano.app.AppFragment;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.business.home.adapter.MoreAppAdapter;
import com.tortano.ui.view.business.home.adapter.MoreAppSortAdapter;
import com.tortano.ui.view.business.home.adapter.MoreAppTypeLeftAdapter;
import com.tortano.ui.view.business.home.adapter.MoreAppTypeTopAdapter;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;
import com.tortano.ui.view.business.home.bean.MoreAppTypeTopBean;

import java.util.ArrayList;
import java.util.List;

public final class MoreAppActivity extends AbsActivity {
    private RecyclerView mSortRV;
    /**
     * Attached to its list in initData. No data is ever set on it in the shown code.
     */
    private MoreAppSortAdapter mMoreAppSortAdapter;

    /**
     * 更多应用分类
     */
    private RecyclerView mMoreAppTypeTopRV;
    private MoreAppTypeTopAdapter mMoreAppTypeTopAdapter;

    private RecyclerView mMoreAppTypeLeftRV;
    private MoreAppTypeLeftAdapter mMoreAppTypeLeftAdapter;

    private RecyclerView mMoreAppRV;
    private MoreAppAdapter mMoreAppAdapter;


    /**
     * Opens the screen with HomeFragment.class as the "index" extra.
     */
    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MoreAppActivity.class);
        // The Class object goes into the extra as a Serializable value under the key "index".
        intent.putExtra("index", fragmentClass);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity, such as an application or service context. Without it the
            // launch fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
        // Adds no presenters of its own; the lists are filled locally in getNewData.
        super.addPresenters();
    }

    @Override
    protected void initView() {
        super.initView();
        mSortRV = findViewById(R.id.sort_rv);
        mMoreAppTypeTopRV = findViewById(R.id.type_top_rv);
        mMoreAppTypeLeftRV = findViewById(R.id.type_left_rv);
        mMoreAppRV = findViewById(R.id.app_rv);
    }

    @Override
    protected void initData() {
        // Adapters are created after initView has bound the RecyclerViews and before getNewData
        // sets their data.
        mMoreAppSortAdapter = new MoreAppSortAdapter(getActivity());
        mSortRV.setAdapter(mMoreAppSortAdapter);

        mMoreAppAdapter = new MoreAppAdapter(getActivity());
        mMoreAppRV.setAdapter(mMoreAppAdapter);

        mMoreAppTypeTopAdapter = new MoreAppTypeTopAdapter(getActivity());
        mMoreAppTypeTopAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Single-choice selection: every top item is cleared, then the clicked one is
                // flagged. notifyDataSetChanged rebinds all rows so the previously selected item
                // redraws as well.
                for (MoreAppTypeTopBean moreAppTypeTopBean:mMoreAppTypeTopAdapter.getData()) {
                   moreAppTypeTopBean.setSelect(false);
                }
                mMoreAppTypeTopAdapter.getItem(position).setSelect(true);
                mMoreAppTypeTopAdapter.notifyDataSetChanged();
            }
        });
        mMoreAppTypeTopRV.setAdapter(mMoreAppTypeTopAdapter);

        mMoreAppTypeLeftAdapter = new MoreAppTypeLeftAdapter(getActivity());
        mMoreAppTypeLeftAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Same single-choice step for the left groups. Only the select flags change here;
                // the app grid adapter is not updated by this click.
                for (HomeAppTabBean homeAppTabBean:mMoreAppTypeLeftAdapter.getData()) {
                   homeAppTabBean.setSelect(false);
                }
                mMoreAppTypeLeftAdapter.getItem(position).setSelect(true);
                mMoreAppTypeLeftAdapter.notifyDataSetChanged();
            }
        });
        mMoreAppTypeLeftRV.setAdapter(mMoreAppTypeLeftAdapter);
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        // Top types are set before left groups. Each call builds a fresh list, so calling
        // getNewData again replaces rather than appends.
        setTypeTopData();
        setTypeLeftData();
    }

    /**
     * Builds three category types with ids "1" to "3", with only the first marked selected so
     * exactly one starts highlighted.
     */
    private void setTypeTopData(){
        // 示例数据
        List<MoreAppTypeTopBean> moreAppTypeTopData = new ArrayList<>();
        MoreAppTypeTopBean moreAppTypeTop_1 = new MoreAppTypeTopBean();
        moreAppTypeTop_1.setId("1");
        moreAppTypeTop_1.setType("服务分类");
        moreAppTypeTop_1.setSelect(true);
        MoreAppTypeTopBean moreAppTypeTop_2 = new MoreAppTypeTopBean();
        moreAppTypeTop_2.setId("2");
        moreAppTypeTop_2.setType("角色分类");
        moreAppTypeTop_2.setSelect(false);
        MoreAppTypeTopBean moreAppTypeTop_3 = new MoreAppTypeTopBean();
        moreAppTypeTop_3.setId("3");
        moreAppTypeTop_3.setType("部门分类");
        moreAppTypeTop_3.setSelect(false);
        moreAppTypeTopData.add(moreAppTypeTop_1);
        moreAppTypeTopData.add(moreAppTypeTop_2);
        moreAppTypeTopData.add(moreAppTypeTop_3);
        mMoreAppTypeTopAdapter.setData(moreAppTypeTopData);
    }

    /**
     * Builds two app groups with ids "1" and "2", each holding seven ModuleBeans with a title,
     * address, flag and an image path under the app's assets. Only group "1" is set selected.
     * Group "2" keeps whatever select value HomeAppTabBean starts with.
     */
    private void setTypeLeftData(){
        // 示例数据
        List<HomeAppTabBean> moreAppTypeLeftData = new ArrayList<>();
        HomeAppTabBean moreAppTypeLeft_1 = new HomeAppTabBean();
        moreAppTypeLeft_1.setId("1");
        moreAppTypeLeft_1.setType("最新使用");
        moreAppTypeLeft_1.setSelect(true);
        List<ModuleBean> moreAppTypeLeftData_1 = new ArrayList<>();
        ModuleBean moreAppTypeLeftData_1_1 = new ModuleBean("晨午检", "http://www.campus.example/", true);
        moreAppTypeLeftData_1_1.setImg("file:///android_asset/img/bjfu_ic_home_app_1.png");
        ModuleBean moreAppTypeLeftData_1_2 = new ModuleBean("常用文件", "http://www.campus.example/", true);
        moreAppTypeLeftData_1_2.setImg("file:///android_asset/img/bjfu_ic_home_app_2.png");
        ModuleBean moreAppTypeLeftData_1_3 = new ModuleBean("门禁采集", "http://www.campus.example/", true);
        moreAppTypeLeftData_1_3.setImg("file:///android_asset/img/bjfu_ic_home_app_3.png");
        ModuleBean moreAppTypeLeftData_1_4 = new ModuleBean("校内班车", "http://www.campus.example/", true);
        moreAppTypeLeftData_1_4.setImg("file:///android_asset/img/bjfu_ic_home_app_4.png");
        ModuleBean moreAppTypeLeftData_1_5 = new ModuleBean("疫情上报", "http://www.campus.example/", true);
        moreAppTypeLeftData_1_5.setImg("file:///android_asset/img/bjfu_ic_home_app_5.png");
        ModuleBean moreAppTypeLeftData_1_6 = new ModuleBean("个人日程", "http://www.campus.example/", true);
        moreAppTypeLeftData_1_6.setImg("file:///android_asset/img/bjfu_ic_home_app_6.png");
        ModuleBean moreAppTypeLeftData_1_7 = new ModuleBean("OA办公", "http://www.campus.example/", true);
        moreAppTypeLeftData_1_7.setImg("file:///android_asset/img/bjfu_ic_home_app_7.png");
        moreAppTypeLeftData_1.add(moreAppTypeLeftData_1_1);
        moreAppTypeLeftData_1.add(moreAppTypeLeftData_1_2);
        moreAppTypeLeftData_1.add(moreAppTypeLeftData_1_3);
        moreAppTypeLeftData_1.add(moreAppTypeLeftData_1_4);
        moreAppTypeLeftData_1.add(moreAppTypeLeftData_1_5);
        moreAppTypeLeftData_1.add(moreAppTypeLeftData_1_6);
        moreAppTypeLeftData_1.add(moreAppTypeLeftData_1_7);
        moreAppTypeLeft_1.setAppList(moreAppTypeLeftData_1);
        HomeAppTabBean moreAppTypeLeft_2 = new HomeAppTabBean();
        moreAppTypeLeft_2.setId("2");
        moreAppTypeLeft_2.setType("我的收藏");
        List<ModuleBean> moreAppTypeLeftData_2 = new ArrayList<>();
        ModuleBean moreAppTypeLeftData_2_1 = new ModuleBean("晨午检", "http://www.campus.example/", true);
        moreAppTypeLeftData_2_1.setImg("file:///android_asset/img/bjfu_ic_home_app_1.png");
        ModuleBean moreAppTypeLeftData_2_2 = new ModuleBean("常用文件", "http://www.campus.example/", true);
        moreAppTypeLeftData_2_2.setImg("file:///android_asset/img/bjfu_ic_home_app_2.png");
        ModuleBean moreAppTypeLeftData_2_3 = new ModuleBean("门禁采集", "http://www.campus.example/", true);
        moreAppTypeLeftData_2_3.setImg("file:///android_asset/img/bjfu_ic_home_app_3.png");
        ModuleBean moreAppTypeLeftData_2_4 = new ModuleBean("校内班车", "http://www.campus.example/", true);
        moreAppTypeLeftData_2_4.setImg("file:///android_asset/img/bjfu_ic_home_app_4.png");
        ModuleBean moreAppTypeLeftData_2_5 = new ModuleBean("疫情上报", "http://www.campus.example/", true);
        moreAppTypeLeftData_2_5.setImg("file:///android_asset/img/bjfu_ic_home_app_5.png");
        ModuleBean moreAppTypeLeftData_2_6 = new ModuleBean("个人日程", "http://www.campus.example/", true);
        moreAppTypeLeftData_2_6.setImg("file:///android_asset/img/bjfu_ic_home_app_6.png");
        ModuleBean moreAppTypeLeftData_2_7 = new ModuleBean("OA办公", "http://www.campus.example/", true);
        moreAppTypeLeftData_2_7.setImg("file:///android_asset/img/bjfu_ic_home_app_7.png");
        moreAppTypeLeftData_2.add(moreAppTypeLeftData_2_1);
        moreAppTypeLeftData_2.add(moreAppTypeLeftData_2_2);
        moreAppTypeLeftData_2.add(moreAppTypeLeftData_2_3);
        moreAppTypeLeftData_2.add(moreAppTypeLeftData_2_4);
        moreAppTypeLeftData_2.add(moreAppTypeLeftData_2_5);
        moreAppTypeLeftData_2.add(moreAppTypeLeftData_2_6);
        moreAppTypeLeftData_2.add(moreAppTypeLeftData_2_7);
        moreAppTypeLeft_2.setAppList(moreAppTypeLeftData_2);
        moreAppTypeLeftData.add(moreAppTypeLeft_1);
        moreAppTypeLeftData.add(moreAppTypeLeft_2);
        // The same list object goes to both the left column adapter and the app grid adapter, so
        // both are given the same group beans.
        mMoreAppTypeLeftAdapter.setData(moreAppTypeLeftData);
        mMoreAppAdapter.setData(moreAppTypeLeftData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_more_app;
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }
}
