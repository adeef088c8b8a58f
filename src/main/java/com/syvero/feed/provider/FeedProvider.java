/*
 * Serves feed routes over a local table of feeds in the encrypted database, keyed by feed id. The
 * obtain routes all go through obtainFeedList: it reads the stored feeds, asks the feed service
 * only for ids the table lacks, stores what the service answers through addOrUpdateFeedList, and
 * merges the two. The latest routes skip the table and always fetch, but they store the answer
 * too. The callback variants subscribe on the io scheduler, deliver on the main thread, and report
 * any failure as code -1.
 */
package com.syvero.feed.provider;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.db.dao.entity.FeedDao;
import com.syvero.feed.service.TNPFeedService;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The feed store: the feeds (personal cards "c_", company cards "o_", staff cards "s_", groups
 * "g_") the app has met, kept in the user's encrypted database (table feed). The obtain routes read
 * the store and fetch what it lacks from the feed service, keeping the answer; the latest routes
 * always ask the service.
 */
@RouterModule(host = "feedProvider", scheme = "toon")
public class FeedProvider {

    /** card types, by feed id prefix */
    public static final String CARD_TYPE_PERSON = "1";
    public static final String CARD_TYPE_ORG = "2";
    public static final String CARD_TYPE_STAFF = "3";
    public static final String CARD_TYPE_GROUP = "5";

    public FeedProvider() {
    }

    /**
     * The DAO is fetched from the current encrypted session on each call, so every route uses
     * whichever session is open at that moment.
     */
    private FeedDao dao() {
        return ToonEncryDB.getSession().getFeedDao();
    }

    /**
     * @return the store's tables kept in the plain database (none)
     */
    @RouterPath("/getUnEncryTable")
    public List<Class<? extends AbstractDao<?, ?>>> getUnEncryTable() {
        return new ArrayList<>();
    }

    /**
     * @return the store's tables kept in the encrypted database
     */
    @RouterPath("/getEncryTable")
    public List<Class<? extends AbstractDao<?, ?>>> getEncryTable() {
        List<Class<? extends AbstractDao<?, ?>>> tables = new ArrayList<>();
        tables.add(FeedDao.class);
        return tables;
    }

    @RouterPath("/addOrUpdateFeed")
    public void addOrUpdateFeed(TNPFeed feed) {
        // Feeds without an id are skipped because the id is the table key. An existing row with
        // the same id is replaced whole.
        if (feed != null && !TextUtils.isEmpty(feed.getFeedId())) {
            dao().insertOrReplace(feed);
        }
    }

    @RouterPath("/addOrUpdateFeedList")
    public void addOrUpdateFeedList(List<TNPFeed> feedList) {
        if (feedList == null) {
            return;
        }
        // Invalid entries are filtered out first, so one transaction writes only keyed feeds.
        List<TNPFeed> feeds = new ArrayList<>();
        for (TNPFeed feed : feedList) {
            if (feed != null && !TextUtils.isEmpty(feed.getFeedId())) {
                feeds.add(feed);
            }
        }
        dao().insertOrReplaceInTx(feeds);
    }

    @RouterPath("/getUserIdById")
    public String getUserIdById(String feedId) {
        TNPFeed feed = getFeedById(feedId);
        return feed == null ? null : feed.getUserId();
    }

    /**
     * @return the stored feed, or null
     */
    @RouterPath("/getFeedById")
    public TNPFeed getFeedById(String feedId) {
        // An empty or null id returns null without touching the database.
        return TextUtils.isEmpty(feedId) ? null : dao().load(feedId);
    }

    /**
     * @return the stored feeds among the ids, in the order of the ids
     */
    @RouterPath("/getFeedsByIds")
    public List<TNPFeed> getFeedsByIds(List<String> feedIds) {
        List<TNPFeed> feeds = new ArrayList<>();
        if (feedIds != null) {
            for (String feedId : feedIds) {
                // Ids that are not stored are left out, so the result can be shorter than the id
                // list.
                TNPFeed feed = getFeedById(feedId);
                if (feed != null) {
                    feeds.add(feed);
                }
            }
        }
        return feeds;
    }

    @RouterPath("/isFeedExist")
    public boolean isFeedExist(String feedId) {
        return getFeedById(feedId) != null;
    }

    @RouterPath("/deleteFeedById")
    public void deleteFeedById(String... feedId) {
        if (feedId != null) {
            dao().deleteByKeyInTx(feedId);
        }
    }

