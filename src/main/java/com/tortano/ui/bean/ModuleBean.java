/*
 * Holds one app page module, parsed by Gson from several JSON shapes through @SerializedName
 * alternates and passed between Android components as a Parcelable. String getters and setters
 * turn null into an empty string. The Parcel methods assign fields directly, so a field can hold
 * null after unparcelling while its getter still returns "". writeToParcel, the Parcel constructor
 * and readFromParcel must keep one field order, since values are read back by position. equals and
 * hashCode rest on getId alone.
 */
package com.tortano.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

/**
 * app页面模块
 */
public class ModuleBean implements Parcelable {

    /**
     * Gson fills name from any of the keys "name", "title" or "mc", so differently labelled JSON
     * all maps onto this one field.
     */
    @SerializedName(value = "name", alternate = {"title", "mc"})
    private String name;
    private String id;
    private String icon;
    @SerializedName(value = "img_url", alternate = "img")
    private String img;
    /**
     * A local image resource id held as an int, apart from the img string; it is zero when never
     * set.
     */
    private int imgLocalRec;//本地图片
    @SerializedName(alternate = {"desc"}, value = "dsc")
    private String dsc;
    private String content;
    /**
     * Filled from "redirect" or "url". The title constructors set it through setRedirect, so a
     * null link is stored as "".
     */
    @SerializedName(alternate = {"url"}, value = "redirect")
    private String redirect;
    /**
     * Both "is_open" and "no_login" fill this one flag, so true under either key marks the module
     * open.
     */
    @SerializedName(value = "is_open", alternate = {"no_login"})
    private boolean isOpen;
    private String tag;//标记
    @SerializedName(value = "tag_color")
    private String tagColor; //tag颜色
    @SerializedName(value = "has_menus")
    private boolean hasMenus;
    /**
     * Nested menu tree, written and read with writeParcelable and readParcelable using
     * WebMenuBean's class loader.
     */
    private WebMenuBean menus;//子功能
    private String logo;
    private boolean isEdit = false;//是否为编辑模式
    private int editType; //菜单编辑类型

