/*
 * Declares the contract for the screen that completes a new card's information. The Model creates
 * the scene card through an Observable and returns the info items for a feed and scene directly;
 * the Presenter checks the entered fields and loads the items. The View shows the lists and
 * switches its button on or off.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import com.syvero.toon.business.basicmodule.card.bean.local.CardCreateInfoBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateSceneCardInput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface CardCompleteInformationContract {
    interface Model {
        //创建名片
        Observable<TNPCardCreateResult> createSceneCard(TNPCreateSceneCardInput request);

        //获取名片信息项
        List<TNPGetVCardInfo> getVCardInfo(String feedId, String sceneId);
    }

    /**
     * checkInputInformation takes every field as a separate string, sceneId included, so it needs
     * no stored form state.
     */
    interface Presenter extends IBasePresenter {
        //创建名片
        void checkInputInformation(String name, String phone, String email, String subtitle, String avatar, String sceneId);

        //获取输入信息界面信息
        void getInformation(String feedId, String sceneId);

    }

    /**
     * Unlike the other contracts here, this View extends IBaseExtraView with no presenter type
     * argument.
     */
    interface View extends IBaseExtraView {

        //刷新列表
        void showDataList(List<TNPGetVCardInfo> getVCardInfos, List<CardCreateInfoBean> cardCreateInfoBeans);

        //设置按钮是否可以点击
        void setBtnStatus(boolean isEnable);
    }
}
