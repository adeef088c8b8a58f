/*
 * Backs the card settings screen. It holds the card, a GetTrendsStatusBean, the recommended apps
 * and the registered apps or links, and builds the lists and labels the screen shows. getApps and
 * getLinks build tile lists that end in an add placeholder with appId -1. getLocationMode and
 * getExchangeMode turn numeric card settings into resource strings, and both return null when no
 * card is set. The location setters and the plain card getters read or write cardResult directly,
 * so they need setCardResult first.
 */
package com.syvero.toon.business.basicmodule.card.bean.local;

import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.card.router.bean.GetTrendsStatusBean;
import com.syvero.toon.business.basicmodule.card.utils.AppOrLinkUtils;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

import java.util.ArrayList;
import java.util.List;

public class CardSettingBean {

    private GetTrendsStatusBean dymicStatus;

    private TNPGetListSceneCardResult cardResult;

    private String feedId;

    private TNPToonAppListOutput recommend;//T你推荐的应用

    //已注册的应用或快捷方式
    private List<TNPGetListRegisterAppOutput> registAppsOrLinks;

    public void setRecommend(TNPToonAppListOutput recommend) {
        this.recommend = recommend;
    }

    /**
     * outputList is emptied when it holds items, so the next check always finds it empty or null.
     * A new list is therefore created in every case, and the caller's list is never returned. The
     * "添加链接" placeholder is added first, and the AppOrLinkUtils result is inserted at index 0, so
     * the placeholder stays last. For example, links L1 and L2 give [L1, L2, placeholder].
     */
    public ArrayList<TNPGetListRegisterAppOutput> getLinks(ArrayList<TNPGetListRegisterAppOutput> outputList) {
        if (outputList != null && outputList.size() > 0)
            outputList.clear();
        ArrayList<TNPGetListRegisterAppOutput> appList = null;
        if (outputList == null || outputList.isEmpty()) {
            appList = new ArrayList<>();
        } else {
            appList = outputList;
        }

        TNPGetListRegisterAppOutput model = new TNPGetListRegisterAppOutput();
        model.setAppId(-1L);
        model.setSfTitle("添加链接");
        appList.add(model);

        if (registAppsOrLinks != null) {
            List<TNPGetListRegisterAppOutput> sortDescLink = AppOrLinkUtils.getRegisterAppOrLink(registAppsOrLinks,
                    3,
                    2);
            if (sortDescLink != null) {
                appList.addAll(0, sortDescLink);
            }
        }

        return appList;
    }

    /**
     * Unlike getLinks, a non-null outputList is cleared and reused, so the returned object is the
     * caller's own list. Each addAll(0, ...) puts its items ahead of everything added before. The
     * final order is therefore recommended apps, then registered apps, then the "添加应用"
     * placeholder, for example [R1, A1, A2, placeholder].
     */
    public ArrayList getApps(ArrayList outputList) {
        if (outputList != null && !outputList.isEmpty())
            outputList.clear();
        ArrayList appList = null;
        if (outputList == null) {
            appList = new ArrayList<>();
        } else {
            appList = outputList;
        }

        TNPGetListRegisterAppOutput model = new TNPGetListRegisterAppOutput();
        model.setAppId(-1L);
        model.setSfTitle("添加应用");
        appList.add(model);

        if (registAppsOrLinks != null) {
            List<TNPGetListRegisterAppOutput> sortDescApps = AppOrLinkUtils.getRegisterAppOrLink(registAppsOrLinks,
                    3,
                    1);
            if (sortDescApps != null) {
                appList.addAll(0, sortDescApps);
            }
        }
        // A recommend object whose list is null adds nothing.
        if (recommend != null && recommend.getList() != null) {

            appList.addAll(0, recommend.getList());
        }

        return appList;
    }

    public void setRegistAppsOrLinks(List<TNPGetListRegisterAppOutput> registAppsOrLinks) {
        this.registAppsOrLinks = registAppsOrLinks;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setCardResult(TNPGetListSceneCardResult cardResult) {
        this.cardResult = cardResult;
    }

    /**
     * Uses the same status mapping as the preview screen, but with string resources. The result is
     * null when no card is set or the status is not 0, 1 or 2.
     */
    public String getLocationMode() {
        String location = null;
        if (cardResult != null) {
            switch (cardResult.getLbsStatus() + "") {
                case "0":
                    location = cardResult.getLocationDetail();
                    break;
                case "1":
                    location = AppContextUtils.getAppContext().getString(R.string.card_setting_lbs_mode_realtime);
                    break;
                case "2":
                    location = AppContextUtils.getAppContext().getString(R.string.card_setting_lbs_mode_hide);
                    break;
            }
        }
        return location;
    }

    public String getExchangeMode() {
        String joinMethod = null;
        if (cardResult != null) {
            // Only 1 and 3 have their own labels. Every other join method falls to the application
            // label, so a set card always yields text.
            switch (cardResult.getJoinMethod() + "") {
                case "1":
                    joinMethod = AppContextUtils.getAppContext().getString(R.string.exchange_mode_open);
                    break;
                case "3":
                    joinMethod = AppContextUtils.getAppContext().getString(R.string.exchange_mode_privacy);
                    break;
                default:
                    joinMethod = AppContextUtils.getAppContext().getString(R.string.exchange_mode_application);
                    break;
            }
        }
        return joinMethod;
    }

    /**
     * This setter and the three below it change cardResult in place, and each of them needs a card
     * to be set.
     */
    public void setLbsStatus(int status) {
        cardResult.setLbsStatus(status);
    }

    public void setLocationCoordinate(String location) {
        cardResult.setLocationCoordinate(location);
    }

    public void setLocationDetail(String detail) {
        cardResult.setLocationDetail(detail);
    }

    public void setAdCodes(String adcodes) {
        cardResult.setAdcodes(adcodes);
    }

    public TNPGetListSceneCardResult getCardResult() {
        return cardResult;
    }

    public TNPToonAppListOutput getRecommend() {
        return recommend;
    }

    public List<TNPGetListRegisterAppOutput> getRegistAppsOrLinks() {
        return registAppsOrLinks;
    }

    /**
     * Returns the raw Integer from the card. Unlike getExchangeMode, this needs cardResult to be
     * set.
     */
    public Integer getJoinMethod() {
        return cardResult.getJoinMethod();
    }

    public Integer getLbsStatus() {
        return cardResult.getLbsStatus();
    }

    public String getLocationDetail() {
        return cardResult.getLocationDetail();
    }

    public String getTitle() {
        return cardResult.getTitle();
    }

    public String getSubtitle() {
        return cardResult.getSubtitle();
    }

    public String getAvatarId() {
        return cardResult.getAvatarId();
    }

    public GetTrendsStatusBean getDymicStatus() {
        return dymicStatus;
    }

    public void setDymicStatus(GetTrendsStatusBean dymicStatus) {
        this.dymicStatus = dymicStatus;
    }

    /**
     * Returns the scene id as an int only when it is non-empty and all digits; otherwise it
     * returns 0. For example, "12" gives 12, while "s12" or an empty id gives 0. A digit string
     * beyond int range still makes parseInt throw NumberFormatException.
     */
    public int getSceneId() {
        if (cardResult != null && !TextUtils.isEmpty(cardResult.getSceneId()) && TextUtils.isDigitsOnly(cardResult.getSceneId()))
            return Integer.parseInt(cardResult.getSceneId());
        return 0;
    }
}
