/*
 * Shows the user's colleagues as an expandable tree, with search, empty-state placeholders and a
 * long-press menu for staff entries. initDataFromFront reads the feed id and enter type from the
 * intent and builds the presenter, and initDataForActivity starts loading behind a loading dialog.
 * The presenter reports back through showDataView, showEmptyData, showEmptyView and
 * closeLoadingDialog. Tapping a level-3 node opens or returns that staff entry, while other levels
 * expand or collapse. Search text goes to the presenter on each edit, and a non-search refresh
 * keeps expand state by matching feed ids in filterNode.
 */
package com.syvero.contact.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactColleagueTreeAdapter;
import com.syvero.contact.bean.Node;
import com.syvero.contact.contract.ContactListColleagueContract;
import com.syvero.contact.presenter.ContactListColleaguePresenter;
import com.syvero.contact.router.ComModuleRouter;
import com.syvero.contact.router.FrameModuleRouter;
import com.syvero.contact.util.ContactPropertyUtil;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * View side of the colleague contract: the presenter drives what is shown through the View
 * callbacks, and this class forwards clicks, text edits, permission results, activity results and
 * destruction to it.
 */
@NBSInstrumented
public class ContactListColleagueActivity extends BaseTitleActivity implements View.OnClickListener, ContactListColleagueContract.View {

    /**
     * Stays "-1" only when the intent has no extras; if extras exist without a "feedId" key,
     * getStringExtra returns null and replaces it.
     */
    private String mCurrentFeedId = "-1";

    /**
     * 默认展开子节点是加号
     */
    public static final int DEFAULT_EXPAND_LEVEL = 1;

    /**
     * Expand level passed to refreshData on a non-search refresh, after filterNode has copied old
     * expand flags; search refreshes use 2 instead.
     */
    public static final int DEFAULT_EXPAND_LEVEL_STATUS = 4;

    private ListView mListView;

    /**
     * Created lazily on the first showDataView call, so the list click handlers check it for null
     * before indexing into it.
     */
    private ContactColleagueTreeAdapter mAdapter;

    //搜索框
    private EditText mSearchEditView;
    //搜索框删除按钮
    private ImageView mDeleteView;
    //搜索提示框，点击后显示搜索输入框
    private LinearLayout searchLayout;
    //空数据的时候的占位图
    private LinearLayout emptyLayout;

    //同事模块空数据占位图
    private View mColleagueEmptyLayout;

    //同事模块空数据的图标
    private ImageView mColleagueImage;
    //同事模块空数据的标题
    private TextView mColleagueTitleText;
    //同事模块空数据的内容
    private TextView mColleagueInfoText;
    //同事模块空数据点击事件
    private TextView mCreateView;

    /**
     * Built in initDataFromFront and replaceable through setPresenter; later lifecycle methods
     * call it without a null check, so initDataFromFront must run before them.
     */
    private ContactListColleagueContract.Presenter mPresenter;

    /**
     * 0 opens the tapped staff entry's frame, 1 returns it as the activity result; any other value
     * makes a leaf tap do nothing.
     */
    private int mEnterType;

