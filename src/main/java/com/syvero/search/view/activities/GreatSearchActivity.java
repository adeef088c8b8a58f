/*
 * Runs a search screen: a header search box with typed and voice input feeds keywords to
 * GreatSearchPresenter, and the activity switches the data-bound layout between the
 * recommendation, hot-list, result, error and loading panels. Typed text goes through mHandler as
 * a MSG_TEXT_CHANGE posted 5 ms later; the handler stores it in finalS, passes it to the
 * presenter, and then either shows the no-keyword view or starts a search. For typed input, a
 * search starts only while isSearchResutlBack is true, and MySearchResultCallBack later searches
 * finalS if it differs from preKey, the last key sent. getView inflates the layout and runs init,
 * which reads the launching intent through the presenter before building the lists.
 */
package com.syvero.search.view.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.customconfigs.configs.CustomStyleConfigs;
import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.syvero.search.adapter.FlowLayoutManager;
import com.syvero.search.adapter.SpaceItemDecoration;
import com.syvero.search.bean.ArgumentsBean;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.bean.ShowResultViewParams;
import com.syvero.search.databinding.ActivityGreatSearchBinding;
import com.syvero.search.model.Constant;
import com.syvero.search.mvp.view.IView;
import com.syvero.search.mvp.view.impl.BaseActivity;
import com.syvero.search.presenter.GreatSearchPresenter;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.util.PopupWindowUtils;
import com.syvero.search.util.listners.GreatSearchEditorActionListener;
import com.syvero.search.util.listners.XunFeiIconClickListner;
import com.syvero.search.view.views.ContentFilterView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.animations.AnimationForViewUtil;
import com.syvero.toon.common.utils.animations.RotationParams;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

public class GreatSearchActivity extends BaseActivity<GreatSearchPresenter> implements IView {
    private String tag = "GreatSearchActivity";
    private ActivityGreatSearchBinding binding;
    private RecyclerView rv;
    private List<GsResultCommonBeanImpl> contentKeyResult = new ArrayList<>();
    /**
     * Written only by MSG_TEXT_CHANGE handling and read by MySearchResultCallBack to tell whether
     * newer text arrived while a search was pending.
     */
    private String finalS;//最终输入的文字
    private RecyclerView.LayoutManager hotWordManager = null;
    /**
     * Reused as hotRv's LinearLayoutManager on every setHotRv("bbs") call; it is created in
     * initHotWordRvManager, so that must run first.
     */
    private RecyclerView.LayoutManager hotBbsManager = null;
    /**
     * A single instance, registered with the presenter each time a typed search is allowed.
     */
    private MySearchResultCallBack mySearchResultCallBack = new MySearchResultCallBack();
    private ArgumentsBean resultBean;
    /**
     * Kept so setHotRv can detach the spacing it added on the previous call; without this, each
     * switch back to the word list would add another 10 dp gap.
     */
    private SpaceItemDecoration itemDecoration;
    /**
     * Created lazily by inflateHeader and reused afterwards.
     */
    public ContentFilterView contentHeader;
    public View localSearchFooter;

