package com.solbeto.router.module;

import com.syvero.forum.provider.ForumFeedProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for ForumFeedProvider (toon://forumProvider), in the form of the other mirrors; the two
 * toForumRelationActivity forms share the path ("#1" the second).
 */
public final class Mirror_toon_forumprovider implements IMirror {

	private final Object original;
	{
		original = ForumFeedProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_forumprovider() throws Exception {
		mapping.put("/opencontactforumactivity_METHOD",original.getClass().getMethod("openContactForumActivity",android.app.Activity.class,java.lang.String.class,int.class,int.class,java.lang.String.class,int.class));
		String openContactForumActivity_AGRS="activity,feedId,source,type,title,requestCode";
		mapping.put("/opencontactforumactivity_AGRS",openContactForumActivity_AGRS);
		String openContactForumActivity_TYPES="android.app.Activity,java.lang.String,int,int,java.lang.String,int";
		mapping.put("/opencontactforumactivity_TYPES",openContactForumActivity_TYPES);

		mapping.put("/toforumrelationactivity_METHOD",original.getClass().getMethod("toForumRelationActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String toForumRelationActivity_AGRS="activity,feedId,cardName,enterType";
		mapping.put("/toforumrelationactivity_AGRS",toForumRelationActivity_AGRS);
		String toForumRelationActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/toforumrelationactivity_TYPES",toForumRelationActivity_TYPES);

		mapping.put("/toforumrelationactivity#1_METHOD",original.getClass().getMethod("toForumRelationActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class));
		String toForumRelationActivity_1_AGRS="activity,myFeedId,forumFeedId";
		mapping.put("/toforumrelationactivity#1_AGRS",toForumRelationActivity_1_AGRS);
		String toForumRelationActivity_1_TYPES="android.app.Activity,java.lang.String,java.lang.String";
		mapping.put("/toforumrelationactivity#1_TYPES",toForumRelationActivity_1_TYPES);

		mapping.put("/getpermissiontype_METHOD",original.getClass().getMethod("getPermissionType",java.lang.String.class,java.lang.String.class));
		String getPermissionType_AGRS="cardFeedId,groupFeedId";
		mapping.put("/getpermissiontype_AGRS",getPermissionType_AGRS);
		String getPermissionType_TYPES="java.lang.String,java.lang.String";
		mapping.put("/getpermissiontype_TYPES",getPermissionType_TYPES);

		mapping.put("/getgroupoutputformfeedid_METHOD",original.getClass().getMethod("getGroupOutputFormFeedId",java.lang.String.class));
		String getGroupOutputFormFeedId_AGRS="feedId";
		mapping.put("/getgroupoutputformfeedid_AGRS",getGroupOutputFormFeedId_AGRS);
		String getGroupOutputFormFeedId_TYPES="java.lang.String";
		mapping.put("/getgroupoutputformfeedid_TYPES",getGroupOutputFormFeedId_TYPES);
		mapping.put("/getmyforumlist_METHOD",original.getClass().getMethod("getMyForumList",java.lang.String.class));
		mapping.put("/getmyforumlist_AGRS","feedId");
		mapping.put("/getmyforumlist_TYPES","java.lang.String");
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
