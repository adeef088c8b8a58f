/*
 * Route table of CustomizationProvider, with two routes that take an Activity under the parameter
 * name "context" together with an int, and for updateResFile also an Intent. The method, names and
 * types are stored per lower-case path, and calls go with the table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.user.provider.CustomizationProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for CustomizationProvider; its callers send the Activity under "context".
 */
public final class Mirror_toon_customizationprovider implements IMirror {

	private final Object original;
	{
		original = CustomizationProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_customizationprovider() throws Exception {
		// The name is context but the type is Activity, so getContext accepts only an Activity. An
		// Application given under "context" is passed over, and the search moves on to the other
		// map values and then the current Activity.
		mapping.put("/updatereschoosefile_METHOD",original.getClass().getMethod("updateResChooseFile",android.app.Activity.class,int.class));
		String updateResChooseFile_AGRS="context,requestCode";
		mapping.put("/updatereschoosefile_AGRS",updateResChooseFile_AGRS);
		String updateResChooseFile_TYPES="android.app.Activity,int";
		mapping.put("/updatereschoosefile_TYPES",updateResChooseFile_TYPES);
		
		// Leaving out the Activity, resultCode is positional value 0 and data is value 1.
		mapping.put("/updateresfile_METHOD",original.getClass().getMethod("updateResFile",android.app.Activity.class,int.class,android.content.Intent.class));
		String updateResFile_AGRS="context,resultCode,data";
		mapping.put("/updateresfile_AGRS",updateResFile_AGRS);
		String updateResFile_TYPES="android.app.Activity,int,android.content.Intent";
		mapping.put("/updateresfile_TYPES",updateResFile_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
