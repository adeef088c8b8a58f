/*
 * The report screen's contract: the view shows the reasons and marks the chosen one, and the
 * presenter loads the list, takes clicks and sends the report.
 */
package com.syvero.toon.business.frame.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * The report screen: choose a reason, then send the report.
 */
public interface ReportContract {

    interface Presenter extends IBasePresenter {

        /**
         * Loads the reasons and hands them to setValueData.
         */
        void getReportListData();

        /**
         * Same signature as AdapterView.OnItemClickListener, so a list's clicks can be passed
         * straight on.
         */
        void onItemClickListener(AdapterView<?> parent, android.view.View view, int position, long id);

        /**
         * The title bar's right button, which sends the report.
         */
        void onRightButtonClick(android.view.View view);

        /**
         * Opens what a reporter needs to know.
         */
        void onReportMayKnowClick();

        /**
         * Results of screens this one started.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseView<Presenter> {

        /**
         * The reasons to list.
         */
        void setValueData(List<String> datas);

        /**
         * Marks the chosen reason.
         */
        void setNotifyTip(int position);

        /**
         * Lets the right button send the report.
         */
        void setRightButtonCanCommit();
    }
}
