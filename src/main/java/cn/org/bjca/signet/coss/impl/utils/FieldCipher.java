/*
 * Encrypts and decrypts string fields with AES-CBC under a key hashed with SM3 from either the
 * device key or the app id. It also derives a 256-bit key share with PBKDF2 over HMAC-SM3 and
 * hands two-party signing to the engine's collaborative signer. Both string forms share one
 * layout: a fresh random 16-byte IV followed by the ciphertext, Base64-encoded without line
 * breaks, so decrypt splits the first 16 bytes back off. The aes and sm3 helpers are
 * package-visible and are reused by the fingerprint PIN store.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.util.CollaborateUtil;
import cn.org.bjca.signet.coss.impl.CossApiCore;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Field encryption at rest (AES under a key from the device factor), QR payload decryption (AES
 * under a key from the app id), the derivation of the client key share and its signing half.
 * Ciphertexts are Base64(iv || AES/CBC/PKCS5 ciphertext).
 */
public class FieldCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(Context context, String plain) throws Exception {
        // A new IV on every call means the same plain text encrypts to a different string each
        // time.
        byte[] iv = randomBytes(16);
        byte[] enc = aes(Cipher.ENCRYPT_MODE, deviceKey(context), iv, plain.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        // For example, a 5-byte plain text pads to one 16-byte block, so out is 32 bytes and the
        // Base64 text is 44 characters.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String cipherText) throws Exception {
        return decrypt(deviceKey(context), cipherText);
    }

    /**
     * A QR payload encrypted for the current app id; null when it does not decrypt.
     */
    public static String decrypt(String cipherText) {
        try {
            // The key is SM3 of the app id's UTF-8 bytes; any failure on the way, such as bad
            // Base64, a short input or bad padding, is turned into null.
            return decrypt(sm3(CossApiCore.getInstance().getAppId().getBytes("UTF-8")), cipherText);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The client key share: PBKDF2 with HMAC-SM3 over device factor, PIN and algorithm version,
     * salted with the stored random.
     */
    public static byte[] deriveKey(byte[] deviceFactor, byte[] salt, byte[] pin, String algoVersion) {
        // String.valueOf turns a null version into the text "null" rather than throwing, and
        // getBytes uses the platform default charset.
        byte[] version = String.valueOf(algoVersion).getBytes();
        // The password is deviceFactor, then pin, then version, joined with no separator or
        // lengths.
        byte[] password = new byte[deviceFactor.length + pin.length + version.length];
        System.arraycopy(deviceFactor, 0, password, 0, deviceFactor.length);
        System.arraycopy(pin, 0, password, deviceFactor.length, pin.length);
        System.arraycopy(version, 0, password, deviceFactor.length + pin.length, version.length);
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SM3Digest());
        // There are 1000 iterations, and the salt is the stored random. Changing the count, the
        // digest or the join order changes the key derived for every existing user.
        generator.init(password, salt, 1000);
        // 256 bits equals one SM3 output, so the 32-byte key comes from a single PBKDF2 block.
        return ((KeyParameter) generator.generateDerivedMacParameters(256)).getKey();
    }

    /**
     * The client's half of a two-party signature the server opened with signParams (its Q1):
     * {qb, r2, s2} for the digest data.
     */
    public static byte[][] sign(byte[] signParams, byte[] key, byte[] data) throws PkiException {
        return new CollaborateUtil(CryptoUtil.getEngine()).semSign(signParams, data, key);
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String decrypt(byte[] key, String cipherText) throws Exception {
        // An input shorter than 16 bytes after decoding makes arraycopy throw; there is no length
        // check of its own.
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        byte[] iv = new byte[16];
        System.arraycopy(in, 0, iv, 0, 16);
        byte[] enc = new byte[in.length - 16];
        System.arraycopy(in, 16, enc, 0, enc.length);
        return new String(aes(Cipher.DECRYPT_MODE, key, iv, enc), "UTF-8");
    }

    private static byte[] deviceKey(Context context) throws Exception {
        // The device key string is hashed to 32 bytes, and only the first 16 of them reach AES.
        return sm3(DeviceUtils.getDeviceKey(context).getBytes());
    }

    static byte[] sm3(byte[] in) {
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only key bytes 0 to 15 are used, so a 32-byte SM3 digest gives an AES-128 key; a key
        // shorter than 16 bytes throws.
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