    public static final int MSG_SHOW_RESULT = 2;
    public static final int MSG_PRE_SEARCH = 1;
    public static final int MSG_TEXT_CHANGE = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so these
     * messages run on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TEXT_CHANGE:
                    final String s = (String) msg.obj;
                    // Latest text, kept for MySearchResultCallBack, which may arrive after later
                    // edits.
                    finalS = s;
                    getPresenter().setSearchKey(finalS, false);
                    if (!TextUtils.isEmpty(finalS)) {
                        // The pre-search call is made only for non-empty text.
                        getPresenter().preSearch();
                    }
                    //还需判断当前搜索的类型是否是帖子
                    getPresenter().setBbsIntimeSearch(TextUtils.equals(getPresenter().getSearchType(), "bbs"));
                    //输入内容为空
                    if (TextUtils.isEmpty(finalS)) {
                        //输入内容为空
                        isSearchResutlBack = true;
                        // Marking the result as returned lets the next non-empty text start a
                        // search at once instead of waiting for a callback.
                        showViewWithNoKeyWord();
                    } else {
                        //输入内容非空
                        if (!getPresenter().isNetSearch() || getPresenter().getSearchType() == null || getPresenter().getSearchType().contains("bbs")) {
                            getPresenter().setSearchKeyResultCallBack(mySearchResultCallBack);
                            // Only one typed request is sent per round trip: typing "a" then "ab"
                            // quickly searches "a" and clears the flag, skips "ab" here, and the
                            // callback later sees "ab" differ from preKey "a" and searches it.
                            if (isSearchResutlBack && !TextUtils.isEmpty(finalS)) {
                                ToonLog.log_d("", "isSearchResutlBack语句中，上次请求结果回来了，继续请求" + s);
                                isSearchResutlBack = false;
                                if (!TextUtils.isEmpty(s)) {
                                    // Records what was sent, so the callback can compare it with
                                    // finalS.
                                    preKey = s;
                                    //上次请求结果已回来，再次发起下一次搜索
                                    getPresenter().clickKeyBoardToSearch(getPresenter().isOneTypeLocalSearch());
                                }
                            } else if (TextUtils.isEmpty(finalS)) {
                                if (!TextUtils.isEmpty(firstInputStr) && firstInputStr.length() > 1) {
                                    if (!TextUtils.isEmpty(firstInput)) {
                                        //清空了这个词条
                                    }
                                }
                            }
                        }
                    }
                    break;
                // onGetVoice posts MSG_PRE_SEARCH 500 ms after a voice result when the search
                // type is "content".
                case MSG_PRE_SEARCH:
                    String voiceTxt = (String) msg.obj;
                    //语音输入点击
                    hideSoftInput();
                    // Leaves the window at STATE_HIDDEN, replacing the ALWAYS_HIDDEN mode that
                    // hideSoftInput just set.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    setEdtContent(voiceTxt);
                    getPresenter().clickKeyBoardToSearch(getPresenter().isOneTypeLocalSearch());
                    break;
                case MSG_SHOW_RESULT:
                    // The payload must be a ShowResultViewParams, or the cast throws.
                    ShowResultViewParams showResultViewParams = (ShowResultViewParams) msg.obj;
                    showResuleView(showResultViewParams.getTypeCount(), showResultViewParams.isLocalSearch(), showResultViewParams.getSearchType());
                    break;
            }
        }
    };

    /**
     * Handles three cases: bbs in-time search shows the bbs hot list with a back button; the
     * trends-home scene shows the inner type's empty view without one; otherwise the
     * recommendation view returns, unless a single recommended type was pressed, in which case
     * nothing changes.
     */
    private void showViewWithNoKeyWord() {
        if (getPresenter().getBbsIntimeSearch()) {
            showEmptyViewInDiff(0, "bbs");
        } else {
            if (TextUtils.equals(getPresenter().getScene(), Constant.SCENE_TRENDSHOME)) {
                showEmptyViewInDiff(1, getPresenter().getInnerSearchType());
            } else {
                if (!getPresenter().isPressSingleRecommandSearchType()) {
                    //输入内容为空，展示各自的空页面
                    getPresenter().setSearchType(getPresenter().getInnerSearchType());
                    showRecommendView();
                }
            }
        }
    }

    /**
     * Exposes mHandler so that MSG_* messages can be posted to this screen from outside it.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    public Header onCreateHeader(final RelativeLayout titleLayout) {
        titleLayout.setVisibility(View.VISIBLE);
        Header.Builder builder = new Header.Builder(this, titleLayout);
        Header.SearchConfig config = new Header.SearchConfig();
        config.order = Constant.searchEdtRlPosition;
        config.enableInput = true;
        config.hasVoice = true;
        config.actionListener = new GreatSearchEditorActionListener(getPresenter().getOnSearchListener());
        config.watcher = myTextWatcher;
        config.voiceListener = new XunFeiIconClickListner(this, voiceListner);
        config.editTextLengthFilter = new EditTextLengthFilter(this, 72);
        builder.setSearch(config);
        builder.setBackButton(v -> backIvClickListner.onBackIvClick());
        builder.setRightButton(R.string.cancel, v -> {
            cancelBtnClickListner.onCancleBtnClick();
        });
        return builder.build();
    }

    public void showBackImg(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden back button takes no header space.
        if (isShow) {
            getHeader().getLeftItemHolder(100).setVisibility(View.VISIBLE);
        } else {
            getHeader().getLeftItemHolder(100).setVisibility(View.GONE);
        }
    }

    public void showVoiceImg(boolean isShow) {
        if (isShow) {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setVoiceBtnVisibility(View.VISIBLE);
        } else {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setVoiceBtnVisibility(View.GONE);
        }
    }

    private String getEdtContent() {
        return getHeader().getSearchHolder(Constant.searchEdtRlPosition).getContent();
    }

    public void setEdtContent(String content) {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).setContent(content);
    }

    public void setEdtHint(String scene) {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).setHint(getPresenter().getHintText(scene));
    }

    public void setEdtEnable(boolean enable) {
        if (enable) {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setInputEnable(true);
        } else {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setInputEnable(false);
        }
    }

    public void hideSoftInput() {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).hideSoftInput();
        // Pinning the window mode keeps the keyboard down when the window regains focus, not just
        // for this one call.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showSoftInput() {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).showSoftInput();
        // Pins the keyboard open for later focus changes too, the counterpart of hideSoftInput.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public View getView() {
        // init runs before the root is returned, so binding's views are ready when the base class
        // attaches them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_great_search, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        changeUI();
        getDatas();
    }

    /**
     * Returns the same ContentFilterView on every call.
     */
    public ContentFilterView inflateHeader() {
        if (contentHeader == null) {
            contentHeader = new ContentFilterView(this);
        }
        return contentHeader;
    }

    public View inflateFooter() {
        if (localSearchFooter == null) {
            localSearchFooter = View.inflate(this, R.layout.layout_footer, null);
            // The footer opens the single-type search with the current outer type, key and scene,
            // read when it is clicked, not when it is created.
            localSearchFooter.setOnClickListener(v -> GsSingleSearchActivity.startToGsSingleActivity(this, false, getPresenter().getOuterSearchType(), getPresenter().getSearchKey(), getPresenter().getScene()));
        }
        return localSearchFooter;
    }

    private void changeUI() {
    }

    /**
     * A String value is resolved as a drawable name through getIdentifier, which yields 0 when the
     * name is missing; any other value is cast to int and clamped so that, for example, -1 becomes
     * 0.
     */
    private int getBackgroundRes(String key) {
        Object object = CustomStyleConfigs.getInstance().getBackgroundRes(key);
        int bgRes;
        if (object instanceof String) {
            String res = (String) object;
            bgRes = getResources().getIdentifier(res, "drawable", getPackageName());
        } else {
            bgRes = (int) object;
            if (bgRes <= 0) {
                bgRes = 0;
            }
        }
        return bgRes;
    }

    private void changeTabLayoutUi() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The config values are used as colour resource ids and resolved through getColor before
        // they are applied.
        int indicatorColor = (int) ChangeUIUtils.getInstance().getChangeUIValue("73_0_selected_indicator_color_color");
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(indicatorColor));
        int normalColor = (int) ChangeUIUtils.getInstance().getChangeUIValue("73_0_text_normal_color_color");
        int selectColor = (int) ChangeUIUtils.getInstance().getChangeUIValue("73_0_text_seleced_color_color");
        tabLayout.setTabTextColors(getResources().getColor(normalColor), getResources().getColor(selectColor));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // anim_no is passed for both enter and exit so the screen closes without the default
        // transition.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    public ArgumentsBean getArgs() {
        return resultBean;
    }

    private void getDatas() {
        //获取从前一个页面传过来的数据。如搜索的场景，搜索框提示词
        getPresenter().getIntentData(getIntent());
        showBackImg(false);
        inflateFooter();
        inflateHeader();
        initRecyclerView();
        initHotWordRvManager();
        // Decided last: the keyboard opens only when the search box is still empty.
        setSoftInput();
    }

    private void setSoftInput() {
        if (TextUtils.isEmpty(getEdtContent())) {
            showSoftInput();
        } else {
            hideSoftInput();
        }
    }

    private void initHotWordRvManager() {
        hotWordManager = new FlowLayoutManager();
        hotBbsManager = new LinearLayoutManager(GreatSearchActivity.this);
    }

    private void initRecyclerView() {
        // Both pull gestures start disabled; showResuleView enables pull-up only for bbs results
        // outside in-time search.
        binding.pullToRefresh.setPullRefreshEnabled(false);
        binding.pullToRefresh.setPullLoadEnabled(false);
        binding.pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Loads more through the presenter with code 3; the no-network retry uses 2.
                getPresenter().getKeyWordSearchResult(3);
            }
        });
        rv = binding.pullToRefresh.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling closes the keyboard so it does not cover the results.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rv.setAdapter(getPresenter().getGsCommonAdapter());
    }

    public void handleVoiceIcon() {
    }

    public void setRvLayoutManager(int resultSize) {
        // Picks the column count from the result size: 2 items give 2 columns and 5 items give 3;
        // the adapter is set again on each call.
        if (resultSize >= 3) {
            binding.recommendRv.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            binding.recommendRv.setLayoutManager(new GridLayoutManager(this, 2));
        }
        binding.recommendRv.setAdapter(getPresenter().getRecommendSearchAdapter());
    }

    public void setHotRv(String type) {
        // Removes the previous spacing first, because only the word list uses it.
        binding.hotRv.removeItemDecoration(itemDecoration);
        if ("bbs".equals(type)) {
            binding.hotRv.setLayoutManager(hotBbsManager);
            binding.hotRv.setAdapter(getPresenter().getHotBbsRecommendAdapter());
        } else {
            itemDecoration = new SpaceItemDecoration(ScreenUtil.dp2px(10));
            binding.hotRv.addItemDecoration(itemDecoration);
            // A new FlowLayoutManager is made on each call; hotWordManager is not used here.
            binding.hotRv.setLayoutManager(new FlowLayoutManager());
            binding.hotRv.setAdapter(getPresenter().getHotWordRecommendAdapter());
        }
    }

    @Override
    public GreatSearchPresenter bindPresenter() {
        return new GreatSearchPresenter(this);
    }

    /**
     * Resets the one-type local search flag, shows the combined and recommendation panels, hides
     * the hot, result and error panels, and opens the keyboard.
     */
    public void showRecommendView() {
        ToonLog.log_d(tag, "显示推荐搜索界面");
        showBackImg(false);

        showVoiceImg(true);
        setEdtHint(getPresenter().getScene());
        getPresenter().setOneTypeLocalSearch(false);
        binding.combiRl.setVisibility(View.VISIBLE);
        binding.recommendSearchRL.setVisibility(View.VISIBLE);
        binding.recommendTipTv.setText(getString(R.string.search_search_recommand_type));
        binding.hotSearchRl.setVisibility(View.GONE);
        binding.resultRl.setVisibility(View.GONE);
        binding.erroRl.setVisibility(View.GONE);
        showSoftInput();
    }

    public void clickRecommendItemShowView(String type) {
        // Place searches and local searches hide the combined area, so no hot list is shown for
        // them.
        if ("place".equals(type) || !getPresenter().isNetSearch()) {
            binding.combiRl.setVisibility(View.GONE);
        } else {
            if ("bbs".equals(type)) {
                // bbs gets a larger title (17 sp) with a divider line; other types get 13 sp with
                // no line.
                binding.hotSearchTv.setText(getString(R.string.search_hot_bbs));
                binding.hotSearchTvRl.setBackgroundColor(getResources().getColor(com.syvero.common.R.color.c20));
                binding.hotSearchTv.setTextSize(17);
                binding.lineWithHotBbs.setVisibility(View.VISIBLE);
            } else {
                binding.hotSearchTv.setText(getString(R.string.search_hot_word));
                binding.hotSearchTvRl.setBackgroundColor(getResources().getColor(com.syvero.common.R.color.c5));
                binding.hotSearchTv.setTextSize(13);
                binding.lineWithHotBbs.setVisibility(View.GONE);
            }

            binding.hotSearchRl.setVisibility(View.VISIBLE);
            binding.combiRl.setVisibility(View.VISIBLE);
            binding.recommendSearchRL.setVisibility(View.GONE);
            binding.resultRl.setVisibility(View.GONE);
            binding.erroRl.setVisibility(View.GONE);
        }
    }

    public ContentFilterView getContentFilter() {
        return binding.contentFilter;
    }

    public void showContentFilter() {
        binding.contentFilter.setVisibility(View.VISIBLE);
    }

    public void hideContentFilter() {
        binding.contentFilter.setVisibility(View.GONE);
    }

    public void showResuleView(int newCount, boolean isLocalSearch, String searchType) {
        ToonLog.log_d(tag, "显示结果页面");
        handleVoiceIcon();
        // The keyboard stays up during bbs in-time search so typing can go on while results
        // refresh.
        if (getPresenter().isNetSearch() && !getPresenter().getBbsIntimeSearch()) {
            hideSoftInput();
        }
        // Judged by the box's current text, not by the searchType argument.
        if (TextUtils.isEmpty(getEdtContent())) {
            //空页面
            if (!getPresenter().isNetSearch()) {
                showRecommendView();
            }
            // When both branches run (local search with a bbs type), the later showEmptyViewInDiff
            // call decides what is finally visible.
            if (getPresenter().getSearchType() != null && getPresenter().getSearchType().contains("bbs")) {
                if (TextUtils.equals(getPresenter().getScene(), "findHome_v3.1")) {
                    showRecommendView();
                } else {
                    showEmptyViewInDiff(0, "bbs");
                }
            }
        } else {
            //有数据的情况
            if ("bbs".equals(searchType) && !getPresenter().getBbsIntimeSearch()) {
                // Load-more is offered only for full bbs searches, not for in-time ones.
                binding.pullToRefresh.setPullLoadEnabled(true);
            } else {
                binding.pullToRefresh.setPullLoadEnabled(false);
            }
            // Ends any load-more in progress, whichever branch set the flag.
            binding.pullToRefresh.onPullUpRefreshComplete();
            binding.combiRl.setVisibility(View.GONE);
            binding.resultRl.setVisibility(View.VISIBLE);
            binding.erroRl.setVisibility(View.GONE);
        }
    }

    public void showErroView(String mess, int from) {
        ToonLog.log_d(tag, "显示错误页面");
        // combiRl is not touched here, unlike the other panels.
        binding.recommendSearchRL.setVisibility(View.GONE);
        binding.resultRl.setVisibility(View.GONE);
        binding.erroRl.setVisibility(View.VISIBLE);
        // A from value of 0 means no network, as onFail passes its failtag; every other value
        // shows the no-result message.
        if (from == 0) {
            //无网络
            binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m78",R.drawable.icon_empty_non_net));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getString(R.string.great_search_activity_no_net));
            SpannableString ss = new SpannableString(getString(R.string.great_search_activity_no_net_try_again));
            // Only the second, "try again" string is coloured: the span runs from 0 to its own
            // length before it is appended.
            ss.setSpan(new ForegroundColorSpan(ToonConfigs.getInstance().getColor("67_12_button_text_color",R.color.c1)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            binding.erroInfo.setText(ssb);
            binding.erroInfo.setOnClickListener(v -> {
                // Retries the way the search was made: a network search is repeated through the
                // presenter with code 2, and a local one through the keyboard-search path.
                if (getPresenter().isNetSearch()) {
                    getPresenter().getKeyWordSearchResult(2);
                } else {
                    getPresenter().clickKeyBoardToSearch(getPresenter().isOneTypeLocalSearch());
                }
            });
        } else {
            //无搜索结果
            binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m82",R.drawable.icon_empty_search));
            binding.erroInfo.setText(getString(R.string.great_search_activity_no_result));
        }
    }

    public void showEmptyViewInDiff(int resultSize, String type) {
        // resultSize only controls the back button: trends home passes 1 and hides it, while the
        // bbs paths pass 0 and show it.
        if (resultSize == 1) {
            showBackImg(false);
        } else {
            //显示返回按钮
            showBackImg(true);
        }
        // The presenter's type is set before the panel and list for that same type are built.
        getPresenter().setSearchType(type);

        clickRecommendItemShowView(type);
        setHotRv(type);
    }

    /**
     * Holds the running rotation so clear can cancel it.
     */
    private ObjectAnimator objectAnimator;

    public void showLoadingView() {
        binding.loadingView.setVisibility(View.VISIBLE);
        final RotationParams rotationParams = new RotationParams(binding.loadingProgress);
        rotationParams.setDuration(2000);
        rotationParams.setStartDegrees(0);
        rotationParams.setEndDegrees(360);
        // -1 is ValueAnimator.INFINITE, so the spinner turns every 2000 ms until clear cancels it.
        rotationParams.setRepeatCount(-1);
        objectAnimator = AnimationForViewUtil.rotationAsy(rotationParams);
        // Dims the window to 0.5 alpha; hideLoadingView restores it to 1.
        PopupWindowUtils.backgroundAlpha(this, 0.5f);
    }

    private void clear() {
        binding.loadingProgress.stop();
        if (objectAnimator != null) {
            // A calling thread with no Looper is a background thread, so the cancel is posted to
            // the view's thread instead of being run here.
            if (Looper.myLooper() == null) {
                binding.loadingProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        objectAnimator.cancel();
                    }
                });
            } else {
                objectAnimator.cancel();
            }
        }
    }

    public void hideLoadingView() {
        binding.loadingView.setVisibility(View.GONE);
        clear();
        PopupWindowUtils.backgroundAlpha(this, 1f);
    }

    @Override
    public void onShowLoading(int loadingState) {

    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        showLoadingView();
    }

    @Override
    public void dismissLoadingDialog() {
        hideLoadingView();
        // Also ends any pull refresh, so a failed or finished load does not leave the list stuck
        // in its loading state.
        binding.pullToRefresh.onPullUpRefreshComplete();
        binding.pullToRefresh.onPullDownRefreshComplete();
    }

    /**
     * Set once, by beforeTextChanged, to the first character of the first non-empty text.
     */
    private String firstInput;//第一次输入的首个字符
    private ListnerUtils.ClearWordBtnClickListner clearWordBtnClickListner = new ListnerUtils.ClearWordBtnClickListner() {
        @Override
        public void onClearWordBtnClick() {
            // Refreshes the bbs in-time flag from the current type before choosing the empty view,
            // as the MSG_TEXT_CHANGE path does.
            getPresenter().setBbsIntimeSearch(TextUtils.equals(getPresenter().getSearchType(), "bbs"));
            showViewWithNoKeyWord();
        }
    };

    public ListnerUtils.BackIvClickListner backIvClickListner = new ListnerUtils.BackIvClickListner() {
        @Override
        public void onBackIvClick() {
            if (TextUtils.equals(getPresenter().getScene(), Constant.SCENE_TRENDSHOME)) {
                showEmptyViewInDiff(1, getPresenter().getInnerSearchType());
            } else {
                showRecommendView();
            }
            // The type is reset after the view switch, and the trends-home branch has already set
            // it to the same inner type.
            getPresenter().setSearchType(getPresenter().getInnerSearchType());
            setEdtHint(getPresenter().getScene());
            showSoftInput();
            setEdtContent("");
            // Cleared so that showViewWithNoKeyWord stops skipping the recommendation view.
            getPresenter().setPressSingleRecommandSearchType(false);
        }
    };
    private ListnerUtils.CancelBtnClickListner cancelBtnClickListner = new ListnerUtils.CancelBtnClickListner() {
        @Override
        public void onCancleBtnClick() {
            hideSoftInput();
            finish();
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    };
    private ListnerUtils.OnVoiceResultListner voiceListner = new ListnerUtils.OnVoiceResultListner() {
        @Override
        public void doBeforeVoice() {
            hideSoftInput();
        }

        @Override
        public void onGetVoice(String str) {
            // The content type is searched through the handler 500 ms later; every other type is
            // searched right away.
            if (TextUtils.equals(getPresenter().getSearchType(), "content")) {
                Message message = mHandler.obtainMessage();
                message.what = MSG_PRE_SEARCH;
                message.obj = str;
                mHandler.sendMessageDelayed(message, 500);
            } else {
                hideSoftInput();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                setEdtContent(str);
                // Here the key is set with true, unlike the false the typed path uses.
                getPresenter().setSearchKey(str, true);
                getPresenter().clickKeyBoardToSearch(getPresenter().isOneTypeLocalSearch());
            }
        }

        @Override
        public void onVoiceWindowDismiss() {
            // Input is enabled again once the voice window closes.
            setEdtEnable(true);
        }
    };

    @Override
    public void onRefreshDatas() {

    }

    @Override
    public void onFail(int failtag, String mess) {
        // failtag passes straight through as showErroView's from, so 0 gives the no-network view.
        showErroView(mess, failtag);
        dismissLoadingDialog();
        binding.pullToRefresh.onPullUpRefreshComplete();
        binding.pullToRefresh.onPullDownRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK and a true needFinish extra closes this screen as well.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            boolean needFinish = data.getBooleanExtra("needFinish", false);
            if (needFinish) {
                finish();
            }
        }
    }

    @Override
    public void onBackaPressed() {
        // Keeps the base behaviour and only turns off the transition.
        super.onBackaPressed();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    /**
     * On a returned result it clears the pending state, then searches again at once if the user's
     * latest text (finalS) differs from the key sent (preKey). With preKey "a" and finalS "ab", it
     * searches "ab", sets preKey to "ab" and marks a request pending again. When the two are
     * equal, the flag stays true, so the next text change searches directly.
     */
    public class MySearchResultCallBack implements GreatSearchPresenter.SearchKeyResultCallBack {

        @Override
        public void back(boolean isBack, String lastSearchKey) {
            if (isBack) {
                isSearchResutlBack = isBack;
                if (!TextUtils.equals(finalS, preKey)) {
                    preKey = finalS;
                    isSearchResutlBack = false;
                    ToonLog.log_d("", "setSearchKeyResultCallBack()上次请求结果回来了，继续请求:" + finalS);
                    //上次请求结果已回来，再次发起下一次搜索
                    getPresenter().setSearchKey(finalS, false);
                    getPresenter().clickKeyBoardToSearch(getPresenter().isOneTypeLocalSearch());
                }
            }
        }
    }

    private String preKey;//上次的即将请求的词，发出去的数据
    /**
     * Starts true, so the first typed text searches at once.
     */
    private boolean isSearchResutlBack = true;
    private String firstInputStr = "";//已经输入的字符串

    /**
     * Once false it stays false, so firstInput and firstInputStr hold only the first capture.
     */
    private boolean countFirstInput = true;//第一次输入时调用
    public TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Captures only the first time the box already holds text before an edit;
            // subSequence(0, 1) is in range because s is non-empty.
            if (!TextUtils.isEmpty(s) && countFirstInput) {
                firstInput = s.subSequence(0, 1).toString();
                firstInputStr = s.toString();
                countFirstInput = false;// 只调用一次
                ToonLog.log_d(tag, "可以拿到输入的第一个词。" + "beforeChange:" + firstInputStr);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToonLog.log_d("", "输入的文字==>" + s + "<===");
            mHandler.removeCallbacksAndMessages(0);
            //本地缓发
            Message message = mHandler.obtainMessage();
            message.what = MSG_TEXT_CHANGE;
            message.obj = s.toString();
            mHandler.sendMessageDelayed(message, 5);
        }
    };

}
