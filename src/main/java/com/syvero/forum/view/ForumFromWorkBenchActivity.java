/*
 * Runs a forum list screen that lets the user search their forums and start creating a new one,
 * with a presenter doing the data work. The activity reads the feed id and create flag from the
 * intent, builds the presenter, asks it to load groups, and then redraws when it calls back into
 * showForumListView, showEmptyData or showSearchEmpty. Each search keystroke is forwarded to the
 * presenter, which decides which of those three states to show. Back presses and the header
 * buttons also go through the presenter, and touches outside the focused search box dismiss the
 * keyboard.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.forum.R;
import com.syvero.forum.adapter.MyForumAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.contract.ForumFromWorkBenchContract;
import com.syvero.forum.presenter.ForumFromWorkBenchPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ClickDelayUtil;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SysUtils;

import java.util.List;

/**
 * description: 论坛首页
 */
@NBSInstrumented
public class ForumFromWorkBenchActivity extends BaseTitleActivity implements View.OnClickListener,ForumFromWorkBenchContract.View {
    private View mView;
    private ForumFromWorkBenchContract.Presenter mPresenter;
    private View nodataview;
    private RecyclerView recyclerView;
    private TextView noforumtext;
    private TextView joinforumtext;
    private ImageView noforumicon;
    private MyForumAdapter mAdapter;
    private LinearLayout searchEmptyView;
    private ImageView searchEmptyIcon;
    private TextView searchEmptyText;
    private LinearLayout searchLayout;
    private EditText searchText;
    private ImageView searchIcon;
    private ImageView ivSearchClear;
    /**
     * Default feed id, kept only when the intent has no extras; if extras exist but lack "feedId",
     * getStringExtra returns null and replaces this value.
     */
    private String mCurrentFeedId = "-1";
    private View searchContainer;
    private boolean isCreateGroup;

