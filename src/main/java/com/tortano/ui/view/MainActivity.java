/*
 * Hosts four pages under a TabLayout: the home fragment and three web fragments, each loading one
 * fixed URL. All fragments are added hidden at once and then shown one at a time by tab position,
 * so each keeps its state while hidden. A fragment class passed in the start intent picks the
 * initial tab, both on first launch and when the running activity gets a new intent. Results from
 * screens opened for a result are handed to JsInterface.
 */
package com.tortano.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.app.AppFragment;
import com.tortano.http.HttpConstant;
import com.tortano.ui.view.business.home.HomeFragment;
import com.tortano.ui.view.web.JsInterface;
import com.tortano.ui.view.web.WebFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 主页：首页与三个网页标签
 */
public final class MainActivity extends AbsActivity {

    private static final String INTENT_KEY_INDEX = "index";

    private List<AppFragment<?>> mFragments;
    private TabLayout mTabLayout;

    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    /**
     * Starting from a non-Activity context needs a new task.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_INDEX, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayout = findViewById(R.id.main_tab);
    }

    @Override
    protected void initData() {
        // List order is tab order: tab position i shows mFragments.get(i), so this list must line
        // up with the main_tab_titles array.
        mFragments = Arrays.asList(new HomeFragment(), WebFragment.newInstance(HttpConstant.URL_WEB_APPLY),
                WebFragment.newInstance(HttpConstant.URL_WEB_TASK), WebFragment.newInstance(HttpConstant.URL_WEB_MINE));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.main_fl, fragment).hide(fragment);
        }
        // commitNow attaches the fragments immediately, before switchFragment's own transaction
        // shows one of them.
        transaction.commitNow();
        for (String title : getResources().getStringArray(R.array.main_tab_titles)) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is added after the tabs, so nothing has shown a page yet. This shows the
        // home page before any requested tab is selected.
        switchFragment(0);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls in step with the latest request.
        setIntent(intent);
        selectTab(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsInterface.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Selects the tab of the fragment class in the "index" extra.
     */
    private void selectTab(Intent intent) {
        Object fragmentClass = intent.getSerializableExtra(INTENT_KEY_INDEX);
        for (int i = 0; i < mFragments.size(); i++) {
            // Matching is by exact class, so the first fragment of that class wins.
            // WebFragment.class selects tab 1 even though tabs 2 and 3 are also WebFragments. A
            // missing extra matches nothing and leaves the current tab.
            if (mFragments.get(i).getClass() == fragmentClass) {
                mTabLayout.getTabAt(i).select();
                return;
            }
        }
    }

    private void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == index) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        // Allows the commit even after the activity's state has been saved, at the cost of losing
        // this change if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
