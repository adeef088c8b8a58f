/*
 * Gives the router reflective access to one provider method through the same three-entry table the
 * other Mirrors use, and passes each call to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.syvero.view.provider.ViewProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for ViewProvider.
 */
public final class Mirror_toon_viewprovider implements IMirror {

	private final Object original;
	{
		original = ViewProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_viewprovider() throws Exception {
		// The last parameter is a VPromise, so ModuleDelegater hands it the router's promise
		// instead of a caller value, and the provider settles it rather than its return value.
		mapping.put("/dialogutils_METHOD",original.getClass().getMethod("dialogUtils",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,boolean.class,boolean.class,com.solbeto.router.VPromise.class));
		String dialogUtils_AGRS="context,title,message,btnLeftContent,btnRightContent,isNotCancel,isVersionUpdate,promise";
		mapping.put("/dialogutils_AGRS",dialogUtils_AGRS);
		String dialogUtils_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,boolean,boolean,com.solbeto.router.VPromise";
		mapping.put("/dialogutils_TYPES",dialogUtils_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
