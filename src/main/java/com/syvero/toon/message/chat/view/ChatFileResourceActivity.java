/*
 * Shows the files of one chat in three pages of a pager that cannot be swiped, lets the user pick
 * files and then delete or collect them. The header's right button switches selection mode, shows
 * or hides the bottom bar, and posts the new Boolean state on RxBus. Selections arrive on RxBus as
 * MessageFileResourceEvent objects. The subscription keeps the chosen beans in mFileBeans and
 * their summed size in mTotalChooseSize. The bottom-bar buttons pass that list to the presenter,
 * and getChooseFiles hands it out on request. Views are bound in onCreateContentView, and
 * initDataForActivity needs them because it sets the pager adapter and the first tab.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoSlideViewPager;
import com.syvero.toon.message.chat.bean.MessageFileResourceEvent;
import com.syvero.toon.message.chat.contract.ChatFileResourcesContract;
import com.syvero.toon.message.chat.presenter.ChatFileResourcesPresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.MessageFileBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatFileResourceActivity extends BaseTitleActivity implements ChatFileResourcesContract.View {

    private TextView mTvChooseDoc;
    private TextView mTvChooseVideo;
    private TextView mTvChooseOther;
    private View mSelecDoc;
    private View mSelecVideo;
    private View mSelecOther;
    private NoSlideViewPager mViewPager;
    private List<Fragment> mFragments;
    /**
     * Running sum of getSize() over the chosen beans. It is added to on select, subtracted from on
     * deselect, and reset to 0 whenever it would go negative or the list is empty.
     */
    private long mTotalChooseSize;
    /**
     * Created lazily by the first RxBus event and null until then, so every reader checks for null
     * before using it.
     */
    private ArrayList<MessageFileBean> mFileBeans;
    private Subscription mSubscription;
    private ChatFileResourcesContract.Presenter mPresenter;
    private LinearLayout mLlDelete;
    private TextView mIvDelete;
    private TextView mIvCollect;
    private TextView mIvSend;

    /**
     * Selection mode flag. It starts false and only the header's right button flips it.
     */
    private boolean isSelect;
    private String mRightSelectedTitle = null;
    private String mRightDeletedTitle = null;

    @Override
    public Header onCreateHeader(RelativeLayout rlCustomTitle) {
        Header.Builder builder = new Header.Builder(this, rlCustomTitle);
        builder.setTitle(getString(R.string.chat_file)).
                setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        onBackPressed();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Both labels are read before the button is built because its click handler swaps
                // between them on every toggle.
                mRightSelectedTitle = getString(R.string.select);
                mRightDeletedTitle = getString(R.string.cancel);
                builder.setRightButton(mRightSelectedTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Example: from false, the flag becomes true, the button shows the cancel
                        // label, the bottom bar appears, and true is posted on RxBus for whoever
                        // listens for Boolean events. A second click reverses all three.
                        isSelect = !isSelect;
                        mHeader.getRightButton().setText(isSelect ? mRightDeletedTitle : mRightSelectedTitle);
                        mLlDelete.setVisibility(isSelect ? View.VISIBLE : View.GONE);
                        RxBus.getInstance().send(isSelect);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        // mHeader must be assigned before any click, because the right-button handler reads it
        // when clicked rather than when built.
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        View containerView = View.inflate(this, R.layout.activity_chat_file_resources, null);
        mTvChooseDoc = (TextView)containerView.findViewById(R.id.tv_choose_doc);
        mSelecDoc = containerView.findViewById(R.id.choose_doc_select);
        mTvChooseVideo = (TextView)containerView.findViewById(R.id.tv_choose_video);
        mSelecVideo = containerView.findViewById(R.id.choose_video_select);
        mTvChooseOther = (TextView)containerView.findViewById(R.id.tv_choose_other);
        mSelecOther = containerView.findViewById(R.id.choose_other_select);
        mViewPager = (NoSlideViewPager)containerView.findViewById(R.id.view_pager_file);
        mLlDelete = (LinearLayout)containerView.findViewById(R.id.ll_chat_files_bottom);
        mIvDelete = (TextView)containerView.findViewById(R.id.iv_chat_resources_delete);
        mIvCollect = (TextView)containerView.findViewById(R.id.iv_chat_resources_collect);
        mIvSend = (TextView)containerView.findViewById(R.id.iv_chat_resources_send);
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The confirm dialog opens only when at least one file is chosen. Otherwise the
                // click does nothing.
                if(mFileBeans != null && mFileBeans.size() > 0) {
                    showDeletePop();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mIvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The whole current selection list is handed to the presenter in one call.
                if(mPresenter != null && mFileBeans != null && mFileBeans.size() > 0){
                    mPresenter.collectChatFiles(mFileBeans);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mIvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return  containerView;
    }

    @Override
    public void initFragments() {

    }

    @Override
    public void initDataForActivity() {
        Intent intent = getIntent();
        String talker = intent.getStringExtra("talker");
        String myFeedId = intent.getStringExtra("myFeedId");
        int chatType = intent.getIntExtra("chatType", 0);
        // The presenter gets the same talker, feed id and chat type that the three pages below
        // receive.
        mPresenter = new ChatFileResourcesPresenter(this);
        mPresenter.setInfo(talker, myFeedId, chatType);
        mFragments = new ArrayList<>();
        // The page order must match the tab indexes in selectPage: 0 and 2 are file pages built
        // with different numeric arguments, and 1 is the video page.
        mFragments.add(ChatResourceFileFragment.newInstance(talker, myFeedId, chatType, 1002));
        mFragments.add(ChatResourceVideoFileFragment.newInstance(talker, myFeedId, chatType));
        mFragments.add(ChatResourceFileFragment.newInstance(talker, myFeedId, chatType, 1003));
        // With three pages and a limit of 3, every page stays attached, so switching tabs never
        // recreates a fragment.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
        // selectPage runs last because it calls setCurrentItem, which needs the adapter set just
        // above.
        initRxBus();
        selectPage(0);
    }

    @Override
    public void setViewListener(){

        mTvChooseDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                selectPage(0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mTvChooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                selectPage(1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mTvChooseOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                selectPage(2);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Moves the pager and marks exactly one tab selected with its indicator visible. An index
     * other than 0, 1 or 2 moves the pager but leaves the tab state unchanged.
     */
    private void selectPage(int index){
        mViewPager.setCurrentItem(index);
        switch (index){
            case 0:
                mTvChooseDoc.setSelected(true);
                mSelecDoc.setVisibility(View.VISIBLE);
                mTvChooseVideo.setSelected(false);
                mSelecVideo.setVisibility(View.GONE);
                mTvChooseOther.setSelected(false);
                mSelecOther.setVisibility(View.GONE);
                break;
            case 1:
                mTvChooseDoc.setSelected(false);
                mSelecDoc.setVisibility(View.GONE);
                mTvChooseVideo.setSelected(true);
                mSelecVideo.setVisibility(View.VISIBLE);
                mTvChooseOther.setSelected(false);
                mSelecOther.setVisibility(View.GONE);
                break;
            case 2:
                mTvChooseDoc.setSelected(false);
                mSelecDoc.setVisibility(View.GONE);
                mTvChooseVideo.setSelected(false);
                mSelecVideo.setVisibility(View.GONE);
                mTvChooseOther.setSelected(true);
                mSelecOther.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showDeletePop() {
        // The dialog reports the chosen button as an Integer. deleteChatFile takes no arguments,
        // while getChooseFiles below gives out the current selection.
        MessageModel.getInstance().showDialogWithTitle(ChatFileResourceActivity.this,
                this.getString(R.string.chat_file_confirm_delete), "", getString(R.string.cancel), getString(R.string.delete), new Resolve<Integer>() {
                    @Override
                    public void call(final Integer event) {
                        if (event == 1) { //删除
                            if(mPresenter != null) {
                                mPresenter.deleteChatFile();
                            }
                        } else if (event == 2)
                            mIvDelete.setPressed(true);
                    }
                });
    }

    @Override
    public List<MessageFileBean> getChooseFiles() {
        // Returns the live list, not a copy. It is null until the first selection event arrives.
        return mFileBeans;
    }

    @Override
    public void setPresenter(ChatFileResourcesContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus from calling back into this activity after it is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mTvChooseDoc = null;
        mTvChooseVideo = null;
        mTvChooseOther = null;
        mViewPager = null;
        mFragments = null;
        mFileBeans = null;
    }

    private void initRxBus() {
        // Events are delivered on the main thread, the same thread the click handlers use to read
        // mFileBeans, so the list is never touched from two threads.
        mSubscription = RxBus.getInstance().toObservable(MessageFileResourceEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageFileResourceEvent>() {
                    @Override
                    public void call(MessageFileResourceEvent messageFileInfo) {
                        if (messageFileInfo != null){
                            if(mFileBeans == null){
                                mFileBeans = new ArrayList<>();
                            }
                            // An event without a bean empties the chosen list.
                            if(messageFileInfo.getFileBean() == null){
                                mFileBeans.clear();
                            }else {
                                boolean isChoose = messageFileInfo.isSelected();
                                // Example: selecting beans of size 300 and 200 gives a total of
                                // 500 with two entries. Deselecting the 300 one uses equals to
                                // remove the first match and leaves 200 with one entry.
                                if (isChoose) {
                                    mFileBeans.add(messageFileInfo.getFileBean());
                                    mTotalChooseSize += messageFileInfo.getFileBean().getSize();
                                } else {
                                    mFileBeans.remove(messageFileInfo.getFileBean());
                                    mTotalChooseSize -= messageFileInfo.getFileBean().getSize();
                                }

                                // Example: deselecting the last 200-size bean leaves an empty
                                // list, so the total is forced to 0. A total pushed below zero is
                                // also reset to 0 and the list is cleared.
                                if(mTotalChooseSize < 0 || mFileBeans.size() <=0){
                                    mTotalChooseSize = 0;
                                    mFileBeans.clear();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Serves pages straight from mFragments by position, so the page count is always that list's
     * size.
     */
    private class FilePagerAdapter extends FragmentPagerAdapter {

        public FilePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
