/*
 * Declares the presenter and view of an operations screen. The presenter handles list clicks,
 * returned activity results, blacklist, delete, report and phone saving. The view shows the remark
 * name, attention and blacklist states, friend or stranger menus, two-button popups and an
 * empty-data view.
 */
package com.syvero.toon.business.frame.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.business.frame.interfaces.FrameOperatePopupWindowListener;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.ui.view.SelectTwoPopupWindow;

import java.util.List;

public interface FrameOperateContract {
    interface Presenter extends IBasePresenter {

        void loadData();

        /**
         * The first list's handler gets the tapped view and the position. The second list's
         * handler below gets only the adapter view and the position.
         */
        void firstListViewListener(AdapterView<?> adapterView, android.view.View v, int position);

        /**
         * 处理厚爱及分享的结果
         *
         * @param requestCode param1：根据requestCode判定操作  param2：根据resultCode判定结果
         */
        void dealBackData(int requestCode, int resultCode, Intent data);

        void dealBackButton();

        void dealBlackList(boolean isAdd);

        void deleteFriend();

        void deleteOrQuit();

        /**
         * 注册
         */
        void registerSubscription();

        /**
         * 保存设置
         */
        void savePhone(android.view.View view);

        void openReport();

        void secondListViewListener(AdapterView<?> adapterView, int position);
    }

    /**
     * Extends the raw IBaseExtraView without a type argument, so unlike the other contracts this
     * one does not tie the view to its Presenter type.
     */
    interface View extends IBaseExtraView {
        /**
         * 设置备注名
         *
         * @param remarkName
         */
        void setRemarkName(String remarkName);

        /**
         * 功能描述：关注状态
         *
         * @param isNot
         */
        void showAttentionStatus(boolean isNot);

        /**
         * 显示群成员 陌生人群组字符串
         *
         * @param removeCards
         */
        void showGroupStrangerView(List<String> removeCards);

        /**
         * 显示好友群组view
         *
         * @param friendCards
         */
        void showGroupFriendView(List<String> friendCards);

        /**
         * 显示个人名片页面陌生人view
         *
         * @param cards
         */
        void showCardStrangerView(List<String> cards);

        /**
         * 显示个人名片页面好友卡view
         *
         * @param cards
         * @param nickNames
         * @param myFeedID
         * @param type      根据type重新赋值
         */
        void showCardFriendView(List<String> cards, List<String> nickNames, String myFeedID, int type, int isFriend);

        /**
         * reShowSecondLayout显示两按钮弹框
         *
         * @param title
         * @param leftBtnStr
         * @param type
         * @param secondListViewListenerInterface
         */
        void showTwoButtonPopupWindow(int title, int leftBtnStr, int rightBtnStr, int type, FrameOperatePopupWindowListener secondListViewListenerInterface);

        /**
         * Overloads the method above. This one takes the title and right button as Strings and
         * reports the choice through SelectTwoPopupWindow.OnSelectTwoListener, while the other
         * takes int values and a FrameOperatePopupWindowListener.
         */
        void showTwoButtonPopupWindow(String title, int type, String rightBtn, int LeftType, SelectTwoPopupWindow.OnSelectTwoListener listener);

        void showBlackListStatus(boolean maxFriend);

        /**
         * 显示是否黑名单
         *
         * @param maxFriend
         */
        void isShowBlackList(boolean maxFriend);

        /**
         * 设置是否是推荐名片
         *
         * @param myFeedID
         */
        void showRecommendStatus(String myFeedID);

        /**
         * 设置是否是体验名片
         *
         * @param myFeedID
         */
        void showCollectStatus(String myFeedID);

        /**
         * 显示无数据页面
         */
        void showNoDataView(int drawableId, String text, int width, int height);
    }
}
