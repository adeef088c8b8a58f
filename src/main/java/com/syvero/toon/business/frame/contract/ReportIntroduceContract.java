/*
 * Declares the model, presenter and view of a report screen. The model submits a filled
 * TNPReportInputForm and answers through a ToonModelListener. The presenter reacts to clicks on
 * images, chat and picture choices, taking the ReportIntroduceAdapter for the image handlers, and
 * receives activity results. The view shows images, counts, toasts and dialogs.
 */
package com.syvero.toon.business.frame.contract;

import android.content.Intent;

import com.syvero.toon.business.frame.adapter.ReportIntroduceAdapter;
import com.syvero.toon.business.frame.bean.ReportImageSource;
import com.syvero.toon.business.frame.bean.TNPReportInputForm;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.common.ToonModelListener;

import java.util.List;

public interface ReportIntroduceContract {
    interface Model {
        /**
         * 提交举报信息
         *
         * @param reportInputForm
         * @param toonModelListener
         */
        void submitReport(TNPReportInputForm reportInputForm, ToonModelListener<Object> toonModelListener);
    }

    interface Presenter extends IBasePresenter {

        /**
         * 打开页面处理   根据接收的type  显示view
         */
        void showViewWithType();

        /**
         * 处理右上角被点击时
         *
         * @param adapter
         * @param str
         */
        void onRightButtonClick(ReportIntroduceAdapter adapter, String str);

        void onPictureButtonClick(ReportIntroduceAdapter adapter);

        void onTakePicButtonClick(android.view.View view);

        void onDeleteImageClick(ReportIntroduceAdapter adapter, int id);

        void onGridViewItemClick(ReportIntroduceAdapter adapter, android.view.View view, int id, long clickId);

        void onOpenChooseChatValue(android.view.View view);

        void onOpenChooseImageValue(ReportIntroduceAdapter adapter);

        /**
         * Takes the standard onActivityResult arguments, so the hosting screen can forward its
         * results here.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

    interface View extends IBaseExtraView<Presenter> {

        void setDelPic(boolean isDelPic);

        //展示图片
        void showImageData(List<ReportImageSource> list);

        /**
         * Takes the same list type as showImageData above, but as a separate call.
         */
        void setAdapterData(List<ReportImageSource> list);

        //设置右上角是否显示
        void isShowRightButton(String str);

        //展示数据
        void showView(String sourceStr);

        //展示类型
        void showSourceNumber(int length, String sourceStr);

        //吐司提示
        void showToast(String tip);

        //展示图片数量
        void showImgSourceNumber(int size);

        //弹出选择图片样式
        void showDialogChooseImage();

        //弹出提交完成弹框
        void showDialogReportFinish();
    }
}
