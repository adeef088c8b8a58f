/*
 * The shared part of the profile page contracts: a presenter query for the blacklist status and
 * the QR page, and the view calls that fill the header.
 */
package com.syvero.toon.business.frame.contract;

import java.util.HashMap;

/**
 * What the personal, staff and company profile pages share: the header, the card's face and
 * its links, and how the card and I stand to each other.
 */
public interface FrameBaseContract {

    /**
     * Shared by the personal, staff and company presenters.
     */
    interface Presenter {

        /**
         * @return how the card and I stand on the blacklist: FrameConfig.STATUS_BLACKLIST or
         * STATUS_STATUS_BLACKLIST_NODISTURBING (I blacklisted it), STATUS_BY_BLACKLIST (it
         * blacklisted me), else STATUS_DEFAULT
         */
        int isBlackLIstStatus();

        /**
         * Opens the card's QR code page.
         */
        void skipToQRcodePage();
    }

    /**
     * The header calls each page's view implements.
     */
    interface View {

        /**
         * The page's title bar in place of its own head (no card to show).
         */
        void showTitleBar();

        /**
         * Hides the card header.
         */
        void hideHead();

        /**
         * Title text for the header.
         */
        void showHeadTitle(String headTitle);

        void showBigIcon(String bigIcon);

        void showAvatar(String avatar);

        void showSmallAvatar(String smallAvatar);

        void showBackground(String background);

        /**
         * The card's number, as a string.
         */
        void showCardNumber(String number);

        /**
         * The watermark, as a string.
         */
        void showWaterMarkView(String waterMark);

        /**
         * @param otherLink the card's phone and e-mail links by their link kind
         *                  (FrameConfig.OTHER_*LINK_PHONE / _EMAIL)
         */
        void showOtherLink(HashMap<Integer, String> otherLink);
    }
}
