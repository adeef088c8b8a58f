/*
 * Registers six ToongineProvider methods under path keys and passes every invoke to
 * ModuleDelegater.invoke, along with one provider instance created when the mirror is built. Paths
 * are chosen independently of method names, so the key a caller sends is matched against these
 * path strings and never against the Java method name.
 */
package com.solbeto.router.module;

import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for ToongineProvider. Callers also write the host as "ToongineProvider"; the router
 * ignores its case.
 */
public final class Mirror_toon_toongineprovider implements IMirror {

	private final Object original;
	{
		original = ToongineProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_toongineprovider() throws Exception {
		mapping.put("/openappattoongine_METHOD",original.getClass().getMethod("openAppAtToongine",android.app.Activity.class,com.syvero.toon.router.provider.app.OpenAppInfo.class));
		String openAppAtToongine_AGRS="activity,appInfo";
		mapping.put("/openappattoongine_AGRS",openAppAtToongine_AGRS);
		String openAppAtToongine_TYPES="android.app.Activity,com.syvero.toon.router.provider.app.OpenAppInfo";
		mapping.put("/openappattoongine_TYPES",openAppAtToongine_TYPES);
		
		// The path /shareback resolves to openBackAppAtToongine, not to a method named after it.
		// Renaming the method means changing only the getMethod string, while renaming the path
		// changes what callers must send.
		mapping.put("/shareback_METHOD",original.getClass().getMethod("openBackAppAtToongine",android.app.Activity.class,java.lang.String.class));
		String openBackAppAtToongine_AGRS="activity,url";
		mapping.put("/shareback_AGRS",openBackAppAtToongine_AGRS);
		String openBackAppAtToongine_TYPES="android.app.Activity,java.lang.String";
		mapping.put("/shareback_TYPES",openBackAppAtToongine_TYPES);
		
		mapping.put("/scanqrcodeback_METHOD",original.getClass().getMethod("openScanQRCodeBackAppAtToongine",android.app.Activity.class,java.lang.String.class));
		// The parameter names here are context and data even though the first type is
		// android.app.Activity, because names and types pair up by position, not by meaning.
		String openScanQRCodeBackAppAtToongine_AGRS="context,data";
		mapping.put("/scanqrcodeback_AGRS",openScanQRCodeBackAppAtToongine_AGRS);
		String openScanQRCodeBackAppAtToongine_TYPES="android.app.Activity,java.lang.String";
		mapping.put("/scanqrcodeback_TYPES",openScanQRCodeBackAppAtToongine_TYPES);
		
		mapping.put("/gettoonginever_METHOD",original.getClass().getMethod("getToongineVer",android.app.Activity.class));
		String getToongineVer_AGRS="activity";
		mapping.put("/gettoonginever_AGRS",getToongineVer_AGRS);
		String getToongineVer_TYPES="android.app.Activity";
		mapping.put("/gettoonginever_TYPES",getToongineVer_TYPES);
		
		mapping.put("/gettoonginebuild_METHOD",original.getClass().getMethod("getToongineBuild",android.app.Activity.class));
		String getToongineBuild_AGRS="activity";
		mapping.put("/gettoonginebuild_AGRS",getToongineBuild_AGRS);
		String getToongineBuild_TYPES="android.app.Activity";
		mapping.put("/gettoonginebuild_TYPES",getToongineBuild_TYPES);
		
		mapping.put("/setopenextraappinfo_METHOD",original.getClass().getMethod("setOpenInsideAppInfo",java.util.Map.class));
		String setOpenInsideAppInfo_AGRS="map";
		mapping.put("/setopenextraappinfo_AGRS",setOpenInsideAppInfo_AGRS);
		// The type string spells out the generic arguments, while getMethod above uses the raw
		// java.util.Map.class because generics are erased at run time. The comma inside the angle
		// brackets belongs to this single parameter, so the string holds a comma although the
		// method takes only one argument.
		String setOpenInsideAppInfo_TYPES="java.util.Map<java.lang.String,java.lang.Object>";
		mapping.put("/setopenextraappinfo_TYPES",setOpenInsideAppInfo_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
