/*
 * Exposes one AppProvider instance through string routes, so callers can reach its methods by path
 * instead of by direct calls. The constructor creates the instance and fills a table with three
 * entries per route: the reflected Method under "<route>_METHOD", comma-separated parameter names
 * under "<route>_AGRS" and comma-separated parameter type names under "<route>_TYPES". invoke
 * hands the path, the caller's ParamsWrapper, the instance and the whole table to ModuleDelegater.
 * Every lookup happens once, in the constructor, so a later invoke only reads the table and never
 * resolves a method. Both fields are final and assigned only in the constructor.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;

import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.router.provider.app.TNPCreateRecommendInput;
import com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPGetInputPanelAppInput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPRemoveRecommendByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput;
import com.syvero.toon.router.provider.app.TNPSecretKeyInput;
import com.syvero.toon.router.provider.app.TNPUpdateToonAppInput;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.ArrayList;
import java.util.HashMap;

import syvero.com.app.bean.TNPAddRegisteredAppList;
import syvero.com.app.presenter.AppProvider;

/**
 * Implements IMirror for the app provider routes, building its whole route table when it is
 * constructed.
 */
public final class Mirror_toon_appprovider implements IMirror {
  
  /**
   * The single AppProvider object that every reflected method in the table belongs to and is given
   * to ModuleDelegater on each call; typed as Object because it is only used through reflection.
   */
  private final Object original;
  
  // For each route: reflected method (_METHOD), parameter names (_AGRS) and parameter types (_TYPES)
  private final HashMap mapping;
  
