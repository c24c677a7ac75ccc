/*
 * The three ways an authorization can be updated: authorize signing, refuse, or cancel.
 */
package cn.org.bjca.signet.coss.enums;

public enum UpdateAuthStatus {
    /*
    授权签署
     */
    AUTHORIZE,
    /*
    拒绝
     */
    REFUSE,
    /*
    取消
     */
    CANCEL,
}
