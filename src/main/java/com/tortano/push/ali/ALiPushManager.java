/*
 * Registers the app with the cloud push service once, then keeps the push alias equal to the
 * logged-in account. One shared instance comes from getInstance, and init must hand it the
 * Application before initPush runs. initPush registers and, on success, calls getAlias. getAlias
 * lists the current aliases; when they do not match the account it calls deleteAlias, whose
 * success callback calls setAlias with the account. All three alias methods do nothing until
 * registration has succeeded, and each one calls itself again at once on failure, limited by its
 * own call counter.
 */
package com.tortano.push.ali;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tortano.manager.DataManager;

import timber.log.Timber;

/**
 * 阿里推送管理
 */
public class ALiPushManager {
    private static final String TAG = "ALiPushManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ALiPushManager mALiPushManager;
    private Application mApplication;
    private CloudPushService mPushService;
    public static final int CODE_ALIAS_GET = 1;
    public static final int CODE_ALIAS_SET = 2;
    public static final int CODE_ALIAS_DELETE = 3;
    /**
     * Per-method call counters that also count retries and are never reset. A method sends only
     * while its count after incrementing is below 100, so at most 99 requests of each kind go out
     * over the instance's life.
     */
    private int mSetNumber = 0;
    private int mGetNumber = 0;
    private int mDeleteNumber = 0;
    /** Re-registrations after a failed register; at most two. */
    private int mInitNumber = 0;
    /**
     * Set true by the register success callback, and checked first by setAlias, getAlias and
     * deleteAlias.
     */
    private boolean mIsInit = false;

    private ALiPushManager() {

    }

    public static ALiPushManager getInstance() {
        if (mALiPushManager == null) {
            synchronized (ALiPushManager.class) {
                if (mALiPushManager == null) {
                    mALiPushManager = new ALiPushManager();
                }
            }
        }
        return mALiPushManager;
    }

    public ALiPushManager init(Application application) {
        mApplication = application;
        return this;
    }

    public void initPush() {
        // After a successful registration, a repeated call only re-checks the alias against the
        // current account.
        if (mIsInit) {
            getAlias();
            return;
        }
        PushServiceFactory.init(mApplication);
        mPushService = PushServiceFactory.getCloudPushService();
        // If no service is returned, nothing is registered and mIsInit stays false.
        if (mPushService != null) {
            mPushService.register(mApplication, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    mIsInit = true;
                    Timber.e("init cloudChannel success");
                    getAlias();
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Timber.e("init cloudChannel failed -- errorCode:" + errorCode + " -- errorMessage:" + errorMessage);
                    // 除 PUSH_10121、PUSH_20110 外，失败后重新初始化（至多两次）
                    if (!("PUSH_10121".equals(errorCode) || "PUSH_20110".equals(errorCode)) && mInitNumber++ < 2) {
                        // The test mInitNumber++ < 2 passes for the values 0 and 1, so a failed
                        // registration is followed by at most two more attempts. Each attempt
                        // re-runs PushServiceFactory.init.
                        mIsInit = false;
                        initPush();
                    }

                }
            });
        }
    }

    public void setAlias(final String alias) {
        if (!mIsInit) {
            return;
        }
        mSetNumber++;
        Timber.e("ALiPushManager 设置别名 setAlias  --  >>  " + alias + "mSetNumber" + mSetNumber);
        if (mSetNumber < 100) {
            if (mPushService != null) {
                mPushService.addAlias(alias, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // 设置成功回调
                        Timber.e("ALiPushManager 设置别名 成功  --  >>  " + alias + " -- onSuccess -- " + response);
                    }

                    // Each retry goes back through setAlias and so counts against the same limit
                    // of 99.
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        // 设置失败回调
                        Timber.e("ALiPushManager 设置别名 失败  --  >>  " + alias + " -- onFailed -- " + errorCode + " -- " + errorMessage);
                        // 出现错误，重新尝试
                        setAlias(alias);
                    }
                });
            }
        }
    }


    public void getAlias() {
        if (!mIsInit) {
            return;
        }
        mGetNumber++;
        Timber.e("SchoolPushManager 获取别名别名 getAliasmGetNumber -- " + mGetNumber);
        if (mGetNumber < 100) {
            if (mPushService != null) {
                mPushService.listAliases(new CommonCallback() {
                    @Override
                    public void onSuccess(final String aliase) {
                        // 获取成功回调
                        Timber.e("SchoolPushManager 获取别名别名 getAlias 成功aliase -- " + aliase);
                        // The account is read when the listAliases response arrives, not when
                        // getAlias was called.
                        String userId = DataManager.getInstance().getUserInfoData().getAccount();
                        // An empty or "0" account counts as logged out, and any listed alias is
                        // removed. Otherwise the whole listAliases response is compared with the
                        // account; on a mismatch aliases are removed and, once that succeeds, the
                        // account is set.
                        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
                            if (!TextUtils.isEmpty(aliase)) {
                                deleteAlias(null);
                            }
                        } else {
                            // For account "1001", a response of "1001" leaves things as they are.
                            // Any other response leads to deleteAlias("1001") and, after a
                            // successful removal, setAlias("1001").
                            if (!userId.equals(aliase)) {
                                deleteAlias(userId);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        // 获取失败回调
                        Timber.e("ALiPushManager" + "获取别名 失败  --  >>  " + " -- onFailed -- " + errorCode + " -- " + errorMessage);
                        // 出现错误，重新尝试
                        getAlias();
                    }
                });
            }
        }
    }

    public void deleteAlias(final String newAlias) {
        if (!mIsInit) {
            return;
        }
        mDeleteNumber++;
        Timber.e("SchoolPushManager 删除别名 setAliasmDeleteNumber" + mDeleteNumber);
        if (mDeleteNumber < 100) {
            if (mPushService != null) {
                // removeAlias is passed null rather than a specific alias; newAlias is used only
                // once the removal succeeds.
                mPushService.removeAlias(null, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Timber.e("ALiPushManager" + "删除别名 成功 - onSuccess -- " + response);
                        // A null newAlias, as sent from the logged-out branch of getAlias, ends
                        // the chain after removal.
                        if (newAlias != null) {
                            setAlias(newAlias);
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Timber.e("ALiPushManager" + "删除别名 失败 - onSuccess -- " + errorCode + " -- " + errorMessage);
                        // 出现错误，重新尝试
                        deleteAlias(newAlias);
                    }
                });
            }
        }
    }

}
