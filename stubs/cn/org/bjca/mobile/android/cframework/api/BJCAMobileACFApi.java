package cn.org.bjca.mobile.android.cframework.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's mobile component framework (its component loader and the OCR component
 * behind it), which can't be had here. No component is installed with it: apiInit reports every
 * component it knows as failed to load, here only the OCR component "SignetOcrApi", so callers take
 * their missing-component path. apiOcr needs that component and throws.
 */
public class BJCAMobileACFApi {

    private static final List<String> COMPONENTS = Arrays.asList("SignetOcrApi");

    public static InitResult apiInit(Context context) {
        return new InitResult(new ArrayList<>(COMPONENTS));
    }

    public static void apiOcr(Activity activity, int side, Handler handler) {
        throw new IllegalStateException("SignetOcrApi is not installed");
    }

    /** The outcome of apiInit: the names of the components that failed to load. */
    public static class InitResult {
        private final List<String> errorResLists;

        InitResult(List<String> errorResLists) {
            this.errorResLists = errorResLists;
        }

        public List<String> getErrorResLists() {
            return errorResLists;
        }
    }
}
