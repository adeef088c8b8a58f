/*
 * Defines how a collection detail screen and its presenter cooperate: the presenter reads the
 * collection from the opening intent, then pushes a header and one built content view into the
 * view. The menu leads either to the text editor, with the collection and its list position, or to
 * a delete whose result the view returns through finish(Intent).
 */
package com.syvero.collections.contract;

import android.content.Intent;

import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * Contract of a collection's detail: its author and time, its content, edit (text) and delete.
 */
public interface CollectionDetaiContract {

    interface View extends IBaseView<Presenter> {

        void initView();

        void setContent(android.view.View contentView);

        void setHead(TNPUserNewCollection collectionBean);

        void openEditTextActivity(TNPUserNewCollection collectionBean, int position);

        void finish(Intent intent);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Shows the collection the intent carries (CollectionsConfig.COLLECTIONDETAILBEAN).
         */
        void initData(Intent intent);

        /**
         * The header's menu: edit (text only) and delete.
         */
        void clickRightBtn();

        void stopVoice();

        /**
         * Tells the collections list that this collection changed.
         */
        void updateBus();
    }
}
