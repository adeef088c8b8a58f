/*
 * Collects FaceShopProvider's public methods in a path-keyed table and hands every routed call to
 * ModuleDelegater.invoke, together with that table and one provider instance. The instance
 * initializer creates the provider before the constructor body runs, so each getMethod call can
 * reflect on original.getClass(). Each route stores three entries under its lowercase path:
 * "_METHOD" holds the reflected Method, "_AGRS" a comma-separated list of names, and "_TYPES" a
 * comma-separated list of type names in the same order. This class does not touch the table again
 * after the constructor.
 */
package com.solbeto.router.module;

import com.syvero.face.provider.FaceShopProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for FaceShopProvider.
 */
public final class Mirror_toon_faceshopprovider implements IMirror {

	/**
	 * The one provider object that every route of this mirror is invoked on, so state inside the
	 * provider lasts across calls.
	 */
	private final Object original;
	{
		// Class.newInstance needs an accessible no-argument constructor and declares checked
		// exceptions. Java lets an instance initializer throw checked exceptions only when every
		// constructor declares them, which is why the constructor carries throws Exception.
		original = FaceShopProvider.class.newInstance();
	}
	/**
	 * A raw map that holds Method values under "_METHOD" keys and String values under the other
	 * two suffixes. Putting a second value under an equal key replaces the first, so every route
	 * needs its own path.
	 */
	private final HashMap mapping = new HashMap();

	/**
	 * getMethod finds only public methods with exactly these parameter classes and throws
	 * NoSuchMethodException otherwise. A renamed or retyped provider method therefore makes
	 * constructing the mirror fail, rather than a later call.
	 */
	public Mirror_toon_faceshopprovider() throws Exception {
		// Three parameters, so the names activity, packId and title pair one for one with the
		// three type names stored after them.
		mapping.put("/openemojidetailactivity_METHOD",original.getClass().getMethod("openEmojiDetailActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class));
		String openEmojiDetailActivity_AGRS="activity,packId,title";
		mapping.put("/openemojidetailactivity_AGRS",openEmojiDetailActivity_AGRS);
		String openEmojiDetailActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String";
		mapping.put("/openemojidetailactivity_TYPES",openEmojiDetailActivity_TYPES);
		// A method with no parameters gets empty strings for both lists, so the route still has
		// all three keys.
		mapping.put("/getdefaultemoji_METHOD",original.getClass().getMethod("getDefaultEmoji"));
		String getDefaultEmoji_AGRS="";
		mapping.put("/getdefaultemoji_AGRS",getDefaultEmoji_AGRS);
		String getDefaultEmoji_TYPES="";
		mapping.put("/getdefaultemoji_TYPES",getDefaultEmoji_TYPES);
		// The lookup uses the erased java.util.List class. The element type Drawable survives only
		// in the _TYPES text.
		mapping.put("/getexpressionstringbystring_METHOD",original.getClass().getMethod("getExpressionStringByString",java.lang.String.class,java.lang.String.class,java.util.List.class,android.graphics.drawable.Drawable.Callback.class));
		String getExpressionStringByString_AGRS="str,regularExpression,drawables,callback";
		mapping.put("/getexpressionstringbystring_AGRS",getExpressionStringByString_AGRS);
		String getExpressionStringByString_TYPES="java.lang.String,java.lang.String,java.util.List<android.graphics.drawable.Drawable>,android.graphics.drawable.Drawable.Callback";
		mapping.put("/getexpressionstringbystring_TYPES",getExpressionStringByString_TYPES);
		mapping.put("/showpicimage_METHOD",original.getClass().getMethod("showPicImage",android.view.View.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String showPicImage_AGRS="view,fbId,text,url";
		mapping.put("/showpicimage_AGRS",showPicImage_AGRS);
		String showPicImage_TYPES="android.view.View,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/showpicimage_TYPES",showPicImage_TYPES);
		mapping.put("/showgifimage_METHOD",original.getClass().getMethod("showGifImage",android.view.View.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String showGifImage_AGRS="view,fbId,text,url";
		mapping.put("/showgifimage_AGRS",showGifImage_AGRS);
		String showGifImage_TYPES="android.view.View,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/showgifimage_TYPES",showGifImage_TYPES);
		mapping.put("/queryallemojigroup_METHOD",original.getClass().getMethod("queryAllEmojiGroup"));
		String queryAllEmojiGroup_AGRS="";
		mapping.put("/queryallemojigroup_AGRS",queryAllEmojiGroup_AGRS);
		String queryAllEmojiGroup_TYPES="";
		mapping.put("/queryallemojigroup_TYPES",queryAllEmojiGroup_TYPES);
		mapping.put("/queryemojidetailbypackid_METHOD",original.getClass().getMethod("queryEmojiDetailByPackId",java.lang.String.class));
		String queryEmojiDetailByPackId_AGRS="packId";
		mapping.put("/queryemojidetailbypackid_AGRS",queryEmojiDetailByPackId_AGRS);
		String queryEmojiDetailByPackId_TYPES="java.lang.String";
		mapping.put("/queryemojidetailbypackid_TYPES",queryEmojiDetailByPackId_TYPES);
		// The callback type is named by its fully qualified class in both the lookup and the type
		// text, so the two must change together.
		mapping.put("/downloadfacebagwithzipcancelallowed_METHOD",original.getClass().getMethod("downLoadFaceBagWithZipCancelAllowed",java.lang.String.class,java.lang.String.class,com.syvero.network.tooncloud.FileTransferCallback.class));
		String downLoadFaceBagWithZipCancelAllowed_AGRS="packId,zipUrl,callback";
		mapping.put("/downloadfacebagwithzipcancelallowed_AGRS",downLoadFaceBagWithZipCancelAllowed_AGRS);
		String downLoadFaceBagWithZipCancelAllowed_TYPES="java.lang.String,java.lang.String,com.syvero.network.tooncloud.FileTransferCallback";
		mapping.put("/downloadfacebagwithzipcancelallowed_TYPES",downLoadFaceBagWithZipCancelAllowed_TYPES);
		// Same packId and zipUrl names and String types as the first two slots of the download
		// route, without the callback.
		mapping.put("/canceldownload_METHOD",original.getClass().getMethod("cancelDownLoad",java.lang.String.class,java.lang.String.class));
		String cancelDownLoad_AGRS="packId,zipUrl";
		mapping.put("/canceldownload_AGRS",cancelDownLoad_AGRS);
		String cancelDownLoad_TYPES="java.lang.String,java.lang.String";
		mapping.put("/canceldownload_TYPES",cancelDownLoad_TYPES);
	}

	/**
	 * Passes the caller's path and parameters on unchanged with this mirror's provider and table.
	 * Any exception from the delegate reaches the caller.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
