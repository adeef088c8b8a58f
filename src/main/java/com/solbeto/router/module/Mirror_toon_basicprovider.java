/*
 * Builds the route table of BasicProvider and sends each call with that table to
 * ModuleDelegater.invoke. Every route is keyed by the lower-case path that AndroidRouter.route
 * passes in, and each has three entries. Path + "_METHOD" holds the reflected public method, path
 * + "_AGRS" its parameter names separated by commas, and path + "_TYPES" the type names in the
 * same order. The provider is made together with the Mirror, and because AndroidRouter caches the
 * Mirror, there is one provider per process.
 */
package com.solbeto.router.module;

import com.syvero.toon.business.basicmodule.card.presenter.BasicProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for BasicProvider: its routes by path, with the parameter names the callers send.
 */
public final class Mirror_toon_basicprovider implements IMirror {

    /**
     * Field initializers run before the constructor body, so the provider exists by the time
     * getMethod is called. A failing provider constructor makes the whole Mirror fail to build.
     */
    private final Object original = BasicProvider.class.newInstance();
    /**
     * Raw map, because it holds both Method and String values.
     */
    private final HashMap mapping = new HashMap();

    public Mirror_toon_basicprovider() throws Exception {
        // getMethod finds public methods only and needs the exact parameter types. A renamed
        // method or a changed signature throws NoSuchMethodException here, and AndroidRouter
        // reports that as ClassNotFoundException for every route of this host.
        mapping.put("/getallmycards_METHOD", original.getClass().getMethod("getAllMyCards", boolean.class));
        mapping.put("/getallmycards_AGRS", "isSort");
        mapping.put("/getallmycards_TYPES", "boolean");
        mapping.put("/getcanswapcards_METHOD", original.getClass().getMethod("getCanSwapCards", String.class));
        mapping.put("/getcanswapcards_AGRS", "friendFeedId");
        mapping.put("/getcanswapcards_TYPES", "java.lang.String");
        mapping.put("/ismycard_METHOD", original.getClass().getMethod("isMyCard", String.class));
        mapping.put("/ismycard_AGRS", "feedId");
        mapping.put("/ismycard_TYPES", "java.lang.String");
        mapping.put("/getmyrelationfeedid_METHOD", original.getClass().getMethod("getMyRelationFeedId", String.class));
        mapping.put("/getmyrelationfeedid_AGRS", "toonFeedId");
        mapping.put("/getmyrelationfeedid_TYPES", "java.lang.String");
        mapping.put("/getaspect_METHOD", original.getClass().getMethod("getAspect", String.class, String.class));
        mapping.put("/getaspect_AGRS", "myFeedId,toonFeedId");
        mapping.put("/getaspect_TYPES", "java.lang.String,java.lang.String");
        // By the positional rule in ParamsWrapper.getValue, the Context does not count, so for
        // open(url, values) values[0] is feedId and values[1] is currentId.
        mapping.put("/openqrcodeactivity_METHOD", original.getClass().getMethod("openQRCodeActivity", android.content.Context.class, String.class, String.class));
        mapping.put("/openqrcodeactivity_AGRS", "context,feedId,currentId");
        mapping.put("/openqrcodeactivity_TYPES", "android.content.Context,java.lang.String,java.lang.String");
        // For an Activity-typed parameter, getContext returns only an Activity: the named one, one
        // found in the map, or the current Activity. The application is never an Activity.
        mapping.put("/openscanactivity_METHOD", original.getClass().getMethod("openScanActivity", android.app.Activity.class, String.class, String.class, int.class, int.class));
        mapping.put("/openscanactivity_AGRS", "activity,backTitle,feedId,handleResult,requestCode");
        mapping.put("/openscanactivity_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int,int");
        // Names and types stay aligned by index; for example, the fourth name, bundle, pairs with
        // android.os.Bundle.
        mapping.put("/opensinglefragment_METHOD", original.getClass().getMethod("openSingleFragment", android.app.Activity.class, String.class, int.class, android.os.Bundle.class, Class.class));
        mapping.put("/opensinglefragment_AGRS", "activity,title,requestCode,bundle,fragmentClass");
        mapping.put("/opensinglefragment_TYPES", "android.app.Activity,java.lang.String,int,android.os.Bundle,java.lang.Class");
    }

    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
