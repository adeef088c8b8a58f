package com.syvero.trends.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.listener.OnVoiceButtonClickListener;
import com.syvero.content.modular.cameraView.util.CheckPermission;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.view.PreventIOOBELinearLayoutManager;
import com.syvero.content.widget.body.audio.PanelVoiceUpCancelView;
import com.syvero.content.widget.emoji.EmotionView;
import com.syvero.content.widget.emoji.bean.Emojicon;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.bean.PluginMapLocationBean;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.trends.R;
import com.syvero.trends.adapter.RichEditRecyclerAdapter;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.RichEditContentBean;
import com.syvero.trends.bean.TrendsLocation;
import com.syvero.trends.bean.input.MapLocationBean;
import com.syvero.trends.config.RichEditConfig;
import com.syvero.trends.contract.RichEditContract;
import com.syvero.trends.listener.OnClickListenerThrottle;
import com.syvero.trends.presenter.RichEditPresenter;
import com.syvero.trends.router.MapModuleRouter;
import com.syvero.trends.router.ViewModuleRouter;
import com.syvero.trends.util.KeyboardUtils;
import com.syvero.trends.util.RichEditUtil;
import com.syvero.trends.util.RichTextUtils;
import com.syvero.trends.util.TrendsCompressUtils;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's View for RichEditPresenter and as the adapter's item-click listener, so
 * item taps arrive in onItemClick and presenter callbacks arrive in the overridden contract
 * methods.
 */
@NBSInstrumented
public class RichEditActivity extends BaseTitleActivity implements RichEditContract.View, AdapterView.OnItemClickListener {

    /**
     * Request codes handled in onActivityResult: REQUEST_LOCATION inserts a new map item,
     * REQUEST_ITEM_LOCATION replaces the map item at focusPosition, and REQUEST_ADD_VIDEO inserts
     * the recorded video. The literal codes 1, 2 and 16 in that switch are handled there as well.
     */
    public static final int REQUEST_LOCATION = 101;
    public static final int REQUEST_ITEM_LOCATION = 103;
    public static final int REQUEST_ADD_VIDEO = 104;
    /**
     * Tag strings set on toolbar and footer views; clickView switches on v.getTag().toString(), so
     * every clickable view needs one of these tags and each tag must match exactly one case.
     */
    public static final String TAG_IMAGE = "image";
    public static final String TAG_VIDEO = "video";
    public static final String TAG_LOCATION = "location";
    public static final String TAG_VOICE = "voice";
    public static final String TAG_EMOJI = "emoji";
    public static final String TAG_FOOTER_AUTHORIZE = "footer_authorize";
    public static final String TAG_FOOTER_CLEARLOCATION = "footer_clearLoction";
    public static final String TAG_FOOTER_LOCATION = "footer_location";
    public static final String TAG_FOOTER_TRENDSAUTHORIZED = "footer_trendsauthorized";
    /**
     * Placeholder shown in tv_location while no place is chosen; setLocationInfo compares against
     * it to decide whether a real location is set.
     */
    private static final String ORIGIN_LOCATION_TEXT = "所在位置";
    protected MaxHeightRecyclerView recyclerView;
    protected ImageView emojiBtn;
    protected ImageView voiceBtn;
    protected View img_close, v_splid;
    protected CheckBox cbx_trendsSynchronized;
    /**
     * Index of the last tapped item, written in onItemClick and read when a REQUEST_ITEM_LOCATION
     * result arrives so the right map item is updated.
     */
    protected int focusPosition;
    protected RichEditRecyclerAdapter recyclerAdapter;
    /**
     * Read from the "rich_edit_from" intent extra; 0 gives a publish button, any other value gives
     * a finish button, and the value 1 is reported to the presenter as a call from H5.
     */
    protected int enter_from = 0;
    /**
     * Set by the presenter through setSourceCannel; initView copies its current value into the
     * adapter, and setPublishEnable applies the stricter first-item-text rule when it equals 1.
     */
    protected int sourceCannel = 0;
    /**
     * Visibility type stored by setPermisson and handed back to openAuthorizeActivity; value 1
     * selects the unpressed authorize icon.
     */
    protected int permissonType;
    protected View rootView;
    protected LinearLayout ll_location, richEditFooter;
    protected RelativeLayout rich_edit_extra_block;
    protected TextView tv_location, tv_authorize;
    protected RichEditConfig config;
    protected View bottomTool;
    protected RichEditContract.Presenter presenter;
    /**
     * Usable content size, recomputed on every global layout in changeContentRegionWidthAndHeight
     * but passed to the adapter only while the adapter's value is still zero.
     */
    protected int content_region_height;
    protected int content_region_width;

    private ImageView mLocationIcon;
    private RelativeLayout mAuthorizeRlt;
    private ImageView mAuthorizeIcon;
    /**
     * A non-null emotionView is how the code knows the emoji panel is open (see isEmojiOpen and
     * the many panel checks); clearExtraPanel and initVoicePanel reset it to null.
     */
    private EmotionView emotionView;//表情面板
    /**
     * voicePanel, panelVoiceUpCancelView and onVoiceButtonClickListener are created together in
     * initVoicePanel and nulled together on teardown; a non-null listener means the voice panel is
     * open.
     */
    private View voicePanel;//录音面板
    private PanelVoiceUpCancelView panelVoiceUpCancelView;
    private OnVoiceButtonClickListener onVoiceButtonClickListener;
    /**
     * Content handed in through setRichEditContentBean; when present at startup it is passed to
     * presenter.dealWithContentData instead of focusing the first input.
     */
    private RichEditContentBean richEditContentBean;
    /**
     * Updated only by the global-layout listener from onStart, so it reflects the last layout pass
     * and may lag a keyboard show or hide in progress.
     */
    private boolean isKeyboardPop = false;//键盘是否弹起
    /**
     * Set by signEditCursorUseable just before a picker or panel opens and read when the result
     * arrives, deciding whether new media go at the cursor or at the end.
     */
    private boolean isUseCursorsInfo = false;//标记是否使用光标位置信息
    /**
     * True while a volume key is being handled or while the window has focus; onKeyDown closes an
     * open panel only when it is false.
     */
    private boolean mIfModifyVoice = false;// 定义是否拦截mic音量键
    /**
     * Reset when a recording starts and set on the first finish callback, so one recording is
     * inserted once even if finish fires more than once.
     */
    private boolean mAlreadyRecord = false;//用户已经点击了录音一次

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity; all the delayed UI steps below are posted through it.
     */
    private Handler handle = new Handler();
    private LinearLayoutManager mRecyclerLayoutManager;
    /**
     * Read by the layout manager's canScrollVertically override; set false around openSoftKeyboard
     * so the scroll the keyboard triggers does not move the list.
     */
    private boolean canScrollVertically = true;//RecycleView是否能滚动
    //防止快速点击事件监听
    private OnClickListenerThrottle mOnClickListenerThrottle = new OnClickListenerThrottle() {
        @Override
        public void onClickBack(View view) {
            clickView(view);
        }
    };
    // 留给自动弹出键盘的时间，新手机可以减少延时，老手机需要增大延时
    private int checkKeyboardPopDelay = 600;
    // 滚动到底部后自动获焦的延时
    int autoFocusDelay = 120;
    // 软键盘弹出时，编辑区域距顶部的留白
    private int topPadding = 100;
    // 标记是否正在初始化底部工具栏，避免多次进入初始化
    private boolean initFooterTabing = false;
    // 设置底部工具栏插入的延时时间
    private int bottonToolShowAnimDelayTime = 50;
    // 设置底部工具栏删除的延时时间
    private int bottonToolHideAnimDelayTime = 100;
    /**
     * 时间集合
     */
    // 清空底部媒体栏后再弹出键盘的延时
    int delayForClearExtraPanel = 700;
    // 跟随滚动后再弹出键盘的延时
    int delayForFollowScroll = 400;

