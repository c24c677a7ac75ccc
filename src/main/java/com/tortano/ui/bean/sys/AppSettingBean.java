package com.tortano.ui.bean.sys;

/**
 * 服务端下发的应用设置
 */
public class AppSettingBean {
}
