/*
 * Registers three FrameProvider methods in a path-keyed table and forwards each call to
 * ModuleDelegater.invoke with that table and one provider instance, reflected once at construction
 * by exact parameter classes.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toon.business.frame.provider.FrameProvider;
import com.syvero.toon.router.provider.frame.FrameOperateBean;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for FrameProvider: its routes by path, with the parameter names the callers send.
 */
public final class Mirror_toon_frameprovider implements IMirror {

    /**
     * Built by Class.newInstance before the constructor body runs, so the getMethod calls below
     * can use its class.
     */
    private final Object original = FrameProvider.class.newInstance();
    private final HashMap mapping = new HashMap();

    public Mirror_toon_frameprovider() throws Exception {
        // Four parameters: the Activity, then visitFeedId, beVisitFeedId and backTitle as Strings.
        mapping.put("/openframe_METHOD", original.getClass().getMethod("openFrame", Activity.class, String.class, String.class, String.class));
        mapping.put("/openframe_AGRS", "activity,visitFeedId,beVisitFeedId,backTitle");
        mapping.put("/openframe_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String");
        // FrameOperateBean is imported above, so the lookup uses its simple name while the type
        // text spells it out in full.
        mapping.put("/openframeoperator_METHOD", original.getClass().getMethod("openFrameOperator", Activity.class, FrameOperateBean.class, int.class));
        mapping.put("/openframeoperator_AGRS", "activity,bean,requestCode");
        mapping.put("/openframeoperator_TYPES", "android.app.Activity,com.syvero.toon.router.provider.frame.FrameOperateBean,int");
        // The last parameter is declared as java.lang.Object, so the lookup uses Object.class, and
        // reportObject's type text is java.lang.Object.
        mapping.put("/openreportactivity_METHOD", original.getClass().getMethod("openReportActivity", Activity.class, String.class, String.class, String.class, Object.class));
        mapping.put("/openreportactivity_AGRS", "activity,myFeedId,reportFeedId,type,reportObject");
        mapping.put("/openreportactivity_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.Object");
    }

    /**
     * Passes everything through to the delegate, with no checks of its own.
     */
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
