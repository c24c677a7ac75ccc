package cn.org.bjca.signet.coss.enums;

/**
 * Selects which parts of a sign job's data are returned to the caller.
 */
public enum JobDataType {
    /*
    原文+摘要
     */
    ALL,
    /*
    仅返回原文
     */
    PDF,
    /*
    返回印章图片
     */
    WEB_SEAL,
    /*
    返回原文/摘要
     */
    DATA,
    /*
    返回摘要
     */
    HASH,
}
