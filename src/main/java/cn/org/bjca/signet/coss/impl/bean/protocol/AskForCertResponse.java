package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Envelope whose data is AskForCertData.
 */
public class AskForCertResponse extends BaseResponse<AskForCertData> {
}
