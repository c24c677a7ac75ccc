package cn.org.bjca.signet.coss.impl.utils;

import android.content.Context;
import android.provider.Settings;

import cn.org.bjca.gaia.assemb.exception.PkiException;

/**
 * The device factor that, with the PIN and a stored salt, derives the client key share.
 */
public class DeviceUtil {

    /**
     * SM3 of the Android id and the package name, in hex.
     */
    public static String getDeviceKey(Context context) throws PkiException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return DeviceUtils.bytesToHex(FieldCipher.sm3((androidId + "|" + context.getPackageName()).getBytes()));
    }
}
