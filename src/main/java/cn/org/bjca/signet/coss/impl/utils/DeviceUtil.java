package cn.org.bjca.signet.coss.impl.utils;

import android.content.Context;
import android.provider.Settings;

import cn.org.bjca.gaia.assemb.exception.PkiException;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * The device factor that, with the PIN and a stored salt, derives the client key share.
 */
public class DeviceUtil {

    /**
     * SM3 of the Android id and the package name, in hex.
     */
    public static String getDeviceKey(Context context) throws PkiException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] in = (androidId + "|" + context.getPackageName()).getBytes();
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return DeviceUtils.bytesToHex(out);
    }
}
