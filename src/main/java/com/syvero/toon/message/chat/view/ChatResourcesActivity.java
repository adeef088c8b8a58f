/*
 * Shows the files of one chat in a grid and lets the user select and delete them. Every decision
 * is handed to a ChatResourcesContract presenter. initDataForActivity creates that presenter,
 * passes it the talker, feed id and chat type from the launching intent, and asks it to load. The
 * presenter then drives this view through refreshView, changePageSelectedStatus,
 * updateSelectedIndex and the preview callbacks. The header's right button toggles selection mode
 * through the presenter. The adapter is created on the first refreshView, and callbacks that need
 * it are skipped until then.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.adapter.ChatResourcesAdapter;
import com.syvero.toon.message.chat.contract.ChatResourcesContract;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.presenter.ChatResourcesPresenter;
import com.syvero.toon.message.moudle.MessageModel;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;

import java.util.List;

public class ChatResourcesActivity extends BaseTitleActivity implements ChatResourcesContract.View{

    private GridView mGridView;
    private ChatResourcesAdapter mAdapter;
    private LinearLayout mLlDelete;
    private ImageView mIvDelete;
    private ChatResourcesContract.Presenter mPresenter;
    /**
     * Labels for the right header button. The select text is shown outside selection mode and the
     * cancel text inside it. Both are filled in onCreateHeader and swapped in
     * changePageSelectedStatus.
     */
    private String mRightSelectedTitle = null;
    private String mRightDeletedTitle = null;


    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder headerBuild = new Header.Builder(this, rootView);
        headerBuild.setTitle(getString(R.string.chat_file))
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        onBackPressed();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

        mRightSelectedTitle = getString(R.string.select);
        mRightDeletedTitle = getString(R.string.cancel);
        // The click only asks the presenter to toggle. The label, button state and delete bar
        // change when the presenter calls changePageSelectedStatus back. The null check is needed
        // because mPresenter is assigned only in initDataForActivity or setPresenter.
        headerBuild.setRightButton(mRightSelectedTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mPresenter != null) {
                    mPresenter.changeSelectedStatus();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The built header is kept in the inherited mHeader so refreshView and
        // changePageSelectedStatus can recolor, relabel and enable its right button later.
        mHeader = headerBuild.build();

        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        View rootContainer = View.inflate(this, R.layout.activity_chat_resources, null);
        View emptyView = rootContainer.findViewById(R.id.tv_chat_resources_empty);
        mLlDelete = (LinearLayout) rootContainer.findViewById(R.id.ll_chat_files_delete);
        mIvDelete = (ImageView) rootContainer.findViewById(R.id.iv_chat_resources_delete);
        mLlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Tapping the delete bar opens the confirmation dialog only when the presenter's
                // isCanDelete returns true; otherwise the tap does nothing.
                if (mPresenter != null && mPresenter.isCanDelete()) {
                    showDeletePop();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mGridView = (GridView) rootContainer.findViewById(R.id.gv_chat_resources);
        // The grid shows this empty view by itself whenever its adapter reports no items,
        // including before any adapter is set.
        mGridView.setEmptyView(emptyView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View onView, int position, long id) {
                // The grid position is passed straight through, so it must index the same list the
                // presenter last handed to refreshView.
                NBSEventTraceEngine.onItemClickEnter(onView, position, this);
                if (mPresenter != null) {
                    mPresenter.handleOnItemClick(position);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        return rootContainer;
    }

    @Override
    public void initDataForActivity() {
        // The presenter exists before the intent is read, so setChatInfo can be called on it. A
        // missing chatType extra becomes 0. With no intent, loadData runs without any chat info.
        mPresenter = new ChatResourcesPresenter(this);
        Intent intent = getIntent();
        if(intent != null) {
            String chatId = intent.getStringExtra("talker");
            String myFeedId = intent.getStringExtra("myFeedId");
            int chatType = intent.getIntExtra("chatType", 0);
            mPresenter.setChatInfo(chatId, myFeedId, chatType);
        }
        mPresenter.loadData();
    }

    @Override
    public void setPresenter(ChatResourcesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openFilePreview(ChatMessageBean msgBean) {
        new ChatModel().openFilePreviewActivity(this, msgBean);
    }

    @Override
    public void openVideoPreview(ChatMessageBean msgBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", msgBean);
        MessageModel.getInstance().openSingleFragment(this, "", bundle, ChatVideoPlayFragment.class);
    }

    @Override
    public void refreshView(boolean isSelected, int[] indexArray, List<MessageFileBean> dataList) {
        // The adapter is built once, from the first list received. Later calls keep the same
        // adapter and only feed it through refreshData.
        if (mAdapter == null) {
            mAdapter = new ChatResourcesAdapter(this, dataList);
            mGridView.setAdapter(mAdapter);
        }

        // An empty or null list greys out and disables the right button. Nothing here re-enables
        // it; only changePageSelectedStatus does that, when it gets a non-empty list.
        if ((dataList == null || dataList.size() == 0) && mHeader != null && mHeader.getRightButton() != null) {
            mHeader.getRightButton().setTextColor(getResources().getColor(R.color.c6));
            mHeader.setRightBtnEnable(false);
        }

        mAdapter.refreshData(isSelected, indexArray, dataList);
    }

    @Override
    public void showDeletePop() {
        // The dialog answers with an Integer. A result of 1 deletes through the presenter, 2
        // leaves the delete icon in its pressed state, and any other value is ignored.
        MessageModel.getInstance().showDialogWithTitle(this, getString(R.string.chat_file_confirm_delete), "",
                getString(R.string.cancel), getString(R.string.delete), new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 1) {
                    if (mPresenter != null) {
                        mPresenter.deleteFiles();
                    }
                } else if (integer == 2) {
                    mIvDelete.setPressed(true);
                }
            }
        });
    }

    @Override
    public void changePageSelectedStatus(boolean isSelected, int[] indexArray, List<MessageFileBean> list) {
        if (mHeader != null && mHeader.getRightButton() != null) {
            // For example, when isSelected is true the button shows mRightDeletedTitle, so the
            // next tap toggles selection mode off again.
            mHeader.getRightButton().setText(isSelected ? mRightDeletedTitle : mRightSelectedTitle);
            if (list == null || list.size() == 0) {
                mHeader.setRightBtnEnable(false);
                mHeader.getRightButton().setTextColor(getResources().getColor(R.color.c6));
            } else {
                mHeader.setRightBtnEnable(true);
                mHeader.getRightButton().setTextColor(ThemeUtil.getTitleBarRightTxtColor());
            }
        }

        // The delete bar is visible only while selection mode is on.
        mLlDelete.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // Before the first refreshView the adapter is null, and this list is dropped.
        if (mAdapter != null) {
            mAdapter.refreshData(isSelected, indexArray, list);
        }
    }

    @Override
    public void updateSelectedIndex(int[] indexArray) {
        if (mAdapter != null) {
            mAdapter.updateSelectedIndex(indexArray);
        }
    }

    @Override
    public void showToast(int resourceId) {
        ToastUtil.showTextViewPromptShort(this, getString(resourceId));
    }
}
