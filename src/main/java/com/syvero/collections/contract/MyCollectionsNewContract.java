/*
 * Declares the three layers of the collections list: the view renders and reports, the presenter
 * owns the list and calls the model, and the model returns service results as Rx streams. The
 * presenter tells the view what changed (a reload or an extra page, removed rows, an empty or
 * offline state, the load-more state), and the view reads its rows back from the presenter's list.
 */
package com.syvero.collections.contract;

import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.collections.bean.TNPUserNewRemoveCollectionInput;
import com.syvero.collections.bean.TNPUserNewUpdateCollectionInput;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.dialog.listener.DialogViewListener;

import java.util.List;

import rx.Observable;

/**
 * Contract of "my collections": the list, paged; open, forward to a chat or delete an item.
 */
public interface MyCollectionsNewContract {

    interface View extends IBaseView<Presenter> {

        void showToast(String s);

        void showTwoButtonNoticeDialog(String title, String message, String btnLeft, String btnRight,
                                       DialogViewListener listener);

        /**
         * The presenter's list changed.
         *
         * @param isIncrement a further page was added (else the list was loaded again)
         */
        void showMyCollections(boolean isIncrement);

        /**
         * @param type 1 nothing collected, 3 no network
         */
        void setViewData(int type);

        void showEmptyView(boolean isShow);

        /**
         * Each position is the index the item had in the presenter's list just before it was
         * removed.
         */
        void deleteData(List<Integer> positions);

        void finishActivity();

        /**
         * @param hasMore          1 while more pages remain
         * @param collectionLength items of the page just loaded
         */
        void setLoadMoreState(int hasMore, int collectionLength);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * @param allowedContent object types shown, comma separated
         */
        void setAllowedContent(String allowedContent);

        /**
         * @param isIncrement load the next page (else the first one)
         */
        void getMyCollection(boolean isIncrement);

        /**
         * The list presenter hands out its own live list, so the rows the view reads change as the
         * presenter loads, deletes and replaces items.
         */
        List<TNPUserNewCollection> getCollectList();

        /**
         * Hands the collection back to the chat that asked for one.
         */
        void openSendCollection(TNPUserNewCollection collectionBean, String myFeedId, int chatType, String talker);

        /**
         * Opens the collected item.
         */
        void openFrame(TNPUserNewCollection collectionBean);

        void showDeleteCollectionDialog(TNPUserNewCollection collectionBean, int position);
    }

    interface Model {

        /**
         * Each call emits the service body only when the response meta code is 0; otherwise it
         * fails with an RxError carrying the code.
         */
        Observable<TNPUserNewGetListCollectionByTypeOutput> getListCollectionByType(TNPUserNewGetListCollectionByTypeInput input);

        Observable<Object> removeCollection(TNPUserNewRemoveCollectionInput input);

        Observable<Object> updateCollection(TNPUserNewUpdateCollectionInput input);
    }
}
