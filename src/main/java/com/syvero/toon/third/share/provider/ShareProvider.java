/*
 * Router module with one path. It gets a CommonSharePanel from SpecialStartActivitiesUtil, asks it
 * to show the bean's channel list on the given activity, and returns the panel so the caller can
 * later ask isShowing.
 */
package com.syvero.toon.third.share.provider;

import android.app.Activity;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.third.share.bean.ShareBean;
import com.syvero.toon.third.share.view.CommonSharePanel;

/**
 * The share module's routes (toon://shareProvider).
 */
@RouterModule(host = "shareProvider", scheme = "toon")
public class ShareProvider implements IRouter {

    /**
     * Shows the share panel (this app's variant) for the bean's channels.
     */
    @RouterPath("/openSharePanel_1")
    public CommonSharePanel openSharePanel(Activity activity, ShareBean bean) {
        CommonSharePanel panel = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CommonSharePanel.class);
        // A null bean becomes a null list, on which showSharePanel returns without showing
        // anything.
        panel.showSharePanel(activity, bean == null ? null : bean.getList());
        return panel;
    }
}
