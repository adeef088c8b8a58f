/*
 * Activity for a search screen that hands search work to BbsGreatSearchPresenter and shows one of
 * a recommendation, result, error or empty panel. The header holds the search field, a voice
 * button, a back button and a cancel button. getView inflates the layout and runs init, which
 * reads the screen width, registers tab listeners, passes the intent and fragment manager to the
 * presenter and shows the keyboard. Typed text goes through myTextWatcher and
 * MySearchResultCallBack, which share isSearchResutlBack, preKey and finalS so that at most one
 * key request is pending and the latest text is sent when it returns. A dimmed loading overlay
 * with a spinning indicator covers requests.
 */
package com.syvero.search.view.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.syvero.search.bean.ArgumentsBean;
import com.syvero.search.databinding.ActivityBbsGreatSearchBinding;
import com.syvero.search.model.Constant;
import com.syvero.search.mvp.view.IView;
import com.syvero.search.mvp.view.impl.BaseActivity;
import com.syvero.search.presenter.BbsGreatSearchPresenter;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.util.PopupWindowUtils;
import com.syvero.search.util.StringUtils;
import com.syvero.search.util.listners.GreatSearchEditorActionListener;
import com.syvero.search.util.listners.XunFeiIconClickListner;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.animations.AnimationForViewUtil;
import com.syvero.toon.common.utils.animations.RotationParams;
import com.solvotec.logger.log.ToonLog;

public class BbsGreatSearchActivity extends BaseActivity<BbsGreatSearchPresenter> implements IView {

    /**
     * Assigned in getView; every method that touches a panel or tab needs getView to have run
     * first.
     */
    ActivityBbsGreatSearchBinding binding;
    ArgumentsBean resultBean;
    /**
     * Display width in pixels, set once in init; it picks the tab count limit in showResuleView
     * and the scroll threshold in setViewListner.
     */
    int width;
    private String tag = BbsGreatSearchActivity.class.getSimpleName();
    private MySearchResultCallBack mySearchResultCallBack = new MySearchResultCallBack();

    boolean isSoftKeyboardOpened=true;
    /**
     * Voice input hides the keyboard before recording, then puts the recognised text in the field
     * and starts the same search path as the keyboard search action.
     */
    public ListnerUtils.OnVoiceResultListner voiceListner = new ListnerUtils.OnVoiceResultListner() {
        @Override
        public void doBeforeVoice() {
            hideSoftInput();
        }

        @Override
        public void onGetVoice(String voiceTxt) {
            hideSoftInput();
            // Replaces the ALWAYS_HIDDEN mode set by hideSoftInput with STATE_HIDDEN, so the
            // keyboard stays closed now without being forced closed on every later focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            setEdtContent(voiceTxt);
            getPresenter().clickKeyBoardToSearch();
        }

        @Override
        public void onVoiceWindowDismiss() {
            // Input is re-enabled once the voice window closes.
            setEdtEnable(true);
        }
    };

