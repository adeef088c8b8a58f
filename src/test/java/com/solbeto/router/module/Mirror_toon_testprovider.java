/*
 * Builds the route table the router reads for RouterTestProvider. For each path, the reflected
 * Method is stored under path_METHOD, the parameter names, comma-separated, under path_AGRS, and
 * the parameter type names under path_TYPES. Names and types are listed in the same order as the
 * classes given to getMethod. invoke hands the path, the caller's parameters, the provider
 * instance and this table to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.solbeto.router.RouterTestProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Test-only Mirror for RouterTestProvider, in the generated form of the app's Mirrors.
 */
public final class Mirror_toon_testprovider implements IMirror {

	private final Object original;
	{
		// An instance initializer runs before the constructor body, so original exists when
		// getMethod runs. Its checked exceptions are allowed because the constructor declares
		// throws Exception.
		original = RouterTestProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_testprovider() throws Exception {
		// getMethod throws NoSuchMethodException on a signature mismatch, so a wrong entry makes
		// construction fail.
		mapping.put("/join_METHOD",original.getClass().getMethod("join",java.lang.String.class,int.class,boolean.class));
		String join_AGRS="text,count,upper";
		mapping.put("/join_AGRS",join_AGRS);
		String join_TYPES="java.lang.String,int,boolean";
		mapping.put("/join_TYPES",join_TYPES);
		
		mapping.put("/open_METHOD",original.getClass().getMethod("open",java.lang.String.class));
		String open_AGRS="talker";
		mapping.put("/open_AGRS",open_AGRS);
		String open_TYPES="java.lang.String";
		mapping.put("/open_TYPES",open_TYPES);
		
		// The second overload goes under "/open#1" so that it doesn't overwrite the entry for
		// "/open".
		mapping.put("/open#1_METHOD",original.getClass().getMethod("open",java.lang.String.class,int.class));
		String open1_AGRS="talker,backType";
		mapping.put("/open#1_AGRS",open1_AGRS);
		String open1_TYPES="java.lang.String,int";
		mapping.put("/open#1_TYPES",open1_TYPES);
		
		mapping.put("/load_METHOD",original.getClass().getMethod("load",java.lang.String.class,com.solbeto.router.VPromise.class));
		String load_AGRS="key,promise";
		mapping.put("/load_AGRS",load_AGRS);
		String load_TYPES="java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/load_TYPES",load_TYPES);
		
		mapping.put("/where_METHOD",original.getClass().getMethod("where",android.content.Context.class));
		String where_AGRS="context";
		mapping.put("/where_AGRS",where_AGRS);
		String where_TYPES="android.content.Context";
		mapping.put("/where_TYPES",where_TYPES);
		
		mapping.put("/self_METHOD",original.getClass().getMethod("self"));
		// Methods without parameters store empty strings for both names and types.
		String self_AGRS="";
		mapping.put("/self_AGRS",self_AGRS);
		String self_TYPES="";
		mapping.put("/self_TYPES",self_TYPES);
		
		mapping.put("/fail_METHOD",original.getClass().getMethod("fail"));
		String fail_AGRS="";
		mapping.put("/fail_AGRS",fail_AGRS);
		String fail_TYPES="";
		mapping.put("/fail_TYPES",fail_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		// Every call goes to the same original instance.
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
