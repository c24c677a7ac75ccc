package cn.org.bjca.signet.coss.enums;

/**
 * Filters sign-task lists by state; ALL selects every task.
 */
public enum SignListType {
    //完成
    FINISH,
    //过期
    EXPIRE,
    //全部
    ALL,
    //未完成
    UNSIGN,
    //拒签
    REFUSE,
}
