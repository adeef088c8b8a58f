/*
 * Builds the route table of CompanyProvider and forwards each call with it to
 * ModuleDelegater.invoke. Three routes look data up by a single String id, and three open screens
 * from an Activity and a feedId. Each lower-case path has a method entry, a parameter-name entry
 * and a type-name entry.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toon.business.company.provider.CompanyProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for CompanyProvider: its routes by path, with the parameter names the callers send.
 */
public final class Mirror_toon_companyprovider implements IMirror {

    /**
     * The field initializer runs before the constructor body, so the getMethod calls below see the
     * provider.
     */
    private final Object original = CompanyProvider.class.newInstance();
    private final HashMap mapping = new HashMap();

    public Mirror_toon_companyprovider() throws Exception {
        // The staff and org card lookups take feedId, but getListOrgByComId takes comId. A map
        // holding only feedId leaves comId to the positional value, or to null.
        mapping.put("/getliststaffcard_METHOD", original.getClass().getMethod("getListStaffCard", String.class));
        mapping.put("/getliststaffcard_AGRS", "feedId");
        mapping.put("/getliststaffcard_TYPES", "java.lang.String");
        mapping.put("/getlistorgcard_METHOD", original.getClass().getMethod("getListOrgCard", String.class));
        mapping.put("/getlistorgcard_AGRS", "feedId");
        mapping.put("/getlistorgcard_TYPES", "java.lang.String");
        mapping.put("/getlistorgbycomid_METHOD", original.getClass().getMethod("getListOrgByComId", String.class));
        mapping.put("/getlistorgbycomid_AGRS", "comId");
        mapping.put("/getlistorgbycomid_TYPES", "java.lang.String");
        // In the three screen routes, the Activity may be omitted and is then resolved by
        // getContext; positionally, feedId is value 0.
        mapping.put("/opencompanycardsetting_METHOD", original.getClass().getMethod("openCompanyCardSetting", Activity.class, String.class));
        mapping.put("/opencompanycardsetting_AGRS", "activity,feedId");
        mapping.put("/opencompanycardsetting_TYPES", "android.app.Activity,java.lang.String");
        mapping.put("/opencompanycardmoreinfoactivity_METHOD", original.getClass().getMethod("openCompanyCardMoreInfoActivity", Activity.class, String.class));
        mapping.put("/opencompanycardmoreinfoactivity_AGRS", "activity,feedId");
        mapping.put("/opencompanycardmoreinfoactivity_TYPES", "android.app.Activity,java.lang.String");
        mapping.put("/openstaffmoreinfoactivity_METHOD", original.getClass().getMethod("openStaffMoreInfoActivity", Activity.class, String.class));
        mapping.put("/openstaffmoreinfoactivity_AGRS", "activity,feedId");
        mapping.put("/openstaffmoreinfoactivity_TYPES", "android.app.Activity,java.lang.String");
    }

    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
