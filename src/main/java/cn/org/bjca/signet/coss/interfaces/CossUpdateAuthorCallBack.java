/*
 * Callback that receives the base result of an author update.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

public interface CossUpdateAuthorCallBack {

    void onUpdateAuthorResult(CossResultBase result);
}