    @SerializedName(value = "is_module")
    private boolean isModule;//是否为module页面
    private boolean isSchoolPush = false;//是否为学校推送模块
    private String key;
    private String value;
    private String num;
    private String date;
    private boolean isAdded = false;//是否已经添加过此功能

    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans as bytes where
     * any non-zero value is true. isModule comes last here even though it is declared earlier.
     */
    protected ModuleBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.img = in.readString();
        this.imgLocalRec = in.readInt();
        this.dsc = in.readString();
        this.content = in.readString();
        this.redirect = in.readString();
        this.isOpen = in.readByte() != 0;
        this.tag = in.readString();
        this.tagColor = in.readString();
        this.hasMenus = in.readByte() != 0;
        this.menus = in.readParcelable(WebMenuBean.class.getClassLoader());
        this.logo = in.readString();
        this.isEdit = in.readByte() != 0;
        this.editType = in.readInt();
        this.isSchoolPush = in.readByte() != 0;
        this.key = in.readString();
        this.value = in.readString();
        this.num = in.readString();
        this.date = in.readString();
        this.isAdded = in.readByte() != 0;
        this.isModule = in.readByte() != 0;
    }

    /**
     * Copies through the setters, so null strings become "". imgLocalRec, logo, isSchoolPush, key,
     * value, num, date and isAdded are not copied and keep their defaults. menus ends up as the
     * same WebMenuBean object, not a copy.
     */
    public ModuleBean(ModuleBean moduleBean) {
        this.setId(moduleBean.getId());
        this.setName(moduleBean.getName());
        this.setIcon(moduleBean.getIcon());
        this.setImg(moduleBean.getImg());
        this.setDsc(moduleBean.getDsc());
        this.setRedirect(moduleBean.getRedirect());
        this.setOpen(moduleBean.isOpen());
        this.setTag(moduleBean.getTag());
        this.setTagColor(moduleBean.getTagColor());
        this.setHasMenus(moduleBean.isHasMenus());
        this.setMenus(moduleBean.getMenus());
        this.setEdit(moduleBean.isEdit());
        this.setEditType(moduleBean.getEditType());
        this.setContent(moduleBean.getContent());
        this.setModule(moduleBean.isModule());
    }

    /**
     * id is left null, so getId returns "". Every bean made by these title constructors without a
     * later setId is therefore equal to the others under equals.
     */
    public ModuleBean(String title) {
        setName(title);
    }

    public ModuleBean(String title, String link) {
        setName(title);
        setRedirect(link);
    }

    public ModuleBean(String title, String link, boolean isOpen) {
        setName(title);
        setRedirect(link);
        setOpen(isOpen);
    }


    public boolean isSchoolPush() {
        return isSchoolPush;
    }

    public void setSchoolPush(boolean schoolPush) {
        isSchoolPush = schoolPush;
    }

    @Override
    public String toString() {
        // Serializes the whole bean, nested menus included, with the shared Gson instance from
        // GsonUtil.
        return GsonUtil.getGson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        // Compares only getId values, so a null id and "" count as the same id. An argument of
        // another class, or null, gives false through instanceof.
        if (this == o) return true;
        if (!(o instanceof ModuleBean)) return false;
        ModuleBean that = (ModuleBean) o;
        return getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Hashes getId so that it agrees with equals. Changing id while the bean is a HashSet
        // member or HashMap key leaves it filed under the old hash.
        return getId().hashCode();
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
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

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img == null ? "" : img;
    }

    public int getImgLocalRec() {
        return imgLocalRec;
    }

    public void setImgLocalRec(int imgLocalRec) {
        this.imgLocalRec = imgLocalRec;
    }

    public String getDsc() {
        return dsc == null ? "" : dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc == null ? "" : dsc;
    }

    public String getRedirect() {
        return redirect == null ? "" : redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect == null ? "" : redirect;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Returns this so the call can be chained onto a constructor, for example new
     * ModuleBean(title, link).setOpen(true).
     */
    public ModuleBean setOpen(boolean open) {
        isOpen = open;
        return this;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    public String getTagColor() {
        return tagColor == null ? "" : tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor == null ? "" : tagColor;
    }

    public boolean isHasMenus() {
        return hasMenus;
    }

    public void setHasMenus(boolean hasMenus) {
        this.hasMenus = hasMenus;
    }

    public WebMenuBean getMenus() {
        return menus;
    }

    public void setMenus(WebMenuBean menus) {
        this.menus = menus;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public void setLogo(String logo) {
        this.logo = logo == null ? "" : logo;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num == null ? "" : num;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date == null ? "" : date;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public boolean isModule() {
        return isModule;
    }

    public void setModule(boolean module) {
        isModule = module;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so a null string goes into the Parcel as null. This order is the
        // one the Parcel constructor and readFromParcel must follow.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.img);
        dest.writeInt(this.imgLocalRec);
        dest.writeString(this.dsc);
        dest.writeString(this.content);
        dest.writeString(this.redirect);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeString(this.tagColor);
        dest.writeByte(this.hasMenus ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.menus, flags);
        dest.writeString(this.logo);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.editType);
        dest.writeByte(this.isSchoolPush ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.num);
        dest.writeString(this.date);
        dest.writeByte(this.isAdded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isModule ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing bean from a Parcel in the same order as the Parcel constructor; any
     * change in field order must be made in all three Parcel methods.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.icon = source.readString();
        this.img = source.readString();
        this.imgLocalRec = source.readInt();
        this.dsc = source.readString();
        this.content = source.readString();
        this.redirect = source.readString();
        this.isOpen = source.readByte() != 0;
        this.tag = source.readString();
        this.tagColor = source.readString();
        this.hasMenus = source.readByte() != 0;
        this.menus = source.readParcelable(WebMenuBean.class.getClassLoader());
        this.logo = source.readString();
        this.isEdit = source.readByte() != 0;
        this.editType = source.readInt();
        this.isSchoolPush = source.readByte() != 0;
        this.key = source.readString();
        this.value = source.readString();
        this.num = source.readString();
        this.date = source.readString();
        this.isAdded = source.readByte() != 0;
        this.isModule = source.readByte() != 0;
    }

    /**
     * 0 means no file descriptors are flattened into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild beans from a Parcel through the protected Parcel constructor,
     * and to size arrays of them.
     */
    public static final Creator<ModuleBean> CREATOR = new Creator<ModuleBean>() {
        @Override
        public ModuleBean createFromParcel(Parcel source) {
            return new ModuleBean(source);
        }

        @Override
        public ModuleBean[] newArray(int size) {
            return new ModuleBean[size];
        }
    };
}
