/*
 * Around every method annotated with SingleClick, builds a tag from the full method signature plus
 * the identity hash of each View argument. It drops the call when the same tag repeats within
 * INTERVAL ms of the last call that ran; one aspect instance keeps only the latest tag and time.
 */
package com.tortano.aop;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import timber.log.Timber;

/**
 * 防重复点击切面：同一方法对同一个 View 的点击，间隔内只执行第一次
 */
@Aspect
public class SingleClickAspect {

    /** 点击间隔（毫秒） */
    private static final long INTERVAL = 1000;

    private long mLastTime;
    private String mLastTag;

    @Pointcut("execution(@com.tortano.aop.SingleClick * *(..))")
    public void method() {
    }

    @Around("method()")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        StringBuilder tag = new StringBuilder(joinPoint.getSignature().toLongString());
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                tag.append('#').append(System.identityHashCode(arg));
            }
        }
        long time = SystemClock.elapsedRealtime();
        // For example, with taps at 0 ms and 600 ms on the same view, the second is dropped and
        // returns null. A tap on another view, or one at 1000 ms, runs.
        if (time - mLastTime < INTERVAL && tag.toString().equals(mLastTag)) {
            Timber.e("SingleClick -->> 间隔内的重复点击：" + tag);
            return null;
        }
        mLastTime = time;
        mLastTag = tag.toString();
        return joinPoint.proceed();
    }
}
