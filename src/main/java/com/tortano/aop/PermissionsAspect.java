/*
 * Intercepts every method annotated with Permissions and runs it at once when all listed
 * permissions are already granted. Otherwise it adds a headless fragment to the top activity that
 * requests only the missing permissions. When every permission comes back granted, the fragment
 * proceeds the saved join point; any denial shows a toast, and the method does not run. The join
 * point and permission list pass from the aspect to the fragment through its fields, so they live
 * only in that fragment instance.
 */
package com.tortano.aop;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;
import com.tortano.R;
import com.tortano.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请切面：方法所需的权限都已授予才执行；否则先从栈顶 Activity 申请，全部授予后再执行
 */
@Aspect
public class PermissionsAspect {

    @Pointcut("execution(@com.tortano.aop.Permissions * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions.value()) {
            // The check uses the application context, so it does not depend on which activity is
            // on top.
            if (ContextCompat.checkSelfPermission(ActivityManager.getInstance().getApplication(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            proceed(joinPoint);
        } else if (activity instanceof FragmentActivity) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.mJoinPoint = joinPoint;
            fragment.mPermissions = denied.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        }
    }

    /**
     * Checked throwables from the method are wrapped in RuntimeException because neither the void
     * advice nor the fragment callback declares them; RuntimeException and Error pass through
     * unchanged.
     */
    private static void proceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * 无界面的 Fragment：申请权限，收到结果后移除自己
     */
    public static final class PermissionFragment extends Fragment {

        /**
         * Both fields are set directly by the aspect before the fragment is added and are not
         * saved in a Bundle, so a recreated fragment has them null.
         */
        private ProceedingJoinPoint mJoinPoint;
        private String[] mPermissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // 重建后没有待执行的方法
                requireFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            // Request code 1 is the only one used, so the result handler does not check it.
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Removal comes first and allows state loss, since the result can arrive after the
            // activity's state has been saved.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(getString(R.string.permission_denied));
                    return;
                }
            }
            // An empty result, which means the request was interrupted, runs nothing and shows no
            // toast.
            if (grantResults.length > 0) {
                proceed(mJoinPoint);
            }
        }
    }
}
