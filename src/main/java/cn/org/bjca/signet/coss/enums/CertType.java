/*
 * Names the certificate kinds: RSA and SM2, each for signing or for authentication.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * Certificate kinds; each name, with a leading "_", is the column that holds it.
 */
public enum CertType {
    ALL_CERT,
    RSA_SIGN_CERT,
    RSA_AUTH_CERT,
    SM2_SIGN_CERT,
    SM2_AUTH_CERT,
}
