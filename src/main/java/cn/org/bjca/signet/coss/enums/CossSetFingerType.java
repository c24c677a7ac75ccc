/*
 * The two choices when changing finger use: turn it on or off.
 */
package cn.org.bjca.signet.coss.enums;

public enum CossSetFingerType {
    ENABLE_FINGER,
    DISABLE_FINGER,
}
