package cn.org.bjca.signet.coss.enums;

/**
 * Auto-sign action to request: turn it on, update it, or turn it off.
 */
public enum AutoSignStatus {
    //开启自动签
    START,
    //更新自动签
    UPDATE,
    //关闭自动签
    CLOSED,
}
