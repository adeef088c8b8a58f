/*
 * Fills the path-keyed table that ModuleDelegater.invoke reads with BlackListProvider's three
 * routes, and forwards every call to it. One route opens a screen from an Activity and a feedId;
 * two take a TNPSetSwitchInput.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.black.provider.BlackListProvider;
import com.syvero.toon.router.provider.contact.TNPSetSwitchInput;

import java.util.HashMap;

/**
 * Mirror for BlackListProvider: its routes by path, with the parameter names the callers send.
 */
public final class Mirror_toon_blacklistprovider implements IMirror {

    private final Object original = BlackListProvider.class.newInstance();
    private final HashMap mapping = new HashMap();

    public Mirror_toon_blacklistprovider() throws Exception {
        // The Activity may be left out by the caller, in which case ParamsWrapper.getContext
        // supplies one, falling back to the current Activity.
        mapping.put("/openblacklistactivity_METHOD", original.getClass().getMethod("openBlackListActivity", Activity.class, String.class));
        mapping.put("/openblacklistactivity_AGRS", "activity,feedId");
        mapping.put("/openblacklistactivity_TYPES", "android.app.Activity,java.lang.String");
        // Url query parameters are always Strings, so a TNPSetSwitchInput has to come through the
        // params map under "input" or as the first positional value.
        mapping.put("/switchon_METHOD", original.getClass().getMethod("switchOn", TNPSetSwitchInput.class));
        mapping.put("/switchon_AGRS", "input");
        mapping.put("/switchon_TYPES", "com.syvero.toon.router.provider.contact.TNPSetSwitchInput");
        // switchon and switchoff use the same parameter name, so one input map serves both.
        mapping.put("/switchoff_METHOD", original.getClass().getMethod("switchOff", TNPSetSwitchInput.class));
        mapping.put("/switchoff_AGRS", "input");
        mapping.put("/switchoff_TYPES", "com.syvero.toon.router.provider.contact.TNPSetSwitchInput");
    }

    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
