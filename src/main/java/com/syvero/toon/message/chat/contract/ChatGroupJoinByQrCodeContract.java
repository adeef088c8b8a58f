/*
 * Splits joining a scanned group into Model, Presenter and View. The Presenter loads the group for
 * showChatGroupInfo and my cards for showMyFeedList, then joins with the chosen card through the
 * Model's Observable, while the View shows and cancels a join dialog and reports the result by
 * toast. onGoToCreateFeed leads out to card creation from the given Activity.
 */
package com.syvero.toon.message.chat.contract;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.List;

import rx.Observable;

/**
 * Joining a group chat after its QR code was scanned: the group, the card of mine to join with, and
 * the joining.
 */
public interface ChatGroupJoinByQrCodeContract {

    interface Model {
        /**
         * Adds my card to the group, invited by the card whose code was scanned.
         */
        Observable<Pair<MetaBean, Object>> addMembersToChatGroup(String myFeedId, String groupId,
                                                                 String inviteSourceFeedId, String inviteSourceTitle,
                                                                 int joinType);
    }

    interface Presenter extends IBasePresenter<View> {
        void getChatGroup(String groupId);

        /**
         * Takes the same joinType as the join call; the list arrives through showMyFeedList.
         */
        void getAllMyFeed(int joinType, String myFeedId);

        /**
         * Same arguments as the Model call, so the Presenter can pass them straight through;
         * joinType is an int whose values are not set here.
         */
        void addMembersToChatGroup(String myFeedId, String groupId, String inviteSourceFeedId,
                                   String inviteSourceTitle, int joinType);

        void onGoToCreateFeed(Activity activity);
    }

    interface View extends IBaseView<Presenter> {
        void showJoinChatGroupDialog();

        void cancelJoinChatGroupDialog();

        void showJoinChatGroupToast(String content);

        void showChatGroupInfo(TNPFeedGroupChat groupChat);

        void showMyFeedList(List<TNPFeed> tnpFeedList);
    }
}
