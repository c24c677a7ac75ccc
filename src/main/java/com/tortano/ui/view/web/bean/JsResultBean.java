/*
 * Result envelope for calls from the page; toString serializes the whole object with Gson, so the
 * field names become the JSON keys.
 */
package com.tortano.ui.view.web.bean;

import com.tortano.http.gson.GsonUtil;

/**
 * 返回给 H5 的结果：e（0 成功，-1 失败）、message 与数据 d，toString() 为其 JSON
 */
public class JsResultBean<T> {

    private int e;
    private String message;
    private T d;

    /**
     * Defaults to code 0 with the success message and no data.
     */
    public JsResultBean() {
        this(0, "成功");
    }

    public JsResultBean(int e, String message) {
        this(e, message, null);
    }

    public JsResultBean(int e, String message, T d) {
        this.e = e;
        this.message = message;
        this.d = d;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setD(T d) {
        this.d = d;
    }

    @Override
    public String toString() {
        // Every call builds a fresh JSON string, so changes made through the setters show up in
        // the next call.
        return GsonUtil.getGson().toJson(this);
    }
}
