/*
 * Screen for picking contacts from a list, with a search box and a horizontal strip of
 * already-picked people, serving one of several operations chosen by the integer "operateType" in
 * the starting intent. initDataFromFront creates the presenter and reads the extras that the
 * operation type needs. onCreateHeader then passes all of that state to the presenter through
 * getData and wires the top-right confirm button to the presenter action for that type, so it
 * depends on initDataFromFront having run first. onCreateContentView builds the lists and
 * adapters, and initDataForActivity starts the debounced search pipeline before asking the
 * presenter to load data. The presenter answers through the View contract methods (list display,
 * empty state, right-button state), and typed keywords reach it only after passing through a
 * PublishSubject with a 500 ms debounce.
 */
package com.syvero.contact.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactChooseHeadAdapter;
import com.syvero.contact.adapter.ContactCurrentPageSearchAdapter;
import com.syvero.contact.adapter.ContactFriendAdapter;
import com.syvero.contact.config.ContactConfig;
import com.syvero.contact.contract.ContactChoosePeopleContract;
import com.syvero.contact.presenter.ContactChoosePeoplePresenter;
import com.syvero.contact.router.ViewModuleRouter;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 联系人选择
 */

@NBSInstrumented
public class ContactChoosePeopleActivity extends BaseTitleActivity implements
        ContactChoosePeopleContract.View, View.OnClickListener {

    private View mView;//最大的布局
    private ContactFriendAdapter mAdapter;//联系人数据的适配器
    private ContactChoosePeoplePresenter mPresenter;//MVP模式 业务实现交给presenter
    private int mOperateType;//根据传进来的Type判断真实的业务操作
    /**
     * Read only for operation type 0, from "is_create_group" with default 0, and passed unchanged
     * to the presenter's getData.
     */
    private int mGroupChatOperate;
    /**
     * Source card feed id from "choose_person_cardId". It is read for every operation type except
     * 5, so it stays null for type 5.
     */
    private String mFromFeedId;
    /**
     * Already-selected ids from "al_select_members_cardIds". They are read for types 3, 5, 7, 8, 9
     * and any unlisted type, and stay null for the others or when the extra is absent.
     */
    private ArrayList<String> mSelectIdList;
    /**
     * Read only for type 8 and passed to getData.
     */
    private ArrayList<String> mIgnoreIdList;
    /**
     * Read only for type 2, where it is also sent straight to addSingleChatFriendData.
     */
    private String mSelectId;
    private EditText mEtSearch;//搜索的输入框
    private ClassifyRecyclerView mContactListView;//联系人数据的展示列表
    private RecyclerView mContactSearchListView;//搜索出来的联系人的展示列表
    /**
     * Horizontal list that shows the picked people's heads through mSelectAdapter.
     */
    private RecyclerView cardImgView;
    private View mNoContent;//没有内容
    private ImageView mEtDelete;//清除搜索内容的按钮
    private LinearLayout mLlSearch;//搜索布局
    private View mBelowLine;//搜索框底下的线
    private ImageView mImage;//搜索为空／没有联系人时的图标
    private TextView mTvNotice;//搜索为空／没有联系人时的描述
    private LinearLayout mSelectCardShowView;//已经选择的头像区域
    private ContactCurrentPageSearchAdapter mSearchAdapter;//搜索出来的联系人数据的适配器
    private String mGroupFeedId;//群feedId
    /**
     * Never assigned in this class, so it keeps 0. That value goes to getData and becomes the
     * result code on back press, where 0 equals RESULT_CANCELED.
     */
    private int mCurrentIndex;
    /**
     * True while the trimmed search text is non-empty. It is set in afterTextChanged and decides
     * which list and which empty message setNoContent shows.
     */
    private boolean mIsSearch = false;
    /**
     * Only the label given to the right button in onCreateHeader. onCreateContentView replaces it
     * with R.string.ok, and setChoosePeopleNum later adds the count.
     */
    private String defRightText = "选择联系人";
    private ContactChooseItemPopupWindow mChoosePop;
    private ContactChooseHeadAdapter mSelectAdapter;
    private String mFromName;
    private String mTagId;//标签Id
    private String mTagName;//标签名字
    /**
     * Read only for type 5. If the extra is absent, getSerializableExtra returns null and the cast
     * passes null through.
     */
    private ArrayList<ContactHeadBean> selectHeadBeans;
    private String mEnterType;
    /**
     * Read for type 9 and unlisted types with default false, then passed to getData.
     */
    private boolean isLimitLeast = false;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        // The presenter is created whatever the intent carries. Every later step
        // (getData, loadData, the click handlers) calls it directly.
        mPresenter = (ContactChoosePeoplePresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactChoosePeoplePresenter.class, this);
        // With a null intent or no extras, every field keeps its default. mOperateType is then 0,
        // so the header treats the screen as the create-group case.
        if (intent != null && intent.getExtras() != null) {
            // 获取操作类型
            mOperateType = intent.getIntExtra("operateType", 0);
            if (mOperateType == 0) {
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
                //通过通讯录界面进入选择群聊的情况
                mGroupChatOperate = intent.getIntExtra("is_create_group", 0);
            } else if (1 == mOperateType) {
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
                // 获取群组feedId
                mGroupFeedId = intent.getStringExtra("groupId");
            } else if (3 == mOperateType) {
                mSelectIdList = intent.getStringArrayListExtra("al_select_members_cardIds");
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
            } else if (2 == mOperateType) {
                //通讯录添加朋友
                // 获取来源卡片的feedID
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
                // 获取要添加的好友的feedId
                mSelectId = intent.getStringExtra("single_add_person_friend_cardId");
                // Type 2 is the only branch that calls the presenter while reading the intent. It
                // relies on the presenter created just above and on the two ids read just before.
                mPresenter.addSingleChatFriendData(mSelectId, mFromFeedId);
            } else if (5 == mOperateType) {
                // 标签更新好友
                // 获取标签Id
                mTagId = intent.getStringExtra("friendFeedId");
                // 获取标签名字
                mTagName = intent.getStringExtra("tagName");
                // 获取已选中的联系人列表
                mSelectIdList = intent.getStringArrayListExtra("al_select_members_cardIds");
                // 获取已经选中联系人的详细信息
                selectHeadBeans = (ArrayList<ContactHeadBean>) intent.getSerializableExtra(ContactConfig.CONTACT_FEED_LIST);
                mEnterType = intent.getStringExtra("enterType");
            } else if (6 == mOperateType) {
                //选择分享的联系人
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
            } else if (7 == mOperateType) {
                mSelectIdList = intent.getStringArrayListExtra("al_select_members_cardIds");
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
            } else if (8 == mOperateType) {
                // 获取已选中的联系人列表
                mSelectIdList = intent.getStringArrayListExtra("al_select_members_cardIds");
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
                mIgnoreIdList = intent.getStringArrayListExtra("ignore_feedId_list");
            } else if (9 == mOperateType) {
                // 获取来源卡片的feedID
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
                // 获取已选中的联系人列表
                mSelectIdList = intent.getStringArrayListExtra("al_select_members_cardIds");
                isLimitLeast = intent.getBooleanExtra("isLimitLeast", false);
            }  else {
                // 获取来源卡片的feedID
                mFromFeedId = intent.getStringExtra("choose_person_cardId");
                mSelectIdList = intent.getStringArrayListExtra("al_select_members_cardIds");
                isLimitLeast = intent.getBooleanExtra("isLimitLeast", false);
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        //BACK图标和跳转
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button reports RESULT_CANCELED and hides the keyboard before
                // closing, so no keyboard stays up after the activity goes away.
                setResult(RESULT_CANCELED);
                SysUtils.dismissKeyBoard(ContactChoosePeopleActivity.this);
                finish();
            }
        });
        // Hands every value taken from the intent to the presenter. Fields not read for the
        // current type arrive as null, 0 or false.
        mPresenter.getData(mCurrentIndex, mOperateType, mGroupChatOperate, mGroupFeedId, mFromFeedId, mFromName,
                mTagId, mTagName, mEnterType, mSelectIdList, selectHeadBeans, mIgnoreIdList, mSelectId, isLimitLeast);
        // Type 4 is the only type with its own title. All the others share the choose-people
        // title.
        if (mOperateType == 4) {
            builder.setTitle(R.string.choose_card);
        } else {
            builder.setTitle(R.string.title_choose_people);
        }
        //判断右上角的按钮状态
        if (mOperateType == 1 || mOperateType == 2 || mOperateType == 3) {//群邀请
            builder.setRightButton(defRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.groupInvite();
                }
            });
        } else if (mOperateType == 0) {//创建群聊
            builder.setRightButton(defRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.openGroup();
                }
            });
        } else if (mOperateType == 5) {//修改标签
            builder.setRightButton(defRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.openLabelUpdate();
                }
            });
        } else if (mOperateType == 6) {//发送联系人
            builder.setRightButton(defRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getChoseContacts();
                }
            });
        } else if (mOperateType == 7 || mOperateType == 8) {//修改群成员
            builder.setRightButton(defRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.setGroupMember();
                }
            });
        } else if(mOperateType == 9){
            builder.setRightButton(defRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.setContactFriendData();
                }
            });
        } else{
            builder.setRightButton(defRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.setContactFriendData();
                }
            });
        }
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Relies on the header built in onCreateHeader and replaces defRightText with the plain OK
        // label. setChoosePeopleNum later appends the selection count to it.
        mHeader.getRightButton().setText(getString(R.string.ok));
        mView = View.inflate(this, R.layout.activity_contact_choose_people, null);
        //搜索
        mEtSearch = (EditText) mView.findViewById(R.id.search_input_et);
        //列表
        mContactListView = (ClassifyRecyclerView) mView.findViewById(R.id.lv_contact_friend);
        mContactSearchListView = (RecyclerView) mView.findViewById(R.id.lv_contact_Search_friend);
        mContactSearchListView.setLayoutManager(new LinearLayoutManager(this));
        cardImgView = (RecyclerView) mView.findViewById(R.id.lv_contact_create_group_chat_all_friends);

        //设置联系人列表样式
        mAdapter = new ContactFriendAdapter(this, null);
        mAdapter.setChangeBackground(true);
        mContactListView.setAdapter(mAdapter);
        //设置搜索联系人列表样式
        mSearchAdapter = new ContactCurrentPageSearchAdapter(this, null);
        mContactSearchListView.setAdapter(mSearchAdapter);
        //没有数据的提示
        mNoContent = mView.findViewById(R.id.v_contact_no_data);
        //选择卡片展示的区域
        mSelectCardShowView = (LinearLayout) mView.findViewById(R.id.ll_contact_select_card);
        mEtDelete = (ImageView) mView.findViewById(R.id.et_delete);
        mLlSearch = (LinearLayout) mView.findViewById(R.id.search_hint_view);
        mBelowLine = mView.findViewById(R.id.below_line);
        mImage = (ImageView) mView.findViewById(R.id.tv_image);
        mTvNotice = (TextView) mView.findViewById(R.id.tv_notice);
        // The hint bar is the only view registered with this activity's onClick, which swaps it
        // for the real edit text.
        mLlSearch.setOnClickListener(this);

        // 头像显示列表
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardImgView.setLayoutManager(layoutmanager);


        // Created here so that setViewListener can attach its click listener. showAlSelectFriend
        // later only swaps its data.
        mSelectAdapter = new ContactChooseHeadAdapter(this);
        cardImgView.setAdapter(mSelectAdapter);

        TextView mTvSearch = (TextView) mView.findViewById(R.id.tv_search);
        ChangeUIUtils.getInstance().changeUI(mTvSearch,"1_0_text_color_color","1_0_text_font_font");
        ImageView mSearchImg = (ImageView) mView.findViewById(R.id.iv_search);
        ChangeUIUtils.getInstance().changeUI(mSearchImg,"m98_backgroundRes");
        //禁止多点同时触发点击
        mContactListView.getListView().setMotionEventSplittingEnabled(false);
        mContactSearchListView.setMotionEventSplittingEnabled(false);
        cardImgView.setMotionEventSplittingEnabled(false);
        return mView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        //右上角button默认不可点击
        mHeader.setRightBtnEnable(false);
        // Subscribes to mSubject before any keyword is pushed. A PublishSubject gives late
        // subscribers none of the values emitted before they subscribed, so keywords pushed
        // earlier would be lost.
        delaySearch();
        //设置toolbar的图片和都按钮的显示
        toggleHeadShow(false);
        //显示loading dialog
        showLoadingDialog(true);
        // The loaded contacts come back through the View callbacks, such as showContactFriendList.
        mPresenter.loadData();
    }

    /**
     * 设置Toolbar上是否显示图标
     *
     * @param isShowHeadIcon 是否显示图标
     */
    private void toggleHeadShow(boolean isShowHeadIcon) {
        // True shows the icon and makes the right button INVISIBLE, so it still takes its space.
        // False only restores the button.
        if (isShowHeadIcon) {
            mHeader.setIconVisibility(true);
            mHeader.setRightButtonVisibility(View.INVISIBLE);
        } else {
            mHeader.setRightButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示群必要提示
     */
    @Override
    public void showGroupChatDialog() {
        CPromise promise = new ViewModuleRouter().showDialog(this, getString(R.string.tv_groupchat_notice));
        // The resolve callback is empty, so closing the dialog changes no state here.
        promise.call(new Resolve() {
            @Override
            public void call(Object result) {
            }
        });
    }

    @Override
    public void showToast(String toastMessage) {
        ToastUtil.showTextViewPrompt(this, toastMessage);
    }


    /**
     * 关闭界面
     */
    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showContactFriendList(List<ContactFeed> showList) {
        // A null or empty list leaves the adapter's previous content in place. Only setNoContent
        // reacts to it.
        if (showList != null && showList.size() > 0) {
            List<TNPFeed> mTNPShowList = new ArrayList<>();
            mTNPShowList.addAll(showList);
            mContactListView.showLetterView(true);
            mAdapter.replaceList(mTNPShowList);
        }
        setNoContent(showList,mIsSearch);
        // Even if setNoContent just showed the empty view, it is hidden again whenever the
        // presenter reports that data exists.
        if (!mPresenter.isNoData()) {
            mNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchContactFriendList(List<ContactFeed> showList, String key) {
        // Results are shown only if their key still equals the current trimmed input. Results
        // for an older keyword that arrive late are dropped, and setNoContent below does not
        // run for them.
        if (!TextUtils.equals(key, mEtSearch.getText().toString().trim())) {
            return;
        }
        if (showList != null && showList.size() > 0) {
            // The search keyword is handed to the adapter together with the matching list.
            mSearchAdapter.setSearchContent(key);
            mSearchAdapter.replaceList(showList);
            // Re-attaches the search list's click listener each time non-empty results arrive.
            setSearchListener();
        }
        setNoContent(showList,mIsSearch);
        // While searching, this hide is skipped, so a "no result" view shown by setNoContent stays
        // visible.
        if (!mPresenter.isNoData() && !mIsSearch) {
            mNoContent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置已选择的人显示的列表adapter
     *
     * @param listData
     */
    @Override
    public void showAlSelectFriend(ArrayList<ContactHeadBean> listData) {
        // mSelectAdapter is normally created in onCreateContentView. When it is null, a new one is
        // built with the application context and the given data and attached to the head list.
        if (mSelectAdapter == null) {
            mSelectAdapter = new ContactChooseHeadAdapter(getApplicationContext(), listData);
            cardImgView.setAdapter(mSelectAdapter);
        } else {
            mSelectAdapter.setData(listData);
        }
    }

    @Override
    public void showSearchLayout() {
        mEtSearch.setVisibility(View.GONE);
        mLlSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeRightButtonStatus(boolean status, ArrayList<ContactHeadBean> mHeadList) {
        // The enabled state follows status exactly, and the label and strip are refreshed from
        // mHeadList either way.
        if (status) {
            mHeader.setRightBtnEnable(true);
        } else {
            mHeader.setRightBtnEnable(false);
        }
        // Setting empty text fires afterTextChanged, which sets mIsSearch to false and calls
        // setAllContactData. So every selection change also leaves search mode and brings back the
        // full list.
        clearEt();
        setChoosePeopleNum(mHeadList);
        showAlSelectFriend(mHeadList);
    }

    /**
     * Returns false only when exactly one head is selected. For example, 1 gives false, and 0 or 2
     * give true.
     */
    private boolean ifChooseOpData(ArrayList<ContactHeadBean> mHeadList) {
        boolean state = true;
        if (mHeadList.size() == 1) {
            state = false;
        }
        return state;
    }

    @Override
    public void onBackPressed() {
        // Uses mCurrentIndex as the result code. With its value of 0 this matches the header back
        // button's RESULT_CANCELED.
        setResult(mCurrentIndex);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 101 and 9 pass RESULT_OK on to the caller. Codes 102 and 103 close
        // this screen without setting a result.
        if (resultCode == RESULT_OK) {
            if (101 == requestCode) {
                setResult(RESULT_OK);
                finish();
            } else if (103 == requestCode) {
                finish();
            }
            else if (102 == requestCode) {
                finish();
            } else if (requestCode == 9) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else if (resultCode == 2) {
            // Result code 2 closes the screen for request 9 only, without setting a result.
            if (requestCode == 9) {
                finish();
            }
        }
    }

    @Override
    public void setPresenter(ContactChoosePeopleContract.Presenter presenter) {
        // Replaces the presenter created in initDataFromFront. The cast throws ClassCastException
        // for any other Presenter implementation.
        this.mPresenter = (ContactChoosePeoplePresenter) presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    //设置选择联系人的人数
    public void setChoosePeopleNum(ArrayList<ContactHeadBean> listHeadData) {
        // For example, three heads show the strip and label the button R.string.ok followed by
        // "(3)". A null or empty list hides the strip and shows the plain label.
        if (listHeadData != null && listHeadData.size() > 0) {
            mSelectCardShowView.setVisibility(View.VISIBLE);
            //title联系人的数量
            mHeader.getRightButton().setText(getString(R.string.ok) + "(" + listHeadData.size() + ")");
        } else {
            mSelectCardShowView.setVisibility(View.GONE);
            mHeader.getRightButton().setText(getString(R.string.ok));
        }
    }

    /**
     * 根据当前联系人列表数据和是否搜索标志展示空界面
     *
     * @param data     数据源集合
     * @param isSearch 是否搜索
     */
    @Override
    public void setNoContent(List<? extends Object> data, boolean isSearch) {
        // With null or empty data both lists are hidden and the empty view is shown. The message
        // then depends on search mode and on whether the main adapter holds anything.
        if (data == null || data.size() < 1) {
            mContactListView.setVisibility(View.GONE);
            mContactSearchListView.setVisibility(View.GONE);
            mNoContent.setVisibility(View.VISIBLE);
            if (isSearch) {
                mTvNotice.setText(R.string.contact_send_chat_search_result);
                mImage.setBackgroundResource(R.drawable.icon_contact_search_empty);
            } else {
                // Not searching and the main adapter is empty means there are no contacts at all.
                // The edit text and divider are hidden, and the tappable hint bar comes back.
                if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                    mEtSearch.setVisibility(View.GONE);
                    mLlSearch.setVisibility(View.VISIBLE);
                    mBelowLine.setVisibility(View.GONE);
                    mTvNotice.setText(getResources().getText(R.string.have_no_contacts));
                    mImage.setBackgroundResource(R.drawable.icon_empty_contact);
                } else {
                    // Here data is already known to be empty, so the empty view stays visible over
                    // the hidden main list.
                    if (data == null || data.size() == 0) {
                        mNoContent.setVisibility(View.VISIBLE);
                        mContactListView.setVisibility(View.GONE);
                    } else {
                        mNoContent.setVisibility(View.GONE);
                        mContactListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Non-empty data shows exactly one of the two lists, the search list when isSearch is
            // true, and hides the empty view.
            if (isSearch) {
                mContactSearchListView.setVisibility(View.VISIBLE);
                mContactListView.setVisibility(View.GONE);

            } else {
                mContactSearchListView.setVisibility(View.GONE);
                mContactListView.setVisibility(View.VISIBLE);
            }
            mNoContent.setVisibility(View.GONE);
        }
    }

    public void clearEt() {
        // Empty text triggers the TextWatcher, which returns the screen to the full contact list.
        mEtSearch.setText("");
        mEtDelete.setVisibility(View.GONE);
    }


    public boolean textChange() {
        boolean isChange = false;
        String searchContent = mEtSearch.getText().toString().trim();
        // Whitespace-only input trims to empty. For example, "  " hides the delete icon, shows the
        // main list and returns false.
        if (searchContent.length() > 0) {
            mEtDelete.setVisibility(View.VISIBLE);
            mLlSearch.setVisibility(View.GONE);
            isChange = true;
        } else {
            mEtDelete.setVisibility(View.GONE);
            mContactListView.setVisibility(View.VISIBLE);
        }
        return isChange;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        //主列表滚动时收起键盘
        if (mContactListView.getListView() != null) {
            mContactListView.getListView().setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Runs on every scroll state change, so any drag on the main list closes the
                    // keyboard.
                    SysUtils.dismissKeyBoard(ContactChoosePeopleActivity.this);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        //主列表点击事件
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null && mPresenter != null) {
                    // The presenter receives the tapped item and its position and decides whether
                    // to select or deselect.
                    mPresenter.onItemClickMainList((TNPFeed) mAdapter.getItem(position), position);
                }
            }
        });



        mSelectAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter itself is passed, so the presenter can read the tapped head at index
                // i.
                mPresenter.onItemClickSelectList(mSelectAdapter, i);
            }
        });


        mEtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEt();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed the same way as in textChange, so the keyword sent matches the one later
                // compared in showSearchContactFriendList.
                String str = s.toString().trim();
                boolean isShow = textChange();
                if (isShow) {
                    mIsSearch = true;
                    // Goes through the debounce in delaySearch rather than querying on every
                    // keystroke.
                    queryWithRxJava(str);
                } else {
                    mIsSearch = false;
                    // An empty box restores the full list at once, without waiting for the
                    // debounce.
                    mPresenter.setAllContactData();
                }

            }
        });
    }


    /**
     * Joins the text watcher to the debounced pipeline in delaySearch. It is set to null in
     * onDestroy.
     */
    private PublishSubject<String> mSubject = PublishSubject.create();

    // 更新数据
    private void queryWithRxJava(String newText) {
        mSubject.onNext(newText);
    }

    private void delaySearch() {
        // Only a value followed by 500 ms of quiet is emitted. For example, typing "a", "ab" and
        // "abc" less than 500 ms apart sends only "abc". observeOn moves delivery to the main
        // thread, so presenter and view updates run there.
        mSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mPresenter != null) {
                            // The keyword is used both to filter the contacts and as the key
                            // attached to the results shown.
                            mPresenter.setListViewData(mPresenter.getContactsByKeyWords(s), true,
                                    s);
                        }
                    }
                })
                .subscribe();
    }

    private void setSearchListener() {
        // Reads the tapped item from the search adapter and sends it to the same presenter handler
        // as the main list.
        mSearchAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSearchAdapter != null) {
                    mPresenter.onItemClickMainList((TNPFeed) mSearchAdapter.getItem(position),
                            position);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Replaces the hint bar with the edit text, focuses it and opens the keyboard.
        if (R.id.search_hint_view == v.getId()) {
            mLlSearch.setVisibility(View.GONE);
            mEtSearch.setVisibility(View.VISIBLE);
            mEtSearch.requestFocus();
            SysUtils.showKeyBoard(ContactChoosePeopleActivity.this);
        }
    }

    /**
     * @param layoutGravity 居中方式
     * @param textSize      字体大小
     * @param textColor     字体颜色
     * @param bg            字体背景
     */
    protected void setTextStyle(ContactFriendAdapter adapter, int layoutGravity, int textSize, int textColor, int bg) {
        // A null adapter leaves everything unchanged.
        if (adapter != null) {
            adapter.setLayoutGravity(layoutGravity);
            adapter.setItemTextSize(textSize);
            adapter.setTextColor(textColor);
            adapter.setTextBackground(bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view, adapter and list references so the finished activity holds none of them.
        mSubject = null;
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mView != null) {
            mView = null;
        }
        if (mChoosePop != null) {
            mChoosePop = null;
        }
        if (mSelectIdList != null) {
            mSelectIdList = null;
        }
        if (mSelectAdapter != null) {
            mSelectAdapter = null;
        }
        if (mPresenter != null) {
            // The presenter gets its own teardown call before the reference to it is dropped.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
