/*
 * Groups the view and presenter interfaces of the web-support screen: the view exposes its host
 * Activity, and the presenter opens info, mobile-web and web pages, each tied to the viewer's
 * current feed id.
 */
package com.syvero.toon.webH5.contract;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.webH5.bean.NotifyCallback;

public interface WebSupportContract {

    interface Model{

    }

    interface View extends IBaseExtraView<WebSupportContract.Presenter>{
        Activity getActivity();

    }

    interface Presenter extends IBasePresenter{
        void openInfo(Activity mActivity, String feedId, NotifyCallback mNotice);

        void openMWap(FragmentActivity mActivity, String feedId, String myFeedId);

        void openWeb(String url, String myFeedId);
    }
}
