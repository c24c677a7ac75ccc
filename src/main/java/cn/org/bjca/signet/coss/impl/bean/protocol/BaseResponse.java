/*
 * Generic envelope that the response subclasses pin to one T. It declares only getters, so its
 * fields come from the parsed answer; ActivityResponse reads status and message to decide the
 * outcome.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * The server's envelope: status 200 is success, any other status is an error with its message.
 */
public class BaseResponse<T> {

    private int status;

    private String message;

    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
