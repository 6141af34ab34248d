/*
 * Describes one home-page channel, with optional nested second-level channels, as mapped by Gson
 * through @Expose fields. A channel's type is a numeric string with matching int constants, and
 * getType4Int converts it, falling back to the normal type. orderId and selected carry no @Expose,
 * so a Gson that requires @Expose neither writes nor reads them, and they are set locally instead.
 */
package com.cyrevan.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 首页频道栏目实体类
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = 7426471433694312116L;
    /**
     * Int codes mirror the TYPE_* strings below; TYPE_BOOM_INT (11) has no string counterpart.
     */
    public static final int TYPE_RECOMMEND_INT = 0;
    public static final int TYPE_LOCAL_INT = 1;
    public static final int TYPE_COUPON_INT = 2;
    public static final int TYPE_FUNNY_INT = 3;
    public static final int TYPE_JOKE_INT = 4;
    public static final int TYPE_BEAUTIFUL_INT = 5;
    public static final int TYPE_CATE_INT = 6;
    public static final int TYPE_NORMAL_INT = 9;
    public static final int TYPE_CUSTOM_INT = 10;
    public static final int TYPE_BOOM_INT = 11;

    public static final String TYPE_RECOMMEND = "0";
    public static final String TYPE_LOCAL = "1";
    public static final String TYPE_COUPON = "2";
    public static final String TYPE_FUNNY = "3";
    public static final String TYPE_JOKE = "4";
    public static final String TYPE_BEAUTIFUL = "5";
    public static final String TYPE_CATE = "6";
    public static final String TYPE_NORMAL = "9";
    public static final String TYPE_CUSTOM = "10";



    /**
     * Values used for isFixed and selected; those fields are Integer, so null means not set.
     */
    public static final int ISFIXED_YES = 1;
    public static final int ISFIXED_NO = 0;
    public static final int SELECTED_YES = 1;
    public static final int SELECTED_NO = 0;

    @Expose
    public String id;

    /**
     * Separate from id; no constructor fills it.
     */
    @Expose
    public String _id;

    @Expose
    public String channelName;

    /**
     * Distinct from channelName; the constructors set channelName, never this field.
     */
    @Expose
    public String name;

    @Expose
    public String parentClass;

    @Expose
    public Integer isFixed;

    @Expose
    public String type;

    public Integer orderId;

    public Integer selected;

    public ChannelItem() {

    }

    public ChannelItem(String id, String name) {
        super();
        this.id = id;
        this.channelName = name;
    }

    /**
     * The int arguments autobox into the Integer fields, and name is stored in channelName.
     */
    public ChannelItem(String id, String name, int isFixed, String type, int orderId, int selected) {
        super();
        this.id = id;
        this.channelName = name;
        this.isFixed = isFixed;
        this.type = type;
        this.orderId = orderId;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getParentClass() {
        return parentClass;
    }

    public void setParentClass(String parentClass) {
        this.parentClass = parentClass;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(Integer isFixed) {
        this.isFixed = isFixed;
    }

    public String getType() {
        return type;
    }

    /**
     * Parses type as a decimal int, e.g. "10" gives 10; null or empty gives 9 (TYPE_NORMAL). A
     * non-numeric type such as "abc" makes Integer.parseInt throw NumberFormatException.
     */
    public int getType4Int() {

        if (!TextUtils.isEmpty(type))
            return Integer.parseInt(type);
        else {
            return Integer.parseInt(TYPE_NORMAL);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    /**
     * Overloads setOrderId(Integer): an int argument binds here and an Integer argument binds to
     * the other, and both store the same field.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Includes secondChannels, whose list printing calls toString on each child channel in
        // turn.
        return "ChannelItem{" +
                "id='" + id + '\'' +
                ", _id='" + _id + '\'' +
                ", channelName='" + channelName + '\'' +
                ", name='" + name + '\'' +
                ", parentClass='" + parentClass + '\'' +
                ", isFixed=" + isFixed +
                ", type='" + type + '\'' +
                ", orderId=" + orderId +
                ", selected=" + selected +
                ", secondChannels=" + secondChannels +
                '}';
    }

    @Expose
    private List<ChannelItem> secondChannels;

    public List<ChannelItem> getSecondChannels() {
        return secondChannels;
    }

    public void setSecondChannels(List<ChannelItem> secondChannels) {
        this.secondChannels = secondChannels;
    }

}