    private ContactChatViewGroup contactChatGroup;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            //获得传过来的feedId
            mCurrentFeedId = getIntent().getStringExtra("feedId");
            mEnterType = getIntent().getIntExtra(CommonConfig.ENTER_TYPE, 0);
        }
        // The presenter receives the feed id here and again in loadData and in each search call.
        mPresenter = new ContactListColleaguePresenter(this, mCurrentFeedId);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The dialog stays up until the presenter calls closeLoadingDialog.
        showLoadingDialog(true, getResources().getString(R.string.contact_loading));
        mPresenter.loadData(mCurrentFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.relation_college);

        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter/exit pair brackets the handler for event tracing, and the same pattern
                // wraps every click handler below.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ContactListColleagueActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_contact_list_colleague_view, null);
        mListView = (ListView) view.findViewById(R.id.lv_contact_list_contact);
        contactChatGroup = (ContactChatViewGroup)view.findViewById(R.id.contact_chat_group);
        mSearchEditView = (EditText) view.findViewById(R.id.search_input_et);
        mDeleteView = (ImageView) view.findViewById(R.id.et_delete);
        searchLayout = (LinearLayout) view.findViewById(R.id.search_hint_view);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_page);
        // Applies the configured text color and font to the search input.
        ChangeUIUtils.getInstance().changeUI(mSearchEditView, "1_0_text_color_color", "1_0_text_font_font");

        mColleagueEmptyLayout = view.findViewById(R.id.colleague_empty_page);
        // Hidden until showEmptyData reveals it; showDataView hides it again.
        mColleagueEmptyLayout.setVisibility(View.GONE);
        mColleagueImage = (ImageView) mColleagueEmptyLayout.findViewById(R.id.iv_contact_main_detail_colleague_empty);
        mColleagueTitleText = (TextView) mColleagueEmptyLayout.findViewById(R.id.tv_contact_main_detail_colleague_title);
        mColleagueInfoText = (TextView) mColleagueEmptyLayout.findViewById(R.id.tv_contact_main_detail_colleague_info);
        mCreateView = (TextView) mColleagueEmptyLayout.findViewById(R.id.tv_contact_main_detail_colleague);
        return view;
    }

    @Override
    public void onPermissionGranted(List<String> grantedList) {
        super.onPermissionGranted(grantedList);
        if (mPresenter != null) {
            // Once permissions are granted, saving the phone is handed to the presenter.
            mPresenter.savePhone();
        }

    }

    @Override
    public void setViewListener() {

        super.setViewListener();

        mDeleteView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        mPresenter.setRefreshFrameReceiver();
        mCreateView.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                //获得当前点击的节点
                if (mAdapter != null) {
                    // The position indexes the adapter's currently visible nodes, so it is only
                    // valid against what the adapter is showing now.
                    final Node node = mAdapter.getShowNodeList().get(position);
                    // Level-3 nodes are treated as staff leaves; any other level toggles its
                    // children instead.
                    if (node.getLevel() == 3) {
                        if (mEnterType == 0) {
                            TNPStaffCardItem staffCardItem = node.getStaff();
                            // Opens the frame with the staff card's own feed id, its feed id, and
                            // the colleague title string.
                            new FrameModuleRouter().openFrame(ContactListColleagueActivity.this, staffCardItem.getMyFeedId(), staffCardItem.getFeedId(), getResources().getString(R.string.relation_college));
                        } else if (1 == mEnterType) {
                            Intent intent = new Intent();
                            // The caller receives the staff item under CommonConfig.CONTACT_FEED
                            // with RESULT_OK, and this screen closes.
                            intent.putExtra(CommonConfig.CONTACT_FEED, node.getStaff());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        mAdapter.expandOrCollapse(position);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                if (mAdapter != null) {
                    //获得当前点击的节点
                    final Node node = mAdapter.getShowNodeList().get(position);
                    // Only level-3 nodes get the menu; other rows still consume the long press.
                    if (node.getLevel() == 3) {
                        final MultiVerticLineDialog dialog = new MultiVerticLineDialog(ContactListColleagueActivity.this);
                        List<String> dataList = new ArrayList<>();
                        dataList.add(getString(R.string.save_phone));
                        dataList.add(getString(R.string.edit));
                        dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                                NBSEventTraceEngine.onItemClickEnter(item, position, this);
                                dialog.dismiss();
                                // The position follows dataList order, so 0 is save phone and 1 is
                                // edit; the presenter also receives the long-pressed row view.
                                mPresenter.setStaffSavePhone(node.getStaff(), position, view);
                                NBSEventTraceEngine.onItemClickExit();
                            }
                        });
                        dialog.show();
                    }
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for the same gesture.
                return true;
            }
        });


        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.dismissKeyBoard(ContactListColleagueActivity.this);
                }
                // Returning false leaves the action to the default editor handling after the
                // keyboard is dismissed.
                return false;
            }
        });

        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so typing only spaces counts as empty: "  " hides the delete button and
                // sends "" to the presenter.
                String key = s.toString().trim();
                mDeleteView.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
                // Runs on every edit, including the clear done by the delete button, so clearing
                // re-queries with an empty key.
                mPresenter.setAddTextChangedListener(key, mCurrentFeedId);
            }
        });

        contactChatGroup.setInterceptTouchListener(new ContactChatViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent event) {
                SysUtils.dismissKeyBoard(ContactListColleagueActivity.this);
                // Returning false does not intercept the touch, so child views still receive it;
                // the keyboard is just hidden.
                return false;
            }
        });
    }

    @Override
    public void setPresenter(ContactListColleagueContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (R.id.tv_contact_main_detail_colleague == v.getId()) {
            //同事模块空数据点击事件
            new ComModuleRouter().openCreateCompanyCard(this);
        } else if (R.id.search_hint_view == v.getId()) {
            //点击搜索提示的时候，隐藏提示框，显示搜索输入框
            setSearchTextView();
        } else if (R.id.et_delete == v.getId()) {
            // Setting empty text triggers afterTextChanged, which hides this button and re-runs
            // the presenter search.
            mSearchEditView.setText("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Swaps the search hint for the input box; the view is made focusable before requestFocus
     * because an unfocusable view cannot take focus.
     */
    public void setSearchTextView() {
        searchLayout.setVisibility(View.GONE);
        mSearchEditView.setVisibility(View.VISIBLE);
        mSearchEditView.setFocusable(true);
        mSearchEditView.setFocusableInTouchMode(true);
        mSearchEditView.requestFocus();
        SysUtils.showKeyBoard(this);
    }

    @Override
    public void showDataView(List<Node> groupList, boolean isSearch, String key) {
        mListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        mColleagueEmptyLayout.setVisibility(View.GONE);
        // The first delivery creates the adapter: level 2 for search results, DEFAULT_EXPAND_LEVEL
        // otherwise; later deliveries reuse it.
        if (mAdapter == null) {
            if (isSearch) {
                mAdapter = new ContactColleagueTreeAdapter(ContactListColleagueActivity.this, groupList, 2);
            } else {
                mAdapter = new ContactColleagueTreeAdapter(ContactListColleagueActivity.this, groupList, DEFAULT_EXPAND_LEVEL);
            }
            mAdapter.setSearchKey(isSearch, key);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setSearchKey(isSearch, key);
            if (isSearch) {
                mAdapter.refreshData(groupList, 2);
            } else {
                // For a plain refresh, the visible old nodes lend their expand flags to the new
                // tree, so groups the user opened stay open.
                List<Node> oldNode = mAdapter.getShowNodeList();
                List<Node> newNodes = filterNode(oldNode, groupList);
                mAdapter.refreshData(newNodes, DEFAULT_EXPAND_LEVEL_STATUS);
            }
        }
    }

    /**
     * 过滤节点问题，找出相同项，将旧数据展开状态赋值给新数据
     *
     * @param oldNodes 有数据的列表
     * @param newNodes 新数据列表
     * @return 新数据列表
     */
    private List<Node> filterNode(List<Node> oldNodes, List<Node> newNodes) {
        // Matches nodes by non-empty feed id at each level and copies the old expand flag, then
        // recurses into the children. Example: old A expanded with child B collapsed, new A' and
        // B' with the same ids, so A' becomes expanded and B' collapsed. Nodes whose feed id is
        // empty on either side are never matched. If several old nodes share an id, the last one
        // compared wins. The new list is modified in place and returned.
        if (oldNodes == null || oldNodes.size() == 0) {
            return newNodes;
        }
        // An empty or null new list is returned as given, so callers may receive null.
        if (newNodes == null || newNodes.size() == 0) {
            return newNodes;
        }
        for (Node newNode : newNodes) {
            for (Node oldNode : oldNodes) {
                if (TextUtils.isEmpty(oldNode.getFeedId()) || TextUtils.isEmpty(newNode.getFeedId())) {
                    continue;
                }
                if (TextUtils.equals(oldNode.getFeedId(), newNode.getFeedId())) {
                    newNode.setExpand(oldNode.isExpand());
                    // On empty children, the recursion returns the new child list unchanged, so
                    // setChildren keeps the new children.
                    List<Node> childNodeList = filterNode(oldNode.getChildren(), newNode.getChildren());
                    newNode.setChildren(childNodeList);
                }
            }
        }
        return newNodes;
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmptyData() {
        // Shows the colleague placeholder with its icon, title and hint instead of the list.
        mListView.setVisibility(View.GONE);
        mColleagueEmptyLayout.setVisibility(View.VISIBLE);
        mColleagueImage.setBackgroundResource(R.drawable.icon_contact_colleague_empty);
        mColleagueTitleText.setText(R.string.colleague_card);
        mColleagueInfoText.setText(R.string.contact_colleague_card_hint);

        //当前版本不允许创建组织时，不显示“开通名片”
        ContactPropertyUtil util = (ContactPropertyUtil) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactPropertyUtil.class);
        // The create button is hidden only when the version object exists and disallows creating
        // an organization; a null object leaves it visible with its label set.
        if (null != util && !util.isShowCreateOrg()) {
            mCreateView.setVisibility(View.GONE);
        } else {
            mCreateView.setText(R.string.contact_enterprise_card);
        }
    }

    @Override
    public void showEmptyView(boolean isSearch) {
        // A search with no hits shows the generic empty page; a non-search empty result hides the
        // list and that page and leaves the colleague placeholder as it was.
        if (isSearch) {
            emptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemLongClick(final TNPFeed feed, int position, final View view) {
        // Feeds that are not TNPStaffCardItem are ignored; staff items get the same save-phone or
        // edit menu as a long press in the list.
        if (feed instanceof TNPStaffCardItem) {
            final MultiVerticLineDialog dialog = new MultiVerticLineDialog(this);
            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.save_phone));
            dataList.add(getString(R.string.edit));
            dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(item, position, this);
                    dialog.dismiss();
                    mPresenter.setStaffSavePhone(feed, position, view);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter after the base class has handled it.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the base class's onDestroy.
        mPresenter.onDestroyPresenter();
    }
}
