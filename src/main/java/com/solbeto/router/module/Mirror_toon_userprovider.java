/*
 * Exposes a provider object to the router by reflection. The instance initializer builds one
 * provider through its public no-argument constructor. The constructor then records three things
 * for each lower-case route path: the public method, the comma-separated names callers must use
 * for its parameters, and the parameter type names. invoke hands the path, the caller's
 * parameters, the provider and this table to ModuleDelegater, which picks and calls the method.
 * The table is filled only during construction and only read afterwards.
 */
package com.solbeto.router.module;

import com.syvero.user.provider.UserProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for UserProvider.
 */
public final class Mirror_toon_userprovider implements IMirror {

	private final Object original;
	{
		// This runs before the constructor body, so the getMethod lookups below already have an
		// instance to read. The checked exceptions newInstance can throw are allowed here only
		// because the constructor declares throws Exception.
		original = UserProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_userprovider() throws Exception {
		// getMethod matches the exact parameter classes and finds only public methods, so a
		// changed provider signature makes construction fail with NoSuchMethodException.
		mapping.put("/checkversion_METHOD",original.getClass().getMethod("checkVersion",android.app.Activity.class));
		String checkVersion_AGRS="activity";
		mapping.put("/checkversion_AGRS",checkVersion_AGRS);
		String checkVersion_TYPES="android.app.Activity";
		mapping.put("/checkversion_TYPES",checkVersion_TYPES);
		
		mapping.put("/updatedeviceinfo_METHOD",original.getClass().getMethod("updateDeviceInfo"));
		// An empty name list splits to no items, which ModuleDelegater needs here: the counts of
		// names, types and method parameters must all agree, and this method has none.
		String updateDeviceInfo_AGRS="";
		mapping.put("/updatedeviceinfo_AGRS",updateDeviceInfo_AGRS);
		String updateDeviceInfo_TYPES="";
		mapping.put("/updatedeviceinfo_TYPES",updateDeviceInfo_TYPES);
		
		mapping.put("/userquit_METHOD",original.getClass().getMethod("userQuit"));
		String userQuit_AGRS="";
		mapping.put("/userquit_AGRS",userQuit_AGRS);
		String userQuit_TYPES="";
		mapping.put("/userquit_TYPES",userQuit_TYPES);
		
		mapping.put("/openloginactivity_METHOD",original.getClass().getMethod("openLoginActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class));
		String openLoginActivity_AGRS="activity,prompt,phone";
		mapping.put("/openloginactivity_AGRS",openLoginActivity_AGRS);
		String openLoginActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String";
		mapping.put("/openloginactivity_TYPES",openLoginActivity_TYPES);
		
		mapping.put("/opensetting_METHOD",original.getClass().getMethod("openSetting",android.app.Activity.class));
		String openSetting_AGRS="activity";
		mapping.put("/opensetting_AGRS",openSetting_AGRS);
		String openSetting_TYPES="android.app.Activity";
		mapping.put("/opensetting_TYPES",openSetting_TYPES);
		
		mapping.put("/opencommoninformationactivity_METHOD",original.getClass().getMethod("openCommonInformationActivity",android.app.Activity.class,int.class,int.class,int.class,int.class));
		String openCommonInformationActivity_AGRS="activity,type,requestCode,enterAnim,exitAnim";
		mapping.put("/opencommoninformationactivity_AGRS",openCommonInformationActivity_AGRS);
		String openCommonInformationActivity_TYPES="android.app.Activity,int,int,int,int";
		mapping.put("/opencommoninformationactivity_TYPES",openCommonInformationActivity_TYPES);
		
		mapping.put("/opencommonpositionactivity_METHOD",original.getClass().getMethod("openCommonPositionActivity",android.app.Activity.class,int.class,int.class,int.class,int.class));
		String openCommonPositionActivity_AGRS="activity,type,requestCode,enterAnim,exitAnim";
		mapping.put("/opencommonpositionactivity_AGRS",openCommonPositionActivity_AGRS);
		String openCommonPositionActivity_TYPES="android.app.Activity,int,int,int,int";
		mapping.put("/opencommonpositionactivity_TYPES",openCommonPositionActivity_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
