/*
 * Only AGREEMENT makes showPrivacyDialog add its negative button; null leaves it out.
 */
package cn.org.bjca.identifycore.enums;

/**
 * 隐私弹框的类型。协议弹框可以同意，也可以不同意。
 */
public enum CtidPrivacyType {
    AGREEMENT
}
