/*
 * Entry points other screens use for forums: the forums of the user's cards, creating a forum, and
 * opening forum chat or talent screens through the router. getMyForumList chains two group-service
 * requests, the memberships and then those forums' details, and joins them into MyForumBean rows.
 * It then replaces the MyForumDB cache with the result and answers on the main thread. When the
 * chain fails, it answers from that cache instead. The singleton holds no other state.
 */
package com.syvero.forum.mutual;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solbeto.router.AndroidRouter;
import com.syvero.forum.bean.GroupForumInfo;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.bean.TNPGetListGroupInputEx;
import com.syvero.forum.model.MyForumDB;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupCardOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The forum operations other screens start: the forums of the user's cards.
 */
public class ForumOperation {

    /**
     * Same host and list path as GroupModel, kept as separate constants here, so changing one does
     * not change the other.
     */
    private static final String DOMAIN_GROUP = "new.group.syvero.com";
    private static final String PATH_GET_LIST_GROUP_CARD = "/user/getListGroupCard";
    private static final String PATH_GET_LIST_GROUP = "/user/getListGroup";
    private static final String PATH_CREATE_GROUP = "/user/createGroup";

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile ForumOperation instance;

    public static ForumOperation getInstance() {
        if (instance == null) {
            synchronized (ForumOperation.class) {
                if (instance == null) {
                    instance = new ForumOperation();
                }
            }
        }
        return instance;
    }

