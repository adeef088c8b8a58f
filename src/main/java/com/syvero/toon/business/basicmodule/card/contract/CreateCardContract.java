/*
 * Declares the contract for creating a card from a phone number, title, subtitle, avatar and
 * resume. The Presenter checks or creates the card, handles image results and uploads, and the
 * Model creates the card through an Observable.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;

import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import rx.Observable;

public interface CreateCardContract {

    interface Presenter extends IBasePresenter {

        /**
         * createCard and checkCard take the same five strings in the same order.
         */
        void createCard(String phone, String title, String subtitle, String avatar, String resume);

        void checkCard(String phone, String title, String subtitle, String avatar, String resume);

        /**
         * The image path comes before the usual activity-result arguments.
         */
        void onActivityResult(String path, int requestCode, int resultCode, Intent pic);

        /**
         * The parameter named resune is passed along as it stands.
         */
        void upImgToCloud(String path, String name, String resune, String mobile);

    }

    interface View extends IBaseExtraView<Presenter> {

        void setAvatar(String path);

        void showView();

        void showDialogChangeHeadImage();

        void showOneButtonNoticeDialog(String title, String content);

        void showToast(String content);

    }

    interface Model {

        /**
         * Unlike the presenter, the Model takes a single TNPCardInputForm, so the separate strings
         * have to be packed into one before this call.
         */
        Observable<TNPCardCreateResult> createCard(TNPCardInputForm tnpCardInputForm);
    }
}
