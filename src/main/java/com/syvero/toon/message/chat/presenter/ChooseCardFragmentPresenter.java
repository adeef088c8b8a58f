/*
 * Feeds a card chooser: it loads friends, services, groups or colleagues for a feed id into the
 * view, or merges friends, colleagues and groups into one sorted list. Friends and colleagues load
 * synchronously, while groups need an asynchronous member-count request, so finish flags track
 * which sources are in and the merged list is shown by whichever loader finds friends, colleagues
 * and groups all done. A card picked directly or through the search screen is returned to the
 * caller as the "contact_feed" result and the activity finishes.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.message.chat.contract.ChatChooseSendCardFragmentContract;
import com.syvero.toon.message.chat.view.ChatChooseCardSearchActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChooseCardFragmentPresenter implements ChatChooseSendCardFragmentContract.Presenter {

    private ChatChooseSendCardFragmentContract.View mContractView;
    /**
     * Holds the group-count subscription so onDestroyPresenter can cancel it; it is null after
     * destroy.
     */
    private CompositeSubscription mSubscription;
    /**
     * Collects the rows of all merged sources until formatDataList sorts them for display.
     */
    private List<TNPFeed> mFinalAll = new ArrayList<>();
    /**
     * One flag per source, set when that source's load has finished; merged mode waits on the
     * friend, colleague and group flags.
     */
    private boolean isFinishFriend = false;
    private boolean isFinishColleagues = false;
    private boolean isFinishGroup = false;
    private boolean isFinishServices = false;

    public ChooseCardFragmentPresenter(ChatChooseSendCardFragmentContract.View view) {
        this.mContractView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        mContractView = null;
    }

    @Override
    public void loadListData(int mSource, String mFeedId, int itemIndex, int itemTop) {
        // The flags and the merged list are reset so that a merged list waits for every source in this round.
        isFinishColleagues = false;
        isFinishGroup = false;
        isFinishFriend = false;
        isFinishServices = false;
        mFinalAll.clear();
        // Sources 1 to 4 each show a single list tagged with their own type; 8 merges friends,
        // colleagues and groups and tags the result 1, and any other value loads nothing. In mode
        // 8 friends and colleagues finish on the spot, so it is the group loader, run last, that
        // finds all three flags set and shows the merged list.
        switch (mSource) {
            case 1:
                initFriends(mFeedId, false);
                break;
            case 2:
                initServices(mFeedId, false);
                break;
            case 3:
                initGroup(mFeedId, false);
                break;
            case 4:
                initColleagues(mFeedId, false);
                break;
            case 8:
                mContractView.showLoadDialog(true);
                //初始化联系人数据
                initFriends(mFeedId, true);
                //初始化同事数据
                initColleagues(mFeedId, true);
                //初始化群组数据
                initGroup(mFeedId, true);
                break;
            default:
                break;
        }
    }

    @Override
    public TNPFeed getFeedByFeedId(String mFeedId) {
        return MessageModel.getInstance().getFeedByFeedId(mFeedId);
    }

    @Override
    public void onClick(View v, int mSource, Activity activity) {
        // Both avatar views swap the head icon; the search box opens the search screen with
        // request code 0, which onActivityResult answers.
        if (v.getId() == R.id.iv_all_feed || v.getId() == R.id.iv_avatar_feed) {
            mContractView.changeHeadIcon(v);
        } else if (v.getId() == R.id.search_input_et) {
            Intent intent = new Intent();
            intent.setClass(activity, ChatChooseCardSearchActivity.class);
            intent.putExtra("friend_type", 0);
            activity.startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.btn_filter) {
            mContractView.doFilter(v);
        } else if (v.getId() == R.id.empty_text) {
            // The empty-state link opens the address book for sources 0, 1 and unlisted values,
            // the card scene screen for colleagues (4), and does nothing for 2, 3, 6 and 7.
            switch (mSource) {
                case 0:
                case 1:
                    MessageModel.getInstance().openAddressBookListActivity(activity, "设置", 0, 1, 9);
                    break;
                case 2:
                    break;
                case 4://我的同事
                    MessageModel.getInstance().openCardMoreSceneActivity(activity, null);
                    break;
                case 3:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                default:
                    MessageModel.getInstance().openAddressBookListActivity(activity, "设置", 0, 1, 9);
                    break;
            }
        } else if (v.getId() == R.id.tv_contact_main_detail_colleague) {
            MessageModel.getInstance().openCreateCompanyCardActivity(activity);
        }
    }

    //格式化数据
    private List<TNPFeed> formatDataList(List<TNPFeed> beans, String mFeedId) {
        List<TNPFeed> mDatas = new ArrayList<>();
        List<TNPFeed> mSpecialList = new ArrayList<>();
        // Rows whose pinyin is empty or starts with anything but an ASCII letter go to a trailing
        // list; letter rows get that first letter stored in reserved for grouping. E.g. "zhang" is
        // filed under "z", while "1abc" goes to the tail.
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                TNPFeed bean = beans.get(i);
                if (TextUtils.isEmpty(bean.getTitlePinYin())) {
                    mSpecialList.add(bean);
                    continue;
                }
                String mSortLetter = bean.getTitlePinYin().substring(0, 1);
                // The input is one character, so this matches a single ASCII letter only; case is
                // kept, and since compareTo is case-sensitive, "Z" sorts before "a".
                if (mSortLetter.matches("^[a-zA-Z]*")) {
                    mDatas.add(bean);
                    bean.setReserved(mSortLetter);
                } else {
                    mSpecialList.add(bean);
                }
            }

            //对字母列表排序
            Collections.sort(mDatas, new Comparator<TNPFeed>() {
                @Override
                public int compare(TNPFeed lhs, TNPFeed rhs) {
                    // Rows sort by their stored letter first, then by the pinyin string rebuilt
                    // below.
                    if (!TextUtils.equals(lhs.getReserved(), rhs.getReserved())) {
                        return lhs.getReserved().compareTo(rhs.getReserved());
                    } else {
                        return ToPinYinString(lhs.getTitlePinYin()).compareTo(ToPinYinString(rhs.getTitlePinYin()));
                    }
                }

                // Joins every Hanyu pinyin reading of each character; characters with no reading,
                // Latin letters included, add nothing, so pinyin made only of Latin letters yields
                // an empty string and such rows keep their input order, as Collections.sort is
                // stable.
                private String ToPinYinString(String pingYin) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < pingYin.length(); i++) {
                        String[] pinYinArr = PinyinHelper.toHanyuPinyinStringArray(pingYin.charAt(i));
                        if (pinYinArr != null && pinYinArr.length > 0) {
                            //把每个字的拼音拼装成一个字符串
                            for (String pinYin : pinYinArr) {
                                sb.append(pinYin);
                            }
                        }
                    }
                    return sb.toString().replaceAll("\\s*", "");
                }
            });

            // Non-letter rows follow the sorted ones in their original order.
            mDatas.addAll(mSpecialList);
        }

        // A real feed id puts that one feed at the head; an empty id or "-1" puts all of the
        // user's own cards there instead. This runs even when beans is empty, so the list can
        // still hold head entries.
        if (!TextUtils.isEmpty(mFeedId) && !TextUtils.equals("-1", mFeedId)) {
            TNPFeed feed = MessageModel.getInstance().getFeedByFeedId(mFeedId);
            if (feed != null)
                mDatas.add(0, feed);
        } else {
            //没有指定卡片时，把自己的卡片放在头部
            List<TNPFeed> cards = MessageModel.getInstance().getMyCardsByType("");
            if (cards != null && cards.size() > 0) {
                mDatas.addAll(0, cards);
            }
        }

        return mDatas;
    }

    //初始化联系人数据
    private void initFriends(String mFeedId, boolean isAll) {
        // The flag is set before the null checks, so a missing friend list still counts as
        // finished in merged mode.
        List<TNPFeed> beans = MessageModel.getInstance().getFriendByMyFeedId(mFeedId, 0);
        isFinishFriend = true;
        if (mContractView == null || beans == null) {
            return;
        }
        if (!isAll) {
            mContractView.setListAdapter(beans, 1);
        } else {
            mFinalAll.addAll(beans);
            // Friends load first in merged mode, while the colleague and group flags are still
            // false, so this branch does not show the list then.
            if (isFinishFriend && isFinishColleagues && isFinishGroup) {
                mContractView.dismissLoadDialog();
                mContractView.setListAdapter(formatDataList(mFinalAll, mFeedId), 1);
            }
        }
    }

    //初始化同事信息
    private void initColleagues(String mFeedId, boolean isAll) {
        // In single mode this loader owns the loading dialog; merged mode opened it in
        // loadListData. A null result closes the dialog in either mode.
        if (!isAll) {
            mContractView.showLoadDialog(true);  //加载等待框
        }
        final List<TNPFeed> tnpFeeds = MessageModel.getInstance().getColleaguesByMyFeedId(mFeedId);
        isFinishColleagues = true;
        if (tnpFeeds == null) {
            mContractView.dismissLoadDialog();
            return;
        }
        if (!isAll) {
            mContractView.dismissLoadDialog();
            mContractView.setListAdapter(tnpFeeds, 4);
        } else {
            mFinalAll.addAll(tnpFeeds);
            if (isFinishFriend && isFinishColleagues && isFinishGroup) {
                mContractView.dismissLoadDialog();
                mContractView.setListAdapter(formatDataList(mFinalAll, mFeedId), 1);
            }
        }
    }

    //初始化服务数据
    private void initServices(String mFeedId, boolean isAll) {
        // The flag is set only when a list comes back, and with isAll true nothing is shown.
        List<TNPFeed> beans = MessageModel.getInstance().getServiceByMyFeedId(mFeedId);
        if (beans == null) {
            return;
        }
        isFinishServices = true;
        if (mContractView == null || isAll) {
            return;
        }
        mContractView.setListAdapter(beans, 2);
    }

    //初始化群组数据
    private void initGroup(final String mFeedId, final boolean isAll) {
        // Groups are looked up for the feed, then their feed ids are sent to fetch member counts;
        // groups without a feed id are left out of the request.
        final List<TNPFeed> groupList = MessageModel.getInstance().getGroupBySearch(mFeedId, "1", null);
        if (groupList != null && groupList.size() > 0) {
            List<String> groupFeedIds = new ArrayList<>();
            for (TNPFeed group : groupList) {
                if (!TextUtils.isEmpty(group.getFeedId())) {
                    groupFeedIds.add(group.getFeedId());
                }
            }

            TNPGetGroupMemberCountInput input = new TNPGetGroupMemberCountInput();
            input.setList(groupFeedIds);

            MessageModel.getInstance().getGroupMemberCount(input, new Resolve<Observable<TNPGetGroupMemberCountOutput>>() {
                @Override
                public void call(Observable<TNPGetGroupMemberCountOutput> observable) {
                    if (observable == null) {
                        return;
                    }
                    // Null outputs are dropped; the request runs on IO, reports on the main
                    // thread, and the subscription is kept for cancelling on destroy.
                    Subscription sb = observable.filter(new Func1<TNPGetGroupMemberCountOutput, Boolean>() {
                        @Override
                        public Boolean call(TNPGetGroupMemberCountOutput tnpGetGroupMemberCountOutput) {
                            return tnpGetGroupMemberCountOutput != null;
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TNPGetGroupMemberCountOutput>() {
                                @Override
                                public void onCompleted() {
                                    // Completion follows onNext, so this alone sets the flag only
                                    // when no output passed the filter, and in that case nothing
                                    // is shown.
                                    isFinishGroup = true;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On error in merged mode the groups are added to mFinalAll
                                    // without counts and the merged list is shown.
                                    if (isAll && !isFinishGroup && mContractView != null) {
                                        mFinalAll.addAll(groupList);
                                        if (isFinishFriend && isFinishColleagues) {
                                            mContractView.dismissLoadDialog();
                                            mContractView.setListAdapter(formatDataList(mFinalAll, mFeedId), 1);
                                        }
                                    }
                                    isFinishGroup = true;
                                }

                                @Override
                                public void onNext(TNPGetGroupMemberCountOutput result) {
                                    // The counts map is keyed by group feed id; a group missing
                                    // from it gets String.valueOf(null), the text "null". Nothing
                                    // is shown unless the output carries a counts map.
                                    isFinishGroup = true;
                                    if (mContractView != null && result != null && result.getUserListCounts() != null) {
                                        Map<String, Integer> userListCounts = result.getUserListCounts();
                                        if (userListCounts != null && userListCounts.size() > 0) {
                                            for (TNPFeed group : groupList) {
                                                Integer count = userListCounts.get(group.getFeedId());
                                                group.setCount(String.valueOf(count));
                                            }
                                        }
                                        if (!isAll) {
                                            mContractView.setListAdapter(groupList, 3);
                                        } else {
                                            mFinalAll.addAll(groupList);
                                            // isFinishGroup was set above, so this shows the
                                            // merged list whenever friends and colleagues are
                                            // done.
                                            if (isFinishFriend && isFinishColleagues && isFinishGroup) {
                                                mContractView.dismissLoadDialog();
                                                mContractView.setListAdapter(formatDataList(mFinalAll, mFeedId), 1);
                                            }
                                        }
                                    }
                                }
                            });
                    mSubscription.add(sb);
                }
            });
        } else {
            // With no groups there is nothing to wait for, so the merged list is shown at once if
            // friends and colleagues are done. This branch also runs in single mode, where those
            // flags are false and nothing is shown.
            isFinishGroup = true;
            if (isFinishFriend && isFinishColleagues) {
                mContractView.dismissLoadDialog();
                mContractView.setListAdapter(formatDataList(mFinalAll, mFeedId), 1);
            }
        }
    }

    @Override
    public void clickItem(Activity activity, Object bean) {
        // Anything other than a TNPFeed is ignored; a feed is returned to the caller and the
        // chooser finishes.
        if (!(bean instanceof TNPFeed)) {
            return;
        }
        TNPFeed feed = (TNPFeed) bean;
        Intent intent = new Intent();
        intent.putExtra("contact_feed", feed);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Relays the search screen's pick for request 0 as this screen's own result under the same
        // "contact_feed" key.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            TNPFeed feed = (TNPFeed) data.getSerializableExtra("contact_feed");
            Intent intent = new Intent();
            intent.putExtra("contact_feed", feed);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
