/*
 * Looks up department users whose names match a keyword and returns them as a
 * CossQueryAuthorizeListResult. ServerTask supplies the token and sends the request.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossQueryAuthorizeListResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.QueryDerpartmentUserRequest;
import cn.org.bjca.signet.coss.impl.utils.JsonUtils;

/**
 * Users of the department, by name keyword (reqCode 24).
 */
public class DepartmentUserQuery extends ServerTask<BaseResponse> {

    /**
     * Fixed at construction and sent unchanged, unlike tasks that read their parameters from the
     * intent.
     */
    private String usernameKeyword;

    public DepartmentUserQuery(SignetCossApiActivity activity, String msspId, String usernameKeyword) {
        super(activity, msspId, "/mobile/v1/departmentUsers", BaseResponse.class);
        this.usernameKeyword = usernameKeyword;
    }

    @Override
    CossRequestBase request() {
        QueryDerpartmentUserRequest request = new QueryDerpartmentUserRequest();
        request.setUsernameKeyword(usernameKeyword);
        return request;
    }

    @Override
    CossResultBase result(BaseResponse response) {
        CossQueryAuthorizeListResult result = new CossQueryAuthorizeListResult();
        // The data is first turned into a string with String.valueOf and then parsed by JsonUtils.
        // Null data becomes the string "null".
        result.setCossQueryAuthorizeInfos(JsonUtils.parseInfoList(String.valueOf(response.getData())));
        return result;
    }
}
