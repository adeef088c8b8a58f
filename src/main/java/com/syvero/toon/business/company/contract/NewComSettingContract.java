/*
 * Ties the card settings screen to its presenter and to a model that reads one staff card. The
 * presenter decides the card type, and the view shows the matching areas through
 * showContentAreaVisibility. The view then receives the card, its links, apps and toon apps, the
 * trends switches and the exchange mode. The user's taps and switches come back to the presenter
 * as the open, delete and check calls.
 */
package com.syvero.toon.business.company.contract;

import android.widget.AdapterView;

import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.company.contract.mvpextension.BaseComPresenter;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

import rx.Observable;

/**
 * The settings of a company card ("o" feed ids) or a staff card ("s"): the card, its links, apps
 * and toon apps, the trends switches, the blacklist and the message mask.
 */
public interface NewComSettingContract {

    interface Presenter extends BaseComPresenter {

        /**
         * @return 1 staff card, 2 company card, -1 neither
         */
        int getCardType();

        void openInfo();

        void openAuth();

        void openOtherContacts();

        void openCardExchangMode();

        /**
         * The link, app and toon app calls take the arguments of an item click (the adapter view,
         * the row position and the row id), so the presenter picks the clicked entry itself.
         */
        void openCreateLinkDetailView(AdapterView<?> parent, int position, long id);

        void openSettingLinkDetailView(AdapterView<?> parent, int position, long id);

        void deleteLinkInfo(AdapterView<?> parent, int position, long id);

        void openCreateAppDetailView(AdapterView<?> parent, int position, long id);

        void openSettingAppDetailView(AdapterView<?> parent, int position, long id);

        void openToonAppDetailView(AdapterView<?> parent, int position, long id);

        void deleteAppInfo(AdapterView<?> parent, int position, long id);

        void deleteToonAppInfo(AdapterView<?> parent, int position, long id);

        /**
         * Tells the workbench to refresh where something changed here.
         */
        void sendBroadCast();

        void openScreenTrendsStaff();

        void openScreenMyTrendsStaff();

        void openTrendsBlackList();

        void openLocationSettingView();

        /**
         * Each check call takes the new state of one switch, with true meaning on.
         */
        void checkMessageMask(boolean isChecked);

        void checkNoStrange(boolean isChecked);

        void checkNoFriend(boolean isChecked);

        void checkNoGroup(boolean isChecked);

        void openEditStaffInfoView();
    }

    interface View extends IBaseExtraView<Presenter> {

        void setData(StaffCardEntity staffCardEntity);

        void setData(TNPFeed cardFeed);

        void setData(OrgCardEntity cardFeed);

        /**
         * Takes a value returned by getCardType, so the view can show the staff areas or the
         * company areas.
         */
        void showContentAreaVisibility(int cardType);

        /**
         * "1" on, else off.
         */
        void showTrendsStatus(String cardNoStranger, String cardNoFriends, String cardNoGroups);

        void postScrollTop();

        void showListLinks(List<TNPGetListRegisterAppOutput> linkList);

        void showListApps(List<TNPGetListRegisterAppOutput> appList);

        void showListToonApps(List<TNPToonAppOutput> appList);

        void setExchangeMode(String mode);

        void showTextViewPrompt(String text);

        String getTag();
    }

    interface Model {

        /**
         * Reads cards by a feed id string and emits only one staff card; CompanyModel implements
         * it and fails with an error when no card comes back.
         */
        Observable<StaffCardEntity> getListStaffCard(TNPFeedIdStrInputForm input);
    }
}
