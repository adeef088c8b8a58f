/*
 * Forum search input screen, where the header search box does all the work. The header is
 * configured with the box at Constant.searchEdtRlPosition, voice disabled, editor actions routed
 * to the presenter's search listener and a right cancel button. Show, hide and voice calls look
 * the holder up by that same position. The keyboard is raised each time the screen resumes and
 * hidden before cancel closes it.
 */
package com.syvero.search.view.activities;

import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syvero.search.R;
import com.syvero.search.databinding.ActivityBbsSearchBinding;
import com.syvero.search.model.Constant;
import com.syvero.search.mvp.view.impl.BaseActivity;
import com.syvero.search.presenter.BbsSearchPresenter;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.util.listners.GreatSearchEditorActionListener;
import com.syvero.search.util.listners.GsCancelBtnClickLisnter;
import com.syvero.toon.common.ui.view.Header;

public class BbsSearchActivity extends BaseActivity<BbsSearchPresenter> {

    ActivityBbsSearchBinding binding;

    /**
     * Used by the header's cancel button; hiding the keyboard before finish keeps it from staying
     * up over the previous screen.
     */
    ListnerUtils.CancelBtnClickListner cancelBtnClickListner = new ListnerUtils.CancelBtnClickListner() {
        @Override
        public void onCancleBtnClick() {
            //隐藏键盘
            hideSoftInput();
            //关闭当前页面
            finish();
        }
    };

    @Override
    public View getView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_bbs_search, container, false);
        setDatas();
        return binding.getRoot();
    }
    private void setDatas() {
        // The presenter reads the intent while the view is being built, before any listener setup.
        getPresenter().getIntentData(getIntent());
        setViewClickListner();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the keyboard reappears after leaving and
        // coming back.
        super.onResume();
        //显示键盘
        showSoftInput();
    }

    /**
     * Both the holder's own call and the window mode are set; ALWAYS_VISIBLE makes the window
     * bring the keyboard up again whenever it regains focus.
     */
    public void showSoftInput() {
        // getHeader is the header built in onCreateHeader, so this must not run before the header
        // exists.
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).showSoftInput();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setViewClickListner() {

    }

    /**
     * true sets the voice button VISIBLE, false sets it GONE.
     */
    private void showVoiceImg(boolean isShowVoice) {
        if (isShowVoice) {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setVoiceBtnVisibility(View.VISIBLE);
        } else {
            getHeader().getSearchHolder(Constant.searchEdtRlPosition).setVoiceBtnVisibility(View.GONE);
        }
    }

    public void hideSoftInput() {
        getHeader().getSearchHolder(Constant.searchEdtRlPosition).hideSoftInput();
        // ALWAYS_HIDDEN reverses the mode set in showSoftInput, so focus returning does not bring
        // the keyboard back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public BbsSearchPresenter bindPresenter() {
        return new BbsSearchPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout titleView) {
        titleView.setVisibility(View.VISIBLE);
        Header.Builder builder = new Header.Builder(this, titleView);
        Header.SearchConfig searchConfig = new Header.SearchConfig();
        // The same position is used by every getSearchHolder lookup in this class; changing one
        // without the others finds the wrong holder.
        searchConfig.order = Constant.searchEdtRlPosition;
        searchConfig.hint = getResources().getString(R.string.search);
        searchConfig.enableInput = true;
        searchConfig.hasVoice = false;
        // The keyboard's search action is forwarded to the presenter's search listener.
        searchConfig.actionListener = new GreatSearchEditorActionListener(getPresenter().getOnSearchListener());
        // myTextWatcher is an instance field initialized at construction, so it is already set
        // when the header is built.
        searchConfig.watcher = myTextWatcher;
        builder.setSearch(searchConfig);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.cancel, new GsCancelBtnClickLisnter(cancelBtnClickListner));
        return builder.build();
    }

    public TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // TextUtils.isEmpty is true for null or length zero; clearing the box hides the voice
            // button, and typing leaves it unchanged.
            if (TextUtils.isEmpty(s)) {
                showVoiceImg(false);
            }
        }
    };
}
