/*
 * Gives other modules one entry point to contact features. Network calls go through one shared
 * ContactNetworkModel, while each local-table method creates a fresh DB model per call.
 * Friend-relation methods return the service's Observable. Those that change a relation chain a
 * doOnNext, so the local row changes only after the service emits, and only once the caller
 * subscribes. The sync methods subscribe themselves and report to a VPromise that may be null.
 * Screen methods build explicit intents, mostly started for a result.
 */
package com.syvero.contact.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.solbeto.router.VPromise;
import com.syvero.companycontact.model.CompanyContactTree;
import com.syvero.contact.bean.TNPCooperativeCardItem;
import com.syvero.contact.bean.TNPCustomerCardItem;
import com.syvero.contact.bean.TNPContactFeedInputForm;
import com.syvero.contact.bean.TNPContactFeedList;
import com.syvero.contact.bean.TNPDeleteFeedIdInput;
import com.syvero.contact.config.ContactConfig;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.contact.model.ContactColleagueDBModel;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.model.ContactNetworkModel;
import com.syvero.contact.model.ContactRecentDBModel;
import com.syvero.contact.model.CooperativeNetworkModel;
import com.syvero.contact.model.CustomerNetworkModel;
import com.syvero.contact.mutual.OpenContactAssist;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.util.ContactBusinessUtil;
import com.syvero.contact.util.CooperativeBusinessUtil;
import com.syvero.contact.util.CustomerBusinessUtil;
import com.syvero.relationship.bean.FriendUnConfirmFeed;
import com.syvero.relationship.model.NewFriendDBModel;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.recommend.chatrecommend.view.ChatRecommendCardListActivity;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.syvero.toon.router.provider.contact.TNPContactFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Provider of the contact module (host contactProvider): the friend relations through the
 * contact service, the local friend, recent and colleague tables, and the contact screens.
 */
public class ContactProvider {

    /**
     * One instance serves every network call of this provider, including the two chained requests
     * of updateAllContactFeed.
     */
    private final ContactNetworkModel mNetworkModel = new ContactNetworkModel();

    // region friend relations (contact service); each also updates the local table on success

