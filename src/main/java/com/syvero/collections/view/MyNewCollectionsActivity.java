/*
 * Lists the user's collections through a presenter and reacts to how the screen was opened.
 * initDataFromFront reads the launch extras and creates the presenter. onCreateContentView wires
 * the empty view and a pull-to-refresh RecyclerView, and initDataForActivity starts the first
 * load. The presenter calls back into showMyCollections, setLoadMoreState, showEmptyView and
 * deleteData. A tap either forwards a collection to a chat or opens it, depending on sourceChannel
 * and allowedContent. mLoadMoreState and isPullUpping together gate pull-up loading: only one
 * request is pending at a time, and none is sent after the last page.
 */
package com.syvero.collections.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.collections.R;
import com.syvero.collections.adapter.MyNewCollectionAdapter;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.contract.MyCollectionsNewContract;
import com.syvero.collections.presenter.MyCollectionsNewPresenter;
import com.syvero.collections.router.ViewModuleRouter;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.util.PullToRefreshCompact;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dialog.listener.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.ToastUtil;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.Arrays;
import java.util.List;

public class MyNewCollectionsActivity extends BaseTitleActivity implements
        MyCollectionsNewContract.View, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private Header header;
    private Bitmap bitmap;
    private ImageView ivEmpty;
    private TextView tvEmptyContent;
    private static final String TAG = "MyNewCollectionsActivity";
    /**
     * sourceChannel selects the mode: "im" forwards tapped items to a chat, while "normal" opens
     * them and allows long-press delete. allowedContent is a comma-separated list of object types
     * that may be forwarded.
     */
    private String allowedContent, sourceChannel;
    private String myFeedId;
    private String talker;
    /**
     * Stays -1 unless the "im" extras supply a chat type.
     */
    private int chatType = -1;
    private TextView typeBtn;
    private PullToRefreshCompact mPullToRefreshCompact;
    /**
     * Both are -1 when the extras lack them; only exitAnim is used, when leaving.
     */
    private int enterAnim, exitAnim;        //进入、退出动画
    /**
     * Any non-empty value turns on the exit transition in both back handlers.
     */
    private String isAnim = "";            //是否需要动画
    private RelativeLayout myCollectionEmpty;
    private MyCollectionsNewContract.Presenter mPresenter;
    private MyNewCollectionAdapter mAdapter;
    private PullToRefreshRecyclerView mPtrfListView;
    /**
     * True while a load-more request is pending; showMyCollections clears it when the increment
     * arrives.
     */
    private boolean isPullUpping = false;
    /**
     * Set to false once setLoadMoreState decides there are no further pages; a pull-down refresh
     * resets it to true.
     */
    private boolean mLoadMoreState = true;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(R.string.my_collection);
        // This reads sourceChannel, so it relies on initDataFromFront having run before the header
        // is built.
        if (!TextUtils.isEmpty(sourceChannel) && sourceChannel.equals("im")) {
            builder.setBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    finish();
                    if (!TextUtils.isEmpty(isAnim)) {
                        try {
                            // R.anim.anim_no is passed as the incoming animation and exitAnim as
                            // the outgoing one; a failure is only logged.
                            overridePendingTransition(R.anim.anim_no, exitAnim);
                        } catch (Exception e) {
                            ToonLog.log_i(TAG, "参数错误");
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            builder.setBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    finish();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        header = builder.build();
        // The right button is kept so it can stay hidden until the first list load finishes.
        typeBtn = header.getRightButton();
        return header;
    }

    @Override
    public View onCreateContentView() {
        View mainView = getLayoutInflater().inflate(R.layout.activity_my_new_collection, null);
        initEmptyView(mainView);
        InitPullToRefreshListView(mainView);
        mPullToRefreshCompact = new PullToRefreshCompact();
        return mainView;
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            sourceChannel = bundle.getString("sourceChannel");
            allowedContent = bundle.getString("allowedContent");
            // The chat target fields are read only in "im" mode; in other modes myFeedId and
            // talker stay null.
            if (!TextUtils.isEmpty(sourceChannel) && sourceChannel.equals("im")) {
                myFeedId = bundle.getString("myFeedId");
                chatType = bundle.getInt("chatType",-1);
                talker = bundle.getString("talker");
            }
            enterAnim = bundle.getInt("enterAnim", -1);
            exitAnim = bundle.getInt("exitAnim", -1);
            isAnim = bundle.getString("isAnim");
        }

        // The presenter must exist before initDataForActivity, which calls it without a null
        // check.
        mPresenter = new MyCollectionsNewPresenter(this);
        if (!TextUtils.isEmpty(allowedContent)) {
            mPresenter.setAllowedContent(allowedContent);
        }
    }

    @Override
    public void initDataForActivity() {
        if (typeBtn != null) {
            typeBtn.setVisibility(View.GONE);
        }
        // false asks for a full reload rather than the next page.
        mPresenter.getMyCollection(false);
    }

    private void initEmptyView(View mainView) {
        myCollectionEmpty = (RelativeLayout) mainView.findViewById(R.id.new_my_collection_empty);
        ivEmpty = (ImageView) mainView.findViewById(R.id.new_iv_empty);
        tvEmptyContent = (TextView) mainView.findViewById(R.id.new_tv_empty_content);
    }

    private void InitPullToRefreshListView(View mainView) {
        mPtrfListView = (PullToRefreshRecyclerView) mainView.findViewById(R.id.my_collect_list_listview);
        if (mPtrfListView != null) {
            mPtrfListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
            //设置上拉加载更多
            mPtrfListView.setPullLoadEnabled(true);
            //设置下拉刷新
            mPtrfListView.setPullRefreshEnabled(true);
            //设置滑动到最后不再自动加载
            mPtrfListView.setScrollLoadEnabled(false);
            //设置上拉/下拉监听
            mPtrfListView.setOnRefreshListener(this);
            //设置默认动画效果
            mPtrfListView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        }
    }
    @Override
    public void showToast(String s) {
        ToastUtil.showTextViewPrompt(s);
    }

    @Override
    public void showTwoButtonNoticeDialog(String title, String message, String btnLeft, String btnRight,
                                          final DialogViewListener listener) {
        ViewModuleRouter viewModuleRouter = new ViewModuleRouter();
        // A callback value of 1 maps to the right button and 2 to the left; null or any other
        // value calls neither.
        viewModuleRouter.showDialog(this, title, message, btnLeft, btnRight, new Resolve<Integer>() {
            @Override
            public void call(Integer type) {
                if (type != null && type == 1) {
                    listener.btnRightConfirm();
                } else if (type != null && type == 2) {
                    listener.btnLeftCancel();
                }
            }
        });
    }

    @Override
    public void showMyCollections(boolean isIncrement) {
        // A full refresh closes the pull-down indicator and reveals the right button. An increment
        // clears isPullUpping so a later pull-up can request again.
        if (!isIncrement) {//刷新
            if (typeBtn != null) {
                typeBtn.setVisibility(View.VISIBLE);
                typeBtn.animate().alpha(1).setDuration(300).start();
            }
            mPtrfListView.onPullDownRefreshComplete();
        } else {//加载更多
            isPullUpping = false;
            mPtrfListView.onPullUpRefreshComplete();
        }
        // This always renders the presenter's whole current list. Type 2 matches no case in
        // setViewData, so an empty result only shows the empty view with its default image.
        setAdapterData(mPresenter.getCollectList(), 2);
    }

    private void setAdapterData(List<TNPUserNewCollection> collectionBeanlist, int type) {
        if (collectionBeanlist != null && collectionBeanlist.size() > 0) {
            showEmptyView(false);
            // The adapter and its click listener are created once, on the first non-empty list;
            // later calls only push data through update.
            if (mAdapter == null) {
                mAdapter = new MyNewCollectionAdapter(this);
                if (mPtrfListView != null) {
                    RecyclerView listview = mPtrfListView.getRefreshableView();
                    listview.setAdapter(mAdapter);
                }
                mAdapter.setClickListener(new CollectionsItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (mPresenter != null) {
                            // The position is checked against the presenter's list as it is at
                            // click time.
                            if (position >= 0 && mPresenter.getCollectList().size() > position) {
                                TNPUserNewCollection collectionBean = mPresenter.getCollectList().get(position);
                                // An empty sourceChannel falls to the else branch and opens the
                                // item. Any value other than "im" or "normal" makes taps do
                                // nothing.
                                if (!TextUtils.isEmpty(MyNewCollectionsActivity.this.sourceChannel) && !MyNewCollectionsActivity.this.sourceChannel.equals("normal")) {
                                    //源渠道：IM
                                    if (!TextUtils.isEmpty(MyNewCollectionsActivity.this.sourceChannel) && MyNewCollectionsActivity.this.sourceChannel.equals("im")) {
                                        //允许的类型为空则直接转发；否则仅转发允许类型内的收藏，其余提示不支持
                                        if (TextUtils.isEmpty(allowedContent)) {
                                            mPresenter.openSendCollection(collectionBean, myFeedId,chatType,talker);
                                        } else {
                                            // Entries are compared exactly, so "a,b" accepts types
                                            // "a" and "b", but "a, b" would need the type " b",
                                            // with the space.
                                            List<String> allowArrs = Arrays.asList(allowedContent.split(","));
                                            if (allowArrs.contains(collectionBean.getObjectType())) {
                                                mPresenter.openSendCollection(collectionBean, myFeedId,chatType,talker);
                                            } else {
                                                ToastUtil.showWarnToast("暂不支持转发该类型");
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    //正常打开
                                    mPresenter.openFrame(collectionBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(int position) {
                        // Long-press deletion exists only in "normal" mode; an empty sourceChannel
                        // does not enable it.
                        if (!TextUtils.isEmpty(MyNewCollectionsActivity.this.sourceChannel) && MyNewCollectionsActivity.this.sourceChannel.equals("normal")
                                && mPresenter != null) {
                            if (position >= 0 && mPresenter.getCollectList().size() > position) {
                                TNPUserNewCollection collectionBean = mPresenter.getCollectList().get(position);
                                mPresenter.showDeleteCollectionDialog(collectionBean, position);
                            }
                        }
                    }
                });
            }
            // update receives the whole list, including the items that load-more appended.
            mAdapter.update(collectionBeanlist);
        } else {
            showEmptyView(true);
            setViewData(type);
        }

    }

    @Override
    public void setViewData(int type) {
        // 1 means an empty search result and 3 means no network; other values leave the empty view
        // as showEmptyView set it.
        switch (type) {
            case 1:
                showView(type, R.drawable.icon_empty_search, getString(R.string.my_collection_no_search));
                break;
            case 3:
                showView(type, R.drawable.icon_empty_non_net, getString(R.string.common_000_001));
                break;
            default:
                break;
        }
    }

    private void showView(int type, int resId, String text) {
        // For type 1, the customizable collection image is used instead of resId.
        if (type == 1){
            CustomizationUtils.customizationBackground(ivEmpty, "m63", R.drawable.icon_empty_collection);
        }else {
            ivEmpty.setBackground(getResources().getDrawable(resId));
        }
        tvEmptyContent.setText(text);
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (myCollectionEmpty != null && mPtrfListView != null) {
            if (isShow) {
                // The image is reset each time the empty view is shown. This replaces any icon
                // from showView unless setViewData runs afterwards, as it does in setAdapterData.
                CustomizationUtils.customizationBackground(ivEmpty, "m63", R.drawable.icon_empty_collection);
                myCollectionEmpty.setVisibility(View.VISIBLE);
                mPtrfListView.setVisibility(View.GONE);
            } else {
                myCollectionEmpty.setVisibility(View.GONE);
                mPtrfListView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void deleteData(final List<Integer> positions) {
        // The work is posted to the UI thread, so the presenter may call this from any thread.
        // mAdapter must already exist, which holds once a non-empty list has been shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.delData(positions);
            }
        });
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void setPresenter(MyCollectionsNewContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMyCollection(false);
        // A pull-down restarts paging, so the no-more state and its footer are cleared.
        resetHasMoreFooterView();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        int delayedTime = 1000;
        // While more data is expected, a second pull-up during a pending request sends nothing.
        // Once the end is reached, the footer switches to no-more and the indicator closes at
        // once.
        if (mLoadMoreState) {
            if (!isPullUpping) {
                isPullUpping = true;
                mPresenter.getMyCollection(true);
            }
        } else {
            changeHasMoreFooterView(false);
            mPtrfListView.onPullUpRefreshComplete();
            return;
        }
        // 默认延时1s结束上拉加载
        mPtrfListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The indicator closes after one second whether or not the request has answered.
                if (mPtrfListView != null) {
                    mPtrfListView.onPullUpRefreshComplete();
                }
            }
        }, delayedTime);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(isAnim)) {
            try {
                overridePendingTransition(R.anim.anim_no, exitAnim);
            } catch (Exception e) {
                ToonLog.log_i(TAG, "参数错误");
            }
        }
    }

    /**
     * 更新加载更多状态
     *
     * @param hasMore          是否有更多
     * @param collectionLength 本次获取多长数据
     */
    @Override
    public void setLoadMoreState(int hasMore, int collectionLength) {
        int hasMoreContent = 1;
        int defaultSize = 20;
        // hasMore of 1 keeps loading enabled whatever the length. Otherwise an empty page turns
        // loading off and shows the no-more footer at once. A page of 1 to 19 items turns it off
        // but leaves the footer unchanged until the next pull-up.
        if (hasMore == hasMoreContent) {
            mLoadMoreState = true;
        } else if (collectionLength == 0) {
            mLoadMoreState = false;
            changeHasMoreFooterView(false);
        } else if (collectionLength > 0 && collectionLength < defaultSize) {
            // A page of 20 or more with hasMore not equal to 1 leaves the state unchanged; for
            // example, hasMore 0 with 20 items keeps an earlier true.
            mLoadMoreState = false;
        }
    }

    private void resetHasMoreFooterView() {
        mLoadMoreState = true;
        changeHasMoreFooterView(true);
    }

    private void changeHasMoreFooterView(boolean hasMore) {
        if (mPullToRefreshCompact != null && mPtrfListView != null) {
            mPullToRefreshCompact.operateMoreData(hasMore, mPtrfListView.getFooterLoadingLayout());
        }
    }

    /**
     * setAdapterData implements this anonymously; each position indexes the presenter's collection
     * list.
     */
    public interface CollectionsItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
