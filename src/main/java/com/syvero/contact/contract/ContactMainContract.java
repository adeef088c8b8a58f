/*
 * Pairs the contacts home screen's View and Presenter. The Presenter loads recent contacts, new
 * friend requests and the counts for colleagues, friends, chats, groups and services. It also
 * switches the active card and opens the partner, clientele and colleague lists for a feed id. The
 * View shows these sections, with counts passed as Strings, and hasAllPermissions is the one View
 * call that returns a result to the Presenter.
 */
package com.syvero.contact.contract;

import com.syvero.contact.bean.FriendUnConfirmFeed;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

public interface ContactMainContract {

    interface View extends IBaseView<Presenter> {


        void changeCardPanelToToonAll();


        void showRecontContactsUI(List<TNPFeed> tnpFeedList);

        void hideRecontContactsUI();

        void showLoadingDialog(boolean isCancel);

        void dismissLoadingDialog();

        void showNewFriendUI(List<FriendUnConfirmFeed> friendUnConfirmFeeds);

        void showPartnerView();//合作者

        void showClienteleView();//客户

        void setColleagueNum(String memberNum);

        void showColleagueItem(boolean isShow);

        void showServiceItem(boolean isShow);

        void setFriendNum(String friendNum);

        void setChatNum(String chatNum);


        void setAddressBookView();

        void setGroupNum(String num);

        void setServiceNum(String num);

        boolean hasAllPermissions(String[] permissions);
    }

    interface Presenter extends IBasePresenter {

        void switchCard(String card);

        void loadRecentContacts(String feedId, int recentContactCount);

        void loadNewFriendData(String feedId);

        void openRecentFriend(int position);

        void registerDataListener();

        void updateColleague();

        void loadData(String fromWhere);

        void jumpToPartnerItem(String feedId);

        void jumpToClienteleItem(String feedId);

        void jumpToColleagueItem(String feedId);

        /**
         * Each of these two checks answers for one feed id whether the partner or the clientele
         * list applies to it.
         */
        boolean isShowCooperativeList(String feedId);

        boolean isShowCustomerList(String feedId);

    }
}
