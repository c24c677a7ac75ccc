package cn.org.bjca.signet.coss.impl.bean.protocol.gateway;

/**
 * Certificate options of the secure channel, handed to the gateway library as JSON; the defaults
 * (none set) let the library use its own.
 */
public class CertOptions {
}