    public Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input) {
        return mNetworkModel.acceptFriendRequest(input);
    }

    public Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input) {
        return mNetworkModel.refuseFriendRequest(input);
    }

    public Observable<Object> removeFriendFromVIP(final TNPContactFriendInput input) {
        // doOnNext runs on the service's emission before the subscriber sees it, so an error
        // leaves the isVip column unchanged. The value written is the string "0", matching what
        // getVip compares against.
        return mNetworkModel.removeFriendFromVIP(input).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                new ContactFriendDBModel().update(input.getFeedId(), input.getFriendFeedId(), "isVip", "0");
            }
        });
    }

    public Observable<Object> addFriendToVIP(final TNPContactFriendInput input) {
        return mNetworkModel.addFriendToVIP(input).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Writes "1", the only value getVip reports as VIP.
                new ContactFriendDBModel().update(input.getFeedId(), input.getFriendFeedId(), "isVip", "1");
            }
        });
    }

    public Observable<Object> addFriend(TNPAddFriendInput input) {
        return mNetworkModel.addFriend(input);
    }

    public Observable<Object> askForFriend(TNPAskForFriendInput input) {
        return mNetworkModel.askForFriend(input);
    }

    public Observable<Object> addContactFriend(TNPAddContactFriendInput input) {
        return mNetworkModel.addContactFriend(input);
    }

    public Observable<Object> updateRemarkName(TNPContactFriendInput input) {
        return mNetworkModel.updateRemarkName(input);
    }

    public Observable<Object> deleteFriend(final TNPContactFriendInput input) {
        return mNetworkModel.deleteFriend(input).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The local row is removed only after the service confirms; an error skips the
                // delete.
                new ContactFriendDBModel().delete(input.getFeedId(), input.getFriendFeedId());
            }
        });
    }

    public Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input) {
        return mNetworkModel.acceptContactFriendRequest(input);
    }

    public Observable<Object> deleteFeedIdContactRelation(final String feedId) {
        TNPDeleteFeedIdInput input = new TNPDeleteFeedIdInput();
        input.setFeedId(feedId);
        return mNetworkModel.deleteFeedIdContactRelation(input).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Clears the card's local friend rows only after the service has dropped its
                // relations.
                deleteContactByMyFeedId(feedId);
            }
        });
    }

    // endregion

    // region local friend table

    /**
     * @return the ids of my friends (any card), at most friendCount of them (all for 0 or less)
     */
    public List<String> getFriendIdList(int friendCount) {
        List<String> ids = new ArrayList<>();
        // Ids are deduplicated as they are added, so a friend held by two of my cards is counted
        // once.
        for (ContactFeed feed : new ContactFriendDBModel().getContacts("", false)) {
            // The limit is checked before each row. With friendCount 2 and rows a, a, b, c, the
            // list becomes a, b and the loop stops at c. A friendCount of 0 or less never breaks.
            if (friendCount > 0 && ids.size() >= friendCount) {
                break;
            }
            if (!ids.contains(feed.getFeedId())) {
                ids.add(feed.getFeedId());
            }
        }
        return ids;
    }

    /**
     * @return whether the card (empty: any of mine) has any friend
     */
    public boolean hasFriend(String feedId) {
        return new ContactFriendDBModel().getFriendCountsByFeedId(feedId) > 0;
    }

    public void deleteContactByMyFeedId(String myFeedId) {
        // Passes null as the friend, where deleteContact names a single friend row.
        new ContactFriendDBModel().delete(myFeedId, null);
    }

    public void deleteContact(String myFeedId, String friendFeedId) {
        new ContactFriendDBModel().delete(myFeedId, friendFeedId);
    }

    public void deleteContactByMyFeedIdList(List<String> myFeedIdList) {
        // A null list does nothing; otherwise each card is deleted in turn, each with its own DB
        // model.
        if (myFeedIdList == null) {
            return;
        }
        for (String myFeedId : myFeedIdList) {
            deleteContactByMyFeedId(myFeedId);
        }
    }

    public boolean isFriend(String myFeedId, String friendFeedId) {
        // Membership is read from the local table only; no service call is made.
        return new ContactFriendDBModel().getContactFeed(myFeedId, friendFeedId) != null;
    }

    public List<ContactFeed> searchContactByKeyWord(String keyword) {
        return new ContactFriendDBModel().search(keyword);
    }

    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        return new ContactFriendDBModel().getContactFeed(myFeedId, friendFeedId);
    }

    /**
     * How the card feedId stands to the card myFeedId, read from my contact row between them
     * (either card may be mine): bit 1 feedId put myFeedId on its blacklist, bit 2 feedId takes
     * no pushes from it. The row's blackStatus keeps them for my card: "1" I blacklisted the
     * friend, "3" and take no pushes from it, "4" the friend blacklisted me.
     *
     * @param type 1 the blacklist, 2 the pushes: both read from the same bits
     * @return the bits, 0 none; -1 where neither card is a contact of the other
     */
    public int getRelationByFeedIdAndType(String feedId, String myFeedId, int type) {
        ContactFriendDBModel model = new ContactFriendDBModel();
        // First reads the row in which feedId is the owning card. Only the statuses "1" and "3"
        // count there and are returned as parsed, so "3" gives 3, while "4" or any other value
        // gives 0.
        ContactFeed mine = model.getContactFeed(feedId, myFeedId);
        if (mine != null) {
            String status = mine.getBlackStatus();
            return "1".equals(status) || "3".equals(status) ? Integer.parseInt(status) : 0;
        }
        // Only when that row is missing is the reverse row read. There, "4" is reported as 1; with
        // neither row the result is -1.
        ContactFeed friend = model.getContactFeed(myFeedId, feedId);
        if (friend == null) {
            return -1;
        }
        return "4".equals(friend.getBlackStatus()) ? 1 : 0;
    }

    /**
     * @return "1" when the friend is a VIP of my card, else "0"
     */
    public String getVip(String myFeedId, String friendFeedId) {
        String vip = new ContactFriendDBModel().getColumn(myFeedId, friendFeedId, "isVip");
        // Any other stored value, including a missing one, reads as "0".
        return "1".equals(vip) ? "1" : "0";
    }

    public List<ContactFeed> getContactByMyFeedId(String myFeedId) {
        return new ContactFriendDBModel().getContactsByCardFeedId(myFeedId);
    }

    /**
     * @param blackType 0: every friend; else those not of that black-list state (1: leaves out the
     *                  friends I black-listed, as the chat's pickers ask)
     */
    public List<ContactFeed> getFriendByMyFeedId(String myFeedId, int blackType) {
        // The second argument false selects friends, where getServiceByMyFeedId passes true.
        List<ContactFeed> list = new ContactFriendDBModel().getContacts(myFeedId, false);
        if (blackType != 0) {
            List<ContactFeed> kept = new ArrayList<>();
            for (ContactFeed feed : list) {
                String status = feed.getBlackStatus();
                // A friend is dropped when its status equals blackType; for blackType 1, "3" is
                // dropped as well. With statuses "1", "3", "4" and "0", blackType 1 keeps "4" and
                // "0", and blackType 4 keeps "1", "3" and "0".
                if (!String.valueOf(blackType).equals(status) && !(blackType == 1 && "3".equals(status))) {
                    kept.add(feed);
                }
            }
            return kept;
        }
        return list;
    }

    public List<ContactFeed> getServiceByMyFeedId(String myFeedId) {
        return new ContactFriendDBModel().getContacts(myFeedId, true);
    }

    public List<ContactFeed> getContactByFriendFeedId(String friendFeedId) {
        return new ContactFriendDBModel().getByFriendFeedId(friendFeedId);
    }

    /**
     * @return my cards that have the friend
     */
    public List<String> getContactMyFeedId(String friendFeedId) {
        List<String> ids = new ArrayList<>();
        // One entry per row, so a card appears once for each row it has with this friend.
        for (ContactFeed feed : new ContactFriendDBModel().getByFriendFeedId(friendFeedId)) {
            ids.add(feed.getMyFeedId());
        }
        return ids;
    }

    /**
     * @param friendIdList the friends wanted
     * @return those of them that are contacts of my card
     */
    public List<ContactFeed> getSpecContactList(String feedId, List<String> friendIdList) {
        List<ContactFeed> list = new ArrayList<>();
        // A null list gives an empty result. Friends without a row for the card are skipped, so
        // the result may be shorter than the input.
        if (friendIdList == null) {
            return list;
        }
        ContactFriendDBModel model = new ContactFriendDBModel();
        // One DB model serves every lookup of the loop.
        for (String friendId : friendIdList) {
            ContactFeed feed = model.getContactFeed(feedId, friendId);
            if (feed != null) {
                list.add(feed);
            }
        }
        return list;
    }

    public void addOrUpdateFriend(List<ContactFeed> contactList) {
        new ContactFriendDBModel().addOrUpdate(contactList);
    }

    public void updateContactBlackState(String myFeedId, String friendFeedId, String status) {
        // The string is stored as given; getRelationByFeedIdAndType and getFriendByMyFeedId read
        // "1", "3" and "4" from this column.
        new ContactFriendDBModel().update(myFeedId, friendFeedId, "blackStatus", status);
    }

    /**
     * The friend becomes a recent contact of my card.
     */
    public void addAccessTime(String myFeedId, String friendFeedId, int type) {
        new ContactRecentDBModel().addAccessTime(myFeedId, friendFeedId);
    }

    public void deleteRecent(String myFeedId) {
        new ContactRecentDBModel().deleteRecent(myFeedId);
    }

    /**
     * Marks the phone numbers as exchanged between my card and the friend's.
     */
    public void updatePhoneExchangeStatus(String fromId, String toId, String phone) {
        // The phone goes into the row's subtitle column, keyed by fromId as the owning card and
        // toId as the friend.
        new ContactFriendDBModel().update(fromId, toId, "subtitle", phone);
    }

    public void clearContactFriendData() {
        new ContactFriendDBModel().clear();
    }

    // endregion

    // region local colleague table

    public void addOrUpdateColleague(List<TNPStaffCardItem> feedList) {
        new ContactColleagueDBModel().addOrUpdate(feedList);
    }

    public boolean isColleague(String myFeedId, String feedId) {
        return new ContactColleagueDBModel().isColleague(myFeedId, feedId);
    }

    public void deleteColleagueByMyFeedId(String myFeedId) {
        new ContactColleagueDBModel().deleteByMyFeedId(myFeedId);
    }

    public String getColleagueMyFeedId(String feedId) {
        return new ContactColleagueDBModel().getMyFeedId(feedId);
    }

    public List<TNPFeed> getColleaguesByMyFeedId(String myFeedId) {
        return new ContactColleagueDBModel().getColleagues(myFeedId);
    }

    public List<TNPFeed> searchColleagues(String keyword) {
        return new ContactColleagueDBModel().search(keyword);
    }

    public void clearColleagueData() {
        new ContactColleagueDBModel().clearAll();
    }

    // endregion

    // region sync from the contact service

    /**
     * Loads every friend of my cards, and the friend requests to them, from the contact service
     * into the local tables; the promise gets the friends, or the error.
     */
    public void updateAllContactFeed(final VPromise promise) {
        // Friend requests are fetched and saved first. An error here rejects the promise before
        // the friend list is requested, so the friend table stays as it was.
        mNetworkModel.getFriendRequests().doOnNext(new Action1<List<FriendUnConfirmFeed>>() {
            @Override
            public void call(List<FriendUnConfirmFeed> requests) {
                if (requests != null) {
                    // the new-friends list titles a request with its remark: the requesting card's name
                    for (FriendUnConfirmFeed request : requests) {
                        // Each request's remark is overwritten with its title before saving.
                        request.setRemark(request.getTitle());
                    }
                    new NewFriendDBModel().save(requests);
                }
            }
        }).flatMap(new Func1<List<FriendUnConfirmFeed>, Observable<TNPContactFeedList>>() {
            @Override
            public Observable<TNPContactFeedList> call(List<FriendUnConfirmFeed> requests) {
                // The requests are not used here; they only order this second call, made with a
                // newly built input form.
                return mNetworkModel.getContactFriendFeed(new TNPContactFeedInputForm());
            }
        }).subscribe(new Action1<TNPContactFeedList>() {
            @Override
            public void call(TNPContactFeedList result) {
                // A null result or null list becomes an empty list, so both table calls and the
                // feed router never receive null.
                List<ContactFeed> list = result == null || result.getList() == null
                        ? Collections.<ContactFeed>emptyList() : result.getList();
                ContactFriendDBModel model = new ContactFriendDBModel();
                // Both table calls get the same list, retainOnly before addOrUpdate.
                model.retainOnly(list);
                model.addOrUpdate(list);
                // the friends' feeds too, as the screens that take friends read them from the device
                new FeedModuleRouter().addOrUpdateFeedList(list);
                if (promise != null) {
                    // The promise gets the same list that was written, possibly empty.
                    promise.resolve(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (promise != null) {
                    // Throwables that are not Exceptions are wrapped, because reject takes an
                    // Exception. The same wrapping is repeated in every sync method.
                    promise.reject(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                }
            }
        });
    }

    public void updateAllColleagueFeed(final VPromise promise) {
        // The promise is resolved with null on each item the colleague update emits, and carries
        // no data.
        new ContactBusinessUtil().updateAllColleagueFeed().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (promise != null) {
                    promise.resolve(null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (promise != null) {
                    promise.reject(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                }
            }
        });
    }

    /**
     * Loads the customers of my companies and their groups from the contact service.
     */
    public void updateAllCustomerFeed(VPromise promise) {
        // concat subscribes to the group request only after the customer update completes. An
        // error in the first skips the second and rejects the promise.
        settle(Observable.concat(new CustomerBusinessUtil().updateCustomerFeed(),
                new CustomerNetworkModel().getCustomerGroupList()), promise);
    }

    /**
     * Loads the partners of my companies and their groups from the contact service.
     */
    public void updateAllCooperativeFeed(VPromise promise) {
        // Same order as for customers: partner update first, then the group list.
        settle(Observable.concat(new CooperativeBusinessUtil().updateCooperativeFeed(),
                new CooperativeNetworkModel().getCooperativeGroupList()), promise);
    }

    private static void settle(Observable<?> work, final VPromise promise) {
        // toList waits for completion, so the promise is resolved once with null however many
        // items the work emits, and never if the work does not complete.
        work.toList().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (promise != null) {
                    promise.resolve(null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (promise != null) {
                    promise.reject(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                }
            }
        });
    }

    // endregion

    /**
     * The contacts tab's badge: new friend requests plus new phone contacts.
     */
    public void showContactUnReadCount(int unReadCount) {
        new ContactBusinessUtil().showContactUnReadCount(unReadCount);
    }

    // region screens

    /**
     * Opens the contacts home: the main screen, whose second tab it is.
     */
    public void openContact(Context context) {
        Intent intent = new Intent();
        // The target is named by string, so a missing class fails only at run time, with
        // ActivityNotFoundException.
        intent.setClassName(context, "com.syvero.toon.business.main.view.MainFunctionActivity");
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context, such as the
        // application, starts an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openContactCatalog(Activity activity, String feedId, int source, int type, String title, int requestCode) {
        new OpenContactAssist().openContactCatalog(activity, feedId, source, type, title, requestCode);
    }

    /**
     * Opens the people picker.
     *
     * @param operateType 0-9, what the chosen people are for
     */
    public void openContactChoosePeople(Activity activity, int operateType, String feedId, ArrayList<String> feedIds,
                                        ArrayList<String> ignoreList, String friendFeedIdOrGroupId, int groupChatOperate,
                                        boolean isLimitLeast, String tagName, String tagId, ArrayList<String> selectList,
                                        ArrayList selectHeadList, String enterType, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.contact.view.ContactChoosePeopleActivity");
        intent.putExtra("operateType", operateType);
        intent.putExtra("choose_person_cardId", feedId);
        intent.putExtra("is_create_group", groupChatOperate);
        intent.putExtra("groupId", friendFeedIdOrGroupId);
        // The same id is put under three keys; only friendFeedId is replaced, and only for operate
        // type 5.
        intent.putExtra("single_add_person_friend_cardId", friendFeedIdOrGroupId);
        // a label (type 5) comes with its id in "friendFeedId" and the people already on it
        intent.putExtra("friendFeedId", operateType == 5 ? tagId : friendFeedIdOrGroupId);
        // feedIds is used when non-null, and selectList only when feedIds is null.
        intent.putStringArrayListExtra("al_select_members_cardIds", feedIds != null ? feedIds : selectList);
        intent.putStringArrayListExtra("ignore_feedId_list", ignoreList);
        intent.putExtra("isLimitLeast", isLimitLeast);
        intent.putExtra("tagName", tagName);
        intent.putExtra("enterType", enterType);
        // Without a header list the extra is left out entirely rather than put as null.
        if (selectHeadList != null) {
            intent.putExtra(ContactConfig.CONTACT_FEED_LIST, selectHeadList);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens my colleagues to pick one (enter type 1).
     */
    public void openContactSelectColleague(Activity activity, String colleagueId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.contact.view.ContactListColleagueActivity");
        intent.putExtra("feedId", colleagueId);
        intent.putExtra(CommonConfig.ENTER_TYPE, 1);
        activity.startActivity(intent);
    }

    /**
     * Opens my friends to pick one; the result carries it under ContactConfig.CONTACT_FEED.
     */
    public void openContactSelectFriend(Activity activity, String title, String backTitle, boolean isSingle,
                                        String feedId, int requestCode) {
        // Delegates with source 1 and type 1, the same pair openContactSelectFriendByCardNo
        // passes.
        new OpenContactAssist().openContactCatalog(activity, feedId, 1, 1, title, requestCode);
    }

    /**
     * Opens my friends to pick one, from a card number (JS bridge); all my cards' friends.
     */
    public void openContactSelectFriendByCardNo(Activity activity, String cardNo, String title, int requestCode) {
        new OpenContactAssist().openContactCatalog(activity, "", 1, 1, title, requestCode);
    }

    /**
     * Opens the remark my card gives the friend; the result carries the remark saved
     * ("friendRemark").
     */
    public void openFriendRemark(Activity activity, String myFeedId, String friendFeedId, String friendRemark,
                                 int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.contact.view.FriendRemarkActivity");
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("friendFeedId", friendFeedId);
        intent.putExtra("friendRemark", friendRemark);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the chat's recommend screen (a card, group chat, forum or phone contact to send into
     * the chat); its result carries the message body under "msgBody".
     */
    public void openSendCardActivity(Activity activity, int chatType, String myFeedId, String talker, int requestCode) {
        // Unlike the other screens here, this one is named by class reference, not by a class-name
        // string.
        Intent intent = new Intent(activity, ChatRecommendCardListActivity.class);
        intent.putExtra("chatType", chatType);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        activity.startActivityForResult(intent, requestCode);
    }

    // endregion

    /**
     * After the phone's contact editor saved the friend of the card: the contact saved, with the
     * card's photo.
     */
    public Observable<AddressBookBean> getDataForSavePhone(byte[] photoByte, String feedId) {
        // The result comes from ContactBusinessUtil; nothing is written to the contact tables
        // here.
        return new ContactBusinessUtil().savePhone(photoByte, feedId);
    }

    /**
     * @return the customers (as contacts) for the great search
     */
    public List<TNPFeed> getCustomerDataForSearch() {
        return companyEntries(CompanyContactTree.CUSTOMER, TNPCustomerCardItem.class);
    }

    /**
     * @return the partners (as contacts) for the great search
     */
    public List<TNPFeed> getCooperativeDataForSearch() {
        return companyEntries(CompanyContactTree.COOPERATIVE, TNPCooperativeCardItem.class);
    }

    /**
     * One Gson instance parses every item, a JSON string from the company tree, into the given
     * card class. A malformed item makes Gson throw JsonSyntaxException out of the search call.
     */
    private static List<TNPFeed> companyEntries(String kind, Class<? extends TNPFeed> type) {
        List<TNPFeed> list = new ArrayList<>();
        Gson gson = new Gson();
        // getItems is called with null.
        for (String item : new CompanyContactTree(kind).getItems(null)) {
            list.add(gson.fromJson(item, type));
        }
        return list;
    }
}
