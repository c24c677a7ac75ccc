package cn.org.bjca.signet.component.qr.consts;

/**
 * Marker of the QR component's screens.
 */
public interface QrConst {
}
