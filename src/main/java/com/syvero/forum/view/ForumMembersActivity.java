/*
 * Shows a forum's member list and lets the viewer search it, invite members, open a member's card
 * and, with enough rights, change a member's role or remove them. The activity is the view side of
 * a presenter pair: initDataFromFront reads the intent extras, initDataForActivity builds the
 * presenter from them and starts the first load, and the presenter answers through setMemberData,
 * setPermissionType and the three show methods that choose which panel is visible. mPermissionType
 * is shared state read by the invite row, the long-press menu and both confirm dialogs, and the
 * presenter can change it after creation. Search text, pull-up paging and the reload button all go
 * through the presenter and come back through setMemberData.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.forum.R;
import com.syvero.forum.adapter.ForumMembersListAdapter;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.contract.ForumMembersContract;
import com.syvero.forum.presenter.ForumMembersPresenter;
import com.syvero.forum.router.FrameModuleRouter;
import com.syvero.forum.router.ViewModuleRouter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛成员列表
 */

@NBSInstrumented
public class ForumMembersActivity extends BaseTitleActivity implements ForumMembersContract.View, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private ForumMembersListAdapter mForumMembersListAdapter;

    private ForumMembersContract.Presenter mPresenter;

    /**
     * Ids from the launching intent; visitFeedId is used when opening a member card,
     * beVisitedFeedId is passed as the group id to role and delete actions.
     */
    private String visitFeedId;
    private String beVisitedFeedId;
    /**
     * Compared as a string against "0" to "3"; null or any other value hides the invite row and
     * blocks the long-press menu.
     */
    private String mPermissionType;
    private LinearLayout llNoNet;
    private String groupName;
    /**
     * The invite row and its footer view are always shown or hidden together by
     * setInviteVisibility.
     */
    private View vInviteFooter;
    private RelativeLayout rlMemberInvite;
    private View searchContainer;
    private LinearLayout searchLayout;
    private EditText searchText;
    private ImageView ivSearchClear;
    private LinearLayout searchEmptyView;
    private ImageView searchEmptyIcon;
    private TextView searchEmptyText;
    private TextView tvReload;
    /**
     * Created in initDataForActivity and shared by the cancel-manager and remove-member confirm
     * dialogs.
     */
    private ViewModuleRouter dialogRouter;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras all four fields stay null, so setPermissionType later hides the invite
        // row and the presenter receives null ids.
        if (getIntent() != null && getIntent().getExtras() != null) {
            visitFeedId = getIntent().getStringExtra("visitFeedId");
            beVisitedFeedId = getIntent().getStringExtra("beVisitFeedId");
            mPermissionType = getIntent().getStringExtra("permissionType");
            groupName = getIntent().getStringExtra("groupName");
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.frame_forum_member));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back goes to the presenter instead of finishing directly, matching the hardware
                // back key in onKeyDown.
                mPresenter.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Needs the intent fields already read, since the presenter only gets their values at
        // construction; the first page is requested right after.
        mPresenter = new ForumMembersPresenter(this, visitFeedId, beVisitedFeedId, mPermissionType, groupName);
        mPresenter.getGroupMemberData();
        dialogRouter = new ViewModuleRouter();
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    private View initView() {
        View view = View.inflate(getContext(), R.layout.activity_forum_members, null);
        searchContainer = ViewHolder.get(view, R.id.search_container);
        searchLayout = (LinearLayout) ViewHolder.get(searchContainer, R.id.search_hint_view);
        searchText = (EditText) ViewHolder.get(searchContainer, R.id.et_search);
        ivSearchClear = (ImageView) ViewHolder.get(searchContainer, R.id.iv_search_clear);

        searchEmptyView = (LinearLayout) ViewHolder.get(view, R.id.layout_search_empty);
        searchEmptyIcon = (ImageView) ViewHolder.get(view, R.id.iv_empty_icon);
        searchEmptyText = (TextView) ViewHolder.get(view, R.id.tv_empty_text);
        searchEmptyIcon.setImageResource(R.drawable.icon_empty_search);
        searchEmptyText.setText(getResources().getString(R.string.search_no_result));

        llNoNet = (LinearLayout) ViewHolder.get(view, R.id.layout_forum_nonet);
        tvReload = (TextView) ViewHolder.get(llNoNet, R.id.tv_reload);
        mPullToRefreshListView = ((PullToRefreshListView) ViewHolder.get(view, R.id.lv_member));
        // Only pull-up loading is enabled; pull-down refresh and scroll-triggered loading are off,
        // so more members load only when the user drags up past the end.
        mPullToRefreshListView.setPullLoadEnabled(true);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
        mPullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPullToRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);

        // The invite row becomes a list header, which shifts every list position by the header
        // count in the click handlers.
        intInviteView();

        showDataView();

        return view;
    }

    private void intInviteView() {
        if (mPullToRefreshListView != null) {
            View view = View.inflate(getContext(), R.layout.view_forum_members_invite, null);
            rlMemberInvite = (RelativeLayout) ViewHolder.get(view, R.id.rl_member_invite);
            ImageView ivInviteAdd = (ImageView) ViewHolder.get(view, R.id.iv_invite_add);
            ivInviteAdd.setImageResource(R.drawable.contact_right_icon_add);
            vInviteFooter = ViewHolder.get(view, R.id.v_invite_footer);
            // The header is added here, before setMemberData ever sets an adapter, which older
            // Android versions require for addHeaderView.
            mPullToRefreshListView.getRefreshableView().addHeaderView(view);

            // Applies the permission from the intent so the new row starts shown or hidden.
            setPermissionType(mPermissionType);
        }
    }

    @Override
    public void setViewListener() {
        // Every view used below comes from initView, so that must have run first or these calls
        // fail on null.
        super.setViewListener();
        searchLayout.setOnClickListener(this);
        ivSearchClear.setOnClickListener(this);
        rlMemberInvite.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query hides the invite row and turns off pull-up loading so paging
                // is not mixed into search results; clearing the text turns both back on and sends
                // an empty query.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    setInviteVisibility(false);
                    mPullToRefreshListView.setPullLoadEnabled(false);
                    mPresenter.searchMember(s.toString());
                } else {
                    ivSearchClear.setVisibility(View.GONE);
                    setInviteVisibility(true);
                    mPullToRefreshListView.setPullLoadEnabled(true);
                    mPresenter.searchMember("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        //邀请成员
        if (v.getId() == R.id.rl_member_invite) {
            mPresenter.onInviteMembersClick();
        } else if (v.getId() == R.id.search_hint_view) {
            // Tapping the hint stretches the input to full width, focuses it and opens the
            // keyboard.
            LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) searchText.getLayoutParams());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            searchText.setLayoutParams(lp);
            searchText.requestFocus();
            SysUtils.showKeyBoard(this);
        } else if (v.getId() == R.id.iv_search_clear) {
            // Clearing the text fires onTextChanged with an empty value, which restores the invite
            // row and paging.
            searchText.getText().clear();
        } else if (v.getId() == R.id.tv_reload) {
            mPresenter.getGroupMemberData();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setPresenter(ForumMembersContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down the keyboard is dismissed if the touch lands outside the focused
        // EditText; the event is still passed on so the touch behaves normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                SysUtils.dismissKeyBoard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the keyboard should close. The focused EditText's bounds come from its
     * window location plus size, and the comparisons are strict, so edge pixels count as outside.
     * Example: field at left 0, top 100, width 300, height 40 gives bounds 0..300 by 100..140; a
     * touch at (150, 120) returns false, one at (150, 200) returns true.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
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
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed even when the presenter is null, so the activity never closes
        // on back by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPresenter != null) {
                mPresenter.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPermissionType(String permissionType) {
        mPermissionType = permissionType;
        // Types "1", "2" and "3" show the invite row; any other value, including null, hides it.
        if (TextUtils.equals(mPermissionType, "1") || TextUtils.equals(mPermissionType, "2") || TextUtils.equals(mPermissionType, "3")) {
            setInviteVisibility(true);
        } else {
            setInviteVisibility(false);
        }
    }

    @Override
    public void setInviteVisibility(boolean isVisible) {
        // With type "0" no call changes the row, so it keeps whatever visibility it already has.
        if (!TextUtils.equals(mPermissionType, "0")) {
            if (rlMemberInvite != null) {
                rlMemberInvite.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
            if (vInviteFooter != null) {
                vInviteFooter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setMemberData(List<ParticipantMemberBean> list) {
        // The first call creates the adapter and attaches it; later calls reuse it and swap the
        // data. Both paths pass the current search text to the adapter before the list is shown.
        if (mForumMembersListAdapter == null) {
            mForumMembersListAdapter = new ForumMembersListAdapter(getContext(), list);
            mForumMembersListAdapter.setSearchContent(searchText.getText().toString());
            mPullToRefreshListView.getRefreshableView().setAdapter(mForumMembersListAdapter);
        } else {
            mForumMembersListAdapter.setSearchContent(searchText.getText().toString());
            mForumMembersListAdapter.setData(list);
        }
    }

    public void showSetMemberDialog(final ParticipantMemberBean bean, final String groupId) {
        // The menu opens only when the target's type is not "1" and differs from the viewer's own.
        // Example: viewer "2" and target "2" gets no menu; viewer "2" and target "3" gets only
        // delete; viewer "1" and target "2" gets cancel-manager and delete.
        if (!TextUtils.equals(bean.getPermissionType(), "1") && !TextUtils.equals(mPermissionType, bean.getPermissionType())) {
            final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
            List<String> dataList = new ArrayList<>();
            // Only a type "1" viewer gets a role item at index 0, which pushes delete to index 1;
            // the click handler below relies on this same layout, so both must change together.
            if (TextUtils.equals(mPermissionType, "1")) {
                //如果当前组员是管理员，则设置为‘取消管理员’
                if (TextUtils.equals(bean.getPermissionType(), "2")) {
                    dataList.add(getString(R.string.cancel_manager));
                } else {
                    dataList.add(getString(R.string.set_manager));
                }
            }
            dataList.add(getString(R.string.forum_member_delete));
            dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // The menu is closed before acting so a follow-up confirm dialog is not shown
                    // on top of it.
                    dialog.dismiss();
                    if (TextUtils.equals(mPermissionType, "1")) {
                        if (position == 0) {
                            // Removing manager role asks for confirmation first, while granting it
                            // calls the presenter at once.
                            if (TextUtils.equals(bean.getPermissionType(), "2")) {
                                showCancelManagerDialog(bean, groupId);
                            } else {
                                mPresenter.setManager(bean, groupId);
                            }
                        } else if (1 == position) {
                            showRemoveMemberDialog(bean, groupId);
                        }
                    } else {
                        showRemoveMemberDialog(bean, groupId);
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
            dialog.show();
        }
    }

    private void showCancelManagerDialog(final ParticipantMemberBean bean, final String groupId) {
        // Does nothing when the bean is null or the group id is empty; an empty nickname is
        // formatted as an empty string.
        if (bean != null && !TextUtils.isEmpty(groupId)) {
            String content = String.format(getResources().getString(R.string.cancel_manager_ask), !TextUtils.isEmpty(bean.getNickname()) ? bean.getNickname() : "");
            dialogRouter.showDialog(this, "", content, getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new Resolve<Integer>() {
                @Override
                public void call(Integer which) {
                    // Only the value 2 from the dialog triggers the change; any other value leaves
                    // the member as is.
                    if (which == 2) {
                        if (mPresenter != null) {
                            mPresenter.setManager(bean, groupId);
                        }
                    }
                }
            });
        }
    }

    private void showRemoveMemberDialog(final ParticipantMemberBean bean, final String groupId) {
        // The nickname is formatted as returned by the bean, with no empty check here.
        String content = String.format(getResources().getString(R.string.forum_member_delete_ask), bean.getNickname());
        dialogRouter.showDialog(this, "", content, getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new okCallBack(bean, groupId));
    }

    /**
     * Confirm callback for deletion that keeps the member and group id it was built with, applying
     * the same which-equals-2 rule as the cancel-manager dialog.
     */
    private class okCallBack implements Resolve<Integer> {

        private ParticipantMemberBean bean;
        private String groupId;

        public okCallBack(ParticipantMemberBean bean, String groupId) {
            this.bean = bean;
            this.groupId = groupId;
        }

        @Override
        public void call(Integer which) {
            if (which == 2) {
                mPresenter.deleteMember(bean, groupId);
            }
        }
    }

    @Override
    public void showDataView() {
        searchEmptyView.setVisibility(View.GONE);
        llNoNet.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchEmpty() {
        mPullToRefreshListView.setVisibility(View.GONE);
        llNoNet.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        searchEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetView() {
        // With no network the search bar is hidden as well, leaving only the reload panel.
        searchContainer.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        llNoNet.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to release its work before the activity drops its references to it
        // and the adapter.
        mPresenter.onDestroyPresenter();
        mPresenter = null;
        visitFeedId = null;
        beVisitedFeedId = null;
        mForumMembersListAdapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // List positions include the invite header, so the header count is subtracted to get the
        // adapter index. Example: with one header, position 3 opens item 2.
        int startPosition = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        int itemPosition = position - startPosition;
        ParticipantMemberBean bean = (ParticipantMemberBean) mForumMembersListAdapter.getItem(itemPosition);
        if (bean != null) {
            // 打开用户名片页面
            new FrameModuleRouter().openFrame(this, visitFeedId, bean.getCardId(), "");
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only types "1" and "2" can open the member menu; the method always returns true, so a
        // long press never also fires a normal click.
        if (TextUtils.equals(mPermissionType, "1") || (TextUtils.equals(mPermissionType, "2"))) {
            position = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            // Subtracting the header count turns the ListView position into an adapter index.
            // A long press on the invite header gives a negative index and is ignored.
            if (position >= 0) {
                ParticipantMemberBean bean = (ParticipantMemberBean) mForumMembersListAdapter.getItem(position);
                if (bean != null) {
                    // beVisitedFeedId is passed as the group id for the role and delete actions.
                    showSetMemberDialog(bean, beVisitedFeedId);
                }
            }
        }
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Pull-up reuses the same getGroupMemberData call as the first load and the reload button.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载
        mPresenter.getGroupMemberData();
    }

    @Override
    public void onRefreshComplete() {
        // Ends the pull-up loading state started by onPullUpToRefresh.
        mPullToRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded unchanged to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
