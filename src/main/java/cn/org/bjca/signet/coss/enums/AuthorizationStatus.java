/*
 * The two states of an authorization: waiting for the grantor to confirm, or granted.
 */
package cn.org.bjca.signet.coss.enums;

public enum AuthorizationStatus {
    /*
    等待授权方确认
     */
    WAIT,
    /*
    已授权
     */
    AUTHORIZE,
}
