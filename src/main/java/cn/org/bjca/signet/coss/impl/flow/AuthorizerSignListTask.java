/*
 * Inherits the sign list handling from SignListTask and only swaps in its own path and request
 * body.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignListRequest;

/**
 * The sign jobs an authorizer handed to the user (reqCode 29): a sign list under the authorizer's
 * filter.
 */
public class AuthorizerSignListTask extends SignListTask {

    private AuthorizerSignListInfo info;

    public AuthorizerSignListTask(SignetCossApiActivity activity, String msspId, AuthorizerSignListInfo info) {
        super(activity, msspId, "/mobile/v1/authorizerSignList");
        this.info = info;
    }

    /**
     * Copies paging, date range, title, description, authorizerId, status and jobDataType from
     * info. signListType, signType and authorizedUserName are never set here, so they stay null.
     * info must not be null.
     */
    @Override
    CossRequestBase request() {
        SignListRequest request = new SignListRequest();
        request.setPageNum(info.getPageNum());
        request.setPageSize(info.getPageSize());
        request.setBeginDate(info.getBeginDate());
        request.setEndDate(info.getEndDate());
        request.setTitle(info.getTitle());
        request.setDescription(info.getDescription());
        request.setAuthorizerId(info.getAuthorizerId());
        request.setStatus(info.getStatus());
        request.setJobDataType(info.getJobDataType());
        return request;
    }
}