    /**
     * Must run before initDataForActivity and every handler that dereferences mPresenter, since
     * this is where the presenter is built.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (null != getIntent() && null != getIntent().getExtras()) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
            isCreateGroup = getIntent().getBooleanExtra("is_create_group", false);
        }
        // The presenter is built even without extras, using the default "-1" id and false create
        // flag.
        mPresenter = new ForumFromWorkBenchPresenter(this, mCurrentFeedId, isCreateGroup);
    }

    /**
     * The back key is always consumed, even when mPresenter is null, so the system never finishes
     * the activity on its own; the presenter decides what back does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (mPresenter != null) {
                    mPresenter.onBackPressed();
                }
                isConsumed = true;
                break;
            }
            default: {
                isConsumed = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return isConsumed;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The loading dialog is shown before the request, so the load call starts with the dialog
        // already up.
        showLoadingDialog(true);
        mPresenter.loadGroupData(mCurrentFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(getString(R.string.forum));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mPresenter.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // createGroup is called only from the ClickDelayUtil callback, which receives 2000
                // ms, rather than directly from the button.
                ClickDelayUtil.timeCountdownEnd(2000L, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        mPresenter.createGroup();
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    /**
     * Inflates the layout into mView and caches every child the state methods toggle;
     * onCreateContentView returns mView, so this must finish before the views are used.
     */
    public void initView() {
        mView = View.inflate(this, R.layout.activity_forum_from_work_bench, null);
        searchContainer=mView.findViewById(R.id.search_container);
        searchLayout = (LinearLayout) mView.findViewById(R.id.search_hint_view);
        searchIcon = (ImageView) mView.findViewById(R.id.iv_search_icon);
        searchText = (EditText) mView.findViewById(R.id.et_search);
        ivSearchClear = (ImageView) mView.findViewById(R.id.iv_search_clear);
        recyclerView = (RecyclerView) mView.findViewById(R.id.lv_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nodataview = mView.findViewById(R.id.nodataview);
        noforumicon = (ImageView) mView.findViewById(R.id.noforumicon);
        noforumtext = (TextView) mView.findViewById(R.id.noforumtext);
        noforumtext.setText(getResources().getString(R.string.my_forum_no_data));
        joinforumtext = (TextView) mView.findViewById(R.id.joinforumtext);
        searchEmptyView = (LinearLayout) mView.findViewById(R.id.layout_search_empty);
        searchEmptyIcon = (ImageView) mView.findViewById(R.id.iv_empty_icon);
        searchEmptyText = (TextView) mView.findViewById(R.id.tv_empty_text);
        searchEmptyIcon.setImageResource(R.drawable.icon_empty_search);
        searchEmptyText.setText(getResources().getString(R.string.search_no_result));
        // Losing focus on the search box also hides the soft keyboard.
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    SysUtils.dismissKeyBoard(ForumFromWorkBenchActivity.this);
                }
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including one that clears the box, is forwarded: non-empty text shows
                // the clear icon and sends the text, empty text hides it and sends "".
                if (null != s && !TextUtils.isEmpty(s.toString())) {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    mPresenter.onSearchText(s.toString());
                } else {
                    ivSearchClear.setVisibility(View.GONE);
                    mPresenter.onSearchText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Styling runs last because it reads the views cached above.
        setCustomStyle();
    }

    private void setCustomStyle() {
        ChangeUIUtils.getInstance().changeUI(searchIcon, "m98_backgroundRes");
        ChangeUIUtils.getInstance().changeUI(searchText, "1_0_text_color_color"
                , "1_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(noforumicon, "m64_backgroundRes");
        ChangeUIUtils.getInstance().changeUI(noforumtext
                , "67_0_text_color_color", "67_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(joinforumtext, "63_0_button_text_color_color");
        // The join button's background must be a GradientDrawable in the layout, or this cast
        // throws.
        GradientDrawable gd = (GradientDrawable) joinforumtext.getBackground();
        Object object = ChangeUIUtils.getInstance().getChangeUIValue("63_0_button_border_color_color");
        if (object != null) {
            // The configured value is unboxed to an int and used as a color resource id for a 0.3
            // dp border; when no value is configured the border is left unchanged.
            int color = (int) object;
            gd.setStroke(ScreenUtil.dp2px(0.3f), getResources().getColor(color));
        }
    }

    @Override
    public View onCreateContentView() {
        initView();
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // The receiver is registered here, after the presenter exists, and the click listeners are
        // attached once the views are inflated.
        mPresenter.setRegisterReceiver();
        searchLayout.setOnClickListener(this);
        joinforumtext.setOnClickListener(this);
        ivSearchClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.joinforumtext) {
            mPresenter.openForumRelationActivity();
        } else if (id == R.id.search_hint_view) {
            // Tapping the hint widens the edit box to full width before focusing it and showing
            // the keyboard.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchText.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            searchText.setLayoutParams(lp);
            searchText.requestFocus();
            SysUtils.showKeyBoard(this);
        } else if (id == R.id.iv_search_clear) {
            // Clearing the text fires the watcher above, which hides the clear icon and sends ""
            // to the presenter.
            searchText.getText().clear();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getSearchKeyword() {
        return searchText.getText().toString();
    }

    @Override
    public void showForumListView(List<MyForumBean> groupList,String keyword) {
        nodataview.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.VISIBLE);
        // The adapter is created on the first call only; later calls reuse it and swap in the new
        // keyword and list.
        if (mAdapter == null) {
            mAdapter = new MyForumAdapter(ForumFromWorkBenchActivity.this, groupList);
            mAdapter.setSearchContent(keyword);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // The item's position is resolved against the adapter by the presenter, so the
                    // adapter is passed along.
                    mPresenter.openListViewItem(mAdapter, position);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        } else {
            // The keyword is set before the data so the new list is drawn with the current search
            // highlight.
            mAdapter.setSearchContent(keyword);
            mAdapter.setDataList(groupList);
        }
    }

    /**
     * With no forums at all, the search bar is hidden along with the list, unlike showSearchEmpty.
     */
    @Override
    public void showEmptyData() {
        recyclerView.setVisibility(View.GONE);
        searchContainer.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        nodataview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchEmpty() {
        recyclerView.setVisibility(View.GONE);
        nodataview.setVisibility(View.GONE);
        // The search bar stays visible here so the user can edit a query that matched nothing.
        searchContainer.setVisibility(View.VISIBLE);
        searchEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(ForumFromWorkBenchContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter after the base class handles it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView = null;
        // The presenter is released and the reference dropped, so later code must not expect
        // mPresenter to be non-null.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always continues to super so views still
        // receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                SysUtils.dismissKeyBoard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false only when the focused view is an EditText and the touch is strictly inside its
     * window bounds; for example, a box at left 40, top 200, size 600x80 gives right 640, so a
     * touch at x 700 returns true and the keyboard is dismissed.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        // With no focused view, or a focused view that is not an EditText, every ACTION_DOWN
        // dismisses the keyboard.
        return true;
    }
}
