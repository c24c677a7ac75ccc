/*
 * Mutable holder pairing a business id with an end time, both kept as unparsed strings; toString
 * wraps each value in single quotes, so a null prints as 'null'.
 */
package cn.org.bjca.signet.coss.bean;

public class CossAddAuthorizationInfo {
    private String businessId;
    private String endTime;

    public String getBusinessId() {
        return businessId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "CossAddAuthorizationInfo{" +
                "businessId='" + businessId + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
