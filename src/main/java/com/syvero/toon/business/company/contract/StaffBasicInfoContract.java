/*
 * Splits the staff basic-info screen. The view shows read-only fields such as title, department,
 * birthday, sex, phone and e-mail next to the editable ones. The presenter gathers the edits to
 * hometown, blood type, tags and introduction, then saves them in saveData.
 */
package com.syvero.toon.business.company.contract;

import com.syvero.toon.business.company.contract.mvpextension.BaseComPresenter;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;

import java.util.List;

/**
 * Editing a staff card's basic info: hometown, blood type, introduction, self-description and
 * interest tags (the rest is shown only).
 */
public interface StaffBasicInfoContract {

    interface Presenter extends BaseComPresenter {

        void saveData();

        void updateBirthplace(String birthplace);

        /**
         * @param bloodType the choice as shown
         */
        void updateBloodType(String bloodType);

        /**
         * changeSelfDescription and changeInterestStatus each receive one TagListBean, while
         * showSelfDescription and showInterestData take whole lists.
         */
        void changeSelfDescription(TagListBean tag);

        void changeInterestStatus(TagListBean tag);

        /**
         * Leaves without saving.
         */
        void onBackDialogDoOk();

        /**
         * Leaves, or asks first where something was changed.
         */
        void onBackPressed();
    }

    interface View extends IBaseExtraView<Presenter> {

        void showTitle(String title);

        void showDeparment(String deparment);

        void showBirthday(String birthday);

        void showSex(String sex);

        void showPhone(String phone);

        void showEmail(String email);

        void showBirthPlace(String birthPlace);

        void showBloodType(String bloodType);

        void showIntroduce(String introduce);

        void showAvatar(String avatarId);

        void makeAllEditLoseFocus();

        void setRightBtnEnable(boolean isEnable);

        void setClickListener();

        /**
         * Lets the presenter read the introduction text straight from the view, since no presenter
         * update call carries it.
         */
        String getIntroduce();

        void showToast(String toastMsg);

        void showInterestData(List<TagListBean> staffInterests);

        void showSelfDescription(List<TagListBean> dataList);

        void showOnlyCheckDialog(int title);

        void showBackDialog();

        void finish();
    }
}
