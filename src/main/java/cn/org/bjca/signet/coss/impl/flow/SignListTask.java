/*
 * Fetches one page of the user's sign jobs. request() copies every filter and paging field from
 * the SignListInfo in the launching intent into a SignListRequest. result() takes the list out of
 * the typed SignListResponse and returns it as a CossGetSignListResult.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignListRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignListResponse;

/**
 * The user's sign jobs by type and page (reqCode 15, "signListInfo").
 */
public class SignListTask extends ServerTask<SignListResponse> {

    public SignListTask(SignetCossApiActivity activity, String msspId) {
        this(activity, msspId, "/mobile/v1/signList");
    }

    /**
     * The package-private constructor lets another task reuse this request and result mapping with
     * a different path.
     */
    SignListTask(SignetCossApiActivity activity, String msspId, String path) {
        super(activity, msspId, path, SignListResponse.class);
    }

    @Override
    CossRequestBase request() {
        // Precondition: the intent carries a SignListInfo under "signListInfo". Each field is
        // copied unchanged, including nulls.
        SignListInfo info = (SignListInfo) activity.getIntent().getSerializableExtra("signListInfo");
        SignListRequest request = new SignListRequest();
        request.setPageNum(info.getPageNum());
        request.setPageSize(info.getPageSize());
        request.setBeginDate(info.getBeginDate());
        request.setEndDate(info.getEndDate());
        request.setSignListType(info.getSignListType());
        request.setTitle(info.getTitle());
        request.setDescription(info.getDescription());
        request.setJobDataType(info.getJobDataType());
        request.setSignType(info.getSignType());
        request.setAuthorizedUserName(info.getAuthorizedUserName());
        return request;
    }

    @Override
    CossResultBase result(SignListResponse response) {
        CossGetSignListResult result = new CossGetSignListResult();
        // If data is absent, this throws inside ServerTask's try block, and the task ends with
        // 0x12200000.
        result.setSignList(response.getData().getSignList());
        return result;
    }
}
