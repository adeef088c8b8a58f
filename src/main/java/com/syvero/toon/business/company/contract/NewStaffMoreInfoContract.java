/*
 * Links the staff card detail screen with its presenter, again on the plain base types rather than
 * BaseComPresenter. The view is given the card, its trends pictures, its company (null where not
 * known), its self-description and interest tags, its level and a preview picture. The presenter
 * opens the QR code, the avatar preview, the company details and the level details.
 */
package com.syvero.toon.business.company.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.company.TagInfo;

import java.util.List;

/**
 * The details of a staff card.
 */
public interface NewStaffMoreInfoContract {

    interface Presenter extends IBasePresenter {

        void openQrcode();

        /**
         * Shows the staff's avatar big.
         */
        void showStaffIconPreview();

        void openCompanyInfoDetailView();

        void openStaffCardLevelDetailView();
    }

    interface View extends IBaseView<Presenter> {

        void setData(StaffCardEntity staffCardEntity);

        void showStaffTrends(List<String> avatarIds);

        /**
         * @param orgCardEntity the staff's company, or null where it is not known
         */
        void showStaffComInfo(OrgCardEntity orgCardEntity);

        void showStaffDesTagView(List<TagInfo> tagInfos);

        void showInterestTagView(List<TagInfo> tagInfos);

        /**
         * @param levelValue   the card's level, 1 to 10
         * @param percentValue the share of users it is above
         */
        void showStaffCardLevel(int levelValue, String percentValue);

        void showPreviewStaffIcon(String defaultBgId);
    }
}
