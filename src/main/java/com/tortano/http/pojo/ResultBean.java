/*
 * Gson fills the fields by name; a response without e leaves it 0, which AbsObserver treats as
 * success.
 */
package com.tortano.http.pojo;

/**
 * 接口返回的外层结构：e 为 0 表示成功，message 为提示，d 为数据
 */
public class ResultBean<T> {

    private int e;
    private String message;
    private T d;

    public int getE() {
        return e;
    }

    public String getMessage() {
        return message;
    }

    public T getD() {
        return d;
    }
}
