/*
 * Activity that shows every result for one search category, opened by startToGsSingleActivity with
 * the category, key and scene as extras and request code 10. Each text change in the header search
 * box is posted to mHandler 10 ms later, and the handler hands the text to
 * GsSingleSearchPresenter. The isSearchResutlBack flag and the preKey field keep one list request
 * in flight at a time; a callback from the presenter sends the newest text once the earlier
 * request returns. Results, empty results and network errors switch the view between the
 * pull-to-refresh list and the error layout. Cancel returns needFinish=true, and onActivityResult
 * passes that flag back through nested instances.
 */
package com.syvero.search.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.syvero.search.databinding.ActivitySingleSearchBinding;
import com.syvero.search.model.Constant;
import com.syvero.search.mvp.view.IView;
import com.syvero.search.mvp.view.impl.BaseActivity;
import com.syvero.search.presenter.GsSingleSearchPresenter;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.util.listners.GreatSearchEditorActionListener;
import com.syvero.search.util.listners.GsCancelBtnClickLisnter;
import com.syvero.search.view.views.ContentFilterView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.solvotec.logger.log.ToonLog;

/**
 * 某个搜索分类的所有搜索结果展示的页面
 */

public class GsSingleSearchActivity extends BaseActivity<GsSingleSearchPresenter> implements IView {


    public static String tag = "GsSingleSearchActivity";
    private ContentFilterView contentHeader;
    ActivitySingleSearchBinding binding;
    /**
     * Uses request code 10, the same code that onActivityResult checks, so a screen opened this
     * way can close its caller through the needFinish result. Both transition animations are
     * anim_no.
     */
    public static void startToGsSingleActivity(Activity context, boolean isLocalSearch, String searchType, String searchKey,String scene){
        Intent intent = new Intent(context,GsSingleSearchActivity.class);
        intent.putExtra("isLocalSearch",isLocalSearch);
        intent.putExtra("searchType",searchType);
        intent.putExtra("searchKey",searchKey);
        intent.putExtra("scene",scene);
        context.startActivityForResult(intent,10);
        context.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }
    private String firstInput;