    /**
     * The search field is placed at Constant.searchEdtRlPosition; every getSearchHolder call in
     * this class reads that same index, so they must stay in step.
     */
    @Override
    public Header onCreateHeader(RelativeLayout titleLayout) {
        titleLayout.setVisibility(View.VISIBLE);
        Header.Builder builder = new Header.Builder(this, titleLayout);
        Header.SearchConfig searchConfig = new Header.SearchConfig();
        searchConfig.order = Constant.searchEdtRlPosition;
        searchConfig.hint = getResources().getString(R.string.bbs_great_search_edt_hint);
        searchConfig.enableInput = true;
        searchConfig.hasVoice = true;
        searchConfig.actionListener = new GreatSearchEditorActionListener(getPresenter().getOnSearchListener());
        // myTextWatcher is a field initializer, so it is already set when the header is built.
        searchConfig.watcher = myTextWatcher;
        searchConfig.voiceListener = new XunFeiIconClickListner(this, voiceListner);
        builder.setSearch(searchConfig);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Back does not leave the activity; it returns from results to the
                    // recommendation panel.
                    backIvClickListner.onBackIvClick();
            }
        });
        builder.setRightButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Cancel is the button that closes the activity.
                cancelBtnClickListner.onCancleBtnClick();
            }
        });
        return builder.build();
    }


    @Override
    public View getView() {
        // attachToRoot is false, so the returned root is left for the base class to attach; init
        // runs here because it needs the binding.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bbs_great_search, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getDatas();
    }

    /**
     * Colours the tab indicator and tab text from ToonConfigs keys, falling back to the given
     * colour resources; runs on each result display.
     */
    private void changeUi() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        int indicatorColor = ToonConfigs.getInstance().getColor("73_0_selected_indicator_color",R.color.c1);
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        int tabNormalColor = ToonConfigs.getInstance().getColor("73_0_text_normal_color",R.color.c12);
        int tabSelectedColor = ToonConfigs.getInstance().getColor("73_0_text_seleced_color",R.color.c1);
        tabLayout.setTabTextColors(tabNormalColor, tabSelectedColor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BbsGreatSearchActivity.this.finish();
        // Both transition animations are set to anim_no so the screen closes without a visible
        // transition.
        BbsGreatSearchActivity.this.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }


    private void setViewListner() {
        // View.OnScrollChangeListener exists only from API 23, so older devices track tab
        // selection instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            binding.tabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    ToonLog.log_d("", "屏幕宽度：" + width + ",tabLayout移动的x:" + scrollX + ",老的x:" + oldScrollX);
                    // Hides translateImg once the tabs scroll past half the width minus 150; for
                    // width 1080 the threshold is 390, so scrollX 400 hides it and scrollX 300
                    // shows it again in scrollable mode only.
                    if (scrollX > (width / 2 - 150)) {
                        binding.translateImg.setVisibility(View.GONE);
                    } else if(binding.tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE){
                        binding.translateImg.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                      // Hides translateImg when one of the last three tabs is selected; with 8
                      // tabs, positions 5, 6 and 7 hide it.
                      if (binding.tabLayout.getSelectedTabPosition() >= (binding.tabLayout.getTabCount()-3)) {
                        binding.translateImg.setVisibility(View.GONE);
                    } else if(binding.tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE){
                        binding.translateImg.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
        setSearchNodeWatcher();
    }


    public ArgumentsBean getArgs() {
        return resultBean;
    }

    public void setArguments(ArgumentsBean args) {
        resultBean = args;
    }

    /**
     * Order matters: listeners need the binding, the presenter reads the intent before it receives
     * the fragment manager, and the hint call at the end also raises the keyboard.
     */
    private void getDatas() {
        showBackImg(false);
        setViewListner();
        getPresenter().getIntentData(getIntent());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getPresenter().setFm(getSupportFragmentManager());
        initRecommendRv();
    }

    private void setSearchNodeWatcher() {
    }


    public TabLayout getTabLayout() {
        return binding.tabLayout;
    }

    public ViewPager getViewPater() {
        return binding.viewPager;
    }

    public TextView getSingleSearchInfoTv() {
        return binding.singleSearchInfoTv;
    }

    private void initRecommendRv() {
        setEdtHint(R.string.bbs_great_search_edt_hint);
    }

    /**
     * Two or fewer items use two columns and three or more use three; for example 2 items give 2
     * columns and 5 items give 3. The presenter's adapter is set again on every call.
     */
    public void setRvLayoutManager(int itemCount) {
        if (itemCount >= 3) {
            binding.recommendRv.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            binding.recommendRv.setLayoutManager(new GridLayoutManager(this, 2));
        }
        binding.recommendRv.setAdapter(getPresenter().getRecommendSearchAdapter());
    }

    /**
     * Both setEdtHint overloads also show the keyboard, so any hint change raises it.
     */
    public void setEdtHint(String hint) {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).setHint(hint);
        showSoftInput();
    }

    public void setEdtHint(int hintId) {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).setHint(hintId);
        showSoftInput();
    }

    public void showBackImg(boolean isShowed) {
        if (isShowed) {
            getHeader().getLeftItemHolder(100).setVisibility(View.VISIBLE);
        } else {
            getHeader().getLeftItemHolder(100).setVisibility(View.GONE);
        }
    }


    public void showVoiceImg(boolean isShowed) {
        if (isShowed) {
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


    /**
     * Passes the flag to the search field's input enabling.
     */
    public void setEdtEnable(boolean enable) {
        if (enable) {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setInputEnable(true);
        } else {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setInputEnable(false);
        }
    }

    /**
     * Hides the keyboard now and sets ALWAYS_HIDDEN so it stays closed when the window regains
     * focus; showSoftInput is the mirror with ALWAYS_VISIBLE.
     */
    public void hideSoftInput() {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).hideSoftInput();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showSoftInput() {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).showSoftInput();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public BbsGreatSearchPresenter bindPresenter() {
        return new BbsGreatSearchPresenter(this);
    }

    /**
     * Also clears the presenter's single-type flag, so the next result display hides the back
     * image.
     */
    public void showRecommendView() {
        ToonLog.log_d(tag, "显示推荐搜索界面");
        showBackImg(false);
        getPresenter().setPressSingleSearchType(false);
        binding.recommendSearchRL.setVisibility(View.VISIBLE);
        binding.resultRl.setVisibility(View.GONE);
        binding.erroRl.setVisibility(View.GONE);
    }

    /**
     * With more than one type, the width picks how many tabs fit before scrolling: under 720 fits
     * 3, 720 to 1439 fits 4, and 1440 or more fits 6. At width 1080, 5 types exceed 4 and scroll,
     * while 4 types stay fixed. With one type, a label built from two strings around firstType
     * replaces the tabs. The recommendation panel is not hidden here.
     */
    public void showResuleView(int typeCount, String firstType) {
        ToonLog.log_d(tag, "显示结果页面");
        changeUi();
        handleVoiceIcon();
        if (!getPresenter().isPressSingleSearchType()) {
            showBackImg(false);
        }
        binding.resultRl.setVisibility(View.VISIBLE);
        binding.erroRl.setVisibility(View.GONE);

        if (typeCount > 1) {
            if (width < 720) {
                setTabMode(typeCount, 3);
            } else if (width >= 720 && width < 1440) {
                setTabMode(typeCount, 4);
            } else  {
                setTabMode(typeCount, 6);
            }
            binding.singleSearchInfoTv.setVisibility(View.GONE);
            binding.tabLayoutRL.setVisibility(View.VISIBLE);
        } else {
            binding.singleSearchInfoTv.setVisibility(View.VISIBLE);
            binding.singleSearchInfoTv.setText(getString(R.string.bbs_great_search_single_type_info_1) + firstType + getString(R.string.bbs_great_search_single_type_info_2));
            binding.tabLayoutRL.setVisibility(View.GONE);
        }
    }

    private void setTabMode(int typeCount, int mode) {
        // A count equal to the limit still uses fixed mode; translateImg is shown only when tabs
        // scroll.
        if (typeCount > mode) {
            binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            binding.translateImg.setVisibility(View.VISIBLE);
        } else {
            binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
            binding.translateImg.setVisibility(View.GONE);
        }
    }

    /**
     * msg is not shown; code 0 means no network and gets a tappable retry, and any other code gets
     * the no-result image and text.
     */
    public void showErroView(String msg, int code) {
        ToonLog.log_d(tag, "显示错误页面");
        showVoiceImg(false);
        showBackImg(false);
        binding.recommendSearchRL.setVisibility(View.GONE);
        binding.resultRl.setVisibility(View.GONE);
        binding.erroRl.setVisibility(View.VISIBLE);
        switch (code) {
            case 0:
                binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m78", R.drawable.icon_empty_non_net));
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(getString(R.string.great_search_activity_no_net));
                SpannableString ss = new SpannableString(getString(R.string.great_search_activity_no_net_try_again));
                // The colour span covers the whole retry text, and EXCLUSIVE_EXCLUSIVE keeps it
                // from spreading to text added at either edge.
                ss.setSpan(new ForegroundColorSpan(ToonConfigs.getInstance().getColor("67_12_button_text_color",R.color.c1)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ss);
                binding.erroInfo.setText(ssb);
                binding.erroInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the message runs the keyboard search again with the current
                        // field content.
                        getPresenter().clickKeyBoardToSearch();
                    }
                });
                break;
            default:
                binding.erroImg.setImageDrawable(ToonConfigs.getInstance().getDrawable("m82", R.drawable.icon_empty_search));
                binding.erroInfo.setText(R.string.great_search_activity_no_result);
                break;
        }
    }

    /**
     * Hides all three panels but leaves the header buttons as they are.
     */
    public void showEmptyView() {
        ToonLog.log_d(tag, "显示空白页");
        binding.recommendSearchRL.setVisibility(View.GONE);
        binding.resultRl.setVisibility(View.GONE);
        binding.erroRl.setVisibility(View.GONE);
    }

    public void showEmptyViewInDiff(int typeCount, String msg) {
        // One type shows voice and hides back; otherwise a non-empty msg shows back and hides
        // voice; if neither holds, the header is not changed.
        if (typeCount == 1) {
            showBackImg(false);
            showVoiceImg(true);
        } else if (!StringUtils.isNull(msg)) {
            showBackImg(true);
            showVoiceImg(false);
        }
        showEmptyView();
    }

    public void handleVoiceIcon() {
    }

    /**
     * One full turn takes 2000 ms and repeats without end until clear cancels the stored animator;
     * the window is dimmed to half alpha meanwhile.
     */
    public void showLoadingView() {
        binding.loadingView.setVisibility(View.VISIBLE);
        RotationParams rotationParams = new RotationParams(binding.loadingProgress);
        rotationParams.setDuration(2000);
        rotationParams.setStartDegrees(0.0f);
        rotationParams.setEndDegrees(360f);
        rotationParams.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator = AnimationForViewUtil.rotationAsy(rotationParams);
        PopupWindowUtils.backgroundAlpha(BbsGreatSearchActivity.this, (float) 0.5);
    }

    private ObjectAnimator objectAnimator;

    private void clear() {
        binding.loadingProgress.stop();
        if (objectAnimator != null) {
            // Animators run on Looper threads, so a caller without a Looper posts the cancel to
            // the progress view's thread instead of cancelling directly.
            if (Looper.myLooper() == null)
                binding.loadingProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        objectAnimator.cancel();
                    }
                });
            else objectAnimator.cancel();
        }
    }

    /**
     * Restores the window alpha to 1, undoing the dimming from showLoadingView.
     */
    public void hideLoadingView() {
        binding.loadingView.setVisibility(View.GONE);
        clear();
        PopupWindowUtils.backgroundAlpha(BbsGreatSearchActivity.this, (float) 1);
    }

    @Override
    public void showLoadingDialog(boolean cancel) {
        showLoadingView();
    }

    @Override
    public void dismissLoadingDialog() {
        hideLoadingView();
    }


    @Override
    public void onShowLoading(int loadingType) {
    }

    @Override
    public void onRefreshDatas() {

    }

    @Override
    public void onFail(int errorCode, String msg) {
        // The error panel is shown before the overlay is removed.
        showErroView(msg, errorCode);
        dismissLoadingDialog();
    }



    public ListnerUtils.CancelBtnClickListner cancelBtnClickListner = new ListnerUtils.CancelBtnClickListner() {

        @Override
        public void onCancleBtnClick() {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            hideSoftInput();
            finish();
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }

    };

    public ListnerUtils.BackIvClickListner backIvClickListner = new ListnerUtils.BackIvClickListner() {
        @Override
        public void onBackIvClick() {
            showRecommendView();
            // The presenter resets its type list to all types and selects that type, so the next
            // search covers every type; setEdtHint has already raised the keyboard.
            getPresenter().setAllType();
            getPresenter().setSearchType(getPresenter().getAllType());
            setEdtHint(R.string.bbs_great_search_edt_hint);
            showSoftInput();
        }
    };

    /**
     * firstInput and firstInputStr are captured once, the first time the text before a change is
     * non-empty.
     */
    private String firstInput;
    /**
     * Last key sent to the presenter; the result callback compares the newest text with it to
     * decide whether to search again.
     */
    private String preKey;
    /**
     * True while no key request is pending; it starts true so the first keystroke can send at
     * once.
     */
    private boolean isSearchResutlBack = true;
    private String firstInputStr = "";
    private boolean countFirstInput = true;

    public TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text before the change must be non-empty, so typing "a" then "b" into an empty
            // field records firstInput "a" and firstInputStr "a" on the second keystroke;
            // countFirstInput stops later changes from overwriting it.
            if(!TextUtils.isEmpty(s) && countFirstInput) {
                firstInput = s.subSequence(0, 1).toString();
                firstInputStr = s.toString();
                countFirstInput = false;
                ToonLog.log_d(tag,"可以拿到输入的第一个词。beforeChange:" + firstInputStr);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToonLog.log_d("", "输入的文字==>" + s + "<===");
            // Always holds the newest text so the callback can send whatever arrived while a
            // request was pending.
            finalS = s.toString();
            // The callback is registered again on every change, before any request is made.
            getPresenter().setSearchKeyResultCallBack(mySearchResultCallBack);
            // Only one request runs at a time; the result callback sends the latest text afterwards.
            if (isSearchResutlBack && !TextUtils.isEmpty(finalS)) {
                ToonLog.log_d("", "isSearchResutlBack语句中，上次请求结果回来了，继续请求" + s);
                // Marked busy before the request so changes arriving meanwhile only update finalS.
                isSearchResutlBack = false;
                if(!TextUtils.isEmpty(s)) {
                    preKey = s.toString();
                    getPresenter().setSearchKey(s.toString(), false);
                }
                } else if(TextUtils.isEmpty(finalS) && !TextUtils.isEmpty(firstInputStr) && firstInputStr.length() > 1 && !TextUtils.isEmpty(firstInput)){
                }
        }
    };
    private String finalS;

    /**
     * Typing "a" sends "a"; typing "ab" then "abc" while it is pending only updates finalS; when
     * back(true) arrives, "abc" differs from preKey "a" and is sent, so "ab" is never searched. An
     * empty field or unchanged text leaves the flag idle. A back(false) leaves the flag as it was.
     */
    public class MySearchResultCallBack implements BbsGreatSearchPresenter.SearchKeyResultCallBack {


        @Override
        public void back(boolean isSearchResutlBack, final String key) {
            if (isSearchResutlBack) {
                BbsGreatSearchActivity.this.isSearchResutlBack = isSearchResutlBack;
                if (!TextUtils.isEmpty(finalS) && !finalS.equals(preKey)) {
                    preKey = finalS;
                    BbsGreatSearchActivity.this.isSearchResutlBack = false;
                    ToonLog.log_d("", "setSearchKeyResultCallBack()上次请求结果回来了，继续请求:" + finalS);
                    getPresenter().setSearchKey(finalS, false);
                }
            }
        }
    }

    @Override
    public void onBackaPressed() {
        super.onBackaPressed();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also sets the no-animation transition while the activity is destroyed.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }
}
