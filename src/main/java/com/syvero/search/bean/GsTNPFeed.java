/*
 * Wraps a TNPFeed with a card type, a sort order and name data used to match a search query
 * against a contact. setFilterDatas keeps the name and remark name as given. It lowercases their
 * full and short pinyin, strips whitespace from the full forms and puts a single space in place of
 * empty values. Two wrappers are equal when their feed ids match and, for contact feeds, their
 * my-feed ids match; sorting is ascending by cardOrder.
 */
package com.syvero.search.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.interfaces.IRouter;

/**
 * tnpfeed model with some properties for search
 */
public class GsTNPFeed extends GsResultCommonBeanImpl implements IRouter , Comparable<GsTNPFeed>{

    //tnpFeed实例
    private TNPFeed tnpFeed;
    //卡片类型
    private String cardType;
    /**
     * Sort key for compareTo; 0 unless setCardOrder is called.
     */
    private int cardOrder;

    /**
     * 当前搜索卡片的通讯录昵称类似属性值
     */
    private String filterName;
    private String filterNamePinyin;
    private String filterNameShortPinyin;

    /**
     * 当前搜索卡片的备注名类似属性值
     */
    private String filterRemarkName;
    private String filterRemarkNamePinyin;
    private String filterRemarkNameShortPinyin;

    public GsTNPFeed() {
    }

    public GsTNPFeed(TNPFeed tnpFeed, String cardType) {
        this.tnpFeed = tnpFeed;
        this.cardType = cardType;
    }

    /**
     * Only this combined setter normalizes. The single-field setters below store their argument
     * unchanged, so values set through them keep their case and spacing.
     */
    public void setFilterDatas(String filterName, String filterNamePinyin, String filterNameShortPinyin,
                               String filterRemarkName, String filterRemarkNamePinyin, String filterRemarkNameShortPinyin) {
        this.filterName = filterName;
        // Example: "Zhang San" is stored as "zhangsan", and null or "" as " ", so after this call
        // none of the four pinyin fields is empty.
        this.filterNamePinyin = TextUtils.isEmpty(filterNamePinyin) ? " " : filterNamePinyin.replaceAll("\\s+", "").toLowerCase();
        // Short pinyin is lowercased but keeps its whitespace, unlike the full pinyin.
        this.filterNameShortPinyin = TextUtils.isEmpty(filterNameShortPinyin) ? " " : filterNameShortPinyin.toLowerCase();
        this.filterRemarkName = filterRemarkName;
        this.filterRemarkNamePinyin = TextUtils.isEmpty(filterRemarkNamePinyin) ? " " : filterRemarkNamePinyin.replaceAll("\\s+", "").toLowerCase();
        this.filterRemarkNameShortPinyin = TextUtils.isEmpty(filterRemarkNameShortPinyin) ? " " : filterRemarkNameShortPinyin.toLowerCase();
    }

    public int getCardOrder() {
        return cardOrder;
    }

    public void setCardOrder(int cardOrder) {
        this.cardOrder = cardOrder;
    }

    public String getFilterRemarkName() {
        return filterRemarkName;
    }

    public void setFilterRemarkName(String filterRemarkName) {
        this.filterRemarkName = filterRemarkName;
    }

    public String getFilterRemarkNamePinyin() {
        return filterRemarkNamePinyin;
    }

    public void setFilterRemarkNamePinyin(String filterRemarkNamePinyin) {
        this.filterRemarkNamePinyin = filterRemarkNamePinyin;
    }

    public String getFilterRemarkNameShortPinyin() {
        return filterRemarkNameShortPinyin;
    }

    public void setFilterRemarkNameShortPinyin(String filterRemarkNameShortPinyin) {
        this.filterRemarkNameShortPinyin = filterRemarkNameShortPinyin;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterNamePinyin() {
        return filterNamePinyin;
    }

    public void setFilterNamePinyin(String filterNamePinyin) {
        this.filterNamePinyin = filterNamePinyin;
    }

    public String getFilterNameShortPinyin() {
        return filterNameShortPinyin;
    }

    public void setFilterNameShortPinyin(String filterNameShortPinyin) {
        this.filterNameShortPinyin = filterNameShortPinyin;
    }

    public TNPFeed getTnpFeed() {
        return tnpFeed;
    }

    public void setTnpFeed(TNPFeed tnpFeed) {
        this.tnpFeed = tnpFeed;
    }

    public String getCardType() {
        return cardType;
    }

    @Override
    public String toString() {
        return "GsTNPFeed{" +
                "tnpFeed=" + tnpFeed +
                '}';
    }

    /**
     * Equal when both wrap feeds with the same feed id and the same my-feed id (empty for a feed
     * that is not a ContactFeed); hashCode is not overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        // A wrapper with no feed equals nothing, not even itself.
        if (tnpFeed == null) {
            return false;
        } else {
            if (!(obj instanceof GsTNPFeed)) {
                return false;
            }
            String this_feedId = tnpFeed.getFeedId();
            // The my-feed ids default to empty, so a feed that is not a ContactFeed compares as
            // having an empty my-feed id.
            String that_feedId = "";
            String this_myFeedId = "";
            String that_myFeedId = "";

            GsTNPFeed that = (GsTNPFeed) obj;
            TNPFeed thatTnpFeed = that.tnpFeed;
            // Only a ContactFeed has a my-feed id; any other feed keeps the empty default.
            if(tnpFeed instanceof ContactFeed){
                this_myFeedId = ((ContactFeed) tnpFeed).getMyFeedId();
            }

            if(thatTnpFeed instanceof ContactFeed){
                that_myFeedId = ((ContactFeed) thatTnpFeed).getMyFeedId();
            }
            if(thatTnpFeed != null){
                that_feedId = thatTnpFeed.getFeedId();
            }

            // The other wrapper must hold a feed. TextUtils.equals treats two null ids as equal,
            // so two feeds that both lack a feed id still match.
            return that != null && thatTnpFeed != null && TextUtils.equals(this_feedId, that_feedId) && TextUtils.equals(this_myFeedId, that_myFeedId);
        }
    }


    @Override
    public int compareTo(@NonNull GsTNPFeed o) {
        // Ascending by cardOrder: 1 against 3 returns -2, so the card with order 1 comes first.
        return this.cardOrder - o.cardOrder;
    }
}
