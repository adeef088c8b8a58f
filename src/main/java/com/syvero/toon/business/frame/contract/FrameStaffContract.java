/*
 * Declares the presenter and view of a staff card frame. The presenter loads data for a feed and
 * opens the details, company frame, QR code, phone, email and links. The view fills in personal
 * fields, company fields, dynamics and the plugin list.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.toon.business.frame.bean.TrendsForFrameBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.card.CustomFieldBean;

import java.util.List;

public interface FrameStaffContract {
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
         * 点击头像跳转到个人名片详情页面
         */
        void openDetail();

        /**
         * 定位打开复合套内跨域
         *
         * @param view
         */
        void openAppOrLink(Object view);

        /**
         * Takes the clicked android view, as the company contract does, whereas the card
         * contract's onRightIconClick takes no argument.
         */
        void onRightIconClick(android.view.View view);

        /**
         * Has the same signature as the company presenter's loadData, taking the int isLoadFrame.
         */
        void loadData(String feedId, String myFeedId, int isLoadFrame);

        void saveData();

        void openPhone();

        void registerReceiver();

        void openCompanyFrame();

        /**
         * 打开二维码的页面
         */
        void openBigIcon();

        /**
         * 交换名片
         */
        void openExchangeCard();
    }

    interface View extends IBaseExtraView<Presenter>, FrameBaseContract.View {
        /**
         * 显示性别
         *
         * @param sex
         */
        void showSex(String sex);

        /**
         * 显示title
         */
        void showTitle(String title);

        /**
         * 显示手机号码
         */
        void showPhone(String phone);

        /**
         * 显示邮箱
         */
        void showMail(String mail);

        void showSchool(String school);

        void showCardNo(String cardNo);

        /**
         * 显示该名片的动态
         *
         * @param trendsBeans
         */
        void showDynamic(TrendsForFrameBean trendsBeans);

        /**
         * 显示角色，角色大于1时  用户是企业管理员  显示，否则不显示
         *
         * @param roles
         */
        void showViewByAspect(boolean isShow, int roles);

        /**
         * 显示用户等级
         *
         * @param socialLevelLabel
         */
        void showSocialLevel(String socialLevelLabel);

        void showStaffInfo(boolean showStaffInfo);

        void showStaffOtherInfo(List<CustomFieldBean> listCustomFieldCards);

        void showCompanyInfo(boolean showCompanyInfo);

        void showCompanyName(String companyName);

        void showCompanySubTitle(String companySeatName);

        void showCompanyAvatar(String companyIcon);

        void showDepartment(String displayName);

        void showAge(String age);

        /**
         * Unlike the card and company views, this one receives no bubble map, only a raw list and
         * an int relation.
         */
        void showPluginAndApp(List secondLevelList, int relation);
    }

}
