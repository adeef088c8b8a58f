/*
 * Presenter for choosing a contact to forward a chat message to. getContactByMyFeedId builds the
 * list off the main thread. It gathers the friends of the shown card plus colleagues converted to
 * ContactFeed: for that one card, or, when the card id is empty or "-1", for every card id
 * returned for type "1". sortFeed then fills pinyin and sort keys and orders the list.
 * obtainSearchResult filters a list the caller supplies. onChatSendMessage confirms, sends and
 * finishes with RESULT_OK. initFeedPop switches the card and sets result code 100 without
 * finishing. The async subscribers check mView for null, because onDestroyPresenter clears it.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.contract.ChatChooseContactContract;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.utils.SearchUtils;
import com.syvero.toon.message.chat.utils.dialog.ChatDialogImpl;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发消息时选择联系人
 */
public class ChatChooseContactPresenter implements ChatChooseContactContract.Presenter {

    private ChatChooseContactContract.View mView;

    public ChatChooseContactPresenter(ChatChooseContactContract.View mView) {
        this.mView = mView;
    }

    /**
     * 根据当前展示的名片展示联系人
     *
     * @param myFeedId
     */
    @Override
    public void getContactByMyFeedId(final String myFeedId) {
        // The dialog is cancelled in both onNext and onError, so it does not stay up on failure.
        mView.showChooseContactLoadingDialog("");
        Observable.just(myFeedId)
                .map(new Func1<String, List<ContactFeed>>() {
                    @Override
                    public List<ContactFeed> call(String s) {
                        List<ContactFeed> contactFeeds = new ArrayList<>();
                        // An empty card id is queried as "-1", the same value the next step treats
                        // as the public card.
                        List<TNPFeed> contacts = MessageModel.getInstance().getFriendByMyFeedId(TextUtils.isEmpty(s) ? "-1" : s, 1);
                        if (contacts != null && contacts.size() > 0) {
                            for (TNPFeed tnpFeed : contacts) {
                                // Only ContactFeed instances are kept; other TNPFeed types
                                // returned by the query are dropped.
                                if (tnpFeed instanceof ContactFeed) {
                                    contactFeeds.add((ContactFeed) tnpFeed);
                                }
                            }
                        }
                        return contactFeeds;
                    }
                })
                .map(new Func1<List<ContactFeed>, List<ContactFeed>>() {
                    @Override
                    public List<ContactFeed> call(List<ContactFeed> contacts) {
                        List<ContactFeed> allColleaguesContacts = new ArrayList<>();
                        String myUserId = SharedPreferencesUtil.getInstance().getUserId();
                        //展示的名片不是公共名片时
                        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals(myFeedId, "-1")) {
                            List<TNPFeed> allColleagues = MessageModel.getInstance().getColleaguesByMyFeedId(myFeedId);
                            if (allColleagues != null && allColleagues.size() > 0) {
                                ContactFeed contactFeed;
                                for (TNPFeed colleague : allColleagues) {
                                    if (colleague == null) {
                                        continue;
                                    }
                                    //过滤掉显示的名片
                                    if (TextUtils.equals(colleague.getUserId(), myUserId)) {
                                        continue;
                                    }
                                    contactFeed = buildContactFeedByColleagues(colleague, myFeedId);
                                    if (contactFeed != null) {
                                        allColleaguesContacts.add(contactFeed);
                                    }
                                }
                            }
                        } else { //展示的名片是公共名片时
                            List<String> myFeedIds = MessageModel.getInstance().getMyCardFeedIdsByType("1");
                            if (myFeedIds != null && myFeedIds.size() > 0) {
                                for (int i = 0; i < myFeedIds.size(); i++) {
                                    String feedId = myFeedIds.get(i);
                                    List<TNPFeed> colleaguesContacts = MessageModel.getInstance()
                                            .getColleaguesByMyFeedId(feedId);
                                    if (colleaguesContacts != null && colleaguesContacts.size() > 0) {
                                        ContactFeed contactFeed;
                                        for (TNPFeed colleague : colleaguesContacts) {
                                            if (colleague == null) {
                                                continue;
                                            }
                                            //过滤掉显示的名片
                                            if (TextUtils.equals(colleague.getUserId(), myUserId)) {
                                                continue;
                                            }
                                            // Each colleague's ContactFeed gets, as its myFeedId,
                                            // the card id it was found under. A colleague
                                            // reachable from two cards therefore appears twice,
                                            // once per card.
                                            contactFeed = buildContactFeedByColleagues(colleague, feedId);
                                            if (contactFeed != null) {
                                                allColleaguesContacts.add(contactFeed);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Colleagues are appended after the friends; the final order comes only
                        // from sortFeed.
                        contacts.addAll(allColleaguesContacts);
                        return contacts;
                    }
                })
                .flatMap(new Func1<List<ContactFeed>, Observable<List<ContactFeed>>>() {
                    @Override
                    public Observable<List<ContactFeed>> call(List<ContactFeed> contacts) {
                        // sortFeed returns an Observable, so flatMap is needed. An empty list
                        // becomes just(null), and onNext then receives null.
                        return sortFeed(contacts);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ContactFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.cancelChooseContactLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(List<ContactFeed> contacts) {
                        if (mView != null) {
                            mView.cancelChooseContactLoadingDialog();
                            mView.showContactFeeds(contacts);
                        }
                    }
                });
    }

    @Override
    public void setListSection(List<ContactFeed> mFeedList, String section) {
        if (mFeedList == null || TextUtils.isEmpty(section)) {
            return;
        }
        for (int i = 0; i < mFeedList.size(); i++) {
            ContactFeed feed = mFeedList.get(i);
            String sortKey = feed.getReserved();

            if (TextUtils.equals(sortKey, section)) {
                mView.setListSection(i);
                return;
            }
        }
    }

    @Override
    public void obtainSearchResult(List<ContactFeed> mAllLocalFeeds, final String search) {
        mView.showChooseContactLoadingDialog("");
        getContactSearch(mAllLocalFeeds, search)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ContactFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            ChatChooseContactPresenter.this.mView.cancelChooseContactLoadingDialog();
                            // On error the search result is shown with a null list, the same as
                            // for an empty key.
                            ChatChooseContactPresenter.this.mView.showSearchResult(search, null);

                        }
                    }

                    @Override
                    public void onNext(List<ContactFeed> friendFeeds) {
                        if (mView != null) {
                            ChatChooseContactPresenter.this.mView.cancelChooseContactLoadingDialog();
                            ChatChooseContactPresenter.this.mView.showSearchResult(search, friendFeeds);
                        }
                    }
                });
    }

    @Override
    public void onChatSendMessage(final ChatMessageBean chatMessageBean, final ContactFeed contactFeed, final String chatTitle, final boolean openChatUi) {
        // Both the message and the contact must be non-null, or no dialog is shown and nothing is
        // sent.
        if (chatMessageBean != null && contactFeed != null) {
            // The sender card and the talker come from the chosen contact, so a colleague entry
            // sends from the card it was found under.
            final String myFeedId = contactFeed.getMyFeedId();
            final String talker = contactFeed.getFeedId();
            new ChatModel().showSendMessageDialog((Activity) mView.getContext(),
                    mView.getContext().getString(com.solvotec.im.R.string.chat_relay_give, chatTitle),
                    52, myFeedId,
                    talker, chatMessageBean, new ChatDialogImpl.ChatDialogListener() {
                        @Override
                        public void onConfirmListener() {
                            //分享消息给聊天对象
                            new ChatModel().sendMessage(52, myFeedId, talker, chatMessageBean);
                            ToastUtil.showOkToast(mView.getContext().getString(com.solvotec.im.R.string.chat_has, chatTitle));
                            //需要时打开单聊页面，然后结束当前页面
                            if (openChatUi) {
                                new ChatModel().openChatSingleActivity((Activity) mView.getContext(), myFeedId, talker, 0);
                            }
                            setBackResult(52, myFeedId, talker, Activity.RESULT_OK, true);
                        }

                        @Override
                        public void onCancelListener() {

                        }
                    });
        }
    }

    @Override
    public TNPFeed getFeedByFeedId(String myFeedId) {
        return MessageModel.getInstance().getFeedByFeedId(myFeedId);
    }

    @Override
    public void showAvatar(String avatarId, String title, ImageView avatar) {
        MessageModel.getInstance().showAvatar(avatarId, "", title, avatar);
    }


    @Override
    public void initFeedPop(View clickView, String myFeedId) {
        MessageModel.getInstance().openCardsListPanel((Activity) mView.getContext(), clickView, myFeedId, false, null, new Resolve() {
            @Override
            public void call(Object result) {
                if (result == null) {
                    IMLog.log_i("ChatChooseContactPresenter", "initFeedPop -> result is null");
                } else if (result instanceof TNPFeed) {
                    TNPFeed feed = (TNPFeed) result;
                    String myFeedId = feed.getFeedId();
                    mView.showCardIcon(myFeedId);
                    // For any chosen card other than id "-100", result code 100 is set with no
                    // talker, and the activity stays open.
                    if (!TextUtils.equals(myFeedId, "-100")) {
                        setBackResult(52, feed.getFeedId(), null, 100, false);
                    }
                }
            }
        });
    }

    /**
     * 处理返回事件
     *
     * @param chatType
     * @param myFeedId
     * @param talker
     * @param errCode
     * @param distory
     */
    private void setBackResult(int chatType, String myFeedId, String talker, int errCode, boolean distory) {
        // The errCode argument becomes the activity result code; callers pass RESULT_OK or 100.
        Intent intent = new Intent();
        intent.putExtra("chatType", chatType);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        ((Activity) mView.getContext()).setResult(errCode, intent);
        if (distory) {
            ((Activity) mView.getContext()).finish();
        }
    }

    /**
     * 获取搜索之后的数据
     *
     * @param feedList
     * @param searchKey
     * @return
     */
    private Observable<List<ContactFeed>> getContactSearch(final List<ContactFeed> feedList, String searchKey) {
        // An empty key yields just(null), so the subscriber shows a null result, not an empty
        // list.
        if (TextUtils.isEmpty(searchKey)) {
            return Observable.just(null);
        } else {
            return Observable.just(searchKey)
                    .map(new Func1<String, List<ContactFeed>>() {
                        @Override
                        public List<ContactFeed> call(String s) {
                            return filterContacts(feedList, s, null);
                        }
                    });
        }
    }

    /**
     * 同事名片转联系人
     *
     * @param colleague
     * @return
     */
    private ContactFeed buildContactFeedByColleagues(TNPFeed colleague, String myFeedId) {
        // Only id, title, subtitle, title pinyin and avatar are copied; the remark fields stay
        // unset, so colleagues match searches on title alone.
        if (colleague == null) {
            return null;
        }
        ContactFeed contactFeed = new ContactFeed();
        contactFeed.setFeedId(colleague.getFeedId());
        contactFeed.setMyFeedId(myFeedId);
        contactFeed.setTitle(colleague.getTitle());
        contactFeed.setSubtitle(colleague.getSubtitle());
        contactFeed.setTitlePinYin(colleague.getTitlePinYin());
        contactFeed.setAvatarId(colleague.getAvatarId());
        return contactFeed;
    }

    /**
     * 根据输入获取和姓名或者备注匹配的联系人
     *
     * @param contactFeeds
     * @param searchKey
     * @return
     */
    private List<ContactFeed> filterContacts(List<ContactFeed> contactFeeds, String searchKey, String aliasName) {
        // Null is returned for a null or empty list or key, while an empty list means no contact
        // matched.
        if (contactFeeds == null || contactFeeds.size() == 0 || TextUtils.isEmpty(searchKey)) {
            return null;
        }

        List<ContactFeed> filterFeeds = new ArrayList<>();
        for (ContactFeed contactFeed : contactFeeds) {
            if (contactFeed == null) {
                continue;
            }
            // A contact matches if SearchUtils accepts the key against its title, title pinyin,
            // remark name or remark pinyin.
            if(SearchUtils.isFilter(searchKey, contactFeed.getTitle(), contactFeed.getTitlePinYin(),
                    contactFeed.getRemarkName(), contactFeed.getRemarkNamePinyin())){
                filterFeeds.add(contactFeed);
            }
        }
        return filterFeeds;
    }

    /**
     * 设置联系人列表排序
     *
     * @param members
     */
    private Observable<List<ContactFeed>> sortFeed(List<ContactFeed> members) {
        if (members == null || members.size() == 0) {
            return Observable.just(null);
        }
        for (ContactFeed contactFeed : members) {
            // A remark name always overwrites the sort key. A title fills the key only when it is
            // still empty. For example, remark "Bob" with title "Alice" sorts under the key from
            // "Bob".
            if (!TextUtils.isEmpty(contactFeed.getRemarkName())) {
                if (TextUtils.isEmpty(contactFeed.getRemarkNamePinyin())) {
                    contactFeed.setRemarkNamePinyin(StringsUtils.converterToSpell(contactFeed.getRemarkName()));
                }
                contactFeed.setReserved(StringsUtils.convertCharToFirstCode(contactFeed.getRemarkName()));
            } else {
                // Without a remark name, stale remark pinyin is cleared, so search cannot match on
                // it.
                contactFeed.setRemarkNamePinyin(null);
            }
            if (TextUtils.isEmpty(contactFeed.getTitlePinYin())) {
                contactFeed.setTitlePinYin(StringsUtils.converterToSpell(contactFeed.getTitle()));
            }
            if (TextUtils.isEmpty(contactFeed.getReserved())) {
                contactFeed.setReserved(StringsUtils.convertCharToFirstCode(contactFeed.getTitle()));
            }
        }
        // Sorting happens in place, so the caller's list object is reordered and returned.
        return Observable.just(members).map(new Func1<List<ContactFeed>, List<ContactFeed>>() {
            @Override
            public List<ContactFeed> call(List<ContactFeed> friendFeeds) {
                Collections.sort(friendFeeds, new Comparator<ContactFeed>() {

                    @Override
                    public int compare(ContactFeed lhs, ContactFeed rhs) {
                        // Key "#" sorts after every other key; other keys use String.compareTo.
                        // For example, keys #, B, A come out as A, B, #.
                        if (TextUtils.equals(lhs.getReserved(), "#")) {
                            return TextUtils.equals(rhs.getReserved(), "#") ? 0 : 1; // 往下 放
                        } else if (TextUtils.equals(rhs.getReserved(), "#")) {
                            return -1; //往上放
                        } else {
                            return lhs.getReserved().compareTo(rhs.getReserved());
                        }
                    }
                });

                return friendFeeds;
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // After this, the subscribers skip their view updates.
        mView = null;
    }

}