    /**
     * 设置动态发布/发现编辑的AppBar
     */
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The back button stops any voice playback before cancel, so audio does not keep playing
        // behind the exit dialog.
        Header.Builder builder = new Header.Builder(this, container);
        builder.setBackButton(new com.syvero.toon.common.utils.OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                if (recyclerAdapter != null) {
                    recyclerAdapter.stopVoice();
                }
                cancel();
            }
        });
        // enter_from was filled by initDataFromFront, so that call must happen before the header
        // is built for the button label to be right.
        if (enter_from == 0) {
            builder.setRightButton(R.string.rich_edit_publish, new com.syvero.toon.common.utils.OnClickListenerThrottle() {
                @Override
                public void onClickBack(View view) {
                    recyclerAdapter.stopVoice();
                    //RecyclerView中会有占用最大堆内存的gif在内存中，需要将这些gif清除
                    ImageLoader.getInstance().clearMemoryCache();
                    //发表动态
                    presenter.stepExec(getCloneData(recyclerAdapter.getData()));
                }
            });
        } else {
            builder.setRightButton(R.string.finish, new com.syvero.toon.common.utils.OnClickListenerThrottle() {
                @Override
                public void onClickBack(View view) {
                    recyclerAdapter.stopVoice();
                    //RecyclerView中会有占用最大堆内存的gif在内存中，需要将这些gif清除
                    ImageLoader.getInstance().clearMemoryCache();
                    //H5跳转到发布页，点击完成。
                    presenter.setCallFromH5(enter_from == 1);
                    presenter.stepExec(getCloneData(recyclerAdapter.getData()));
                }
            });
        }

        // mHeader is assigned before setPublishEnable because that method calls
        // mHeader.setRightBtnEnable.
        mHeader = builder.build();
        // The right button starts disabled; with false as the second argument the delayed hint
        // update sets the empty hint on, if the adapter already exists.
        setPublishEnable(false, false);
        //将创建的AppBar返回
        return mHeader;
    }

    /**
     * 使用clone方法将原始数据的变化隔离开
     */
    private List<ContentBean> getCloneData(List<ContentBean> data) {
        // Builds a new list of clones in the same order, e.g. three beans give three clones; it
        // returns null if any clone throws CloneNotSupportedException or if the source list is
        // empty.
        List<ContentBean> beanList = new ArrayList<>();
        for (ContentBean contentBean : data) {
            try {
                ContentBean bean = contentBean.clone();
                beanList.add(bean);
            } catch (CloneNotSupportedException e) {
                beanList = null;
                e.printStackTrace();
                return beanList;
            }
        }
        if (beanList.size() <= 0) {
            beanList = null;
        }
        return beanList;
    }

    /**
     * 设置编辑模式
     */
    @Override
    public void initDataFromFront() {
        // Reads the entry mode from the launching intent; with no intent, no extras or no
        // "rich_edit_from" key, enter_from stays 0.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                enter_from = extra.getInt("rich_edit_from", 0);
            }
        }
    }

    /**
     * 提示用户取消发布动态/发现的提示框
     */
    private void cancel() {
        // Content counts when the list is non-empty and the adapter reports content; otherwise the
        // text of item 0 is checked, which relies on the list holding at least the text row that
        // initTitle adds.
        boolean hasContent = recyclerAdapter.getData() != null && recyclerAdapter.getData().size() > 0
                && recyclerAdapter.hasContent();
        //判断动态内容是否为空，如果不为空，需要给用户一个提示框，弹出提示框询问用户是否放弃编辑
        //为空如果点击了返回，直接结束activity
        if (hasContent || !TextUtils.isEmpty(recyclerAdapter.getData().get(0).getText())) {
            // The dialog returns an integer; 1 finishes with the slide-out animation, while null
            // or any other value leaves the user editing.
            new ViewModuleRouter().showDialog(RichEditActivity.this, "编辑未完成", "退出后编辑的内容将不被保存", "继续编辑", "退出", new Resolve<Integer>() {
                @Override
                public void call(Integer integer) {
                    if (integer != null && integer.intValue() == 1) {
                        finish();
                        overridePendingTransition(R.anim.flat_out, R.anim.push_bottom_out);
                    }
                }
            });
        } else {
            finish();
            overridePendingTransition(R.anim.flat_out, R.anim.push_bottom_out);
        }
    }

    /**
     * 填充真实content到AppBar
     * 设置底部按钮栏（如果为公众号分享动态则自动获取位置）
     * 为文件标题和文章内容（EditText）设置焦点，弹出键盘
     */
    @Override
    public View onCreateContentView() {
        //设置跟随状态栏颜色
        initStatusBar(R.color.tranblack);
        //初始化presenter
        initPresenter();
        //初始化视图
        initView();
        //设置map，authorized卡片显示或隐藏 ,设置所在位置信息
        initAuthorrizedBlock();
        //添加标题EditText
        initTitle();
        //添加底部按钮栏
        if (config.getSourceCannel() == 1) {//判断是否由公众号分享动态跳入动态发布
            // For sourceCannel 1 the toolbar is not built here; showBottonTool builds it later
            // when the keyboard goes down and the toolbar is still empty.
            autoGetLocation();
        } else {
            initFooterTab();
        }
        //设置 编辑文件标题和文件内容的EditText的焦点（初始焦点），弹出键盘
        if (richEditContentBean != null) {
            // Posting defers the presenter's content handling until after this method has returned
            // rootView to the caller.
            handle.post(new Runnable() {
                @Override
                public void run() {
                    presenter.dealWithContentData(richEditContentBean);
                }
            });
        } else {
            //使编辑文件标题的EditText状态为可编辑状态
            performFirsetFocus();
        }
        return rootView;
    }

    /**
     * 自动获取GPS位置
     */
    private void autoGetLocation() {
        // The GPS result arrives as a JSON string parsed with Gson into MapLocationBean; an empty
        // string is ignored, parse errors are caught and printed, and the reject callback does
        // nothing.
        new MapModuleRouter().getLocationGPS(RichEditActivity.this, new Resolve<String>() {
            @Override
            public void call(String s) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        MapLocationBean mapLocationBean = new Gson().fromJson(s, MapLocationBean.class);
                        // setLocation runs before presenter.setLocation, so if the name is empty
                        // and setLocationInfo resets the presenter's location to null, the
                        // TrendsLocation set next still replaces it.
                        setLocation(mapLocationBean.getAoiName());
                        TrendsLocation location = new TrendsLocation();
                        location.setAddress(mapLocationBean.getAoiName());
                        location.setLatitude(mapLocationBean.getLatitude());
                        location.setLongitude(mapLocationBean.getLongitude());
                        presenter.setLocation(location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }

    /**
     * 填充真实content到AppBar
     */
    private void initView() {
        // Inflates the whole screen once and caches every view later used by the click, layout and
        // panel code, so this must run before initAuthorrizedBlock, initTitle and initFooterTab.
        rootView = View.inflate(this, R.layout.activity_rich_edit, null);
        richEditFooter = (LinearLayout) rootView.findViewById(R.id.richEditFooter);
        rich_edit_extra_block = (RelativeLayout) rootView.findViewById(R.id.rich_edit_extra_block);
        bottomTool = rootView.findViewById(R.id.ll_tool_bar);
        recyclerView = (MaxHeightRecyclerView) rootView.findViewById(R.id.lsv_content);
        // A move gesture on the list closes the keyboard if it is up and closes any open emoji or
        // voice panel.
        recyclerView.setListDispatchListner(new ListDispatchListner() {
            @Override
            public void dispatchMoveEvent() {
                if (isKeyboardPop) {
                    //键盘弹出时，滑动recyclerView需要强制关闭键盘
                    KeyboardUtils.closeSoftKeyboard(RichEditActivity.this);
                }
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    //关闭语音面板和表情面板
                    clearExtraPanel();
                }
            }
        });
        //初始化Recycleview
        mRecyclerLayoutManager = new PreventIOOBELinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertically;
            }
        };
        recyclerView.setLayoutManager(mRecyclerLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this activity as item-click listener and the presenter created just
        // before in initPresenter, so initPresenter must run before initView.
        recyclerAdapter = new RichEditRecyclerAdapter(this);
        recyclerAdapter.setOnItemClickListener(this);
        recyclerAdapter.setSourceCannel(sourceCannel);
        recyclerAdapter.setPresenter(presenter);
        initAdapter();

        ll_location = (LinearLayout) rootView.findViewById(R.id.ll_location);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        // Caps the location label at a third of the screen width, e.g. 360 px on a 1080 px wide
        // screen.
        tv_location.setMaxWidth(ScreenUtil.widthPixels / 3);
        tv_authorize = (TextView) rootView.findViewById(R.id.tv_authorize);

        mAuthorizeRlt = (RelativeLayout) rootView.findViewById(R.id.tv_authorize_rlt);
        mLocationIcon = (ImageView) rootView.findViewById(R.id.tv_location_icon);
        mAuthorizeIcon = (ImageView) rootView.findViewById(R.id.tv_authorize_icon);
        cbx_trendsSynchronized = (CheckBox) rootView.findViewById(R.id.cbx_trendsSynchronized);


        v_splid = rootView.findViewById(R.id.v_splid); // 分割线
        img_close = rootView.findViewById(R.id.img_close); // 删除location按钮

        //地点文字大小/颜色自定义
        CustomizationUtils.customizationFontSizeAndColor(tv_location, "22_0_text_font", 13.0F, "22_0_text_location_color", R.color.c8);
        //谁可以看文字大小/颜色自定义
        CustomizationUtils.customizationFontSizeAndColor(tv_authorize, "22_0_text_font", 13.0F, "22_0_selected_color", R.color.c18);

        // Each footer view gets a tag and the shared throttled listener so its tap is routed by
        // clickView.
        tv_authorize.setTag(TAG_FOOTER_AUTHORIZE);
        tv_authorize.setOnClickListener(mOnClickListenerThrottle); // 可见范围
        tv_location.setTag(TAG_FOOTER_LOCATION);
        tv_location.setOnClickListener(mOnClickListenerThrottle); // 定位文字
        img_close.setTag(TAG_FOOTER_CLEARLOCATION);
        img_close.setOnClickListener(mOnClickListenerThrottle); // 定位删除按钮
        cbx_trendsSynchronized.setTag(TAG_FOOTER_TRENDSAUTHORIZED);
        cbx_trendsSynchronized.setOnClickListener(mOnClickListenerThrottle); // 同步到动态
    }

    /**
     * 初始化presenter
     */
    protected void initPresenter() {
        // initData must run before getConfig, and config must be set here because initView,
        // initAuthorrizedBlock, initTitle and initFooterTab all read it.
        presenter = new RichEditPresenter(this);
        presenter.initData(getIntent());
        config = presenter.getConfig();
        shieldingConfig(config);
    }

    /**
     * Empty here; a subclass override receives the config before any view reads it.
     */
    protected void shieldingConfig(RichEditConfig mConfig) {
    }


    /**
     * 设置map，authorized卡片显示或隐藏 ,设置所在位置信息
     */
    private void initAuthorrizedBlock() {
        // With a null config none of the blocks are configured and the location label keeps its
        // layout text.
        if (config != null) {
            ll_location.setVisibility(config.isLocationEnable() ? View.VISIBLE : View.GONE);
            mAuthorizeRlt.setVisibility(config.isSpreadEnable() ? View.VISIBLE : View.GONE);
            boolean isSynchronizedEnable = config.isTrendsSynchronizedEnable();
            cbx_trendsSynchronized.setVisibility(isSynchronizedEnable ? View.VISIBLE : View.GONE);
            // The sync checkbox's initial state is copied into the presenter so publishing uses it
            // even if the user never taps the box.
            if (isSynchronizedEnable) { // 可见之后 设置选择状态 并且存一份值
                cbx_trendsSynchronized.setChecked(config.isTrendsSynchronizedChecked());
                presenter.setTrendsSynchronized(config.isTrendsSynchronizedChecked());
            }
            setLocationInfo(ORIGIN_LOCATION_TEXT);
        }
    }

    /**
     * 设置所在位置信息，并判断是否需要使用关闭按钮和地点图标按钮（初始化和选择了地点）
     *
     * @param locationText
     */
    private void setLocationInfo(String locationText) {
        // Example: "Park" shows the separator and close button, puts "Park" in the label and
        // highlights the icon; null, empty or the placeholder text hides both, shows the
        // placeholder and sets the presenter's location to null.
        if (presenter != null) {
            boolean isLocationEdited = !TextUtils.isEmpty(locationText) && !locationText.equals(ORIGIN_LOCATION_TEXT);
            v_splid.setVisibility(isLocationEdited ? View.VISIBLE : View.GONE);
            img_close.setVisibility(isLocationEdited ? View.VISIBLE : View.GONE);  // 带叉叉的关闭按钮
            // 根据文字信息，重置位置地图图片
            tv_location.setText(isLocationEdited ? locationText : ORIGIN_LOCATION_TEXT);

            if (isLocationEdited) {
                CustomizationUtils.customizationBackground(mLocationIcon, "m127", R.drawable.rich_normal_location_lighten);
            } else {
                mLocationIcon.setBackgroundResource(R.drawable.icon_trends_location_unpress);
                presenter.setLocation(null);
            }
        }
    }

    //初始化语音监听，以便绑定语音按钮，将语音按钮设置为录音功能
    private void initVoiceListner() {
        // Only start and finish change state: start clears mAlreadyRecord, finish inserts the clip
        // once and closes the panel.
        onVoiceButtonClickListener = new OnVoiceButtonClickListener() {
            public void onVoiceRecordStart(final long currentRecordTime) {//录制开始
                mAlreadyRecord = false;
            }

            public void onVoiceRecording(final long currentRecordTime, final boolean isCancel) {

            }

            public void onVoiceRecordCancel(final long currentRecordTime) {//点击取消后, 取消录音
                mIfModifyVoice = false;
            }

            public void onVoiceRecordFinish(final long currentRecordTime, String voicePath) {//点击发送后, 录音结束, 获得录音数据
                mIfModifyVoice = false;
                //只处理一次录好的音频文件
                if (!mAlreadyRecord) {
                    mAlreadyRecord = true;
                    final String file = voicePath;//录音文件
                    // The record time is narrowed from long to int for the adapter.
                    final Integer duration = (int) currentRecordTime;//录音时常
                    // A recorded clip counts as content, so publishing is enabled and the empty
                    // hint turned off.
                    setPublishEnable(true, true);
                    if (isUseCursorsInfo) {//如果之前点击了生效光标，将audio插入相应的位置
                        recyclerAdapter.addVoice(file, duration, true);
                    } else {
                        recyclerAdapter.addVoice(file, duration, false);
                    }
                    clearExtraPanel();
                }
            }

            public void onVoiceRecordTimeOut(final long currentRecordTime, String voicePath) {
            }
        };
    }

    /**
     * 将语音面板嵌套到rich_edit_extra_block，并将语音按钮设置为录音功能，即点击语音按钮，开始执行onVoiceButtonClickListener中定义的动作
     */
    private void initVoicePanel() {
        // Tears down any panel already in the block (including the emoji panel) and resets the
        // panel fields, so the null checks below always build a fresh listener, view and panel.
        if (rich_edit_extra_block != null) {
            rich_edit_extra_block.removeAllViews();
            if (recyclerAdapter.getEmojiEdit() != null) {
                recyclerAdapter.clearEmojiEditListener();
            }
            panelVoiceUpCancelView = null;
            voicePanel = null;
            onVoiceButtonClickListener = null;
            emotionView = null;
            if (emojiBtn != null) {
                emojiBtn.setImageResource(R.drawable.rich_edit_botton_emoji_normal);
            }
            //实现监听
            if (onVoiceButtonClickListener == null) {
                initVoiceListner();
            }
            if (panelVoiceUpCancelView == null)//UI
            {
                panelVoiceUpCancelView = new PanelVoiceUpCancelView(this, onVoiceButtonClickListener);
            }
            if (voicePanel == null) {
                voicePanel = panelVoiceUpCancelView.obtainView();
            }
            // The 225 dp voice panel is attached and the voice icon switched to pressed inside
            // runOnUiThread, which runs at once on the main thread and posts otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams voiceBlockParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtil.dp2px(225.0F));
                    //将录音面板放在rich_edit_extra_block中
                    rich_edit_extra_block.addView(voicePanel, voiceBlockParams);
                    //将语音按钮设置为按下状态
                    if (voiceBtn != null) {
                        voiceBtn.setImageResource(R.drawable.rich_edit_bottom_voice_pressed);
                    }
                }
            });
        }
    }

    /**
     * 关闭语音和表情面板，返回到普通录入页面
     */
    private void clearExtraPanel() {
        // Detaches the emoji edit listener, then in the UI block empties the block, nulls every
        // panel field so the open-panel checks read false, and resets both button icons.
        if (rich_edit_extra_block != null) {
            if (recyclerAdapter.getEmojiEdit() != null) {
                recyclerAdapter.clearEmojiEditListener();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rich_edit_extra_block.removeAllViews();
                    panelVoiceUpCancelView = null;
                    voicePanel = null;
                    onVoiceButtonClickListener = null;
                    emotionView = null;
                    if (emojiBtn != null) {
                        emojiBtn.setImageResource(R.drawable.rich_edit_botton_emoji_normal);
                    }
                    if (voiceBtn != null) {
                        voiceBtn.setImageResource(R.drawable.rich_edit_bottom_voice_normal);
                    }
                }
            });
        }
    }

    /**
     * 将表情面板嵌套到rich_edit_extra_block，点击表情时插入到文本中
     */
    private void initEmojiView() {
        // Clears whatever panel was open and restores the voice icon before building a new
        // EmotionView in a 180 dp block.
        if (rich_edit_extra_block != null) {
            rich_edit_extra_block.removeAllViews();
            if (recyclerAdapter.getEmojiEdit() != null) {
                recyclerAdapter.clearEmojiEditListener();
            }
            panelVoiceUpCancelView = null;
            voicePanel = null;
            onVoiceButtonClickListener = null;
            emotionView = null;
            if (voiceBtn != null) {
                voiceBtn.setImageResource(R.drawable.rich_edit_bottom_voice_normal);
            }
            emotionView = new EmotionView(this);
            emotionView.setOnEmojiClickListener(new EmotionView.OnEmojiClickListener() {
                @Override
                public void click(Emojicon item) {
                    //将表情加入到文章内容中
                    String emojiDesc = item.getEmojiDesc();
                    // Emoji are inserted as their description text through the adapter, which
                    // decides where in the current edit the text goes.
                    recyclerAdapter.addEmoji(emojiDesc);
                }

                @Override
                public void clickDel() {
                    if (recyclerAdapter == null || recyclerAdapter.getEmojiEdit() == null) {
                        return;
                    }
                    // Delete is imitated by sending a KEYCODE_DEL down and up pair straight to the
                    // emoji edit, so it behaves like the keyboard's backspace.
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    //模拟删除按键的动作
                    recyclerAdapter.getEmojiEdit().onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                    recyclerAdapter.getEmojiEdit().onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams emojiBlockParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtil.dp2px(180.0F));
                    // The panel is attached before listenerEmojiEdit, and the emoji button shows a
                    // keyboard icon so a second tap reads as a switch back to typing.
                    rich_edit_extra_block.addView(emotionView, emojiBlockParams);
                    if (emojiBtn != null) {
                        emojiBtn.setImageResource(R.drawable.icon_trends_keyboard);
                    }
                    //设置表情选择响应的文本输入点
                    recyclerAdapter.listenerEmojiEdit(isUseCursorsInfo);
                }
            });
        }
    }

    /**
     * 判断是否需要标题栏，如果需要设置为空栏，最后添加一栏文字（无论是否添加标题栏）
     */
    private void initTitle() {
        // The title row is optional per config; a text row is appended in every case, so the list
        // holds at least one item after startup.
        if (config.isAddTitle()) {
            recyclerAdapter.addTitle("");
        }
        // The hint is turned on 300 ms later, after the rows just added have had time to bind.
        recyclerAdapter.addText("");
        //使用handle 防止多层输出 后序优化
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置编辑标题和编辑内容输入提示词
                recyclerAdapter.setEmptyHint(true);
            }
        }, 300);
    }

    /**
     * 为recyclerView设置带footer的Adapter
     */
    private void initAdapter() {
        //通过代理添加自定义footerView
        RecyclerAdapterWrapper recyclerAdapterWrapper = new RecyclerAdapterWrapper(recyclerAdapter);
        // The footer fills the space under the last item; tapping it focuses the last item when
        // the keyboard is down, or when it is up but no edit holds focus.
        View footer = View.inflate(this, R.layout.footer_rich_edit_empty, null);
        //点击recyclerview 空出来的部分时，让尾部输入框获取焦点
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerAdapter != null) {
                    if (!isKeyboardPop) {
                        recyclerAdapter.autoClickLastItem();
                    } else {//如果正在输入
                        if (recyclerAdapter.getLastFocusEdit() == null) {//如果最后聚焦的edt为空
                            recyclerAdapter.autoClickLastItem();
                        }
                    }
                }
            }
        });
        //添加到adapter上
        recyclerAdapterWrapper.addFootView(footer);
        //再加载到recyclerView上
        recyclerView.setAdapter(recyclerAdapterWrapper);
        recyclerView.setFooterView(footer);
    }

    /**
     * Creates one toolbar button with its tag and the throttled listener; only the emoji and voice
     * buttons are kept in fields, since their icons are swapped when panels open and close.
     */
    private ImageView createFooterButton(String tag, int reId) {
        ImageView button = new ImageView(this);
        button.setImageResource(reId);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setTag(tag);
        button.setOnClickListener(mOnClickListenerThrottle);
        switch (tag) {
            case TAG_EMOJI:
                emojiBtn = button;
                break;
            case TAG_VOICE:
                voiceBtn = button;
                break;
        }
        return button;
    }

    /**
     * 初始化Footer Tab
     */
    protected void initFooterTab() {
        // initFooterTabing is raised for the whole build so showBottonTool does not start another
        // build meanwhile.
        initFooterTabing = true;
        ArrayList<View> funs = new ArrayList<>();
        // The emoji button is added unconditionally, so the list is never empty and the toolbar is
        // always rebuilt from scratch below.
        funs.add(createFooterButton(TAG_EMOJI, R.drawable.rich_edit_button_emoji_bg));
        //判断是否有插入图片功能
        if (config.isAddImage()) {
            funs.add(createFooterButton(TAG_IMAGE, R.drawable.rich_edit_button_image_bg));
        }
        //判断是否有插入视频功能
        if (config.isAddVideo()) {
            funs.add(createFooterButton(TAG_VIDEO, R.drawable.rich_edit_button_video_bg));
        }

        //判断是否有语音功能
        if (config.isAddVoice()) {
            funs.add(createFooterButton(TAG_VOICE,
                    R.drawable.rich_edit_button_voice_bg));
        }

        if (config.isAddMap()) {
            funs.add(createFooterButton(TAG_LOCATION, R.drawable.rich_edit_button_location_bg));
        }
        int itemSize = funs.size();
        if (itemSize > 0) {
            int count = funs.size();
            ((ViewGroup) bottomTool).removeAllViews();
            // Example with three buttons: button, divider, button, divider, button; each button
            // gets equal weight in a 56 dp row and each divider is 0.5 dp by 18 dp, vertically
            // centred.
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtil.dp2px(56.0F));
                lp.weight = 1;
                ((ViewGroup) bottomTool).addView(funs.get(i), lp);
                if (i < count - 1) {
                    View splid = new View(this);
                    splid.setBackgroundResource(R.color.c6);
                    LinearLayout.LayoutParams splidLp = new LinearLayout.LayoutParams(
                            ScreenUtil.dp2px(0.5F),
                            ScreenUtil.dp2px(18.0F));
                    splidLp.gravity = Gravity.CENTER_VERTICAL;
                    splid.setLayoutParams(splidLp);
                    ((ViewGroup) bottomTool).addView(splid);
                }
            }
        }
        initFooterTabing = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A layout listener infers the keyboard from the gap between the root view's height and
        // the bottom of the visible window frame.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                //屏幕高度
                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                // Example: root height 1920 and visible bottom 1200 give a gap of 720, above 200,
                // so the keyboard counts as up; a gap of 0 counts as down.
                if (heightDiff > 200) {// 大于200视为键盘弹出
                    isKeyboardPop = true;
                } else {
                    isKeyboardPop = false;
                    setScrollVertically(true);//之前设置RV不能滑动；所以，此处设置为可以
                    // The toolbar reappears 400 ms after the keyboard goes down, and only if it is
                    // still down by then, so a quick reopen does not flash the toolbar.
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isKeyboardPop) {
                                showBottonTool();
                            }
                        }
                    }, 400L);
                    checkKeyboardPop();
                }
                changeContentRegionWidthAndHeight();
            }
        });
    }

    /**
     * 延时检查键盘是否弹出，未弹出则清除最后获焦的EditText的焦点
     * 延时主要原因是兼容部分手机键盘弹出收缩较慢的现象
     */
    private void checkKeyboardPop() {
        // After checkKeyboardPopDelay ms with the keyboard still down, the last focused edit loses
        // focus so it no longer counts as the cursor target.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果键盘未弹出，清空最后点击位置的edittext的获焦标记
                if (!isKeyboardPop && recyclerAdapter != null && recyclerAdapter.getLastFocusEdit() != null) {
                    recyclerAdapter.getLastFocusEdit().clearFocus();
                }
            }
        }, checkKeyboardPopDelay);
    }

    /**
     * Width is the root width minus the list's horizontal padding, e.g. 1080 − 30 − 30 = 1020;
     * height is the root height minus the header height minus 86 dp.
     */
    private void changeContentRegionWidthAndHeight() {
        //计算内容可用的宽高，方便计算imageview等类似控件的宽高
        content_region_width = rootView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        content_region_height = rootView.getHeight() - mHeader.getView().getHeight() - ScreenUtil.dp2px(86.0F);

        // 只在第一次设置可用高度
        if (recyclerAdapter.getContent_region_height() == 0) {
            recyclerAdapter.setContentRegionHeight(content_region_height);
        }
        // 只在第一次设置可用宽度
        if (recyclerAdapter.getContent_region_width() == 0) {
            recyclerAdapter.setContentRegionWidth(content_region_width);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen turns off volume-key handling in the voice panel.
        if (panelVoiceUpCancelView != null) {
            panelVoiceUpCancelView.setIfModifyVoice(false);
        }
    }

    /**
     * 实现点击事件
     *
     * @param v
     */
    public void clickView(View v) {
        // 点击时停止voice的活动
        if (recyclerAdapter != null) {
            recyclerAdapter.stopVoice();
        }

        // Dispatches on the clicked view's tag; any voice playback has already been stopped so the
        // action starts from silence.
        switch (v.getTag().toString()) {
            case TAG_EMOJI: {
                // The emoji button toggles: with the panel open it closes it and, 400 ms later,
                // returns to the keyboard at the last cursor or focuses the last item; with it
                // closed it opens the panel after any keyboard close has settled.
                long delay = 0;
                if (emotionView != null) {
                    //如果表情面板已打开，关闭它，焦点回到之前点击的文字输入项
                    clearExtraPanel();
                    if (recyclerAdapter != null) {
                        //从表情面板回归到键盘界面，设置对应的键盘位置
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerAdapter.getLastFocusEdit() != null && isUseCursorsInfo) {
                                    int delay = 0;
                                    int position = 0;
                                    if (recyclerAdapter.getLastFocusEdit() != null) {
                                        // The edit's position tag lets the list scroll so the
                                        // cursor line stays visible, and the keyboard opens 200 ms
                                        // after that scroll starts.
                                        position = (int) recyclerAdapter.getLastFocusEdit().getTag(R.id.rich_edit_edt_position);
                                        // 调整跟踪文本框顶部同步
                                        followScrollCurrent(position, RichTextUtils.getCurrentCursorSurplusHeight(recyclerAdapter.getLastFocusEdit()));
                                        delay = 200;
                                    }
                                    handle.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //如果光标有效
                                            setScrollVertically(false);//imm唤起键盘时，会顺带着调用一次move，所以需要禁掉，否则会有仿似焦点跳转的现象
                                            KeyboardUtils.openSoftKeyboard(recyclerAdapter.getLastFocusEdit());
                                            setScrollVertically(true);
                                        }
                                    }, delay);
                                } else {
                                    try {
                                        //使尾部输入框获取焦点
                                        recyclerAdapter.autoClickLastItem();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 400L);
                    }

                } else {
                    // 获取最后一次焦点光标信息
                    signEditCursorUseable();
                    //准备打开表情面板：若键盘已打开，先关闭键盘，同时重新定位获取焦点的view
                    if (isKeyboardPop) {
                        KeyboardUtils.closeSoftKeyboard(this);
                        delay = 200;
                        // 跟随屏幕偏移
                        if (recyclerAdapter.getLastFocusEdit() != null) {
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int position = (int) recyclerAdapter.getLastFocusEdit().getTag(R.id.rich_edit_edt_position);
                                    // 跟随屏幕偏移
                                    followScrollCurrent(position,
                                            RichTextUtils.getCurrentCursorSurplusHeight(recyclerAdapter.getLastFocusEdit()));
                                }
                            }, 300);

                            delay = 300;
                        }
                    } else {
                        // With the keyboard down the cursor moves to the end of the bottom edit
                        // and the list scrolls to near the last item before the panel opens at
                        // once.
                        setBottomEdtSelectEnd();
                        followScroll(recyclerAdapter.getItemCount() - 1, 100);
                    }
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 初始化表情显示模块
                            initEmojiView();
                        }
                    }, delay);
                }
            }
            break;
            case TAG_IMAGE:
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                //判断是否有图片数量限制
                if (config.getImage().getCount_max() != -1) {
                    int pic_num = getMediaTypeCount(1);
                    if (config.getImage().getCount_max() <= pic_num) {
                        ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.trends_edit_picture_num_limit), config.getImage().getCount_max()));
                        break;
                    } else {
                        //打开图片选择弹窗
                        signEditCursorUseable();
                        presenter.openPhotoSelect(config.getImage().getCount_max() - pic_num);
                    }
                } else {
                    //打开图片选择弹窗
                    signEditCursorUseable();
                    presenter.openPhotoSelect(Integer.MAX_VALUE);
                }
                break;
            case TAG_VIDEO:
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                //判断是否有视频数量限制
                if (config.getVideo().getCount() != -1) {
                    int video_count = getMediaTypeCount(3);
                    if (config.getVideo().getCount() <= video_count) {
                        ToastUtil.showTextViewPrompt(String.format("最多可添加%s个视频", config.getVideo().getCount()));
                        break;
                    }
                }
                signEditCursorUseable();
                //判断键盘是否弹出
                long delay = 0;
                // The camera opens 100 ms after the keyboard is closed so it closes before the new
                // screen starts.
                if (isKeyboardPop) {
                    //如果键盘是弹出的, 先隐藏键盘
                    KeyboardUtils.closeSoftKeyboard(this);
                    delay = 100;
                }
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 打开视频界面
                        presenter.openRichCameraActivity(2, REQUEST_ADD_VIDEO);
                    }
                }, delay);
                break;
            case TAG_VOICE://点击语音输入后，底部栏变成语音栏；隐藏键盘
                //权限验证(语音)

                if (CheckPermission.isRecordCanUse()) {
                    //判断是否有语音数量限制
                    if (config.getVoice().getCount() != -1) {
                        int voice_count = getMediaTypeCount(4);
                        if (config.getVoice().getCount() <= voice_count) {
                            ToastUtil.showTextViewPrompt(String.format("最多可添加%s个语音", config.getVoice().getCount()));
                            break;
                        }
                    }
                    signEditCursorUseable();

                    //判断语音面板是否已打开
                    if (onVoiceButtonClickListener != null) {
                        clearExtraPanel();
                    } else {
                        long delay2 = 0;
                        if (isKeyboardPop) {
                            //如果键盘是弹出的, 先隐藏键盘
                            KeyboardUtils.closeSoftKeyboard(this);
                            delay2 = 200;
                        } else {
                            setBottomEdtSelectEnd();
                            followScroll(recyclerAdapter.getItemCount() - 1, 100);
                        }
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 初始化Voice模块
                                initVoicePanel();
                            }
                        }, delay2);
                    }


                } else {
                    new ViewModuleRouter().showDialog(RichEditActivity.this, "", AppContextUtils.getAppContext().getString(R.string.trends_voice_permission_prompt),
                            AppContextUtils.getAppContext().getString(R.string.trends_comment_del_confirm_leftbtn),
                            AppContextUtils.getAppContext().getString(R.string.trends_comment_del_confirm_rightbtn), new Resolve<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    if (integer == 1) {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }
                                }
                            });

                }
                break;
            case TAG_LOCATION:
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                //判断是否有地图数量限制
                if (config.getMap().getCount_max() != -1) {
                    // A count_max of −1 means no map limit; media type 2 is the one counted for
                    // maps here.
                    int map_count = getMediaTypeCount(2);
                    if (config.getMap().getCount_max() <= map_count) {
                        ToastUtil.showTextViewPrompt(String.format("最多可添加%s个地图", config.getMap().getCount_max()));
                        break;
                    }
                }
                signEditCursorUseable();

                // The chosen place comes back under REQUEST_LOCATION and is inserted as a map item
                // in onActivityResult.
                presenter.openMapLocation(REQUEST_LOCATION, 4);
                break;
            case TAG_FOOTER_AUTHORIZE:
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                //判断键盘是否弹出
                long delay2 = 0;
                if (isKeyboardPop) {
                    //如果键盘是弹出的, 先隐藏键盘
                    KeyboardUtils.closeSoftKeyboard(RichEditActivity.this);
                    delay2 = 100;
                }
                // The authorize screen opens 100 ms after a keyboard close, with the current
                // permissonType.
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 打开"谁可以看"的访问权限界面
                        presenter.openAuthorizeActivity(permissonType);
                    }
                }, delay2);

                break;
            case TAG_FOOTER_LOCATION:
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                // 打开位置选择地图
                presenter.openMapLocation(11, 2);
                break;
            case TAG_FOOTER_CLEARLOCATION:
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                // 清除位置信息
                setLocationInfo(ORIGIN_LOCATION_TEXT);
                break;
            case TAG_FOOTER_TRENDSAUTHORIZED:
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                // 同步到动态
                if (v instanceof CheckBox) {
                    // The checkbox has already toggled when the click arrives, so its new state is
                    // what the presenter stores.
                    presenter.setTrendsSynchronized(((CheckBox) v).isChecked());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Moves the cursor to the end of the bottom edit when it has text, so a later insert at the
     * cursor lands after the existing text.
     */
    private void setBottomEdtSelectEnd() {
        //判断尾部输入框是否有内容，如果有，就将光标移动到文章尾部
        if (recyclerAdapter != null) {
            EditText bottomEdt = recyclerAdapter.getBottomEdt();
            if (bottomEdt != null) {
                if (!TextUtils.isEmpty(bottomEdt.getText()))
                    bottomEdt.setSelection(bottomEdt.getText().toString().length());
            }
        }
    }

    /**
     * Must run before opening a picker or panel: the cursor is trusted only when the keyboard is
     * up and an edit holds focus, and result handlers read the flag later.
     */
    private void signEditCursorUseable() {
        //键盘弹出且有获焦的EditText时，标记使用光标位置信息
        if (isKeyboardPop && recyclerAdapter.getLastFocusEdit() != null) {
            isUseCursorsInfo = true;
        } else {
            isUseCursorsInfo = false;
        }
    }

    /**
     * @Title: followScroll
     * @Description: 滚动到指定位置 底部调用
     */
    @Override
    public void followScroll() {
        // Passes the adapter's item count as the position, with no delay.
        followScroll(recyclerAdapter.getItemCount(), 0);
    }

    /**
     * @Title: followScroll
     * @Description: 滚动到指定位置 底部调用
     */
    @Override
    public void followScroll(final int position, final long delay) {
        // Skips positions past the data size; otherwise the item is first brought to the top, then
        // after the delay the scroll is refined by the space left below the cursor in the last
        // view's ed_content.
        if (recyclerAdapter.getData().size() >= position) {
            //定位到指定item上
            mRecyclerLayoutManager.scrollToPositionWithOffset(position, 0);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (recyclerAdapter.getLastView() != null) {
                            //通过adapter 拿到recyclerview中的edittext（实质上是尾部输入框）
                            EditText ed_content = (EditText) recyclerAdapter.getLastView().findViewById(R.id.ed_content);
                            //进一步修正底部位置
                            followScrollCurrent(position, RichTextUtils.getCurrentCursorSurplusHeight(ed_content));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    /**
     * @Title: followScrollBotton
     * @Description: 直接滚动到底部
     */
    @Override
    public void followScrollBotton() {
        // Scrolls to the wrapper's last item, which includes the footer, then after autoFocusDelay
        // focuses an input the same way as at startup.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0 && handle != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //滚动到最后一项
                    mRecyclerLayoutManager.scrollToPositionWithOffset(recyclerView.getAdapter()
                            .getItemCount() - 1, 0);
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 最后手动获得焦点、弹出键盘
                            performFirsetFocus();
                        }
                    }, autoFocusDelay);
                }
            });
        }
    }

    /**
     * @Title: followScrollCurrent
     * @Description: 定位到指定item 顶部调用
     */
    @Override
    public void followScrollCurrent(int position) {
        followScroll(position, 0);
    }

    /**
     * @Title: followScrollCurrent
     * @Description: 定位到指定item最下层，并根据光标下方剩余高度修正滚动距离
     */
    @Override
    public void followScrollCurrent(final int position, final int distance) {
        try {
            // The child index is the adapter position minus the first visible position, since
            // RecyclerView children hold only the laid-out items.
            int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View selectView = recyclerView.getChildAt(position - firstItem);
            // When the item is not laid out the bottom is taken as 0, so the scroll amount below
            // is negative and moves the list back toward the start.
            final int top = selectView != null ? selectView.getBottom() : 0;

            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //滑动至指定位置
                    recyclerView.smoothScrollBy(0, top - ScreenUtil.dp2px(topPadding) - distance - ScreenUtil.getNavigationBarHeight(RichEditActivity.this));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示底下工具栏内容
     */
    @Override
    public synchronized void showBottonTool() {
        // Rebuilds the toolbar after bottonToolShowAnimDelayTime, but only when it is empty and no
        // build is running.
        if (!initFooterTabing && ((ViewGroup) bottomTool).getChildCount() < 1) {
            //底部栏为空时，就进行初始化
            bottomTool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFooterTab();
                }
            }, bottonToolShowAnimDelayTime);
        }
    }

    /**
     * 隐藏底下工具栏内容
     */
    @Override
    public synchronized void hideBottonTool() {
        // Empties the toolbar after bottonToolHideAnimDelayTime when it has more than one child;
        // showBottonTool rebuilds it later.
        if (((ViewGroup) bottomTool).getChildCount() > 1) {
            //底部栏为非空，则清空
            bottomTool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) bottomTool).removeAllViews();
                }
            }, bottonToolHideAnimDelayTime);
        }
    }

    /**
     * 表情状态
     */
    @Override
    public boolean isEmojiOpen(){
        return emotionView != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image memory cache is cleared before any result handling, as before publishing.
        ImageLoader.getInstance().clearMemoryCache();
        switch (requestCode) {
            // Camera or gallery result: on RESULT_OK the returned paths are compressed and
            // inserted without a media scan.
            case 1://图库和相机
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        setPublishEnable(true, true);
                        ArrayList<String> list = data.getStringArrayListExtra(getString(R.string.rich_getdata_camera));
                        dealWithAdapterAddImgs(list, false);
                    }
                }
                break;
            case 2: //图片选择器
                // Picker result: only the first image's local path is used, and after compression
                // it is also sent to the media scanner; resultCode is not checked here.
                if (data != null) {
                    setPublishEnable(true, true);
                    ImageUrlListBean listBean = (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                    if (listBean != null && listBean.getImageUrlBeans() != null && listBean.getImageUrlBeans().size() > 0) {
                        String url = listBean.getImageUrlBeans().get(0).getLocationUrl();
                        List<String> imgPahts = new ArrayList<>();
                        imgPahts.add(url);
                        dealWithAdapterAddImgs(imgPahts, true);
                    }
                }
                break;
            // Preview result: on RESULT_OK the photo ids listed under "param_del_photoids" are
            // removed from the list.
            case 16:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getBundleExtra("param_bundle");
                    List<String> ids = bundle.getStringArrayList("param_del_photoids");
                    recyclerAdapter.delPics(ids);
                }
                break;
            case REQUEST_LOCATION: //地图选取地点返回
                // The map screen reports success with result code 1500, not RESULT_OK.
                if (resultCode == 1500) {
                    if (data != null) {
                        setPublishEnable(true, true);
                        PluginMapLocationBean locationBean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                        if (isUseCursorsInfo) {//如果之前点击了生效光标，将map插入相应的位置
                            recyclerAdapter.addMap(locationBean, true);
                        } else {
                            recyclerAdapter.addMap(locationBean, false);
                        }
                    }
                }
                break;
            case REQUEST_ITEM_LOCATION:
                if (resultCode == 1500) {
                    if (data != null) {
                        setPublishEnable(true, true);
                        PluginMapLocationBean locationBean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                        // focusPosition was set by the onItemClick that opened the map, so the
                        // edited place replaces that item.
                        recyclerAdapter.updateMap(locationBean, focusPosition);
                    }
                }
                break;
            case REQUEST_ADD_VIDEO:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setPublishEnable(true, true);
                        String videoUrl = data.getStringExtra("video_file");
                        String imageUrl = data.getStringExtra("video_img_path");
                        String photoUrl = data.getStringExtra("photo_path");
                        if (isUseCursorsInfo) {//如果之前点击了生效光标，将video插入相应的位置
                            recyclerAdapter.addVideo(imageUrl, videoUrl, true);
                        } else {
                            recyclerAdapter.addVideo(imageUrl, videoUrl, false);
                        }
                        // A video result may also carry a photo path, which is inserted as a
                        // separate image using the same cursor rule.
                        if (!TextUtils.isEmpty(photoUrl)) {
                            recyclerAdapter.addImage(photoUrl, isUseCursorsInfo);
                        }
                    }
                }
                break;
        }
        // Every result, handled above or not, is also passed to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the paths off the adapter, shows a loading dialog meanwhile and inserts the
     * compressed paths on success; on error only a non-empty message is shown.
     */
    private void dealWithAdapterAddImgs(List<String> imgPahts, final boolean needMediaScanner) {
        //将图片进行压缩，根据压缩的结果添加插入图片
        TrendsCompressUtils.getInstance().compressImgList(imgPahts, new TrendsCompressUtils.CompressImgInterface() {
            @Override
            public void startCompress() {
                //开始压缩
                showLoadingDialog(false);
            }

            @Override
            public void onProgress(int totalNum, int restNum) {
                //压缩过程中
            }

            @Override
            public void onSuccess(List<String> data) {
                //压缩成功
                dismissLoadingDialog();
                if (data != null && data.size() > 0) {
                    recyclerAdapter.addImageList(data, isUseCursorsInfo);
                    // The cursor flag is cleared once the images are in, so a later insert does
                    // not reuse an old cursor.
                    isUseCursorsInfo = false;
                    if (needMediaScanner) {
                        //需要更新图库
                        for (String path : data) {
                            CameraUtils.refreshingMediaScanner(RichEditActivity.this, path);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                //压缩失败
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showTextViewPrompt(msg);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View itemView, final int focusPosition, long id) {
        // The trace engine's enter and exit calls bracket the whole handler, so no early return
        // may skip the exit call.
        NBSEventTraceEngine.onItemClickEnter(itemView, focusPosition, this);
        if (recyclerAdapter != null) {
            recyclerAdapter.stopVoice();
        }
        this.focusPosition = focusPosition;
        ContentBean item = recyclerAdapter.getItem(this.focusPosition);
        // Item types: 1 opens the image preview over the whole list, 2 reopens the map for that
        // item, 3 plays the video, 5 is the title row; other types are ignored.
        switch (item.getType()) {
            case 1:
                if (isKeyboardPop) {
                    //如果键盘是弹出的，将它关闭掉
                    KeyboardUtils.closeSoftKeyboard(RichEditActivity.this);
                }
                //关闭表情和语音面板
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                }
                //打开图片预览窗
                presenter.openPhotoPreViewActivity(recyclerAdapter.getData(), this.focusPosition);
                break;
            case 2:
                if (isKeyboardPop) {//如果键盘是弹出的，将它关闭掉
                    KeyboardUtils.closeSoftKeyboard(this);
                }
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {//关闭表情和语音面板
                    clearExtraPanel();
                }
                //打开地图预览
                presenter.openMapLocation(REQUEST_ITEM_LOCATION, 4);
                break;
            case 3:
                if (isKeyboardPop) {//如果键盘是弹出的，将它关闭掉
                    KeyboardUtils.closeSoftKeyboard(this);
                }
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {//关闭表情和语音面板
                    clearExtraPanel();
                }
                //打开视频预览界面
                presenter.openVideoPlayActivity(recyclerAdapter.getItem(this.focusPosition), itemView);
                break;
            case 5:
                final EditText titleEdit = (EditText) itemView.findViewById(R.id.tv_title);
                int delay0 = 100;
                //如果表情或语音面板打开，先关闭它们
                if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
                    clearExtraPanel();
                    // The keyboard opens 100 ms after a tap, or 700 ms when a panel has to close
                    // first, and the toolbar is hidden while the title is edited.
                    delay0 = 700;
                }
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //将runnable交给主线程处理
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideBottonTool();
                                //强制弹出软键盘
                                KeyboardUtils.openSoftKeyboard(titleEdit);
                            }
                        });
                    }
                }, delay0);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void clickEdtBlock(final EditText editText, boolean isClickFooter) {
        // The toolbar is restored on a later pass, after this tap has been handled.
        handle.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBottonTool();
                    }
                });
            }
        });

        // Example: with a panel open and the keyboard down, the delay is first 700 ms and then
        // replaced by 400 ms, since the scroll step runs after the panel step.
        int delay = 0;
        if ((onVoiceButtonClickListener != null) || (emotionView != null)) {
            //如果表情和语音面板未关闭，关闭他们
            clearExtraPanel();
            delay = delayForClearExtraPanel;
        }
        if (!isKeyboardPop && null != editText) {
            try {
                // The position tag is read from the edit; if it is missing the exception is logged
                // and the scroll is skipped.
                int position = (Integer) editText.getTag(R.id.rich_edit_edt_position);
                // 调整跟踪文本框顶部同步调整剩余跟尾距离
                followScrollCurrent(position, RichTextUtils.getCurrentCursorSurplusHeight(editText));
                delay = delayForFollowScroll;
            } catch (Exception e) {
                Log.i("rex", "scroll tag is null");
                e.printStackTrace();
            }
        }
        // 为之前关闭悬浮面板提供时间
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                //将runnable交给主线程处理
                if (!isKeyboardPop || recyclerAdapter.getLastFocusEdit() == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setScrollVertically(false);//唤起键盘时会触发一次滑动，需要暂时禁掉
                            KeyboardUtils.openSoftKeyboard(editText);
                            setScrollVertically(true);

                        }
                    });
                }
            }
        }, delay);
    }

    /**
     * recycler是否可以滑动
     */
    @Override
    public void setScrollVertically(boolean usable) {
        // Read by the layout manager's override on each scroll attempt, so the change applies at
        // once.
        canScrollVertically = usable;
    }

    /**
     * 使编辑文件标题的EditText获取焦点
     */
    public void performFirsetFocus() {
        // Needs the adapter, handler and config; for sourceCannel 1 the title is focused after 300
        // ms, otherwise the last item is clicked on the next pass.
        if (recyclerAdapter != null && handle != null && config != null) {
            int delay = 0;
            if (config.getSourceCannel() == 1)
                delay = 300;
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (config.getSourceCannel() == 1) {//判断是否由公众号分享动态跳入动态发布
                        recyclerAdapter.focusTitleItem();
                    } else {
                        //弹出键盘，并将光标聚焦到尾部输入框
                        recyclerAdapter.autoClickLastItem();
                    }
                }
            }, delay);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved item list is restored; the single saved publish flag is used for both the
        // enable and the hint argument.
        Object data = savedInstanceState.get("list");
        if (data != null) {
            ArrayList<ContentBean> src = (ArrayList<ContentBean>) data;
            setPublishEnable(savedInstanceState.getBoolean("btn_publish_enable"), savedInstanceState.getBoolean("btn_publish_enable"));
            setData(src);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The item list is saved as parcelables under "list", which onRestoreInstanceState reads
        // back.
        outState.putParcelableArrayList("list", recyclerAdapter.getData());
        outState.putBoolean("real_top_visiable", recyclerView.getVisibility() == View.VISIBLE);
        outState.putBoolean("btn_publish_enable", mHeader.getRightButton().isEnabled());
    }

    @Override
    public void setPresenter(RichEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPublishEnable(final boolean enable, final boolean isEmpty) {
        if (recyclerAdapter != null) {
            //使用handle 防止多层输出 后序优化
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //设置编辑标题和编辑内容输入提示词展示
                    recyclerAdapter.setEmptyHint(!isEmpty);
                }
            }, 300);
        }
        // With sourceCannel 1 the button is enabled only when enable is true and item 0 has text;
        // otherwise it follows enable directly.
        if (sourceCannel == 1) {
            if (recyclerAdapter != null && recyclerAdapter.getData().size() > 0) {
                if (TextUtils.isEmpty(recyclerAdapter.getData().get(0).getText()) || !enable) {
                    mHeader.setRightBtnEnable(false);
                } else {
                    mHeader.setRightBtnEnable(true);
                }
            } else {
                mHeader.setRightBtnEnable(false);
            }
        } else {
            mHeader.setRightBtnEnable(enable);
        }
    }

    @Override
    public int getPictureNum() {
        // Counts items of type 1, the type opened as an image preview in onItemClick; returns 0
        // for a null or empty list.
        int result = 0;
        if (null != recyclerAdapter && null != recyclerAdapter.getData() && recyclerAdapter.getData().size() > 0) {
            List<ContentBean> tempList = recyclerAdapter.getData();
            int size = tempList.size();
            for (int i = 0; i < size; i++) {
                if (tempList.get(i).getType() == 1) result++;
            }
        }
        return result;
    }

    @Override
    public void setPermisson(String text, ArrayList<ContactHeadBean> invisibleIds, int permissonType) {
        tv_authorize.setText(text);
        this.permissonType = permissonType;
        // Type 1 gets the unpressed authorize icon; any other type gets the customisable
        // highlighted one.
        if (this.permissonType == 1) {
            mAuthorizeIcon.setBackgroundResource(R.drawable.icon_trends_authorize_unpress);
        } else {
            CustomizationUtils.customizationBackground(mAuthorizeIcon, "m126", R.drawable.rich_normal_authority_lighten);
        }
    }

    @Override
    public void setLocation(String text) {
        setLocationInfo(text);
    }

    @Override
    public void setSourceCannel(int sourceCannel) {
        this.sourceCannel = sourceCannel;
    }

    @Override
    public boolean getKeyboardPop() {
        return isKeyboardPop;
    }

    @Override
    public void setData(ArrayList<ContentBean> data) {
        if (recyclerAdapter != null) {
            recyclerAdapter.setData(data);
        }
    }

    @Override
    public void setRichEditContentBean(RichEditContentBean richEditContentBean) {
        this.richEditContentBean = richEditContentBean;
    }

    /**
     * Counts items of one media type in the current list; clickView uses it to enforce the
     * per-type limits.
     */
    private int getMediaTypeCount(int type) {
        return RichEditUtil.getMediaTypeCount(recyclerAdapter.getData(), type);
    }

    //按下音量键时，语音录制音量变换点监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys set mIfModifyVoice and are passed to the voice panel, so they adjust volume
        // without closing it.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mIfModifyVoice = true;
        } else {
            mIfModifyVoice = false;
        }
        if (panelVoiceUpCancelView != null) {
            panelVoiceUpCancelView.setIfModifyVoice(mIfModifyVoice);
        }

        // Any other key, back included, closes an open panel and is consumed, so back with a panel
        // open does not reach the exit dialog.
        if ((panelVoiceUpCancelView != null) || (emotionView != null)) {
            if (!mIfModifyVoice) {
                clearExtraPanel();
                return true;
            }
        }

        // Back with no panel open shows the exit dialog through cancel instead of the default
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancel();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window focus decides volume-key handling: gaining focus enables it, losing focus turns
        // it off in the voice panel.
        mIfModifyVoice = hasFocus;
        if (panelVoiceUpCancelView != null) {
            panelVoiceUpCancelView.setIfModifyVoice(mIfModifyVoice);
        }

    }

    @Override
    public void onBackPressed() {
        // Applies the same slide-out animation as cancel after finishing.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.flat_out, R.anim.push_bottom_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Volume-key handling in the voice panel starts off on resume.
        if (panelVoiceUpCancelView != null) {
            panelVoiceUpCancelView.setIfModifyVoice(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Panel references are dropped before the presenter is released.
        panelVoiceUpCancelView = null;
        voicePanel = null;
        onVoiceButtonClickListener = null;
        presenter.onDestroyPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen stops voice playback and volume-key handling.
        if (panelVoiceUpCancelView != null) {
            panelVoiceUpCancelView.setIfModifyVoice(false);
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.stopVoice();
        }
    }

    /**
     * 初始化状态栏，设置透明状态栏，并在顶部加入一块状态栏颜色的占位视图
     *
     * @param barColor 状态栏颜色
     */
    public void initStatusBar(int barColor) {
        // From KitKat on the status bar is made translucent and a view of the status bar's height
        // in barColor is added to the decor view; earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            //根据资源ID获取响应的尺寸值
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            //填充'状态栏'的View
            View rectView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            rectView.setLayoutParams(params);
            //设置颜色
            rectView.setBackgroundColor(getResources().getColor(barColor));
            //获取Window decorView
            ViewGroup mDecorView = (ViewGroup) getWindow().getDecorView();
            //将占位视图加入decorView
            mDecorView.addView(rectView);
            //获取根布局
            ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            // 为系统窗口预留空间
            mContentView.setFitsSystemWindows(true);
            mContentView.setClipToPadding(true);
        }
    }

    /**
     * Callback given to MaxHeightRecyclerView; initView implements dispatchMoveEvent to close the
     * keyboard and any open panel.
     */
    public interface ListDispatchListner {
        void dispatchMoveEvent();
    }
}
