/*
 * Shows a chat's message history in a selectable list, with the header title and an optional
 * background image supplied by the presenter. Own feed id, talker and chat type come from the
 * intent in initDataFromFront, and onCreateContentView passes them to a presenter it creates, so
 * they must already be set. initDataForActivity loads the first messages, and pulling down asks
 * for older ones starting from the first loaded sequence id. ChatMessageHelper renders the list
 * and is given the presenter. The right header button hands the chat type and talker to the
 * presenter's reportFinish.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.message.chat.contract.ChatReportContract;
import com.syvero.toon.message.chat.customviews.ChatRecyclerView;
import com.syvero.toon.message.chat.interfaces.ChatRecyclerScrollListener;
import com.syvero.toon.message.chat.presenter.ChatReportPresenter;
import com.syvero.toon.message.chat.utils.ChatMessageHelper;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

public class ChatReportActivity extends BaseTitleActivity implements ChatReportContract.View {

    /**
     * Created in onCreateContentView and set to null in onDestroy; the finish button checks for
     * null.
     */
    private ChatReportContract.Presenter mPresenter;

    private ChatRecyclerView mMessageListView;
    private ImageView mChatBackground;

    /**
     * Renders and updates the message list; it is built with a null second argument.
     */
    public ChatMessageHelper mChatMessageHelper;
    private String mTalker, mMyFeedId;
    private int mChatType;
    private ToonDisplayImageConfig option;
    public static final String REPORT_BEAN = "reportBean";

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder mHeaderBuilder = new Header.Builder(this, rootView);
        mHeaderBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mHeaderBuilder.setRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The null check covers taps after onDestroy has released the presenter.
                if(mPresenter != null) mPresenter.reportFinish(mChatType, mTalker);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Left blank until showHeaderTitle sets the title.
        mHeaderBuilder.setTitle("");
        return mHeaderBuilder.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null) {
            mMyFeedId = getIntent().getStringExtra("myFeedId");
            mTalker = getIntent().getStringExtra("talker");
            // Falls back to a fixed default type when the extra is missing.
            mChatType = getIntent().getIntExtra("chatType", 0x034);
        }
    }

    @Override
    public View onCreateContentView() {
        // Background image config: cached in memory and on disk, a solid colour while loading, for
        // an empty URI and on failure, RGB_565, no scaling, and EXIF respected.
        option = new ToonDisplayImageConfig.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.color.c5).showImageForEmptyUri(R.color.c5)
                .showImageOnFail(R.color.c5).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.NONE).considerExifParams(true).build();
        View view = View.inflate(this, R.layout.activity_chat_report, null);
        mMessageListView  = (ChatRecyclerView) view.findViewById(R.id.chat_list_report);
        // Puts the list into its choose state.
        mMessageListView.setIsChooseStatus(true);
        mChatBackground = (ImageView) view.findViewById(R.id.img_chat_background);

        //初始化聊天helper
        mChatMessageHelper = new ChatMessageHelper(this, null, mMessageListView);

        mPresenter = new ChatReportPresenter(this);
        // The helper gets the presenter before any messages are loaded.
        mChatMessageHelper.setReportPresenter(mPresenter);
        mPresenter.initHeader(mTalker, mChatType);
        mPresenter.getChatBackground(mMyFeedId, mTalker, mChatType);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Only the pull-down hook does work. The cast requires the list's layout manager to be a
        // LinearLayoutManager.
        mMessageListView.setScrollListener(new ChatRecyclerScrollListener((LinearLayoutManager) mMessageListView.getLayoutManager()) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            protected void onLoadPullDown(int totalItemCount) {
                super.onLoadPullDown(totalItemCount);
                // Asks for the page before the earliest loaded message, passing the current item
                // count along.
                mPresenter.getPullDownChatMessages(mMyFeedId,mTalker,mChatType,mChatMessageHelper.getFirstSeqId(),totalItemCount);
            }

            @Override
            protected void onLoadPullUp() {
                super.onLoadPullUp();
            }
        });
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The first messages are requested after the content view and listeners exist.
        mPresenter.getChatMessages(mMyFeedId, mTalker,mChatType);
    }

    @Override
    public void showHeaderTitle(String title) {
        mHeader.setTitle(title);
    }

    @Override
    public void showChatMessages(List<ChatMessageBean> beanList) {
        // A null or empty result leaves the list untouched.
        if (beanList != null && beanList.size() > 0) {
            mChatMessageHelper.initMessages(beanList);
        }
    }

    @Override
    public void setChatBackground(String chatBackground) {
        if (mChatBackground != null) {
            mChatBackground.setVisibility(TextUtils.isEmpty(chatBackground)?View.GONE:View.VISIBLE);
            if (!TextUtils.isEmpty(chatBackground)) {
                ToonImageLoader.getInstance().displayImage("file://" + chatBackground, mChatBackground, option);
            }
        }
    }

    @Override
    public void showPullDownMessages(List<ChatMessageBean> chatMessageBeans,int pageNum) {
        // The helper receives the older messages together with the page number.
        mChatMessageHelper.pullDownMessages(chatMessageBeans,pageNum);
    }

    @Override
    public void showChooseToast(String toast) {
        // An empty message produces no toast.
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showTextViewPrompt(toast);
        }
    }

    @Override
    public void refreshAdapter() {
        mChatMessageHelper.updateListView();
    }

    @Override
    public void setChatListMode(boolean isHasData) {
        mMessageListView.setHasData(isHasData);
    }

    @Override
    public void setPresenter(ChatReportContract.Presenter presenter) {

    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // The presenter is released before the field is set to null, so later button taps hit
            // the null check.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }

        if (mMessageListView != null) {
            mMessageListView = null;
        }

        if (mChatMessageHelper != null) {
            mChatMessageHelper = null;
        }

        // The base class is destroyed only after this activity's own references have been dropped.
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
