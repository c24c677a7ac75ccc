/*
 * Plain holder of one user's msspID and name, read and written through getters and setters.
 */
package cn.org.bjca.unifysdk.bean;

/**
 * 用户信息
 */
public class UserBean {

    private String msspID;

    private String name;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
