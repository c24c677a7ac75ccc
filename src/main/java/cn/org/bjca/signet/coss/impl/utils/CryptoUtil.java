/*
 * Holds one shared PkiEngine and uses it to compute the value to be signed for a Base64
 * certificate.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.util.KeyPairUtil;
import cn.org.bjca.gaia.assemb.util.PkiEngine;

/**
 * SM2/SM3 through the crypto library's engine.
 */
public class CryptoUtil {

    /**
     * Created once when the class loads and shared by every caller, including the share
     * calculations in the flows.
     */
    private static final PkiEngine ENGINE = new PkiEngine();

    public static PkiEngine getEngine() {
        return ENGINE;
    }

    /**
     * The value an SM3WithSM2 signature by the certificate's key signs: SM3(Z || source).
     */
    public static byte[] digest(String cert, byte[] source) throws PkiException {
        // The certificate must be Base64 without line breaks. Its public key is extracted and
        // passed to the hash along with the source.
        return ENGINE.hashSignData(KeyPairUtil.certToKey(Base64.decode(cert, Base64.NO_WRAP)), source);
    }
}
