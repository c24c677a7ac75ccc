/*
 * Implements the home presenter. It creates a HomeModel in init and hands the banner request,
 * together with the current view, to that model. The message, notification, schedule, service and
 * app requests each build a list of beans from fixed values in code and pass it straight to the
 * view's matching success callback within the same call. Nothing is cached between calls, so every
 * request builds fresh objects. The model field is set only by init, so init must run before
 * getHomeBanner; the other requests do not touch it.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IHomeContract;
import com.tortano.ui.model.HomeModel;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;
import com.tortano.ui.view.business.home.bean.HomeMessageBean;
import com.tortano.ui.view.business.home.bean.HomeNotificationBean;
import com.tortano.ui.view.business.home.bean.HomeScheduleBean;
import com.tortano.ui.view.business.home.bean.HomeServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页实现
 */
public class HomeContractImpl extends AppPresenter<IHomeContract.IView> implements IHomeContract.Presenter {
    /**
     * Source of banner data; null until init assigns it, and read only by getHomeBanner.
     */
    private HomeModel mHomeModel;

    /**
     * Creates the model used by getHomeBanner, so each presenter instance gets its own HomeModel.
     */
    @Override
    protected void init() {
        mHomeModel = new HomeModel();
    }

    /**
     * Unlike the other requests, this one builds no data itself: it passes the view to HomeModel,
     * and this method returns without calling the view directly.
     */
    @Override
    public void getHomeBanner() {
        mHomeModel.getHomeBanner(getView());
    }

    @Override
    public void getHomeMessage() {
        // Entries are appended in display order, so the view receives exactly these four messages
        // in this sequence, each with a source label, body text and a link.
        List<HomeMessageBean> messageBeans = new ArrayList<>();
        // One variable is reused for all entries, so each block must start with a new
        // HomeMessageBean; setting fields without it would overwrite the bean already added, and
        // the list would hold the same object repeatedly.
        HomeMessageBean messageBean;
        messageBean = new HomeMessageBean();
        messageBean.setSource("一网通办");
        messageBean.setContent("明天20:00教务教学会议需要参加，请提前安排时间。");
        messageBean.setUrl("http://www.school.example/");
        messageBeans.add(messageBean);
        messageBean = new HomeMessageBean();
        messageBean.setSource("一站式");
        // Content lengths range from one sentence to the same sentence repeated several times, so
        // the view gets both short and long text to lay out.
        messageBean.setContent("明天20:00教务教学会议需要参加，请提前安排时间。明天20:00教务教学会议需要参加，请提前安排时间。明天20:00教务教学会议需要参加，请提前安排时间。");
        messageBean.setUrl("http://www.school.example/");
        messageBeans.add(messageBean);
        messageBean = new HomeMessageBean();
        messageBean.setSource("数据中心事项数据中心事项");
        messageBean.setContent("图书馆2022年度党员领导干部民主生活会征求意见函。");
        messageBean.setUrl("http://www.school.example/");
        messageBeans.add(messageBean);
        messageBean = new HomeMessageBean();
        messageBean.setSource("OA 待办");
        messageBean.setContent("图书馆2022年度党员领导干部民主生活会征求意见函。图书馆2022年度党员领导干部民主生活会征求意见函。图书馆2022年度党员领导干部民主生活会征求意见函。图书馆2022年度党员领导干部民主生活会征求意见函。图书馆2022年度党员领导干部民主生活会征求意见函。图书馆2022年度党员领导干部民主生活会征求意见函。");
        messageBean.setUrl("http://www.school.example/");
        messageBeans.add(messageBean);
        // The callback runs synchronously inside this call, on whatever thread invoked
        // getHomeMessage.
        getView().getHomeMessageSuccess(messageBeans);
    }

