/*
 * Builds the fixed set of local entries shown alongside server apps. Each protected factory
 * returns a newly created LocalPluginOrAppBean with a negative appId, an icon resource and a
 * title, and getLocalPluginOrAppList picks and orders those factories by aspect and card type.
 * getOpenEventPlugin is the only factory that also sets a namespace and uri. Several factories
 * share an appId, so the id alone does not tell those entries apart.
 */
package com.syvero.toon.business.frame.utils;

import android.text.TextUtils;

import com.syvero.frame.R;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

public class LocalPluginUtils {

    /**
     * getOpenEventPlugin copies this namespace and LOCAL_PLUGIN_ACTIVE_URI into its bean.
     */
    public static final String LOCAL_PLUGIN_ACTIVE_NAMESPACE =  "toonPlugins.active.dev.syvero.com"; //插件命名空间
    public static final String LOCAL_PLUGIN_ACTIVE_URI = "index.html"; //插件uri

    /**推荐*/
    protected static LocalPluginOrAppBean getRecommendPlugin(){
        // Sets only a title; appId, icon, namespace and uri stay at the bean's defaults.
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        localPluginOrAppBean.setTitle("推荐");
        return localPluginOrAppBean;
    }

    /**活动*/
    protected static LocalPluginOrAppBean getOpenEventPlugin(){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        // The namespace and uri set below are what distinguish this entry from the other
        // factories.
        localPluginOrAppBean.setAppId(-6);
        localPluginOrAppBean.setIcon(R.drawable.icon_app_activity);
        localPluginOrAppBean.setNamespace(LOCAL_PLUGIN_ACTIVE_NAMESPACE);
        localPluginOrAppBean.setUri(LOCAL_PLUGIN_ACTIVE_URI);
        localPluginOrAppBean.setTitle("活动");
        return localPluginOrAppBean;
    }

    /**设置联系人*/
    protected static LocalPluginOrAppBean getOpenComapnySetLinkMan(){
        LocalPluginOrAppBean localPluginOrAppBean = new LocalPluginOrAppBean();
        localPluginOrAppBean.setAppId(-12);
        localPluginOrAppBean.setIcon(R.drawable.company_plugin_icon);
        localPluginOrAppBean.setTitle("设置联系人");
        return localPluginOrAppBean;
    }

    /**动态*/
    protected static LocalPluginOrAppBean getDynamicPlugin(){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        localPluginOrAppBean.setAppId(-14);
        localPluginOrAppBean.setIcon(R.drawable.icon_app_dynamic);
        localPluginOrAppBean.setTitle("我的动态");
        return localPluginOrAppBean;
    }

    /**
     * Uses the same appId, -14, as getDynamicPlugin; only the icon and title differ.
     */
    protected static LocalPluginOrAppBean getCompanyDynamicPlugin(){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        localPluginOrAppBean.setAppId(-14);
        localPluginOrAppBean.setIcon(R.drawable.icon_app_company_dynamic);
        localPluginOrAppBean.setTitle("公司动态");
        return localPluginOrAppBean;
    }

    /**好友*/
    protected static LocalPluginOrAppBean getCardPlugin(){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        localPluginOrAppBean.setAppId(-8);
        localPluginOrAppBean.setIcon(R.drawable.icon_app_friend);
        localPluginOrAppBean.setTitle("好友");
        return localPluginOrAppBean;
    }

    /**群*/
    protected static LocalPluginOrAppBean getGroupPlugin(){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        localPluginOrAppBean.setAppId(-9);
        localPluginOrAppBean.setIcon(R.drawable.icon_app_group);
        localPluginOrAppBean.setTitle("小组");
        return localPluginOrAppBean;
    }

    protected static LocalPluginOrAppBean getWorkerPlugin(){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        // appId -11 is also given by getSharePlugin.
        localPluginOrAppBean.setAppId(-11);
        localPluginOrAppBean.setIcon(R.drawable.colleague_card_icon);
        localPluginOrAppBean.setTitle("同事名片");
        return localPluginOrAppBean;
    }

    protected static LocalPluginOrAppBean getCustomerPlugin(){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        // appId -10 is also given by getTellUsPlugin.
        localPluginOrAppBean.setAppId(-10);
        localPluginOrAppBean.setIcon(R.drawable.customer_card_icon);
        localPluginOrAppBean.setTitle("客户名片");
        return localPluginOrAppBean;
    }

