/*
 * Defines the QR code list. getData fills the view through showMyCardData, and the list's item
 * click is handed to myCardListClick with the AdapterView callback's own arguments, which identify
 * the tapped card.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.widget.AdapterView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * Contract of the list of my cards whose QR codes can be shown.
 */
public interface QRCodeOfMineContract {

    interface View extends IBaseView<Presenter> {

        void showMyCardData(List<TNPFeed> items);
    }

    interface Presenter extends IBasePresenter {

        //加载我的名片
        void getData();

        //打开名片的二维码
        void myCardListClick(AdapterView<?> parent, android.view.View view, int position, long id);
    }
}
