/*
 * Declares the presenter and view roles of a company frame screen, with no model interface. Both
 * roles extend the shared FrameBaseContract roles, and IBaseExtraView types the view to this
 * presenter.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.db.dao.entity.BubbleDetail;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.HashMap;
import java.util.List;

public interface FrameCompanyContract {
    interface Presenter extends IBasePresenter, FrameBaseContract.Presenter {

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
         */
        void openAppOrLink(Object view);

        /**
         * 打开二维码
         */
        void openBigIcon();

        /**
         * 功能描述: 打开或关闭二维码
         */
        void onRightIconClick(android.view.View view);

        /**
         * Takes an int named isLoadFrame, while the card contract's loadData takes a status, so
         * the two presenters are not interchangeable.
         */
        void loadData(String feedId, String myFeedId, int isLoadFrame);

        void saveData();

        void openPhone();

        void registerReceiver();

        /**
         * 点击头像跳转到企业名片详情页面
         */
        void openDetail();

        void onDestroyView();

        @Override
        void skipToQRcodePage();

        /**
         * 交换名片
         */
        void openExchangeCard();
    }

    interface View extends IBaseExtraView<Presenter>, FrameBaseContract.View {
        /**
         * 展示公司的img
         *
         * @param userAvatar
         */
        void showCompanyICON(String userAvatar);

        /**
         * 展示公司电话
         *
         * @param phone
         */
        void showPhone(String phone);

        /**
         * 展示公司邮箱
         *
         * @param email
         */
        void showMail(String email);

        /**
         * 展示公司详情
         *
         * @param title
         */
        void showCompanyName(String title);

        /**
         * 展示公司简介
         *
         * @param introduction
         */
        void showIntroduction(String introduction);

        /**
         * The list is raw, so element types go unchecked. The bubbles map is keyed by Long, and
         * relation is an int.
         */
        void showPluginAndApp(List secondLevelList, HashMap<Long, BubbleDetail> bubbles, int relation);

        /*
       刷新底部的page
        */
        void showOperatorButton(boolean controlDynamic, boolean controlCollection, int controlFeed);
    }
}
