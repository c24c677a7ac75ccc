/*
 * Declares the home screen's presenter and view pair: the presenter requests each section's data
 * (banner, messages, notifications, schedule, services, apps), and the view receives each one as a
 * list through a matching success callback. Every method has an empty default body. An
 * implementation therefore overrides only the sections it supports, and any request or callback it
 * leaves alone does nothing.
 */
package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;
import com.tortano.ui.view.business.home.bean.HomeMessageBean;
import com.tortano.ui.view.business.home.bean.HomeNotificationBean;
import com.tortano.ui.view.business.home.bean.HomeScheduleBean;
import com.tortano.ui.view.business.home.bean.HomeServiceBean;

import java.util.List;

/**
 * 首页接口
 */
public interface IHomeContract {

    /**
     * Typed to IHomeContract.IView through IAppPresenter, so implementations can reach the view's
     * callbacks; each request here pairs with the IView method of the same name plus a Success
     * suffix.
     */
    interface Presenter extends IAppPresenter<IHomeContract.IView> {
        /**
         * 获取首页横幅数据
         */
        default void getHomeBanner() {
        }

        /**
         * 获取首页消息数据
         */
        default void getHomeMessage() {
        }

        /**
         * 获取首页通知数据
         */
        default void getHomeNotification() {
        }

        /**
         * 获取首页日程数据
         */
        default void getHomeSchedule() {
        }

        /**
         * 获取首页服务数据
         */
        default void getHomeService() {
        }

        /**
         * 获取首页应用数据
         */
        default void getHomeApp() {
        }
    }

    /**
     * The callbacks return nothing, so results flow only one way, from presenter to view.
     */
    interface IView extends IAbsView {
        /**
         * 获取首页横幅数据成功
         */
        default void getHomeBannerSuccess(List<ModuleBean> moduleList) {
        }

        /**
         * 获取首页消息数据成功
         */
        default void getHomeMessageSuccess(List<HomeMessageBean> messageBeans) {
        }

        /**
         * 获取首页通知数据成功
         */
        default void getHomeNotificationSuccess(List<HomeNotificationBean> notificationBeans) {
        }

        /**
         * 获取首页日程数据成功
         */
        default void getHomeScheduleSuccess(List<HomeScheduleBean> scheduleBeans) {
        }

        /**
         * 获取首页服务数据成功
         */
        default void getHomeServiceSuccess(List<HomeServiceBean> serviceBeans) {
        }

        /**
         * 获取首页应用数据成功
         */
        default void getHomeAppSuccess(List<HomeAppTabBean> homeAppTabBeans) {
        }
    }
}
