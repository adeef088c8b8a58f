/*
 * Shows a user's received and sent lucky money as two pull-to-refresh lists that share one header
 * of totals, with two tabs that switch which list is visible. onCreate builds every view first,
 * then creates the presenter, which must hand itself back through setPresenter before init is
 * called with both page counters. The presenter replies through updateUI for list rows, updateHead
 * for totals and setViewStatus to swap in the empty view. Tab clicks and the received-totals
 * update run setRecvView or setSendView, which also record showRecv so that loading more asks for
 * the visible list. Row clicks open the detail screen for the tapped packet.
 */
package com.syvero.toonpay.luckymoney.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toonpay.R;
import com.syvero.toonpay.baseutil.PayUtils;
import com.syvero.toonpay.luckymoney.adapter.LuckyMoneyReceiveAdapter;
import com.syvero.toonpay.luckymoney.adapter.LuckyMoneySendAdapter;
import com.syvero.toonpay.luckymoney.bean.TNPGetListRecvPacketOutput;
import com.syvero.toonpay.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toonpay.luckymoney.bean.TNPGetRecvPacketDetailOutput;
import com.syvero.toonpay.luckymoney.bean.TNPGetSendPacketDetailOutput;
import com.syvero.toonpay.luckymoney.contract.LuckyMoneyReceiveAndSendListContract;
import com.syvero.toonpay.luckymoney.mutual.OpenLuckyMoneyAssist;
import com.syvero.toonpay.luckymoney.presenter.LuckyMoneyReceiveAndSendListPresenter;
import com.syvero.toonpay.luckymoney.utils.LuckyMoneyUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LuckyMoneyReceiveAndSendListActivity extends Activity implements
        LuckyMoneyReceiveAndSendListContract.View,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,LuckyMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener {


    View rootView;
    TextView tvReceive;
    TextView tvSend;
    ImageView iv_back;
    PullToRefreshListView receiveListView;
    PullToRefreshListView sendViewListView;
    LinearLayout ll_recv_send_head;
    RelativeLayout title_Container;
    LuckyMoneyReceiveAndSendListContract.Presenter mPresenter;
    LuckyMoneyReceiveAdapter receiveAdapter;
    LuckyMoneySendAdapter sendAdapter;
    List receiveList;
    List sendList;
    TextView tv_title;
    LinearLayout llempty;

    View headView;
    TextView tvLuckMoneyTitle;
    TextView tvTotalAmount;
    TextView tvTotalAmountContent;
    LinearLayout ll_head;
    View lineReceive;
    View lineSend;
    LuckyMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener itemClickListener;
    /**
     * Status codes that setViewStatus understands; any other value leaves the screen as it is.
     */
    public static final int STATUS_IS_NETWORK = 0;
    public static final int STATUS_NOT_NETWORK = -1;

    String year = "2017";

    /**
     * Page numbers start at 1 and are sent unchanged with every load; only setSendCurrentPage and
     * setRecvCurrentPage change them.
     */
    private int sendCurrentPage = 1;
    /**
     * Stays null until setRecvView or setSendView runs; onPullDownToRefresh unboxes it, while
     * onPullUpToRefresh falls back to the list that was pulled.
     */
    Boolean showRecv;

    private int recvCurrentPage = 1;
    /**
     * Latest totals stored by updateHead; while one is null, or has no amount, its tab shows 0.00
     * in the header.
     */
    TNPGetSendPacketDetailOutput sendOutput = null;
    TNPGetRecvPacketDetailOutput recvOutput = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initView());
        initData();
        PayUtils.setActivityBackgroundDrawableNull(this);
    }

    private View initView() {
        rootView = View.inflate(this, R.layout.activity_luck_money_receive_send_list, null);
        title_Container = (RelativeLayout) rootView.findViewById(R.id.rl_title_container);
        ll_recv_send_head = (LinearLayout) rootView.findViewById(R.id.ll_recv_send);
        iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.luck_money_receive_and_sendlist_title);

        tvReceive = (TextView) rootView.findViewById(R.id.tv_receive);
        tvReceive.setOnClickListener(this);

        tvSend = (TextView) rootView.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

        lineReceive = rootView.findViewById(R.id.view_line_receive);
        lineSend = rootView.findViewById(R.id.view_line_send);

        // With a translucent status bar the layout is drawn under it, so the title container gets
        // a top margin equal to the status bar height to stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //获取通知栏的高度
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            // The cast holds only while the title container sits directly inside a LinearLayout in
            // the layout file.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_Container.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            title_Container.setLayoutParams(layoutParams);
        }
        llempty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        receiveListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView_receive);
        receiveListView.setOnRefreshListener(this);
        // Only pulling up at the bottom loads more; pull-down refresh and automatic loading on
        // scroll are both switched off, and the send list is set up the same way.
        receiveListView.setPullRefreshEnabled(false);
        receiveListView.setPullLoadEnabled(true);
        receiveListView.setScrollLoadEnabled(false);
        ListView mRecvListView = receiveListView.getRefreshableView();
        mRecvListView.setDividerHeight(0);
        receiveList = new ArrayList();
        receiveAdapter = new LuckyMoneyReceiveAdapter(true, this, receiveList);
        //添加头部
        headView = View.inflate(this, R.layout.activity_luck_money_receive_send_list_head, null);
        tvLuckMoneyTitle = (TextView) headView.findViewById(R.id.tv_luckmoney_title);
        tvTotalAmount = (TextView) headView.findViewById(R.id.tv_total_amount);
        tvTotalAmountContent = (TextView) headView.findViewById(R.id.tv_total_amount_content);
        ll_head = (LinearLayout) headView.findViewById(R.id.ll_head);
        headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is passed as not selectable and is added before setAdapter, so the ListView
        // wraps the adapter and shifts row positions by one.
        mRecvListView.addHeaderView(headView, null, false);
        mRecvListView.setAdapter(receiveAdapter);
        mRecvListView.setDividerHeight(0);

        sendViewListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView_send);
        sendViewListView.setOnRefreshListener(this);
        sendViewListView.setPullRefreshEnabled(false);
        sendViewListView.setPullLoadEnabled(true);
        sendViewListView.setScrollLoadEnabled(false);
        sendList = new ArrayList();
        sendAdapter = new LuckyMoneySendAdapter(false, this, sendList);
        ListView mSendListView = sendViewListView.getRefreshableView();
        mSendListView.setDividerHeight(0);
        // The same header view object is given to both lists, so setRecvView and setSendView
        // update a single set of total TextViews whichever list is shown.
        mSendListView.addHeaderView(headView, null, false);
        mSendListView.setAdapter(sendAdapter);
        mSendListView.setDividerHeight(0);
        return rootView;
    }

    private void initData() {
        // The constructor's result is not kept here; mPresenter is only set through setPresenter,
        // so the next line depends on the presenter calling it during construction.
        new LuckyMoneyReceiveAndSendListPresenter(this, year);
        mPresenter.init(sendCurrentPage, recvCurrentPage);
    }


    @Override
    public void setPresenter(Object presenter) {
        mPresenter = (LuckyMoneyReceiveAndSendListContract.Presenter) presenter;
    }

    @Override
    public void showLoadingDialog(boolean b) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showNoDataView(int id, String msg, int textsize, int color) {

    }

    @Override
    public void dismissNoDataView() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Both tab clicks drop any current focus before switching, and the back arrow closes the
        // screen.
        if (view.getId() == R.id.tv_receive) {
            clearFocus();
            setRecvView();

        } else if (view.getId() == R.id.tv_send) {
            clearFocus();
            setSendView();

        } else if (view.getId() == R.id.iv_back) {
            finish();

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void clearFocus() {
        View focusView = getCurrentFocus();
        if (null != focusView) {
            focusView.clearFocus();
        }
    }

    void setRecvView() {
        showRecv = true;
        Resources resource = getBaseContext().getResources();
        // c12 marks the selected tab and c9 the other one; the null checks leave a colour
        // unchanged if the resource lookup gives nothing.
        ColorStateList c9 = resource.getColorStateList(R.color.c9);
        ColorStateList c12 = resource.getColorStateList(R.color.c12);
        if (c9 != null)
            tvSend.setTextColor(c9);
        if (c12 != null)
            tvReceive.setTextColor(c12);

        tvLuckMoneyTitle.setText(R.string.luck_money_total_amount_2017_received);

        // The amount string is parsed with Integer.valueOf, so it must hold a plain integer, or a
        // NumberFormatException is thrown before the header is updated.
        if (recvOutput != null && recvOutput.getAmount() != null) {
            tvTotalAmount.setText(LuckyMoneyUtils.stringMoney2Integer(Integer.valueOf(recvOutput.getAmount())));
        } else {
            tvTotalAmount.setText("0.00");
        }
        //显示头部总计信息
        ll_head.setVisibility(View.VISIBLE);
        // Only the received list and its underline remain visible; the send list and its underline
        // are hidden.
        lineSend.setVisibility(View.GONE);
        receiveListView.setVisibility(View.VISIBLE);
        sendViewListView.setVisibility(View.GONE);
        lineReceive.setVisibility(View.VISIBLE);
    }

    private void setSendView() {
        // Mirror of setRecvView: colours swap, the sent title and sendOutput total fill the shared
        // header, and only the send list and its underline stay visible.
        showRecv = false;

        lineReceive.setVisibility(View.GONE);
        ll_head.setVisibility(View.GONE);
        Resources resource = getBaseContext().getResources();
        ColorStateList c9 = resource.getColorStateList(R.color.c9);
        ColorStateList c12 = resource.getColorStateList(R.color.c12);
        if (c9 != null)
            tvReceive.setTextColor(c9);
        if (c12 != null)
            tvSend.setTextColor(c12);

        tvLuckMoneyTitle.setText(R.string.luck_money_total_amount_2017_sent);

        if (sendOutput != null && sendOutput.getAmount() != null) {
            tvTotalAmount.setText(LuckyMoneyUtils.stringMoney2Integer(Integer.valueOf(sendOutput.getAmount())));
        } else {
            tvTotalAmount.setText("0.00");
        }
        //显示头部总计信息
        ll_head.setVisibility(View.VISIBLE);
        lineSend.setVisibility(View.VISIBLE);
        sendViewListView.setVisibility(View.VISIBLE);
        receiveListView.setVisibility(View.GONE);
    }


    @Override
    public void updateUI(List data, boolean recv) {
        // The flag from the presenter picks the adapter; each adapter gets the whole data list
        // through its own notify method.
        if (recv)
            receiveAdapter.notifyDataRecvChange(data);
        else
            sendAdapter.notifyDataSendChange(data);

    }

    @Override
    public void updateHead(Object data, boolean recv) {
        // Received totals are stored and immediately switch the screen to the received tab, while
        // sent totals are only stored and appear the next time setSendView runs.
        if (recv) {
            recvOutput = (TNPGetRecvPacketDetailOutput) data;
            setRecvView();

        } else
            sendOutput = (TNPGetSendPacketDetailOutput) data;
    }

    @Override
    public void onItemClick(View view, Object data) {
        // The row's tag, not the data argument, chooses the detail target: received rows pass
        // their user feed id, and any other tag is cast to a sent row that passes its feed id.
        if (view.getId() == R.id.rl_luckmoney_list) {
            Object bean = view.getTag();
            if (bean instanceof TNPGetListRecvPacketOutput) {
                TNPGetListRecvPacketOutput recv = (TNPGetListRecvPacketOutput) bean;
                OpenLuckyMoneyAssist.getInstance().openLuckyMoneyReceiveAndSendDetailActivity(this, recv.getRedPacketId(), recv.getUserFeedId());
            } else {
                TNPGetListSendPacketOutput send = (TNPGetListSendPacketOutput) bean;
                OpenLuckyMoneyAssist.getInstance().openLuckyMoneyReceiveAndSendDetailActivity(this, send.getRedPacketId(), send.getFeedId());
            }
        }
    }

    @Override
    public void setViewStatus(int status) {
        // A network status shows the tabs and hides the empty view, but does not bring back lists
        // that an earlier no-network call hid.
        switch (status) {
            case STATUS_IS_NETWORK:
                ll_recv_send_head.setVisibility(View.VISIBLE);
                llempty.setVisibility(View.GONE);
                //显示有数据界面

                break;
            case STATUS_NOT_NETWORK:
                ll_recv_send_head.setVisibility(View.GONE);
                ll_head.setVisibility(View.GONE);
                receiveListView.setVisibility(View.GONE);
                sendViewListView.setVisibility(View.GONE);
                llempty.setVisibility(View.VISIBLE);
                //显示空数据界面
                break;
        }
    }

    /**
     * Page setters let the presenter move the counters that the next load request will send.
     */
    public void setSendCurrentPage(int SendCurrentPage) {
        this.sendCurrentPage = SendCurrentPage;
    }

    public void setRecvCurrentPage(int RecvCurrentPage) {
        this.recvCurrentPage = RecvCurrentPage;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (showRecv) {
            // The request reuses the current page number, and the indicator is closed as soon as
            // the request is made, not when updateUI later delivers rows.
            mPresenter.getListRecvLuckMoney(recvCurrentPage);
            receiveListView.onPullDownRefreshComplete();
        } else {
            mPresenter.getListSendLuckMoney(sendCurrentPage);
            sendViewListView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: before any tab is chosen showRecv is null, so a pull on the send list compares
        // refreshView with receiveListView, gets false, and loads sent packets from
        // sendCurrentPage.
        if (showRecv != null ? showRecv : refreshView == receiveListView) {
            mPresenter.getListRecvLuckMoney(recvCurrentPage);
            receiveListView.onPullUpRefreshComplete();
        } else {
            mPresenter.getListSendLuckMoney(sendCurrentPage);
            sendViewListView.onPullUpRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to release its work and the reference is dropped, so the activity
        // no longer holds it after destruction.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
