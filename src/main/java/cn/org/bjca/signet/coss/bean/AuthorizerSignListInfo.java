/*
 * Plain query bean the caller fills before asking for the sign jobs an authorizer handed over. It
 * applies no defaults or checks, so unset Strings stay null and the paging ints stay 0 unless set
 * explicitly. Being Serializable, it can travel as an extra as long as its JobDataType value
 * serializes too.
 */
package cn.org.bjca.signet.coss.bean;

import cn.org.bjca.signet.coss.enums.JobDataType;
import java.io.Serializable;

/**
 * Query of the sign jobs an authorizer handed to the user.
 */
public class AuthorizerSignListInfo implements Serializable {

    /**
     * Stored exactly as given; no range check is made on the page number or the page size.
     */
    private int pageNum;
    private int pageSize;
    /**
     * No date format is enforced here; each date string is kept exactly as set.
     */
    private String beginDate;
    private String endDate;
    private String title;
    private String description;
    private String authorizerId;
    private String status;
    /**
     * Serializing this bean also serializes this field, so its value must be Serializable for
     * writeObject to succeed.
     */
    private JobDataType jobDataType;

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

    public JobDataType getJobDataType() {
        return jobDataType;
    }

    public void setJobDataType(JobDataType jobDataType) {
        this.jobDataType = jobDataType;
    }

}
