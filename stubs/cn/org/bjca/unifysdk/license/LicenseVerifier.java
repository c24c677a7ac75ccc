package cn.org.bjca.unifysdk.license;

import android.content.Context;

/**
 * Stand-in for the maker's licence verifier of the unify SDK, which can't be had here. No licence
 * can be verified here and none is shipped, so it always refuses.
 */
public final class LicenseVerifier {

    private LicenseVerifier() {
    }

    public static License getLicense(Context context) throws LicenseVerifyException {
        throw new LicenseVerifyException("授权验证失败，无可验证的授权文件");
    }

    /** A verified licence; none exists here. */
    public interface License {
        String getProductname();
    }
}
