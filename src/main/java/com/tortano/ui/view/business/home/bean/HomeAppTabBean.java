/*
 * Holds one home tab's id, type, selection flag and list of ModuleBean entries, and passes them
 * between components as a Parcelable. The getters for id, type and appList replace a null field
 * with an empty value on first read, so callers never receive null from them. writeToParcel, the
 * Parcel constructor and readFromParcel all use one field order: id, type, selection byte, then
 * the typed list. Changing the order in one of them means changing all three. toString renders the
 * object as JSON through GsonUtil.
 */
package com.tortano.ui.view.business.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

public class HomeAppTabBean implements Parcelable {


    private String id;
    private String type;
    private List<ModuleBean> appList;
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        if(id == null){
            setId("");
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        if(type == null){
            setType("");
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The new empty list is stored in the field, so items a caller adds to the returned list stay
     * in this object.
     */
    public List<ModuleBean> getAppList() {
        if(appList == null){
            setAppList(new ArrayList<>());
        }
        return appList;
    }

    public void setAppList(List<ModuleBean> appList) {
        this.appList = appList;
    }

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    protected HomeAppTabBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        // The flag travels as a byte written as 1 or 0, and any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        appList = in.createTypedArrayList(ModuleBean.CREATOR);
    }

    public static final Creator<HomeAppTabBean> CREATOR = new Creator<HomeAppTabBean>() {
        @Override
        public HomeAppTabBean createFromParcel(Parcel in) {
            return new HomeAppTabBean(in);
        }

        @Override
        public HomeAppTabBean[] newArray(int size) {
            return new HomeAppTabBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeTypedList(appList);
    }

    /**
     * Refills an existing instance instead of creating a new one, and must read in the same order
     * that writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.type = source.readString();
        this.isSelect = source.readByte() != 0;
        this.appList = source.createTypedArrayList(ModuleBean.CREATOR);
    }

    public HomeAppTabBean() {
    }

}
