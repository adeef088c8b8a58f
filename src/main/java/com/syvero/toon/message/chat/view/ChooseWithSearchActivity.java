/*
 * Base screen for picking an item from a list that has a search box, a side letter index and an
 * empty-state view. Subclasses supply initView and obtainSearchResult. onCreateContentView
 * inflates the layout, binds the shared views and builds the search adapter, and setViewListener
 * then wires touch, editor, delete and text listeners onto those views, so it depends on them
 * being bound first. Non-empty input sends the trimmed query to obtainSearchResult, and emptied
 * input restores the list through resetAdapter. mIsShowKeyBoard lets a touch down in the view
 * group hide the keyboard, and Back leaves search mode before finishing.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.MyLetterListView;
import com.syvero.toon.message.chat.adapter.ChatChooseSendSearchAdapter;
import com.syvero.toon.message.chat.customviews.ChatViewGroup;
import com.solvotec.im.R;

import java.util.HashMap;
import java.util.Map;

public abstract class ChooseWithSearchActivity extends BaseTitleActivity {
    protected ChatViewGroup mViewGroup;
    protected RelativeLayout mRlSearch;
    protected LinearLayout mEmptyView;
    protected TextView mEmptyText;
    protected ImageView mEmptyImage;
    protected EditText mEtSearch;
    private ImageView mIvDelete;
    private LinearLayout mLlSearchHint;
    protected RecyclerView mRecyclerView;
    protected MyLetterListView mLetterListView;
    private InputMethodManager mInputManager;
    /**
     * Set only by showKeyBoard and dismissKeyBoard, so it records this class's own calls rather
     * than the real keyboard state; a keyboard closed by other means leaves it true until the next
     * dismiss.
     */
    private boolean mIsShowKeyBoard = false;
    protected ChatChooseSendSearchAdapter mSearchAdapter;

    @Override
    public View onCreateContentView() {
        // mInputManager is obtained before any listener can need it, since showKeyBoard and
        // dismissKeyBoard use it without a null check.
        initSoftInputMethod();
        View view = View.inflate(this, R.layout.chat_choose_send_message_view, null);
        mViewGroup = view.findViewById(R.id.view_group_choose);
        mRlSearch = view.findViewById(R.id.rl_chat_choose_search);
        mEmptyView = view.findViewById(R.id.choose_empty_view);
        mEmptyText = view.findViewById(R.id.tv_chat_search_empty);
        mEmptyImage = view.findViewById(R.id.iv_chat_search_empty);
        mEtSearch = view.findViewById(R.id.search_input_et);
        mLlSearchHint = view.findViewById(R.id.search_hint_view);
        mIvDelete = view.findViewById(R.id.et_delete);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recy_chat_choose);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLetterListView = (MyLetterListView) view.findViewById(R.id.lv_letter_choose);

        // The adapter is created but not attached to mRecyclerView in this class; subclasses reach
        // it through the protected field.
        mSearchAdapter = new ChatChooseSendSearchAdapter(this);

        // Called last so that subclasses see every bound view and the adapter.
        initView(view);
        return view;
    }

    abstract void initView(View view);

    /**
     * 初始化输入法及监听
     */
    private void initSoftInputMethod() {
        // The keyboard starts hidden, and the window pans instead of resizing when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setViewListener() {
        mViewGroup.setInterceptTouchListener(new ChatViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent event) {
                // Only the initial touch down reaches onInterceptTouch; every other action returns
                // false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return onInterceptTouch();
                } else {
                    return false;
                }
            }
        });
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch down hides the hint, makes the field focusable and opens the keyboard;
                // returning false keeps the EditText's normal touch handling, such as cursor
                // placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    requestEditTextFocus();
                }
                return false;
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, because searching already runs on every
                // text change; returning false leaves default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dismissKeyBoard();
                }
                return false;
            }
        });
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mEtSearch.setText("");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The emptiness test uses the raw text, so input like "  " counts as non-empty:
                // the delete icon shows and obtainSearchResult receives the trimmed string "".
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                mIvDelete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (isEmpty) {//用户输入为空时恢复列表
                    resetAdapter();
                    return;
                }
                //根据输入内容搜索
                obtainSearchResult(s.toString().trim());

            }
        });
    }

    /**
     * The base version hides the keyboard only when this class last opened it, and it always
     * returns false.
     */
    protected boolean onInterceptTouch() {
        if (mIsShowKeyBoard) {
            dismissKeyBoard();
        }
        return false;
    }

    protected abstract void obtainSearchResult(String s);

    protected void showSearchLoadingDialog(String message) {
        Map<String, Object> extraFlagMap = new HashMap<>();
        // This flag entry is passed through to the base class's showLoadingDialog, which decides
        // what it does.
        extraFlagMap.put("FLAG_ALT_FOCUSABLE_IM", "FLAG_ALT_FOCUSABLE_IM");
        showLoadingDialog(true, message, extraFlagMap);
    }

    /**
     * Restores only the visibility of the list and the index; the list contents are not changed.
     */
    protected void resetAdapter() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLetterListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        mRecyclerView = null;
        mLetterListView = null;
        super.onDestroy();
    }

    /**
     * 获取EditText焦点
     */
    private void requestEditTextFocus() {
        mLlSearchHint.setVisibility(View.GONE);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.setFocusable(true);
        // Focus is requested only when the field lacks it; the keyboard is shown in both cases.
        if (!mEtSearch.hasFocus()) {
            mEtSearch.requestFocus();
        }
        showKeyBoard();
    }

    /**
     * 清除focus
     */
    protected void clearOnFocus() {
        mLlSearchHint.setVisibility(View.VISIBLE);
        // Clearing the text fires afterTextChanged with empty input, which calls resetAdapter, so
        // the full list comes back before focus is dropped.
        mEtSearch.setText("");
        // Reverses requestEditTextFocus, so the next touch has to make the field focusable again.
        mEtSearch.setFocusableInTouchMode(false);
        mEtSearch.setFocusable(false);
        mEtSearch.clearFocus();
        dismissKeyBoard();
    }

    private void showKeyBoard() {
        mInputManager.showSoftInput(mEtSearch, 0);
        mIsShowKeyBoard = true;
    }

    private void dismissKeyBoard() {
        mInputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        // The flag is reset even when no keyboard was showing.
        mIsShowKeyBoard = false;
    }

    protected void setSection(int position) {
        // Redraws the letter index, then puts the item at position flush with the top of the list;
        // the cast relies on the LinearLayoutManager set in onCreateContentView.
        mLetterListView.invalidate();
        LinearLayoutManager llManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        llManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * 搜索框有焦点时清除焦点，否则退出当前页面
     */
    protected void backFragment() {
        // hasFocusable stays true after requestEditTextFocus even if focus moves away, so Back
        // first clears search; after clearOnFocus makes the field non-focusable, the next Back
        // finishes.
        if (mEtSearch != null && (mEtSearch.hasFocus() || mEtSearch.hasFocusable())) {
            clearOnFocus();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A first press may therefore only leave search mode.
        backFragment();
    }

    /**
     * 显示空page
     */
    protected void showEmptyView(boolean isSearch, int defaultEmptyStr) {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mLetterListView.setVisibility(View.GONE);

        // Example: showEmptyView(false, r) shows r with icon_empty_contact, while
        // showEmptyView(true, r) ignores r and shows message_search_empty with icon_empty_search.
        int stringRes = defaultEmptyStr;
        int imageRes = R.drawable.icon_empty_contact;
        if (isSearch) {
            stringRes = R.string.message_search_empty;
            imageRes = R.drawable.icon_empty_search;
        }
        mEmptyText.setText(stringRes);
        mEmptyImage.setImageResource(imageRes);


    }
}
