/*
 * Static helpers for sizing layout around screen notches and the bottom navigation bar. Brand
 * detection reads Build.BRAND, and the per-brand notch checks query vendor APIs through reflection
 * or a package-manager feature flag, logging failures and falling back to false or 0 instead of
 * throwing. Navigation-bar height is reported only when the framework dimen resource exists and
 * hasNavigationBar says the bar is showing; that check combines the framework config, the
 * qemu.hw.mainkeys system property and a brand-specific global setting. Two heights are fixed
 * constants rather than measured.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NotchScreenUtil {

    /**
     * Feature id passed to FtFeature.isFeatureSupport by hasVivoNotch.
     */
    public static final int VIVO_NOTCH = 32;
    public static final int VIVO_ROUNDED_CORNER = 8;
    /**
     * Codes returned by getDeviceBrandType; any other brand yields 0.
     */
    public static final int BRAND_OPPO = 1;
    public static final int BRAND_HUAWEI = 2;
    public static final int BRAND_VIVO = 3;

    public static int getFixedNotchHeight(){
        // Returns the constant 80 with no device lookup and no dp conversion, unlike
        // getStatusBarNotchHeight.
        return 60 + 20;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, int dpValue) {
        Resources resources = context.getResources();
        // Scales by display density and truncates, e.g. 27 dp at density 2.75 gives 74.25,
        // returned as 74.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                resources.getDisplayMetrics());
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            // Loads the Huawei helper through the context's class loader; where that class is
            // missing, the error is logged and false is returned.
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The target method is static, so reflection ignores the Class object passed as
            // receiver.
            hasNotch = (boolean) get.invoke(hwNotchSizeUtil);
            Log.d("NotchScreenUtil","this Huawei device has notch in screen？" + hasNotch);
        }catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen ClassNotFoundException", e);
        }catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen NoSuchMethodException", e);
        }catch (Exception e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen Exception", e);
        }
        return hasNotch;
    }

    /**
     * 获取设备品牌
     */
    public static int getDeviceBrandType(){
        // Brands are matched by substring in the order HUAWEI, OPPO, VIVO, so a brand containing
        // more than one name resolves to the first; hasNavigationBar instead compares whole names
        // ignoring case.
        String brand = Build.BRAND.trim().toUpperCase();

        if (brand.contains("HUAWEI")) {
            Log.d("device brand", "HUAWEI");
            return BRAND_HUAWEI;
        }else if (brand.contains("OPPO")) {
            Log.d("device brand", "OPPO");
            return BRAND_OPPO;
        }else if(brand.contains("VIVO")) {
            Log.d("device brand", "VIVO");
            return BRAND_VIVO;
        }
        return 0;
    }

    public static int getHuaweiNotchSize(Context context) {
        // Defaulting to {0, 0} makes any caught reflection failure return 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        // Only the second element of the vendor array is returned.
        return ret[1];
    }

    /**
     * 判断OPPO是否刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        // No reflection here; the OPPO check is a system feature query on the package manager.
        boolean hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        Log.d("NotchScreenUtil","this OPPO device has notch in screen？" + hasNotch);
        return hasNotch;
    }

    public static boolean hasVivoNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // VIVO_NOTCH is boxed as the int argument; any failure leaves hasNotch false.
            hasNotch = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
            Log.d("NotchScreenUtil","this VIVO device has notch in screen？" + hasNotch);
        }catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen ClassNotFoundException", e);
        }catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen NoSuchMethodException", e);
        }catch (Exception e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen Exception", e);
        }
        return hasNotch;
    }

    public static int getStatusBarNotchHeight(Context context) {
        // A fixed 27 dp converted to pixels, not read from the device.
        return dp2px(context,27);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimen, which the check below
        // relies on.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;

        // Height stays 0 unless the resource exists and the bar is judged visible.
        if (resourceId > 0 && hasNavigationBar(context)) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getNavigationBarHeightInternal(Context context){
        int result = 0;
        try {
            // Reads the internal framework resource id by reflection instead of getIdentifier; any
            // failure, such as a missing class or field, prints the stack and returns 0. Unlike
            // getNavigationBarHeight, it does not check whether the bar is shown.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("navigation_bar_height");
            int resourceId = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public static boolean hasNavigationBar(Context context) {
        // Brand settings are consulted only when the system reports the bar as shown.
        boolean hasNavigationBar = checkNavigationBarShown(context);
        if(hasNavigationBar){
            String brand = Build.BRAND;
            String navigationBarIsMin = "navigationbar_is_min";
            // The HUAWEI key equals the default, so unlisted brands also read
            // navigationbar_is_min.
            if (brand.equalsIgnoreCase("HUAWEI")) {
                navigationBarIsMin = "navigationbar_is_min";
            } else if (brand.equalsIgnoreCase("XIAOMI")) {
                navigationBarIsMin = "force_fsg_nav_bar";
            } else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) {
                navigationBarIsMin = "navigation_gesture_on";
            }else{
                //其他品牌
            }


            // A nonzero value of the chosen setting makes the result false; a missing setting
            // reads as 0 and the result is true.
            if (android.provider.Settings.Global.getInt(context.getContentResolver(), navigationBarIsMin, 0) != 0) {
                return false;
            } else {
                return true;
            }
        }else {
            return false;
        }
    }

    private static boolean checkNavigationBarShown(Context context) {
        boolean result = false;
        Resources resources = context.getResources();
        //系统配置中是否显示底部虚拟导航键
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // id is 0 when the framework lacks this bool, leaving result false before the property
        // check.
        if (id > 0) {
            result = resources.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties is reached by reflection; any exception keeps the value taken from
            // the config resource.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // qemu.hw.mainkeys：1为隐藏导航键，0为显示导航键
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

}
