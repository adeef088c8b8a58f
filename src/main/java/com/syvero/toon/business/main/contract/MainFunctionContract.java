/*
 * Declares the contract that ties the main screen's model, view and presenter together. The model
 * runs the online version check and reports back through a listener. The view is bound to this
 * contract's presenter and exposes main-screen UI operations. The presenter adds startup, data,
 * intent-parsing and location operations.
 */
package com.syvero.toon.business.main.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.user.common.tnp.TNPOnlineVersion;
import com.syvero.user.common.tnp.TNPOnlineVersionInputForm;

public interface MainFunctionContract {
    interface Model {
        /**
         * The version result or failure is handed to the listener rather than returned.
         */
        void checkVersion(TNPOnlineVersionInputForm mInputForm, ModelListener<TNPOnlineVersion> listener);
    }

    /**
     * Typed on Presenter, so each view is paired with this contract's presenter.
     */
    interface View extends IBaseView<Presenter> {

        void refreshIndicator(RefreshIndicatorEvent refreshUnreadCountEvent);


        /*
         * 初始化主页面
         */
        void initMain();


        /*
         * 设置地址
         * @param location 地址
         */
        void setLocation(String location);


        /*
         * 底部tab数量
         */
        int getTabSize();


        /*
         * 显示小标题
         * @param index
         */
        void showViewPagerIndex(int index);
    }

    /**
     * Operations the main screen asks its presenter to perform.
     */
    interface Presenter extends IBasePresenter {
        void initMwap();

        void checkVersion(boolean now);

        /**
         * 检查是否有名片
         */
        void checkHasCard();

        void updateData();

        void saveData();

        /**
         * 是否是新用户
         */
        boolean isNewUser();

        /**
         * 是否刷新通讯录
         */
        void updateAddressBook();

        /**
         * 升级数据
         */
        void upgradeData();

        /**
         * 获取联系人未读会话数量
         */
        void getContactUnReadCount();

        /**
         * 处理内部应用间跳转
         * @param intent
         */
        void parseIntentUrl(Intent intent);

        void parseIntentFromChatPush(Intent intent);


        void getLocation();

        void location();

        void guess(int location);

        void setIsEnterInputPhonenumber();
    }
}