    /**
     * The forums of a card (of all the user's cards for empty / "-1"), from the group service; they
     * replace the stored ones. Without the network the stored ones are answered.
     */
    public void getMyForumList(final String cardFeedId, final ModelListener<List<MyForumBean>> listener) {
        Map<String, String> params = new HashMap<>();
        // Empty or "-1" sends no parameters at all; the same test decides below which cached rows
        // are replaced or read back.
        if (!TextUtils.isEmpty(cardFeedId) && !"-1".equals(cardFeedId)) {
            params.put("cardFeedId", cardFeedId);
        }
        ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN_GROUP, PATH_GET_LIST_GROUP_CARD, params)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<List<MyForumBean>>>() {
                    @Override
                    public Observable<List<MyForumBean>> call(Pair<MetaBean, Object> pair) {
                        // A non-zero code becomes an RxError, which skips to onError and so to the
                        // cached list.
                        if (pair.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, pair.first.getCode()));
                        }
                        TNPGroupCardListOutput cards = new Gson().fromJson(pair.second.toString(), TNPGroupCardListOutput.class);
                        // A null answer or null list counts as empty, which getForums answers
                        // without a second request.
                        List<TNPGroupCardOutput> list = cards == null || cards.getList() == null
                                ? new ArrayList<TNPGroupCardOutput>() : cards.getList();
                        // The detail request runs inside this flatMap, so both requests run on the
                        // io scheduler and a failure in either ends in onError.
                        return getForums(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyForumBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cache is read first and used only when non-empty. For example, with
                        // no network and three stored forums the listener gets those three as a
                        // success; with none stored it gets the failure.
                        List<MyForumBean> stored = MyForumDB.getInstance().getMyForumList(cardFeedId);
                        if (listener == null) {
                            return;
                        }
                        if (stored.isEmpty()) {
                            // The service's meta code reaches the listener only through an
                            // RxError; any other failure, such as a network or parse error,
                            // reports -1.
                            listener.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1, e.getMessage());
                        } else {
                            listener.onSuccess(stored);
                        }
                    }

                    @Override
                    public void onNext(List<MyForumBean> forums) {
                        // The fresh list replaces this card's stored rows (all rows for empty or
                        // "-1") before the listener runs, so an empty answer also empties the
                        // cache.
                        MyForumDB.getInstance().replaceMyForumList(cardFeedId, forums);
                        if (listener != null) {
                            listener.onSuccess(forums);
                        }
                    }
                });
    }

    /**
     * Creates a forum of the card (of the user's first card for empty / "-1"), the card its
     * moderator; answers {forum feed id, card feed id}.
     */
    public void createForum(String cardFeedId, String name, final ModelListener<String[]> listener) {
        Map<String, String> input = new HashMap<>();
        // Empty or "-1" is sent as an empty cardFeedId instead of being left out.
        input.put("cardFeedId", TextUtils.isEmpty(cardFeedId) || "-1".equals(cardFeedId) ? "" : cardFeedId);
        input.put("name", name);
        // There is no flatMap here: the meta code is checked in onNext, so a non-zero code reaches
        // the listener with its message, while a transport error gives -1 and no message.
        ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_CREATE_GROUP, input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(-1, null);
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> pair) {
                        if (pair.first.getCode() != 0) {
                            listener.onFail(pair.first.getCode(), pair.first.getMessage());
                            return;
                        }
                        // The data is read as a group-card output; for example an answer with
                        // group feed id G and card feed id C yields {G, C}.
                        TNPGroupCardOutput created = new Gson().fromJson(pair.second.toString(), TNPGroupCardOutput.class);
                        listener.onSuccess(new String[]{created.getGroupFeedId(), created.getCardFeedId()});
                    }
                });
    }

    /**
     * Joins the memberships with the forums' details; forums marked deleted are left out.
     */
    private Observable<List<MyForumBean>> getForums(final List<TNPGroupCardOutput> cards) {
        // No memberships means no detail request; the empty list still reaches onNext and clears
        // the cache.
        if (cards.isEmpty()) {
            return Observable.just((List<MyForumBean>) new ArrayList<MyForumBean>());
        }
        TNPGetListGroupInputEx input = new TNPGetListGroupInputEx();
        List<TNPGetListGroupInputEx.TNPGetGroupInput> inputs = new ArrayList<>();
        // One lookup entry per membership; two cards in the same forum send that forum's id twice.
        for (TNPGroupCardOutput card : cards) {
            TNPGetListGroupInputEx.TNPGetGroupInput groupInput = new TNPGetListGroupInputEx.TNPGetGroupInput();
            groupInput.setFeedId(card.getGroupFeedId());
            inputs.add(groupInput);
        }
        input.setList(inputs);
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_GET_LIST_GROUP, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<List<MyForumBean>>>() {
                    @Override
                    public Observable<List<MyForumBean>> call(Pair<MetaBean, Object> pair) {
                        if (pair.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, pair.first.getCode()));
                        }
                        GroupForumInfo info = new Gson().fromJson(pair.second.toString(), GroupForumInfo.class);
                        // Details are indexed by forum id so each membership finds its forum in
                        // one lookup; a repeated id keeps the last detail.
                        Map<String, GroupForumInfo.TNPGroupOutput> groups = new HashMap<>();
                        if (info != null && info.getList() != null) {
                            for (GroupForumInfo.TNPGroupOutput group : info.getList()) {
                                groups.put(group.getFeedId(), group);
                            }
                        }
                        List<MyForumBean> forums = new ArrayList<>();
                        // Output follows the membership order of the first request, not the order
                        // of the details.
                        for (TNPGroupCardOutput card : cards) {
                            GroupForumInfo.TNPGroupOutput group = groups.get(card.getGroupFeedId());
                            // A membership whose forum is missing from the details, or whose isDel
                            // is "1", is dropped. For example, memberships in A, B and C, with B
                            // deleted and C not returned, give one bean, for A.
                            if (group == null || "1".equals(group.getIsDel())) {
                                continue;
                            }
                            forums.add(toBean(card, group));
                        }
                        return Observable.just(forums);
                    }
                });
    }

    private MyForumBean toBean(TNPGroupCardOutput card, GroupForumInfo.TNPGroupOutput group) {
        MyForumBean forum = new MyForumBean();
        forum.setFeedId(group.getFeedId());
        forum.setTitle(group.getName());
        forum.setGroupFeedId(group.getFeedId());
        forum.setCardFeedId(card.getCardFeedId());
        forum.setGroupName(group.getName());
        forum.setGroupLogo(group.getGroupLogo());
        // the level is not in the group's answer: unknown until the forum's home page stores it
        forum.setLevel("");
        // Counts and codes arrive as strings; toInt maps empty or non-numeric text to 0 instead of
        // failing the whole list.
        forum.setGroupMemberCount(toInt(group.getGroupMemberCount()));
        forum.setPermissionType(toInt(card.getPermissionType()));
        forum.setJoinRule(toInt(group.getEnrollType()));
        // The membership's creation time becomes the update time, which orders the cached list
        // newest first.
        forum.setUpdateTime(toLong(card.getCreateTime()));
        forum.setJoin(true);
        // a listed card is a member of the forum (status 0 reads as not joined)
        forum.setStatus(1);
        return forum;
    }

    /**
     * Returns 0 for null, empty or unparsable text; for example "12" gives 12 and "12a" gives 0.
     */
    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rule as toInt, for values beyond the int range.
     */
    private static long toLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The forum's group chats, through the forum provider.
     */
    public void JumpToForumChatGroupForResult(Activity activity, String cardFeedId, String forumId, String forumName,
                                              int requestCode) {
        // Arguments travel by key in a map, so these names must match the names the opened route
        // reads.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("cardFeedId", cardFeedId);
        params.put("forumId", forumId);
        params.put("forumName", forumName);
        params.put("requestCode", requestCode);
        // The scheme, host and path strings select the provider route, and call() runs it at once.
        AndroidRouter.open("toon", "forumProvider", "/openForumChatGroupActivity", params).call();
    }

    /**
     * The forum's most active members (达人榜), through the forum provider.
     */
    public void JumpToForumTalentListActivity(Activity activity, String cardName, String cardFeedId, String userId,
                                              String forumIcon, String forumId) {
        // Same route pattern as the chat jump, with the talent-list path and its own keys.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("cardName", cardName);
        params.put("cardFeedId", cardFeedId);
        params.put("userId", userId);
        params.put("forumIcon", forumIcon);
        params.put("forumId", forumId);
        AndroidRouter.open("toon", "forumProvider", "/openForumTalentListActivity", params).call();
    }
}
