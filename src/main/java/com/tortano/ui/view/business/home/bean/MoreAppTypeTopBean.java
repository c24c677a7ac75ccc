/*
 * Category entry in the more-apps list with an id, a type label and a selection flag. The id has
 * only a setter here, and the flag starts false.
 */
package com.tortano.ui.view.business.home.bean;

/**
 * 更多应用的分类
 */
public class MoreAppTypeTopBean {

    private String id;
    private String type;
    private boolean isSelect;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
