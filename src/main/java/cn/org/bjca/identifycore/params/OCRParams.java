/*
 * The caller sets the mode and any preset fields, and the page's result comes back in the same
 * shape through OcrCallback.onResult. Gson binds JSON keys directly to these field names, so
 * renaming a field changes the JSON it reads. The mode decides which date pair matters:
 * startDate/endDate for ID-card modes and birthDate/expiryDate for the others, matching the labels
 * DialogUtils.initLayout swaps. Every field is a String or an enum, so the whole object can be
 * passed as a Serializable extra.
 */
package cn.org.bjca.identifycore.params;

import java.io.Serializable;

import cn.org.bjca.identifycore.enums.CtidModelEnum;

/**
 * 身份信息页的入参与结果，也是 OCR 组件返回的 JSON 的形状。
 * 入参：认证模式和预置的身份信息；结果：错误码、错误信息和填写的身份信息。
 */
public class OCRParams implements Serializable {

    private String errCode;
    private String errMsg;
    private String userName;
    private String userIDCardNumber;
    private String idType;//证件类型代码
    /**
     * Holds M or F, not the CtidSexType labels shown in the picker, so a picked label must be
     * mapped before it is stored here.
     */
    private String sex;//M 或 F
    private String startDate;//有效期起 yyyyMMdd
    private String endDate;//有效期止 yyyyMMdd，长期为 00000000
    private String birthDate;//出生日期（身份证以外的证件）
    private String expiryDate;//有效期至（身份证以外的证件）
    /**
     * Has no setter; it gets a value only when Gson, as in JsonUtils.fromJson, writes the field
     * directly.
     */
    private String userIdCardPeriod;//OCR 识别的有效期限，如 2015.03.01-2035.03.01
    /**
     * A missing JSON key leaves this null, and every CtidModelSets lookup treats null as absent,
     * so a null mode behaves like a non-ID-card, no-face mode.
     */
    private CtidModelEnum ctidModelEnum;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIDCardNumber() {
        return userIDCardNumber;
    }

    public void setUserIDCardNumber(String userIDCardNumber) {
        this.userIDCardNumber = userIDCardNumber;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getUserIdCardPeriod() {
        return userIdCardPeriod;
    }

    public CtidModelEnum getCtidModelEnum() {
        return ctidModelEnum;
    }

    public void setCtidModelEnum(CtidModelEnum ctidModelEnum) {
        this.ctidModelEnum = ctidModelEnum;
    }
}