    @Override
    public void getHomeNotification() {
        // Four notifications; each splits its timestamp into a date field holding a day number as
        // a string and a year field holding a year-month string.
        List<HomeNotificationBean> notificationBeans = new ArrayList<>();
        HomeNotificationBean notificationBean;
        notificationBean = new HomeNotificationBean();
        notificationBean.setDate("6");
        notificationBean.setYear("2023-06");
        notificationBean.setContent("关于转发《2023年度国家自然科学基金委员会与美国国家科学基金会生物多样");
        notificationBean.setUrl("http://www.school.example/");
        notificationBeans.add(notificationBean);
        notificationBean = new HomeNotificationBean();
        notificationBean.setDate("7");
        notificationBean.setYear("2023-06");
        notificationBean.setContent("示例学院谈海外优秀人才依托申报国京自然科学基金优秀青年科学基金项目...");
        notificationBean.setUrl("http://www.school.example/");
        notificationBeans.add(notificationBean);
        notificationBean = new HomeNotificationBean();
        // Day values are plain strings, so nothing parses or sorts them, and the entries stay in
        // the order added.
        notificationBean.setDate("10");
        notificationBean.setYear("2023-06");
        notificationBean.setContent("示例学院现代农业科技服务中心通勤车租赁项目 (22183-C037克争性商公告");
        notificationBean.setUrl("http://www.school.example/");
        notificationBeans.add(notificationBean);
        notificationBean = new HomeNotificationBean();
        notificationBean.setDate("22");
        notificationBean.setYear("2023-06");
        // This entry repeats the previous content with a different day; the list does not remove
        // duplicates.
        notificationBean.setContent("示例学院现代农业科技服务中心通勤车租赁项目 (22183-C037克争性商公告");
        notificationBean.setUrl("http://www.school.example/");
        notificationBeans.add(notificationBean);
        getView().getHomeNotificationSuccess(notificationBeans);
    }

    @Override
    public void getHomeSchedule() {
        // Four schedule items, each with a start time, an end time and content; the times stay
        // unparsed strings.
        List<HomeScheduleBean> scheduleBeans = new ArrayList<>();
        HomeScheduleBean scheduleBean;
        scheduleBean = new HomeScheduleBean();
        scheduleBean.setStartTime("08:00");
        scheduleBean.setEndTime("08:30");
        scheduleBean.setContent("会议");
        scheduleBeans.add(scheduleBean);
        scheduleBean = new HomeScheduleBean();
        // All four items share the same start and end strings, and nothing checks that the end
        // falls after the start.
        scheduleBean.setStartTime("08:00");
        scheduleBean.setEndTime("08:30");
        scheduleBean.setContent("参加《疫情下学生状态心里健康》全校主题会议");
        scheduleBeans.add(scheduleBean);
        scheduleBean = new HomeScheduleBean();
        scheduleBean.setStartTime("08:00");
        scheduleBean.setEndTime("08:30");
        scheduleBean.setContent("参加《疫情下学生状态心里健康》全校主题会议");
        scheduleBeans.add(scheduleBean);
        scheduleBean = new HomeScheduleBean();
        scheduleBean.setStartTime("08:00");
        scheduleBean.setEndTime("08:30");
        // Content length is not capped before the list reaches the view.
        scheduleBean.setContent("参加《疫情下学生状态心里健康》全校主题会议;参加《疫情下学生状态心里健康》全校主题会议参加《疫情下学生状态心里健康》全校主题会议参加《疫情下学生状态心里健康》全校主题会议参加《疫情下学生状态心里健康》全校主题会议");
        scheduleBeans.add(scheduleBean);
        getView().getHomeScheduleSuccess(scheduleBeans);
    }

    @Override
    public void getHomeService() {
        // Six service entries, each pairing an image path, a title, a description and a link.
        List<HomeServiceBean> serviceBeans = new ArrayList<>();
        HomeServiceBean serviceBean;
        serviceBean = new HomeServiceBean();
        serviceBean.setImg("file:///android_asset/img/bjfu_img_home_service_1.png");
        serviceBean.setTitle("OA系统");
        serviceBean.setContent("oa办事平台系统");
        serviceBean.setUrl("http://www.school.example/");
        serviceBeans.add(serviceBean);
        serviceBean = new HomeServiceBean();
        serviceBean.setImg("file:///android_asset/img/bjfu_img_home_service_2.png");
        serviceBean.setTitle("OA系统");
        serviceBean.setContent("oa办事平台系统");
        serviceBean.setUrl("http://www.school.example/");
        serviceBeans.add(serviceBean);
        serviceBean = new HomeServiceBean();
        serviceBean.setImg("file:///android_asset/img/bjfu_img_home_service_3.png");
        serviceBean.setTitle("OA系统");
        serviceBean.setContent("oa办事平台系统");
        serviceBean.setUrl("http://www.school.example/");
        serviceBeans.add(serviceBean);
        serviceBean = new HomeServiceBean();
        serviceBean.setImg("file:///android_asset/img/bjfu_img_home_service_4.png");
        serviceBean.setTitle("OA系统");
        serviceBean.setContent("oa办事平台系统");
        serviceBean.setUrl("http://www.school.example/");
        serviceBeans.add(serviceBean);
        serviceBean = new HomeServiceBean();
        serviceBean.setImg("file:///android_asset/img/bjfu_img_home_service_5.png");
        serviceBean.setTitle("OA系统");
        serviceBean.setContent("oa办事平台系统");
        serviceBean.setUrl("http://www.school.example/");
        serviceBeans.add(serviceBean);
        serviceBean = new HomeServiceBean();
        serviceBean.setImg("file:///android_asset/img/bjfu_img_home_service_6.png");
        serviceBean.setTitle("OA系统");
        serviceBean.setContent("oa办事平台系统");
        serviceBean.setUrl("http://www.school.example/");
        serviceBeans.add(serviceBean);
        // As with the other lists, a new bean per block keeps the six entries as separate objects.
        getView().getHomeServiceSuccess(serviceBeans);
    }

