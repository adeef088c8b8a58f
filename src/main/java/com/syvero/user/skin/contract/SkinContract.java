/*
 * Ties SkinPresenter to the skin screen. The presenter builds the DesktopResBean list and hands it
 * to the view, then asks the view to refresh the marks and restyle after a choice.
 */
package com.syvero.user.skin.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.common.tnp.DesktopResBean;

import java.util.List;

/**
 * MVP contract of the skin grid.
 */
public interface SkinContract {

    interface View extends IBaseView<Presenter> {

        void dismissDialog();

        void showDialog(boolean flag);

        void setShowDataList(List<DesktopResBean> showList);

        /**
         * Called by the presenter on resume and after the select marks change.
         */
        void updateBean();

        /**
         * Redraws the screen in the skin now in use.
         */
        void changeStyle();
    }

    interface Presenter extends IBasePresenter {

        void init();

        void onResume();

        void onPause();

        void setSkinBeanList(List<DesktopResBean> list);

        void clickItem(int position);
    }
}