    RecyclerView rv;
    /**
     * Shows or hides the voice button on the search holder at Constant.searchEdtRlPosition, the
     * same slot configured in onCreateHeader.
     */
    private void showVoiceImg(boolean isShowVoiceImg){
        if(isShowVoiceImg){
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setVoiceBtnVisibility(View.VISIBLE);
        }else {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setVoiceBtnVisibility(View.GONE);
        }
    }
    /**
     * True when no list request is pending, so the next non-empty input may fire at once; false
     * from the moment getList(2) is issued until the presenter callback reports the result.
     */
    private boolean isSearchResutlBack = true;
    /**
     * Whole text seen the first time beforeTextChanged finds the box non-empty; firstInput holds
     * only its first character. countFirstInput makes the capture happen once.
     */
    private String firstInputStr = "";
    private boolean countFirstInput = true;
    /**
     * Key of the last request sent, used to skip a repeat request for the same text when the
     * callback fires.
     */
    private String preKey;
    /**
     * Cancel closes the keyboard and returns RESULT_OK with needFinish=true, which the caller's
     * onActivityResult reads to finish as well.
     */
    private ListnerUtils.CancelBtnClickListner cancelBtnClickListner
            = new ListnerUtils.CancelBtnClickListner() {
        @Override
        public void onCancleBtnClick() {
            hideSoftInput();
            Intent intent = new Intent();
            intent.putExtra("needFinish",true);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    };

    /**
     * Clearing the box turns on the presenter's instant-search mode only when the category is
     * exactly "bbs", and turns it off for every other category.
     */
    private ListnerUtils.ClearWordBtnClickListner clearWordBtnClickListner
            = new ListnerUtils.ClearWordBtnClickListner() {
        @Override
        public void onClearWordBtnClick() {
            getPresenter().setBbsIntimeSearch(TextUtils.equals(getPresenter().getSearchType(), "bbs"));
        }
    };

    public static final int MSG_TEXT_CHANGE = 0;
    //等时器
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TEXT_CHANGE:
                    String s = (String) msg.obj;
                    final String finalS = s;
                    ToonLog.log_d("","输入的文字==>" + s + "<===");
                    if(!TextUtils.isEmpty(finalS)){
                        getPresenter().setSearchKey(finalS, false);
                        getPresenter().preSearch();
                    }
                    //没有搜索内容时
                    if(TextUtils.isEmpty(finalS)){
                        showVoiceImg(false);
                        //没有搜索关键字
                        getPresenter().setBbsIntimeSearch(TextUtils.equals(getPresenter().getSearchType(), "bbs"));
                        isSearchResutlBack = true;
                    }

                    if(!getPresenter().isNetSearch() || getPresenter().getBbsIntimeSearch()){
                        //不是网络搜索，走预搜索
                        getPresenter().setSearchKeyResultCallBack(new GsSingleSearchPresenter.SearchKeyResultCallBack() {
                            @Override
                            public void back(boolean isSearchReslutBack, String searchKey) {
                                //上次请求结果回来了，就继续请求
                                if(isSearchReslutBack){
                                    isSearchResutlBack = isSearchReslutBack;
                                    // Empty text or the key already requested ends here, leaving
                                    // the flag true so later input can fire directly.
                                    if(TextUtils.isEmpty(finalS)){
                                        return;
                                    }else {
                                        if(finalS.equals(preKey)){
                                            return;
                                        }
                                    }
                                    preKey = finalS;
                                    isSearchResutlBack = false;
                                    ToonLog.log_d("", "setSearchKeyResultCallBack()上次请求结果回来了，继续请求:" + finalS);
                                    getPresenter().setSearchKey(finalS,false);
                                    //直接跳网络请求
                                    getPresenter().getList(2);
                                }
                            }
                        });
                    }
                    if(!getPresenter().isNetSearch() || getPresenter().bbsIntimeSearch){
                        // Fires immediately only when nothing is pending. Otherwise the callback
                        // registered above sends this text when the pending result returns.
                        if (isSearchResutlBack && !TextUtils.isEmpty(finalS)) {
                            //上次请求已返回，直接发起网络请求
                            ToonLog.log_d("", "isSearchResutlBack语句中，上次请求结果回来了，继续请求" + s );
                            // Cleared before the request so text arriving in the meantime waits
                            // for the callback and is not sent as a second parallel request.
                            isSearchResutlBack = false;
                            if(!TextUtils.isEmpty(s)){
                                //当前输入的字符串是这次请求的查询字符串
                                preKey = s;
                                getPresenter().setSearchKey(s, false);
                                getPresenter().getList(2);
                            }
                        }else if(TextUtils.isEmpty(finalS)
                                && !TextUtils.isEmpty(firstInputStr) && firstInputStr.length() > 1
                                && !TextUtils.isEmpty(firstInput)){


                        }
                    }
                    break;

                default:
                    break;
            }
        };
    };
    public TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The countFirstInput check makes this run only for the first change made while the
            // box already holds text, for example a key filled in from the intent.
            if(!TextUtils.isEmpty(s) && countFirstInput){
                firstInput = s.subSequence(0,1).toString();
                firstInputStr = s.toString();
                countFirstInput = false;
                ToonLog.log_d(tag, "可以拿到输入的第一个词。beforeChange:" + firstInputStr);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit posts the full current text as a fresh snapshot, so the handler always
            // works on the complete string and not on the changed range.
            mHandler.removeCallbacksAndMessages(MSG_TEXT_CHANGE);
            Message message = mHandler.obtainMessage();
            message.what = MSG_TEXT_CHANGE;
            message.obj = s.toString();
            mHandler.sendMessageDelayed(message,10);
        }
    };

    /**
     * Hides the keyboard through the search holder and also sets the window mode, so the keyboard
     * stays hidden when focus returns.
     */
    public void hideSoftInput(){
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).hideSoftInput();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showSoftInput(){
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).showSoftInput();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    ////////////IView 实现区////////////////////
    @Override
    public void onShowLoading(int loadingType) {

    }

    /**
     * Ends both pull states so the list's pull-up loading indicator stops together with the
     * dialog.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        binding.pullToRefresh.onPullUpRefreshComplete();
        binding.pullToRefresh.onPullDownRefreshComplete();
    }

    @Override
    public void onRefreshDatas() {

    }

    /**
     * failType 0 shows the network error layout with a retry link; any other value shows the
     * no-result layout.
     */
    @Override
    public void onFail(int failType, String msg) {
        showErroView(msg,failType);//界面展示错误
        dismissLoadingDialog();
        binding.pullToRefresh.onPullUpRefreshComplete();
        binding.pullToRefresh.onPullDownRefreshComplete();
    }

    @Override
    public View getView() {
        // The binding must exist before init() runs, because the list setup and every later view
        // method read binding fields.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_single_search, container, false);
        init();
        return binding.getRoot();
    }

    @Override
    public GsSingleSearchPresenter bindPresenter() {
        return new GsSingleSearchPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout titleView) {
        titleView.setVisibility(View.VISIBLE);
        Header.Builder builder = new Header.Builder(this,titleView);
        Header.SearchConfig searchConfig = new Header.SearchConfig();
        // Places the search box in the same header slot that every getSearchHolder call in this
        // activity reads.
        searchConfig.order = Constant.searchEdtRlPosition;
        searchConfig.enableInput = true;
        searchConfig.hasVoice = false;

        searchConfig.actionListener = new GreatSearchEditorActionListener(getPresenter()
                .getOnSearchListener());

        searchConfig.watcher = myTextWatcher;
        // Input in the search box is limited through EditTextLengthFilter with a limit of 72.
        final EditTextLengthFilter filter = new EditTextLengthFilter(this,
                72);
        searchConfig.editTextLengthFilter = filter;
        builder.setSearch(searchConfig);
        // Back finishes without setting a result, so the caller stays open. Only Cancel sends
        // needFinish.
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.cancel,
                new GsCancelBtnClickLisnter(cancelBtnClickListner));
        return builder.build();
    }
    /////////View 方法区/////////

    public void init(){
        setDatas();
        changeUi();
    }
    private void changeUi() {
    }
    /**
     * Order matters: rv must be set by initRecyclerView before setViewListner adds its scroll
     * listener. setSoftInput runs last so it sees the box content after the intent data is
     * applied.
     */
    private void setDatas(){
        initRecyclerView();
        setViewListner();
        getPresenter().getIntentData(getIntent());
        inflateHeader();
        setSoftInput();
    }

    /**
     * An empty box opens the keyboard for typing; a prefilled key keeps it closed so the results
     * stay visible.
     */
    private void setSoftInput() {
        if(TextUtils.isEmpty(getEdtContent())){
            showSoftInput();
        }else{
            hideSoftInput();
        }
    }

    private String getEdtContent() {
        return getHeader().getSearchHolder(Constant.searchEdtRlPosition).getContent();
    }

    /**
     * Creates the ContentFilterView lazily on the first call and returns the same instance
     * afterwards.
     */
    public ContentFilterView inflateHeader(){

        if(contentHeader == null){
            contentHeader = new ContentFilterView(this);
        }
        return contentHeader;
    }


    /**
     * Both pull gestures start disabled. showResultView later enables pull-up for bbs results, and
     * pull-up then requests the next page through getList(3).
     */
    private void initRecyclerView(){
        rv = binding.pullToRefresh.getRefreshableView();
        binding.pullToRefresh.setPullLoadEnabled(false);
        binding.pullToRefresh.setPullRefreshEnabled(false);
        binding.pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getPresenter().getList(3);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.setAdapter(getPresenter().getHeaderFooterAdapter());
    }

    private void setViewListner() {
        // Any non-idle state, dragging or settling, closes the keyboard so it does not cover the
        // results while scrolling.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //不是停止就是拖动
                super.onScrollStateChanged(recyclerView, newState);
                if(newState != RecyclerView.SCROLL_STATE_IDLE){
                    hideSoftInput();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setSearchNodeWatcher() {
    }
    public void setEdtContent(String searchKey) {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).setContent(searchKey);
    }

    /**
     * resultType is a count of result kinds: 0 shows the no-result layout unless bbs instant mode
     * is on, 1 switches the adapter to single-type display, and more than 1 to mixed display.
     * Pull-up paging is enabled only for the "bbs" category outside instant mode.
     */
    public void showResultView(int resultType,String searchType, String searchKey) {
        binding.pullToRefresh.onPullUpRefreshComplete();
        binding.pullToRefresh.onPullDownRefreshComplete();
        String[] types = searchType.split(",");
        if(resultType == 0 && !getPresenter().bbsIntimeSearch){
            showErroView("无结果",1);
        }else if(resultType == 1){//搜索结果只有一种
            getPresenter().getGsCommonAdapter().setIsOneType(true,searchKey,searchType);
        }else if(resultType > 1){
            getPresenter().getGsCommonAdapter().setIsOneType(false,searchKey,searchType);
        }
        if("bbs".equals(searchType) && !getPresenter().getBbsIntimeSearch()){
            binding.pullToRefresh.setPullLoadEnabled(true);
        }else {
            binding.pullToRefresh.setPullLoadEnabled(false);
        }
        binding.erroRl.setVisibility(View.GONE);
        binding.pullToRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and shows the error layout. failType 0 builds a two-line text whose second
     * line is a colored retry link; any other type shows the no-result image and string.
     */
    public void showErroView(String errInfo, int failType) {
        ToonLog.log_d(tag,"显示错误页面");
        binding.pullToRefresh.setVisibility(View.GONE);
        binding.erroRl.setVisibility(View.VISIBLE);
        if(failType == 0){
            binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m78", R.drawable.icon_empty_non_net));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            //拼接文字
            builder.append("网络无法连接"+"\n");
            SpannableString retryText = null;
                 retryText = new SpannableString("再试一次");
                    retryText.setSpan(new ForegroundColorSpan(ToonConfigs.getInstance().
                                    getColor("67_12_button_text_color", R.color.c1)),
                            0, retryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(retryText);
            binding.erroInfo.setText(builder);
            // The retry tap reissues getList(2) with whatever key the presenter currently holds.
            binding.erroInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    getPresenter().getList(2);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Returns early so the no-result image and text in the else branch do not replace the
            // network error content.
            return;
        }else {
            binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m82", R.drawable.icon_empty_search));
            binding.erroInfo.setText(R.string.great_search_activity_no_result);
        }
    }

    /**
     * Returns the filter view from the layout binding, which is a separate object from the one
     * created in inflateHeader.
     */
    public ContentFilterView getContentFilter(){
        return binding.contentFilter;
    }

    public void showContentFilter(){
        binding.contentFilter.setVisibility(View.VISIBLE);
    }

    public void hideContentFilter(){
        binding.contentFilter.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child opened with request code 10 that returns needFinish=true makes this screen set
        // the same result and finish. Each instance does this in turn, so one cancel closes the
        // stacked screens back to the first caller.
        if(requestCode == 10 && resultCode == Activity.RESULT_OK){
            boolean needFinish = data.getBooleanExtra("needFinish",false);
            if(needFinish){
                //如果Intent传递的need finish 为true则直接关闭页面
                Intent intent = new Intent();
                intent.putExtra("needFinish",true);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }
}
