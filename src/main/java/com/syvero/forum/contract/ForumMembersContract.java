/*
 * Declares a member management list. The View shows members, invite visibility, permission type
 * and no-network or empty-search states. The Presenter loads, searches, removes members, sets
 * managers and handles back presses and activity results. deleteMember and setManager take the
 * forum id explicitly alongside the member bean, not from presenter state.
 */
package com.syvero.forum.contract;

import android.content.Intent;

import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface ForumMembersContract {
    interface View extends IBaseExtraView<Presenter> {

        void setMemberData(List<ParticipantMemberBean> memberData);

        void setInviteVisibility(boolean isSelfForum);

        void showDataView();

        void showNoNetView();

        void showSearchEmpty();

        void setPermissionType(String permissionType);

        void onRefreshComplete();
    }

    interface Presenter extends IBasePresenter {

        void getGroupMemberData();

        void deleteMember(ParticipantMemberBean model, String forumId);

        void setManager(ParticipantMemberBean model, String forumId);

        void searchMember(String hint);

        void onBackPressed();

        void onInviteMembersClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);

    }
}
