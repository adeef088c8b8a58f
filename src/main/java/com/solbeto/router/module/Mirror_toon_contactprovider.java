package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;

import com.syvero.contact.provider.ContactProvider;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.syvero.toon.router.provider.contact.TNPContactFriendInput;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Router mirror for ContactProvider: each route is stored as three string-keyed entries in one
 * map, "<route>_METHOD" holding the reflected Method, "<route>_AGRS" the comma-separated parameter
 * names and "<route>_TYPES" the comma-separated parameter type names. ModuleDelegater reads the
 * entries by these exact suffixes, so the misspelled "_AGRS" must stay as it is.
 */
public final class Mirror_toon_contactprovider implements IMirror {

    /**
     * The single provider instance that every mapped Method is invoked on; all routes of this
     * mirror share it.
     */
    private final Object original;
    /**
     * Raw HashMap because values are mixed: Method objects under "_METHOD" keys and Strings under
     * "_AGRS" and "_TYPES" keys.
     */
    private final HashMap mapping = new HashMap<>();

    /**
     * Any route whose method is not found makes getMethod throw NoSuchMethodException, so the
     * whole mirror fails to build rather than losing a single route.
     */
    public Mirror_toon_contactprovider() throws Exception {
        // Class.newInstance needs ContactProvider to have an accessible no-argument constructor,
        // and it passes on any exception that constructor throws.
        original = ContactProvider.class.newInstance();
        /**
         * @desc 联系人/好友  接受好友申请
         * @param input   (TNPAcceptContactFriendInput)
         */
        mapping.put("/acceptfriendrequest_METHOD", original.getClass().getMethod("acceptFriendRequest", TNPAcceptContactFriendInput.class));
        // The names and types lists must match the getMethod parameter list above in count and
        // order, here a single entry each.
        mapping.put("/acceptfriendrequest_AGRS", "input");
        mapping.put("/acceptfriendrequest_TYPES", "com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput");

        /**
         * @desc 联系人/好友  拒绝好友申请
         * @param input   (TNPAcceptContactFriendInput)
         */
        mapping.put("/refusefriendrequest_METHOD", original.getClass().getMethod("refuseFriendRequest", TNPAcceptContactFriendInput.class));
        mapping.put("/refusefriendrequest_AGRS", "input");
        mapping.put("/refusefriendrequest_TYPES", "com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput");

        /**
         * @desc 联系人/好友  取消VIP
         * @param input   (TNPContactFriendInput)
         */
        mapping.put("/removefriendfromvip_METHOD", original.getClass().getMethod("removeFriendFromVIP", TNPContactFriendInput.class));
        mapping.put("/removefriendfromvip_AGRS", "input");
        mapping.put("/removefriendfromvip_TYPES", "com.syvero.toon.router.provider.contact.TNPContactFriendInput");

        /**
         * @desc 联系人/好友  设置VIP
         * @param input   (TNPContactFriendInput)
         */
        mapping.put("/addfriendtovip_METHOD", original.getClass().getMethod("addFriendToVIP", TNPContactFriendInput.class));
        mapping.put("/addfriendtovip_AGRS", "input");
        mapping.put("/addfriendtovip_TYPES", "com.syvero.toon.router.provider.contact.TNPContactFriendInput");

        /**
         * @desc 联系人/好友  添加好友
         * @param input   (TNPAddFriendInput)
         */
        mapping.put("/addfriend_METHOD", original.getClass().getMethod("addFriend", TNPAddFriendInput.class));
        mapping.put("/addfriend_AGRS", "input");
        mapping.put("/addfriend_TYPES", "com.syvero.toon.router.provider.contact.TNPAddFriendInput");

        /**
         * @desc 联系人/好友  申请添加好友
         * @param input   (TNPAskForFriendInput)
         */
        mapping.put("/askforfriend_METHOD", original.getClass().getMethod("askForFriend", TNPAskForFriendInput.class));
        mapping.put("/askforfriend_AGRS", "input");
        mapping.put("/askforfriend_TYPES", "com.syvero.toon.router.provider.contact.TNPAskForFriendInput");

        /**
         * @desc 通讯录联系人/好友  添加好友
         * @param input   (TNPAddContactFriendInput)
         */
        mapping.put("/addcontactfriend_METHOD", original.getClass().getMethod("addContactFriend", TNPAddContactFriendInput.class));
        mapping.put("/addcontactfriend_AGRS", "input");
        mapping.put("/addcontactfriend_TYPES", "com.syvero.toon.router.provider.contact.TNPAddContactFriendInput");

        /**
         * @desc 联系人/好友  修改备注名
         * @param input   (TNPContactFriendInput)
         */
        mapping.put("/updateremarkname_METHOD", original.getClass().getMethod("updateRemarkName", TNPContactFriendInput.class));
        mapping.put("/updateremarkname_AGRS", "input");
        mapping.put("/updateremarkname_TYPES", "com.syvero.toon.router.provider.contact.TNPContactFriendInput");

        /**
         * @desc 联系人/好友  删除好友
         * @param input   (TNPContactFriendInput)
         */
        mapping.put("/deletefriend_METHOD", original.getClass().getMethod("deleteFriend", TNPContactFriendInput.class));
        mapping.put("/deletefriend_AGRS", "input");
        mapping.put("/deletefriend_TYPES", "com.syvero.toon.router.provider.contact.TNPContactFriendInput");

        /**
         * @desc 通讯录联系人/好友  接受好友申请
         * @param input   (TNPAcceptContactFriendInput)
         */
        mapping.put("/acceptcontactfriendrequest_METHOD", original.getClass().getMethod("acceptContactFriendRequest", TNPAcceptContactFriendInput.class));
        mapping.put("/acceptcontactfriendrequest_AGRS", "input");
        mapping.put("/acceptcontactfriendrequest_TYPES", "com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput");

        /**
         * @desc 通讯录联系人/好友  删除feedId的联系人关系
         * @param feedId   (String)
         */
        mapping.put("/deletefeedidcontactrelation_METHOD", original.getClass().getMethod("deleteFeedIdContactRelation", String.class));
        mapping.put("/deletefeedidcontactrelation_AGRS", "feedId");
        mapping.put("/deletefeedidcontactrelation_TYPES", "java.lang.String");

        /**
         * @desc 通讯录联系人/好友  获取friendId列表
         * @param friendCount   (int)
         */
        mapping.put("/getfriendidlist_METHOD", original.getClass().getMethod("getFriendIdList", int.class));
        mapping.put("/getfriendidlist_AGRS", "friendCount");
        // Primitive parameters are recorded as "int" and looked up with int.class; a boxed
        // Integer.class would not match the provider's signature.
        mapping.put("/getfriendidlist_TYPES", "int");

        /**
         * @desc 通讯录联系人/好友    是否有好友
         * @param feedId   (String)
         */
        mapping.put("/hasfriend_METHOD", original.getClass().getMethod("hasFriend", String.class));
        mapping.put("/hasfriend_AGRS", "feedId");
        mapping.put("/hasfriend_TYPES", "java.lang.String");

        /**
         * @desc 通讯录联系人/好友    根据myFeedId删除通讯录
         * @param myFeedId   (String)
         */
        mapping.put("/deletecontactbymyfeedid_METHOD", original.getClass().getMethod("deleteContactByMyFeedId", String.class));
        mapping.put("/deletecontactbymyfeedid_AGRS", "myFeedId");
        mapping.put("/deletecontactbymyfeedid_TYPES", "java.lang.String");

        /**
         * @desc 通讯录联系人/好友   删除联系人
         * @param myFeedId   (String)
         * @param friendFeedId   (String)
         */
        mapping.put("/deletecontact_METHOD", original.getClass().getMethod("deleteContact", String.class, String.class));
        // Two names in declaration order: position 0 is myFeedId and position 1 is friendFeedId,
        // matching the two String parameters given to getMethod.
        mapping.put("/deletecontact_AGRS", "myFeedId,friendFeedId");
        mapping.put("/deletecontact_TYPES", "java.lang.String,java.lang.String");

        /**
         * @desc 通讯录联系人/好友   根据myFeedId集合删除
         * @param myFeedIdList   (List<String>)
         */
        mapping.put("/deletecontactbymyfeedidlist_METHOD", original.getClass().getMethod("deleteContactByMyFeedIdList", List.class));
        mapping.put("/deletecontactbymyfeedidlist_AGRS", "myFeedIdList");
        // Generic element types such as <java.lang.String> appear only in this string; getMethod
        // above matches on the erased List type, so the lookup alone does not enforce the element
        // type.
        mapping.put("/deletecontactbymyfeedidlist_TYPES", "java.util.List<java.lang.String>");

        /**
         * @desc 通讯录联系人/好友   是否是好友关系
         * @param myFeedId   (String)
         * @param friendFeedId   (String)
         */
        mapping.put("/isfriend_METHOD", original.getClass().getMethod("isFriend", String.class, String.class));
        mapping.put("/isfriend_AGRS", "myFeedId,friendFeedId");
        mapping.put("/isfriend_TYPES", "java.lang.String,java.lang.String");

        /**
         * @desc 通讯录联系人/好友   搜索通讯录
         * @param keyword   (String)
         */
        mapping.put("/searchcontactbykeyword_METHOD", original.getClass().getMethod("searchContactByKeyWord", String.class));
        mapping.put("/searchcontactbykeyword_AGRS", "keyword");
        mapping.put("/searchcontactbykeyword_TYPES", "java.lang.String");

        /**
         * @desc 通讯录联系人/好友   获取通讯录联系人
         * @param myFeedId   (String)
         * @param friendFeedId   (String)
         */
        mapping.put("/getcontactfeed_METHOD", original.getClass().getMethod("getContactFeed", String.class, String.class));
        mapping.put("/getcontactfeed_AGRS", "myFeedId,friendFeedId");
        mapping.put("/getcontactfeed_TYPES", "java.lang.String,java.lang.String");

        /**
         * @desc 通讯录联系人/好友   两张名片之间的关系
         * @param feedId   (String)
         * @param myFeedId   (String)
         * @param type   (int)
         */
        mapping.put("/getrelationbyfeedidandtype_METHOD", original.getClass().getMethod("getRelationByFeedIdAndType", String.class, String.class, int.class));
        mapping.put("/getrelationbyfeedidandtype_AGRS", "feedId,myFeedId,type");
        mapping.put("/getrelationbyfeedidandtype_TYPES", "java.lang.String,java.lang.String,int");

        /**
         * @desc 通讯录联系人/好友   获取VIP
         * @param myFeedId   (String)
         * @param friendFeedId   (String)
         */
        mapping.put("/getvip_METHOD", original.getClass().getMethod("getVip", String.class, String.class));
        mapping.put("/getvip_AGRS", "myFeedId,friendFeedId");
        mapping.put("/getvip_TYPES", "java.lang.String,java.lang.String");

        /**
         * @desc 通讯录联系人/好友   根据myfeedId获取所有联系人
         * @param myFeedId   (String)
         */
        mapping.put("/getcontactbymyfeedid_METHOD", original.getClass().getMethod("getContactByMyFeedId", String.class));
        mapping.put("/getcontactbymyfeedid_AGRS", "myFeedId");
        mapping.put("/getcontactbymyfeedid_TYPES", "java.lang.String");

        /**
         * @desc 通讯录联系人/好友   根据myfeedId获取所有朋友
         * @param myFeedId   (String)
         * @param blackType   (int)
         */
        mapping.put("/getfriendbymyfeedid_METHOD", original.getClass().getMethod("getFriendByMyFeedId", String.class, int.class));
        mapping.put("/getfriendbymyfeedid_AGRS", "myFeedId,blackType");
        // Mixed types keep their order: "java.lang.String,int" lines up with
        // getMethod(String.class, int.class).
        mapping.put("/getfriendbymyfeedid_TYPES", "java.lang.String,int");

        /**
         * @desc 通讯录联系人/好友   根据myfeedId获取所有服务
         * @param myFeedId   (String)
         */
        mapping.put("/getservicebymyfeedid_METHOD", original.getClass().getMethod("getServiceByMyFeedId", String.class));
        mapping.put("/getservicebymyfeedid_AGRS", "myFeedId");
        mapping.put("/getservicebymyfeedid_TYPES", "java.lang.String");

        /**
         * @desc 通讯录联系人/好友   根据friendfeedId获取我的联系人信息
         * @param friendFeedId   (String)
         */
        mapping.put("/getcontactbyfriendfeedid_METHOD", original.getClass().getMethod("getContactByFriendFeedId", String.class));
        mapping.put("/getcontactbyfriendfeedid_AGRS", "friendFeedId");
        mapping.put("/getcontactbyfriendfeedid_TYPES", "java.lang.String");

        /**
         * @desc 同事  添加或更新同事
         * @param feedList   (List<TNPStaffCardItem>)
         */
        mapping.put("/addorupdatecolleague_METHOD", original.getClass().getMethod("addOrUpdateColleague", List.class));
        mapping.put("/addorupdatecolleague_AGRS", "feedList");
        // The element type named here is never imported or resolved in this class; it lives only
        // as text.
        mapping.put("/addorupdatecolleague_TYPES", "java.util.List<com.syvero.toon.router.provider.feed.TNPStaffCardItem>");

        /**
         * @desc 同事  是否同事关系
         * @param myFeedId   (String)
         * @param feedId   (String)
         */
        mapping.put("/iscolleague_METHOD", original.getClass().getMethod("isColleague", String.class, String.class));
        mapping.put("/iscolleague_AGRS", "myFeedId,feedId");
        mapping.put("/iscolleague_TYPES", "java.lang.String,java.lang.String");

        /**
         * @desc 同事  根据myFeedId删除同事
         * @param myFeedId   (String)
         */
        mapping.put("/deletecolleaguebymyfeedid_METHOD", original.getClass().getMethod("deleteColleagueByMyFeedId", String.class));
        mapping.put("/deletecolleaguebymyfeedid_AGRS", "myFeedId");
        mapping.put("/deletecolleaguebymyfeedid_TYPES", "java.lang.String");

        /**
         * @desc 联系人  根据friendFeedId获取联系人的myFeedId
         * @param friendFeedId   (String)
         */
        mapping.put("/getcontactmyfeedid_METHOD", original.getClass().getMethod("getContactMyFeedId", String.class));
        mapping.put("/getcontactmyfeedid_AGRS", "friendFeedId");
        mapping.put("/getcontactmyfeedid_TYPES", "java.lang.String");

        /**
         * @desc 同事  根据同事feedId获取myFeedId
         * @param feedId   (String)
         */
        mapping.put("/getcolleaguemyfeedid_METHOD", original.getClass().getMethod("getColleagueMyFeedId", String.class));
        mapping.put("/getcolleaguemyfeedid_AGRS", "feedId");
        mapping.put("/getcolleaguemyfeedid_TYPES", "java.lang.String");

        /**
         * @desc 同事  根据myfeedId获取所有同事
         * @param myFeedId   (String)
         */
        mapping.put("/getcolleaguesbymyfeedid_METHOD", original.getClass().getMethod("getColleaguesByMyFeedId", String.class));
        mapping.put("/getcolleaguesbymyfeedid_AGRS", "myFeedId");
        mapping.put("/getcolleaguesbymyfeedid_TYPES", "java.lang.String");

        /**
         * @desc 同事  搜索同事
         * @param keyword   (String)
         */
        mapping.put("/searchcolleagues_METHOD", original.getClass().getMethod("searchColleagues", String.class));
        mapping.put("/searchcolleagues_AGRS", "keyword");
        mapping.put("/searchcolleagues_TYPES", "java.lang.String");

        /**
         * @desc 同事  清除同事通信录数据
         */
        mapping.put("/clearcolleaguedata_METHOD", original.getClass().getMethod("clearColleagueData"));
        // A route without parameters stores empty strings for both names and types, and getMethod
        // is called with no parameter classes.
        mapping.put("/clearcolleaguedata_AGRS", "");
        mapping.put("/clearcolleaguedata_TYPES", "");

        /**
         * @desc 好友  清除好友通信录数据
         */
        mapping.put("/clearcontactfrienddata_METHOD", original.getClass().getMethod("clearContactFriendData"));
        mapping.put("/clearcontactfrienddata_AGRS", "");
        mapping.put("/clearcontactfrienddata_TYPES", "");

        /**
         * @desc 好友  获取用于保存的头像数据
         * @param photoByte   (byte[])
         * @param feedId   (String)
         */
        mapping.put("/getdataforsavephone_METHOD", original.getClass().getMethod("getDataForSavePhone", byte[].class, String.class));
        mapping.put("/getdataforsavephone_AGRS", "photoByte,feedId");
        // byte[] is written in source form here, while the lookup uses byte[].class.
        mapping.put("/getdataforsavephone_TYPES", "byte[],java.lang.String");

        /**
         * @desc 好友  添加访问时间
         * @param myFeedId   (String)
         * @param friendFeedId   (String)
         * @param type   (int)
         */
        mapping.put("/addaccesstime_METHOD", original.getClass().getMethod("addAccessTime", String.class, String.class, int.class));
        mapping.put("/addaccesstime_AGRS", "myFeedId,friendFeedId,type");
        mapping.put("/addaccesstime_TYPES", "java.lang.String,java.lang.String,int");

        /**
         * @desc 通讯录好友或者同事  获取指定的通讯录好友或者同事通过feedId、friendId列表
         * @param feedId   (String)
         * @param friendIdList   (List<String>)
         */
        mapping.put("/getspeccontactlist_METHOD", original.getClass().getMethod("getSpecContactList", String.class, List.class));
        mapping.put("/getspeccontactlist_AGRS", "feedId,friendIdList");
        mapping.put("/getspeccontactlist_TYPES", "java.lang.String,java.util.List<java.lang.String>");

        /**
         * @desc 通讯录全量联系人刷新
         * @param promise   (VPromise)
         */
        mapping.put("/updateallcontactfeed_METHOD", original.getClass().getMethod("updateAllContactFeed", VPromise.class));
        mapping.put("/updateallcontactfeed_AGRS", "promise");
        // This route receives the router's VPromise as an ordinary named argument, so the provider
        // method gets the promise instance passed in the params.
        mapping.put("/updateallcontactfeed_TYPES", "com.solbeto.router.VPromise");

        /**
         * @desc 同事全量刷新
         * @param promise   (VPromise)
         */
        mapping.put("/updateallcolleaguefeed_METHOD", original.getClass().getMethod("updateAllColleagueFeed", VPromise.class));
        mapping.put("/updateallcolleaguefeed_AGRS", "promise");
        mapping.put("/updateallcolleaguefeed_TYPES", "com.solbeto.router.VPromise");

        /**
         * @desc 打开通讯录主界面
         * @param context   (Context)
         */
        mapping.put("/openmain_METHOD", original.getClass().getMethod("openContact", Context.class));
        mapping.put("/openmain_AGRS", "context");
        // The route name "openmain" differs from the provider method "openContact"; callers use
        // the route, and the reflected lookup uses the method name.
        mapping.put("/openmain_TYPES", "android.content.Context");

        /**
         * @desc 打开通讯录备注设置界面
         * @param activity   (Activity)
         * @param myFeedId   (String)
         * @param friendFeedId   (String)
         * @param friendRemark   (String)
         * @param requestCode   (int)
         */
        mapping.put("/openfriendremark_METHOD", original.getClass().getMethod("openFriendRemark", Activity.class, String.class, String.class, String.class, int.class));
        mapping.put("/openfriendremark_AGRS", "activity,myFeedId,friendFeedId,friendRemark,requestCode");
        mapping.put("/openfriendremark_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int");

        /**
         * @desc 打开通讯录选人页面
         * @param activity   (Activity)
         * @param operateType   (int)
         * @param feedId   (String)
         * @param feedIds   (ArrayList<String>)
         * @param ignoreList   (ArrayList<String>)
         * @param friendFeedIdOrGroupId   (String)
         * @param groupChatOperate   (int)
         * @param isLimitLeast   (boolean)
         * @param tagName   (String)
         * @param tagId   (String)
         * @param selectList   (ArrayList<String>)
         * @param selectHeadList   (ArrayList<ContactHeadBean>)
         * @param enterType   (String)
         * @param requestCode   (int)
         */
        mapping.put("/opencontactchoosepeople_METHOD", original.getClass().getMethod("openContactChoosePeople", Activity.class, int.class, String.class, ArrayList.class, ArrayList.class, String.class, int.class, boolean.class, String.class, String.class, ArrayList.class, ArrayList.class, String.class, int.class));
        // Fourteen names; their order has to stay the same as the fourteen classes in the
        // getMethod call and the fourteen entries in the types string below.
        mapping.put("/opencontactchoosepeople_AGRS", "activity,operateType,feedId,feedIds,ignoreList,friendFeedIdOrGroupId,groupChatOperate,isLimitLeast,tagName,tagId,selectList,selectHeadList,enterType,requestCode");
        // The ArrayList element types are given only as text; getMethod uses the erased
        // ArrayList.class at all four list positions.
        mapping.put("/opencontactchoosepeople_TYPES", "android.app.Activity,int,java.lang.String,java.util.ArrayList<java.lang.String>,java.util.ArrayList<java.lang.String>,java.lang.String,int,boolean,java.lang.String,java.lang.String,java.util.ArrayList<java.lang.String>,java.util.ArrayList<com.syvero.toon.business.contact.bean.ContactHeadBean>,java.lang.String,int");

        /**
         * @desc 打开联系人目录界面
         * @param activity   (Activity)
         * @param feedId   (String)
         * @param source   (int)
         * @param type   (int)
         * @param title   (String)
         * @param requestCode   (int)
         */
        mapping.put("/opencontactcatalog_METHOD", original.getClass().getMethod("openContactCatalog", Activity.class, String.class, int.class, int.class, String.class, int.class));
        mapping.put("/opencontactcatalog_AGRS", "activity,feedId,source,type,title,requestCode");
        mapping.put("/opencontactcatalog_TYPES", "android.app.Activity,java.lang.String,int,int,java.lang.String,int");

        /**
         * @desc 打开选择好友页面
         * @param activity   (Activity)
         * @param title   (String)
         * @param backTitle   (String)
         * @param isSingle   (boolean)
         * @param feedId   (String)
         * @param requestCode   (int)
         */
        mapping.put("/opencontactselectfriend_METHOD", original.getClass().getMethod("openContactSelectFriend", Activity.class, String.class, String.class, boolean.class, String.class, int.class));
        mapping.put("/opencontactselectfriend_AGRS", "activity,title,backTitle,isSingle,feedId,requestCode");
        mapping.put("/opencontactselectfriend_TYPES", "android.app.Activity,java.lang.String,java.lang.String,boolean,java.lang.String,int");

        /**
         * @desc 打开选择好友页面（根据cardNO）
         * @param activity   (Activity)
         * @param cardNo   (String)
         * @param title   (String)
         * @param requestCode   (int)
         */
        mapping.put("/opencontactselectfriendbycardno_METHOD", original.getClass().getMethod("openContactSelectFriendByCardNo", Activity.class, String.class, String.class, int.class));
        mapping.put("/opencontactselectfriendbycardno_AGRS", "activity,cardNo,title,requestCode");
        mapping.put("/opencontactselectfriendbycardno_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int");

        /**
         * @desc 打开选择同事页面
         * @param activity   (Activity)
         * @param colleagueId   (String)
         */
        mapping.put("/opencontactselectcolleague_METHOD", original.getClass().getMethod("openContactSelectColleague", Activity.class, String.class));
        mapping.put("/opencontactselectcolleague_AGRS", "activity,colleagueId");
        mapping.put("/opencontactselectcolleague_TYPES", "android.app.Activity,java.lang.String");

        /**
         * @desc 添加或者修改好友
         * @param contactList   (List<ContactFeed>)
         */
        mapping.put("/addorupdatefriend_METHOD", original.getClass().getMethod("addOrUpdateFriend", List.class));
        mapping.put("/addorupdatefriend_AGRS", "contactList");
        mapping.put("/addorupdatefriend_TYPES", "java.util.List<com.syvero.toon.router.provider.contact.ContactFeed>");

        /**
         * @desc 黑名单更改状态
         * @param myFeedId   (String)
         * @param friendFeedId   (String)
         * @param status   (String)
         */
        mapping.put("/updatecontactblackstate_METHOD", original.getClass().getMethod("updateContactBlackState", String.class, String.class, String.class));
        mapping.put("/updatecontactblackstate_AGRS", "myFeedId,friendFeedId,status");
        mapping.put("/updatecontactblackstate_TYPES", "java.lang.String,java.lang.String,java.lang.String");

        /**
         * @desc 打开发送名片页面
         * @param activity   (Activity)
         * @param chatType   (int)
         * @param myFeedId   (String)
         * @param talker   (String)
         * @param requestCode   (int)
         */
        mapping.put("/opensendcardactivity_METHOD", original.getClass().getMethod("openSendCardActivity", Activity.class, int.class, String.class, String.class, int.class));
        mapping.put("/opensendcardactivity_AGRS", "activity,chatType,myFeedId,talker,requestCode");
        mapping.put("/opensendcardactivity_TYPES", "android.app.Activity,int,java.lang.String,java.lang.String,int");

        /**
         * @desc 客户联系人/好友  全部刷新
         * @param promise   (VPromise)
         */
        mapping.put("/updateallcustomerfeed_METHOD", original.getClass().getMethod("updateAllCustomerFeed", VPromise.class));
        mapping.put("/updateallcustomerfeed_AGRS", "promise");
        mapping.put("/updateallcustomerfeed_TYPES", "com.solbeto.router.VPromise");

        /**
         * @desc 外部合作联系人/好友  全部刷新
         * @param promise   (VPromise)
         */
        mapping.put("/updateallcooperativefeed_METHOD", original.getClass().getMethod("updateAllCooperativeFeed", VPromise.class));
        mapping.put("/updateallcooperativefeed_AGRS", "promise");
        mapping.put("/updateallcooperativefeed_TYPES", "com.solbeto.router.VPromise");

        /**
         * @desc 展示通讯录未读消息数
         * @param unReadCount   (int)
         */
        mapping.put("/showcontactunreadcount_METHOD", original.getClass().getMethod("showContactUnReadCount", int.class));
        mapping.put("/showcontactunreadcount_AGRS", "unReadCount");
        mapping.put("/showcontactunreadcount_TYPES", "int");

        /**
         * @desc 更新交换手机号的状态
         * @param fromId   (String)
         * @param toId   (String)
         * @param phone   (String)
         */
        mapping.put("/updatephoneexchangestatus_METHOD", original.getClass().getMethod("updatePhoneExchangeStatus", String.class, String.class, String.class));
        mapping.put("/updatephoneexchangestatus_AGRS", "fromId,toId,phone");
        mapping.put("/updatephoneexchangestatus_TYPES", "java.lang.String,java.lang.String,java.lang.String");

        /**
         * @desc 获取用于搜索的客户联系人数据
         */
        mapping.put("/getcustomerdataforsearch_METHOD", original.getClass().getMethod("getCustomerDataForSearch"));
        mapping.put("/getcustomerdataforsearch_AGRS", "");
        mapping.put("/getcustomerdataforsearch_TYPES", "");

        /**
         * @desc 获取用于搜索的外部合作联系人数据
         */
        mapping.put("/getcooperativedataforsearch_METHOD", original.getClass().getMethod("getCooperativeDataForSearch"));
        mapping.put("/getcooperativedataforsearch_AGRS", "");
        mapping.put("/getcooperativedataforsearch_TYPES", "");

        /**
         * @desc 删除recent
         * @param myFeedId   (String)
         */
        mapping.put("/deleterecent_METHOD", original.getClass().getMethod("deleteRecent", String.class));
        mapping.put("/deleterecent_AGRS", "myFeedId");
        mapping.put("/deleterecent_TYPES", "java.lang.String");

    }

    /**
     * Forwards every call to ModuleDelegater, handing over the route path, the caller's params,
     * the shared provider instance and the route table built in the constructor.
     */
    public final void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }

}
