/*
 * Registers a large set of MessageProvider public methods in one path-keyed table and forwards
 * every call to ModuleDelegater.invoke, together with that table and a single provider instance.
 * The instance initializer builds the provider before the constructor body, and the constructor
 * then reflects each method by exact parameter classes, so any mismatch aborts construction with
 * NoSuchMethodException. Every route adds three keys under its lowercase path, "_METHOD", "_AGRS"
 * and "_TYPES", and the two comma-separated lists keep the count and order of the reflected
 * parameters. Many routes carry a com.solbeto.router.VPromise among their parameters.
 */
package com.solbeto.router.module;

import com.syvero.toon.message.moudle.MessageProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for MessageProvider. Its "_AGRS" follow the keys the callers send where these differ
 * from the parameter names: "activity" for mContext, "argId" and "body" for keyWords and
 * messageContent (/updateFTSInfo), "msgBody" for msgByte (/showSendMessageDialog), "groupType" for
 * memberPermission (/getGroupDesCountByFeedIdFromDB), "backType" for backSecondPage
 * (/openChatActivity). Two methods share "/openChatActivity": the second is keyed
 * "/openchatactivity#1", and ModuleDelegater takes it when the caller sends "backType".
 */
public final class Mirror_toon_messageprovider implements IMirror {

	/**
	 * The sole target of every reflected call through this mirror. All routes share it, so any
	 * state the provider keeps lives as long as the mirror.
	 */
	private final Object original;
	{
		// newInstance declares the checked InstantiationException and IllegalAccessException. Java
		// allows an instance initializer to throw those only when every constructor declares them,
		// hence throws Exception on the constructor.
		original = MessageProvider.class.newInstance();
	}
	/**
	 * Holds Method values under "_METHOD" keys and String values under "_AGRS" and "_TYPES" keys.
	 * Because put replaces an equal key, each overload needs a distinct path.
	 */
	private final HashMap mapping = new HashMap();

	/**
	 * Runs after the initializer, so original is non-null here. The first getMethod that fails
	 * stops the constructor and leaves no mirror.
	 */
	public Mirror_toon_messageprovider() throws Exception {
		// One parameter only, so the name list is the single word promise and the type list the
		// single VPromise class name.
		mapping.put("/initfulltextsearch_METHOD",original.getClass().getMethod("initFullTextSearch",com.solbeto.router.VPromise.class));
		String initFullTextSearch_AGRS="promise";
		mapping.put("/initfulltextsearch_AGRS",initFullTextSearch_AGRS);
		String initFullTextSearch_TYPES="com.solbeto.router.VPromise";
		mapping.put("/initfulltextsearch_TYPES",initFullTextSearch_TYPES);
		
		// Two parameters, keyWords then promise. The promise sits last here, as it does in most of
		// the promise-taking routes below.
		mapping.put("/getmessageresult_METHOD",original.getClass().getMethod("getMessageResult",java.lang.String.class,com.solbeto.router.VPromise.class));
		String getMessageResult_AGRS="keyWords,promise";
		mapping.put("/getmessageresult_AGRS",getMessageResult_AGRS);
		String getMessageResult_TYPES="java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getmessageresult_TYPES",getMessageResult_TYPES);
		
