/*
 * IdCardValidator.getIdTypeCode compares picker text or a code against these constants in
 * declaration order and returns the code of the first match, so both values must stay unique
 * across constants.
 */
package cn.org.bjca.identifycore.enums;

/**
 * 身份证以外可选的证件类型：显示的文字和证件类型代码（公安证件类型代码表）。
 */
public enum CtidIdCardType {
    TYPE_MLF("516", "港澳居民来往内地通行证"),
    TYPE_LTN("511", "台湾居民来往大陆通行证"),
    TYPE_PR("553", "外国人永久居留身份证"),
    TYPE_PS("414", "护照");

    private final String code;
    private final String content;

    CtidIdCardType(String code, String content) {
        this.code = code;
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
