/*
 * Two biometric kinds a caller can choose between: finger and face.
 */
package cn.org.bjca.signet.coss.enums;

public enum BioType {
    FINGER,
    FACEID,
}