  /**
   * Throws if any route cannot be set up, so either the object exists with every route registered
   * or it does not exist at all. Class.newInstance and getMethod raise checked exceptions, which
   * is why the signature declares Exception.
   */
  public Mirror_toon_appprovider() throws Exception {
    // Class.newInstance needs an accessible no-argument constructor and rethrows anything that
    // constructor throws, so a failure inside AppProvider's constructor surfaces here.
    original = AppProvider.class.newInstance();
    mapping = new HashMap();
    // getMethod finds only public methods, including inherited ones, and needs an exact match of
    // parameter classes in order. If AppProvider changes a signature, for example from int to
    // Integer, this throws NoSuchMethodException and the whole mirror fails to build.
    mapping.put("/openappdisplay_METHOD", original.getClass().getMethod("openAppDisplay",Activity.class,OpenAppInfo.class));
    // Names are listed in the same order as the declared parameters, so the first name goes with
    // Activity and the second with OpenAppInfo; changing the order here without changing the
    // method pairs values with the wrong slots.
    mapping.put("/openappdisplay_AGRS","activity,info");
    // Type names are plain text written by hand, not derived from the Class objects above, so they
    // must be kept in step with the getMethod call by hand when a route changes.
    mapping.put("/openappdisplay_TYPES","android.app.Activity,com.syvero.toon.router.provider.app.OpenAppInfo");
    mapping.put("/opennewlink_METHOD", original.getClass().getMethod("openNewLink",Activity.class));
    mapping.put("/opennewlink_AGRS","activity");
    mapping.put("/opennewlink_TYPES","android.app.Activity");
    mapping.put("/openlinkmanage_METHOD", original.getClass().getMethod("openLinkManage",Activity.class));
    mapping.put("/openlinkmanage_AGRS","activity");
    mapping.put("/openlinkmanage_TYPES","android.app.Activity");
    mapping.put("/openeditlink_METHOD", original.getClass().getMethod("openEditLink",Activity.class));
    mapping.put("/openeditlink_AGRS","activity");
    mapping.put("/openeditlink_TYPES","android.app.Activity");
    // The widest route: eight names and eight types line up position by position with the eight
    // parameter classes, ending with the primitive int requestCode written as "int" in the types
    // string.
    mapping.put("/openpluginapplibraryactivity_METHOD", original.getClass().getMethod("openPluginAppLibraryActivity",Activity.class,String.class,String.class,String.class,String.class,String.class,String.class,int.class));
    mapping.put("/openpluginapplibraryactivity_AGRS","activity,feedId,cardFeedId,comId,adminAccount,backTitle,source,requestCode");
    mapping.put("/openpluginapplibraryactivity_TYPES","android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int");
    mapping.put("/getlistinputpanelapp_METHOD", original.getClass().getMethod("getListInputPanelApp",TNPGetInputPanelAppInput.class,ToonModelListener.class));
    mapping.put("/getlistinputpanelapp_AGRS","inputForm,modelListener");
    // The types string keeps the generic argument of the listener, here a List of
    // TNPGetInputPanelAppOutForm, which the erased ToonModelListener.class on the getMethod line
    // cannot express.
    mapping.put("/getlistinputpanelapp_TYPES","com.syvero.toon.router.provider.app.TNPGetInputPanelAppInput,com.syvero.toon.common.toontnp.common.ToonModelListener<java.util.List<com.syvero.toon.router.provider.app.TNPGetInputPanelAppOutForm>>");
    mapping.put("/addregisteredapp_METHOD", original.getClass().getMethod("addRegisteredApp",TNPRegisterAppInput.class));
    mapping.put("/addregisteredapp_AGRS","inputForm");
    mapping.put("/addregisteredapp_TYPES","com.syvero.toon.router.provider.app.TNPRegisterAppInput");
    mapping.put("/addregisteredapplist_METHOD", original.getClass().getMethod("addRegisteredAppList",TNPAddRegisteredAppList.class));
    mapping.put("/addregisteredapplist_AGRS","inputForm");
    mapping.put("/addregisteredapplist_TYPES","syvero.com.app.bean.TNPAddRegisteredAppList");
    mapping.put("/deleteregisteredapp_METHOD", original.getClass().getMethod("deleteRegisteredApp",TNPDeleteRegisterAppInput.class));
    mapping.put("/deleteregisteredapp_AGRS","inputForm");
    mapping.put("/deleteregisteredapp_TYPES","com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput");
    mapping.put("/getlistcompanystaffregisteredapp_METHOD", original.getClass().getMethod("getListCompanyStaffRegisteredApp",TNPListStaffRegisterAppInput.class,ToonModelListener.class));
    mapping.put("/getlistcompanystaffregisteredapp_AGRS","inputForm,modelListener");
    mapping.put("/getlistcompanystaffregisteredapp_TYPES","com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput,com.syvero.toon.common.toontnp.common.ToonModelListener<java.util.List<com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput>>");
    // A second overload of getListCompanyStaffRegisteredApp, the one without a listener, gets its
    // own key by appending "1", because every overload needs a distinct route string while the
    // method name stays the same.
    mapping.put("/getlistcompanystaffregisteredapp1_METHOD", original.getClass().getMethod("getListCompanyStaffRegisteredApp",TNPListStaffRegisterAppInput.class));
    mapping.put("/getlistcompanystaffregisteredapp1_AGRS","inputForm");
    mapping.put("/getlistcompanystaffregisteredapp1_TYPES","com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput");
    // Three overloads of getRegisteredAppList are told apart by the suffixes _1, _2 and _3. Route
    // _1 takes a listener before the entity, _2 drops the listener, and _3 drops the listener but
    // adds a leading Context.
    mapping.put("/getregisteredapplist_1_METHOD", original.getClass().getMethod("getRegisteredAppList",String.class,String.class,int.class,ToonModelListener.class,OrgAdminEntity.class));
    mapping.put("/getregisteredapplist_1_AGRS","feedId,comId,onlyChat,modelListener,entity");
    mapping.put("/getregisteredapplist_1_TYPES","java.lang.String,java.lang.String,int,com.syvero.toon.common.toontnp.common.ToonModelListener<java.util.List<com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput>>,com.syvero.toon.router.provider.app.OrgAdminEntity");
    mapping.put("/getregisteredapplist_2_METHOD", original.getClass().getMethod("getRegisteredAppList",String.class,String.class,int.class,OrgAdminEntity.class));
    mapping.put("/getregisteredapplist_2_AGRS","feedId,comId,onlyChat,entity");
    mapping.put("/getregisteredapplist_2_TYPES","java.lang.String,java.lang.String,int,com.syvero.toon.router.provider.app.OrgAdminEntity");
    mapping.put("/getregisteredapplist_3_METHOD", original.getClass().getMethod("getRegisteredAppList",Context.class,String.class,String.class,int.class,OrgAdminEntity.class));
    mapping.put("/getregisteredapplist_3_AGRS","context,feedId,comId,onlyChat,entity");
    mapping.put("/getregisteredapplist_3_TYPES","android.content.Context,java.lang.String,java.lang.String,int,com.syvero.toon.router.provider.app.OrgAdminEntity");
    // The sync and async suffixes pick between two getRegisteredApps overloads with the same first
    // five parameters; the async route adds a trailing ToonModelListener, as its types string
    // shows.
    mapping.put("/getregisteredapps_sync_METHOD", original.getClass().getMethod("getRegisteredApps",String.class,int.class,int.class,int.class,int.class));
    mapping.put("/getregisteredapps_sync_AGRS","feedId,faceType,sceneId,pageNum,pageSize");
    mapping.put("/getregisteredapps_sync_TYPES","java.lang.String,int,int,int,int");
    mapping.put("/getregisteredapps_async_METHOD", original.getClass().getMethod("getRegisteredApps",String.class,int.class,int.class,int.class,int.class,ToonModelListener.class));
    mapping.put("/getregisteredapps_async_AGRS","feedId,faceType,sceneId,pageNum,pageSize,modelListener");
    mapping.put("/getregisteredapps_async_TYPES","java.lang.String,int,int,int,int,com.syvero.toon.common.toontnp.common.ToonModelListener<java.util.List<com.syvero.toon.router.provider.app.TNPGetRegisteredAppsOutput>>");
    // The listener's generic argument here is Object, unlike the list-typed listeners of the other
    // routes, as recorded in the types string below.
    mapping.put("/deleteapp_METHOD", original.getClass().getMethod("deleteApp",TNPDeleteRegisterAppInput.class,OrgAdminEntity.class,ToonModelListener.class));
    mapping.put("/deleteapp_AGRS","inputForm,entity,modelListener");
    mapping.put("/deleteapp_TYPES","com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput,com.syvero.toon.router.provider.app.OrgAdminEntity,com.syvero.toon.common.toontnp.common.ToonModelListener<java.lang.Object>");
    mapping.put("/adddefaultappforgroup_METHOD", original.getClass().getMethod("addDefaultAppForGroup",String.class));
    mapping.put("/adddefaultappforgroup_AGRS","feedId");
    mapping.put("/adddefaultappforgroup_TYPES","java.lang.String");
    mapping.put("/adddefaultappforpersoncard_METHOD", original.getClass().getMethod("addDefaultAppForPersonCard",String.class));
    mapping.put("/adddefaultappforpersoncard_AGRS","feedId");
    mapping.put("/adddefaultappforpersoncard_TYPES","java.lang.String");
    mapping.put("/adddefaultappfororg_METHOD", original.getClass().getMethod("addDefaultAppForOrg",String.class,String.class,OrgAdminEntity.class));
    mapping.put("/adddefaultappfororg_AGRS","feedId,comId,entity");
    mapping.put("/adddefaultappfororg_TYPES","java.lang.String,java.lang.String,com.syvero.toon.router.provider.app.OrgAdminEntity");
    mapping.put("/adddefaultappforstaff_METHOD", original.getClass().getMethod("addDefaultAppForStaff",String.class));
    mapping.put("/adddefaultappforstaff_AGRS","feedId");
    mapping.put("/adddefaultappforstaff_TYPES","java.lang.String");
    mapping.put("/deletetoonappbyfeedid_METHOD", original.getClass().getMethod("deleteToonAppByFeedId",TNPRemoveToonAppByFeedIdInput.class));
    mapping.put("/deletetoonappbyfeedid_AGRS","inputForm");
    mapping.put("/deletetoonappbyfeedid_TYPES","com.syvero.toon.router.provider.app.TNPRemoveToonAppByFeedIdInput");
    mapping.put("/getlisttoonapp_METHOD", original.getClass().getMethod("getListToonApp",TNPGetListToonAppInput.class));
    mapping.put("/getlisttoonapp_AGRS","inputForm");
    mapping.put("/getlisttoonapp_TYPES","com.syvero.toon.router.provider.app.TNPGetListToonAppInput");
    // Same method name as the route above, with a Context added in front, so it is registered
    // under a "_1" key and its names and types lists start with context.
    mapping.put("/getlisttoonapp_1_METHOD", original.getClass().getMethod("getListToonApp",Context.class,TNPGetListToonAppInput.class));
    mapping.put("/getlisttoonapp_1_AGRS","context,inputForm");
    mapping.put("/getlisttoonapp_1_TYPES","android.content.Context,com.syvero.toon.router.provider.app.TNPGetListToonAppInput");
    mapping.put("/deletetoonappbyid_METHOD", original.getClass().getMethod("deleteToonAppById",TNPRemoveToonAppByIdInput.class));
    mapping.put("/deletetoonappbyid_AGRS","inputForm");
    mapping.put("/deletetoonappbyid_TYPES","com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput");
    mapping.put("/deleterecommendbyfeedid_METHOD", original.getClass().getMethod("deleteRecommendByFeedId",TNPRemoveRecommendByFeedIdInput.class));
    mapping.put("/deleterecommendbyfeedid_AGRS","inputForm");
    mapping.put("/deleterecommendbyfeedid_TYPES","com.syvero.toon.router.provider.app.TNPRemoveRecommendByFeedIdInput");
    mapping.put("/openaddrecommendapp_METHOD", original.getClass().getMethod("openAddRecommendApp",Activity.class,String.class,TNPUpdateToonAppInput.class,int.class));
    mapping.put("/openaddrecommendapp_AGRS","activity,feedId,appBean,requestCode");
    mapping.put("/openaddrecommendapp_TYPES","android.app.Activity,java.lang.String,com.syvero.toon.router.provider.app.TNPUpdateToonAppInput,int");
    // The parameter is declared as ArrayList, not List, so getMethod must be given
    // ArrayList.class, and a value passed in for apps has to be an ArrayList for a reflective call
    // to accept it.
    mapping.put("/openmorerecommendapps_METHOD", original.getClass().getMethod("openMoreRecommendApps",Activity.class,ArrayList.class,String.class,String.class,String.class,String.class));
    mapping.put("/openmorerecommendapps_AGRS","activity,apps,feedId,lookCardId,source,rangeOfApp");
    mapping.put("/openmorerecommendapps_TYPES","android.app.Activity,java.util.ArrayList<com.syvero.toon.router.provider.app.TNPGetAppInfoOutput>,java.lang.String,java.lang.String,java.lang.String,java.lang.String");
    mapping.put("/getlistrecommend_METHOD", original.getClass().getMethod("getListRecommend",String.class));
    mapping.put("/getlistrecommend_AGRS","instanceId");
    mapping.put("/getlistrecommend_TYPES","java.lang.String");
    mapping.put("/updaterecommend_METHOD", original.getClass().getMethod("updateRecommend",String.class,String.class));
    mapping.put("/updaterecommend_AGRS","recommendId,reason");
    mapping.put("/updaterecommend_TYPES","java.lang.String,java.lang.String");
    mapping.put("/updaterecommendsort_METHOD", original.getClass().getMethod("updateRecommendSort",String.class,String.class));
    mapping.put("/updaterecommendsort_AGRS","idSort,instanceId");
    mapping.put("/updaterecommendsort_TYPES","java.lang.String,java.lang.String");
    mapping.put("/deleterecommendbyid_METHOD", original.getClass().getMethod("deleteRecommendById",String.class));
    mapping.put("/deleterecommendbyid_AGRS","recommendId");
    mapping.put("/deleterecommendbyid_TYPES","java.lang.String");
    mapping.put("/getactivitylist_METHOD", original.getClass().getMethod("getActivityList",String.class,String.class,String.class));
    mapping.put("/getactivitylist_AGRS","fid,mark,frame");
    mapping.put("/getactivitylist_TYPES","java.lang.String,java.lang.String,java.lang.String");
    mapping.put("/createrecommendapp_METHOD", original.getClass().getMethod("createRecommendApp",TNPCreateRecommendInput.class));
    mapping.put("/createrecommendapp_AGRS","inputForm");
    mapping.put("/createrecommendapp_TYPES","com.syvero.toon.router.provider.app.TNPCreateRecommendInput");
    mapping.put("/getrecommendlistapp_METHOD", original.getClass().getMethod("getRecommendListApp",String.class,ToonModelListener.class));
    mapping.put("/getrecommendlistapp_AGRS","deploymentType,modelListener");
    mapping.put("/getrecommendlistapp_TYPES","java.lang.String,com.syvero.toon.common.toontnp.common.ToonModelListener<java.util.List<com.syvero.toon.router.provider.app.TNPGetAppInfoOutput>>");
    mapping.put("/getcyphertext_METHOD", original.getClass().getMethod("getCypherText",TNPSecretKeyInput.class));
    mapping.put("/getcyphertext_AGRS","input");
    mapping.put("/getcyphertext_TYPES","com.syvero.toon.router.provider.app.TNPSecretKeyInput");
    mapping.put("/getoauthtext_METHOD", original.getClass().getMethod("getOAuthText",OpenAppInfo.class));
    mapping.put("/getoauthtext_AGRS","info");
    mapping.put("/getoauthtext_TYPES","com.syvero.toon.router.provider.app.OpenAppInfo");
    // The route name does not follow the method name: "/sharebackopenappdisplay" resolves to
    // sharebackOpenApp, so the Java method name cannot be used to guess this route.
    mapping.put("/sharebackopenappdisplay_METHOD", original.getClass().getMethod("sharebackOpenApp",Activity.class,OpenAppInfo.class));
    mapping.put("/sharebackopenappdisplay_AGRS","activity,info");
    mapping.put("/sharebackopenappdisplay_TYPES","android.app.Activity,com.syvero.toon.router.provider.app.OpenAppInfo");
  }
  
  /**
   * Adds no checks of its own; the path is passed through unchanged as the lookup key, so it has
   * to match the route strings used in the constructor, such as "/openappdisplay".
   */
  @Override
  public final void invoke(String path, ParamsWrapper paramsWrapper) throws 
      Exception {
    // Passes the table and the single shared instance on every call, so all routes share whatever
    // state that one AppProvider object holds.
    ModuleDelegater.invoke(path,paramsWrapper,original,mapping);
  }
}
