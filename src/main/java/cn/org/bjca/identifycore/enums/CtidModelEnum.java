/*
 * A mode's membership in the CtidModelSets sets decides which fields the identity page shows and
 * how it validates them.
 */
package cn.org.bjca.identifycore.enums;

/**
 * 认证模式。采集的项目见 {@link cn.org.bjca.identifycore.config.CtidModelSets}。
 */
public enum CtidModelEnum {
    MODEL_0X10,//身份证：姓名、证件号
    MODEL_0X11,//身份证：姓名、证件号、有效期
    MODEL_0X12,//身份证：姓名、证件号、人脸
    MODEL_0X90,//其他证件：姓名、证件号、性别、出生日期、有效期至
    MODEL_0X92 //其他证件：姓名、证件号、性别、出生日期、有效期至、人脸
}
