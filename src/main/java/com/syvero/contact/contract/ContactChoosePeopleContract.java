/*
 * Splits a contact picker screen into a View and a Presenter. The View renders friend lists,
 * keyword search results, the strip of people already selected, and dialogs. The Presenter loads
 * contacts or group members, reacts to taps in the main list and in the selected strip, and runs
 * the group actions that follow a choice. It receives its whole launch setup through one getData
 * call, and it reports selection changes back through changeRightButtonStatus and
 * showAlSelectFriend.
 */
package com.syvero.contact.contract;

import com.syvero.contact.adapter.ContactChooseHeadAdapter;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

public interface ContactChoosePeopleContract {

    interface View extends IBaseExtraView<Presenter> {
        void showContactFriendList(List<ContactFeed> contactFriends);

        void showSearchContactFriendList(List<ContactFeed> contactFriends, String keyword);

        void finishActivity();

        /**
         * Receives both a flag and the full current selection, so the right-hand button can
         * reflect whether anything is chosen and what.
         */
        void changeRightButtonStatus(boolean hasSelect, ArrayList<ContactHeadBean> currentSelectData);

        void showAlSelectFriend(ArrayList<ContactHeadBean> currentSelectData);

        void showToast(String text);

        /**
         * The wildcard list lets contact lists and search results alike drive the empty state, and
         * isSearch tells the two cases apart.
         */
        void setNoContent(List<? extends Object> data, boolean isSearch);


        void showSearchLayout();

        void showGroupChatDialog();

    }

    interface Presenter extends IBasePresenter {

        TNPFeed getFeedData(String feedId);

        void loadData();

        void setContactFriendData();

        void setGroupMember();

        void setListViewData(List<ContactFeed> contactFriends, boolean isSearch, String keyWord);

        void setAllFriend(ContactFeed contactFeed, ContactHeadBean contactHead);

        void onItemClickSelectList(ContactChooseHeadAdapter contactChooseHeadAdapter, int position);

        void onItemClickMainList(TNPFeed tnpFeed, int position);

        void getData(int fromSource, int selectType, int limitCount, String groupFeedId,
                     String addGroupId, String groupName, String maxMember, String currentMember, String noSelectNmae,
                     ArrayList<String> friendId, ArrayList<ContactHeadBean> nameArrayList, ArrayList<String> defaultFriends, String keyword, boolean isAllFriend);

        /**
         * Shares its name with the no-argument void getChoseContacts below; this overload turns a
         * given selection list into a String.
         */
        String getChoseContacts(ArrayList<ContactHeadBean> list);

        List<ContactFeed> getContactsByKeyWords(String str);

        void getChoseContacts();

        void openGroup();

        void groupInvite();

        void startGroupChat();

        boolean isNoData();
        void setAllContactData();

        void openLabelUpdate();
        void addSingleChatFriendData(String ownerFeedId, String friendFeedId);
    }
}
