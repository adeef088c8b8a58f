/*
 * Drives a forum home screen: a scrolling topic list whose header shows the group's info, group
 * chats, app and link shortcuts and pinned items, all filled by a presenter through the contract's
 * update methods. A touch listener on the list stretches the header background when the list is
 * pulled down from its top. Releasing it more than 300 px past its resting height asks the
 * presenter to reload. A running scroll offset switches the custom title bar between a transparent
 * style and a themed one. Lifecycle flags decide whether a reload runs at once or waits for
 * onResume, and one throttled listener routes every tap by view id to the module routers.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.customization.ToonConfigs;
import com.syvero.forum.R;
import com.syvero.forum.adapter.ForumMainAppAdapter;
import com.syvero.forum.adapter.ForumMainGroupAdapter;
import com.syvero.forum.bean.CAddLinkForSettingBean;
import com.syvero.forum.bean.ForumMainAppsItem;
import com.syvero.forum.bean.ForumMainBean;
import com.syvero.forum.bean.ForumMainGroupContentItem;
import com.syvero.forum.bean.ForumMainTopsContentItem;
import com.syvero.forum.content.view.GroupTopicListView;
import com.syvero.forum.content.view.IGroupTopicList;
import com.syvero.forum.contract.ForumMainChangeContract;
import com.syvero.forum.interfaces.OnItemClickListenerThrottle;
import com.syvero.forum.listener.OnCancelClickListener;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnForumGroupClickListener;
import com.syvero.forum.mutual.ForumOperation;
import com.syvero.forum.mutual.OpenForumAssist;
import com.syvero.forum.presenter.ForumMainChangePresenter;
import com.syvero.forum.provider.ForumFeedProvider;
import com.syvero.forum.router.AppModuleRouter;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.router.FrameModuleRouter;
import com.syvero.forum.router.ImageModuleRouter;
import com.syvero.forum.router.LinkModuleRouter;
import com.syvero.forum.router.ScannerModuleRouter;
import com.syvero.forum.router.SearchModelsRouter;
import com.syvero.forum.utils.BuriedPointUtil;
import com.syvero.forum.utils.ForumArrowView;
import com.syvero.forum.utils.ForumUtil;
import com.syvero.forum.utils.TrendsToast;
import com.syvero.forum.widget.ForumLoadingAnimDialogView;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForumMainChangeActivity extends BaseTitleActivity implements ForumMainChangeContract.View {

    private static final String TAG = ForumMainChangeActivity.class.getSimpleName();

    /**
     * Set in onCreateContentView and by setPresenter, and nulled in onDestroy; this is why most
     * callers check it for null before use.
     */
    private ForumMainChangeContract.Presenter mPresenter;

    private View mHeadView;

    /**
     * Last sign state passed to updateSignStatus; updateHeadView reads it to choose between the
     * signed label and the sign button for members.
     */
    private boolean isSigned = false;

    private ShapeImageView mHeadImageView;
    private View mGroupChatView;
    private RecyclerView mGroupChatRecyclerView;
    private NoScrollGridView mAppAndLinkGridView;
    private RelativeLayout mTitleBar;
    /**
     * URL of the background image last handed to the image loader; updateHeadView skips the load
     * when the new URL is equal, and TextUtils.equals treats two nulls as equal.
     */
    private String mBackgroundCache;
    private GroupTopicListView mGroupTopicListView;
    /**
     * Popup for the add entry, kept in a field so its own item listener can dismiss it.
     */
    private ForumArrowView forumArrowView;

    private ImageView mBackView;
    private ImageView mSearchView;
    private ImageView mDetailView;
    private TextView titleTextView;

    private ImageView mBgView;
    private ImageView mHeadQrCodeView;
    /**
     * Overlay that takes taps on the background; it is given the same LayoutParams object as
     * mBgView, so both always have the same size.
     */
    private View mBgViewAlpha;
    private TextView mNameView;
    private TextView mSubtitleView;
    private TextView mTagView;
    private TextView mMembersView;
    private CardLevelView mLevelView;
    private TextView mSignedView;
    private TextView mForumId;
    /**
     * After each header or sign update, exactly one of mToSignView, mToInView and mSignedView is
     * visible.
     */
    private LinearLayout mToSignView;
    private LinearLayout mToInView;
    private View mStatusBar;

    private LinearLayout mTopDataView;
    private LinearLayout mTopDataParent;

    private RelativeLayout mContentNoDataContainer;
    private RelativeLayout mContentDataContainer;

    /**
     * Set by setReadyIsNeedRefresh or setIsNeedRefresh; onResume clears it after asking the
     * presenter to reload.
     */
    private Boolean isNeedRefresh = false;//重新Resume时，是否刷新

    /**
     * If either pull flag is set, dismissLoadingDialog hides the pull indicator and clears both
     * flags.
     */
    private Boolean isShowPullDowning = false;//是否正在显示下拉Loading
    private Boolean isShowPullDowned = false;//是否正在显示下拉结束后的结果状态

    /**
     * Both adapters are created on the first non-empty list and released in onDestroy.
     */
    private ForumMainAppAdapter mAppAndLinkAdapter;
    private ForumMainGroupAdapter mGroupChatAdapter;

    /**
     * Pull indicator: showPullDowning while the header is being stretched, showPullDowned after a
     * long release, dismissPullDown otherwise.
     */
    private ForumLoadingAnimDialogView mForumLoadingAnimDialogView;

    /**
     * True once the topic list has been initialised, after which initContentListView only triggers
     * a pull-down refresh. setReadyIsNeedRefresh resets it so the next call initialises the list
     * again.
     */
    private boolean isInitContent = false;

    /**
     * Raw screen Y of the last touch point, updated on down and on each move; the next move's
     * delta is measured from it.
     */
    private float mCurrentScrollY = 0;
    /**
     * Running estimate in pixels of how far the list content has scrolled, built from onScrolled
     * deltas and reset to zero when the header is pulled or released while stretched. Above
     * dimen_44 the title bar takes its solid style.
     */
    private volatile int mScrollY = 0;
    /**
     * Finger direction of the latest move: mScrollToDown when the finger travels down the screen,
     * mScrollToUp when it travels up. stopScale clears both.
     */
    private boolean mScrollToDown = false;
    private boolean mScrollToUp = false;
    /**
     * Resting height of the background image, captured on the first move event while still zero;
     * the header never shrinks below it.
     */
    private int mHeadViewHeight = 0;
    /**
     * Created on the first header stretch and started in stopScale; it receives the list, the
     * background view and the resting height.
     */
    private ListScalingRunnable mListScalingRunnable;

    /**
     * True between onResume and onPause; decides whether setReadyIsNeedRefresh reloads now or
     * leaves the reload to onResume.
     */
    private Boolean isActivityShow = false;

    /**
     * Builds the standard header with a back button and title. onCreateContentView hides it again,
     * and it is shown only for the dismissed-group view and the network error view.
     */
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        builder.setTitle(getString(R.string.prompt));
        return builder.build();
    }

    /**
     * Hides the base header, obtains the presenter, inflates the page layout and binds the title
     * bar, status bar spacer, containers and loading view. Order matters: initStatusBar sets the
     * spacer height before initHeadView adds that height to the background image, and
     * setCustomStyle runs last because it styles views that initHeadView creates.
     */
    @Override
    public View onCreateContentView() {
        if (null != mHeader) {
            setHeaderVisibility(View.GONE);
        }

        // The presenter comes from the helper's getCurrentVersionObj for ForumMainChangePresenter,
        // with this activity as the view argument, and is cast to the contract type.
        mPresenter = (ForumMainChangeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ForumMainChangePresenter.class, this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_forum_main_for_group_topic_list, null);

        mTitleBar = view.findViewById(R.id.forum_main_title_bar);
        mBackView = view.findViewById(R.id.forum_main_back);
        mSearchView = view.findViewById(R.id.forum_main_search);
        mDetailView = view.findViewById(R.id.forum_main_detail);
        titleTextView = view.findViewById(R.id.forum_main_title_name);
        mStatusBar = view.findViewById(R.id.v_activity_forum_main_data_statusBar);
        mContentNoDataContainer = view.findViewById(R.id.content_act_forum_main_no_data_container);
        mContentDataContainer = view.findViewById(R.id.rl_activity_forum_main_data_container);
        mForumLoadingAnimDialogView = view.findViewById(R.id.loading_dialog_view);

        // onGroupListInflated receives the stub before it is made visible, as a hook for
        // subclasses; the topic list itself is looked up only after the stub becomes visible.
        View viewStub = view.findViewById(R.id.lv_forum_main_group_topic_list_stub);
        onGroupListInflated(viewStub);
        viewStub.setVisibility(View.VISIBLE);
        mGroupTopicListView = view.findViewById(R.id.lv_forum_main_group_topic_list);

        initStatusBar();//默认是全屏，需修改高度
        initHeadView();

        setCustomStyle();

        return view;
    }

    /**
     * Empty hook for subclasses, called with the stub view before it is shown.
     */
    protected void onGroupListInflated(View viewStub) {

    }

    /**
     * Applies configured overrides for the name colour, the level view background, the background
     * image and the sign button drawable. Each override falls back to the bundled resource given
     * as its default.
     */
    private void setCustomStyle() {

        mNameView.setTextColor(ToonConfigs.getInstance().getColor(
                "31_4_text_name_color", R.color.c20));
        ChangeUIUtils.getInstance().changeUI(mLevelView, "m144_backgroundRes");
        mBgView.setImageDrawable(ToonConfigs.getInstance().getDrawable("31_4_background_image",
                R.drawable.content_icon_forum_main_bgg));


        mToSignView.setBackground(ToonConfigs.getInstance().getDrawable("m131",
                R.drawable.tosignbutton));

    }

    /**
     * The first call initialises the topic list with the presenter's content data, a listener that
     * bridges list events back to this activity, and mHeadView as the list header. Later calls
     * only trigger pullDown on the list.
     */
    @Override
    public void initContentListView() {
        if (!isInitContent) {

            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise, so isInitContent flips only when the block actually runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // If either reference is null, the flag stays false and the next call tries
                    // again.
                    if (mGroupTopicListView != null && mPresenter != null) {
                        isInitContent = true;
                        mGroupTopicListView.init(ForumMainChangeActivity.this, mPresenter.getForumContentData(), new IGroupTopicList.GroupTopicListListener() {
                            @Override
                            public void onLoadStart() {
                                pullToRefreshStart();
                            }

                            @Override
                            public void onLoadEnd() {
                                pullToRefreshComplete();
                            }

                            @Override
                            public void onPullDownRefreshComplete() {
                                pullToRefreshComplete();
                            }

                            @Override
                            public void onPullUpRefreshComplete() {
                                pullToRefreshComplete();
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                                ToonLog.log_d(TAG, "onPullUpToRefresh");
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // canScrollVertically(-1) is false only at the very top of the
                                // list, where the status bar spacer stays translucent over the
                                // header image; anywhere else it gets a solid colour.
                                if (!recyclerView.canScrollVertically(-1)) {
                                    mStatusBar.setBackgroundColor(getResources().getColor(R.color.translucent));
                                } else {
                                    mStatusBar.setBackgroundColor(getResources().getColor(R.color.c12));
                                }

                                // While the finger moves down, dy is subtracted as an absolute
                                // value, and only if the total stays non-negative. Example:
                                // mScrollY 10 and dy -15 gives 10 - 15 < 0, so mScrollY stays 10.
                                // In every other case dy is added as it is.
                                if (!mScrollToDown) {
                                    mScrollY += dy;
                                } else {
                                    //只有是正常上滑时，才减去dy
                                    if (mScrollY - Math.abs(dy) >= 0) {
                                        mScrollY -= Math.abs(dy);
                                    }
                                }

                                // Past dimen_44 pixels of scroll the title bar takes the solid
                                // style; at or below that threshold it is transparent.
                                if (mScrollY > getResources().getDimensionPixelOffset(R.dimen.dimen_44)) {
                                    switchTopTitleBar(true);

                                } else {
                                    switchTopTitleBar(false);
                                }

                            }

                            @Override
                            public void onRefreshHeaderTopData() {
                                // Forwards the list's request to reload the header top data to the
                                // presenter.
                                if (mPresenter != null) {
                                    mPresenter.getTopData();
                                }
                            }

                            @Override
                            public boolean isIntercept() {
                                return false;
                            }
                        }, mHeadView);
                    }
                }
            });

        } else {
            if (mGroupTopicListView != null) {
                mGroupTopicListView.pullDown();
            }
        }
    }

    @Override
    public void updateSignStatus(boolean isSign, boolean isShowToast) {
        isSigned = isSign;
        if (isSign) {
            if (isShowToast) {
                TrendsToast.showSuccess(getContext().getResources().getString(R.string.sign_success_tip));
            }
            mToInView.setVisibility(View.GONE);
            mToSignView.setVisibility(View.GONE);
            mSignedView.setVisibility(View.VISIBLE);
        } else {
            if (mPresenter != null) {
                final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                if (!ForumUtil.isInGroup(forumMainBean.getIdentity())) {
                    mToInView.setVisibility(View.VISIBLE);
                    mToSignView.setVisibility(View.GONE);
                    mSignedView.setVisibility(View.GONE);
                    // The join and sign buttons share mThrottleClickListener, which dispatches on
                    // view id.
                    mToInView.setOnClickListener(mThrottleClickListener);
                } else {
                    if (isSigned) {
                        mToInView.setVisibility(View.GONE);
                        mToSignView.setVisibility(View.GONE);
                        mSignedView.setVisibility(View.VISIBLE);
                    } else {
                        mToInView.setVisibility(View.GONE);
                        mToSignView.setVisibility(View.VISIBLE);
                        mSignedView.setVisibility(View.GONE);
                        mToSignView.setOnClickListener(mThrottleClickListener);
                    }
                }
            }
        }
    }


    /**
     * initBaseInfo must run first because every later lookup here goes through the mHeadView it
     * creates. The method then fills the four custom slots and binds the group chat strip, its
     * more link, the app and link grid and the pinned items area.
     */
    private void initHeadView() {
        initBaseInfo();
        initCustomView();

        mGroupChatView = mHeadView.findViewById(R.id.view_forum_main_group_chat_view);
        mGroupChatRecyclerView = mHeadView.findViewById(R.id.forum_main_group_list_view);
        TextView mGroupChatMoreView = mHeadView.findViewById(R.id.forum_main_group_more_text);

        // Group chats scroll horizontally inside the vertical list header.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mGroupChatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGroupChatRecyclerView.setLayoutManager(manager);
        mGroupChatMoreView.setOnClickListener(mThrottleClickListener);

        mAppAndLinkGridView = mHeadView.findViewById(R.id.forum_main_app_view);

        mTopDataView = mHeadView.findViewById(R.id.content_forum_tops_view);
        mTopDataParent = mHeadView.findViewById(R.id.forum_main_tops_view);
    }

    /**
     * 初始化群基本信息
     */
    private void initBaseInfo() {
        // Inflated without a parent; initContentListView later hands this view to the topic list
        // as its header.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.view_forum_main_head_view, null);

        mHeadImageView = mHeadView.findViewById(R.id.forum_main_info_icon);
        mNameView = mHeadView.findViewById(R.id.forum_main_info_name);
        ChangeUIUtils.getInstance().changeUI(mNameView, "31_4_text_name_color_color");
        mSubtitleView = mHeadView.findViewById(R.id.forum_main_info_subtitle);
        mTagView = mHeadView.findViewById(R.id.forum_main_info_tag);
        mMembersView = mHeadView.findViewById(R.id.forum_main_info_mems);
        mLevelView = mHeadView.findViewById(R.id.forum_main_info_level);
        mSignedView = mHeadView.findViewById(R.id.forum_main_info_sign_signed);
        mToSignView = mHeadView.findViewById(R.id.forum_main_info_sign_tosign);
        mToInView = mHeadView.findViewById(R.id.forum_main_info_sign_toin);
        //加一个alpha透明度的view,因为不在同一个界面布局，需要对齐位置后再隐藏
        mBgView = mHeadView.findViewById(R.id.forum_main_info_background);
        ChangeUIUtils.getInstance().changeUI(mBgView, "31_4_background_image" + "_backgroundRes");

        mBgViewAlpha = mHeadView.findViewById(R.id.forum_main_info_background_alpha);
        mHeadQrCodeView = mHeadView.findViewById(R.id.iv_forum_qrcode);
        mForumId = mHeadView.findViewById(R.id.forum_main_info_id);

        if (null != mStatusBar && null != mBgView) {//处理透明状态栏问题
            RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();//状态栏
            RelativeLayout.LayoutParams topBgParam = (RelativeLayout.LayoutParams) mBgView.getLayoutParams();
            // The background grows by the spacer height that initStatusBar set earlier. Example: a
            // 600 px background with a 63 px spacer becomes 663 px.
            topBgParam.height += statusBarParams.height;
            mBgView.setLayoutParams(topBgParam);
            // The overlay receives the same LayoutParams instance, so it matches the background
            // now and through every later resize.
            mBgViewAlpha.setLayoutParams(topBgParam);
        }
    }

    /**
     * 初始化头部自定义view部分
     */
    private void initCustomView() {

        // Each of the four slots asks its hook for a view. A non-null view is added and both the
        // slot and its spacer are shown; null hides both. With the default hooks, all four slots
        // are hidden.
        for (int i = 0; i < 4; i++) {
            View viewCustom;
            LinearLayout llCustom;
            LinearLayout llSpace;
            if (i == 0) {
                viewCustom = initCustomFirstField();
                llCustom = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_first);
                llSpace = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_first_space);
            } else if (i == 1) {
                viewCustom = initCustomSecondField();
                llCustom = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_second);
                llSpace = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_second_space);
            } else if (i == 2) {
                viewCustom = initCustomThirdField();
                llCustom = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_third);
                llSpace = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_third_space);
            } else {
                viewCustom = initCustomFourField();
                llCustom = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_four);
                llSpace = mHeadView.findViewById(R.id.ll_content_forum_main_head_view_custom_four_space);
            }

            if (viewCustom != null) {
                llCustom.setVisibility(View.VISIBLE);
                llSpace.setVisibility(View.VISIBLE);
                llCustom.addView(viewCustom);
            } else {
                llCustom.setVisibility(View.GONE);
                llSpace.setVisibility(View.GONE);
            }
        }

    }

    //子类可重写，返回头部的自定义布局
    public View initCustomFirstField() {
        return null;
    }

    //子类可重写，返回头部的自定义布局
    public View initCustomSecondField() {
        return null;
    }

    //子类可重写，返回头部的自定义布局
    public View initCustomThirdField() {
        return null;
    }

    //子类可重写，返回头部的自定义布局
    public View initCustomFourField() {
        return null;
    }

    /**
     * Wires the title bar buttons, header image, background overlay and QR code to the shared
     * throttled listener, and installs the touch listener that drives the stretchable header.
     */
    @Override
    public void setViewListener() {
        super.setViewListener();
        mBackView.setOnClickListener(mThrottleClickListener);
        mSearchView.setOnClickListener(mThrottleClickListener);
        mDetailView.setOnClickListener(mThrottleClickListener);
        mBgViewAlpha.setOnClickListener(mThrottleClickListener);
        mHeadImageView.setOnClickListener(mThrottleClickListener);
        mHeadQrCodeView.setOnClickListener(mThrottleClickListener);

        // Handles the pull-to-stretch gesture. Up, cancel and outside end it through stopScale.
        // Move compares the raw Y with the previous point, and returning true consumes the event
        // so the list does not scroll while the header is resized.
        mGroupTopicListView.getRecyclerview().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float currentY = event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        stopScale();
                    }
                    break;
                    case MotionEvent.ACTION_DOWN:
                        mCurrentScrollY = currentY;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float value = mCurrentScrollY - currentY;//手指向下滑动时，为负，反之为正
                        // Example: previous Y 500 and current 540 give value -40, and the finger
                        // counts as moving down.
                        setScrollStatus(currentY - mCurrentScrollY > 0);
                        mCurrentScrollY = currentY;
                        // Captures the resting height on the first move, before any stretch has
                        // happened.
                        if (mHeadViewHeight == 0) {
                            mHeadViewHeight = mBgView.getHeight();
                        }

                        // Scales when the list is at its top and the finger moves down, or when
                        // the header is still taller than its resting height and the finger moves
                        // up, so it can shrink back.
                        if ((mGroupTopicListView.isScrollTop() && mScrollToDown) || (mBgView.getHeight() != mHeadViewHeight && mScrollToUp)) {
                            if (mGroupTopicListView.isScrollTop() && mScrollToDown) {
                                // A pull from the top means the content is at offset zero, so the
                                // running offset is reset.
                                mScrollY = 0;
                            }
                            doScaleHead(value);
                            return true;
                        }
                    }
                    // A move that does not resize the header goes on to stopScale and then is
                    // passed to the list by returning false.
                    stopScale();
                    break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Records the raw Y of every down event at window level, before any child handles it, so the
     * list's move handling measures from the latest touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float currentY = ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mCurrentScrollY = currentY;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理下拉效果
     *
     * @param value
     */
    private void doScaleHead(float value) {
        int height = mBgView.getHeight();
        if (mListScalingRunnable == null) {
            mListScalingRunnable = new ListScalingRunnable(mGroupTopicListView, mBgView, mHeadViewHeight);
        }

        if (mHeadView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBgView.getLayoutParams();
            // Integer arithmetic makes this half the movement, rounded down. Example: value -37.4
            // rounds to 37, 3700 / 2 = 1850 and 1850 / 100 = 18.
            int scaleValue = Math.round(Math.abs(value)) * 100 / 2 / 100;

            int h = height;
            if (value < 0) {
                //显示下拉中的效果
                if (mForumLoadingAnimDialogView != null && mHeadViewHeight < height) {
                    mForumLoadingAnimDialogView.showPullDowning();
                }
                h += scaleValue;
            } else {
                // Example: height 620, resting height 600 and value 60 give scale 30 and h 590,
                // which is clamped back to 600.
                h -= scaleValue;
                if (h < mHeadViewHeight) {
                    h = mHeadViewHeight;
                }
            }
            params.height = h;
            ToonLog.log_d(TAG, " \n");
            mBgView.setLayoutParams(params);
            mBgViewAlpha.setLayoutParams(params);
        }

        // mScrollY may have been reset in the touch handler, so the title bar style is checked
        // again here.
        if (mScrollY > getResources().getDimensionPixelOffset(R.dimen.dimen_44)) {
            switchTopTitleBar(true);
        } else {
            switchTopTitleBar(false);
        }

    }

    /**
     * After each call, exactly one of the two direction flags is true.
     */
    private void setScrollStatus(boolean isDown) {
        if (isDown) {
            mScrollToUp = false;
            mScrollToDown = true;
        } else {
            mScrollToUp = true;
            mScrollToDown = false;
        }
    }

    /**
     * 回弹效果
     */
    private void stopScale() {
        if (mForumLoadingAnimDialogView != null) {

            mScrollToUp = false;
            mScrollToDown = false;
            if (mListScalingRunnable != null && mBgView.getHeight() > mHeadViewHeight) {
                // Example: resting height 600 released at 950 gives 350 > 300, so data reloads;
                // released at 850 gives 250, so the indicator is only hidden.
                if (mBgView.getHeight() - mHeadViewHeight > 300) {
                    isShowPullDowned = true;
                    //更新为下拉结束视图
                    mForumLoadingAnimDialogView.showPullDowned();
                    // This passes false, while the reloads from onResume and setReadyIsNeedRefresh
                    // pass true.
                    mPresenter.convertVisitIdAndGetData(false);
                } else {
                    isShowPullDowning = true;
                    mForumLoadingAnimDialogView.dismissPullDown();
                }
                mListScalingRunnable.startAnimation(200);
                mScrollY = 0;
            } else {
                // When the header is not stretched, the pulling flag is still set and the
                // indicator hidden, so the next dismissLoadingDialog also clears the flag.
                isShowPullDowning = true;
                mForumLoadingAnimDialogView.dismissPullDown();
            }

            if (mScrollY > getResources().getDimensionPixelOffset(R.dimen.dimen_44)) {
                switchTopTitleBar(true);
            } else {
                switchTopTitleBar(false);
            }

        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.initData(getIntent());
    }

    @Override
    public void updateHeadView(ForumMainBean forumMainBean) {
        if (forumMainBean != null) {
            if ("1".equals(forumMainBean.getIsDel())) {//群解散时，要清除直接可以扩展到状态栏的标志，防止返回按钮放在状态栏上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                mStatusBar.setFitsSystemWindows(true);

                showGroupDismissView();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // Loading, an empty URI and failure all show the same placeholder, with RGB_565 as
                // the bitmap config.
                ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                        .showImageOnLoading(R.drawable.content_icon_forum_setting_bg)
                        .showImageForEmptyUri(R.drawable.content_icon_forum_setting_bg)
                        .showImageOnFail(R.drawable.content_icon_forum_setting_bg)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ToonImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                // Skips the load when the URL matches the one last shown.
                if (!TextUtils.equals(mBackgroundCache, forumMainBean.getBackground())) {
                    mBackgroundCache = forumMainBean.getBackground();
                    ToonImageLoader.getInstance().displayImage(forumMainBean.getBackground(), mBgView, config);
                }
                new FeedModuleRouter().showAvatar(forumMainBean.getFeedId(), forumMainBean.getIconUrl(), mHeadImageView);

                mNameView.setText(forumMainBean.getName());
                titleTextView.setTextColor(ThemeUtil.getTitleTxtColor());
                titleTextView.setText(forumMainBean.getName());
                mSubtitleView.setText(forumMainBean.getSubTitle());
                mLevelView.setLevelText(forumMainBean.getLevel() + "");
                // When the group number is empty, the forum number line keeps its previous text.
                if (!TextUtils.isEmpty(forumMainBean.getGroupNo())) {
                    mForumId.setText(getString(R.string.forum_number_id, forumMainBean.getGroupNo()));
                }

                mTagView.setVisibility(View.VISIBLE);
                // The tag is the first non-empty of three category fields, cut after its first
                // '@'. Example: "abc@def" shows "def". With no '@', indexOf gives -1, so the whole
                // string shows. If all three fields are empty, the tag becomes INVISIBLE and keeps
                // its space.
                if (!TextUtils.isEmpty(forumMainBean.getBbsType())) {
                    mTagView.setText(forumMainBean.getBbsType().substring(forumMainBean.getBbsType().indexOf("@") + 1));
                } else if (!TextUtils.isEmpty(forumMainBean.getBroadcastCategory())) {
                    mTagView.setText(forumMainBean.getBroadcastCategory().substring(forumMainBean.getBroadcastCategory().indexOf("@") + 1));
                } else if (!TextUtils.isEmpty(forumMainBean.getBroadcastSubCategory())) {
                    mTagView.setText(forumMainBean.getBroadcastSubCategory().substring(forumMainBean.getBroadcastSubCategory().indexOf("@") + 1));
                } else {
                    mTagView.setVisibility(View.INVISIBLE);
                }

                mMembersView.setVisibility(View.VISIBLE);
                // The member count is followed by a fixed suffix string.
                mMembersView.setText(forumMainBean.getMembers() + "成员");


                // This is the same three-way choice as in updateSignStatus, using the isSigned
                // value recorded there.
                if (!ForumUtil.isInGroup(forumMainBean.getIdentity())) {
                    mToInView.setVisibility(View.VISIBLE);
                    mToSignView.setVisibility(View.GONE);
                    mSignedView.setVisibility(View.GONE);

                    mToInView.setOnClickListener(mThrottleClickListener);
                } else {
                    if (isSigned) {
                        mToInView.setVisibility(View.GONE);
                        mToSignView.setVisibility(View.GONE);
                        mSignedView.setVisibility(View.VISIBLE);
                    } else {
                        mToInView.setVisibility(View.GONE);
                        mToSignView.setVisibility(View.VISIBLE);
                        mSignedView.setVisibility(View.GONE);

                        mToSignView.setOnClickListener(mThrottleClickListener);
                    }
                }
            }
        }
    }

    @Override
    public void updateGroupChat(List<ForumMainGroupContentItem> items) {
        if (items != null && !items.isEmpty()) {
            mGroupChatView.setVisibility(View.VISIBLE);
            if (mGroupChatAdapter == null) {
                mGroupChatAdapter = new ForumMainGroupAdapter(this);
                mGroupChatRecyclerView.setAdapter(mGroupChatAdapter);
                mGroupChatAdapter.setmListener(new OnForumGroupClickListener() {
                    @Override
                    public void clickGroup(ForumMainGroupContentItem group) {
                        //埋点
                        BuriedPointUtil.groupGroupChat(group.getGroupId(), group.getName());

                        if (mPresenter != null) {
                            new AppModuleRouter().openAppDisplay(ForumMainChangeActivity.this, mPresenter.getOpenGroupChatData(group));
                        }
                    }
                });
            }
            mGroupChatAdapter.update(items);
        } else {
            if (mGroupChatAdapter != null) {
                mGroupChatAdapter.update(null);
            }
            mGroupChatView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAppAndLink(final List<ForumMainAppsItem> items) {
        if (items != null && !items.isEmpty()) {
            if (mAppAndLinkAdapter == null) {
                mAppAndLinkAdapter = new ForumMainAppAdapter(items, this);
                mAppAndLinkGridView.setAdapter(mAppAndLinkAdapter);
                mAppAndLinkGridView.setOnItemClickListener(new OnItemClickListenerThrottle() {
                    @Override
                    public void onItemClickBack(AdapterView<?> parent, View view, int position, long id) {
                        // Items are matched in order by exact name against fixed strings. The add
                        // entry is recognised by isAdd, which is checked only after the first
                        // three name matches fail.
                        ForumMainAppsItem item = (ForumMainAppsItem) parent.getItemAtPosition(position);
                        //埋点
                        BuriedPointUtil.groupOpenAppSee(item.getAppId(), item.getName(), item.getLinkUrl());
                        if (TextUtils.equals("精华", item.getName())) {
                            if (mPresenter != null) {
                                ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                                // Members open the viewer with their card feed id; anyone else
                                // passes an empty string in that position.
                                if (forumMainBean.isInGroup()) {
                                    new ForumFeedProvider().toMyTopicViewer(ForumMainChangeActivity.this, 2, forumMainBean.getCardFeedId(), forumMainBean.getFeedId(), 0);
                                } else {
                                    new ForumFeedProvider().toMyTopicViewer(ForumMainChangeActivity.this, 2, "", forumMainBean.getFeedId(), 0);
                                }
                            }
                        } else if (TextUtils.equals("达人榜", item.getName())) {
                            if (mPresenter != null) {
                                ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                                // The card name comes from the local feed lookup and stays empty
                                // when no feed is found.
                                TNPFeed feed = new FeedModuleRouter().getFeedById(forumMainBean.getCardFeedId());
                                String mCardName = "";
                                if (null != feed) {
                                    mCardName = feed.getTitle();
                                }
                                String myCardFeedId = "";
                                // Only identities "1", "2" and "3" pass the card feed id; any
                                // other identity passes an empty string.
                                if (TextUtils.equals(forumMainBean.getIdentity(), "1")
                                        || TextUtils.equals(forumMainBean.getIdentity(), "2")
                                        || TextUtils.equals(forumMainBean.getIdentity(), "3")) {
                                    myCardFeedId = forumMainBean.getCardFeedId();
                                }
                                ForumOperation.getInstance().JumpToForumTalentListActivity(ForumMainChangeActivity.this, mCardName,
                                        myCardFeedId, SharedPreferencesUtil.getInstance().getUserId(),
                                        forumMainBean.getIconUrl(),
                                        forumMainBean.getFeedId());
                            }
                        } else if (TextUtils.equals("活动", item.getName())) {
                            if (mPresenter != null) {
                                OpenAppInfo info = mPresenter.getOpenActivityData(item);
                                new AppModuleRouter().openAppDisplay(ForumMainChangeActivity.this, info);
                            }
                        } else if (item.isAdd()) {
                            showAddAppWindow();
                        } else if ("公告".equals(item.getName())) {
                            if (mPresenter != null) {
                                ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                                // Aspect mapping: identity "1" or "2" gives 3, "3" gives 2, and
                                // anything else keeps 1.
                                int aspect = 1;
                                if ("1".equals(forumMainBean.getIdentity()) || "2".equals(forumMainBean.getIdentity())) {
                                    aspect = 3;
                                } else if ("3".equals(forumMainBean.getIdentity())) {
                                    aspect = 2;
                                }
                                new OpenForumAssist().openGroupAnnouncement(ForumMainChangeActivity.this, aspect,
                                        forumMainBean.getCardFeedId(), forumMainBean.getFeedId(), 6);
                            }
                        } else {
                            // Any other item opens through the app router with data from
                            // getOpenAppData.
                            if (mPresenter != null) {
                                OpenAppInfo info = mPresenter.getOpenAppData(item);
                                new AppModuleRouter().openAppDisplay(ForumMainChangeActivity.this, info);
                            }
                        }
                    }
                });
            }else {
                mAppAndLinkAdapter.setList(items);
            }

        }
    }

    /**
     * 显示弹窗
     */
    private void showAddAppWindow() {
        List<String> result = new ArrayList<>();
        result.add("应用");
        result.add("链接");

        forumArrowView = new ForumArrowView(this, result, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                forumArrowView.dismiss();

                if (NetWorkUtils.isNetworkAvailable(ForumMainChangeActivity.this)) {

                    switch (position) {
                        case 0:
                            //打开应用列表页
                            if (mPresenter != null) {
                                ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                                AppModuleRouter appModuleRouter = new AppModuleRouter();
                                appModuleRouter.openPluginAppLibraryActivity(ForumMainChangeActivity.this, forumMainBean.getCardFeedId(),
                                        forumMainBean.getFeedId(), "", null, "", "2", 5);
                            }
                            break;
                        case 1:
                            if (mPresenter != null) {
                                CAddLinkForSettingBean beanLink = mPresenter.getAddLinkForSettingBean();
                                // The link's feed id depends on the card type of the bound feed:
                                // type "5" uses getBeFeedId, and any other type uses getFeedId.
                                String type = new FeedModuleRouter().getCardType(beanLink.getBeFeedId(), "");
                                String feedId;
                                if (TextUtils.equals("5", type)) {
                                    feedId = beanLink.getBeFeedId();
                                } else {
                                    feedId = beanLink.getFeedId();
                                }
                                new LinkModuleRouter().openNewLink(ForumMainChangeActivity.this, feedId, beanLink.getEntity(), beanLink.getSource(), -3, 5);
                            }
                            break;
                    }
                } else {
                    ToastUtil.showTextViewPrompt(getContext().getString(R.string.net_error));
                }
            }
        }, false, new OnCancelClickListener() {
            @Override
            public void clickCancel() {

            }
        });

        forumArrowView.show();
    }

    @Override
    public void updateTopData(List<ForumMainTopsContentItem> forumMainTopsContentItems) {
        if (forumMainTopsContentItems != null && !forumMainTopsContentItems.isEmpty()) {
            mTopDataParent.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            int size = forumMainTopsContentItems.size();
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ForumMainTopsContentItem item = forumMainTopsContentItems.get(i);
                View view = inflater.inflate(R.layout.content_forum_showtype_tops_item_view, null);
                TextView title = view.findViewById(R.id.forum_top_title);
                title.setText(item.getTitle());
                if (i == 0) {
                    params.topMargin = 0;
                } else {
                    params.topMargin = ScreenUtil.dp2px(9);
                }
                // The item is stored as the row's tag so the shared click listener can read it
                // back.
                view.setTag(item);
                view.setOnClickListener(mThrottleClickListener);
                mTopDataParent.addView(view, params);
                mTopDataView.setVisibility(View.VISIBLE);
            }
        } else {
            mTopDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void pullToRefreshStart() {
        //更新状态加载数据
        if (mPresenter != null) {
            mPresenter.updateContentStatus(1);
            mPresenter.tryDismissLoadingDialog();
        }
    }

    @Override
    public void pullToRefreshComplete() {
        if (mPresenter != null) {
            mPresenter.updateContentStatus(256);
            mPresenter.tryDismissLoadingDialog();
        }
    }

    /**
     * 顶部title栏样式切换
     *
     * @param isShow
     */
    @Override
    public void switchTopTitleBar(boolean isShow) {

        if (isShow) {
            if (mTitleBar != null) {
                mTitleBar.setBackgroundColor(ThemeUtil.getTitleBgColor());
            }
            if (mBackView != null) {
                mBackView.setImageDrawable(ThemeUtil.getDrawableWithColor("common_back_new", "title_bar_right_icon_color"));
            }
            if (mSearchView != null) {
                mSearchView.setImageDrawable(ThemeUtil.getDrawableWithColor("content_icon_forum_main_search_blue", "title_bar_right_icon_color"));
            }
            if (mDetailView != null) {
                mDetailView.setImageDrawable(ThemeUtil.getDrawableWithColor("content_icon_forum_main_detail_blue", "title_bar_right_icon_color"));
            }
            titleTextView.setVisibility(View.VISIBLE);
            dismissLoadingDialog();//这里来停止刷新动画
        } else {
            if (mTitleBar != null) {
                mTitleBar.setBackgroundColor(Color.TRANSPARENT);
            }
            if (mBackView != null) {
                mBackView.setImageResource(R.drawable.common_back_white);
            }
            if (mSearchView != null) {
                mSearchView.setImageResource(R.drawable.content_icon_forum_main_search);
            }
            if (mDetailView != null) {
                mDetailView.setImageResource(R.drawable.content_icon_forum_main_detail);
            }
            titleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 该群已经解散，以下区域不可见
     */
    private void showGroupDismissView() {
        setHeaderVisibility(View.VISIBLE);
        mContentNoDataContainer.setVisibility(View.VISIBLE);
        mContentDataContainer.setVisibility(View.GONE);
    }

    /**
     * 用户点击事件的处理
     */
    private final View.OnClickListener mThrottleClickListener = new OnClickListenerThrottle() {
        @Override
        public void onClickBack(View v) {
            int id = v.getId();
            if (id == R.id.forum_main_info_sign_toin) {//关注
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    // JSONObject.put declares JSONException, so the tracking payload is built in a
                    // try block; if it fails, tracking is skipped and the relation screen still
                    // opens.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("group_id", forumMainBean.getFeedId());
                        json.put("group_name", forumMainBean.getName());
                        json.put("mGroupSource", "小组首页");
                        BuriedPointUtil.track("GroupJoin", json);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    new CardModuleRouter().openRelationOfCard(forumMainBean.getCardFeedId(), forumMainBean.getFeedId(), forumMainBean.getEnrollType(), 2);
                }
            } else if (id == R.id.forum_main_info_sign_tosign) {//签到
                if (mPresenter != null) {
                    mPresenter.signForum();
                }
            } else if (id == R.id.forum_main_info_background_alpha) {//顶部背景图
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    // Only identity "1" opens the background editor; for anyone else a tap on the
                    // overlay does nothing.
                    if ("1".equals(forumMainBean.getIdentity())) {
                        new FrameModuleRouter().openForumSettingImageActivity(ForumMainChangeActivity.this, forumMainBean.getFeedId(), forumMainBean.getCardFeedId(), 1, forumMainBean.getBackground(), 11);
                    }
                }
            } else if (id == R.id.forum_main_info_icon) {//头像
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    // Identity "1" opens the avatar editor; anyone else gets the enlarged icon
                    // viewer with a default drawable.
                    if ("1".equals(forumMainBean.getIdentity())) {
                        new FrameModuleRouter().openForumSettingImageActivity(ForumMainChangeActivity.this, forumMainBean.getFeedId(), forumMainBean.getCardFeedId(), 0, forumMainBean.getIconUrl(), 10);
                    } else {
                        new ImageModuleRouter().openBigIconByIcon(ForumMainChangeActivity.this, forumMainBean.getIconUrl(), R.drawable.icon_forum_head);
                    }
                }
            } else if (id == R.id.iv_forum_qrcode) {//二维码跳转
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    new ScannerModuleRouter().openQRCodeActivity(ForumMainChangeActivity.this, forumMainBean.getFeedId(), forumMainBean.getCardFeedId());
                }
            } else if (id == R.id.forum_main_group_more_text) {//群聊跳转增加更多
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    ForumOperation.getInstance().JumpToForumChatGroupForResult(ForumMainChangeActivity.this,
                            forumMainBean.getCardFeedId(), forumMainBean.getFeedId(),
                            forumMainBean.getName(),
                            9);
                }
            } else if (id == R.id.content_forum_showtype_tops_item) {
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    ForumMainTopsContentItem item = (ForumMainTopsContentItem) v.getTag();
                    BuriedPointUtil.groupContentSee(forumMainBean.getFeedId(), forumMainBean.getName(), item.getContentId(), "动态");
                    OpenForumAssist.openRichDetailActivity(
                            ForumMainChangeActivity.this,
                            item.getContentId(),
                            forumMainBean.getFeedId(),
                            forumMainBean.getCardFeedId(),
                            0, 1);
                }
            } else if (id == R.id.forum_main_back) {
                finish();
            } else if (id == R.id.forum_main_search) {
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    new SearchModelsRouter().openBbsSearchActivity(ForumMainChangeActivity.this, forumMainBean.getFeedId());
                }
            } else if (id == R.id.forum_main_detail) {
                // The tracking event is sent before the presenter check, so it is logged even when
                // no presenter is set.
                BuriedPointUtil.track("GroupSetUp", null);
                if (mPresenter != null) {
                    final ForumMainBean forumMainBean = mPresenter.getForumBaseInfo();
                    new OpenForumAssist().openForumInfoActivity(ForumMainChangeActivity.this,
                            forumMainBean.getCardFeedId(),
                            forumMainBean.getFeedId(),
                            "",
                            8);
                }
            }

        }

    };

    /**
     * Replaces the presenter obtained in onCreateContentView.
     */
    @Override
    public void setPresenter(ForumMainChangeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The activity itself serves as the contract's context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Marks the page hidden so refresh requests wait for onResume, and forwards the pause to the
     * topic list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
        if (mGroupTopicListView != null) {
            mGroupTopicListView.onPause();
        }
    }

    /**
     * Marks the page visible and runs any pending reload once, clearing the flag afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
        if (isNeedRefresh && mPresenter != null) {
            mPresenter.convertVisitIdAndGetData(true);
            isNeedRefresh = false;
        }
    }

    /**
     * 设置准备就绪的状态：页面不可见时标记为在onResume时刷新，否则立即刷新
     */
    @Override
    public void setReadyIsNeedRefresh() {
        if (!isActivityShow && !isNeedRefresh) {
            isNeedRefresh = true;
        } else {
            isInitContent = false;
            mPresenter.convertVisitIdAndGetData(true);
        }
    }

    /**
     * Sets or clears the pending reload that onResume performs.
     */
    @Override
    public void setIsNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    /**
     * 初始化状态栏，针对全屏（不设置图片背景时）,默认是隐藏，需要自己增加状态栏的高度
     */
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = statusBarHeight;
            mStatusBar.setLayoutParams(params);
        }
    }

    /**
     * Hides the pull indicator and clears both flags if either pull flag is set. It switches to
     * the network error view when the presenter's getCurrentDataStatus returns true, then lets the
     * base class hide its own dialog.
     */
    @Override
    public void dismissLoadingDialog() {
        if (mForumLoadingAnimDialogView != null && (isShowPullDowned || isShowPullDowning)) {
            isShowPullDowning = false;
            isShowPullDowned = false;

            mForumLoadingAnimDialogView.dismissPullDown();
        }

        if (mPresenter != null && mPresenter.getCurrentDataStatus()) {
            showNetErrorView();
        }

        super.dismissLoadingDialog();
    }

    /**
     * Shows the base header and a no-data view with the error icon, text and 300, 300 as
     * arguments. It then leaves translucent status mode so content sits below the status bar.
     */
    @Override
    public void showNetErrorView() {
        setHeaderVisibility(View.VISIBLE);

        showNoDataView(R.drawable.forum_net_error_icon, getString(R.string.common_000_001), 300, 300);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mStatusBar.setFitsSystemWindows(true);
    }

    @Override
    public void setResultCode(int resultCode) {
        setResult(resultCode);
    }

    @Override
    public void destroySelf() {
        finish();
    }

    /**
     * Tears down the presenter, the topic list, both adapters, the pull indicator and the scaling
     * runnable in that order, then drops the view references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }

        if (mGroupTopicListView != null) {
            mGroupTopicListView.onDestroy();
            mGroupTopicListView = null;
        }

        if (mGroupChatAdapter != null) {
            mGroupChatAdapter.clearAdapter();
            mGroupChatAdapter = null;
        }

        if (mAppAndLinkAdapter != null) {
            mAppAndLinkAdapter.clearAdapter();
            mAppAndLinkAdapter = null;
        }

        if (mForumLoadingAnimDialogView != null) {
            mForumLoadingAnimDialogView.dismissPullDown();
            mForumLoadingAnimDialogView = null;
        }

        if (mListScalingRunnable != null) {
            mListScalingRunnable.isFinished();
            mListScalingRunnable = null;
        }

        mHeadView = null;
        mHeadImageView = null;
        mGroupChatView = null;
        mGroupChatRecyclerView = null;
        mAppAndLinkGridView = null;
        mTitleBar = null;
        mBackgroundCache = null;
        mGroupChatRecyclerView = null;
        mGroupChatRecyclerView = null;
        forumArrowView = null;

        mBackView = null;
        mSearchView = null;
        mDetailView = null;
        titleTextView = null;

        mBgView = null;
        mHeadQrCodeView = null;
        mBgViewAlpha = null;
        mNameView = null;
        mSubtitleView = null;
        mTagView = null;
        mMembersView = null;
        mLevelView = null;
        mSignedView = null;
        mForumId = null;
        mToSignView = null;
        mToInView = null;
        mTopDataView = null;
        mTopDataParent = null;

        mContentNoDataContainer = null;
        mContentDataContainer = null;

        mPresenter = null;

    }

    /**
     * Results go to the presenter first and then to the topic list, each only if it is still
     * present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
        if (mGroupTopicListView != null) {
            mGroupTopicListView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
