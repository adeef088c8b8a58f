/*
 * Builds the route table of CompanyContactProvider, with three entries per lower-case path
 * (method, parameter names, type names), and forwards each call with it to ModuleDelegater.invoke.
 * Three routes open lists from a Context and a feedId, two query by feedId whether a list is
 * shown, and one takes no arguments.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.companycontact.provider.CompanyContactProvider;

import java.util.HashMap;

/**
 * Mirror for CompanyContactProvider (host companyContactProvider).
 */
public final class Mirror_toon_companycontactprovider implements IMirror {

	/**
	 * Assigned in the instance initializer below, which runs before the constructor body, so
	 * getMethod sees the provider.
	 */
	private final Object original;
	{
		original = CompanyContactProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_companycontactprovider() throws Exception {
		// The Context may be left out; ParamsWrapper.getContext then takes another Context from
		// the map, the current Activity, or the application.
		mapping.put("/opencolleaguelist_METHOD",original.getClass().getMethod("openColleagueList",android.content.Context.class,java.lang.String.class));
		String openColleagueList_AGRS="context,feedId";
		mapping.put("/opencolleaguelist_AGRS",openColleagueList_AGRS);
		String openColleagueList_TYPES="android.content.Context,java.lang.String";
		mapping.put("/opencolleaguelist_TYPES",openColleagueList_TYPES);

		// getMethod with no type arguments finds only the no-argument updateAllColleagueFeed.
		mapping.put("/updateallcolleaguefeed_METHOD",original.getClass().getMethod("updateAllColleagueFeed"));
		// Empty strings stand for a route with no parameter names or types.
		String updateAllColleagueFeed_AGRS="";
		mapping.put("/updateallcolleaguefeed_AGRS",updateAllColleagueFeed_AGRS);
		String updateAllColleagueFeed_TYPES="";
		mapping.put("/updateallcolleaguefeed_TYPES",updateAllColleagueFeed_TYPES);

		mapping.put("/opencustomerlist_METHOD",original.getClass().getMethod("openCustomerList",android.content.Context.class,java.lang.String.class));
		String openCustomerList_AGRS="context,feedId";
		mapping.put("/opencustomerlist_AGRS",openCustomerList_AGRS);
		String openCustomerList_TYPES="android.content.Context,java.lang.String";
		mapping.put("/opencustomerlist_TYPES",openCustomerList_TYPES);

		mapping.put("/opencooperativelist_METHOD",original.getClass().getMethod("openCooperativeList",android.content.Context.class,java.lang.String.class));
		String openCooperativeList_AGRS="context,feedId";
		mapping.put("/opencooperativelist_AGRS",openCooperativeList_AGRS);
		String openCooperativeList_TYPES="android.content.Context,java.lang.String";
		mapping.put("/opencooperativelist_TYPES",openCooperativeList_TYPES);

		// The two isShow routes take only the feedId; a single-String open(url, value) fills it.
		mapping.put("/isshowcustomerlist_METHOD",original.getClass().getMethod("isShowCustomerList",java.lang.String.class));
		String isShowCustomerList_AGRS="feedId";
		mapping.put("/isshowcustomerlist_AGRS",isShowCustomerList_AGRS);
		String isShowCustomerList_TYPES="java.lang.String";
		mapping.put("/isshowcustomerlist_TYPES",isShowCustomerList_TYPES);

		mapping.put("/isshowcooperativelist_METHOD",original.getClass().getMethod("isShowCooperativeList",java.lang.String.class));
		String isShowCooperativeList_AGRS="feedId";
		mapping.put("/isshowcooperativelist_AGRS",isShowCooperativeList_AGRS);
		String isShowCooperativeList_TYPES="java.lang.String";
		mapping.put("/isshowcooperativelist_TYPES",isShowCooperativeList_TYPES);
	}

	@Override
	public void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
		// Every route is handed to ModuleDelegater.invoke with this Mirror's provider and table.
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
