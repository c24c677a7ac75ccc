/*
 * Base activity that registers a user presenter and, on every resume, either asks it to check the
 * stored token or loads data directly. A successful check then loads data through the same
 * getNewData hook. Subclasses override getNewData to load and can set mIsNeedCheckToken to false
 * to skip the check. It also offers toast warnings, a plain OK dialog and hiding the soft
 * keyboard.
 */
package com.tortano.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.UserContractImpl;

/**
 * 业务 Activity 基类：用户数据、页面跳转、token 校验后加载数据
 */
public abstract class AbsActivity extends AppActivity implements IUserContract.IView {

    public IUserContract.Presenter mUserContract;
    public boolean mIsNeedCheckToken = true;
    protected DataManager mDataManager = DataManager.getInstance();
    protected OpenActivityManager mOpenActivityManager = OpenActivityManager.getInstance();

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // mUserContract is assigned here, so it stays null until this hook has run.
        addToPresenters(mUserContract = new UserContractImpl());
    }

    /**
     * A stored token is checked before the data loads; without a logged-in user there is none.
     */
    protected boolean isNeedCheckToken() {
        // With no logged-in user there is no token, so the check is skipped and data loads at
        // once.
        return mIsNeedCheckToken && mOpenActivityManager.checkLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so getNewData must tolerate repeated
        // loads.
        if (isNeedCheckToken()) {
            mUserContract.checkToken();
        } else {
            getNewData();
        }
    }

    @Override
    public void checkTokenSuccess() {
        getNewData();
    }

    protected void getNewData() {
    }

    public void onWarning(String message) {
        toast(message);
    }

    public void showDialog(String message, @DrawableRes int icon) {
        new AlertDialog.Builder(this).setIcon(icon).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
