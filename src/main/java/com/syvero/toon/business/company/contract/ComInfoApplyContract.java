/*
 * Pairs the company-card edit screen's presenter with its view. The view asks for actions such as
 * changing the logo or background, taking a picture, picking one from the album, and opening the
 * location, contact and exchange-mode screens. The presenter answers by pushing back the location,
 * avatar id, background, placeholders, card data or a local picture, and by calling finish.
 */
package com.syvero.toon.business.company.contract;

import com.syvero.toon.business.bean.CardLocation;
import com.syvero.toon.business.bean.toontnp.TNPOrgUpdateForm;
import com.syvero.toon.business.company.contract.mvpextension.BaseComPresenter;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.router.provider.company.OrgCardEntity;

/**
 * Editing a company card: logo, background, name, slogan, industry, location, address, summary
 * and exchange mode.
 */
public interface ComInfoApplyContract {

    interface Presenter extends BaseComPresenter {

        /**
         * @param form the changed fields; null where nothing changed
         */
        void updateComInfo(TNPOrgUpdateForm form);

        void updateStaffAvatar();

        void updateBackgroundImage();

        void takePic();

        void picalbum();

        void openSelectLocationView();

        void openCompanyOtherLinkWayView();

        void openExchangeModeView(String mode);
    }

    interface View extends IBaseExtraView<Presenter> {

        void showDialogChangeHeadImage();

        void setCardLocation(CardLocation cardLocation);

        void setAvatarId(String avatarId);

        void setBackground(String imageURL);

        void showPlaceHolderImgIv();

        void showPlaceHolderImgBg();

        /**
         * Hands the whole card to the view so it can fill every field at once.
         */
        void setData(OrgCardEntity data);

        void showExchangeMode(String mode);

        /**
         * @param functionCode "organizationAvatar" or "orgBackground"
         */
        void showLocalPathImage(String cameraPath, String functionCode);

        void finish();
    }
}
