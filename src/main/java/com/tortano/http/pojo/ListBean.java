/*
 * List payload whose getter never returns null.
 */
package com.tortano.http.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据
 */
public class ListBean<T> {

    private List<T> list;

    public List<T> getList() {
        // The empty list is not stored, so items added to it are lost.
        return list == null ? new ArrayList<>() : list;
    }
}
