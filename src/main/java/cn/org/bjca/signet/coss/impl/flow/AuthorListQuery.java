/*
 * Runs one authorization list query through ServerTask. The constructor gives the path and
 * response class; request() builds the body from the status and the two page pairs; result()
 * copies the answer into CossQueryAuthorListResult.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossQueryAuthorListResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.QueryAuthorData;
import cn.org.bjca.signet.coss.impl.bean.protocol.QueryAuthorListRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.QueryAuthorListResponse;

/**
 * Authorizations given by and to the user, by status (reqCode 26).
 */
public class AuthorListQuery extends ServerTask<QueryAuthorListResponse> {

    private String status;

    private int tPage;

    private int tPageSize;

    private int sPage;

    private int sPageSize;

    /**
     * The t and s page numbers and sizes are passed through untouched. No range is checked here,
     * so zero or negative values go to the server as given.
     */
    public AuthorListQuery(SignetCossApiActivity activity, String msspId, String status, int tPage, int tPageSize, int sPage, int sPageSize) {
        super(activity, msspId, "/mobile/v1/queryAuthorList", QueryAuthorListResponse.class);
        this.status = status;
        this.tPage = tPage;
        this.tPageSize = tPageSize;
        this.sPage = sPage;
        this.sPageSize = sPageSize;
    }

    @Override
    CossRequestBase request() {
        QueryAuthorListRequest request = new QueryAuthorListRequest();
        request.setStatus(status);
        request.settPage(tPage);
        request.settPageSize(tPageSize);
        request.setsPage(sPage);
        request.setsPageSize(sPageSize);
        return request;
    }

    @Override
    CossResultBase result(QueryAuthorListResponse response) {
        QueryAuthorData data = response.getData();
        CossQueryAuthorListResult result = new CossQueryAuthorListResult();
        result.setDataList(data.getDataList());
        result.setOthersList(data.getOthersList());
        // The answer's getters, such as getSpage and getTpage, differ in case from the result's
        // setters, setsPage and settPage. Each pair must be matched by hand when a field is added.
        result.setsPage(data.getSpage());
        result.setsPageSize(data.getSpageSize());
        result.setsTotalPage(data.getStotalPage());
        result.settPage(data.getTpage());
        result.settPageSize(data.getTpageSize());
        result.settTotalPage(data.getTtotalPage());
        return result;
    }
}
