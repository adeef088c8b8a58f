/*
 * Base fragment that keeps the shared profile-page views which subclasses assign, and fills and
 * lays them out. It places the top bar below the status bar, fades the header as the page scrolls,
 * fills the plugin grid, enables or disables the phone and email buttons, and loads the background
 * and avatar images. Most helpers skip views that are null, but hideHead2UI and setHeaderView use
 * some views without checking. invalidateHeadLayout should run once, after the views are bound,
 * because it grows the head height on every call. setHeaderView keeps the last scroll offset
 * between calls.
 */
package com.syvero.toon.business.frame.view.frame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.db.dao.entity.BubbleDetail;
import com.syvero.frame.R;
import com.syvero.toon.business.frame.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.frame.utils.FrameCustomiztaionUtils;
import com.syvero.toon.business.frame.utils.ViewUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.router.FeedModuleRouterFrame;
import com.syvero.toon.router.ImageModuleRouterFrame;

import java.util.HashMap;
import java.util.List;

public abstract class FrameBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    protected ImageView mBackView;
    protected ShapeImageView mAvatarView;
    protected ShapeImageView mHeadAvatarView;
    protected TextView mTitleTextView;
    protected ImageView mBackgroundView;
    protected View vBack;
    protected View vEdit;
    protected View vHead;
    protected ImageView mMoreTextView;
    protected NoScrollGridView mAppGridView;
    protected RelativeLayout mAppLayout;
    protected MyFrameAppPluginAdapter mAppAdapter;
    protected RelativeLayout mCenterLayout;
    protected View mStatusBar;

    /**
     * Built on first use by whichever background method runs first, then reused by both background
     * methods.
     */
    private DisplayImageOptions options;
    /**
     * Scroll offset seen by the previous setHeaderView call. It starts at 0, so the first offset
     * above 30 counts as crossing the threshold.
     */
    private int mLastHeight;

    /**
     * Builds a header with a fixed title and a back button that finishes the host activity.
     */
    protected Header createViewHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(getActivity(), layout);
        builder.setTitle("提示")
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trace enter and exit calls wrap the handler, so finish() runs
                        // between them.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        getActivity().finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        return builder.build();
    }

    protected void invalidateHeadLayout() {
        // The status bar height is added to each top offset so the views sit below the status bar.
        // Each cast assumes the view's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        int statusBar = ScreenUtil.getStatusBarHeight();

        if (mBackView != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
            // Example: if dp2px(15) returns 45 and the status bar is 72, the top margin becomes
            // 117.
            rlp.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(15) + statusBar, 0, 0);
            mBackView.setLayoutParams(rlp);
        }

        if (vBack != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vBack.getLayoutParams();
            rlp.setMargins(ScreenUtil.dp2px(5), ScreenUtil.dp2px(10) + statusBar, 0, 0);
            vBack.setLayoutParams(rlp);
        }

        if (vEdit != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vEdit.getLayoutParams();
            rlp.setMargins(0, ScreenUtil.dp2px(10) + statusBar, ScreenUtil.dp2px(5), 0);
            vEdit.setLayoutParams(rlp);
        }

        if (vHead != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vHead.getLayoutParams();
            // The height is increased, not set, so a second call adds the status bar height again.
            rlp.height = rlp.height + statusBar;
            vHead.setLayoutParams(rlp);
        }

        if (mCenterLayout != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mCenterLayout.getLayoutParams();
            rlp.setMargins(0, ScreenUtil.dp2px(10) + statusBar, 0, 0);
            mCenterLayout.setLayoutParams(rlp);
        }

        if (mMoreTextView != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mMoreTextView.getLayoutParams();
            rlp.setMargins(0, ScreenUtil.dp2px(15) + statusBar, ScreenUtil.dp2px(8), 0);
            mMoreTextView.setLayoutParams(rlp);
        }

        if (mStatusBar != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
            // The placeholder view takes exactly the status bar height.
            rlp.height = statusBar;
            mStatusBar.setLayoutParams(rlp);
        }
    }

    /**
     * Puts the header in its transparent state: white back icon, hidden centre layout, alpha 0.
     * vHead must already be bound.
     */
    protected void hideHead2UI() {
        if (mBackView != null){
            mBackView.setImageDrawable(getResources().getDrawable(R.drawable.common_back_white));
        }
        if (mCenterLayout != null)
            mCenterLayout.setVisibility(View.GONE);
        vHead.setAlpha(0);
    }


    protected void showTitleBar2UI() {
        // Clears the translucent status flag so content stops drawing under the status bar, then
        // shows the header if there is one.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (mHeader != null)
            mHeader.getView().setVisibility(View.VISIBLE);
    }

    /***
     * 展示APP插件
     *
     * @param list
     * @param map
     * @param aspect
     */
    protected void showPlugin2UI(List list, HashMap<Long, BubbleDetail> map, int aspect) {
        // Does nothing until both the grid and its container are bound.
        if (mAppLayout == null || mAppGridView == null)
            return;
        if (list != null && list.size() > 0) {
            // The adapter is created once with the map and aspect. Later calls pass only the new
            // list to notifyData, so the first map and aspect stay in use.
            if (mAppAdapter == null) {
                mAppAdapter = new MyFrameAppPluginAdapter(getActivity(), list, map, aspect);
                mAppGridView.setAdapter(mAppAdapter);
            } else {
                mAppAdapter.notifyData(list);
            }
            mAppLayout.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list hides the whole plugin section.
            mAppLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 处理/隐藏其他类型deposit按钮
     *
     * @param context
     * @param mDepositMap
     * @param mTvOtherPhone
     * @param mTvOtherEmail
     * @param mobileType
     * @param emailType
     */

    protected void showOtherLink2UI(Context context, HashMap<Integer, String> mDepositMap, CustomOperatorView mTvOtherPhone, CustomOperatorView mTvOtherEmail, int mobileType, int emailType) {
        // A button is enabled only when the map holds a non-empty string for its type. A missing
        // key gives null, which TextUtils.isEmpty treats as empty, so the button is disabled. The
        // map itself must not be null.
        showOtherLinkButton(context, !TextUtils.isEmpty(mDepositMap.get(mobileType)), mTvOtherPhone, R.drawable.icon_frame_operator_phone_blue, R.drawable.icon_frame_operator_phone_gray, "m94");
        showOtherLinkButton(context, !TextUtils.isEmpty(mDepositMap.get(emailType)), mTvOtherEmail, R.drawable.icon_frame_operator_email_blue, R.drawable.icon_frame_operator_email_gray, "m95");

    }

    /**
     * Sets the background, the enabled state, the text colour and the left icon together. The
     * enabled branch takes its text colour from a customization key with a fallback resource and
     * tags the icon with the type. The disabled branch uses a fixed grey colour and no tag.
     */
    public void showOtherLinkButton(Context context, boolean state, CustomOperatorView mTvOtherLink, int enableId, int disableId, String type) {
        if (state) {
            mTvOtherLink.setBackgroundResource(R.drawable.shape_frame_btn_bg_blue_transparent);
            mTvOtherLink.setEnabled(true);
            FrameCustomiztaionUtils.customizationTextConfig(mTvOtherLink.getTextview(), "63_0_button_text_color", R.color.color_frame_button_text_enable, null, 0F);
            ViewUtils.showTextViewLeftDrawable(mTvOtherLink, enableId, type);
        } else {
            mTvOtherLink.setBackgroundResource(R.drawable.shape_frame_btn_bg_gray_transparent);
            mTvOtherLink.setEnabled(false);
            mTvOtherLink.setTextColors(context.getResources().getColor(R.color.color_frame_button_text_disable));
            ViewUtils.showTextViewLeftDrawable(mTvOtherLink, disableId, null);
        }
    }

    /**
     * 设置默认背景
     *
     * @param backgroundId
     */
    protected void showBackground2UI(String backgroundId) {
        if (mBackgroundView == null)
            return;
        // A null or empty id shows the bundled default image without using the loader.
        if (TextUtils.isEmpty(backgroundId)) {
            mBackgroundView.setImageResource(R.drawable.bg_basic_info_default_background);
        } else {
            if (options == null) {
                options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)
                        .showImageOnLoading(R.drawable.bg_basic_info_default_background)
                        .showImageOnFail(R.drawable.bg_basic_info_default_background)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
            }
            // The id is turned into a URL with a size suffix, and the loader caches the result in
            // memory and on disk.
            ImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(backgroundId, "_700_700_90_0"), mBackgroundView, options);
        }
    }

    /**
     * 设置组织架构的默认背景
     *
     * @param backgroundId
     */
    protected void showOrgBackground2UI(String backgroundId) {
        if (mBackgroundView == null)
            return;
        if (TextUtils.isEmpty(backgroundId)) {
            // Same flow as showBackground2UI, but with the organisation default image.
            mBackgroundView.setImageResource(R.drawable.workbench_company_bg_def);
        } else {
            if (options == null) {
                options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.workbench_company_bg_def)
                        .showImageOnLoading(R.drawable.workbench_company_bg_def)
                        .showImageOnFail(R.drawable.workbench_company_bg_def)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
            }
            ImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(backgroundId, "_700_700_90_0"), mBackgroundView, options);
        }
    }

    /**
     * 打开大图
     *
     * @param fileId
     */
    protected void showBigIcon2UI(String fileId){
        // Opens the full-size image through the image module router.
        new ImageModuleRouterFrame().openBigIcon(getActivity(),fileId);
    }

    /**
     * 展示头像
     *
     * @param fileId
     */
    protected void showAvatar2UI(String fileId, String toonName) {
        // The main avatar asks for the larger size suffix. The small avatar below passes null
        // instead.
        if (mAvatarView != null)
            new FeedModuleRouterFrame().showAvatar(null, toonName, fileId, mAvatarView, null, "_600_600_90_0");
    }

    /**
     * 展示小头像
     *
     * @param fileId
     */
    protected void showSmallAvatar2UI(String fileId, String toonName) {
        if (mHeadAvatarView != null)
            new FeedModuleRouterFrame().showAvatar(null, toonName, fileId, mHeadAvatarView, null, null);
    }

    protected void setHeaderView(int scrollChangedHeight) {
        // At an offset of 30 or less, the header alpha is offset / 30. For example, 15 gives 0.5
        // and 0 gives a fully transparent header. In this range the icons are white and the centre
        // layout is hidden. This branch uses mBackView, mMoreTextView, vHead and mCenterLayout
        // without null checks.
        if (scrollChangedHeight <= 30) {
            //返回键图标
            mBackView.setImageDrawable(getResources().getDrawable(R.drawable.common_back_white));
            //右侧三点
            mMoreTextView.setImageDrawable(ThemeUtil.getDrawableWithColor(getResources().getDrawable(
                    R.drawable.common_dot_more_white_vertical_new), SkinResourcesManager.getInstance().getColor("c20")));

            //背景透明
            float alpha = scrollChangedHeight/30f;
            vHead.setAlpha(alpha);
            mCenterLayout.setVisibility(View.GONE);

        } else if (mLastHeight <= 30) {
            mBackView.setImageDrawable(ThemeUtil.getTitleBarBackIcon());
            mMoreTextView.setImageDrawable(ThemeUtil.getDrawableWithColor(getResources().getDrawable(
                    R.drawable.common_dot_more_white_vertical_new), ThemeUtil.getTitleBarRightIconColor()));
            mCenterLayout.setVisibility(View.VISIBLE);
            vHead.setAlpha(1f);
        }
        // Stored so the next call can detect a crossing of the 30 threshold.
        mLastHeight = scrollChangedHeight;
    }

}
