/*
 * Sends taps on personal workbench function items to their screens by comparing the tapped bean's
 * name with the fixed order of WorkBenchConfig.WorkBenchPersonalName. Index 0 opens the forum
 * relation screen, and indexes 1 and 2 open the collection and coupon web pages through
 * gotoWebView. Index 3 opens settings and index 4 opens HtmlViewActivity. Index 5 is compared only
 * when the array has more than five entries, and a match does nothing. Construction and other
 * behavior come from WorkBenchHomePresenter.
 */
package com.syvero.toon.business.workbench.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.business.frame.view.workbench.SSWorkBenchHomeFragment;
import com.syvero.toon.business.workbench.bean.WorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.router.ForumModuleRouter;
import com.syvero.toon.business.workbench.router.UserModuleRouter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.setting.view.HtmlViewActivity;
import com.syvero.utils.SpUtils;

public class SSWorkBenchHomePresenter extends WorkBenchHomePresenter {

    public SSWorkBenchHomePresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void onItemClick(Object data, FragmentActivity activity) {
        // Data that is not a WorkBenchUserFunctionBean is ignored, and so is a name that matches
        // no entry.
        if (data instanceof WorkBenchUserFunctionBean) {
            WorkBenchUserFunctionBean fuctionBean = (WorkBenchUserFunctionBean) data;

            if (TextUtils.equals(WorkBenchConfig.WorkBenchPersonalName[0], fuctionBean.getName())) {
                //圈子关系状态页面
                ForumModuleRouter forumModuleRouter = new ForumModuleRouter();
                // Null extras and 0 open the relation screen with no preset target.
                forumModuleRouter.toForumRelationActivity(activity, null, null, 0);
            } else if (TextUtils.equals(WorkBenchConfig.WorkBenchPersonalName[1], fuctionBean.getName())) {
                //收藏
                SensorsDataUtils.track("MyCollection");
                String code = SpUtils.getInstance().getHomeCode();
                // The query carries the cached home code, the current time in milliseconds and
                // t=127; for example, code "abc" at time 42 gives
                // COLLECT_URL?code=abc&timestamp=42&t=127.
                String uri = SSWorkBenchHomeFragment.COLLECT_URL + "?code=" + code + "&timestamp=" + System.currentTimeMillis() + "&t=127";
                gotoWebView(uri);
            } else if (TextUtils.equals(WorkBenchConfig.WorkBenchPersonalName[2], fuctionBean.getName())) {
                //卡券
                SensorsDataUtils.track("MyCardCoupons");
                String code = SpUtils.getInstance().getHomeCode();
                // Built the same way as the collection URL, but on COUPONS_URL.
                String uri = SSWorkBenchHomeFragment.COUPONS_URL + "?code=" + code + "&timestamp=" + System.currentTimeMillis() + "&t=127";
                gotoWebView(uri);
            } else if (TextUtils.equals(WorkBenchConfig.WorkBenchPersonalName[3], fuctionBean.getName())) {
                //设置
                SensorsDataUtils.track("MySetUp");
                new UserModuleRouter().openSetting(activity);
            } else if (TextUtils.equals(WorkBenchConfig.WorkBenchPersonalName[4], fuctionBean.getName())) {
                Intent it = new Intent();
                it.setClass(activity, HtmlViewActivity.class);
                // Started from the tapped activity, so it needs no new-task flag.
                activity.startActivity(it);

            } else if (WorkBenchConfig.WorkBenchPersonalName.length > 5
                    && TextUtils.equals(WorkBenchConfig.WorkBenchPersonalName[5], fuctionBean.getName())) {
            }
        }
    }







    private void gotoWebView(String uri) {
        // The application context is used instead of an activity, so FLAG_ACTIVITY_NEW_TASK is
        // required; without it startActivity from a non-activity context throws.
        Intent intent = new Intent(ToonApplication.getInstance().getApplicationContext(), CommonWebActivity.class);
        intent.putExtra("uri", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty title is passed, so the web screen gets no preset title.
        intent.putExtra("title","");
        ToonApplication.getInstance().getApplicationContext().startActivity(intent);
    }
}
