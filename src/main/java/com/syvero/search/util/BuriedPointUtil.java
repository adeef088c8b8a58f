/*
 * Records how long search result lists and individual clicked results stay open, submits these as
 * operation logs, and separately builds Sensors analytics events for search actions. Timing works
 * through shared static fields. A record call stores a formatted start time; the matching report
 * call formats the leave time, submits both through buriedPoint and clears the field. Item timing
 * is started by searchItem and flushed by reportTimeItem, which both list reports call after their
 * own submission. The Sensors path maps the calling module and trigger type to an event name and a
 * JSON payload, then tracks it.
 */
package com.syvero.search.util;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.search.bean.SearchResultItemApp;
import com.syvero.search.bean.SearchResultItemBaseType;
import com.syvero.search.bean.SearchResultItemCard;
import com.syvero.search.bean.SearchResultItemGroup;
import com.syvero.search.bean.SearchResultItemNotice;
import com.syvero.search.bean.SearchResultItemPOI;
import com.syvero.search.bean.SearchResultItemTrends;
import com.syvero.search.provider.SearchProvider;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solvotec.logger.log.ToonLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索埋点：记录列表和具体项的停留时间，并上报神策数据
 */
@NBSInstrumented
public class BuriedPointUtil {
    /**
     * Start time of a keyword search that shows several result lists; set by
     * recordTimeMoreTypeList and reset to null after reportTimeMoreTypeList.
     */
    private static String timeStartTimeListMoreType ;

    /**
     * Start time of a search showing a single result list; set by recordTimeOneTypeList and reset
     * to null after reportTimeOneTypeList.
     */
    private static String timeStartTimeList ;

    /**
     * Start time of the clicked item; null means no item is pending, which makes reportTimeItem do
     * nothing.
     */
    private static String timeStartTimeItem ;
    /**
     * type, dataId and number describe the pending item for reportTimeItem and are cleared with
     * it; number is written by searchItem even when no item timing starts.
     */
    private  static String type ;
    private static String dataId ;
    private static String number ;

