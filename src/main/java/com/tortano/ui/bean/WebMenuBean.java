/*
 * Models a menu tree parsed by Gson. A node has a name, icon, url, pull flag and order, an
 * optional main node under "mainmenu" and child nodes under "menulist". It is parcelled
 * recursively, the main node with writeParcelable and the children with writeList. The Parcel
 * constructor must read fields back in the same order that writeToParcel writes them.
 */
package com.tortano.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页菜单
 */
public class WebMenuBean  implements Parcelable {
    @SerializedName(value = "mainmenu")
    private WebMenuBean main;

    protected WebMenuBean(Parcel in) {
        this.main = in.readParcelable(WebMenuBean.class.getClassLoader());
        // The list is created before readList because readList adds into an existing list;
        // children are rebuilt with WebMenuBean's class loader.
        this.menusList = new ArrayList<>();
        in.readList(this.menusList, WebMenuBean.class.getClassLoader());
        this.name = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.isPull = in.readByte() != 0;
        this.order = in.readInt();
    }

    @SerializedName(value = "menulist")
    private List<WebMenuBean> menusList;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "icon")
    private String icon;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "is_pull")
    private boolean isPull = false;

    @SerializedName(value = "order")
    private int order;

    public WebMenuBean() {
    }

    public WebMenuBean getMain() {
        // A null main yields a new empty WebMenuBean that is not stored, so changes made to it are
        // lost. setMain stores an empty node instead of null.
        return main == null ? new WebMenuBean() : main;
    }

    public void setMain(WebMenuBean main) {
        this.main = main == null ? new WebMenuBean() : main;
    }

    public List<WebMenuBean> getMenusList() {
        // Likewise returns a fresh, unstored empty list when none is set, so items added to it are
        // dropped unless the list is passed to setMenusList.
        return menusList == null ? new ArrayList<>() : menusList;
    }

    public void setMenusList(List<WebMenuBean> menusList) {
        this.menusList = menusList == null ? new ArrayList<>() : menusList;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public boolean isPull() {
        return isPull;
    }

    public void setPull(boolean pull) {
        isPull = pull;
    }

    public int getOrder() { return order; }

    public void setOrder(int order) { this.order = order; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.main, flags);
        // writeList parcels each child as a Parcelable, so every nested WebMenuBean is written
        // through its own writeToParcel.
        dest.writeList(this.menusList);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeByte(this.isPull ? (byte) 1 : (byte) 0);
        dest.writeInt(this.order);
    }

    public static final Parcelable.Creator<WebMenuBean> CREATOR = new Parcelable.Creator<WebMenuBean>() {
        @Override
        public WebMenuBean createFromParcel(Parcel source) {
            return new WebMenuBean(source);
        }

        @Override
        public WebMenuBean[] newArray(int size) {
            return new WebMenuBean[size];
        }
    };

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }
}
