/*
 * Declares the model, presenter and view roles for a card frame screen. The model fetches a feed's
 * card list either as an RxJava Observable or through a callback. The presenter exposes the
 * screen's actions and loading, and the view exposes the display methods. Presenter and view each
 * also inherit the shared frame roles from FrameBaseContract.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.db.dao.entity.BubbleDetail;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface FrameCardContract {
    interface Model {

        /**
         * Returns the card list as an Observable for the caller to subscribe to. The overload
         * below delivers the same list type to a ToonModelListener instead.
         */
        Observable<List<TNPGetListCardResult>> getListCard(String feedsId);

        void getListCard(String feedsId, ToonModelListener<List<TNPGetListCardResult>> callback);

    }

    interface Presenter extends IBasePresenter, FrameBaseContract.Presenter {

        /**
         * 跳转到名片详情页面
         */
        public void openCardDetail();

        /**
         * 功能描述: frame 跳往号码簿，拨打号码
         */
        void openCommunicate();

        /**
         * 功能描述: frame 跳往邮件客户端，发送邮件
         */
        void openEmail();

        /**
         * 定位打开复合套内跨域
         *
         * @param view
         * @param bubbles
         */
        void openAppOrLink(Object view, HashMap<Long, BubbleDetail> bubbles);

        /**
         * 打开二维码
         */
        void openBigIcon();

        /**
         * 功能描述: 打开或关闭二维码
         */
        void onRightIconClick();

        void loadData(String feedId, String myFeedId, int status);

        void saveData();

        void openPhone();

        void registerReceiver();

        void openExchangeCard();
    }

    interface View extends IBaseExtraView<Presenter>, FrameBaseContract.View {

        /**
         * 显示年龄
         */
        void showCardAge(String age);

        /**
         * 显示头像下的标题
         */
        void showTitle(String title);

        /**
         * 显示title下面的小字
         */
        void showSubtitle(String subTitle);

        /**
         * 显示电话和邮箱的action bar
         */
        void showPhoneAndEmail(String phone, String email);

        /**
         * 显示社交等级
         */
        void showSocialLevel(String socialLevelLabel);

        /**
         * Takes a raw List, so the compiler does not check element types. The map pairs Long ids
         * with BubbleDetail entries, and type is a plain int.
         */
        void showPluginAndApp(List otherLinks, HashMap<Long, BubbleDetail> hashMap, int type);

        void showOperatorButton(boolean controlDynamic, boolean controlCollection, int controlFeed);

        /**
         * 显示服务等级
         */
        void showServiceLevel(String companyName, String orgName);

        /**
         * 显示删除按钮
         */
        void showDeleteView();
    }
}
