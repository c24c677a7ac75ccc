// Replacement of the maker's crypto library (cn.org.bjca.gaia.assemb), not served: written on BouncyCastle.
package cn.org.bjca.gaia.assemb.param;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.util.PkiEngine;

import org.bouncycastle.math.ec.ECPoint;

/** An SM2 public key (a point of the curve sm2p256v1). */
public class BjcaKey {
    private final ECPoint point;

    /** encoded: the point, uncompressed (04||x||y) or compressed. */
    public BjcaKey(byte[] encoded) throws PkiException {
        point = PkiEngine.point(encoded);
    }

    public ECPoint getPoint() {
        return point;
    }

    public byte[] getEncoded() {
        return point.getEncoded(false);
    }
}
