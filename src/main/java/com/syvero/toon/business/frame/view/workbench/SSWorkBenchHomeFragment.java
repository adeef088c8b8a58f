/*
 * Customizes the workbench home fragment. Before the base class's onCreate runs, it installs its
 * own presenter, swaps the personal menu's labels and icons in the shared WorkBenchConfig,
 * recolors two styles and creates three module routers.
 */
package com.syvero.toon.business.frame.view.workbench;

import android.os.Bundle;

import com.syvero.NetConfig;
import com.syvero.customconfigs.configs.CustomStyleConfigs;
import com.syvero.toon.R;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.contact.WorkBenchHomeContract;
import com.syvero.toon.business.workbench.presenter.SSWorkBenchHomePresenter;
import com.syvero.toon.business.workbench.view.WorkBenchHomeFragment;
import com.syvero.toon.router.BeaconModuleRouterFrame;
import com.syvero.toon.router.CollectionModuleRouterFrame;
import com.syvero.toon.router.ToonPayModuleRouterFrame;

public class SSWorkBenchHomeFragment extends WorkBenchHomeFragment {

    /**
     * Five labels matched by index with the five icons below; changing one array needs the
     * matching change in the other.
     */
    public static String[] mWorkBenchPersonalName = {"小组", "收藏", "我的卡券", "设置", "联系我们"};
    // 设置我的界面图片
    public static int[] mWorkBenchPersonalIcon = {R.drawable.workbench_forum_icon, R.drawable.workbench_personal_collect,
            R.drawable.icon_coupons, R.drawable.workbench_personal_setting, R.drawable.workbench_personal_contact_us};
    public static final String COUPONS_URL = NetConfig.COUPONS_URL;// 卡券跳转的链接
    public static final String COLLECT_URL = NetConfig.COLLECT_URL; // 收藏跳转的链接
    private CollectionModuleRouterFrame collectionModuleRouter;
    private BeaconModuleRouterFrame beaconModuleRouter;
    private ToonPayModuleRouterFrame toonPayModuleRouter;


    protected WorkBenchHomeContract.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything here runs before super.onCreate, so the base class starts with this presenter
        // and the replaced configuration already in place.
        mPresenter = new SSWorkBenchHomePresenter(this);
        doCustomStyleFunction();
        collectionModuleRouter = new CollectionModuleRouterFrame();
        beaconModuleRouter = new BeaconModuleRouterFrame();
        toonPayModuleRouter = new ToonPayModuleRouterFrame();
        super.onCreate(savedInstanceState);
    }

    /**
     * 自定义样式配置
     */
    private void doCustomStyleFunction(){
        // 更换item数据
        WorkBenchConfig.WorkBenchPersonalName = mWorkBenchPersonalName;
        // The arrays themselves are stored into static config fields, so the change applies to the
        // whole process and to every reader of those fields.
        WorkBenchConfig.WorkBenchPersonalIcon = mWorkBenchPersonalIcon;
        // Replaces style entries, looked up by string key, with color resources on the shared
        // CustomStyleConfigs instance.
        CustomStyleConfigs.getInstance().changeCustomStyle("24_0_label_selected_background_color_backgroundColor",R.color.color_EEAF00);//标题选中颜色
        CustomStyleConfigs.getInstance().changeCustomStyle("24_0_label_text_selected_color_color",R.color.c20);
    }
}
