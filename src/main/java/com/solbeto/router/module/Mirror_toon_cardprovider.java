/*
 * Wraps one CardProvider instance behind string paths so that callers can reach its public methods
 * by path instead of through a compile-time reference. The constructor builds one lookup table in
 * which each path, such as "/updatecard", owns three keys. The key ending in "_METHOD" holds the
 * reflected Method, the one ending in "_AGRS" holds the parameter names joined by commas, and the
 * one ending in "_TYPES" holds the matching type names, generics included. invoke hands the path,
 * the caller's ParamsWrapper, the provider instance and this table to ModuleDelegater, and the
 * table is already full because the constructor fills it before returning.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.syvero.card.router.bean.GetTrendsStatusBean;
import com.syvero.db.dao.entity.CardInfo;
import com.syvero.toon.business.basicmodule.card.presenter.CardProvider;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPUpdateCardInput;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns its own CardProvider and its own table, so two mirrors never share provider
 * state through this class.
 */
public final class Mirror_toon_cardprovider implements IMirror {
    /**
     * Field initializers run before the constructor body, so this instance exists by the time the
     * mapping lines call original.getClass(). Class.newInstance needs an accessible no-argument
     * constructor on CardProvider and passes on anything that constructor throws, checked
     * exceptions included, which the enclosing constructor's throws Exception lets escape. The
     * field is typed Object, so this class reaches CardProvider only through the stored Method
     * objects, never by a direct call.
     */
    private final Object original = CardProvider.class.newInstance();
    /**
     * Raw HashMap holding two kinds of value: java.lang.reflect.Method under keys ending in
     * "_METHOD", and String under keys ending in "_AGRS" or "_TYPES". A reader must cast according
     * to the key suffix. This class fills the map only in the constructor and never changes it
     * afterwards.
     */
    private final HashMap mapping = new HashMap();

