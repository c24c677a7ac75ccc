package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Envelope whose data is CossBatchSignData.
 */
public class CossBatchSignResponse extends BaseResponse<CossBatchSignData> {
}
