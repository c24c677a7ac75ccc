// Replacement of the maker's crypto library (cn.org.bjca.gaia.assemb), not served: written on BouncyCastle.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

import org.bouncycastle.asn1.x509.Certificate;

public class KeyPairUtil {
    /** The SM2 public key of a DER X.509 certificate. */
    public static BjcaKey certToKey(byte[] certDer) throws PkiException {
        try {
            return new BjcaKey(Certificate.getInstance(certDer).getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException("bad certificate: " + e.getMessage(), e);
        }
    }
}
