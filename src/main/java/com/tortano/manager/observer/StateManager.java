/*
 * Broadcasts login-state changes through java.util.Observable, calling registered observers on the
 * calling thread with the current user as argument.
 */
package com.tortano.manager.observer;

import android.content.Context;

import com.tortano.ui.view.login.bean.UserLoginBean;

import java.util.Observable;

/**
 *    登录状态：状态变化时通知所有观察者，参数为当前用户
 */
public final class StateManager extends Observable {

    private static final StateManager INSTANCE = new StateManager();

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public void updateStateChangeStatus(Context context, UserLoginBean userLoginBean) {
        // Without marking the state as changed, notifyObservers would notify no one.
        setChanged();
        notifyObservers(userLoginBean);
    }
}
