package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.io.Serializable;

/**
 * sdk查询授权状态列表返回bean
 */

public class QueryAuthorListResponse extends BaseResponse<QueryAuthorData> implements Serializable {
}
