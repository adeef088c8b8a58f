/*
 * Lets the user pick up to nine files across three tabs (documents, video, other) and returns the
 * picked list to the caller as the activity result. Each tab is a fragment in a pager that cannot
 * be swiped, so tabs change only through selectPage. The fragments do not call this activity; they
 * post MessageFileBean events on RxBus, and the subscription made in onCreateContentView keeps
 * mFileBeans and mTotalChooseSize up to date. The send button is disabled until at least one file
 * is picked, and pressing it puts mFileBeans in the result intent and closes the screen.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoSlideViewPager;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.MessageFileBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatChooseFileActivity extends BaseTitleActivity {

    /**
     * Intent extra key under which the send button returns the picked file list to the caller.
     */
    public static final String CHOOSE_FILE_LIST = "choose_file_list";
    /**
     * Status values carried by MessageFileBean events. Only FILE_UNSELECTED is tested, so any
     * other status, FILE_SELECTED included, counts as a selection.
     */
    public static final int FILE_SELECTED = 2;
    public static final int FILE_UNSELECTED = -2;

    private TextView mTvChooseDoc;
    private View mSelecDoc;
    private TextView mTvChooseVideo;
    private View mSelecVideo;
    private TextView mTvChooseOther;
    private View mSelecOther;
    private NoSlideViewPager mViewPager;
    private LinearLayout mLlTotalSize;
    private TextView mTvTotalSize;

    private Subscription mSubscription;
    //文件大小
    private long mTotalChooseSize;
    private List<Fragment> mFragments;
    /**
     * Picked files in the order they were picked. The list is null until the first bus event
     * arrives, holds at most nine entries, and is set back to null in onDestroy.
     */
    private ArrayList<MessageFileBean> mFileBeans;

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        builder.setTitle("发送文件");
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton("发送", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The send button is enabled only while mFileBeans is non-empty, so the list
                // returned here holds at least one file.
                Intent intent = new Intent();
                intent.putExtra(CHOOSE_FILE_LIST, mFileBeans);
                setResult(Activity.RESULT_OK, intent);
                // onBackPressed calls finish, which hands the result set just above to the caller.
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_chat_choose_file, null);
        mTvChooseDoc = (TextView) view.findViewById(R.id.tv_choose_doc);
        mSelecDoc = view.findViewById(R.id.choose_doc_select);
        mTvChooseVideo = (TextView) view.findViewById(R.id.tv_choose_video);
        mSelecVideo = view.findViewById(R.id.choose_video_select);
        mTvChooseOther = (TextView) view.findViewById(R.id.tv_choose_other);
        mSelecOther = view.findViewById(R.id.choose_other_select);
        mViewPager = (NoSlideViewPager) view.findViewById(R.id.view_pager_file);
        mLlTotalSize = (LinearLayout) view.findViewById(R.id.ll_choose_file_size);
        mTvTotalSize = (TextView) view.findViewById(R.id.tv_choose_file_size);
        // Send starts disabled. This line needs mHeader to be built already, so onCreateHeader
        // must run before this method.
        mHeader.setRightBtnEnable(false);
        // The list is created empty here and filled in initDataForActivity. FilePagerAdapter reads
        // it on every call, so it must be filled before the adapter is attached.
        mFragments = new ArrayList<>();
        // Subscribing here means events from the fragments are counted as soon as they start
        // posting.
        initRxBus();
        return view;
    }

    @Override
    public void initDataForActivity() {
        mFragments.add(new ChatDocFileFragment());
        mFragments.add(new ChatVideoFileFragment());
        mFragments.add(new ChatOtherFileFragment());
        // With three pages, a limit of 3 keeps every tab's fragment alive, so switching tabs does
        // not destroy a tab's state.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
        //选中第一项
        selectPage(0);
    }

    @Override
    public void setViewListener() {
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext from running after the view fields below are set to null.
        if(mSubscription != null){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mTvChooseDoc = null;
        mTvChooseVideo = null;
        mTvChooseOther = null;
        mTvTotalSize = null;

        mViewPager = null;
        mFragments = null;
        mFileBeans = null;
    }

    /**
     * Returns null if no bus event has arrived yet.
     */
    public List<MessageFileBean> getChooseFiles(){
        return mFileBeans;
    }

    /**
     * Moves the pager and marks the matching tab as selected with its indicator. Any position
     * other than 0, 1 or 2 moves the pager and leaves the tab marks unchanged.
     */
    private void selectPage(int position) {
        mViewPager.setCurrentItem(position);

        switch (position) {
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

            default:
                break;
        }
    }

    /**
     * Pages come straight from mFragments, so the order in which they were added (documents,
     * video, other) gives page indices 0, 1 and 2, matching the tab clicks.
     */
    private class FilePagerAdapter extends FragmentPagerAdapter{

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

    private void initRxBus() {
        // Events are delivered on the main thread because onNext changes views and the header.
        mSubscription = RxBus.getInstance().toObservable(MessageFileBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageFileBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MessageFileBean messageFileInfo) {
                        if (messageFileInfo == null) {
                            return;
                        }
                        if(mFileBeans == null){
                            mFileBeans = new ArrayList<>();
                        }

                        // A selection adds the file and its size to the totals, and an unselection
                        // removes it and subtracts the size. Example: picking files of 100 and 200
                        // bytes gives 300, and then unpicking the 100-byte file leaves 200.
                        boolean isChoose = messageFileInfo.getStatus() != FILE_UNSELECTED;
                        if (isChoose) {
                            // Once nine files are held, further selections are dropped without
                            // changing the list or the total.
                            if(mFileBeans.size() >= 9){
                                return;
                            }
                            mFileBeans.add(messageFileInfo);
                            mTotalChooseSize += messageFileInfo.getSize();
                        } else {
                            mFileBeans.remove(messageFileInfo);
                            mTotalChooseSize -= messageFileInfo.getSize();
                        }
                        // When the total goes below zero or the list becomes empty, the state is
                        // reset to nothing picked: the size bar is hidden and send is disabled.
                        if(mTotalChooseSize < 0 || mFileBeans.size() <= 0){
                            mTotalChooseSize = 0;
                            mFileBeans.clear();
                            mLlTotalSize.setVisibility(View.GONE);
                            mHeader.setRightBtnEnable(false);
                            return;
                        }
                        mLlTotalSize.setVisibility(View.VISIBLE);
                        mHeader.setRightBtnEnable(true);
                        // Shows the running total as a readable size string.
                        mTvTotalSize.setText("已选" + Formatter.formatFileSize(ChatChooseFileActivity.this, mTotalChooseSize));
                    }
                });
    }

    /**
     * Closes with only an exit animation (no enter animation).
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.top_out);
    }
}