    /**活动*/
    protected static LocalPluginOrAppBean getActivityPlugin(String showName){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        // The caller supplies the title; getLocalPluginOrAppList passes "群公告" for card type "5".
        localPluginOrAppBean.setAppId(-7);
        localPluginOrAppBean.setIcon(R.drawable.group_iocn);
        localPluginOrAppBean.setTitle(showName);
        return localPluginOrAppBean;
    }

    /**公司*/
    protected static LocalPluginOrAppBean getActivityStaffForCompany(String showName){
        LocalPluginOrAppBean localPluginOrAppBean=new LocalPluginOrAppBean();
        // The caller supplies the title; card type "3" passes "我的公司".
        localPluginOrAppBean.setAppId(-13);
        localPluginOrAppBean.setIcon(R.drawable.icon_app_company);
        localPluginOrAppBean.setTitle(showName);
        return localPluginOrAppBean;
    }

    /**Tell us**/
    protected static LocalPluginOrAppBean getTellUsPlugin(String showName) {
        LocalPluginOrAppBean localPluginOrAppBean = new LocalPluginOrAppBean();
        // Shares appId -10 with getCustomerPlugin.
        localPluginOrAppBean.setAppId(-10);
        localPluginOrAppBean.setIcon(R.drawable.frame_company_tell_us_icon);
        localPluginOrAppBean.setTitle(showName);
        return localPluginOrAppBean;
    }

    /**sharePlugin**/
    protected static LocalPluginOrAppBean getSharePlugin(String showName) {
        LocalPluginOrAppBean localPluginOrAppBean = new LocalPluginOrAppBean();
        // Shares appId -11 with getWorkerPlugin.
        localPluginOrAppBean.setAppId(-11);
        localPluginOrAppBean.setIcon(R.drawable.icon_app_share);
        localPluginOrAppBean.setTitle(showName);
        return localPluginOrAppBean;
    }

    /**
     * 根据情形提供相对应的本地插件或者应用
     * @param aspect 应用或者插件的类型
     * @param localCardType 名片类型
     * @param tnpFeed 名片信息
     */
    public List getLocalPluginOrAppList(int aspect,String localCardType,TNPFeed tnpFeed){

        // Starts empty and is returned as is for any aspect other than 3 or 2, so callers get an
        // empty list rather than null.
        List<LocalPluginOrAppBean> localPluginOrAppBeans=new ArrayList<>();
        switch (aspect){
            case 3:{
                // TextUtils.equals tolerates a null localCardType, which matches no branch and
                // leaves the list empty. Card types "1", "101" and "103" all get the same four
                // entries in this order: my dynamic, friends, group, events.
                if(TextUtils.equals("1",localCardType)){
                    /**本地插件*/
                    localPluginOrAppBeans.add(getDynamicPlugin());
                    localPluginOrAppBeans.add(getCardPlugin());
                    localPluginOrAppBeans.add(getGroupPlugin());
                    localPluginOrAppBeans.add(getOpenEventPlugin());
                }else if(TextUtils.equals("103",localCardType)||TextUtils.equals("101",localCardType)){
                    localPluginOrAppBeans.add(getDynamicPlugin());
                    localPluginOrAppBeans.add(getCardPlugin());
                    localPluginOrAppBeans.add(getGroupPlugin());
                    localPluginOrAppBeans.add(getOpenEventPlugin());
                }else if(TextUtils.equals("2",localCardType)){
                    localPluginOrAppBeans.add(getCompanyDynamicPlugin());
                    localPluginOrAppBeans.add(getGroupPlugin());
                    localPluginOrAppBeans.add(getOpenEventPlugin());
                } else if(TextUtils.equals("3",localCardType)){
                    localPluginOrAppBeans.add(getDynamicPlugin());
                    localPluginOrAppBeans.add(getActivityStaffForCompany("我的公司"));
                    localPluginOrAppBeans.add(getGroupPlugin());
                    localPluginOrAppBeans.add(getOpenEventPlugin());
                } else if(TextUtils.equals("5",localCardType)){
                    localPluginOrAppBeans.add(getOpenEventPlugin());
                    localPluginOrAppBeans.add(getActivityPlugin("群公告"));
                }
                break;
            }
            case 2:
                // For aspect 2, only card type "5" adds anything, and only the notice entry. For
                // example, aspect 2 with card type "1" returns an empty list.
                if(TextUtils.equals("5",localCardType)){
                    localPluginOrAppBeans.add(getActivityPlugin("群公告"));
                }
                break;
        }
        // Returned as a raw List, but every element is a LocalPluginOrAppBean.
        return localPluginOrAppBeans;
    }

}
