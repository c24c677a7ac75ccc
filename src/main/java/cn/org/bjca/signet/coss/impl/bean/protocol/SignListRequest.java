/*
 * Request body for a paged sign list query. It holds page number and size, a date range, title and
 * description filters, list and data types, a sign type, an authorized user name, an authorizer id
 * and a status.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import cn.org.bjca.signet.coss.enums.JobDataType;
import cn.org.bjca.signet.coss.enums.SignListType;

/**
 * Sign list query, of the user (SignListInfo) or of an authorizer (AuthorizerSignListInfo).
 */
public class SignListRequest extends CossRequestBase {

    /**
     * pageNum and pageSize are ints and are 0 if a caller never sets them; no range is checked
     * here.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Dates are strings and are sent as given; nothing here checks that beginDate comes before
     * endDate.
     */
    private String beginDate;
    private String endDate;
    private SignListType signListType;
    private String title;
    private String description;
    private JobDataType jobDataType;
    /**
     * signType is a plain string, while signListType and jobDataType are enums.
     */
    private String signType;
    private String authorizedUserName;
    /**
     * authorizerId narrows the list to one authorizer. It stays null for the user's own list.
     */
    private String authorizerId;
    private String status;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public SignListType getSignListType() {
        return signListType;
    }

    public void setSignListType(SignListType signListType) {
        this.signListType = signListType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JobDataType getJobDataType() {
        return jobDataType;
    }

    public void setJobDataType(JobDataType jobDataType) {
        this.jobDataType = jobDataType;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getAuthorizedUserName() {
        return authorizedUserName;
    }

    public void setAuthorizedUserName(String authorizedUserName) {
        this.authorizedUserName = authorizedUserName;
    }

    public String getAuthorizerId() {
        return authorizerId;
    }

    public void setAuthorizerId(String authorizerId) {
        this.authorizerId = authorizerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
