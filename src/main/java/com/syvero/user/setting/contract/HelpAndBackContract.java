/*
 * Declares the view and presenter of help and feedback. loadData fetches the questions that
 * showData displays. dealBackData receives activity results, such as the one from the feedback
 * form opened with SettingConfigs.REQEESET_CODE_FEED_BACK.
 */
package com.syvero.user.setting.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.setting.bean.SysFaqAppPojo;

import java.util.List;

/**
 * MVP contract of help and feedback: the frequently asked questions and the feedback entry.
 */
public interface HelpAndBackContract {

    /**
     * Extends IBaseView without a presenter type argument.
     */
    interface View extends IBaseView {

        void showData(List<SysFaqAppPojo> data);
    }

    interface Presenter extends IBasePresenter {

        void loadData();

        void dealBackData(int requestCode, int resultCode, Intent data);
    }
}
