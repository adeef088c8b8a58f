/*
 * Static helpers for the workbench app grid. They filter registered-app lists by link type, split
 * them into staff and organisation groups by use scope, merge plugins and apps into one display
 * list with an optional trailing add tile, and build the recommend URI. Each method allocates new
 * lists or maps and does not modify the lists it is given.
 */
package com.syvero.toon.business.frame.utils;

import android.text.TextUtils;

import com.syvero.frame.R;
import com.syvero.toon.business.frame.bean.WorkBenchStaffAppBean;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.common.utils.UriBuilder;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrameUtils {

    /**应用:icon*/
    private final static String[] names = new String[]{"活动"};

    /**
     * names and icon are parallel arrays: names[0] belongs with icon[0].
     */
    private final static int[] icon = new int[]{
            R.drawable.icon_app_activity
    };

    /**
     * companyNames and companyIcon are parallel by index, with eight entries each. Adding a name
     * means adding its icon at the same position.
     */
    private final static String[] companyNames = new String[]{"社交圈", "服务圈", "活动",
            "关注", "意向单", "业务单",
            "账单", "评价"};

    private final static int[] companyIcon = new int[]{
            R.drawable.friend_icon,
            R.drawable.service_icon,
            R.drawable.activity_icon,
            R.drawable.follow_icon,
            R.drawable.need_icon,
            R.drawable.business_icon,
            R.drawable.bill_icon,
            R.drawable.evaluate_icon};

    /**进行取出有用的数据*/
    public static List<TNPGetListRegisterAppOutput> filterDtata(List<TNPGetListRegisterAppOutput> list, int type) {
        // A new list is returned even for null or empty input, so callers never receive null.
        // Matching entries keep their input order.
        List<TNPGetListRegisterAppOutput> mList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Exact equality on linkType: for example, type 2 keeps only the entries whose
                // getLinkType() returns 2.
                if (list.get(i).getLinkType() == type) {
                    mList.add(list.get(i));
                }
            }
        }
        return mList;
    }

    /**过滤数据*/
    public static WorkBenchStaffAppBean filterDataForPlugin(List<TNPGetListRegisterAppOutput> apps) {
        WorkBenchStaffAppBean bean = new WorkBenchStaffAppBean();
        List<TNPGetListRegisterAppOutput> orgList = new ArrayList<>();
        List<TNPGetListRegisterAppOutput> staffList = new ArrayList<>();
        // apps must be non-null, or the loop throws NullPointerException. useScope 0 goes to the
        // staff list, and every other value, including negatives, goes to the organisation list.
        for (TNPGetListRegisterAppOutput app : apps) {
            if (app.getUseScope() == 0) {
                staffList.add(app);
            } else { //组织
                orgList.add(app);
            }
        }
        bean.setStaffAppPlugin(staffList);
        bean.setOrgForStaffAppPlugin(orgList);
        return bean;
    }

    public static List<?> listsToList(List plugins, List apps,String cardType) {
        //将插件与应用放在一起
        List list = new ArrayList();
        // Plugins come first and apps after them, each in its own order; a null list adds nothing.
        if (plugins != null)
            for (int i = 0; i < plugins.size(); i++) {
                list.add(plugins.get(i));
            }
        if (apps != null) {
            for (int j = 0; j < apps.size(); j++) {
                list.add(apps.get(j));
            }
        }
        // A null cardType fails both comparisons, so it also gets the add tile. Only "2" and "3"
        // suppress it.
        if(!TextUtils.equals(cardType,"2")
                &&!TextUtils.equals(cardType,"3")){

            // The tile is a bare TNPGetListRegisterAppOutput whose only set field is
            // FrameConfig.APP_ADD_ID.
            TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
            addIcon.setAppId(FrameConfig.APP_ADD_ID);
            list.add(addIcon);
        }
        return list;
    }

    /**
     *   拼接应用推荐url
     *   @param visitFeedId 当前身份
     *   @param beVisitFeedId  当前访问的身份
     *   @param instanceId  应用的instanceId
     *   @param aspectType  应用所在的切面类型
     *   @param name  应用名称
     * */
    public static String assembleAppRecommendURL(String baseUrl, String visitFeedId, String beVisitFeedId, long instanceId,int aspectType,String name){
        HashMap<String, Object> map = new HashMap<>();
        map.put("visitFeedId", visitFeedId);
        map.put("beVisitFeedId", beVisitFeedId);
        // instanceId is autoboxed to Long and aspectType to Integer. All five entries are handed
        // to UriBuilder under the fixed name "recommend".
        map.put("instanceId", instanceId);
        map.put("appName",name);
        map.put("aspectType",aspectType);
        return new UriBuilder().build("recommend", null, map);
    }
}