    /**
     * @param columnName a column of {@link FeedDao.Properties}
     * @return that column of the stored feed, or null
     */
    @RouterPath("/getFeedByColumnName")
    public String getFeedByColumnName(String feedId, String columnName) {
        // The column name is put into the SQL only after it matches one of the DAO's column names.
        // An unknown name, or an empty id, returns null without a query.
        boolean known = false;
        for (Property property : dao().getProperties()) {
            known |= property.columnName.equals(columnName);
        }
        if (!known || TextUtils.isEmpty(feedId)) {
            return null;
        }
        // The value is read as a string from the first matching row, and the cursor is always
        // closed, even when reading fails.
        Cursor cursor = dao().getDatabase().rawQuery("SELECT \"" + columnName + "\" FROM " + FeedDao.TABLENAME
                + " WHERE " + FeedDao.Properties.FeedId.columnName + " = ?", new String[]{feedId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @RouterPath("/obtainFeed")
    public void obtainFeed(String feedId, final ModelListener<TNPFeed> modelListener) {
        obtainFeed(feedId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPFeed>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (modelListener != null) {
                            modelListener.onFail(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(TNPFeed feed) {
                        if (modelListener != null) {
                            modelListener.onSuccess(feed);
                        }
                    }
                });
    }

    /**
     * @return the stored feed, else the one the service knows (null when it knows none)
     */
    @RouterPath("/obtainFeed")
    public Observable<TNPFeed> obtainFeed(String feedId) {
        // An empty or null id leads to an empty list and therefore a null result. A feed unknown
        // both to the table and to the service also gives null.
        return obtainFeedList(Collections.singletonList(feedId), false).map(new Func1<List<TNPFeed>, TNPFeed>() {
            @Override
            public TNPFeed call(List<TNPFeed> feeds) {
                return feeds.isEmpty() ? null : feeds.get(0);
            }
        });
    }

    @RouterPath("/obtainFeedList")
    public void obtainFeedList(List<String> feedList, final ModelListener<List<TNPFeed>> modelListener, boolean isSort) {
        obtainFeedList(feedList, isSort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (modelListener != null) {
                            modelListener.onFail(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        if (modelListener != null) {
                            modelListener.onSuccess(feeds);
                        }
                    }
                });
    }

    /**
     * @param isSort true lists the feeds in the order of the ids, else stored feeds come first
     * @return the feeds of the ids: stored ones, and the rest from the service (then stored)
     */
    @RouterPath("/obtainFeedList")
    public Observable<List<TNPFeed>> obtainFeedList(final List<String> feedList, final boolean isSort) {
        // Empty ids and repeats are dropped first. For example, [a, "", a, b] becomes [a, b], so
        // every id is looked up and fetched once.
        final List<String> ids = cleanIds(feedList);
        // The table is read while this method runs, on the caller's thread. Only the service fetch
        // follows the scheduler the subscriber chooses.
        final List<TNPFeed> stored = getFeedsByIds(ids);
        // Each stored feed removes its id here. Because ids are unique after cleaning, one removal
        // is enough.
        final List<String> missing = new ArrayList<>(ids);
        for (TNPFeed feed : stored) {
            missing.remove(feed.getFeedId());
        }
        // When everything is stored, or there are no ids at all, no request is made.
        if (missing.isEmpty()) {
            return Observable.just(stored);
        }
        // Worked example: with ids [a, b, c] and only b stored, [a, c] is fetched. If the service
        // answers [c, a], the result is [b, c, a] unsorted and [a, b, c] sorted. Ids the service
        // does not know are missing from the result, and a service error reaches the subscriber's
        // onError.
        return fetch(missing).map(new Func1<List<TNPFeed>, List<TNPFeed>>() {
            @Override
            public List<TNPFeed> call(List<TNPFeed> fetched) {
                List<TNPFeed> all = new ArrayList<>(stored);
                all.addAll(fetched);
                return isSort ? inOrder(ids, all) : all;
            }
        });
    }

    @RouterPath("/obtainFeedMap")
    public Observable<Map<String, TNPFeed>> obtainFeedMap(List<String> feedList) {
        return obtainFeedList(feedList, true).map(toMap());
    }

    @RouterPath("/obtainFeeds")
    public void obtainFeeds(List<String> feedIds, final ToonCallback<List<TNPFeed>> callback) {
        obtainFeedList(feedIds, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(-1);
                        }
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        if (callback != null) {
                            MetaBean meta = new MetaBean();
                            meta.setCode(0);
                            callback.onSuccess(meta, feeds);
                        }
                    }
                });
    }

    /**
     * @return the feeds as the service has them now (then stored)
     */
    @RouterPath("/obtainLatestFeedList")
    public Observable<List<TNPFeed>> obtainLatestFeedList(List<String> feedIdList, final boolean isSort) {
        final List<String> ids = cleanIds(feedIdList);
        // With no valid ids the request is skipped and an empty list is emitted.
        if (ids.isEmpty()) {
            return Observable.just((List<TNPFeed>) new ArrayList<TNPFeed>());
        }
        return fetch(ids).map(new Func1<List<TNPFeed>, List<TNPFeed>>() {
            @Override
            public List<TNPFeed> call(List<TNPFeed> feeds) {
                return isSort ? inOrder(ids, feeds) : feeds;
            }
        });
    }

    @RouterPath("/obtainLatestFeedMap")
    public Observable<Map<String, TNPFeed>> obtainLatestFeedMap(List<String> feedIdList) {
        return obtainLatestFeedList(feedIdList, true).map(toMap());
    }

    /**
     * Shows the feed's avatar: the uri given, else the stored feed's avatar; the placeholders of
     * the options show while loading and when there is none. The image server here keeps one
     * size, so the compress express is not applied.
     */
    @RouterPath("/showAvatar")
    public void showAvatar(Application context, String feedId, String localCardType, String uri, ImageView showView,
                           ToonDisplayImageConfig options, String compressExpress, boolean isNoCompressExpress) {
        if (showView == null) {
            return;
        }
        // An explicit uri wins. Otherwise the stored feed's avatar id is used, and it stays null
        // when the feed is not stored.
        String url = uri;
        if (TextUtils.isEmpty(url)) {
            TNPFeed feed = getFeedById(feedId);
            url = feed == null ? null : feed.getAvatarId();
        }
        ToonImageLoader.getInstance().displayImage(url, showView, options);
    }

    /**
     * @param tag not used: the type follows from the feed id
     * @return {@link #CARD_TYPE_PERSON}, {@link #CARD_TYPE_ORG}, {@link #CARD_TYPE_STAFF},
     * {@link #CARD_TYPE_GROUP}, or "" for another feed id
     */
    @RouterPath("/getCardType")
    public String getCardType(String feedId, String tag) {
        if (feedId == null) {
            return "";
        }
        if (feedId.startsWith("c_")) {
            return CARD_TYPE_PERSON;
        } else if (feedId.startsWith("o_")) {
            return CARD_TYPE_ORG;
        } else if (feedId.startsWith("s_")) {
            return CARD_TYPE_STAFF;
        } else if (feedId.startsWith("g_")) {
            return CARD_TYPE_GROUP;
        }
        return "";
    }

    /**
     * @return the feed's kind as its callers number it: 1 personal card, 2 group, 4 company card,
     * 5 staff (work-circle) card, 0 for another feed id
     */
    @RouterPath("/getEnterType")
    public int getEnterType(String feedId) {
        // For example, "g_12" has card type "5" and so enter type 2.
        String type = getCardType(feedId, null);
        if (CARD_TYPE_PERSON.equals(type)) {
            return 1;
        } else if (CARD_TYPE_GROUP.equals(type)) {
            return 2;
        } else if (CARD_TYPE_ORG.equals(type)) {
            return 4;
        } else if (CARD_TYPE_STAFF.equals(type)) {
            return 5;
        }
        return 0;
    }

    private Observable<List<TNPFeed>> fetch(List<String> ids) {
        // Each answer is written to the table before it is passed on, so later obtain calls find
        // these feeds locally.
        return TNPFeedService.getListFeedInfo(ids).map(new Func1<List<TNPFeed>, List<TNPFeed>>() {
            @Override
            public List<TNPFeed> call(List<TNPFeed> feeds) {
                addOrUpdateFeedList(feeds);
                return feeds;
            }
        });
    }

    private static List<String> cleanIds(List<String> feedIds) {
        List<String> ids = new ArrayList<>();
        if (feedIds != null) {
            for (String id : feedIds) {
                // Blank ids are dropped and first occurrences keep their order. The contains check
                // is linear, so large lists cost quadratic time.
                if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * Returns the feeds in the order of ids and drops ids with no feed. If two feeds share an id,
     * the later one is used.
     */
    private static List<TNPFeed> inOrder(List<String> ids, List<TNPFeed> feeds) {
        Map<String, TNPFeed> byId = new LinkedHashMap<>();
        for (TNPFeed feed : feeds) {
            byId.put(feed.getFeedId(), feed);
        }
        List<TNPFeed> ordered = new ArrayList<>();
        for (String id : ids) {
            if (byId.containsKey(id)) {
                ordered.add(byId.get(id));
            }
        }
        return ordered;
    }

    private static Func1<List<TNPFeed>, Map<String, TNPFeed>> toMap() {
        return new Func1<List<TNPFeed>, Map<String, TNPFeed>>() {
            @Override
            public Map<String, TNPFeed> call(List<TNPFeed> feeds) {
                // A LinkedHashMap keeps the list's order. A repeated id keeps its first position
                // but takes the later feed.
                Map<String, TNPFeed> map = new LinkedHashMap<>();
                for (TNPFeed feed : feeds) {
                    map.put(feed.getFeedId(), feed);
                }
                return map;
            }
        };
    }
}
