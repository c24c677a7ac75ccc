/*
 * Reports the result of a network check as one flag.
 */
package cn.org.bjca.signet.coss.impl.callback;

public interface NetworkCallback {

    void onChecked(boolean isSuccess);
}
