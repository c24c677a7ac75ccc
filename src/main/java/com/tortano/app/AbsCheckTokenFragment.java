/*
 * Base fragment that, on every resume, either asks the user presenter to verify the login token or
 * loads data straight away. A successful check calls back into checkTokenSuccess, which leads to
 * the same getNewData hook. If the check does not succeed, nothing here loads data.
 */
package com.tortano.app;

import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.UserContractImpl;

/**
 * 检查token
 */
public abstract class AbsCheckTokenFragment<S extends AbsActivity> extends AbsRefreshFragment<AbsActivity>
        implements IUserContract.IView {

    public IUserContract.Presenter mUserContract;
    public boolean mIsNeedCheckToken = true;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // onResume uses this presenter, so it must be registered before the first resume.
        addToPresenters(mUserContract = new UserContractImpl());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedCheckToken()) {
            mUserContract.checkToken();
        }else{
            getNewData();
        }
    }
    protected abstract boolean isNeedCheckToken();
    @Override
    public void checkTokenSuccess() {
        getNewData();
    }
    /**
     * Does nothing by default, and subclasses override it to fetch their content.
     */
    protected void getNewData(){}
}
