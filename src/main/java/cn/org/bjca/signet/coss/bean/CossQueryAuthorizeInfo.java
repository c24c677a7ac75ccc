/*
 * Plain holder for one person entry with an id, name, department, mobile and a requireCert value,
 * all strings; CossQueryAuthorizeListResult collects these in a list.
 */
package cn.org.bjca.signet.coss.bean;

public class CossQueryAuthorizeInfo {
    private String msspId;
    private String name;
    private String department;
    private String requireCert;
    private String mobile;

    public String getDepartment() {
        return department;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsspId() {
        return msspId;
    }

    public String getName() {
        return name;
    }

    /**
     * requireCert is kept as text, not a boolean, so callers compare its string value themselves.
     */
    public String getRequireCert() {
        return requireCert;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequireCert(String requireCert) {
        this.requireCert = requireCert;
    }
}
