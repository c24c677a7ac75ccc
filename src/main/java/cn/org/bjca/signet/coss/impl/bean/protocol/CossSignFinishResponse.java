package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Envelope whose data is SignFinishData.
 */
public class CossSignFinishResponse extends BaseResponse<SignFinishData> {
}
