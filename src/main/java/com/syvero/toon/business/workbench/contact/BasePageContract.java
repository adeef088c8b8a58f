/*
 * Declares the view calls that every page of the card pager shares. Each card page contract's View
 * extends this one, so a page can be loaded, refreshed and handed results without its type being
 * known.
 */
package com.syvero.toon.business.workbench.contact;

import android.content.Intent;

import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.common.base.IBaseView;

/**
 * What every page of the workbench's card pager does.
 */
public interface BasePageContract {

    interface View extends IBaseView {

        //加载名片数据
        void loadData(String feedId, WorkbenchDismissCallBack isRef, boolean isUpdateSmallImageView);

        //显示小头像
        void showSmallImageView(String feedId, String icon);

        void setActivityForResult(int requestCode, int resultCode, Intent data);

        //隐藏头部
        void showHeadViewHide();

        /**
         * Fully qualified because the nested interface named View would otherwise shadow
         * android.view.View here.
         */
        android.view.View getView();
    }
}
