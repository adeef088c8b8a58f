/*
 * Keeps in memory, per card and IM catalog, four things: the unread notice count, the last sender,
 * a new-message flag and the rssIds the notices concern. All four maps share keys of the form
 * feedId_catalogId, so card totals match keys by prefix and catalog totals match them by suffix.
 * addMsg fills every map, while the clean methods each drop a different subset, so counts and the
 * new flag are cleared independently. The shared instance guards the maps with its own lock, and
 * getUnReadBean takes a snapshot of the rssIds for the RxBus event.
 */
package com.syvero.trends.model;

import com.syvero.toon.common.base.RxBus;
import com.syvero.trends.bean.TrendsIMUnReadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The unread trends notices (IM catalogs 121 trends, 157 colleague circle, 158 subscriptions) per
 * card: how many, who sent the last one, whether any is new, and the trends they are about.
 */
public class IMMessageLogic {

    private static final IMMessageLogic sInstance = new IMMessageLogic();

    /**
     * feedId_catalogId -> unread count
     */
    private final Map<String, Integer> mCounts = new HashMap<>();
    private final Map<String, String> mLastSendFeedIds = new HashMap<>();
    private final Map<String, Boolean> mNewMsgStates = new HashMap<>();
    /**
     * feedId_catalogId -> the rssIds the unread notices are about
     */
    private final Map<String, List<String>> mRssIds = new HashMap<>();

    public static IMMessageLogic getInstance() {
        return sInstance;
    }

    /**
     * Example: card f1 and catalog 121 give the key f1_121.
     */
    private static String key(String feedId, String catalogId) {
        return feedId + "_" + catalogId;
    }

    /**
     * A notice arrived for the card: one more unread, and the trend it is about.
     */
    public synchronized void addMsg(String feedId, String catalogId, String fromFeedId, String rssId) {
        String key = key(feedId, catalogId);
        Integer count = mCounts.get(key);
        // Example: two notices for f1_121 about r1 leave the count at 2, the latest fromFeedId as
        // sender, the flag true and rssIds [r1].
        mCounts.put(key, count == null ? 1 : count + 1);
        mLastSendFeedIds.put(key, fromFeedId);
        mNewMsgStates.put(key, true);
        List<String> rssIds = mRssIds.get(key);
        // The list is created even when rssId is null, so the key still appears in getUnReadBean,
        // with an empty list.
        if (rssIds == null) {
            rssIds = new ArrayList<>();
            mRssIds.put(key, rssIds);
        }
        // Duplicates are skipped, so the list holds each trend once even though the count rises
        // with every notice.
        if (rssId != null && !rssIds.contains(rssId)) {
            rssIds.add(rssId);
        }
    }

    /**
     * @return the unread count of the card's catalog
     */
    public synchronized int getMsgNum(String feedId, String catalogId) {
        Integer count = mCounts.get(key(feedId, catalogId));
        return count == null ? 0 : count;
    }

    /**
     * @return the unread count of all the card's catalogs
     */
    public synchronized int getMsgNum(String feedId) {
        int sum = 0;
        for (Map.Entry<String, Integer> entry : mCounts.entrySet()) {
            // The trailing underscore keeps card f1 from matching the keys of card f10.
            if (entry.getKey().startsWith(feedId + "_")) {
                sum += entry.getValue();
            }
        }
        return sum;
    }

    /**
     * @return the unread count of every card and catalog
     */
    public synchronized int getMsgNum() {
        int sum = 0;
        for (Integer count : mCounts.values()) {
            sum += count;
        }
        return sum;
    }

    /**
     * @return the unread count of the catalog over every card
     */
    public synchronized int getMsgNumByCatalogId(String catalogId) {
        int sum = 0;
        for (Map.Entry<String, Integer> entry : mCounts.entrySet()) {
            // The leading underscore keeps catalog 21 from matching keys that end in 121.
            if (entry.getKey().endsWith("_" + catalogId)) {
                sum += entry.getValue();
            }
        }
        return sum;
    }

    public synchronized String getLastSendFeedId(String feedId, String catalogId) {
        return mLastSendFeedIds.get(key(feedId, catalogId));
    }

    public synchronized boolean getHasNewMsgState(String feedId) {
        for (Map.Entry<String, Boolean> entry : mNewMsgStates.entrySet()) {
            if (entry.getKey().startsWith(feedId + "_") && entry.getValue()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean getHasNewMsgState() {
        // Only true is ever stored, so any remaining entry means some card has new notices.
        return mNewMsgStates.containsValue(true);
    }

    /**
     * The card's catalog was looked at: its count goes.
     */
    public synchronized void cleanMsgNum(String feedId, String catalogId) {
        // The last sender and the new flag stay, so the card can still show a new mark with a zero
        // count.
        mCounts.remove(key(feedId, catalogId));
        mRssIds.remove(key(feedId, catalogId));
    }

    /**
     * The card's stream was refreshed: nothing in the catalog is new any more.
     */
    public synchronized void cleanHasNewMsgState(String feedId, String catalogId) {
        // Counts and rssIds stay; only this catalog's new flag is removed.
        mNewMsgStates.remove(key(feedId, catalogId));
    }

    /**
     * Everything of the card's catalog goes.
     */
    public synchronized void cleanAllMsgByCatalogId(String feedId, String catalogId) {
        String key = key(feedId, catalogId);
        mCounts.remove(key);
        mLastSendFeedIds.remove(key);
        mNewMsgStates.remove(key);
        mRssIds.remove(key);
    }

    /**
     * Tells the trends tab and the card frames the unread notices (TrendsIMUnReadBean on RxBus).
     */
    public void sendRxBusUpdateTrendsFrameTabMsg() {
        // This method is not synchronized itself; the snapshot is taken under the lock inside
        // getUnReadBean before sending.
        RxBus.getInstance().send(getUnReadBean());
    }

    /**
     * @return the trends the unread notices are about, by feedId_catalogId
     */
    public synchronized TrendsIMUnReadBean getUnReadBean() {
        TrendsIMUnReadBean bean = new TrendsIMUnReadBean();
        Map<String, List<String>> map = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : mRssIds.entrySet()) {
            // Each list is copied so that subscribers do not hold the live lists that later addMsg
            // calls change.
            map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        bean.setMap_feedId_TrendsId(map);
        return bean;
    }
}
