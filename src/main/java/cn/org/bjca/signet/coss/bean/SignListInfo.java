/*
 * Query criteria for listing sign data. It holds page number and size, a date range, the
 * unsigned-or-signed choice, and filters on title, description, data type, sign type and proxy
 * signer name. Only signListType starts with a value, UNSIGN, so a new object asks for unsigned
 * items unless changed; every other field starts at null or 0. The class only holds values and
 * does not check that pageNum or pageSize are positive or that beginDate comes before endDate.
 */
package cn.org.bjca.signet.coss.bean;

import cn.org.bjca.signet.coss.enums.JobDataType;
import cn.org.bjca.signet.coss.enums.SignListType;

import java.io.Serializable;

public class SignListInfo implements Serializable {
    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页显示的数量
     */
    private int pageSize;

    /**
     * 查询开始时间
     */
    private String beginDate;

    /**
     * 查询结束时间
     */
    private String endDate;

    /**
     * 待签或已签
     */
    private SignListType signListType = SignListType.UNSIGN;

    /**
     * 标题
     */
    private String title;

    /**
     * 说明
     */
    private String description;

    /**
     * 类型
     */
    private JobDataType jobDataType;

    /**
     * 签署类型
     */
    private String signType;

    /**
     * 代签人姓名
     */
    private String authorizedUserName;

    public String getAuthorizedUserName() {
        return authorizedUserName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * jobDataType has no default, so this returns null until the setter is called.
     */
    public JobDataType getJobDataType() {
        return jobDataType;
    }

    /**
     * pageNum and pageSize are ints that read 0 until set.
     */
    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SignListType getSignListType() {
        return signListType;
    }

    public String getSignType() {
        return signType;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthorizedUserName(String authorizedUserName) {
        this.authorizedUserName = authorizedUserName;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setJobDataType(JobDataType jobDataType) {
        this.jobDataType = jobDataType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Passing null here replaces the UNSIGN default with null, since the setter does no check.
     */
    public void setSignListType(SignListType signListType) {
        this.signListType = signListType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // jobDataType is printed inside single quotes like the string fields, using the enum's
        // toString, while signListType is printed without quotes.
        return "SignListInfo{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", signListType=" + signListType +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", jobDataType='" + jobDataType + '\'' +
                ", signType='" + signType + '\'' +
                ", authorizedUserName='" + authorizedUserName + '\'' +
                '}';
    }
}
