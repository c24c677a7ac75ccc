/*
 * Checked exception that carries only a message passed to Exception.
 */
package cn.org.bjca.unifysdk.license;

/**
 * 授权验证失败
 */
public class LicenseVerifyException extends Exception {

    public LicenseVerifyException(String message) {
        super(message);
    }
}
