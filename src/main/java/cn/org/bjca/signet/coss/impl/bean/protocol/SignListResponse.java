package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Envelope whose data is SignListData.
 */
public class SignListResponse extends BaseResponse<SignListData> {
}
