package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.companycontact.provider.CompanyContactProvider;

import java.util.HashMap;

/**
 * Mirror for CompanyContactProvider (host companyContactProvider).
 */
public final class Mirror_toon_companycontactprovider implements IMirror {

	private final Object original;
	{
		original = CompanyContactProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_companycontactprovider() throws Exception {
		mapping.put("/opencolleaguelist_METHOD",original.getClass().getMethod("openColleagueList",android.content.Context.class,java.lang.String.class));
		String openColleagueList_AGRS="context,feedId";
		mapping.put("/opencolleaguelist_AGRS",openColleagueList_AGRS);
		String openColleagueList_TYPES="android.content.Context,java.lang.String";
		mapping.put("/opencolleaguelist_TYPES",openColleagueList_TYPES);

		mapping.put("/updateallcolleaguefeed_METHOD",original.getClass().getMethod("updateAllColleagueFeed"));
		String updateAllColleagueFeed_AGRS="";
		mapping.put("/updateallcolleaguefeed_AGRS",updateAllColleagueFeed_AGRS);
		String updateAllColleagueFeed_TYPES="";
		mapping.put("/updateallcolleaguefeed_TYPES",updateAllColleagueFeed_TYPES);
	}

	@Override
	public void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
