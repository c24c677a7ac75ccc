/*
 * onResult takes Object, so the receiver casts it to the bean type of the request.
 */
package cn.org.bjca.signet.coss.impl.callback;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * What SignetCossApiActivity reports to CossApiCore: errors as CossResultBase, results as the typed bean.
 */
public interface ResultCallBack {

    void onError(CossResultBase result);

    void onResult(Object result);
}
