/*
 * Result of a user list query: an error code and message next to a list of UserBean entries. All
 * three are plain fields with getters and setters, and each stays null until set.
 */
package cn.org.bjca.unifysdk.bean;

import java.util.List;

/**
 * 用户列表结果
 */
public class UserListResult {

    private String errCode;

    private String errMsg;

    private List<UserBean> userList;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }
}
