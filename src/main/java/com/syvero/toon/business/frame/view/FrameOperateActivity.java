/*
 * A two-list menu screen driven by FrameOperatePresenter. initDataFromFront reads the bean and
 * builds the presenter, which onCreateHeader and every click handler rely on; initDataForActivity
 * then registers the presenter's subscription and loads the data. The presenter sends rows back
 * through the show and set methods, which fill two ItemAdapters whose row values are keyed by row
 * label. Taps, the blacklist checkbox, report and delete are passed back to the presenter. Results
 * from screens that were opened return through onActivityResult to dealBackData, and onDestroy
 * ends the presenter.
 */
package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.frame.R;
import com.syvero.toon.business.frame.contract.FrameOperateContract;
import com.syvero.toon.business.frame.interfaces.FrameOperatePopupWindowListener;
import com.syvero.toon.business.frame.presenter.FrameOperatePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.SelectTwoPopupWindow;
import com.syvero.toon.router.provider.frame.FrameOperateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "more" menu of a card's profile page (frameProvider /openFrameOperator): the actions the
 * presenter lists for how my card stands to it (remark, label, save phone, collect, share, QR
 * code), the blacklist switch, report, and deleting a friend.
 */
public class FrameOperateActivity extends BaseTitleActivity implements FrameOperateContract.View {

    /** Intent extra: the FrameOperateBean of the card. */
    public static final String BEAN = "bean";

