package com.tortano.http.pojo;

/**
 * 无数据的返回
 */
public class EmptyBean {
}