    /**
     * Each getMethod call searches public methods, inherited ones included, by exact name and
     * erased parameter classes. If one is missing or its signature differs, NoSuchMethodException
     * escapes and the whole mirror fails to construct, so a renamed or re-typed CardProvider
     * method shows up here rather than at call time.
     */
    public Mirror_toon_cardprovider() throws Exception {
        {
            // The getMethod classes, the AGRS names and the TYPES names must agree position by
            // position. Here activity is the Activity, lbsStatus and locationDetail are the two
            // Strings, and requestCode is the int. Primitives are looked up with int.class, so a
            // method declared with Integer would not match.
            mapping.put("/opencardlocationactivity_METHOD", original.getClass().getMethod("openCardLocationActivity", Activity.class, String.class, String.class, int.class));
            mapping.put("/opencardlocationactivity_AGRS", "activity,lbsStatus,locationDetail,requestCode");
            mapping.put("/opencardlocationactivity_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int");
            // getMethod matches parameter classes exactly, so this entry finds only a method
            // declared with Application. A method declared with Context, as
            // openRelationOfCardWithSetResult is, would not match here.
            mapping.put("/opencardpreviewactivity_METHOD", original.getClass().getMethod("openCardPreviewActivity", Application.class, String.class));
            mapping.put("/opencardpreviewactivity_AGRS", "context,feedId");
            mapping.put("/opencardpreviewactivity_TYPES", "android.app.Application,java.lang.String");
            mapping.put("/opencardsettingactivity_METHOD", original.getClass().getMethod("openCardSettingActivity", Activity.class, String.class, int.class));
            mapping.put("/opencardsettingactivity_AGRS", "activity,feedId,requestCode");
            mapping.put("/opencardsettingactivity_TYPES", "android.app.Activity,java.lang.String,int");
            // ToonModelListener.class is the erased type; its type argument, Object, is recorded
            // only in the matching _TYPES string.
            mapping.put("/updatelocation_METHOD", original.getClass().getMethod("updateLocation", String.class, String.class, ToonModelListener.class));
            mapping.put("/updatelocation_AGRS", "feedIds,latilongitude,modelListener");
            mapping.put("/updatelocation_TYPES", "java.lang.String,java.lang.String,com.syvero.toon.common.toontnp.common.ToonModelListener<java.lang.Object>");
            mapping.put("/opensettingimage_METHOD", original.getClass().getMethod("openSettingImage", Activity.class, SettingImageBean.class, int.class));
            mapping.put("/opensettingimage_AGRS", "activity,bean,requestCode");
            mapping.put("/opensettingimage_TYPES", "android.app.Activity,com.syvero.toon.router.provider.card.SettingImageBean,int");
            // As with updateLocation, the listener is looked up as a raw class, but here the
            // _TYPES value gives TNPUpdateCardResult as its type argument rather than Object.
            mapping.put("/updatecard_METHOD", original.getClass().getMethod("updateCard", TNPUpdateCardInput.class, ToonModelListener.class));
            mapping.put("/updatecard_AGRS", "form,modelListener");
            mapping.put("/updatecard_TYPES", "com.syvero.toon.router.provider.card.TNPUpdateCardInput,com.syvero.toon.common.toontnp.common.ToonModelListener<com.syvero.toon.router.provider.card.TNPUpdateCardResult>");
            mapping.put("/opencardbasicinfoactivity_METHOD", original.getClass().getMethod("openCardBasicInfoActivity", Activity.class, String.class, int.class));
            mapping.put("/opencardbasicinfoactivity_AGRS", "activity,feedId,requestCode");
            mapping.put("/opencardbasicinfoactivity_TYPES", "android.app.Activity,java.lang.String,int");
            // Single-argument entries have AGRS and TYPES strings with no comma: for
            // "/getmycardinfocache" they hold one name, feedId, and one type, java.lang.String.
            mapping.put("/getmycardinfocache_METHOD", original.getClass().getMethod("getMyCardInfoCache", String.class));
            mapping.put("/getmycardinfocache_AGRS", "feedId");
            mapping.put("/getmycardinfocache_TYPES", "java.lang.String");
            mapping.put("/insertorupdatemycardinfocache_METHOD", original.getClass().getMethod("insertOrUpdateMyCardInfoCache", CardInfo.class));
            mapping.put("/insertorupdatemycardinfocache_AGRS", "cardInfo");
            mapping.put("/insertorupdatemycardinfocache_TYPES", "com.syvero.db.dao.entity.CardInfo");
            mapping.put("/openagaincreatecard_METHOD", original.getClass().getMethod("openAgainCreateCard", Activity.class));
            mapping.put("/openagaincreatecard_AGRS", "activity");
            mapping.put("/openagaincreatecard_TYPES", "android.app.Activity");
            mapping.put("/opencreatecard_METHOD", original.getClass().getMethod("openCreateCard", Activity.class, String.class));
            mapping.put("/opencreatecard_AGRS", "activity,enterType");
            mapping.put("/opencreatecard_TYPES", "android.app.Activity,java.lang.String");
            mapping.put("/openagainnewcreatecard_METHOD", original.getClass().getMethod("openAgainNewCreateCard", Activity.class, String.class, int.class));
            mapping.put("/openagainnewcreatecard_AGRS", "activity,sceneId,requestCode");
            mapping.put("/openagainnewcreatecard_TYPES", "android.app.Activity,java.lang.String,int");
            mapping.put("/opennewcreatecard_METHOD", original.getClass().getMethod("openNewCreateCard", Activity.class));
            mapping.put("/opennewcreatecard_AGRS", "activity");
            mapping.put("/opennewcreatecard_TYPES", "android.app.Activity");
            mapping.put("/openrelationofcard_METHOD", original.getClass().getMethod("openRelationOfCard", Application.class, RelationOfCardBean.class));
            mapping.put("/openrelationofcard_AGRS", "context,bean");
            mapping.put("/openrelationofcard_TYPES", "android.app.Application,com.syvero.toon.router.provider.card.RelationOfCardBean");
            mapping.put("/openrelationofcardwithsetresult_METHOD", original.getClass().getMethod("openRelationOfCardWithSetResult", Context.class, RelationOfCardBean.class, int.class));
            mapping.put("/openrelationofcardwithsetresult_AGRS", "context,bean,requestCode");
            mapping.put("/openrelationofcardwithsetresult_TYPES", "android.content.Context,com.syvero.toon.router.provider.card.RelationOfCardBean,int");
            mapping.put("/openchoosecard_METHOD", original.getClass().getMethod("openChooseCard", Activity.class, String.class, String.class, String.class, String.class, int.class));
            mapping.put("/openchoosecard_AGRS", "activity,defaultId,jumpType,scannMessage,showCardType,requestCode");
            mapping.put("/openchoosecard_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int");
            // This is the second openChooseCard overload, told apart from the six-argument one
            // only by its parameter classes. It gets its own path, "/openchoosecardforother",
            // because each path key holds exactly one Method. Its fourteen names and fourteen
            // types must match these fourteen classes in order: an Activity, four Strings, seven
            // ints, then two Strings.
            mapping.put("/openchoosecardforother_METHOD", original.getClass().getMethod("openChooseCard", Activity.class, String.class, String.class, String.class, String.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, String.class, String.class));
            mapping.put("/openchoosecardforother_AGRS", "activity,defaultId,jumpType,scannMessage,showCardType,requestCode,enterAnim,exitAnim,outEnterAnim,outExitAnim,nextOutEnterAnim,nextOutExitAnim,textContext,rightButText");
            mapping.put("/openchoosecardforother_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int,int,int,int,int,int,int,java.lang.String,java.lang.String");
            // The path does not follow the Java name: "/openchoosecard_1" reaches
            // openChooseMyCardActivity, so callers must use the path string, not the method name.
            mapping.put("/openchoosecard_1_METHOD", original.getClass().getMethod("openChooseMyCardActivity", Application.class, String.class, int.class));
            mapping.put("/openchoosecard_1_AGRS", "context,feedId,enterType");
            mapping.put("/openchoosecard_1_TYPES", "android.app.Application,java.lang.String,int");
            // VPromise appears as an ordinary parameter here. Its position in the parameter list
            // (fourth) has to line up with "promise" in AGRS and with
            // com.solbeto.router.VPromise in TYPES.
            mapping.put("/opencardslistpanel_METHOD", original.getClass().getMethod("openCardsListPanel", Activity.class, View.class, String.class, VPromise.class, boolean.class, boolean.class, boolean.class, String.class, Map.class));
            // Nine names, matching the nine classes in the getMethod call above, with promise
            // fourth.
            mapping.put("/opencardslistpanel_AGRS", "activity,view,feedId,promise,isShowCorner,isNoAll,isAddCreate,currentType,showSpotMap");
            // The Map parameter is looked up as raw Map.class, and its String-to-Long type
            // arguments appear only in this string. That type name contains a comma inside its
            // angle brackets, so a reader splitting this value must keep
            // "java.util.Map<java.lang.String,java.lang.Long>" together to get nine types.
            mapping.put("/opencardslistpanel_TYPES", "android.app.Activity,android.view.View,java.lang.String,com.solbeto.router.VPromise,boolean,boolean,boolean,java.lang.String,java.util.Map<java.lang.String,java.lang.Long>");
            mapping.put("/openchangecard_METHOD", original.getClass().getMethod("openChangeCard", Context.class, String.class, int.class, int.class));
            mapping.put("/openchangecard_AGRS", "context,feedId,enterAnim,exitAnim");
            mapping.put("/openchangecard_TYPES", "android.content.Context,java.lang.String,int,int");
            mapping.put("/checkrecommendstatus_METHOD", original.getClass().getMethod("checkRecommendStatus", String.class, String.class));
            mapping.put("/checkrecommendstatus_AGRS", "feedId,recommendFeedId");
            mapping.put("/checkrecommendstatus_TYPES", "java.lang.String,java.lang.String");
            mapping.put("/getlistcard_METHOD", original.getClass().getMethod("getListCard", String.class));
            mapping.put("/getlistcard_AGRS", "feedId");
            mapping.put("/getlistcard_TYPES", "java.lang.String");
            // The getListCard overloads are split across two paths by argument type.
            // "/getlistcard" takes one String feedId, and "/getlistcard_1" takes a List whose
            // String element type survives only in the _TYPES text.
            mapping.put("/getlistcard_1_METHOD", original.getClass().getMethod("getListCard", List.class));
            mapping.put("/getlistcard_1_AGRS", "feedIds");
            mapping.put("/getlistcard_1_TYPES", "java.util.List<java.lang.String>");
            mapping.put("/getfeedidbycardno_METHOD", original.getClass().getMethod("getFeedIdByCardNo", String.class, ToonModelListener.class));
            mapping.put("/getfeedidbycardno_AGRS", "cardNo,modelListener");
            mapping.put("/getfeedidbycardno_TYPES", "java.lang.String,com.syvero.toon.common.toontnp.common.ToonModelListener<java.lang.String>");
            mapping.put("/getcardperfectdegree_METHOD", original.getClass().getMethod("getCardPerfectDegree", String.class));
            mapping.put("/getcardperfectdegree_AGRS", "feedId");
            mapping.put("/getcardperfectdegree_TYPES", "java.lang.String");
            // Here VPromise is the first parameter, ahead of the version String. Its position
            // differs between entries, so the order in AGRS is the only record of where it sits.
            mapping.put("/getlistrelationitem_METHOD", original.getClass().getMethod("getListRelationItem", VPromise.class, String.class));
            mapping.put("/getlistrelationitem_AGRS", "promise,version");
            mapping.put("/getlistrelationitem_TYPES", "com.solbeto.router.VPromise,java.lang.String");
            // getMethod with no parameter classes matches only the zero-argument form.
            mapping.put("/getunencrytable_METHOD", original.getClass().getMethod("getUnEncryTable"));
            // For zero-argument methods, AGRS and TYPES are empty strings rather than absent, so
            // every path in the table has all three keys.
            mapping.put("/getunencrytable_AGRS", "");
            mapping.put("/getunencrytable_TYPES", "");
            mapping.put("/getencrytable_METHOD", original.getClass().getMethod("getEncryTable"));
            mapping.put("/getencrytable_AGRS", "");
            mapping.put("/getencrytable_TYPES", "");
            mapping.put("/getcardscoreinfo_METHOD", original.getClass().getMethod("getCardScoreInfo", String.class, String.class));
            mapping.put("/getcardscoreinfo_AGRS", "feedId,userId");
            mapping.put("/getcardscoreinfo_TYPES", "java.lang.String,java.lang.String");
            mapping.put("/getpercentinfo_METHOD", original.getClass().getMethod("getPercentInfo", String.class, String.class));
            mapping.put("/getpercentinfo_AGRS", "feedId,userId");
            mapping.put("/getpercentinfo_TYPES", "java.lang.String,java.lang.String");
            mapping.put("/getmultiplecardlevel_METHOD", original.getClass().getMethod("getMultipleCardLevel", String.class));
            mapping.put("/getmultiplecardlevel_AGRS", "feedIds");
            mapping.put("/getmultiplecardlevel_TYPES", "java.lang.String");
            // Raw List.class again. The element type, TNPIntegralBean, lives in a package this
            // file does not import and appears only as text in the _TYPES value.
            mapping.put("/addcardintegral_METHOD", original.getClass().getMethod("addCardIntegral", List.class));
            mapping.put("/addcardintegral_AGRS", "data");
            mapping.put("/addcardintegral_TYPES", "java.util.List<com.syvero.toon.business.basicmodule.card.bean.net.TNPIntegralBean>");
            mapping.put("/getcardscore_METHOD", original.getClass().getMethod("getCardScore", String.class));
            mapping.put("/getcardscore_AGRS", "feedId");
            mapping.put("/getcardscore_TYPES", "java.lang.String");
            mapping.put("/opencardlevelactivity_METHOD", original.getClass().getMethod("openCardLevelActivity", Activity.class, String.class, int.class));
            mapping.put("/opencardlevelactivity_AGRS", "activity,feedId,requestCode");
            mapping.put("/opencardlevelactivity_TYPES", "android.app.Activity,java.lang.String,int");
            mapping.put("/openmyqrcodecard_METHOD", original.getClass().getMethod("openMyQRCodeCard", Context.class));
            mapping.put("/openmyqrcodecard_AGRS", "context");
            mapping.put("/openmyqrcodecard_TYPES", "android.content.Context");
            // Several entries from here on take only a VPromise. Their AGRS is the single name
            // "promise", and their TYPES is the single class name com.solbeto.router.VPromise.
            mapping.put("/incrementupdatecardfeeds_METHOD", original.getClass().getMethod("incrementUpdateCardFeeds", VPromise.class));
            mapping.put("/incrementupdatecardfeeds_AGRS", "promise");
            mapping.put("/incrementupdatecardfeeds_TYPES", "com.solbeto.router.VPromise");
            mapping.put("/incrementupdatestafffeeds_METHOD", original.getClass().getMethod("incrementUpdateStaffFeeds", VPromise.class));
            mapping.put("/incrementupdatestafffeeds_AGRS", "promise");
            mapping.put("/incrementupdatestafffeeds_TYPES", "com.solbeto.router.VPromise");
            mapping.put("/loadorgnamebystaff_METHOD", original.getClass().getMethod("loadOrgNameByStaff", VPromise.class));
            mapping.put("/loadorgnamebystaff_AGRS", "promise");
            mapping.put("/loadorgnamebystaff_TYPES", "com.solbeto.router.VPromise");
            mapping.put("/incrementupdateorgcardfeeds_METHOD", original.getClass().getMethod("incrementUpdateOrgCardFeeds", VPromise.class));
            mapping.put("/incrementupdateorgcardfeeds_AGRS", "promise");
            mapping.put("/incrementupdateorgcardfeeds_TYPES", "com.solbeto.router.VPromise");
            // Seven parameters, matched by position to seven names and seven type strings. The
            // third is a raw List whose element type, TNPGetListRegisterAppOutput, exists only in
            // the text. The fourth, named recommends, is a TNPToonAppListOutput. A change to any
            // of these classes in CardProvider's signature makes construction fail.
            mapping.put("/addorupdatecardinfocache_METHOD", original.getClass().getMethod("addOrUpdateCardInfoCache", String.class, TNPGetListSceneCardResult.class, List.class, TNPToonAppListOutput.class, GetTrendsStatusBean.class, StaffCardEntity.class, OrgCardEntity.class));
            mapping.put("/addorupdatecardinfocache_AGRS", "feedId,cardResult,apps,recommends,trends,staffCardEntity,orgCardEntity");
            mapping.put("/addorupdatecardinfocache_TYPES", "java.lang.String,com.syvero.toon.router.provider.card.TNPGetListSceneCardResult,java.util.List<com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput>,com.syvero.toon.router.provider.app.TNPToonAppListOutput,com.syvero.card.router.bean.GetTrendsStatusBean,com.syvero.toon.router.provider.company.StaffCardEntity,com.syvero.toon.router.provider.company.OrgCardEntity");
            mapping.put("/opencardmoresceneactivity_METHOD", original.getClass().getMethod("openCardMoreSceneActivity", Activity.class, String.class));
            mapping.put("/opencardmoresceneactivity_AGRS", "activity,sceneId");
            mapping.put("/opencardmoresceneactivity_TYPES", "android.app.Activity,java.lang.String");
            mapping.put("/loadscenelist_METHOD", original.getClass().getMethod("loadSceneList", VPromise.class));
            mapping.put("/loadscenelist_AGRS", "promise");
            mapping.put("/loadscenelist_TYPES", "com.solbeto.router.VPromise");
            mapping.put("/loadlistvcardconfig_METHOD", original.getClass().getMethod("loadListVCardConfig", VPromise.class));
            mapping.put("/loadlistvcardconfig_AGRS", "promise");
            mapping.put("/loadlistvcardconfig_TYPES", "com.solbeto.router.VPromise");
            mapping.put("/loadlistscenerelation_METHOD", original.getClass().getMethod("loadListSceneRelation", VPromise.class));
            mapping.put("/loadlistscenerelation_AGRS", "promise");
            mapping.put("/loadlistscenerelation_TYPES", "com.solbeto.router.VPromise");
            // Only parameter is a primitive int, so the _TYPES value is "int". When a Method like
            // this is invoked reflectively, an Integer argument is unwrapped, but a null argument
            // for the int raises IllegalArgumentException.
            mapping.put("/getsenceinfo_METHOD", original.getClass().getMethod("getSenceInfo", int.class));
            mapping.put("/getsenceinfo_AGRS", "maxSize");
            mapping.put("/getsenceinfo_TYPES", "int");
            mapping.put("/getsceneinfobyid_METHOD", original.getClass().getMethod("getSceneInfoById", String.class));
            mapping.put("/getsceneinfobyid_AGRS", "sceneId");
            mapping.put("/getsceneinfobyid_TYPES", "java.lang.String");
            mapping.put("/getlistcardnew_METHOD", original.getClass().getMethod("getListCardNew", String.class));
            mapping.put("/getlistcardnew_AGRS", "feedId");
            mapping.put("/getlistcardnew_TYPES", "java.lang.String");
            // Three parameters: a raw List of TNPVCardValue, per the _TYPES text, then sceneId and
            // type as Strings.
            mapping.put("/getvcardinfo_METHOD", original.getClass().getMethod("getVCardInfo", List.class, String.class, String.class));
            mapping.put("/getvcardinfo_AGRS", "vCardValues,sceneId,type");
            mapping.put("/getvcardinfo_TYPES", "java.util.List<com.syvero.toon.router.provider.card.TNPVCardValue>,java.lang.String,java.lang.String");
        }
    }

    /**
     * Adds no lookup or checking of its own, so how an unknown path or mismatched ParamsWrapper is
     * treated depends entirely on ModuleDelegater. Whatever that call throws passes straight out.
     */
    @Override public final void invoke(String path, ParamsWrapper params) throws Exception {
        // Passes the same provider instance and the same table on every call to this mirror, so
        // any state CardProvider keeps between calls carries over from one path to the next.
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
