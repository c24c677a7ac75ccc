package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.List;

/**
 * Envelope whose data is List<String>.
 */
public class ServerSignResponse extends BaseResponse<List<String>> {
}
