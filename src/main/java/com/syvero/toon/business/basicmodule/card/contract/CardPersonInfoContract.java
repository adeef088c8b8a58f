/*
 * Declares the contract for the screen that shows a card's personal information. The Model returns
 * the card, the scene and the completion percentage as Observables, and builds info items directly
 * from vcard values. The Present role (named as written) takes the feed id through setFeedId and
 * then works through calls that take no arguments. It sends results to the View's show methods for
 * the avatar, level, background, name, tags and card number.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;

import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetPercentInfoOutput;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPVCardValue;

import java.util.List;

import rx.Observable;

public interface CardPersonInfoContract {
    /**
     * setFeedId is the only way this role receives the card's id, so it has to be called before
     * loadData and the other calls that take no arguments.
     */
    interface Present extends IBasePresenter{



        //设置进入名片所属的feedId
        void setFeedId(String feedId);

        //加载数据
        void loadData();

        //处理返回逻辑
        void dealBackButton();

        //点击右上角菜单
        void onRightButtonClick();

        //打开等级页面
        void openCardLevel();

        //处理sence页面数据的返回
        void dealBackData(int requestCode, int resultCode, Intent data);

        /**
         * Like loadData, these take no arguments, so any card context they use must come from
         * state the presenter already holds.
         */
        void openQRCode();

        void openChangeBackground();

        void openChangeAvatar();


    }

    /**
     * showCardLevel takes both the level and its color as strings, so any parsing of the color
     * happens outside this contract.
     */
    interface View extends IBaseExtraView {

        //显示头像
        void showAvatar(String avatar);

        //名片等级信息
        void showCardLevel(String cardLevel,String color);

        //显示水印
        void showWaterMarkView(String background);

        //名片基本信息
        void showPersonInfo(List<TNPGetVCardInfo>list);

        //显示自我描述
        void showSelfDescription(String selfDescription);

        //显示兴趣
        void showPersonInterest(String interest);

        //显示背景
        void showBackground(String background);

        //显示名字
        void showName(String name);

        //显示副标题
        void showSubTitle(String subTitle);

        //显示名片编号
        void showCardNo(String cardNo);
        //显示名片年龄
        void showCardAge(String cardAge);
    }

    interface Model {

        //从本地获取当前卡的数据
        Observable<TNPGetListSceneCardResult> getListCardNew(String feedId);

        //从本地获取当前场景的数据
        Observable<SceneInfo> getSceneInfo(String sceneId);

        //获取名片完善度
        Observable<TNPGetPercentInfoOutput> getPercentInfo(String sceneId);

        /**
         * This has the same signature as getVCardInfo in CardBasicInfoContract's Model, and it
         * returns synchronously, not through an Observable.
         */
        List<TNPGetVCardInfo> getVCardInfo(List<TNPVCardValue> vCardValues, String attrs, String conf);
    }

}
