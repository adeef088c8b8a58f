/*
 * A screen that lists the user's forums with a live search box and acts as the View side of
 * ContactForumContract. The presenter does loading, filtering, group creation and navigation, and
 * calls back showForumListView, showEmptyData or showSearchEmpty. Those three switch between the
 * list, the no-forum view and the no-search-result view. The presenter is built in
 * initDataFromFront from the intent's feedId, and setViewListener and initDataForActivity both use
 * it, so they depend on that hook having run first. A touch outside the focused EditText hides the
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
import com.syvero.forum.contract.ContactForumContract;
import com.syvero.forum.presenter.ContactForumPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SysUtils;

import java.util.List;

@NBSInstrumented
public class ContactForumActivity extends BaseTitleActivity implements View.OnClickListener, ContactForumContract.View {

    private View mView;

    private LinearLayout searchLayout;
    //搜索页面其他布局
    private View searchContainer;
    //没有搜索结果
    private LinearLayout searchEmptyView;
    private ImageView searchEmptyIcon;
    private TextView searchEmptyText;

    private RecyclerView recyclerView;
    private EditText searchText;
    private ImageView ivSearchClear;

    //没有数据
    private View nodataview;
    private  ImageView noforumicon;
    private  TextView noforumtext;
    private   TextView joinforumtext;

    private ImageView searchIcon;
    private MyForumAdapter mAdapter;
    private ContactForumContract.Presenter mPresenter;
    /**
     * Defaults to "-1" when the intent has no extras. If extras exist but lack "feedId",
     * getStringExtra yields null and replaces the default.
     */
    private String mCurrentFeedId = "-1";

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (null != getIntent() && null != getIntent().getExtras()) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
        }
        mPresenter = new ContactForumPresenter(this, mCurrentFeedId);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The dialog is shown before the presenter starts loading the group data.
        showLoadingDialog(true);
        mPresenter.loadGroupData(mCurrentFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout title) {
        Header.Builder builder = new Header.Builder(this, title);
        builder.setTitle(getString(R.string.forum));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Hides the keyboard before finishing so it does not stay up over the previous
                // screen.
                SysUtils.dismissKeyBoard(ContactForumActivity.this);
                ContactForumActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.createGroup();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Fills every view field that the header callbacks, setViewListener and the presenter
        // callbacks later use.
        initView();
        return mView;
    }

    public void initView() {
        mView = View.inflate(this, R.layout.activity_contact_forum, null);
        searchContainer = mView.findViewById(R.id.search_container);
        searchLayout = mView.findViewById(R.id.search_hint_view);
        searchIcon =  mView.findViewById(R.id.iv_search_icon);
        searchText =  mView.findViewById(R.id.et_search);
        ivSearchClear =  mView.findViewById(R.id.iv_search_clear);
        recyclerView = mView.findViewById(R.id.lv_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; showForumListView later fills it through setDataList.
        mAdapter = new MyForumAdapter(this, null);
        recyclerView.setAdapter(mAdapter);
        nodataview = mView.findViewById(R.id.nodataview);
        noforumicon = (ImageView) mView.findViewById(R.id.noforumicon);
        noforumtext = (TextView) mView.findViewById(R.id.noforumtext);
        noforumtext.setText(getResources().getString(R.string.my_forum_no_data));
        joinforumtext = (TextView) mView.findViewById(R.id.joinforumtext);

        searchEmptyView = mView.findViewById(R.id.layout_search_empty);
        searchEmptyIcon =  mView.findViewById(R.id.iv_empty_icon);
        searchEmptyText =  mView.findViewById(R.id.tv_empty_text);
        searchEmptyIcon.setImageResource(R.drawable.icon_empty_search);
        searchEmptyText.setText(getResources().getString(R.string.search_no_result));

        // Each edit sends the current text to the presenter. Empty text sends "" and hides the
        // clear icon, and clearing through ivSearchClear fires this watcher too.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    mPresenter.onSearchText(s.toString());
                } else {
                    ivSearchClear.setVisibility(View.GONE);
                    mPresenter.onSearchText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //更改主题
        setCustomStyle();
    }

    /**
     * Applies theme values looked up by string key to the search and empty-state views.
     */
    private void setCustomStyle() {

        ChangeUIUtils.getInstance().changeUI(searchIcon, "m98_backgroundRes");
        ChangeUIUtils.getInstance().changeUI(searchText, "1_0_text_color_color", "1_0_text_font_font");

        ChangeUIUtils.getInstance().changeUI(noforumicon, "m64_backgroundRes");

        ChangeUIUtils.getInstance().changeUI(noforumtext, "67_0_text_color_color", "67_0_text_font_font");

        ChangeUIUtils.getInstance().changeUI(joinforumtext, "63_0_button_text_color_color");

        // The cast needs the button background to be a GradientDrawable. The border of 0.3dp
        // converted to px is only set when the theme value exists, and that value is used as a
        // color resource id.
        GradientDrawable myGrad = (GradientDrawable)joinforumtext.getBackground();
        Object valueObject = ChangeUIUtils.getInstance().getChangeUIValue("63_0_button_border_color_color");

        if (valueObject != null) {
            myGrad.setStroke(ScreenUtil.dp2px(0.3f),getResources().getColor((int) valueObject));
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // The presenter's receiver is registered together with the view listeners.
        mPresenter.setRegisterReceiver();
        searchLayout.setOnClickListener(this);
        joinforumtext.setOnClickListener(this);
        ivSearchClear.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The presenter gets the adapter and position and resolves the clicked item
                // itself.
                mPresenter.openListViewItem(mAdapter, position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tracing-engine enter and exit calls bracket the whole click handling.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.joinforumtext) {
            mPresenter.openForumRelationActivity();
        } else if (id == R.id.search_hint_view) {
            // Widens the search field to full width, then focuses it and shows the keyboard.
            LinearLayout.LayoutParams searchTextLP = (LinearLayout.LayoutParams) searchText.getLayoutParams();
            searchTextLP.width = LinearLayout.LayoutParams.MATCH_PARENT;
            searchText.setLayoutParams(searchTextLP);
            searchText.requestFocus();
            SysUtils.showKeyBoard(ContactForumActivity.this);
        } else if (id == R.id.iv_search_clear) {
            // Clearing the Editable fires the TextWatcher, which resets the search to "".
            searchText.getText().clear();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getSearchKeyword() {
        return searchText.getText().toString();
    }

    @Override
    public void showForumListView(List<MyForumBean> groups, String keyword) {
        // Resets the other states first, so only the list and search box stay visible whatever was
        // shown before.
        nodataview.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.VISIBLE);

        if (mAdapter == null) {
            mAdapter = new MyForumAdapter(this, groups);
            mAdapter.setSearchContent(keyword);
            recyclerView.setAdapter(mAdapter);
        } else {
            // Sets the keyword before the new list, so the adapter already has it when the data
            // changes.
            mAdapter.setSearchContent(keyword);
            mAdapter.setDataList(groups);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showEmptyData() {
        // No forums at all, so the search box is hidden too.
        recyclerView.setVisibility(View.GONE);
        searchContainer.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        nodataview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchEmpty() {
        recyclerView.setVisibility(View.GONE);
        nodataview.setVisibility(View.GONE);
        // Unlike showEmptyData, this keeps the search box visible so the query can still be
        // edited.
        searchContainer.setVisibility(View.VISIBLE);
        searchEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(ContactForumContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView = null;
        // The presenter is told to clean up and then dropped, so it is released along with the
        // activity.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                SysUtils.dismissKeyBoard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the EditText's bounds in window coordinates, using strict
     * inequalities. For a field at left 20, top 100, 300 wide and 40 high, only 20<x<320 and
     * 100<y<140 count as inside. Touches on the edge, or when the focus is not an EditText, hide
     * the keyboard.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 焦点不是EditText时也隐藏键盘
        return true;
    }
}