		// Four slots: keyWords, talker and myFeedId as java.lang.String, then the promise.
		mapping.put("/getmessageresultbysession_METHOD",original.getClass().getMethod("getMessageResultBySession",java.lang.String.class,java.lang.String.class,java.lang.String.class,com.solbeto.router.VPromise.class));
		String getMessageResultBySession_AGRS="keyWords,talker,myFeedId,promise";
		mapping.put("/getmessageresultbysession_AGRS",getMessageResultBySession_AGRS);
		String getMessageResultBySession_TYPES="java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getmessageresultbysession_TYPES",getMessageResultBySession_TYPES);
		
		mapping.put("/getgroupinforesult_METHOD",original.getClass().getMethod("getGroupInfoResult",java.lang.String.class,java.lang.String.class,com.solbeto.router.VPromise.class));
		String getGroupInfoResult_AGRS="keyWords,searchType,promise";
		mapping.put("/getgroupinforesult_AGRS",getGroupInfoResult_AGRS);
		String getGroupInfoResult_TYPES="java.lang.String,java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getgroupinforesult_TYPES",getGroupInfoResult_TYPES);
		
		// All four slots are java.lang.String, so only position ties myFeedId, argId, body and
		// type to the parameters. Reordering the names would not change the reflected Method.
		mapping.put("/updateftsinfo_METHOD",original.getClass().getMethod("updateFTSInfo",java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String updateFTSInfo_AGRS="myFeedId,argId,body,type";
		mapping.put("/updateftsinfo_AGRS",updateFTSInfo_AGRS);
		String updateFTSInfo_TYPES="java.lang.String,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/updateftsinfo_TYPES",updateFTSInfo_TYPES);
		
		// A method without parameters stores empty strings for both lists, so every route keeps
		// all three keys. The next three no-argument routes follow the same form.
		mapping.put("/resetmessagestatus_METHOD",original.getClass().getMethod("resetMessageStatus"));
		String resetMessageStatus_AGRS="";
		mapping.put("/resetmessagestatus_AGRS",resetMessageStatus_AGRS);
		String resetMessageStatus_TYPES="";
		mapping.put("/resetmessagestatus_TYPES",resetMessageStatus_TYPES);
		
		mapping.put("/destroytmtp_METHOD",original.getClass().getMethod("destroyTMTP"));
		String destroyTMTP_AGRS="";
		mapping.put("/destroytmtp_AGRS",destroyTMTP_AGRS);
		String destroyTMTP_TYPES="";
		mapping.put("/destroytmtp_TYPES",destroyTMTP_TYPES);
		
		mapping.put("/startboxservice_METHOD",original.getClass().getMethod("startBoxService"));
		String startBoxService_AGRS="";
		mapping.put("/startboxservice_AGRS",startBoxService_AGRS);
		String startBoxService_TYPES="";
		mapping.put("/startboxservice_TYPES",startBoxService_TYPES);
		
		mapping.put("/startcenterservice_METHOD",original.getClass().getMethod("startCenterService"));
		String startCenterService_AGRS="";
		mapping.put("/startcenterservice_AGRS",startCenterService_AGRS);
		String startCenterService_TYPES="";
		mapping.put("/startcenterservice_TYPES",startCenterService_TYPES);
		
		// A single android.app.Application parameter named application. The unregister route below
		// has the same one-parameter shape.
		mapping.put("/registeractivitylistener_METHOD",original.getClass().getMethod("registerActivityListener",android.app.Application.class));
		String registerActivityListener_AGRS="application";
		mapping.put("/registeractivitylistener_AGRS",registerActivityListener_AGRS);
		String registerActivityListener_TYPES="android.app.Application";
		mapping.put("/registeractivitylistener_TYPES",registerActivityListener_TYPES);
		
		mapping.put("/unregisteractivitylistener_METHOD",original.getClass().getMethod("unregisterActivityListener",android.app.Application.class));
		String unregisterActivityListener_AGRS="application";
		mapping.put("/unregisteractivitylistener_AGRS",unregisterActivityListener_AGRS);
		String unregisterActivityListener_TYPES="android.app.Application";
		mapping.put("/unregisteractivitylistener_TYPES",unregisterActivityListener_TYPES);
		
		// new int[0].getClass() is the same Class object as int[].class, so this finds a method
		// whose second parameter is an int array. The type text "int[]" records the same thing.
		mapping.put("/getgroupdescountbyfeedidfromdb_METHOD",original.getClass().getMethod("getGroupDesCountByFeedIdFromDB",java.lang.String.class,new int[0].getClass()));
		String getGroupDesCountByFeedIdFromDB_AGRS="myFeedId,groupType";
		mapping.put("/getgroupdescountbyfeedidfromdb_AGRS",getGroupDesCountByFeedIdFromDB_AGRS);
		String getGroupDesCountByFeedIdFromDB_TYPES="java.lang.String,int[]";
		mapping.put("/getgroupdescountbyfeedidfromdb_TYPES",getGroupDesCountByFeedIdFromDB_TYPES);
		
		// Two Strings and then interrupt as a primitive int, looked up with int.class.
		mapping.put("/updateconversationinterrupt_METHOD",original.getClass().getMethod("updateConversationInterrupt",java.lang.String.class,java.lang.String.class,int.class));
		String updateConversationInterrupt_AGRS="talker,myFeedId,interrupt";
		mapping.put("/updateconversationinterrupt_AGRS",updateConversationInterrupt_AGRS);
		String updateConversationInterrupt_TYPES="java.lang.String,java.lang.String,int";
		mapping.put("/updateconversationinterrupt_TYPES",updateConversationInterrupt_TYPES);
		
		// Two slots, the Activity and a String named myFeedId.
		mapping.put("/opentotalchatgroupactivity_METHOD",original.getClass().getMethod("openTotalChatGroupActivity",android.app.Activity.class,java.lang.String.class));
		String openTotalChatGroupActivity_AGRS="activity,myFeedId";
		mapping.put("/opentotalchatgroupactivity_AGRS",openTotalChatGroupActivity_AGRS);
		String openTotalChatGroupActivity_TYPES="android.app.Activity,java.lang.String";
		mapping.put("/opentotalchatgroupactivity_TYPES",openTotalChatGroupActivity_TYPES);
		
		// The four-parameter openChatActivity goes under the plain path, with the Activity first
		// and chatType as the int in second place.
		mapping.put("/openchatactivity_METHOD",original.getClass().getMethod("openChatActivity",android.app.Activity.class,int.class,java.lang.String.class,java.lang.String.class));
		String openChatActivity_AGRS="activity,chatType,myFeedId,talker";
		mapping.put("/openchatactivity_AGRS",openChatActivity_AGRS);
		String openChatActivity_TYPES="android.app.Activity,int,java.lang.String,java.lang.String";
		mapping.put("/openchatactivity_TYPES",openChatActivity_TYPES);
		
		// getMethod separates the overloads by the extra trailing int.class, so this reflects a
		// different Method from the entry above. Its lists gain a fifth name and type to match,
		// under a key that cannot replace the plain one.
		mapping.put("/openchatactivity#1_METHOD",original.getClass().getMethod("openChatActivity",android.app.Activity.class,int.class,java.lang.String.class,java.lang.String.class,int.class));
		String openChatActivity1_AGRS="activity,chatType,myFeedId,talker,backType";
		mapping.put("/openchatactivity#1_AGRS",openChatActivity1_AGRS);
		String openChatActivity1_TYPES="android.app.Activity,int,java.lang.String,java.lang.String,int";
		mapping.put("/openchatactivity#1_TYPES",openChatActivity1_TYPES);
		
		// seqId is a primitive long, so the lookup needs long.class, because Long.class would not
		// match and construction would fail. Six names and six types follow.
		mapping.put("/openchatactivitybyseqid_METHOD",original.getClass().getMethod("openChatActivityBySeqId",android.app.Activity.class,int.class,java.lang.String.class,java.lang.String.class,long.class,int.class));
		String openChatActivityBySeqId_AGRS="activity,chatType,myFeedId,talker,seqId,backSecondPage";
		mapping.put("/openchatactivitybyseqid_AGRS",openChatActivityBySeqId_AGRS);
		String openChatActivityBySeqId_TYPES="android.app.Activity,int,java.lang.String,java.lang.String,long,int";
		mapping.put("/openchatactivitybyseqid_TYPES",openChatActivityBySeqId_TYPES);
		
		mapping.put("/opennoticemsgdetailactivity_METHOD",original.getClass().getMethod("openNoticeMsgDetailActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String openNoticeMsgDetailActivity_AGRS="activity,sessionId,myFeedId,title";
		mapping.put("/opennoticemsgdetailactivity_AGRS",openNoticeMsgDetailActivity_AGRS);
		String openNoticeMsgDetailActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/opennoticemsgdetailactivity_TYPES",openNoticeMsgDetailActivity_TYPES);
		
		// ShareContentBean is named by its fully qualified class in both the lookup and the type
		// text, so the two must move together.
		mapping.put("/openchatsharechooseactivity_METHOD",original.getClass().getMethod("openChatShareChooseActivity",android.app.Activity.class,com.syvero.toon.message.moudle.bean.ShareContentBean.class));
		String openChatShareChooseActivity_AGRS="activity,shareContent";
		mapping.put("/openchatsharechooseactivity_AGRS",openChatShareChooseActivity_AGRS);
		String openChatShareChooseActivity_TYPES="android.app.Activity,com.syvero.toon.message.moudle.bean.ShareContentBean";
		mapping.put("/openchatsharechooseactivity_TYPES",openChatShareChooseActivity_TYPES);
		
		// Three slots: the Activity, an int named msgType and a String named msgBodyContent.
		mapping.put("/openchatcollectionchooseactivity_METHOD",original.getClass().getMethod("openChatCollectionChooseActivity",android.app.Activity.class,int.class,java.lang.String.class));
		String openChatCollectionChooseActivity_AGRS="activity,msgType,msgBodyContent";
		mapping.put("/openchatcollectionchooseactivity_AGRS",openChatCollectionChooseActivity_AGRS);
		String openChatCollectionChooseActivity_TYPES="android.app.Activity,int,java.lang.String";
		mapping.put("/openchatcollectionchooseactivity_TYPES",openChatCollectionChooseActivity_TYPES);
		
		// Seven parameters. The lookup sees only the erased java.util.List in fourth place, so the
		// ContactHeadBean element type is carried by the type text alone, and isFinish needs the
		// primitive boolean.class.
		mapping.put("/openchatcreategroupfragment_METHOD",original.getClass().getMethod("openChatCreateGroupFragment",android.app.Activity.class,java.lang.String.class,int.class,java.lang.String.class,java.util.List.class,java.lang.String.class,boolean.class));
		String openChatCreateGroupFragment_AGRS="activity,title,requestCode,cardName,listHeadData,action,isFinish";
		mapping.put("/openchatcreategroupfragment_AGRS",openChatCreateGroupFragment_AGRS);
		String openChatCreateGroupFragment_TYPES="android.app.Activity,java.lang.String,int,java.lang.String,java.util.List<com.syvero.toon.business.contact.bean.ContactHeadBean>,java.lang.String,boolean";
		mapping.put("/openchatcreategroupfragment_TYPES",openChatCreateGroupFragment_TYPES);
		
		// Ints at both ends, searchType and limitCount, with two Strings between, named myFeedId
		// and keyWord.
		mapping.put("/getmessagesearchresults_METHOD",original.getClass().getMethod("getMessageSearchResults",int.class,java.lang.String.class,java.lang.String.class,int.class));
		String getMessageSearchResults_AGRS="searchType,myFeedId,keyWord,limitCount";
		mapping.put("/getmessagesearchresults_AGRS",getMessageSearchResults_AGRS);
		String getMessageSearchResults_TYPES="int,java.lang.String,java.lang.String,int";
		mapping.put("/getmessagesearchresults_TYPES",getMessageSearchResults_TYPES);
		
		// Here the int chatType comes first, ahead of talker and myFeedId.
		mapping.put("/deletechatinfo_METHOD",original.getClass().getMethod("deleteChatInfo",int.class,java.lang.String.class,java.lang.String.class));
		String deleteChatInfo_AGRS="chatType,talker,myFeedId";
		mapping.put("/deletechatinfo_AGRS",deleteChatInfo_AGRS);
		String deleteChatInfo_TYPES="int,java.lang.String,java.lang.String";
		mapping.put("/deletechatinfo_TYPES",deleteChatInfo_TYPES);
		
		// A String named version, then the promise.
		mapping.put("/getappinfolist_METHOD",original.getClass().getMethod("getAppInfoList",java.lang.String.class,com.solbeto.router.VPromise.class));
		String getAppInfoList_AGRS="version,promise";
		mapping.put("/getappinfolist_AGRS",getAppInfoList_AGRS);
		String getAppInfoList_TYPES="java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getappinfolist_TYPES",getAppInfoList_TYPES);
		
		// Two Strings, talker then myFeedId.
		mapping.put("/clearnoticeunreadcount_METHOD",original.getClass().getMethod("clearNoticeUnreadCount",java.lang.String.class,java.lang.String.class));
		String clearNoticeUnreadCount_AGRS="talker,myFeedId";
		mapping.put("/clearnoticeunreadcount_AGRS",clearNoticeUnreadCount_AGRS);
		String clearNoticeUnreadCount_TYPES="java.lang.String,java.lang.String";
		mapping.put("/clearnoticeunreadcount_TYPES",clearNoticeUnreadCount_TYPES);
		
		// The single parameter, named myFeedId, is a String array, and new
		// java.lang.String[0].getClass() yields String[].class for the lookup.
		mapping.put("/getsessionunreadcount_METHOD",original.getClass().getMethod("getSessionUnReadCount",new java.lang.String[0].getClass()));
		String getSessionUnReadCount_AGRS="myFeedId";
		mapping.put("/getsessionunreadcount_AGRS",getSessionUnReadCount_AGRS);
		String getSessionUnReadCount_TYPES="java.lang.String[]";
		mapping.put("/getsessionunreadcount_TYPES",getSessionUnReadCount_TYPES);
		
		// Three parameters ending in an int array: interrupt and myFeedId as Strings, then
		// chatType as int[].
		mapping.put("/getsessionunreadcountbystatusandtype_METHOD",original.getClass().getMethod("getSessionUnReadCountByStatusAndType",java.lang.String.class,java.lang.String.class,new int[0].getClass()));
		String getSessionUnReadCountByStatusAndType_AGRS="interrupt,myFeedId,chatType";
		mapping.put("/getsessionunreadcountbystatusandtype_AGRS",getSessionUnReadCountByStatusAndType_AGRS);
		String getSessionUnReadCountByStatusAndType_TYPES="java.lang.String,java.lang.String,int[]";
		mapping.put("/getsessionunreadcountbystatusandtype_TYPES",getSessionUnReadCountByStatusAndType_TYPES);
		
		// A String named chatId, then the promise.
		mapping.put("/getchatgroupdesbychatid_METHOD",original.getClass().getMethod("getChatGroupDesByChatId",java.lang.String.class,com.solbeto.router.VPromise.class));
		String getChatGroupDesByChatId_AGRS="chatId,promise";
		mapping.put("/getchatgroupdesbychatid_AGRS",getChatGroupDesByChatId_AGRS);
		String getChatGroupDesByChatId_TYPES="java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getchatgroupdesbychatid_TYPES",getChatGroupDesByChatId_TYPES);
		
		// The promise comes first and the String array second, so the name list also starts with
		// promise to stay aligned with the types.
		mapping.put("/getchatgroupdesbychatids_METHOD",original.getClass().getMethod("getChatGroupDesByChatIds",com.solbeto.router.VPromise.class,new java.lang.String[0].getClass()));
		String getChatGroupDesByChatIds_AGRS="promise,chatIds";
		mapping.put("/getchatgroupdesbychatids_AGRS",getChatGroupDesByChatIds_AGRS);
		String getChatGroupDesByChatIds_TYPES="com.solbeto.router.VPromise,java.lang.String[]";
		mapping.put("/getchatgroupdesbychatids_TYPES",getChatGroupDesByChatIds_TYPES);
		
		mapping.put("/getchatgroupdesbymyfeedid_METHOD",original.getClass().getMethod("getChatGroupDesByMyFeedId",java.lang.String.class,com.solbeto.router.VPromise.class));
		String getChatGroupDesByMyFeedId_AGRS="myFeedId,promise";
		mapping.put("/getchatgroupdesbymyfeedid_AGRS",getChatGroupDesByMyFeedId_AGRS);
		String getChatGroupDesByMyFeedId_TYPES="java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getchatgroupdesbymyfeedid_TYPES",getChatGroupDesByMyFeedId_TYPES);
		
		// Four slots ending in an int named chatMemberCount.
		mapping.put("/openjoinchatgroupfromqrcodefragment_METHOD",original.getClass().getMethod("openJoinChatGroupFromQrCodeFragment",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String openJoinChatGroupFromQrCodeFragment_AGRS="activity,groupId,inviteSourceFeedId,chatMemberCount";
		mapping.put("/openjoinchatgroupfromqrcodefragment_AGRS",openJoinChatGroupFromQrCodeFragment_AGRS);
		String openJoinChatGroupFromQrCodeFragment_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/openjoinchatgroupfromqrcodefragment_TYPES",openJoinChatGroupFromQrCodeFragment_TYPES);
		
		// callback comes before promise. Reflection sees only the raw ToonCallback class, so the
		// TNPFeedGroupChatList type argument lives only in the type text.
		mapping.put("/getgroupchatsbyuseridfromserver_METHOD",original.getClass().getMethod("getGroupChatsByUserIdFromServer",com.syvero.toon.common.toontnp.common.ToonCallback.class,com.solbeto.router.VPromise.class));
		String getGroupChatsByUserIdFromServer_AGRS="callback,promise";
		mapping.put("/getgroupchatsbyuseridfromserver_AGRS",getGroupChatsByUserIdFromServer_AGRS);
		String getGroupChatsByUserIdFromServer_TYPES="com.syvero.toon.common.toontnp.common.ToonCallback<com.syvero.toon.message.chat.bean.TNPFeedGroupChatList>,com.solbeto.router.VPromise";
		mapping.put("/getgroupchatsbyuseridfromserver_TYPES",getGroupChatsByUserIdFromServer_TYPES);
		
		// The String slot here is named groupId, followed by the promise.
		mapping.put("/getchatgroupdesbychatidfromserver_METHOD",original.getClass().getMethod("getChatGroupDesByChatIdFromServer",java.lang.String.class,com.solbeto.router.VPromise.class));
		String getChatGroupDesByChatIdFromServer_AGRS="groupId,promise";
		mapping.put("/getchatgroupdesbychatidfromserver_AGRS",getChatGroupDesByChatIdFromServer_AGRS);
		String getChatGroupDesByChatIdFromServer_TYPES="java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getchatgroupdesbychatidfromserver_TYPES",getChatGroupDesByChatIdFromServer_TYPES);
		
		// Same shape as the chatIds route above, promise then String array, with the array named
		// groupIds.
		mapping.put("/getchatgroupdesbychatidsfromserver_METHOD",original.getClass().getMethod("getChatGroupDesByChatIdsFromServer",com.solbeto.router.VPromise.class,new java.lang.String[0].getClass()));
		String getChatGroupDesByChatIdsFromServer_AGRS="promise,groupIds";
		mapping.put("/getchatgroupdesbychatidsfromserver_AGRS",getChatGroupDesByChatIdsFromServer_AGRS);
		String getChatGroupDesByChatIdsFromServer_TYPES="com.solbeto.router.VPromise,java.lang.String[]";
		mapping.put("/getchatgroupdesbychatidsfromserver_TYPES",getChatGroupDesByChatIdsFromServer_TYPES);
		
		// Three String parameters, tied by position alone to removeFeedId, removeUserId and
		// removeRemark.
		mapping.put("/removeallchatgroupbyfeedid_METHOD",original.getClass().getMethod("removeAllChatGroupByFeedId",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String removeAllChatGroupByFeedId_AGRS="removeFeedId,removeUserId,removeRemark";
		mapping.put("/removeallchatgroupbyfeedid_AGRS",removeAllChatGroupByFeedId_AGRS);
		String removeAllChatGroupByFeedId_TYPES="java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/removeallchatgroupbyfeedid_TYPES",removeAllChatGroupByFeedId_TYPES);
		
		// The lookup uses the erased java.util.List, and the type text keeps
		// List<java.lang.String>.
		mapping.put("/getgroupchatsbyfeedidsfromserver_METHOD",original.getClass().getMethod("getGroupChatsByFeedIdsFromServer",java.util.List.class,com.solbeto.router.VPromise.class));
		String getGroupChatsByFeedIdsFromServer_AGRS="myFeedIds,promise";
		mapping.put("/getgroupchatsbyfeedidsfromserver_AGRS",getGroupChatsByFeedIdsFromServer_AGRS);
		String getGroupChatsByFeedIdsFromServer_TYPES="java.util.List<java.lang.String>,com.solbeto.router.VPromise";
		mapping.put("/getgroupchatsbyfeedidsfromserver_TYPES",getGroupChatsByFeedIdsFromServer_TYPES);
		
		// Four parameters, where the second is a List of TNPFeed recorded only in the type text,
		// and the promise is last.
		mapping.put("/createchatgroup_METHOD",original.getClass().getMethod("createChatGroup",java.lang.String.class,java.util.List.class,java.lang.String.class,com.solbeto.router.VPromise.class));
		String createChatGroup_AGRS="myFeedId,tnpFeeds,chatGroupName,promise";
		mapping.put("/createchatgroup_AGRS",createChatGroup_AGRS);
		String createChatGroup_TYPES="java.lang.String,java.util.List<com.syvero.toon.router.provider.feed.TNPFeed>,java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/createchatgroup_TYPES",createChatGroup_TYPES);
		
		// One String named groupId.
		mapping.put("/getmyfeedidbygroupid_METHOD",original.getClass().getMethod("getMyFeedIdByGroupId",java.lang.String.class));
		String getMyFeedIdByGroupId_AGRS="groupId";
		mapping.put("/getmyfeedidbygroupid_AGRS",getMyFeedIdByGroupId_AGRS);
		String getMyFeedIdByGroupId_TYPES="java.lang.String";
		mapping.put("/getmyfeedidbygroupid_TYPES",getMyFeedIdByGroupId_TYPES);
		
		// groupId then promise, the same two-slot shape as several routes above.
		mapping.put("/getgroupchatmemberlist_METHOD",original.getClass().getMethod("getGroupChatMemberList",java.lang.String.class,com.solbeto.router.VPromise.class));
		String getGroupChatMemberList_AGRS="groupId,promise";
		mapping.put("/getgroupchatmemberlist_AGRS",getGroupChatMemberList_AGRS);
		String getGroupChatMemberList_TYPES="java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/getgroupchatmemberlist_TYPES",getGroupChatMemberList_TYPES);
		
		// This route and the three after it share the shape Activity, String, String, int with
		// identical type text. They differ in the reflected method and the two middle names, and
		// all four end in backSecondPage.
		mapping.put("/opensinglechatactivitybyid_METHOD",original.getClass().getMethod("openSingleChatActivityById",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String openSingleChatActivityById_AGRS="activity,myFeedId,friendFeedId,backSecondPage";
		mapping.put("/opensinglechatactivitybyid_AGRS",openSingleChatActivityById_AGRS);
		String openSingleChatActivityById_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/opensinglechatactivitybyid_TYPES",openSingleChatActivityById_TYPES);
		
		mapping.put("/opensinglechatactivitybyno_METHOD",original.getClass().getMethod("openSingleChatActivityByNo",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String openSingleChatActivityByNo_AGRS="activity,myCardNo,friendCardNo,backSecondPage";
		mapping.put("/opensinglechatactivitybyno_AGRS",openSingleChatActivityByNo_AGRS);
		String openSingleChatActivityByNo_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/opensinglechatactivitybyno_TYPES",openSingleChatActivityByNo_TYPES);
		
		mapping.put("/opengroupchatactivitybyid_METHOD",original.getClass().getMethod("openGroupChatActivityById",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String openGroupChatActivityById_AGRS="activity,myFeedId,groupChatId,backSecondPage";
		mapping.put("/opengroupchatactivitybyid_AGRS",openGroupChatActivityById_AGRS);
		String openGroupChatActivityById_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/opengroupchatactivitybyid_TYPES",openGroupChatActivityById_TYPES);
		
		mapping.put("/opengroupchatactivitybyno_METHOD",original.getClass().getMethod("openGroupChatActivityByNo",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class));
		String openGroupChatActivityByNo_AGRS="activity,myCardNo,groupChatId,backSecondPage";
		mapping.put("/opengroupchatactivitybyno_AGRS",openGroupChatActivityByNo_AGRS);
		String openGroupChatActivityByNo_TYPES="android.app.Activity,java.lang.String,java.lang.String,int";
		mapping.put("/opengroupchatactivitybyno_TYPES",openGroupChatActivityByNo_TYPES);
		
		// Nine parameters: the Activity, seven Strings from groupId to operatorFeedId, then the
		// int requestCode. Both lists count nine.
		mapping.put("/joingroupchat_METHOD",original.getClass().getMethod("joinGroupChat",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,int.class));
		String joinGroupChat_AGRS="activity,groupId,feedId,userId,name,headImage,title,operatorFeedId,requestCode";
		mapping.put("/joingroupchat_AGRS",joinGroupChat_AGRS);
		String joinGroupChat_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int";
		mapping.put("/joingroupchat_TYPES",joinGroupChat_TYPES);
		
		// Ten parameters, with a List of ChatCreateGroupMemberBean in ninth place between the
		// Strings and requestCode. The lookup sees only java.util.List in that slot.
		mapping.put("/creategroupchat_METHOD",original.getClass().getMethod("createGroupChat",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.util.List.class,int.class));
		String createGroupChat_AGRS="activity,groupName,createFeedId,feedId,userId,name,headImage,title,chatMemberBeans,requestCode";
		mapping.put("/creategroupchat_AGRS",createGroupChat_AGRS);
		String createGroupChat_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.util.List<com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean>,int";
		mapping.put("/creategroupchat_TYPES",createGroupChat_TYPES);
		
		// The Activity and three Strings named sessionId, catalogName and myFeedId.
		mapping.put("/opencatalogshell_METHOD",original.getClass().getMethod("openCatalogShell",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String openCatalogShell_AGRS="activity,sessionId,catalogName,myFeedId";
		mapping.put("/opencatalogshell_AGRS",openCatalogShell_AGRS);
		String openCatalogShell_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/opencatalogshell_TYPES",openCatalogShell_TYPES);
		
		// Five parameters ending in two ints, chatType then requestCode.
		mapping.put("/openchatreport_METHOD",original.getClass().getMethod("openChatReport",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class,int.class));
		String openChatReport_AGRS="activity,myFeedId,talker,chatType,requestCode";
		mapping.put("/openchatreport_AGRS",openChatReport_AGRS);
		String openChatReport_TYPES="android.app.Activity,java.lang.String,java.lang.String,int,int";
		mapping.put("/openchatreport_TYPES",openChatReport_TYPES);
		
		// size is a primitive long in fourth place, so long.class is used for that slot.
		mapping.put("/openchatfilepreviewactivity_METHOD",original.getClass().getMethod("openChatFilePreviewActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,long.class,java.lang.String.class,java.lang.String.class));
		String openChatFilePreviewActivity_AGRS="activity,title,urlStr,size,mimeType,collectionId";
		mapping.put("/openchatfilepreviewactivity_AGRS",openChatFilePreviewActivity_AGRS);
		String openChatFilePreviewActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,long,java.lang.String,java.lang.String";
		mapping.put("/openchatfilepreviewactivity_TYPES",openChatFilePreviewActivity_TYPES);
		
		// Six parameters mixing int, String and boolean, and boolean.class must be the primitive
		// class for isOpenChat to match.
		mapping.put("/openchatsendlist_METHOD",original.getClass().getMethod("openChatSendList",android.app.Activity.class,java.lang.String.class,int.class,java.lang.String.class,boolean.class,int.class));
		String openChatSendList_AGRS="activity,myFeedId,msgType,msgByte,isOpenChat,requestCode";
		mapping.put("/openchatsendlist_AGRS",openChatSendList_AGRS);
		String openChatSendList_TYPES="android.app.Activity,java.lang.String,int,java.lang.String,boolean,int";
		mapping.put("/openchatsendlist_TYPES",openChatSendList_TYPES);
		
		// Eight parameters, and the VPromise in last place is named dialogResolveRef rather than
		// promise.
		mapping.put("/showsendmessagedialog_METHOD",original.getClass().getMethod("showSendMessageDialog",android.app.Activity.class,java.lang.String.class,int.class,java.lang.String.class,java.lang.String.class,int.class,java.lang.String.class,com.solbeto.router.VPromise.class));
		String showSendMessageDialog_AGRS="activity,title,chatType,myFeedId,talker,msgType,msgBody,dialogResolveRef";
		mapping.put("/showsendmessagedialog_AGRS",showSendMessageDialog_AGRS);
		String showSendMessageDialog_TYPES="android.app.Activity,java.lang.String,int,java.lang.String,java.lang.String,int,java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/showsendmessagedialog_TYPES",showSendMessageDialog_TYPES);
		
		// Six slots starting with chatType as an int and ending in a VPromise also named
		// dialogResolveRef.
		mapping.put("/sendmessagebybodycontent_METHOD",original.getClass().getMethod("sendMessageByBodyContent",int.class,java.lang.String.class,java.lang.String.class,int.class,java.lang.String.class,com.solbeto.router.VPromise.class));
		String sendMessageByBodyContent_AGRS="chatType,myFeedId,toFeedId,msgType,msgByte,dialogResolveRef";
		mapping.put("/sendmessagebybodycontent_AGRS",sendMessageByBodyContent_AGRS);
		String sendMessageByBodyContent_TYPES="int,java.lang.String,java.lang.String,int,java.lang.String,com.solbeto.router.VPromise";
		mapping.put("/sendmessagebybodycontent_TYPES",sendMessageByBodyContent_TYPES);
		
		mapping.put("/getimlogpath_METHOD",original.getClass().getMethod("getIMLogPath"));
		String getIMLogPath_AGRS="";
		mapping.put("/getimlogpath_AGRS",getIMLogPath_AGRS);
		String getIMLogPath_TYPES="";
		mapping.put("/getimlogpath_TYPES",getIMLogPath_TYPES);
		
		// One String named notifyId.
		mapping.put("/cancelnotification_METHOD",original.getClass().getMethod("cancelNotification",java.lang.String.class));
		String cancelNotification_AGRS="notifyId";
		mapping.put("/cancelnotification_AGRS",cancelNotification_AGRS);
		String cancelNotification_TYPES="java.lang.String";
		mapping.put("/cancelnotification_TYPES",cancelNotification_TYPES);
		
		// Five parameters ending in two ints and a primitive long named operateTime, looked up
		// with long.class.
		mapping.put("/updatesessionstatusbyid_METHOD",original.getClass().getMethod("updateSessionStatusById",java.lang.String.class,java.lang.String.class,int.class,int.class,long.class));
		String updateSessionStatusById_AGRS="chatId,myFeedId,chatType,sessionStatus,operateTime";
		mapping.put("/updatesessionstatusbyid_AGRS",updateSessionStatusById_AGRS);
		String updateSessionStatusById_TYPES="java.lang.String,java.lang.String,int,int,long";
		mapping.put("/updatesessionstatusbyid_TYPES",updateSessionStatusById_TYPES);
		
		mapping.put("/isnotificationenabled_METHOD",original.getClass().getMethod("isNotificationEnabled"));
		String isNotificationEnabled_AGRS="";
		mapping.put("/isnotificationenabled_AGRS",isNotificationEnabled_AGRS);
		String isNotificationEnabled_TYPES="";
		mapping.put("/isnotificationenabled_TYPES",isNotificationEnabled_TYPES);
		
		mapping.put("/clearallunread_METHOD",original.getClass().getMethod("clearAllUnRead"));
		String clearAllUnRead_AGRS="";
		mapping.put("/clearallunread_AGRS",clearAllUnRead_AGRS);
		String clearAllUnRead_TYPES="";
		mapping.put("/clearallunread_TYPES",clearAllUnRead_TYPES);
		
		// A List of ContactHeadBean, recorded in the type text only, then the promise.
		mapping.put("/obtaincreatechatgroup_METHOD",original.getClass().getMethod("obtainCreateChatGroup",java.util.List.class,com.solbeto.router.VPromise.class));
		String obtainCreateChatGroup_AGRS="listHeadData,promise";
		mapping.put("/obtaincreatechatgroup_AGRS",obtainCreateChatGroup_AGRS);
		String obtainCreateChatGroup_TYPES="java.util.List<com.syvero.toon.business.contact.bean.ContactHeadBean>,com.solbeto.router.VPromise";
		mapping.put("/obtaincreatechatgroup_TYPES",obtainCreateChatGroup_TYPES);
		
		mapping.put("/getconnectstatusaction_METHOD",original.getClass().getMethod("getConnectStatusAction"));
		String getConnectStatusAction_AGRS="";
		mapping.put("/getconnectstatusaction_AGRS",getConnectStatusAction_AGRS);
		String getConnectStatusAction_TYPES="";
		mapping.put("/getconnectstatusaction_TYPES",getConnectStatusAction_TYPES);
		
		// One String named data, and the next String-only put route names its slot string.
		mapping.put("/putrightmenudata_METHOD",original.getClass().getMethod("putRightMenuData",java.lang.String.class));
		String putRightMenuData_AGRS="data";
		mapping.put("/putrightmenudata_AGRS",putRightMenuData_AGRS);
		String putRightMenuData_TYPES="java.lang.String";
		mapping.put("/putrightmenudata_TYPES",putRightMenuData_TYPES);
		
		// The promise is the only parameter.
		mapping.put("/obtainconversationswitchlist_METHOD",original.getClass().getMethod("obtainConversationSwitchList",com.solbeto.router.VPromise.class));
		String obtainConversationSwitchList_AGRS="promise";
		mapping.put("/obtainconversationswitchlist_AGRS",obtainConversationSwitchList_AGRS);
		String obtainConversationSwitchList_TYPES="com.solbeto.router.VPromise";
		mapping.put("/obtainconversationswitchlist_TYPES",obtainConversationSwitchList_TYPES);
		
		mapping.put("/putnoticeprocessdata_METHOD",original.getClass().getMethod("putNoticeProcessData",java.lang.String.class));
		String putNoticeProcessData_AGRS="string";
		mapping.put("/putnoticeprocessdata_AGRS",putNoticeProcessData_AGRS);
		String putNoticeProcessData_TYPES="java.lang.String";
		mapping.put("/putnoticeprocessdata_TYPES",putNoticeProcessData_TYPES);
		
		// The same String plus int[] shape as the group-count route, here with the array named
		// chatType.
		mapping.put("/getrecentconversationlist_METHOD",original.getClass().getMethod("getRecentConversationList",java.lang.String.class,new int[0].getClass()));
		String getRecentConversationList_AGRS="myFeedId,chatType";
		mapping.put("/getrecentconversationlist_AGRS",getRecentConversationList_AGRS);
		String getRecentConversationList_TYPES="java.lang.String,int[]";
		mapping.put("/getrecentconversationlist_TYPES",getRecentConversationList_TYPES);
		
		// A String named params followed by a primitive boolean named isGroup.
		mapping.put("/putcustommessageinputpaneldata_METHOD",original.getClass().getMethod("putCustomMessageInputPanelData",java.lang.String.class,boolean.class));
		String putCustomMessageInputPanelData_AGRS="params,isGroup";
		mapping.put("/putcustommessageinputpaneldata_AGRS",putCustomMessageInputPanelData_AGRS);
		String putCustomMessageInputPanelData_TYPES="java.lang.String,boolean";
		mapping.put("/putcustommessageinputpaneldata_TYPES",putCustomMessageInputPanelData_TYPES);
		
		// One String named myFeedId.
		mapping.put("/getchatgroupidsbyfeedid_METHOD",original.getClass().getMethod("getChatGroupIdsByFeedId",java.lang.String.class));
		String getChatGroupIdsByFeedId_AGRS="myFeedId";
		mapping.put("/getchatgroupidsbyfeedid_AGRS",getChatGroupIdsByFeedId_AGRS);
		String getChatGroupIdsByFeedId_TYPES="java.lang.String";
		mapping.put("/getchatgroupidsbyfeedid_TYPES",getChatGroupIdsByFeedId_TYPES);
		
		// The lookup uses the raw java.util.Map, and the type text keeps its String keys and
		// Object values.
		mapping.put("/putopenapplicationcustommapparam_METHOD",original.getClass().getMethod("putOpenApplicationCustomMapParam",java.util.Map.class));
		String putOpenApplicationCustomMapParam_AGRS="customMapping";
		mapping.put("/putopenapplicationcustommapparam_AGRS",putOpenApplicationCustomMapParam_AGRS);
		String putOpenApplicationCustomMapParam_TYPES="java.util.Map<java.lang.String,java.lang.Object>";
		mapping.put("/putopenapplicationcustommapparam_TYPES",putOpenApplicationCustomMapParam_TYPES);
		
		// A single String array named cardType, whose lookup class comes from new
		// java.lang.String[0].getClass().
		mapping.put("/putshowcardtypeparam_METHOD",original.getClass().getMethod("putShowCardTypeParam",new java.lang.String[0].getClass()));
		String putShowCardTypeParam_AGRS="cardType";
		mapping.put("/putshowcardtypeparam_AGRS",putShowCardTypeParam_AGRS);
		String putShowCardTypeParam_TYPES="java.lang.String[]";
		mapping.put("/putshowcardtypeparam_TYPES",putShowCardTypeParam_TYPES);
	}

	/**
	 * Forwards the path, the caller's parameters, the provider and the table. Any exception
	 * ModuleDelegater throws reaches the caller unchanged.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
