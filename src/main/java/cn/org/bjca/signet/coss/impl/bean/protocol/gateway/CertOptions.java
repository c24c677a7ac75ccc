package cn.org.bjca.signet.coss.impl.bean.protocol.gateway;

/**
 * 网关证书配置，随InitData以JSON交给本地代理(srp)；调用方只用默认值
 */
public class CertOptions {
}
