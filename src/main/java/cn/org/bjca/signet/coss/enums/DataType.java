/*
 * The two forms signing data can take: the original content, or its digest.
 */
package cn.org.bjca.signet.coss.enums;

public enum DataType {
    /*
    原文
     */
    ORIGINAL,
    /*
    摘要
     */
    HASH
}
