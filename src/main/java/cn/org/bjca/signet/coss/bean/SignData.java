/*
 * Serializable record of one item of data to be signed. It holds the item's id, title, type,
 * create and update times, status, description and refusal reason, plus the sign image id, the
 * sign type and three fields for the proxy signer. Every field is a string, so times and statuses
 * are neither parsed nor checked here, and the setters store whatever value they are given.
 * toString prints all thirteen fields in declaration order, each wrapped in single quotes.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class SignData implements Serializable {

    /**
     * 待签数据id
     */
    private String id;
    /**
     * 标题
     */
    private String title;
    /**
     * 数据类型
     */
    private String dataType;
    /**
     * 创建时间
     */
    private String createtime;
    /**
     * 签署状态
     */
    private String status;
    /**
     * 说明
     */
    private String description;
    /**
     * 更新时间
     */
    private String updatetime;
    /**
     * 签章id
     */
    private String signImgId;
    /**
     * 拒绝理由
     */
    private String refuseReason;
    /**
     * 签署类型
     */
    private String signType;
    /**
     * 代签人id
     */
    private String authorizedUserId;
    /**
     * 代签人姓名
     */
    private String authorizedUserName;
    /**
     * 代签人手机号
     */
    private String authorizedMobile;

    /**
     * The three authorized accessors describe the proxy signer; each is set on its own, so a
     * caller may fill any subset and the rest stay null.
     */
    public String getAuthorizedMobile() {
        return authorizedMobile;
    }

    public String getAuthorizedUserId() {
        return authorizedUserId;
    }

    public String getAuthorizedUserName() {
        return authorizedUserName;
    }

    /**
     * createtime and updatetime are plain strings; their format comes from whoever sets them, and
     * no ordering between the two is checked.
     */
    public String getCreatetime() {
        return createtime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getSignImgId() {
        return signImgId;
    }

    public String getSignType() {
        return signType;
    }

    /**
     * Nothing in this class ties status to refuseReason; both are set and read independently of
     * each other.
     */
    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    /**
     * Setters store the given reference, including null, with no trimming or validation.
     */
    public void setAuthorizedMobile(String authorizedMobile) {
        this.authorizedMobile = authorizedMobile;
    }

    public void setAuthorizedUserId(String authorizedUserId) {
        this.authorizedUserId = authorizedUserId;
    }

    public void setAuthorizedUserName(String authorizedUserName) {
        this.authorizedUserName = authorizedUserName;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setSignImgId(String signImgId) {
        this.signImgId = signImgId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public String toString() {
        // Null values are wrapped in quotes like real ones and print as 'null', so the output
        // cannot tell a null apart from the literal text null.
        return "SignData{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", dataType='" + dataType + '\'' +
                ", createtime='" + createtime + '\'' +
                ", status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", signImgId='" + signImgId + '\'' +
                ", refuseReason='" + refuseReason + '\'' +
                ", signType='" + signType + '\'' +
                ", authorizedUserId='" + authorizedUserId + '\'' +
                ", authorizedUserName='" + authorizedUserName + '\'' +
                ", authorizedMobile='" + authorizedMobile + '\'' +
                '}';
    }
}
