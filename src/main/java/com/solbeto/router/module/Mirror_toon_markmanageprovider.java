/*
 * Registers MarkManageProvider methods under route paths, storing for each path the reflected
 * Method, its parameter names and its parameter type names. invoke forwards through
 * ModuleDelegater.invoke, using the provider instance built at construction. Several paths differ
 * from the method they select; for example, /openmarkmanageactivity selects openManagerLabel.
 */
package com.solbeto.router.module;

import com.syvero.markmanager.provider.MarkManageProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_markmanageprovider implements IMirror {

	private final Object original;
	{
		// Assigned before the constructor body reads original.getClass(). A failing provider
		// constructor stops this mirror from being created.
		original = MarkManageProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_markmanageprovider() throws Exception {
		mapping.put("/openmarkmanagedialog_METHOD",original.getClass().getMethod("openMarkManage",android.app.Activity.class,android.view.View.class));
		String openMarkManage_AGRS="activity,view";
		mapping.put("/openmarkmanagedialog_AGRS",openMarkManage_AGRS);
		String openMarkManage_TYPES="android.app.Activity,android.view.View";
		mapping.put("/openmarkmanagedialog_TYPES",openMarkManage_TYPES);
		
		// /openmarkmanagedetail selects openLabelUpdate. getMethod needs ArrayList.class because
		// it matches the declared parameter class exactly, so a parameter declared as List would
		// not be found. The ContactHeadBean element type exists only in the _TYPES text.
		mapping.put("/openmarkmanagedetail_METHOD",original.getClass().getMethod("openLabelUpdate",android.app.Activity.class,java.util.ArrayList.class,java.lang.String.class,java.lang.String.class));
		String openLabelUpdate_AGRS="activity,selectList,friendTagId,tagName";
		mapping.put("/openmarkmanagedetail_AGRS",openLabelUpdate_AGRS);
		String openLabelUpdate_TYPES="android.app.Activity,java.util.ArrayList<com.syvero.toon.business.contact.bean.ContactHeadBean>,java.lang.String,java.lang.String";
		mapping.put("/openmarkmanagedetail_TYPES",openLabelUpdate_TYPES);
		
		mapping.put("/gettagrelation_METHOD",original.getClass().getMethod("getTagRelation",java.lang.String.class,java.lang.String.class));
		String getTagRelation_AGRS="feedId,friendFeedId";
		mapping.put("/gettagrelation_AGRS",getTagRelation_AGRS);
		String getTagRelation_TYPES="java.lang.String,java.lang.String";
		mapping.put("/gettagrelation_TYPES",getTagRelation_TYPES);
		
		mapping.put("/removefriendfromgroup_METHOD",original.getClass().getMethod("removeFriendFromGroup",com.syvero.toon.router.provider.contact.TNPFriendTagInputForm.class));
		String removeFriendFromGroup_AGRS="input";
		mapping.put("/removefriendfromgroup_AGRS",removeFriendFromGroup_AGRS);
		String removeFriendFromGroup_TYPES="com.syvero.toon.router.provider.contact.TNPFriendTagInputForm";
		mapping.put("/removefriendfromgroup_TYPES",removeFriendFromGroup_TYPES);
		
		// int.class matches the primitive requestCode. The names and types run in the same order
		// as these four classes: activity, feedId, friendFeedId, requestCode.
		mapping.put("/openfriendgroup_METHOD",original.getClass().getMethod("openFriendGroup",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String openFriendGroup_AGRS="activity,feedId,friendFeedId,requestCode";
		mapping.put("/openfriendgroup_AGRS",openFriendGroup_AGRS);
		String openFriendGroup_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/openfriendgroup_TYPES",openFriendGroup_TYPES);
		
		mapping.put("/openmarkmanageactivity_METHOD",original.getClass().getMethod("openManagerLabel",android.app.Activity.class,java.lang.String.class));
		String openManagerLabel_AGRS="activity,currentId";
		mapping.put("/openmarkmanageactivity_AGRS",openManagerLabel_AGRS);
		String openManagerLabel_TYPES="android.app.Activity,java.lang.String";
		mapping.put("/openmarkmanageactivity_TYPES",openManagerLabel_TYPES);
	}

	/**
	 * Exceptions from ModuleDelegater.invoke reach the caller unchanged.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
