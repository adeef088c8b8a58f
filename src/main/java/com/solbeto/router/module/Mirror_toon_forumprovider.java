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

		mapping.put("/getmyforum_METHOD",original.getClass().getMethod("getMyForum"));
		String getMyForum_AGRS="";
		mapping.put("/getmyforum_AGRS",getMyForum_AGRS);
		String getMyForum_TYPES="";
		mapping.put("/getmyforum_TYPES",getMyForum_TYPES);

		mapping.put("/getgroupbysearch_METHOD",original.getClass().getMethod("getGroupBySearch",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String getGroupBySearch_AGRS="keyword,type,myFeedId";
		mapping.put("/getgroupbysearch_AGRS",getGroupBySearch_AGRS);
		String getGroupBySearch_TYPES="java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/getgroupbysearch_TYPES",getGroupBySearch_TYPES);

		mapping.put("/removeinvalidgrouperrordata_METHOD",original.getClass().getMethod("removeInvalidGroupErrorData",java.lang.String.class));
		String removeInvalidGroupErrorData_AGRS="feedId";
		mapping.put("/removeinvalidgrouperrordata_AGRS",removeInvalidGroupErrorData_AGRS);
		String removeInvalidGroupErrorData_TYPES="java.lang.String";
		mapping.put("/removeinvalidgrouperrordata_TYPES",removeInvalidGroupErrorData_TYPES);

		mapping.put("/getcardfeedidlistbyfeedid_METHOD",original.getClass().getMethod("getCardFeedIdListByFeedId",java.lang.String.class));
		String getCardFeedIdListByFeedId_AGRS="feedId";
		mapping.put("/getcardfeedidlistbyfeedid_AGRS",getCardFeedIdListByFeedId_AGRS);
		String getCardFeedIdListByFeedId_TYPES="java.lang.String";
		mapping.put("/getcardfeedidlistbyfeedid_TYPES",getCardFeedIdListByFeedId_TYPES);

		mapping.put("/openbbsmainactivity_METHOD",original.getClass().getMethod("openBbsMainActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class));
		String openBbsMainActivity_AGRS="activity,myFeedId,feedId";
		mapping.put("/openbbsmainactivity_AGRS",openBbsMainActivity_AGRS);
		String openBbsMainActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String";
		mapping.put("/openbbsmainactivity_TYPES",openBbsMainActivity_TYPES);

		mapping.put("/openbbsdetailactivity_METHOD",original.getClass().getMethod("openBbsDetailActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,int.class,int.class));
		String openBbsDetailActivity_AGRS="activity,contentId,forumId,feedId,visitType,requestCode";
		mapping.put("/openbbsdetailactivity_AGRS",openBbsDetailActivity_AGRS);
		String openBbsDetailActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int,int";
		mapping.put("/openbbsdetailactivity_TYPES",openBbsDetailActivity_TYPES);

		mapping.put("/getforuminfo_METHOD",original.getClass().getMethod("getForumInfo",java.lang.String.class));
		String getForumInfo_AGRS="feedId";
		mapping.put("/getforuminfo_AGRS",getForumInfo_AGRS);
		String getForumInfo_TYPES="java.lang.String";
		mapping.put("/getforuminfo_TYPES",getForumInfo_TYPES);
		mapping.put("/getmyforumlist_METHOD",original.getClass().getMethod("getMyForumList",java.lang.String.class));
		String getMyForumList_AGRS="feedId";
		mapping.put("/getmyforumlist_AGRS",getMyForumList_AGRS);
		String getMyForumList_TYPES="java.lang.String";
		mapping.put("/getmyforumlist_TYPES",getMyForumList_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
