package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Envelope whose data is RegisterData.
 */
public class RegisterResponse extends BaseResponse<RegisterData> {
}
