/*
 * Holds the arguments of an intercepted openScan call, so the permission aspect can later run the
 * real scan-opening code through AroundClosure.run.
 */
package com.tortano.ui.view.web;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenScanClosure extends AroundClosure {
    public OpenScanClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        // The state array must hold the JsManager, the boxed scan type and the join point, in that
        // order; Conversions.intValue unboxes the type.
        JsManager.doOpenScan((JsManager) closureState[0], Conversions.intValue(closureState[1]), (JoinPoint) closureState[2]);
        return null;
    }
}
