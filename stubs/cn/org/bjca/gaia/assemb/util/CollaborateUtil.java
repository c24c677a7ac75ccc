// Replacement of the maker's crypto library (cn.org.bjca.gaia.assemb), not served: written on BouncyCastle.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;

import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Two-party SM2 signing (multiplicative key split). n, G: order and base point of sm2p256v1.
 *
 * Keys: party A (the client) holds d1, party B (the server) holds d2, both in [1, n-1]. The joint
 * private key is d = d1*d2 - 1, so (1 + d)^-1 = (d1*d2)^-1; it is never assembled in the two-party
 * exchange. A publishes P1 = [d1]G ({@link #calcPubShare}); B computes the joint public key
 * P = [d2]P1 - G ({@link #calcJointKey}); the certificate is issued for P.
 *
 * Signing e = SM3(Z || M) (Z with user id "1234567812345678"); the opener is the party that starts:
 *  1. opener: k1 random, Q1 = [k1]G ({@link #calckG}); sends Q1 (and e, if the partner lacks it).
 *  2. partner, share dp ({@link #semSign}): k2, k3 random; (x1, y1) = [k3]Q1 + [k2]G;
 *     r = (e + x1) mod n; s2 = dp^-1*k3 mod n; qb = dp^-1*(r + k2) mod n; returns (qb, r2 = r, s2).
 *  3. opener, share do ({@link #clientSemSign}): s = do^-1*(k1*s2 + qb) - r mod n.
 * Then s = (d1*d2)^-1*(k1*k3 + k2 + r) - r = (1 + d)^-1*(k + r) - r = (1 + d)^-1*(k - r*d) with
 * k = k1*k3 + k2 and (x1, y1) = [k]G: (r, s) is a plain SM2 signature of e under P (DER encoded).
 * Neither party learns the other's share: the partner sees only Q1, the opener only r, dp^-1*k3 and
 * dp^-1*(r + k2) with k2, k3 unknown. The client opens in serverSign (the server is the partner);
 * the server opens in the challenge and sign-job exchanges (the client is the partner).
 * A wrong client share (wrong PIN) gives a signature that fails to verify under P.
 *
 * PIN change: with t = d1old * d1new^-1 ({@link #shareFactor}) the partner's new share d2 * t keeps
 * d1*d2, hence P and the certificate.
 */
public class CollaborateUtil {
    private final PkiEngine engine;

    public CollaborateUtil(PkiEngine engine) {
        this.engine = engine;
    }

    /** Q = [k]G, uncompressed (04||x||y). */
    public byte[] calckG(byte[] k) {
        return PkiEngine.G.multiply(new BigInteger(1, k).mod(PkiEngine.N)).getEncoded(false);
    }

    /** P1 = [d]G, the public part of a key share. */
    public byte[] calcPubShare(byte[] d) throws PkiException {
        return PkiEngine.G.multiply(PkiEngine.scalar(d)).getEncoded(false);
    }

    /** The joint public key P = [d]P1 - G, from the other party's P1 and one's own share d. */
    public byte[] calcJointKey(byte[] pubShare, byte[] d) throws PkiException {
        ECPoint p = PkiEngine.point(pubShare).multiply(PkiEngine.scalar(d)).subtract(PkiEngine.G);
        if (p.isInfinity()) {
            throw new PkiException("bad key share");
        }
        return p.getEncoded(false);
    }

    /** t = dOld * dNew^-1 mod n: the factor the partner's share is multiplied by on a PIN change. */
    public byte[] shareFactor(byte[] dOld, byte[] dNew) throws PkiException {
        return PkiEngine.bytes(PkiEngine.scalar(dOld).multiply(PkiEngine.scalar(dNew).modInverse(PkiEngine.N)).mod(PkiEngine.N));
    }

    /**
     * The partner's half (step 2): {qb, r2, s2}, 32 bytes each, for the opener's Q1 and e. For batch
     * signing q1 may go on with further entries Q(65 bytes) || e(32 bytes): each part then holds one
     * 32-byte value per entry, in order.
     */
    public byte[][] semSign(byte[] q1, byte[] e, byte[] d) throws PkiException {
        int count = q1.length > 65 ? (q1.length - 65) / 97 + 1 : 1;
        if (count > 1 && (q1.length - 65) % 97 != 0) {
            throw new PkiException("bad point");
        }
        byte[][] out = {new byte[32 * count], new byte[32 * count], new byte[32 * count]};
        for (int i = 0; i < count; i++) {
            int at = i == 0 ? 0 : 65 + 97 * (i - 1);
            byte[][] h = semSign(PkiEngine.point(count == 1 ? q1 : Arrays.copyOfRange(q1, at, at + 65)),
                    i == 0 ? e : Arrays.copyOfRange(q1, at + 65, at + 97), PkiEngine.scalar(d).modInverse(PkiEngine.N));
            for (int j = 0; j < 3; j++) {
                System.arraycopy(h[j], 0, out[j], 32 * i, 32);
            }
        }
        return out;
    }

    private static byte[][] semSign(ECPoint q, byte[] e, BigInteger dp) {
        BigInteger n = PkiEngine.N, ev = new BigInteger(1, e);
        while (true) {
            BigInteger k2 = PkiEngine.random(), k3 = PkiEngine.random();
            ECPoint x = q.multiply(k3).add(PkiEngine.G.multiply(k2)).normalize();
            if (x.isInfinity()) {
                continue;
            }
            BigInteger r = ev.add(x.getAffineXCoord().toBigInteger()).mod(n);
            if (r.signum() != 0) {
                return new byte[][]{PkiEngine.bytes(dp.multiply(r.add(k2)).mod(n)), PkiEngine.bytes(r),
                        PkiEngine.bytes(dp.multiply(k3).mod(n))};
            }
        }
    }

    /** The opener's finish (step 3): the DER signature (r, s) from the partner's qb, r2, s2, own share d and nonce k. */
    public byte[] clientSemSign(byte[] qb, byte[] r2, byte[] s2, byte[] d, byte[] k) throws PkiException {
        BigInteger n = PkiEngine.N, dc = PkiEngine.scalar(d).modInverse(n), r = PkiEngine.scalar(r2);
        BigInteger s = dc.multiply(PkiEngine.scalar(k).multiply(PkiEngine.scalar(s2)).add(PkiEngine.scalar(qb))).subtract(r).mod(n);
        if (s.signum() == 0) {
            throw new PkiException("bad signature share");
        }
        try {
            return StandardDSAEncoding.INSTANCE.encode(n, r, s);
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }
}
