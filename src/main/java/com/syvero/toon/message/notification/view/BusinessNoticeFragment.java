/*
 * Hosts the conversation list. onCreateContentView builds the list and the adapter, then creates
 * the presenter, which calls setPresenter back on this fragment. The list reloads on resume while
 * visible and again on onShow. The presenter pushes rows into showConversations, and a row tap
 * goes back to the presenter. onDestroyView ends the presenter, which detaches the message
 * listener and the view.
 */
package com.syvero.toon.message.notification.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.code.model.GetToonCodeModel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.message.notification.adapter.BusinessNoticeAdapter;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;
import com.syvero.toon.message.notification.contract.BusinessNoticeContract;
import com.syvero.toon.message.notification.presenter.BusinessNoticePresenter;
import com.solvotec.im.R;

import java.util.List;

/**
 * The notices and chats tab (m49) of the main screen: the conversation list, chats and notice
 * sessions with their unread counts; a tap opens the chat or the session. The header's "+" drops the
 * right menu (new group chat, add a friend, scan).
 */
public class BusinessNoticeFragment extends BaseFragment implements BusinessNoticeContract.View,
        BusinessNoticeAdapter.OnItemClickListener {
    /**
     * Set through setPresenter from the presenter's constructor; null before onCreateContentView
     * and after onDestroyView.
     */
    private BusinessNoticeContract.Presenter mPresenter;
    private BusinessNoticeAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(getActivity(), headerLayout)
                .setTitle(R.string.business_notice_title)
                .addRightItem(1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the menu drops below the header, for the current card
                        NotifyRightMenuPopWindow menu = new NotifyRightMenuPopWindow(getActivity(), mHeader.getView());
                        menu.setCurFeedId(GetToonCodeModel.getInstance().getmDefaultCard());
                        menu.showFullScreen();
                    }
                }, R.drawable.icon_common_add_blue, null, null, false, false, false, false)
                .build();
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_business_notice, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_business_notice);
        mEmptyView = (TextView) view.findViewById(R.id.tv_business_notice_empty);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BusinessNoticeAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        list.setAdapter(mAdapter);
        // The instance isn't stored here; its constructor hands it back through setPresenter, and
        // that field is what keeps it.
        new BusinessNoticePresenter(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the load here; onShow covers the moment the tab becomes visible.
        if (mPresenter != null && !isHidden()) {
            mPresenter.loadConversations();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (mPresenter != null) {
            mPresenter.loadConversations();
        }
    }

    @Override
    public void showConversations(List<BusinessTotalNoticeViewBean> rows, long unReadCount) {
        // The empty view shows for both a null and an empty list; the unread count is not used in
        // this method.
        mAdapter.replaceList(rows);
        mEmptyView.setVisibility(rows == null || rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BusinessTotalNoticeViewBean row) {
        mPresenter.openConversation(getActivity(), row);
    }

    @Override
    public void setPresenter(BusinessNoticeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the presenter here matters because the message manager singleton would
        // otherwise keep it, and through it this view.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
