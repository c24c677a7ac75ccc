/*
 * Base model that fetches service proxies for the user, business and system APIs from
 * HttpUtil.create, plus the shared DataManager, when each instance is constructed. requestData
 * only sets schedulers on an observable: the request subscribes on the IO scheduler and delivers
 * on the Android main thread. It does not subscribe itself, so nothing is sent until the caller
 * subscribes.
 */
package com.tortano.app;

import com.tortano.http.HttpUtil;
import com.tortano.http.api.ApiBusinessServer;
import com.tortano.http.api.ApiSystemServer;
import com.tortano.http.api.ApiUserServer;
import com.tortano.http.pojo.ResultBean;
import com.tortano.manager.DataManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Model 基类：接口服务与数据管理
 */
public abstract class AbsModel {

    protected final ApiUserServer mApiUserServer = HttpUtil.create(ApiUserServer.class);
    protected final ApiBusinessServer mApiBusinessServer = HttpUtil.create(ApiBusinessServer.class);
    protected final ApiSystemServer mApiSystemServer = HttpUtil.create(ApiSystemServer.class);
    protected final DataManager mDataManager = DataManager.getInstance();

    /**
     * 请求在 IO 线程执行，结果回到主线程
     */
    protected <T> Observable<ResultBean<T>> requestData(Observable<ResultBean<T>> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
