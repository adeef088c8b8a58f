/*
 * Shows a forum's topic types in a RecyclerView and lets the forum's creator add, delete and
 * reorder them, while the presenter owns the data. onCreateHeader creates the presenter from the
 * launching intent and picks the header's right button. onCreateContentView wires the adapter and
 * the drag helper to that presenter, and initDataForActivity asks it for the list. The presenter
 * then calls back into the view methods here to fill, grow or shrink the list and to switch
 * between the list and the empty or introduction text. The sort icons that start a drag are shown
 * only in sort mode, and deletion is refused in sort mode.
 */
package com.syvero.forum.content.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.content.R;
import com.syvero.forum.content.adapter.TopicTypeListAdapter;
import com.syvero.forum.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.contract.TopicTypeManageContract;
import com.syvero.forum.content.listener.TopicTypeItemClickListener;
import com.syvero.forum.content.listener.TopicTypeItemLongClickListener;
import com.syvero.forum.content.listener.TopicTypeSortIconLongClickListener;
import com.syvero.forum.content.presenter.TopicTypeManagePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

/**
 * 小组的话题分类：列表（点开一个分类的帖子）；组长可添加、长按删除，排序模式下拖动排序并保存
 */
public class TopicTypeManageActivity extends BaseTitleActivity implements TopicTypeManageContract.View {

    private static final int REQUEST_ADD = 1;

    private TopicTypeManageContract.Presenter mPresenter;
    private TopicTypeListAdapter mAdapter;
    private RecyclerView mListView;
    private TextView mEmptyView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // The presenter is created and given the intent here because the header below already asks
        // it isForumCreator and isSort. onCreateContentView reads mPresenter too, so it would fail
        // with a null presenter if this had not run first.
        setPresenter(new TopicTypeManagePresenter(this));
        mPresenter.initPresenter(getIntent());
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(getString(R.string.forum_content_group_topic_type_activity));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the creator gets a right button: Save in sort mode and Add otherwise. Other members
        // see the list with no header action.
        if (mPresenter.isForumCreator()) {
            if (mPresenter.isSort()) {
                builder.setRightButton(R.string.forum_topic_type_save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.updateTypeSort();
                    }
                });
            } else {
                builder.setRightButton(R.string.forum_topic_type_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number of types currently listed is handed over, e.g. 3 when three
                        // rows are shown.
                        mPresenter.openTopicTypeAddActivity(mAdapter.getItemCount());
                    }
                });
            }
        }
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.forum_content_activity_topic_type_manage, null);
        mListView = (RecyclerView) view.findViewById(R.id.forum_content_topic_type_list);
        mEmptyView = (TextView) view.findViewById(R.id.forum_content_topic_type_empty);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TopicTypeListAdapter(this, mPresenter);
        // Sort icons appear only in sort mode, and a long press on one is the only way a drag
        // starts (see isLongPressDragEnabled below).
        mAdapter.setSortIconVisable(mPresenter.isSort());
        // Drag is allowed up and down only, and the swipe flags are 0, so no swipe is ever
        // recognised and onSwiped stays empty.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The presenter's order is changed before the adapter is told, so both agree when
                // rows rebind. ItemTouchHelper reports a drag over several rows as single steps,
                // e.g. 0 to 2 arrives as 0→1 then 1→2, and each step updates the presenter.
                mPresenter.moveItemPosition(from.getAdapterPosition(), to.getAdapterPosition());
                mAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        touchHelper.attachToRecyclerView(mListView);
        mAdapter.setSortIconLongClickListener(new TopicTypeSortIconLongClickListener() {
            @Override
            public boolean onSortIconLongClick(RecyclerView.ViewHolder holder) {
                // touchHelper is final so that this listener can capture it and start the drag on
                // the pressed row.
                touchHelper.startDrag(holder);
                return true;
            }
        });
        mAdapter.setItemClickListener(new TopicTypeItemClickListener() {
            @Override
            public void onClick(TopicTypeListBean bean) {
                mPresenter.openForumTypeActivity(bean);
            }
        });
        mAdapter.setItemLongClickListener(new TopicTypeItemLongClickListener() {
            @Override
            public boolean onLongClick(TopicTypeListBean bean) {
                // Non-creators, and the creator while in sort mode, get no delete; returning false
                // leaves the long press unhandled.
                if (!mPresenter.isForumCreator() || mPresenter.isSort()) {
                    return false;
                }
                mPresenter.delTypeItem(bean);
                return true;
            }
        });
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.obtainTypeList();
    }

    @Override
    public void contentShowMode(int mode) {
        // Any mode other than MODE_TYPELIST hides the list and shows the empty text. Only
        // MODE_INTRODUCTION also replaces that text; other modes keep whatever text was set last,
        // e.g. by contentShowEmpty.
        mListView.setVisibility(mode == MODE_TYPELIST ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mode == MODE_TYPELIST ? View.GONE : View.VISIBLE);
        if (mode == MODE_INTRODUCTION) {
            mEmptyView.setText(R.string.forum_topic_type_introduction);
        }
    }

    @Override
    public void updateTypeList(List<TopicTypeListBean> typeList) {
        mAdapter.updateTypeList(typeList);
    }

    @Override
    public void addOneItem(TopicTypeListBean itemEntity) {
        // The list may have been hidden by the empty or introduction view, so list mode is
        // restored before the item is added.
        contentShowMode(MODE_TYPELIST);
        mAdapter.addOneItem(itemEntity);
    }

    @Override
    public void delOneItem(DelTypeItemOutput delTypeItemOutput) {
        mAdapter.delOneItem(delTypeItemOutput);
        // Removing the last type, e.g. going from 1 row to 0, falls back to the introduction text
        // instead of an empty list.
        if (mAdapter.getItemCount() == 0) {
            contentShowMode(MODE_INTRODUCTION);
        }
    }

    /**
     * @param mode    空白页的图
     * @param typeId  空白页的文字
     */
    @Override
    public void contentShowEmpty(int mode, String typeId) {
        // Unlike contentShowMode, this sets both the text and the drawable above it; a mode of 0
        // clears that drawable.
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText(typeId);
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, mode, 0, 0);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void setPresenter(TopicTypeManageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the platform handling, whatever its requestCode; the
        // presenter decides which results it acts on.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is gone, after the platform's own teardown.
        mPresenter.onDestroyPresenter();
    }
}
