/*
 * Request body for adding an authorization: a name, a mobile number and an end time, all as
 * strings, on top of the fields of CossRequestBase. No checks are done here.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class AddAuthorizationRequest extends CossRequestBase {

    private String name;
    private String mobile;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
