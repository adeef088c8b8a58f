/*
 * Lists the chat log matches of one conversation for a search key. startToGroupChatDetailActivity
 * packs the title, talker id, own feed id and key into the intent. initDataFromFront passes that
 * intent to the presenter, which supplies both the RecyclerView adapter and the header title. The
 * list sits inside a pull-to-refresh wrapper. onFail only closes the loading dialog.
 */
package com.syvero.search.view.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.search.R;
import com.syvero.search.databinding.ActivityGrouChatDetailBinding;
import com.syvero.search.mvp.view.IView;
import com.syvero.search.mvp.view.impl.BaseActivity;
import com.syvero.search.presenter.GsChatLogDetailPresenter;
import com.syvero.toon.common.ui.view.Header;

public class GsChatLogDetailActivity extends BaseActivity<GsChatLogDetailPresenter> implements IView {

    ActivityGrouChatDetailBinding binding;
    RecyclerView rv;

    /**
     * The four extras go under literal string keys; unlike BbsResultActivity, no Activity cast or
     * transition is needed, so any Context works.
     */
    public static void startToGroupChatDetailActivity(Context context,String title ,String talkerId,String myFeedId,String searchKey){
        Intent intent = new Intent(context,GsChatLogDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("talkerId",talkerId);
        intent.putExtra("myFeedId",myFeedId);
        intent.putExtra("searchKey",searchKey);
        context.startActivity(intent);
    }

    @Override
    public void initDataFromFront() {
        // The base setup runs first, then the presenter gets the intent.
        super.initDataFromFront();
        getPresenter().getIntentData(getIntent());
    }

    @Override
    public View getView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_grou_chat_detail, container, false);
        initDatas();
        return binding.getRoot();
    }

    public void initDatas(){
        initRecyclerView();
    }

    public void setTipMsg(String tipsMsg) {
        binding.tipsMsg.setText(tipsMsg);
    }

    private void initRecyclerView() {
        // getRefreshableView is cast to RecyclerView, so the layout's refreshable view must be
        // one.
        rv = (RecyclerView) binding.pullToRefresh.getRefreshableView();
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter belongs to the presenter, which can update its data without going through
        // this activity.
        rv.setAdapter(getPresenter().getGsAdapter());
    }

    @Override
    public GsChatLogDetailPresenter bindPresenter() {
        return new GsChatLogDetailPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout titleView) {
        titleView.setVisibility(View.VISIBLE);
        Header.Builder builder = new Header.Builder(this, titleView);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null or empty title becomes "", so the header never receives null.
        builder.setTitle(TextUtils.isEmpty(getPresenter().getTitle()) ? "" : getPresenter().getTitle());
        return builder.build();
    }

    /**
     * This String overload sets the custom header's title, not the window title that
     * Activity.setTitle(CharSequence) sets.
     */
    public void setTitle(String title) {
        getHeader().setTitle(title);
    }

    /**
     * Empty, so a loading dialog appears only when showLoadingDialog is called directly.
     */
    @Override
    public void onShowLoading(int loadingType) {

    }

    @Override
    public void onRefreshDatas() {
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        super.showLoadingDialog(cancelable);
    }

    @Override
    public void onFail(int requestType, String error) {
        // The error is dropped; no failure view is shown, only the dialog is dismissed.
        dismissLoadingDialog();
    }
}
