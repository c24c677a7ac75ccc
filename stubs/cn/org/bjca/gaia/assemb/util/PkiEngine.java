// Replacement of the maker's crypto library (cn.org.bjca.gaia.assemb), not served: written on BouncyCastle.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The crypto engine: SM2 on sm2p256v1 with SM3. Signatures are DER SEQUENCE { r, s }; hashes are
 * e = SM3(Z || M) with Z from the default user id "1234567812345678" (GM/T 0003, GM/T 0009).
 */
public class PkiEngine {
    public static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    public static final ECPoint G = SM2.getG();
    public static final BigInteger N = SM2.getN();
    static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] USER_ID = "1234567812345678".getBytes();

    /** e = SM3(Z || data), the value an SM3WithSM2 signature by key signs. */
    public byte[] hashSignData(BjcaKey key, byte[] data) {
        SM3Digest d = new SM3Digest();
        d.update((byte) 0);
        d.update((byte) (USER_ID.length * 8));
        d.update(USER_ID, 0, USER_ID.length);
        ECPoint p = key.getPoint();
        for (BigInteger v : new BigInteger[]{SM2.getCurve().getA().toBigInteger(), SM2.getCurve().getB().toBigInteger(),
                G.getAffineXCoord().toBigInteger(), G.getAffineYCoord().toBigInteger(),
                p.getAffineXCoord().toBigInteger(), p.getAffineYCoord().toBigInteger()}) {
            d.update(bytes(v), 0, 32);
        }
        byte[] z = new byte[32];
        d.doFinal(z, 0);
        d.update(z, 0, 32);
        d.update(data, 0, data.length);
        byte[] e = new byte[32];
        d.doFinal(e, 0);
        return e;
    }

    /** Verifies an SM2 signature (DER) over an already computed e = SM3(Z || M). */
    public boolean verifySignHashedData(AlgPolicy policy, byte[] hash, byte[] sig, BjcaKey key) throws PkiException {
        if (!"SM3WithSM2".equalsIgnoreCase(policy.getName())) {
            throw new PkiException("unsupported policy: " + policy.getName());
        }
        BigInteger[] rs;
        try {
            rs = StandardDSAEncoding.INSTANCE.decode(N, sig);
        } catch (Exception e) {
            return false;
        }
        BigInteger r = rs[0], s = rs[1], t = r.add(s).mod(N);
        if (r.signum() <= 0 || r.compareTo(N) >= 0 || s.signum() <= 0 || s.compareTo(N) >= 0 || t.signum() == 0) {
            return false;
        }
        ECPoint x1 = ECAlgorithms.sumOfTwoMultiplies(G, s, key.getPoint(), t).normalize();
        return !x1.isInfinity() && new BigInteger(1, hash).add(x1.getAffineXCoord().toBigInteger()).mod(N).equals(r);
    }

    /** A scalar from bytes (big-endian), reduced mod n; zero is refused. */
    public static BigInteger scalar(byte[] b) throws PkiException {
        BigInteger v = b == null ? BigInteger.ZERO : new BigInteger(1, b).mod(N);
        if (v.signum() == 0) {
            throw new PkiException("bad scalar");
        }
        return v;
    }

    /** A scalar as 32 bytes, big-endian. */
    public static byte[] bytes(BigInteger v) {
        return BigIntegers.asUnsignedByteArray(32, v);
    }

    /** A random scalar in [1, n-1]. */
    public static BigInteger random() {
        return BigIntegers.createRandomInRange(BigInteger.ONE, N.subtract(BigInteger.ONE), RANDOM);
    }

    /** A point of the curve from its encoding; the point at infinity is refused. */
    public static ECPoint point(byte[] encoded) throws PkiException {
        try {
            ECPoint p = SM2.getCurve().decodePoint(encoded).normalize();
            if (!p.isInfinity() && p.isValid()) {
                return p;
            }
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new PkiException("bad point");
    }
}