    /**
     * Fills the single-quoted template and submits it with the function id derived from from. A
     * null start or leave time is written by String.format as the text null.
     */
    private static void buriedPoint( String type , String dataId , String startTime , String leaveTime, String key,String feedId,String from,String number) {

        String bizData = "{'moduleId': '22','type':'%s','typename':'%s', 'dataId':'%s', 'start time': '%s', 'leave time': '%s','keyword': '%s','number':'%s'}";

        String typename=SearchUtil.getTypeName(type);
        String functionId=getFunctionId(from);

        bizData= String.format( bizData, type,typename, dataId, startTime, leaveTime,key,number);
        ToonLog.log_d("Search_" + BuriedPointUtil.class.getSimpleName(), "bizData===>>" + bizData);

         String feedIdTemp="";

        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), feedIdTemp, "4",functionId,null, bizData,"4");


    }

    /**
     * Maps the module name to a function id through SearchModel. Only TRENDS, DISCOVERY, NOTICE
     * and HOMEPAGE have ids; any other model yields an empty string. from must resolve to a model,
     * because switching on a null enum throws NullPointerException.
     */
    private static String  getFunctionId(String from){
        String functionId="";
        SearchProvider.SearchModel searchModel= SearchProvider.SearchModel.getSearchModel(from);
        switch (searchModel){
            case   TRENDS:
                functionId="DTSS0002";
                break;
            case DISCOVERY:
                functionId="FXSS0004";
                break;
            case NOTICE:
                functionId="TZSS0001";
                break;
            case HOMEPAGE:
                functionId="ZYSS0003";
                break;

        }


        return functionId ;
    }



    //时间输出格式
    private static  String timeformatStr(Date date){
        // A new formatter is built per call; the four-letter millisecond field pads to four
        // digits, so 45 ms prints as 0045.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSSS");
        String formatStr=formatter.format(date);//格式化对象
        return  formatStr ;
    }
    /**
     * 统计一个关键字下 有多个列表时的时间
     * 如果一个类别也没有返回的话这个时间不用记录
     */
    public  static  void  recordTimeMoreTypeList(){
        timeStartTimeListMoreType=timeformatStr(new Date());
    }
    /**
     * 统计一个关键字下 有多个列表时的时间
     * 如果一个类别也没有返回的话这个时间不用记录
     * 必须要有点击或返回，否则不在统计范围中
     * 有可能会超出不点击或者不返回的范围。
     */
    public  static  void  reportTimeMoreTypeList(String feedId,String key, String from){
        String  timeLeaveTimeList =timeformatStr(new Date());
        // Type and dataId are empty because the event covers the whole multi-list page; if
        // recordTimeMoreTypeList was not called first, the start time goes out as null.
        buriedPoint( "","" , timeStartTimeListMoreType,  timeLeaveTimeList,key,feedId, from,"");
        // Clearing the start keeps a later report from reusing an old start time.
        timeStartTimeListMoreType=null;

        //对具体项进行统计
        reportTimeItem(feedId,key, from);
    }

    /**
     * 统计一类搜索结果，只有一个列表的时间
     */
    public  static  void  recordTimeOneTypeList(){
        timeStartTimeList =timeformatStr(new Date());
    }
    /**
     * 统计一个搜索结果，只有一个列表的时间
     */
    public  static  void  reportTimeOneTypeList(String type,String feedId,String key, String from){
        String  timeLeaveTimeList =timeformatStr(new Date());
        // The list's result type is sent but no dataId, since no single item is concerned.
        buriedPoint( type,"" , timeStartTimeList,  timeLeaveTimeList,key,feedId, from,"");
        timeStartTimeList=null;

        //对具体项进行统计
        reportTimeItem(feedId,key, from);
    }



    /**
     * 记录点击列表时的时间
     *
     */
    private static void recordTimeItem(String type1 , String dataId1){
        // Items without an id start no timing; a previously pending item stays in place and is
        // reported at the next flush.
        if(TextUtils.isEmpty(dataId1))
            return;
        timeStartTimeItem =timeformatStr(new Date());
        dataId=dataId1;
        type=type1;

    }

    public static void reportTimeItem(String feedId,String key, String from)
    {
        // Nothing to report unless an item start was recorded since the last flush.
        if(timeStartTimeItem==null)
            return;

        String  timeLeaveTimeItem =timeformatStr(new Date());


        buriedPoint( type,dataId , timeStartTimeItem,  timeLeaveTimeItem,key,feedId, from,number);

        // All four fields are cleared together so a following flush cannot resend this item.
        timeStartTimeItem=null;
        type=null;
        dataId=null;
        number=null;
    }



    /**
     * 记录点击列表时的时间
     * @param item
     */
    public static void searchItem(SearchResultItemBaseType item,String feedId,String key, String from){

        String type=item.getItemType();
        // Position is one-based: index 0 in its group gives "1".
        number=(item.getIndexInGroup() + 1) + "";
        String dataId = "";
        // The item's enum must match its concrete class, or the cast throws ClassCastException;
        // types not listed keep an empty dataId.
        switch (item.getTypeEnum()) {

            case TRENDS:
            case ACTIVITY:
                SearchResultItemTrends trends = (SearchResultItemTrends) item;
                dataId = trends.getId();
                break;
            case CARD:
                SearchResultItemCard card = (SearchResultItemCard) item;
                dataId = card.getFeedId();
                break;
            case GROUP:
                SearchResultItemGroup group = (SearchResultItemGroup) item;
                dataId = group.getFeedId();
                break;
            case APP:
                SearchResultItemApp app=(SearchResultItemApp) item;
                dataId = app.getAppid();
                break;
            case SCENIC://风景
            case SCHOOL://学校
            case COMMUNITY://小区
            case OFFICEBUILDING://写字楼
            case NEWHOUSE://新房
            case PLACE://场所
                //为场所
                SearchResultItemPOI searchResultItemScenic = (SearchResultItemPOI) item;
                dataId = searchResultItemScenic.getId();
                break;
            case NOTICE_CONTACT:
            case NOTICE_CHATGROUP:
            case NOTICE_RNOTICE:
            case NOTICE_RCONVERSATION:
                SearchResultItemNotice searchResultItemNotice = (SearchResultItemNotice) item;
                // Notice results carry no id, so recordTimeItem below starts no timing for them.
                dataId = "";
                break;


        }


        recordTimeItem(type, dataId );

        // Also sends an immediate click record with a null leave time. Its start time is the one
        // just recorded, or, for an item without id, whatever start time is already held, possibly
        // null.
        buriedPoint( type,dataId , timeStartTimeItem,  null,key,feedId, from,number);
    }



    private static void sensorsDataTrack(String eventName, JSONObject params){
        SensorsDataUtils.track(eventName, params);
        // Logs the event name and payload at debug level after handing them to SensorsDataUtils.
        ToonLog.log_d("sensorsDataTrack", "[eventName]: " + eventName + " [params]:" + (params instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(params) : params.toString()));
    }

    /**
     * Builds the payload for one trigger type; each trigger writes its own keys, and an unknown
     * trigger returns an empty object. Null strings become empty strings, except content_order,
     * which is put unchanged. click_type is stored as search_type, click_type or type depending on
     * the trigger.
     */
    private static JSONObject createBuriedData(String triggerType, String search_keyword, String source_page,
                                               String content_id, String result_type, String content_order, String click_type,String content){
        JSONObject object=new JSONObject();
        try {
            if ("ClickSearch".equals(triggerType)){
                object.put("search_keyword", search_keyword==null?"":search_keyword);
                object.put("source_page", source_page==null?"":source_page);
                object.put("search_type", click_type==null?"":click_type);
                object.put("result_type", result_type==null?"":result_type);
            }else if ("SearchRListClick".equals(triggerType)){
                object.put("content_id", content_id==null?"":content_id);
                object.put("result_type", result_type==null?"":result_type);
                object.put("content_order", content_order);
                object.put("search_keyword", search_keyword==null?"":search_keyword);
            }else if ("SearchRClick".equals(triggerType)){
                object.put("click_type", click_type==null?"":click_type);
            }else if(TextUtils.equals("SearchBoxClick",triggerType)){
                object.put("source_page", source_page==null?"":source_page);
            }else if(TextUtils.equals("SearchPagination",triggerType)){
                object.put("source_page", source_page==null?"":source_page);
                object.put("search_type", click_type==null?"":click_type);
            }else if (TextUtils.equals("HotSearchRecommendedClick",triggerType)){
                object.put("type", click_type==null?"":click_type);
                object.put("source_page", source_page==null?"":source_page);
                object.put("content", content==null?"":content);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; keys added before it remain in the returned object.
            e.printStackTrace();
        }

        return object;
    }

    private static JSONObject createBuriedData(String triggerType, String search_keyword, String source_page,
                                               String content_id, String result_type, String content_order, String click_type){

        // Same payload with no content, which only the HotSearchRecommendedClick branch would
        // read.
        return createBuriedData(triggerType,search_keyword,source_page,content_id,result_type,content_order,click_type,null);
    }

    /**
     * Default payload of type names and search word, kept when triggerType matches none of the
     * overrides in baseSensorsDataBuried.
     */
    private static JSONObject createBuriedData(String search_type,String search_word){
        JSONObject object=new JSONObject();
        try {
            object.put("search_type", search_type==null?"":search_type);
            object.put("search_word", search_word==null?"":search_word);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
    /**
     * @param from          判断是哪个模块上报数据
     * @param search_type
     * @param search_word
     * @param searchTypeInChinese 中文类型
     * @param result_type
     * @param triggerType
     */
    public static void sensorsDataBuried(String from, String search_type, String search_word, String searchTypeInChinese,String result_type, String triggerType) {
        // Passes no content id and an order of 0, which only the SearchRListClick payload uses.
        baseSensorsDataBuried(from,search_type,search_word,searchTypeInChinese,triggerType,null,result_type,0,null);

    }

    public static void sensorsDataBuriedV4(String from, String searchTypeInChinese,String content,String triggerType) {
        baseSensorsDataBuried(from,null,null,searchTypeInChinese,triggerType,null,null,0,content);
    }


    public static void resultItemBuried(String from,String triggerType,String search_keyword,String content_id,
                                        String result_type, int content_order) {

        // content_order is turned into text by baseSensorsDataBuried; 3 becomes "3".
        baseSensorsDataBuried(from,null,search_keyword,null,triggerType,content_id,result_type,content_order,null);
    }

    public static void baseSensorsDataBuried(String from, String search_type, String search_word, String searchTypeInChinese,
                                             String triggerType,String content_id,String result_type,int content_order,String content) {
        String eventName = "";
        String source_page="";

        // Unlike the three-argument overload, an unresolved module is tolerated here: eventName
        // and source_page then stay empty. The three click models set only an event name, leaving
        // source_page empty.
        SearchProvider.SearchModel searchModel=SearchProvider.SearchModel.getSearchModel(from);
        if (searchModel!=null){
            switch (searchModel) {
                case TRENDS:
                    eventName = "MDynamicSearch";
                    source_page="动态";
                    break;
                case DISCOVERY:
                    eventName = "Fsearch";
                    source_page="发现";
                    break;
                case NOTICE:
                    eventName = "MMessageSearch";
                    source_page="通知";
                    break;
                case HOMEPAGE:
                    eventName = "SceneSearch";
                    source_page="主页";
                    break;
                case BBS:
                    eventName = "GroupSearch";
                    source_page="小组";
                    break;
                case BOOK:
                    eventName = "book";
                    source_page="通讯录";
                    break;
                case ClickSearch:
                    eventName = "ClickSearch";
                    break;
                case SearchRListClick:
                    eventName = "SearchRListClick";
                    break;
                case SearchRClick:
                    eventName = "SearchRClick";
                    break;
            }
        }

        String search_typeName="";
        // Each non-empty comma-separated code is mapped to its name and joined with commas; for
        // "a,,b" the empty middle part is skipped and, once the trailing comma is cut, the result
        // is getTypeName("a") + "," + getTypeName("b").
        if (!TextUtils.isEmpty(search_type)){
            String[] searchTypes = search_type.split(",");
            for (int i = 0; i < searchTypes.length; i++) {
                if(!TextUtils.isEmpty(searchTypes[i])) {
                    search_typeName += SearchUtil.getTypeName(searchTypes[i]) + ",";
                }
            }
            if(search_typeName.endsWith(","))
                search_typeName=search_typeName.substring(0,search_typeName.length()-1);
        }

        JSONObject object;
        // A provided Chinese type name takes priority over names derived from the codes.
        if (!TextUtils.isEmpty(searchTypeInChinese))
            object = createBuriedData(searchTypeInChinese,search_word);
        else
            object = createBuriedData(search_typeName, search_word);

        // A known trigger replaces that default payload. ClickSearch, SearchBoxClick,
        // SearchPagination and HotSearchRecommendedClick also replace the event name, while
        // SearchRListClick and SearchRClick keep the one chosen from the module.
        if (TextUtils.equals(triggerType,"ClickSearch")){
            eventName = "ClickSearch";
            object=createBuriedData(eventName,search_word,source_page,null,result_type,"0",searchTypeInChinese);
        }else if (TextUtils.equals(triggerType,"SearchRListClick")){
            object=createBuriedData(eventName,search_word,null,content_id,result_type,content_order+"",searchTypeInChinese);
        }else if (TextUtils.equals(triggerType,"SearchRClick")){
            object=createBuriedData(eventName,null,null,null,null,"0",searchTypeInChinese);
        }else if (TextUtils.equals(triggerType,"SearchBoxClick")){
            eventName = "SearchBoxClick";
            object=createBuriedData(eventName,null,source_page,null,null,null,null);
        }else if (TextUtils.equals(triggerType,"SearchPagination")){
            eventName = "SearchPagination";
            object=createBuriedData(eventName,null,source_page,null,null,null,searchTypeInChinese);
        }else if (TextUtils.equals(triggerType,"HotSearchRecommendedClick")){
            eventName = "HotSearchRecommendedClick";
            object=createBuriedData(eventName,null,source_page,null,null,null,searchTypeInChinese,content);
        }

        // eventName can still be empty here when neither the module nor the trigger supplied one.
        sensorsDataTrack(eventName, object);
    }

    /**
     * @param from        判断是哪个模块上报数据
     * @param search_type
     * @param search_word
     */
    public static void sensorsDataBuried(String from, String search_type, String search_word) {
        // Same module-to-event mapping but without BOOK, which here gives an empty event name;
        // from must resolve to a model, since a null switch throws NullPointerException.
        String eventName = "";
        SearchProvider.SearchModel searchModel = SearchProvider.SearchModel.getSearchModel(from);
        switch (searchModel) {
            case TRENDS:
                eventName = "MDynamicSearch";
                break;
            case DISCOVERY:
                eventName = "Fsearch";
                break;
            case NOTICE:
                eventName = "MMessageSearch";
                break;
            case HOMEPAGE:
                eventName = "SceneSearch";
                break;
            case BBS:
                eventName = "GroupSearch";
                break;
            case ClickSearch:
                eventName = "ClickSearch";
                break;
            case SearchRListClick:
                eventName = "SearchRListClick";
                break;
            case SearchRClick:
                eventName = "SearchRClick";
                break;
        }
        // search_type must not be null. Empty parts are not skipped here, so for "a,,b"
        // getTypeName also receives the empty middle part; split drops only trailing empty parts.
        String[] searchTypes = search_type.split(",");
        String search_typeName = "";
        for (int i = 0; i < searchTypes.length; i++) {
            search_typeName += SearchUtil.getTypeName(searchTypes[i]) + ",";
        }
        if(search_typeName.endsWith(","))
            search_typeName=search_typeName.substring(0,search_typeName.length()-1);

        JSONObject object = createBuriedData(search_typeName, search_word);
        sensorsDataTrack(eventName, object);
    }

}
