/*
 * Builds the route table of CollectionProvider and passes every call with it to
 * ModuleDelegater.invoke. For each lower-case path, the reflected method goes under path +
 * "_METHOD", the parameter names separated by commas under "_AGRS", and their type names in the
 * same order under "_TYPES". The local String variables only hold the text that is stored in the
 * map. Several routes take the same count of Strings under different names, so the name a caller
 * uses must come from the route it opens.
 */
package com.solbeto.router.module;

import com.syvero.collections.provider.CollectionProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for CollectionProvider (toon://collectionProvider): three entries per path, the method, the
 * parameter names the callers' maps use, and their types.
 */
public final class Mirror_toon_collectionprovider implements IMirror {

	/**
	 * Assigned in the instance initializer below, which runs before mapping is initialized and
	 * before the constructor body, so the getMethod calls in the constructor see the provider.
	 */
	private final Object original;
	{
		original = CollectionProvider.class.newInstance();
	}
	/**
	 * Raw map, because it holds both Method and String values.
	 */
	private final HashMap mapping = new HashMap();

	public Mirror_toon_collectionprovider() throws Exception {
		// There are eight parameters. Leaving out the Activity, positions run contentTypes 0,
		// feedId 1, talker 2, chatType 3, requestCode 4, enterAnim 5 and exitAnim 6.
		mapping.put("/openmycollection_METHOD",original.getClass().getMethod("openMyCollection",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,int.class,int.class,int.class,int.class));
		// The order must match the getMethod types above: activity pairs with Activity, and
		// chatType through exitAnim pair with the four ints.
		String openMyCollection_AGRS="activity,contentTypes,feedId,talker,chatType,requestCode,enterAnim,exitAnim";
		mapping.put("/openmycollection_AGRS",openMyCollection_AGRS);
		String openMyCollection_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int,int,int,int";
		mapping.put("/openmycollection_TYPES",openMyCollection_TYPES);

		// addCollection, addMyCollection and addCollectionsByStr each take seven Strings, but
		// under different names, for example objectId, objId and objectType, type, objType. A name
		// from another route does not match here, and its slot falls back to the positional value,
		// or null when there is none.
		mapping.put("/addcollection_METHOD",original.getClass().getMethod("addCollection",java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String addCollection_AGRS="userId,objectId,objectType,content,feedId,url,myFeedId";
		mapping.put("/addcollection_AGRS",addCollection_AGRS);
		String addCollection_TYPES="java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/addcollection_TYPES",addCollection_TYPES);

		mapping.put("/addmycollection_METHOD",original.getClass().getMethod("addMyCollection",java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		mapping.put("/addmycollection_AGRS","userId,objectId,type,attDatas,searchContent,target,fromFeedId");
		mapping.put("/addmycollection_TYPES","java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String");
		mapping.put("/addcollectionsbystr_METHOD",original.getClass().getMethod("addCollectionsByStr",java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		mapping.put("/addcollectionsbystr_AGRS","userId,objId,objType,content,icon,feedId,authorFeedId");
		mapping.put("/addcollectionsbystr_TYPES","java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String");
		// findCollection orders its names objectId, type, userId, so a positional list must follow
		// that order, not the userId-first order of the add routes.
		mapping.put("/findcollection_METHOD",original.getClass().getMethod("findCollection",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		mapping.put("/findcollection_AGRS","objectId,type,userId");
		mapping.put("/findcollection_TYPES","java.lang.String,java.lang.String,java.lang.String");
		// deletecollection and deletetrendcollections take the same names, userId and collectId,
		// but call different provider methods.
		mapping.put("/deletecollection_METHOD",original.getClass().getMethod("deleteCollection",java.lang.String.class,java.lang.String.class));
		String deleteCollection_AGRS="userId,collectId";
		mapping.put("/deletecollection_AGRS",deleteCollection_AGRS);
		String deleteCollection_TYPES="java.lang.String,java.lang.String";
		mapping.put("/deletecollection_TYPES",deleteCollection_TYPES);

		// The only single-parameter route here; a one-String open(url, value) fills feedId.
		mapping.put("/deletemycollection_METHOD",original.getClass().getMethod("deleteMyCollection",java.lang.String.class));
		mapping.put("/deletemycollection_AGRS","feedId");
		mapping.put("/deletemycollection_TYPES","java.lang.String");

		mapping.put("/addtrendcollections_METHOD",original.getClass().getMethod("addTrendCollections",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String addTrendCollections_AGRS="rssId,feedId,trendsId";
		mapping.put("/addtrendcollections_AGRS",addTrendCollections_AGRS);
		String addTrendCollections_TYPES="java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/addtrendcollections_TYPES",addTrendCollections_TYPES);

		mapping.put("/deletetrendcollections_METHOD",original.getClass().getMethod("deleteTrendCollections",java.lang.String.class,java.lang.String.class));
		String deleteTrendCollections_AGRS="userId,collectId";
		mapping.put("/deletetrendcollections_AGRS",deleteTrendCollections_AGRS);
		String deleteTrendCollections_TYPES="java.lang.String,java.lang.String";
		mapping.put("/deletetrendcollections_TYPES",deleteTrendCollections_TYPES);

		// queryCollection pairs userType with objType, while queryCollectionStatus below pairs
		// rssId with objType.
		mapping.put("/querycollection_METHOD",original.getClass().getMethod("queryCollection",java.lang.String.class,java.lang.String.class));
		String queryCollection_AGRS="userType,objType";
		mapping.put("/querycollection_AGRS",queryCollection_AGRS);
		String queryCollection_TYPES="java.lang.String,java.lang.String";
		mapping.put("/querycollection_TYPES",queryCollection_TYPES);

		mapping.put("/querycollectionstatus_METHOD",original.getClass().getMethod("queryCollectionStatus",java.lang.String.class,java.lang.String.class));
		String queryCollectionStatus_AGRS="rssId,objType";
		mapping.put("/querycollectionstatus_AGRS",queryCollectionStatus_AGRS);
		String queryCollectionStatus_TYPES="java.lang.String,java.lang.String";
		mapping.put("/querycollectionstatus_TYPES",queryCollectionStatus_TYPES);

		// The two local-cache routes share rssId and objType; only the add route also takes
		// collectId, in second place.
		mapping.put("/addcollectiontolocalcache_METHOD",original.getClass().getMethod("addCollectionToLocalCache",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String addCollectionToLocalCache_AGRS="rssId,collectId,objType";
		mapping.put("/addcollectiontolocalcache_AGRS",addCollectionToLocalCache_AGRS);
		String addCollectionToLocalCache_TYPES="java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/addcollectiontolocalcache_TYPES",addCollectionToLocalCache_TYPES);

		mapping.put("/deletecollectionfromlocalcache_METHOD",original.getClass().getMethod("deleteCollectionFromLocalCache",java.lang.String.class,java.lang.String.class));
		String deleteCollectionFromLocalCache_AGRS="rssId,objType";
		mapping.put("/deletecollectionfromlocalcache_AGRS",deleteCollectionFromLocalCache_AGRS);
		String deleteCollectionFromLocalCache_TYPES="java.lang.String,java.lang.String";
		mapping.put("/deletecollectionfromlocalcache_TYPES",deleteCollectionFromLocalCache_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		// All lookup, argument matching and the call itself happen in ModuleDelegater.invoke, with
		// this Mirror's provider and table.
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
