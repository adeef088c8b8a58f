/*
 * Declares the screen for handing forum ownership to another member. The Model loads member cards
 * with getListGroupCard and submits exchangeGroupOwner, both as rx Observables. The Presenter
 * reacts to search input and member taps. The View shows the loaded members, filtered results, the
 * search background and prompts.
 */
package com.syvero.forum.contract;

import android.widget.AdapterView;

import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.bean.TNPExchangeGroupOwnerInput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;

import java.util.List;

import rx.Observable;

public interface ForumChangeLeaderContract {

    interface View extends IBaseExtraView<Presenter> {
        void setMemberData(List<ParticipantMemberBean> memberData);

        /**
         * Separate from setMemberData: setMemberData takes the loaded members and this method
         * takes search results, so filtering need not overwrite the full set.
         */
        void filterResult(List<ParticipantMemberBean> result);

        void setSearchBgViewVisible(boolean visible);

        void setNotifyTip(int startPosition);

        void showTextViewPrompt(String msg);

        /**
         * Three flags and ints are passed by position, and only the implementing view gives them
         * meaning, so callers must keep the exact argument order.
         */
        void showDataView(boolean showMember, boolean view, int memberOne, int memberTwo, int vContent, String text);

        void showHaveSixGroupDialog(String qrCode);
    }

    interface Model {

        /**
         *          *请求群成员获取群成员列表接口
         *
         */
        Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm request);

        Observable<Object> exchangeGroupOwner(TNPExchangeGroupOwnerInput request);
    }

    interface Presenter extends IBasePresenter {
        void getGroupMemberData();

        void onBackPressed();

        /**
         * Gets the raw CharSequence as the text changes, while searchListener pairs the focus
         * state with the current input string.
         */
        void searchAddListener(CharSequence charSequence);

        void searchListener(boolean hasFocus, String input);

        /**
         * Two click entry points: this one takes only the parent and position, while
         * onItemClickListener takes the full AdapterView callback arguments.
         */
        void onChangeLeaderClickListener(AdapterView<?> parent, int position);

        void onItemClickListener(AdapterView<?> parent, android.view.View view, int position, long id);
    }
}
