package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignListRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignListResponse;

/**
 * The sign jobs an authorizer handed to the user (reqCode 29).
 */
public class AuthorizerSignListTask extends ServerTask<SignListResponse> {

    private AuthorizerSignListInfo info;

    public AuthorizerSignListTask(SignetCossApiActivity activity, String msspId, AuthorizerSignListInfo info) {
        super(activity, msspId, "/mobile/v1/authorizerSignList", SignListResponse.class);
        this.info = info;
    }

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

    @Override
    CossResultBase result(SignListResponse response) {
        CossGetSignListResult result = new CossGetSignListResult();
        result.setSignList(response.getData().getSignList());
        return result;
    }
}
