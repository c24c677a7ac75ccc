/*
 * Checked exception that carries only a message passed to Exception.
 */
package cn.org.bjca.unifysdk.license;

/**
 * 初始化参数错误
 */
public class InitParamException extends Exception {

    public InitParamException(String message) {
        super(message);
    }
}
