/*
 * Defines the view and presenter of the year's received and sent red-packet screen, plus the
 * row-click callback that the adapters look for on their context. The presenter is started with a
 * page number for each list and loads each list page by page. The view shows totals through
 * updateHead, lists through updateUI, and load failures through setViewStatus and the no-data
 * view.
 */
package com.syvero.toonpay.luckymoney.contract;

import android.content.Context;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * The red packets of a year, received and sent: each with its total at the head and its list,
 * loaded page by page.
 */
public interface LuckyMoneyReceiveAndSendListContract {

    /**
     * Both list kinds use the same calls; recv says whether the received or the sent part is
     * updated.
     */
    interface View extends IBaseExtraView<Object> {

        void showNoDataView(int id, String msg, int textsize, int color);

        void dismissNoDataView();

        void showToast(String msg);

        Context getContext();

        /**
         * @param data the list so far
         * @param recv the received list (else the sent one)
         */
        void updateUI(List data, boolean recv);

        /**
         * @param data the year's total (TNPGetRecvPacketDetailOutput or TNPGetSendPacketDetailOutput)
         */
        void updateHead(Object data, boolean recv);

        /**
         * @param status 0 loaded, -1 no network (nothing could be loaded)
         */
        void setViewStatus(int status);
    }

    interface Presenter extends IBasePresenter {

        void init(int sendPage, int recvPage);

        void getListRecvLuckMoney(int page);

        void getListSendLuckMoney(int page);
    }

    /**
     * Implemented by the hosting context; the adapters pass it the clicked row view and the packet
     * bean stored as that row's tag.
     */
    interface OnRecyclerViewItemClickListener {
        void onItemClick(android.view.View view, Object data);
    }
}
