/*
 * Gives route-path access to a SearchProvider. The provider is instantiated reflectively, and each
 * path is recorded with the reflected public Method plus the comma-separated parameter names and
 * type names, under _METHOD, _AGRS and _TYPES keys. Many entries share a parameter list, so the
 * method name fixed in the _METHOD entry is what separates them. invoke relays the path,
 * ParamsWrapper, provider and map to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.search.provider.SearchProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_searchprovider implements IMirror {

	private final Object original;
	{
		// Runs before the constructor body, which needs original set. An exception from
		// SearchProvider's no-argument constructor aborts building this mirror.
		original = SearchProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_searchprovider() throws Exception {
		mapping.put("/opengreatsearchactivity_METHOD",original.getClass().getMethod("openGreatSearchActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String openGreatSearchActivity_AGRS="activity,scene,feedId,requestCode";
		mapping.put("/opengreatsearchactivity_AGRS",openGreatSearchActivity_AGRS);
		String openGreatSearchActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/opengreatsearchactivity_TYPES",openGreatSearchActivity_TYPES);
		
		// Uses the same parameter classes and the same name and type strings as
		// /opengreatsearchactivity; only the selected method differs.
		mapping.put("/showxunfeiwindow_METHOD",original.getClass().getMethod("showXunFeiWindow",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String showXunFeiWindow_AGRS="activity,scene,feedId,requestCode";
		mapping.put("/showxunfeiwindow_AGRS",showXunFeiWindow_AGRS);
		String showXunFeiWindow_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/showxunfeiwindow_TYPES",showXunFeiWindow_TYPES);
		
		mapping.put("/openbbssearchactivity_METHOD",original.getClass().getMethod("openBbsSearchActivity",android.app.Activity.class,java.lang.String.class));
		String openBbsSearchActivity_AGRS="activity,bbsFeedId";
		mapping.put("/openbbssearchactivity_AGRS",openBbsSearchActivity_AGRS);
		String openBbsSearchActivity_TYPES="android.app.Activity,java.lang.String";
		mapping.put("/openbbssearchactivity_TYPES",openBbsSearchActivity_TYPES);
		
		// VPromise is a class from the router package, taken here as an ordinary parameter type.
		// The List parameter is matched as raw List.class, and its GsTNPFeed element type is kept
		// only in the _TYPES string.
		mapping.put("/getfiltedcardlistbysearchkey_METHOD",original.getClass().getMethod("getFiltedCardListBySearchKey",android.content.Context.class,java.util.List.class,java.lang.String.class,com.solbeto.router.VPromise.class));
		String getFiltedCardListBySearchKey_AGRS="context,cardList,searchKey,promise";
		mapping.put("/getfiltedcardlistbysearchkey_AGRS",getFiltedCardListBySearchKey_AGRS);
		String getFiltedCardListBySearchKey_TYPES="android.content.Context,java.util.List<com.syvero.search.bean.GsTNPFeed>,java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getfiltedcardlistbysearchkey_TYPES",getFiltedCardListBySearchKey_TYPES);
		
		mapping.put("/gethighlightkeyword_METHOD",original.getClass().getMethod("getHighLightKeyWord",java.lang.String.class,java.lang.String.class));
		// Here path is the method's own parameter name, stored as text. It is separate from the
		// route path argument that invoke receives.
		String getHighLightKeyWord_AGRS="path,key";
		mapping.put("/gethighlightkeyword_AGRS",getHighLightKeyWord_AGRS);
		String getHighLightKeyWord_TYPES="java.lang.String,java.lang.String";
		mapping.put("/gethighlightkeyword_TYPES",getHighLightKeyWord_TYPES);
		
		// Application.class must be the declared parameter type, since getMethod matches parameter
		// classes exactly rather than accepting a supertype or subtype; the activity-opening
		// routes in this class declare Activity instead.
		mapping.put("/opensearchactivity_test_METHOD",original.getClass().getMethod("opensearchactivity_test",android.app.Application.class,com.solbeto.router.VPromise.class));
		String opensearchactivity_test_AGRS="context,promise";
		mapping.put("/opensearchactivity_test_AGRS",opensearchactivity_test_AGRS);
		String opensearchactivity_test_TYPES="android.app.Application,com.solbeto.router.VPromise";
		mapping.put("/opensearchactivity_test_TYPES",opensearchactivity_test_TYPES);
		
		// Two int parameters make order matter. Names and types pair up by position, giving
		// chatSingleType as the first int and requestCode as the second.
		mapping.put("/opensearchnoticeactivity_METHOD",original.getClass().getMethod("openSearchNoticeActivity",android.app.Activity.class,java.lang.String.class,int.class,int.class));
		String openSearchNoticeActivity_AGRS="activity,myFeedId,chatSingleType,requestCode";
		mapping.put("/opensearchnoticeactivity_AGRS",openSearchNoticeActivity_AGRS);
		String openSearchNoticeActivity_TYPES="android.app.Activity,java.lang.String,int,int";
		mapping.put("/opensearchnoticeactivity_TYPES",openSearchNoticeActivity_TYPES);
		
		// This route and the next two share (Activity, String, int) and the names
		// activity,feedId,requestCode; they differ only in method name and path.
		mapping.put("/opensearchactivity_trends_METHOD",original.getClass().getMethod("openSearchActivity_Trends",android.app.Activity.class,java.lang.String.class,int.class));
		String openSearchActivity_Trends_AGRS="activity,feedId,requestCode";
		mapping.put("/opensearchactivity_trends_AGRS",openSearchActivity_Trends_AGRS);
		String openSearchActivity_Trends_TYPES="android.app.Activity,java.lang.String,int";
		mapping.put("/opensearchactivity_trends_TYPES",openSearchActivity_Trends_TYPES);
		
		mapping.put("/opensearchactivity_discovery_METHOD",original.getClass().getMethod("openSearchActivity_Discovery",android.app.Activity.class,java.lang.String.class,int.class));
		String openSearchActivity_Discovery_AGRS="activity,feedId,requestCode";
		mapping.put("/opensearchactivity_discovery_AGRS",openSearchActivity_Discovery_AGRS);
		String openSearchActivity_Discovery_TYPES="android.app.Activity,java.lang.String,int";
		mapping.put("/opensearchactivity_discovery_TYPES",openSearchActivity_Discovery_TYPES);
		
		mapping.put("/opensearchactivity_homepage_METHOD",original.getClass().getMethod("openSearchActivity_Homepage",android.app.Activity.class,java.lang.String.class,int.class));
		String openSearchActivity_Homepage_AGRS="activity,feedId,requestCode";
		mapping.put("/opensearchactivity_homepage_AGRS",openSearchActivity_Homepage_AGRS);
		String openSearchActivity_Homepage_TYPES="android.app.Activity,java.lang.String,int";
		mapping.put("/opensearchactivity_homepage_TYPES",openSearchActivity_Homepage_TYPES);
	}

	/**
	 * Forwards without change; exceptions from ModuleDelegater.invoke propagate to the caller.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
