package com.syvero.forum.provider;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.syvero.forum.bean.GroupForumInfo;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.forum.content.model.GroupForumModel;
import com.syvero.forum.model.GroupModel;
import com.syvero.forum.model.MyForumDB;
import com.syvero.forum.mutual.ForumOperation;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.feed.GroupFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm;
import com.syvero.toon.router.provider.group.TNPCreateGroupOutputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupAcceptJoinOutputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupMemberInviteOutput;
import com.syvero.toon.router.provider.group.TNPInviteGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPQuitJoinGroupInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The group module's routes (toon://groupProvider/...) that cards, contacts, trends, messages and
 * recommending call. A group is a forum: the routes are answered over the forums stored for the
 * user's cards (MyForumDB, searched as forumProvider searches them) and the group service.
 */
@RouterModule(host = "groupProvider", scheme = "toon")
public class GroupProvider {

    /**
     * One GroupModel serves all of this provider's service routes; the search and store routes
     * don't use it.
     */
    private final GroupModel mModel = new GroupModel();

    /**
     * Also /getMyGroupBySearch and /getMyGroupByKeyWord.
     *
     * @return the stored forums, as forumProvider's /getGroupBySearch finds them
     */
    @RouterPath("/getGroupBySearch")
    public List<GroupFeed> getGroupBySearch(String keyword, String type, String myFeedId) {
        // Creating a fresh ForumFeedProvider per call works because it keeps no state.
        return new ForumFeedProvider().getGroupBySearch(keyword, type, myFeedId);
    }

    /**
     * @return how many stored forums /getGroupBySearch finds
     */
    @RouterPath("/getMyGroupCountBySearch")
    public long getMyGroupCountBySearch(String feedId, String type, String keyword) {
        // The count route takes (feedId, type, keyword) while the search takes (keyword, type,
        // myFeedId), so the arguments are reordered here. The count is the size of the same
        // deduplicated list.
        return getGroupBySearch(keyword, type, feedId).size();
    }

    /**
     * The forums of the list from the group service (join mode, member count).
     */
    @RouterPath("/getListGroup")
    public Observable<GroupForumInfo> getListGroup(TNPGetListGroupInputForm input) {
        // Only the feed id of each input entry is kept, in input order, for the forum info
        // request.
        List<String> forumIds = new ArrayList<>();
        for (TNPGetGroupInput group : input.getFeedList()) {
            forumIds.add(group.getFeedId());
        }
        return new GroupForumModel().getForumMainInfo(forumIds);
    }

    /**
     * @return the member count of each forum of the list, by its feed id
     */
    @RouterPath("/getGroupMemberCount")
    public Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input) {
        // Each GroupForumInfo emitted becomes one output whose map holds the member count under
        // each forum's feed id.
        return new GroupForumModel().getForumMainInfo(input.getList())
                .map(new Func1<GroupForumInfo, TNPGetGroupMemberCountOutput>() {
                    @Override
                    public TNPGetGroupMemberCountOutput call(GroupForumInfo info) {
                        Map<String, Integer> counts = new HashMap<>();
                        // A null info or a null list yields an empty map rather than an error.
                        if (info != null && info.getList() != null) {
                            for (GroupForumInfo.TNPGroupOutput group : info.getList()) {
                                // If a feed id repeats in the list, the later count overwrites the
                                // earlier one.
                                counts.put(group.getFeedId(), Integer.valueOf(group.getGroupMemberCount()));
                            }
                        }
                        TNPGetGroupMemberCountOutput output = new TNPGetGroupMemberCountOutput();
                        output.setUserListCounts(counts);
                        return output;
                    }
                });
    }

    @RouterPath("/getListGroupCard")
    public Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm input) {
        return mModel.getListGroupCard(input);
    }

    /**
     * Joins the card to the forum, or asks to, as the forum's join mode has it.
     */
    @RouterPath("/applyJoinGroup")
    public Observable<TNPGroupAcceptJoinOutputForm> applyJoinGroup(TNPApplyJoinGroupInputForm input) {
        return mModel.applyJoinGroup(input);
    }

    /**
     * A moderator or manager answers the card feed's request to join the forum feedId.
     */
    @RouterPath("/acceptJoinGroupRequest")
    public void acceptJoinGroupRequest(String feedId, TNPFeed feed, boolean accept, ToonModelListener<Object> listener) {
        // Only the requesting feed's id goes to the service, along with the forum id and the
        // accept flag.
        notify(mModel.acceptJoinGroupRequest(feedId, feed.getFeedId(), accept), listener);
    }

    /**
     * The forum's owner card sets the forum's icon (type 0) or background (type 1) to the picture url.
     */
    @RouterPath("/updateGroupPicture")
    public void updateGroupPicture(String feedId, String cardFeedId, int type, String url,
                                   ToonModelListener<TNPCreateGroupOutputForm> listener) {
        TNPUpdateGroupInputForm input = new TNPUpdateGroupInputForm();
        input.setFeedId(feedId);
        input.setCardFeedId(cardFeedId);
        // Type 0 sets the logo; every other type, not only 1, sets the background image. The other
        // picture field stays unset in the form.
        if (type == 0) {
            input.setGroupLogo(url);
        } else {
            input.setGroupBlackImg(url);
        }
        notify(mModel.updateGroup(input), listener);
    }

    @RouterPath("/inviteGroupMember")
    public void inviteGroupMember(TNPInviteGroupMemberInputForm input, ToonModelListener<TNPGroupMemberInviteOutput> listener) {
        // Answered through notify, like the other listener routes.
        notify(mModel.inviteGroupMember(input), listener);
    }

    /**
     * The card leaves all its forums on the group service.
     */
    @RouterPath("/quitJoinGroup")
    public Observable<Object> quitJoinGroup(TNPQuitJoinGroupInput input) {
        // The Observable is returned unsubscribed, so nothing is sent until the caller subscribes.
        return mModel.quitJoinGroup(input);
    }

    /**
     * Drops the stored forums of the card.
     */
    @RouterPath("/deleteMyGroupByCard")
    public void deleteMyGroupByCard(String feedId) {
        // Replacing the card's list with an empty one empties only the local store; the service
        // isn't called.
        MyForumDB.getInstance().replaceMyForumList(feedId, new ArrayList<MyForumBean>());
    }

    /**
     * Loads the forums of all the user's cards again from the group service into the store; the
     * promise gets them.
     */
    @RouterPath("/groupIncrement")
    public void groupIncrement(final VPromise promise) {
        // A null card id asks for the forums of all the user's cards, and the list reaches the
        // promise as ForumOperation delivers it.
        ForumOperation.getInstance().getMyForumList(null, new ModelListener<List<MyForumBean>>() {
            @Override
            public void onSuccess(List<MyForumBean> result) {
                promise.resolve(result);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The service's error code is wrapped in an RxError, with 1 as its first argument,
                // for the promise's rejection.
                promise.reject(RxError.create(1, errorCode));
            }
        });
    }

    /**
     * The answer goes to the listener on the main thread; a failure with its error code.
     */
    private static <T> void notify(Observable<T> request, final ToonModelListener<T> listener) {
        // subscribeOn puts the request on the io scheduler and observeOn moves the answers to the
        // main thread, so the listener may touch views.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    // Completion is ignored, so an Observable that completes without an item never
                    // reaches the listener.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An RxError reports its own error code; any other throwable is reported
                        // as -1.
                        listener.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
                    }

                    @Override
                    public void onNext(T data) {
                        // Each item emitted calls onSuccess with null as the first argument, so a
                        // stream of several items calls the listener several times.
                        listener.onSuccess(null, data);
                    }
                });
    }
}