    @Override
    public void getHomeApp() {
        // Builds two tabs, each with an id, a type label and its own list of eight app modules.
        List<HomeAppTabBean> homeAppTabBeans = new ArrayList<>();
        HomeAppTabBean homeAppTabBean;
        homeAppTabBean = new HomeAppTabBean();
        homeAppTabBean.setId("1");
        homeAppTabBean.setType("最新使用");
        // The first tab's modules. The second tab below builds a separate list and separate
        // ModuleBean objects, so changing an entry in one tab leaves the other untouched.
        List<ModuleBean> moduleBeans = new ArrayList<>();
        ModuleBean moduleBean;
        // ModuleBean takes its title and link in the constructor, with true as the third argument
        // for every entry here; only the icon is set afterwards.
        moduleBean = new ModuleBean("晨午检", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_1.png");
        moduleBeans.add(moduleBean);
        moduleBean = new ModuleBean("常用文件", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_2.png");
        moduleBeans.add(moduleBean);
        moduleBean = new ModuleBean("门禁采集", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_3.png");
        moduleBeans.add(moduleBean);
        moduleBean = new ModuleBean("校内班车", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_4.png");
        moduleBeans.add(moduleBean);
        moduleBean = new ModuleBean("疫情上报", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_5.png");
        moduleBeans.add(moduleBean);
        moduleBean = new ModuleBean("个人日程", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_6.png");
        moduleBeans.add(moduleBean);
        moduleBean = new ModuleBean("OA办公", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_7.png");
        moduleBeans.add(moduleBean);
        moduleBean = new ModuleBean("查看更多", "http://www.school.example/", true);
        moduleBean.setImg("file:///android_asset/img/bjfu_ic_home_app_8.png");
        moduleBeans.add(moduleBean);
        homeAppTabBean.setAppList(moduleBeans);
        homeAppTabBeans.add(homeAppTabBean);
        // A new tab bean is required here; reusing the first would overwrite its id, type and list
        // and add the same object to the result twice.
        homeAppTabBean = new HomeAppTabBean();
        homeAppTabBean.setId("2");
        homeAppTabBean.setType("我的收藏");
        // Same eight titles and icons as the first tab, in the same order, built again as fresh
        // objects.
        List<ModuleBean> moduleBeans1 = new ArrayList<>();
        ModuleBean moduleBean1;
        moduleBean1 = new ModuleBean("晨午检", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_1.png");
        moduleBeans1.add(moduleBean1);
        moduleBean1 = new ModuleBean("常用文件", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_2.png");
        moduleBeans1.add(moduleBean1);
        moduleBean1 = new ModuleBean("门禁采集", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_3.png");
        moduleBeans1.add(moduleBean1);
        moduleBean1 = new ModuleBean("校内班车", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_4.png");
        moduleBeans1.add(moduleBean1);
        moduleBean1 = new ModuleBean("疫情上报", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_5.png");
        moduleBeans1.add(moduleBean1);
        moduleBean1 = new ModuleBean("个人日程", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_6.png");
        moduleBeans1.add(moduleBean1);
        moduleBean1 = new ModuleBean("OA办公", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_7.png");
        moduleBeans1.add(moduleBean1);
        moduleBean1 = new ModuleBean("查看更多", "http://www.school.example/", true);
        moduleBean1.setImg("file:///android_asset/img/bjfu_ic_home_app_8.png");
        moduleBeans1.add(moduleBean1);
        homeAppTabBean.setAppList(moduleBeans1);
        homeAppTabBeans.add(homeAppTabBean);
        // Both tabs are delivered together in one callback, with the first tab at index 0.
        getView().getHomeAppSuccess(homeAppTabBeans);
    }
}
