/*
 * Request that changes an existing authorization, identified by businessId. It carries a new
 * status and an end time as strings. No field is checked here, so a field left unset stays null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * sdk修改授权请求bean
 */

public class UpdateAuthorRequest extends CossRequestBase {

    /**
     * 授权id
     */
    private String businessId;

    /**
     * 	操作类型
     */
    private String status;

    /**
     * 	截止日期
     */
    private String endTime;

    public String getBusinessId() {
        return businessId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
