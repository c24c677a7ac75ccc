/*
 * getErrCode returns one constant code for every instance; only the message varies.
 */
package cn.org.bjca.signet.coss.impl.exception;

/**
 * A failure of the local user and certificate store; reported with the internal error code.
 */
public class CertStorageException extends Exception {

    public CertStorageException(String msg) {
        super(msg);
    }

    public String getErrCode() {
        return "0x12200000";
    }
}
