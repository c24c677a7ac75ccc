package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Envelope whose data is TokenData.
 */
public class TokenResponse extends BaseResponse<TokenData> {
}
