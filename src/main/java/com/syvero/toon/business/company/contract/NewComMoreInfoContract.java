/*
 * Links the company card detail screen with its presenter on the plain base types, not
 * BaseComPresenter, so BaseComView cannot hold this presenter. The view receives the card, how it
 * was read, and the trends pictures; the presenter opens the QR code, the logo preview and the
 * trends.
 */
package com.syvero.toon.business.company.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.company.OrgCardEntity;

import java.util.List;

/**
 * The details of a company card.
 */
public interface NewComMoreInfoContract {

    interface Presenter extends IBasePresenter {

        void openQrcode();

        /**
         * Shows the company's logo big.
         */
        void showStaffIconPreview();

        void openTrendsDetails();
    }

    interface View extends IBaseView<Presenter> {

        /**
         * @param flag how the card was read (0: from the company service)
         */
        void setData(OrgCardEntity orgCardEntityData, int flag);

        /**
         * @param avatarIds the pictures of the company's latest trends
         */
        void showOrgTrends(List<String> avatarIds);
    }
}
