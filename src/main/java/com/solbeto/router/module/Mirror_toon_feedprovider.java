/*
 * Wraps one FeedProvider so that it can be reached by route path. A provider instance is built
 * reflectively, and the constructor records three entries for each path: the reflected public
 * Method under path_METHOD, the comma-separated parameter names under path_AGRS, and the
 * comma-separated parameter type names, generics included, under path_TYPES. invoke passes the
 * route path, the caller's ParamsWrapper, the provider and the whole map to
 * ModuleDelegater.invoke, so this class supplies only the table and the object. The shown code
 * writes to the map only during construction, and construction fails with an exception if the
 * provider cannot be instantiated or if any listed signature is missing from its class.
 */
package com.solbeto.router.module;

import com.syvero.feed.provider.FeedProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_feedprovider implements IMirror {

	/**
	 * Provider whose runtime class supplies every reflected Method in mapping; invoke hands it on
	 * together with the map. Each mirror builds its own instance.
	 */
	private final Object original;
	{
		// Instance initializers run before the constructor body, so original is already set when
		// the constructor calls original.getClass(). Class.newInstance needs an accessible
		// no-argument constructor and lets whatever that constructor throws escape, which aborts
		// creating this mirror.
		original = FeedProvider.class.newInstance();
	}
	/**
	 * Raw map with mixed values: _METHOD keys hold java.lang.reflect.Method objects, while _AGRS
	 * and _TYPES keys hold Strings, so a reader gets Object back and must cast by suffix. Keys are
	 * lowercase paths plus a suffix, for example /getfeedbyid_METHOD.
	 */
	private final HashMap mapping = new HashMap();

	/**
	 * getMethod throws NoSuchMethodException when no public method, inherited ones included, has
	 * exactly the given name and parameter classes. That exception escapes through throws
	 * Exception, so renaming or retyping a provider method breaks construction here rather than at
	 * call time.
	 */
	public Mirror_toon_feedprovider() throws Exception {
		mapping.put("/getunencrytable_METHOD",original.getClass().getMethod("getUnEncryTable"));
		String getUnEncryTable_AGRS="";
		mapping.put("/getunencrytable_AGRS",getUnEncryTable_AGRS);
		String getUnEncryTable_TYPES="";
		mapping.put("/getunencrytable_TYPES",getUnEncryTable_TYPES);
		
		mapping.put("/getencrytable_METHOD",original.getClass().getMethod("getEncryTable"));
		String getEncryTable_AGRS="";
		mapping.put("/getencrytable_AGRS",getEncryTable_AGRS);
		String getEncryTable_TYPES="";
		mapping.put("/getencrytable_TYPES",getEncryTable_TYPES);
		
		mapping.put("/addorupdatefeed_METHOD",original.getClass().getMethod("addOrUpdateFeed",com.syvero.toon.router.provider.feed.TNPFeed.class));
		String addOrUpdateFeed_AGRS="feed";
		mapping.put("/addorupdatefeed_AGRS",addOrUpdateFeed_AGRS);
		String addOrUpdateFeed_TYPES="com.syvero.toon.router.provider.feed.TNPFeed";
		mapping.put("/addorupdatefeed_TYPES",addOrUpdateFeed_TYPES);
		
		mapping.put("/addorupdatefeedlist_METHOD",original.getClass().getMethod("addOrUpdateFeedList",java.util.List.class));
		String addOrUpdateFeedList_AGRS="feedList";
		mapping.put("/addorupdatefeedlist_AGRS",addOrUpdateFeedList_AGRS);
		// The generic argument is text only. getMethod was given the erased List.class, so the
		// TNPFeed element type is kept solely in this string and plays no part in selecting the
		// method.
		String addOrUpdateFeedList_TYPES="java.util.List<com.syvero.toon.router.provider.feed.TNPFeed>";
		mapping.put("/addorupdatefeedlist_TYPES",addOrUpdateFeedList_TYPES);
		
		mapping.put("/getuseridbyid_METHOD",original.getClass().getMethod("getUserIdById",java.lang.String.class));
		String getUserIdById_AGRS="feedId";
		mapping.put("/getuseridbyid_AGRS",getUserIdById_AGRS);
		String getUserIdById_TYPES="java.lang.String";
		mapping.put("/getuseridbyid_TYPES",getUserIdById_TYPES);
		
		mapping.put("/getfeedbyid_METHOD",original.getClass().getMethod("getFeedById",java.lang.String.class));
		String getFeedById_AGRS="feedId";
		mapping.put("/getfeedbyid_AGRS",getFeedById_AGRS);
		String getFeedById_TYPES="java.lang.String";
		mapping.put("/getfeedbyid_TYPES",getFeedById_TYPES);
		
		mapping.put("/getfeedsbyids_METHOD",original.getClass().getMethod("getFeedsByIds",java.util.List.class));
		String getFeedsByIds_AGRS="feedIds";
		mapping.put("/getfeedsbyids_AGRS",getFeedsByIds_AGRS);
		String getFeedsByIds_TYPES="java.util.List<java.lang.String>";
		mapping.put("/getfeedsbyids_TYPES",getFeedsByIds_TYPES);
		
		mapping.put("/isfeedexist_METHOD",original.getClass().getMethod("isFeedExist",java.lang.String.class));
		String isFeedExist_AGRS="feedId";
		mapping.put("/isfeedexist_AGRS",isFeedExist_AGRS);
		String isFeedExist_TYPES="java.lang.String";
		mapping.put("/isfeedexist_TYPES",isFeedExist_TYPES);
		
		// new String[0].getClass() is the String[] class, which matches a deleteFeedById declared
		// with a String array or with String varargs, since both compile to the same signature.
		// The single name feedId stands for the whole array.
		mapping.put("/deletefeedbyid_METHOD",original.getClass().getMethod("deleteFeedById",new String[0].getClass()));
		String deleteFeedById_AGRS="feedId";
		mapping.put("/deletefeedbyid_AGRS",deleteFeedById_AGRS);
		String deleteFeedById_TYPES="java.lang.String[]";
		mapping.put("/deletefeedbyid_TYPES",deleteFeedById_TYPES);
		
		mapping.put("/getfeedbycolumnname_METHOD",original.getClass().getMethod("getFeedByColumnName",java.lang.String.class,java.lang.String.class));
		// Names and types are parallel lists in the order of the classes given to getMethod:
		// position 0 is feedId with java.lang.String, and position 1 is columnName with
		// java.lang.String.
		String getFeedByColumnName_AGRS="feedId,columnName";
		mapping.put("/getfeedbycolumnname_AGRS",getFeedByColumnName_AGRS);
		String getFeedByColumnName_TYPES="java.lang.String,java.lang.String";
		mapping.put("/getfeedbycolumnname_TYPES",getFeedByColumnName_TYPES);
		
		mapping.put("/obtainfeed_METHOD",original.getClass().getMethod("obtainFeed",java.lang.String.class,com.syvero.toon.common.toontnp.common.ModelListener.class));
		String obtainFeed_AGRS="feedId,modelListener";
		mapping.put("/obtainfeed_AGRS",obtainFeed_AGRS);
		String obtainFeed_TYPES="java.lang.String,com.syvero.toon.common.toontnp.common.ModelListener<com.syvero.toon.router.provider.feed.TNPFeed>";
		mapping.put("/obtainfeed_TYPES",obtainFeed_TYPES);
		
		// obtainFeed is overloaded, so each signature gets its own path: /obtainfeed selects the
		// (String, ModelListener) version above and /obtainfeed_1 selects this String-only one.
		// Reusing one path would make these puts overwrite the earlier keys.
		mapping.put("/obtainfeed_1_METHOD",original.getClass().getMethod("obtainFeed",java.lang.String.class));
		String obtainFeed_1_AGRS="feedId";
		mapping.put("/obtainfeed_1_AGRS",obtainFeed_1_AGRS);
		String obtainFeed_1_TYPES="java.lang.String";
		mapping.put("/obtainfeed_1_TYPES",obtainFeed_1_TYPES);
		
		// boolean.class, not Boolean.class, is needed because getMethod matches the declared
		// primitive parameter exactly.
		mapping.put("/obtainfeedlist_METHOD",original.getClass().getMethod("obtainFeedList",java.util.List.class,com.syvero.toon.common.toontnp.common.ModelListener.class,boolean.class));
		String obtainFeedList_AGRS="feedList,modelListener,isSort";
		mapping.put("/obtainfeedlist_AGRS",obtainFeedList_AGRS);
		String obtainFeedList_TYPES="java.util.List<java.lang.String>,com.syvero.toon.common.toontnp.common.ModelListener<java.util.List<com.syvero.toon.router.provider.feed.TNPFeed>>,boolean";
		mapping.put("/obtainfeedlist_TYPES",obtainFeedList_TYPES);
		
		mapping.put("/obtainfeedlist_1_METHOD",original.getClass().getMethod("obtainFeedList",java.util.List.class,boolean.class));
		String obtainFeedList_1_AGRS="feedList,isSort";
		mapping.put("/obtainfeedlist_1_AGRS",obtainFeedList_1_AGRS);
		String obtainFeedList_1_TYPES="java.util.List<java.lang.String>,boolean";
		mapping.put("/obtainfeedlist_1_TYPES",obtainFeedList_1_TYPES);
		
		mapping.put("/obtainfeedmap_METHOD",original.getClass().getMethod("obtainFeedMap",java.util.List.class));
		String obtainFeedMap_AGRS="feedList";
		mapping.put("/obtainfeedmap_AGRS",obtainFeedMap_AGRS);
		String obtainFeedMap_TYPES="java.util.List<java.lang.String>";
		mapping.put("/obtainfeedmap_TYPES",obtainFeedMap_TYPES);
		
		mapping.put("/obtainfeeds_METHOD",original.getClass().getMethod("obtainFeeds",java.util.List.class,com.syvero.toon.common.toontnp.common.ToonCallback.class));
		String obtainFeeds_AGRS="feedIds,callback";
		mapping.put("/obtainfeeds_AGRS",obtainFeeds_AGRS);
		String obtainFeeds_TYPES="java.util.List<java.lang.String>,com.syvero.toon.common.toontnp.common.ToonCallback<java.util.List<com.syvero.toon.router.provider.feed.TNPFeed>>";
		mapping.put("/obtainfeeds_TYPES",obtainFeeds_TYPES);
		
		mapping.put("/obtainlatestfeedlist_METHOD",original.getClass().getMethod("obtainLatestFeedList",java.util.List.class,boolean.class));
		String obtainLatestFeedList_AGRS="feedIdList,isSort";
		mapping.put("/obtainlatestfeedlist_AGRS",obtainLatestFeedList_AGRS);
		String obtainLatestFeedList_TYPES="java.util.List<java.lang.String>,boolean";
		mapping.put("/obtainlatestfeedlist_TYPES",obtainLatestFeedList_TYPES);
		
		mapping.put("/obtainlatestfeedmap_METHOD",original.getClass().getMethod("obtainLatestFeedMap",java.util.List.class));
		String obtainLatestFeedMap_AGRS="feedIdList";
		mapping.put("/obtainlatestfeedmap_AGRS",obtainLatestFeedMap_AGRS);
		String obtainLatestFeedMap_TYPES="java.util.List<java.lang.String>";
		mapping.put("/obtainlatestfeedmap_TYPES",obtainLatestFeedMap_TYPES);
		
		// The eight classes must follow the declared parameter order, and the _AGRS and _TYPES
		// strings repeat the same eight in the same order. Adding or moving a parameter therefore
		// means editing all three entries together.
		mapping.put("/showavatar_METHOD",original.getClass().getMethod("showAvatar",android.app.Application.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,android.widget.ImageView.class,com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig.class,java.lang.String.class,boolean.class));
		String showAvatar_AGRS="context,feedId,localCardType,uri,showView,options,compressExpress,isNoCompressExpress";
		mapping.put("/showavatar_AGRS",showAvatar_AGRS);
		String showAvatar_TYPES="android.app.Application,java.lang.String,java.lang.String,java.lang.String,android.widget.ImageView,com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig,java.lang.String,boolean";
		mapping.put("/showavatar_TYPES",showAvatar_TYPES);
		
		mapping.put("/getcardtype_METHOD",original.getClass().getMethod("getCardType",java.lang.String.class,java.lang.String.class));
		String getCardType_AGRS="feedId,tag";
		mapping.put("/getcardtype_AGRS",getCardType_AGRS);
		String getCardType_TYPES="java.lang.String,java.lang.String";
		mapping.put("/getcardtype_TYPES",getCardType_TYPES);
		
		mapping.put("/getentertype_METHOD",original.getClass().getMethod("getEnterType",java.lang.String.class));
		String getEnterType_AGRS="feedId";
		mapping.put("/getentertype_AGRS",getEnterType_AGRS);
		String getEnterType_TYPES="java.lang.String";
		mapping.put("/getentertype_TYPES",getEnterType_TYPES);
	}

	/**
	 * Adds no logic of its own; any exception thrown by ModuleDelegater.invoke reaches the caller
	 * unchanged.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
