/*
 * Splits naming a group chat into Model, Presenter and View. The Presenter reads and writes the
 * group through the Model and drives the View's dialogs, toasts, field and right button. Creating
 * reports back through a ModelListener callback, while renaming returns an rx Observable of a
 * MetaBean and payload pair, so the two paths finish in different ways and need different error
 * handling.
 */
package com.syvero.toon.message.chat.contract;

import android.support.v4.util.Pair;
import android.text.InputFilter;

import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.List;

import rx.Observable;

/**
 * Naming a group chat: creating it with the chosen cards, or renaming it.
 */
public interface ChatCreateGroupNameContract {

    interface Model {
        /**
         * Returns the group directly, unlike the rename call.
         */
        TNPFeedGroupChat getChatGroupInfo(String groupId);

        /**
         * The result arrives later through createResult rather than as a return value.
         */
        void createChatGroup(String myFeedId, List<TNPFeed> list, String txt, ModelListener<TNPFeedGroupChat> createResult);

        /**
         * The Pair holds the answer's MetaBean and an Object payload that a caller has to cast.
         */
        Observable<Pair<MetaBean, Object>> updateChatGroupName(String myFeedId, String groupId, String groupName);

        /**
         * Answers directly whether myFeedId is a member of groupId.
         */
        boolean isChatGroupMember(String myFeedId, String groupId);
    }

    interface Presenter extends IBasePresenter<View> {
        /** Limits the name field's length. */
        void checkEditTextLength();

        /**
         * Returns true when name is too long; the limit is not set in this contract.
         */
        boolean isOverMaxLength(String name);

        /**
         * @param finish whether the screen closes after (else the new chat opens)
         */
        void createChatGroup(List<ContactHeadBean> members, String name, boolean finish);

        /**
         * Renames groupId on behalf of myFeedId; the outcome reaches the user through the View's
         * toast and dialog methods.
         */
        void updateChatGroup(String myFeedId, String groupId, String name);

        /** Fills the field with the group's name (groupId), or proposes one (myFeedId). */
        void setEditTextContent(String groupId, String myFeedId);
    }

    interface View extends IBaseView<Presenter> {
        void showChatCreateGroupLoadingDialog(String content);

        void cancelChatCreateGroupLoadingDialog();

        void showToastChatCreateGroup(String content);

        void showOverLengthDialog();

        void setEditTextContent(String content);

        /**
         * Takes Android InputFilter objects, the kind a text field applies to typed text.
         */
        void setEditTextFilter(InputFilter[] filterArry);

        /**
         * Receives the current text; the View decides the button's state from it.
         */
        void changeRightButtonStatus(String content);

        void showCreateGroupFailDialog(String content);

        void showEditTextEmptyDialog();

        void dismissKeyBoard();

        void showConfirmDialog();
    }
}
