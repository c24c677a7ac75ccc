/*
 * Plain holder for one authorization row. It holds authorizer id, name, department and phone,
 * authorizee id, name and phone, and a business id, end time and status. All ten fields are
 * strings with no validation or conversion, so the format of times, phones and status values is
 * whatever the caller supplies. There is no toString override, so printing an instance shows only
 * the default object identity text.
 */
package cn.org.bjca.signet.coss.bean;

public class CossQueryAuthorListInfo {
    private String authorizerId;
    private String authorizerName;
    private String authorizerDepartment;
    private String authorizeeId;
    private String authorizeeName;
    private String endTime;
    private String businessId;
    private String authorizerPhone;
    private String authorizeePhone;
    private String status;

    public String getAuthorizeeId() {
        return authorizeeId;
    }

    public String getAuthorizeeName() {
        return authorizeeName;
    }

    public String getAuthorizeePhone() {
        return authorizeePhone;
    }

    public String getAuthorizerDepartment() {
        return authorizerDepartment;
    }

    public String getAuthorizerId() {
        return authorizerId;
    }

    public String getAuthorizerName() {
        return authorizerName;
    }

    public String getAuthorizerPhone() {
        return authorizerPhone;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * status is free text; no set of allowed values is defined or enforced in this class.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Setters only assign, so a null argument is stored as is and the matching getter returns it
     * unchanged.
     */
    public void setAuthorizeeId(String authorizeeId) {
        this.authorizeeId = authorizeeId;
    }

    public void setAuthorizeeName(String authorizeeName) {
        this.authorizeeName = authorizeeName;
    }

    public void setAuthorizeePhone(String authorizeePhone) {
        this.authorizeePhone = authorizeePhone;
    }

    public void setAuthorizerDepartment(String authorizerDepartment) {
        this.authorizerDepartment = authorizerDepartment;
    }

    public void setAuthorizerId(String authorizerId) {
        this.authorizerId = authorizerId;
    }

    public void setAuthorizerName(String authorizerName) {
        this.authorizerName = authorizerName;
    }

    public void setAuthorizerPhone(String authorizerPhone) {
        this.authorizerPhone = authorizerPhone;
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
