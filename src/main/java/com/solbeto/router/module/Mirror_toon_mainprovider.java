/*
 * Puts a MainProvider behind route paths. One provider is created reflectively, and the
 * constructor maps each path to the reflected Method plus the comma-separated parameter names and
 * type names, under _METHOD, _AGRS and _TYPES keys. Five routes target overloads of
 * openMainActivity and are told apart only by the parameter classes handed to getMethod. invoke
 * forwards the path, ParamsWrapper, provider and map to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.toon.business.main.presenter.MainProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_mainprovider implements IMirror {

	private final Object original;
	{
		// Set before the constructor body runs, which the getClass calls there rely on. An
		// exception from MainProvider's no-argument constructor prevents this mirror from being
		// built.
		original = MainProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_mainprovider() throws Exception {
		mapping.put("/openmainactivity_METHOD",original.getClass().getMethod("openMainActivity",android.content.Context.class));
		String openMainActivity_AGRS="context";
		mapping.put("/openmainactivity_AGRS",openMainActivity_AGRS);
		String openMainActivity_TYPES="android.content.Context";
		mapping.put("/openmainactivity_TYPES",openMainActivity_TYPES);
		
		// Overload selection by parameter classes: (Context) at /openmainactivity, (Context, Uri)
		// here, (Context, int, String, String) at /openmainactivityforfeedid, the same plus
		// boolean at /openmainactivityiscleartask, and (Context, Bundle) at
		// /openmainactivityforbundle.
		mapping.put("/openmainactivityforuri_METHOD",original.getClass().getMethod("openMainActivity",android.content.Context.class,android.net.Uri.class));
		String openMainActivityForUri_AGRS="context,uri";
		mapping.put("/openmainactivityforuri_AGRS",openMainActivityForUri_AGRS);
		String openMainActivityForUri_TYPES="android.content.Context,android.net.Uri";
		mapping.put("/openmainactivityforuri_TYPES",openMainActivityForUri_TYPES);
		
		// The path /openmainactivityformenu and the method openMainActivityFromMenu are spelled
		// differently. Only the path string serves as the map key, so callers must use that exact
		// spelling.
		mapping.put("/openmainactivityformenu_METHOD",original.getClass().getMethod("openMainActivityFromMenu",android.content.Context.class,int.class));
		String openMainActivityFromMenu_AGRS="context,index";
		mapping.put("/openmainactivityformenu_AGRS",openMainActivityFromMenu_AGRS);
		String openMainActivityFromMenu_TYPES="android.content.Context,int";
		mapping.put("/openmainactivityformenu_TYPES",openMainActivityFromMenu_TYPES);
		
		mapping.put("/openmainactivityforfeedid_METHOD",original.getClass().getMethod("openMainActivity",android.content.Context.class,int.class,java.lang.String.class,java.lang.String.class));
		String openMainActivityForFeedId_AGRS="context,index,feedId,cardType";
		mapping.put("/openmainactivityforfeedid_AGRS",openMainActivityForFeedId_AGRS);
		String openMainActivityForFeedId_TYPES="android.content.Context,int,java.lang.String,java.lang.String";
		mapping.put("/openmainactivityforfeedid_TYPES",openMainActivityForFeedId_TYPES);
		
		// boolean.class matches a primitive boolean parameter; a Boolean declaration would make
		// getMethod throw here.
		mapping.put("/openmainactivityiscleartask_METHOD",original.getClass().getMethod("openMainActivity",android.content.Context.class,int.class,java.lang.String.class,java.lang.String.class,boolean.class));
		String openMainActivityIsClearTask_AGRS="context,index,feedId,cardType,isClearTask";
		mapping.put("/openmainactivityiscleartask_AGRS",openMainActivityIsClearTask_AGRS);
		String openMainActivityIsClearTask_TYPES="android.content.Context,int,java.lang.String,java.lang.String,boolean";
		mapping.put("/openmainactivityiscleartask_TYPES",openMainActivityIsClearTask_TYPES);
		
		// This route and /openmainactivityforbundle have identical name and type strings,
		// context,bundle and Context,Bundle. Only the stored Method differs:
		// openMainActivityForAnim here, openMainActivity there.
		mapping.put("/openmainactivityforanim_METHOD",original.getClass().getMethod("openMainActivityForAnim",android.content.Context.class,android.os.Bundle.class));
		String openMainActivityForAnim_AGRS="context,bundle";
		mapping.put("/openmainactivityforanim_AGRS",openMainActivityForAnim_AGRS);
		String openMainActivityForAnim_TYPES="android.content.Context,android.os.Bundle";
		mapping.put("/openmainactivityforanim_TYPES",openMainActivityForAnim_TYPES);
		
		mapping.put("/openmainactivityforbundle_METHOD",original.getClass().getMethod("openMainActivity",android.content.Context.class,android.os.Bundle.class));
		String openMainActivityForBundle_AGRS="context,bundle";
		mapping.put("/openmainactivityforbundle_AGRS",openMainActivityForBundle_AGRS);
		String openMainActivityForBundle_TYPES="android.content.Context,android.os.Bundle";
		mapping.put("/openmainactivityforbundle_TYPES",openMainActivityForBundle_TYPES);
		
		// No parameter classes are given, so getMethod returns the zero-argument initDB; the same
		// holds for the next two routes.
		mapping.put("/initdb_METHOD",original.getClass().getMethod("initDB"));
		String initDB_AGRS="";
		mapping.put("/initdb_AGRS",initDB_AGRS);
		String initDB_TYPES="";
		mapping.put("/initdb_TYPES",initDB_TYPES);
		
		mapping.put("/isexistmainactivity_METHOD",original.getClass().getMethod("isExistMainActivity"));
		String isExistMainActivity_AGRS="";
		mapping.put("/isexistmainactivity_AGRS",isExistMainActivity_AGRS);
		String isExistMainActivity_TYPES="";
		mapping.put("/isexistmainactivity_TYPES",isExistMainActivity_TYPES);
		
		mapping.put("/initcustomservice_METHOD",original.getClass().getMethod("initCustomService"));
		String initCustomService_AGRS="";
		mapping.put("/initcustomservice_AGRS",initCustomService_AGRS);
		String initCustomService_TYPES="";
		mapping.put("/initcustomservice_TYPES",initCustomService_TYPES);
	}

	/**
	 * Exceptions from ModuleDelegater.invoke propagate unchanged.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