    /**
     * Null when the intent lacks the extra; the header then falls back to the default title, and
     * the presenter receives null.
     */
    private FrameOperateBean mBean;
    private FrameOperateContract.Presenter mPresenter;
    private ItemAdapter mFirstAdapter;
    private ItemAdapter mSecondAdapter;
    private ListView mSecondList;
    private View mBlackListLayout;
    private CheckBox mBlackListView;
    private View mDeleteView;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mBean = (FrameOperateBean) getIntent().getSerializableExtra(BEAN);
        mPresenter = new FrameOperatePresenter(this, mBean);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder header = new Header.Builder(this, headerLayout);
        header.setTitle(mBean != null && !TextUtils.isEmpty(mBean.getTitle()) ? mBean.getTitle()
                : getString(R.string.frame_operate_title));
        header.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is left to the presenter instead of finishing here.
                mPresenter.dealBackButton();
            }
        });
        return header.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_frame_operate, null);
        ListView firstList = (ListView) view.findViewById(R.id.lv_frame_operate_first);
        mFirstAdapter = new ItemAdapter();
        firstList.setAdapter(mFirstAdapter);
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The first list passes the tapped row view as well; the second passes only the
                // position.
                mPresenter.firstListViewListener(parent, item, position);
            }
        });
        mSecondList = (ListView) view.findViewById(R.id.lv_frame_operate_second);
        mSecondAdapter = new ItemAdapter();
        mSecondList.setAdapter(mSecondAdapter);
        mSecondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                mPresenter.secondListViewListener(parent, position);
            }
        });
        // The blacklist row keeps its layout visibility until showCardStrangerView,
        // showCardFriendView or isShowBlackList sets it.
        mBlackListLayout = view.findViewById(R.id.rl_frame_operate_black_list);
        mBlackListView = (CheckBox) view.findViewById(R.id.cb_frame_operate_black_list);
        mBlackListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the state the user just chose.
                mPresenter.dealBlackList(mBlackListView.isChecked());
            }
        });
        view.findViewById(R.id.tv_frame_operate_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openReport();
            }
        });
        mDeleteView = view.findViewById(R.id.tv_frame_operate_delete);
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteOrQuit();
            }
        });
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The subscription is registered before the data load.
        mPresenter.registerSubscription();
        mPresenter.loadData();
    }

    @Override
    public void setRemarkName(String remarkName) {
        // Values are matched by label text, so this shows only beside a row whose text equals the
        // remark_name string exactly.
        mFirstAdapter.setValue(getString(R.string.remark_name), remarkName);
    }

    /**
     * Nothing on this menu shows the attention status.
     */
    @Override
    public void showAttentionStatus(boolean isNot) {
    }

    @Override
    public void showGroupStrangerView(List<String> removeCards) {
        // This replaces the rows but keeps the adapter's stored values, so a label that comes back
        // shows its old value again.
        mFirstAdapter.setItems(removeCards);
    }

    @Override
    public void showGroupFriendView(List<String> friendCards) {
        mFirstAdapter.setItems(friendCards);
    }

    @Override
    public void showCardStrangerView(List<String> cards) {
        mFirstAdapter.setItems(cards);
        // For a stranger's card the second list and the delete row keep their layout visibility.
        mBlackListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A friend's card: its own actions first, then share, QR code and collect; the blacklist and
     * deleting the friend.
     */
    @Override
    public void showCardFriendView(List<String> cards, List<String> nickNames, String myFeedID, int type, int isFriend) {
        mFirstAdapter.setItems(cards);
        // The value passed as myFeedID is shown beside the remark-name row.
        mFirstAdapter.setValue(getString(R.string.remark_name), myFeedID);
        mSecondAdapter.setItems(nickNames);
        mSecondList.setVisibility(View.VISIBLE);
        mBlackListLayout.setVisibility(View.VISIBLE);
        mDeleteView.setVisibility(View.VISIBLE);
    }

    /**
     * @param leftBtnStr  the title's colour
     * @param rightBtnStr the action button's text
     * @param type        the action button's colour
     */
    @Override
    public void showTwoButtonPopupWindow(int title, int leftBtnStr, int rightBtnStr, int type,
                                         final FrameOperatePopupWindowListener listener) {
        // title and rightBtnStr resolve as strings, while leftBtnStr and type resolve as colours;
        // the left button calls dealFirst and the right button calls dealSecond.
        showTwoButtonPopupWindow(getString(title), getResources().getColor(leftBtnStr), getString(rightBtnStr),
                getResources().getColor(type), new SelectTwoPopupWindow.OnSelectTwoListener() {
                    @Override
                    public void onLeftClick() {
                        listener.dealFirst();
                    }

                    @Override
                    public void onRightClick() {
                        listener.dealSecond();
                    }
                });
    }

    @Override
    public void showTwoButtonPopupWindow(String title, int type, String rightBtn, int LeftType,
                                         SelectTwoPopupWindow.OnSelectTwoListener listener) {
        // The popup is shown over mContentView.
        new SelectTwoPopupWindow(this, title, type, rightBtn, LeftType, listener).show(mContentView);
    }

    @Override
    public void showBlackListStatus(boolean maxFriend) {
        // The flag given is the checkbox's checked state.
        mBlackListView.setChecked(maxFriend);
    }

    @Override
    public void isShowBlackList(boolean maxFriend) {
        mBlackListLayout.setVisibility(maxFriend ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecommendStatus(String myFeedID) {
        mFirstAdapter.setValue(getString(R.string.frame_operater_recommend), myFeedID);
    }

    @Override
    public void showCollectStatus(String myFeedID) {
        // Written to both lists, so the collect value shows wherever a collect row appears.
        mFirstAdapter.setValue(getString(R.string.collect), myFeedID);
        mSecondAdapter.setValue(getString(R.string.collect), myFeedID);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is forwarded to the presenter after the base
        // class has seen it.
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    /**
     * The menu's rows: each the action's name (what the presenter tells the action by), with a
     * value beside it (the remark name, "collected").
     */
    private static class ItemAdapter extends BaseAdapter {

        /**
         * The row labels, in display order; the labels also serve as the keys into mValues.
         */
        private final List<String> mItems = new ArrayList<>();
        /**
         * Keyed by label, so two rows with the same label share one value; entries are never
         * removed.
         */
        private final Map<String, String> mValues = new HashMap<>();

        void setItems(List<String> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }

        void setValue(String item, String value) {
            mValues.put(item, value);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public String getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and both texts are set on every bind, so a recycled row never
            // keeps an earlier value; a label without a value shows empty.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame_operate, parent, false);
            String item = getItem(position);
            ((TextView) view.findViewById(R.id.tv_frame_operate_name)).setText(item);
            ((TextView) view.findViewById(R.id.tv_frame_operate_value)).setText(mValues.get(item));
            return view;
        }
    }
}
