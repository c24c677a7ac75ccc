/*
 * Callback that receives the result of creating an SSL channel.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossCreateSSLChannelResult;

public interface CossCreateSSLChannelCallBack {

    void onCreateSSLChannelResult(CossCreateSSLChannelResult result);
}
