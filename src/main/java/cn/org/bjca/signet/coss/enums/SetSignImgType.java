/*
 * Chosen by the caller when setting a signature picture, with one value per capture method.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * How the signature picture is made: drawn on the seal pad or taken with the camera.
 */
public enum SetSignImgType {
    HANDWRITING,
    CAMERA,
}
