package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Envelope whose data is ChallengePinData.
 */
public class ChallengePinResponse extends BaseResponse<ChallengePinData> {
}
