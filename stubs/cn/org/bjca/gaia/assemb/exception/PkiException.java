// Replacement of the maker's crypto library (cn.org.bjca.gaia.assemb), not served: written on BouncyCastle.
package cn.org.bjca.gaia.assemb.exception;

/** Any failure of the crypto library: bad key, bad encoding, unsupported policy. */
public class PkiException extends Exception {
    public PkiException(String message) {
        super(message);
    }

    public PkiException(String message, Throwable cause) {
        super(message, cause);
    }
}
