/*
 * Adds userStateCode as a raw String; this class neither interprets nor validates the value, and
 * toString appends it after the base fields.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossGetUserStateResult extends CossResultBase implements Serializable {

    private String userStateCode;

    public String getUserStateCode() {
        return userStateCode;
    }

    public void setUserStateCode(String userStateCode) {
        this.userStateCode = userStateCode;
    }

    @Override
    public String toString() {
        return "CossGetUserStateResult{" +
                super.toString() +
                ", userStateCode=" + userStateCode +
                '}';
    }
}
