/*
 * Shows the contacts home screen: a header with a card switcher, search and add-friend buttons,
 * and entry rows (phone book, friends, colleagues, customers, partners, service accounts, groups,
 * chats, recent contacts, new friends) that each open another module through a router. A
 * presenter, obtained in onCreateContentView, loads the data and calls back into the view methods
 * here to set counts, section visibility, the new-friend badge and the recent avatars. The
 * selected card id in mFeedId is the shared state: every load, navigation and visibility check
 * passes it, and an empty string means all cards. Picking a card in the header panel, or calling
 * changeCardPanelToToonAll, updates mFeedId, redraws the header icon and asks the presenter to
 * reload. A broadcast receiver registered in setViewListener and removed in onDestroy refreshes
 * the new-friend count.
 */
package com.syvero.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.contact.R;
import com.syvero.contact.bean.FriendUnConfirmFeed;
import com.syvero.contact.contract.ContactMainContract;
import com.syvero.contact.mutual.OpenContactAssist;
import com.syvero.contact.presenter.ContactMainPresenter;
import com.syvero.contact.router.AddressBookModuleRouter;
import com.syvero.contact.router.CardModuleRouter;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.router.ForumModuleRouter;
import com.syvero.contact.router.MarkManageModuleRouter;
import com.syvero.contact.router.MessageModuleRouter;
import com.syvero.contact.router.RelationshipModuleRouter;
import com.syvero.contact.router.SearchModuleRouter;
import com.syvero.contact.util.ContactNoticeFastClickUtils;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view side of ContactMainContract and as the one click and long-click listener for
 * all rows; onClick tells the rows apart by view id.
 */
@NBSInstrumented
public class ContactMainNewFragment extends BaseFragment implements ContactMainContract.View, OnClickListener, OnLongClickListener {

    public View mView;
    protected TextView phoneTitleView;
    private TextView mPhoneNumView;
    protected TextView myContact;
    protected TextView tv_contact_new_friend_title;
    /**
     * Id of the selected card; the empty string stands for all cards and is the starting value, so
     * the first loads and the header icon use the all-cards case.
     */
    private String mFeedId = "";
    private FriendReceiver mReceiver;
    private RelativeLayout mUnReadManyLayout;
    private RelativeLayout mPhoneLayout;
    private RelativeLayout mFriend;
    protected TextView tv_contact_main_friend;
    protected TextView tv_contact_main_recent;
    protected TextView tv_contact_main_chat;
    protected TextView tv_contact_main_customer;
    protected TextView tv_contact_partners;
    protected TextView tv_contact_forum;
    private RelativeLayout mColleagueItem;
    private RelativeLayout mClienteleItem;
    private RelativeLayout mPartnerItem;
    private RelativeLayout mService;
    private RelativeLayout mGroup;
    private RelativeLayout mChat;
    private RelativeLayout mRecent;
    private LinearLayout mRecontContactsPhoto;
    private LinearLayout mRecontContacts;
    private LinearLayout mColleague;
    private TextView mUnReadManyCount;
    private TextView mFriendNum;
    private TextView mServiceNum;
    private TextView mGroupNum;
    private TextView mChatNum;
    /**
     * Number of recent-contact avatars that fit in the row, chosen in onCreateContentView as 5 or
     * 6; it is used both to request the list and to cap how many are drawn.
     */
    private int mRecentNum;
    public ContactMainPresenter mPresenter;
    protected TextView mColleagueTitle;
    protected TextView subTitleView;
    protected LinearLayout parentView;
    protected View customview;
    /**
     * Set only through BJToonCustomUI; when true the customer and partner rows stay hidden
     * whatever the presenter reports.
     */
    private boolean isShowCompany = false;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(getActivity(), container);
        builder.addLeftItem(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止快速连续点击处理
                if (ContactNoticeFastClickUtils.isFastDoubleClick(-1)) {
                    return;
                }
                // Expands the left item while the card panel is open; switchCard collapses it
                // again once the panel reports a choice.
                mHeader.getLeftItemHolder(1).setExpand(true);
                switchCard(v);
            }
        }, new Header.ItemDecor<Header.TextIconItemHolder>() {
            @Override
            public void decorate(Header.TextIconItemHolder holder) {
                holder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all", "title_bar_left_icon_color"));
            }
        }, R.drawable.icon_common_all, TitleBarIconView.Shape.RoundRect, true, true);
        // The first listener opens the full search page and the second calls showXunFeiWindow;
        // both pass the current mFeedId so they work on the selected card.
        builder.setSearch(2, R.string.et_search, false, true,
                null, null,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchModuleRouter searchModuleRouter = new SearchModuleRouter();
                        searchModuleRouter.openGreatSearchActivity(getActivity(), mFeedId);
                    }
                }, (OnClickListener) v -> {
                    SearchModuleRouter searchModuleRouter = new SearchModuleRouter();
                    searchModuleRouter.showXunFeiWindow(getActivity(), mFeedId);
                });
        builder.addRightItem(3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                RelationshipModuleRouter relationshipModuleRouter = new RelationshipModuleRouter();
                relationshipModuleRouter.openFriendAddPage(getActivity());
            }
        }, new Header.ItemDecor<Header.TextIconItemHolder>() {
            @Override
            public void decorate(Header.TextIconItemHolder holder) {
                holder.setIcon(ThemeUtil.getDrawableWithColor("icon_contact_right_btn", "title_bar_right_icon_color"));
            }
        }, R.drawable.icon_contact_right_btn, null, false, false);

        // The built header is kept in mHeader because later methods fetch item holders from it by
        // id.
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mViewTop.setVisibility(View.VISIBLE);
        }
        // The presenter must exist before setViewListener runs, because that method registers the
        // presenter's data listener; it is looked up by class with this fragment as its view.
        mPresenter = (ContactMainPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactMainPresenter.class, this);
        mView = View.inflate(getActivity(), R.layout.activity_contact_main_new, null);

        //控件初始化
        initContentView();
        // showCardView reads mHeader, so it relies on onCreateHeader having built the header
        // first; with mFeedId still empty it shows the all-cards icon.
        showCardView();
        // The width value after dp2px is compared with 354: below it the row holds 5 avatars,
        // otherwise 6. For example, a converted value of 340 gives 5 and 400 gives 6.
        if (ScreenUtil.dp2px(ScreenUtil.widthPixels) < 354) {
            mRecentNum = 5;
        } else {
            mRecentNum = 6;
        }
        // Initial loads for the current card; recent contacts are loaded again in onResume, so
        // they also refresh when the fragment comes back.
        mPresenter.loadData(mFeedId);
        mPresenter.loadNewFriendData(mFeedId);
        mPresenter.loadRecentContacts(mFeedId, mRecentNum);
        setViewListener();
        return mView;
    }

    /**
     * Binds the views from mView; it must run after inflation and before setViewListener, which
     * attaches listeners to these fields.
     */
    public void initContentView() {
        // Passing false leaves the customer and partner rows under presenter control; the call
        // also binds parentView and customview, so it needs mView to be inflated.
        BJToonCustomUI(false);
        mUnReadManyLayout = (RelativeLayout) mView.findViewById(R.id.rl_contact_new_friend);
        mUnReadManyCount = (TextView) mView.findViewById(R.id.tv_contact_new_friend);
        //手机通讯录布局
        mPhoneLayout = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_phone);
        mPhoneNumView = (TextView) mView.findViewById(R.id.tv_contact_main_phone_num);

        mFriend = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_friend_item);
        mColleague = (LinearLayout) mView.findViewById(R.id.ll_contact_main_colleague);
        tv_contact_main_recent = (TextView) mView.findViewById(R.id.tv_contact_main_recent);
        mColleagueTitle = (TextView) mView.findViewById(R.id.tv_contact_main_colleague_title);
        myContact = (TextView) mView.findViewById(R.id.tv_my_contact);
        tv_contact_new_friend_title = (TextView) mView.findViewById(R.id.tv_contact_new_friend_title);
        subTitleView = (TextView) mView.findViewById(R.id.tv_contact_main_colleague_subtitle);
        tv_contact_main_customer = (TextView) mView.findViewById(R.id.tv_contact_main_customer);
        tv_contact_partners = (TextView) mView.findViewById(R.id.tv_contact_partners);
        tv_contact_main_friend = (TextView) mView.findViewById(R.id.tv_contact_main_friend);
        tv_contact_main_chat = (TextView) mView.findViewById(R.id.tv_contact_main_chat);
        tv_contact_forum = (TextView) mView.findViewById(R.id.tv_contact_forum);
        phoneTitleView = (TextView) mView.findViewById(R.id.tv_contact_main_phone_title);
        //同事item
        mColleagueItem = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_colleague_item);
        mClienteleItem = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_customer_item);
        mPartnerItem = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_partners_item);
        // Customer and partner rows start hidden and are shown only later by showColleagueItem,
        // showPartnerView or showClienteleView.
        mClienteleItem.setVisibility(View.GONE);
        mPartnerItem.setVisibility(View.GONE);

        //服务号item
        mService = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_service_item);

        //群组，总聊天群，最近联系人
        mGroup = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_group_item);
        mChat = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_chat_item);
        mRecent = (RelativeLayout) mView.findViewById(R.id.rl_contact_main_recent_item);
        mFriendNum = (TextView) mView.findViewById(R.id.tv_contact_main_friend_num);
        mServiceNum = (TextView) mView.findViewById(R.id.tv_contact_main_service_num);
        mGroupNum = (TextView) mView.findViewById(R.id.tv_contact_main_group_num);
        mChatNum = (TextView) mView.findViewById(R.id.tv_contact_main_chat_num);
        mRecontContactsPhoto = (LinearLayout) mView.findViewById(R.id.rl_contact_main_recent_item2);
        mRecontContacts = (LinearLayout) mView.findViewById(R.id.rl_contact_main_recent);
    }

    /*
    初始化自定义布局，并设置是否为公司通讯录模式
     */
    protected void BJToonCustomUI(boolean isShowCompany) {
        parentView = (LinearLayout) mView.findViewById(R.id.parentView);
        customview = mView.findViewById(R.id.customview);
        this.isShowCompany = isShowCompany;
    }

    @Override
    public void loadStyle() {
        // Runs the base styling first, then applies per-view theme keys to the search box and the
        // section titles.
        super.loadStyle();

        // Each key names a color or font entry that ChangeUIUtils applies to the given view.
        ChangeUIUtils.getInstance().changeUI(mHeader.getSearchHolder(2).getView(), "1_0_text_color_color", "1_0_text_font_font");
        String resource = (String) ChangeUIUtils.getInstance().getChangeUIValue("m98_backgroundRes");
        int resID = getResources().getIdentifier(resource, "drawable", AppContextUtils.getPackageName(getActivity()));
        Drawable drawable = getResources().getDrawable(resID);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        ChangeUIUtils.getInstance().changeUI(myContact, "37_0_text_title_color_color", "37_0_text_title_font_font");
        ChangeUIUtils.getInstance().changeUI(mColleagueTitle, "37_0_text_title_color_color", "37_0_text_title_font_font");
        ChangeUIUtils.getInstance().changeUI(subTitleView, "4_0_text_color_color", "4_0_text_font_font");

        // These two titles are not held in fields, so they are looked up here each time the style
        // loads.
        TextView titleNoView = (TextView) mView.findViewById(R.id.tv_contact_new_friend_no_title);
        ChangeUIUtils.getInstance().changeUI(titleNoView, "9_0_text_title_color_color", "9_0_text_title_font_font");
        TextView titleOneView = (TextView) mView.findViewById(R.id.tv_contact_new_friend_one_title);
        ChangeUIUtils.getInstance().changeUI(titleOneView, "9_0_text_title_color_color", "9_0_text_title_font_font");


        ChangeUIUtils.getInstance().changeUI(mUnReadManyCount, "10_0_icon_number_color_color");
        ChangeUIUtils.getInstance().changeUI(phoneTitleView, "8_0_text_title_color_color", "8_0_text_title_font_font");

    }

    public void setViewListener() {
        // Every row sends taps to this fragment's onClick, and six rows also share onLongClick,
        // which treats them all the same way.
        mUnReadManyLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mFriend.setOnClickListener(this);
        mColleagueItem.setOnClickListener(this);
        mClienteleItem.setOnClickListener(this);
        mPartnerItem.setOnClickListener(this);
        mService.setOnClickListener(this);
        mGroup.setOnClickListener(this);
        mChat.setOnClickListener(this);
        mRecent.setOnClickListener(this);
        mFriend.setOnLongClickListener(this);
        mRecent.setOnLongClickListener(this);
        mColleagueItem.setOnLongClickListener(this);
        mService.setOnLongClickListener(this);
        mGroup.setOnLongClickListener(this);
        mChat.setOnLongClickListener(this);
        // The receiver is kept in mReceiver so that onDestroy can unregister the same instance.
        mPresenter.registerDataListener();

        mReceiver = new FriendReceiver();
        // Any broadcast with this action makes FriendReceiver reload the new-friend count for the
        // current card.
        getActivity().registerReceiver(mReceiver, new IntentFilter("syvero.intent.action.newFriend.read"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Submits a log entry with fixed codes, then refreshes the phone-book badge from
        // preferences and reloads recent contacts, since both can change while another screen is
        // on top.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "TXL0001", null, null, "4");

        setAddressBookView();
        SensorsDataUtils.track("HomeAddressList");
        mPresenter.loadRecentContacts(mFeedId, mRecentNum);
    }

    @Override
    public void onClick(View v) {

        // One helper is created per click and used only by the branches that open a contact
        // catalog.
        OpenContactAssist assist = new OpenContactAssist();
        if (R.id.rl_contact_main_phone == v.getId()) {
            SensorsDataUtils.track("AMobileAddressList");

            // While the saved flag reads "true" the phone book is still importing, so the tap only
            // shows a prompt and nothing opens; a missing or different value lets the tap through.
            String isLoading = SharedPreferencesUtil.getInstance().getObject("sp_is_address_book_loading", String.class);
            if (!TextUtils.isEmpty(isLoading) && "true".equals(isLoading)) {
                ToastUtil.showTextViewPrompt(getString(R.string.address_book_is_loading));
                return;
            }

            int phoneNumberOperateType;
            // The operate type passed on is 0 when the import hint flag is set and 1 otherwise.
            if (SharedPreferencesUtil.getInstance().isContactImportHint()) {
                phoneNumberOperateType = 0;
            } else {
                phoneNumberOperateType = 1;
            }
            AddressBookModuleRouter addressBookModuleRouter = new AddressBookModuleRouter();
            addressBookModuleRouter.openAddressBookList(getActivity(), getString(R.string.contact_title), 4, phoneNumberOperateType, 9);
        } else if (R.id.rl_contact_main_friend_item == v.getId()) {
            SensorsDataUtils.track("AMyFriends");
            assist.openContactCatalog(getActivity(), mFeedId, 1, 0, "", 0);
        } else if (R.id.rl_contact_main_colleague_item == v.getId()) {
            SensorsDataUtils.track("AOrgAddressList");
            // Branches that go through the presenter check it for null, while router branches open
            // directly; all of them pass mFeedId so the target page shows data for the selected
            // card.
            if (mPresenter != null) {
                mPresenter.jumpToColleagueItem(mFeedId);
            }
        } else if (R.id.rl_contact_main_customer_item == v.getId()) {
            if (mPresenter != null) {
                mPresenter.jumpToClienteleItem(mFeedId);
            }
        } else if (R.id.rl_contact_main_partners_item == v.getId()) {
            if (mPresenter != null) {
                mPresenter.jumpToPartnerItem(mFeedId);
            }
        } else if (R.id.rl_contact_main_service_item == v.getId()) {
            assist.openContactCatalog(getActivity(), mFeedId, 2, 0, "", 0);
        } else if (R.id.rl_contact_main_group_item == v.getId()) {
            SensorsDataUtils.track("AMyGroup");
            ForumModuleRouter forumModuleRouter = new ForumModuleRouter();
            forumModuleRouter.openContactForumActivity(getActivity(), mFeedId, 3, 0, "", 0);
        } else if (R.id.rl_contact_main_chat_item == v.getId()) {
            SensorsDataUtils.track("AMyChat");
            MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
            messageModuleRouter.openTotalChatGroupActivity(getActivity(), mFeedId);
        } else if (R.id.rl_contact_main_recent_item == v.getId()) {
            SensorsDataUtils.track("AMyLatelyContacts");
            assist.openContactCatalog(getActivity(), mFeedId, 11, 0, "", 0);
        } else if (R.id.rl_contact_new_friend == v.getId()) {
            SensorsDataUtils.track("AMyNewFriends");
            RelationshipModuleRouter relationshipModuleRouter = new RelationshipModuleRouter();
            relationshipModuleRouter.openFriendNewPage(getActivity(), mFeedId);
        }
    }


    /**
     * Opens the card list panel anchored at the header item's parent view and waits for the chosen
     * feed through the returned promise.
     */
    private void switchCard(View v) {
        CardModuleRouter cardModuleRouter = new CardModuleRouter();
        //cardsListview打开之后，获取cardsListView当前显示的feedId
        CPromise cPromise = cardModuleRouter.openCardsListPanel(getActivity(), (View) v.getParent(), mFeedId);
        cPromise.call(new Resolve<TNPFeed>() {
            @Override
            public void call(TNPFeed feed) {
                // The panel has reported, so the left item collapses whether or not the choice
                // leads to a switch.
                mHeader.getLeftItemHolder(1).setExpand(false);
                String selectedFeedId = feed.getFeedId();
                // An empty id or "-100" is ignored, and so is picking the card already selected;
                // "-1" maps to the empty all-cards id. With mFeedId "" and a choice of "-1", the
                // equality check compares "" with "-1" and fails, so the refresh still runs and
                // mFeedId stays "".
                if (TextUtils.isEmpty(selectedFeedId) || TextUtils.equals("-100", selectedFeedId)) {
                    return;
                }
                if (TextUtils.equals(mFeedId, selectedFeedId)) {
                    return;
                }
                mFeedId = TextUtils.equals("-1", selectedFeedId) ? "" : selectedFeedId;
                // Order: the icon shape is set first, then the presenter switches its data, then
                // the avatar is drawn and the new-friend count is reloaded for the new id;
                // changeCardPanelToToonAll repeats the same steps.
                showCardIcon();
                mPresenter.switchCard(mFeedId);
                showCardView();
                mPresenter.loadNewFriendData(mFeedId);
            }
        });
    }

    public void showCardIcon() {
        //根据feedId类型设置不同的头像形状
        if (mFeedId.startsWith("c_")) {
            mHeader.getLeftItemHolder(1).setIconShape(TitleBarIconView.Shape.Circle);
        } else {
            mHeader.getLeftItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
        }
    }

    public void showCardView() {
        // The empty id shows the themed all-cards icon; any other id turns theming off for the
        // icon and draws the avatar of the feed found for mFeedId, using its id, tag and avatar
        // id.
        if (TextUtils.isEmpty(mFeedId)) {
            mHeader.getLeftItemHolder(1).setThemeEnable(true);
            mHeader.getLeftItemHolder(1).setIcon(ThemeUtil.getDrawableWithColor("message_card_all_icon", "title_bar_left_icon_color"));
        } else {
            mHeader.getLeftItemHolder(1).setThemeEnable(false);
            FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
            TNPFeed feed = feedModuleRouter.getFeedById(mFeedId);
            String cardType = feedModuleRouter.getCardType(feed.getFeedId(), feed.getTag());
            feedModuleRouter.showAvatar(feed.getFeedId(), cardType, feed.getAvatarId(), mHeader.getLeftItemHolder(1).getIconView());
        }
    }

    @Override
    public void showNewFriendUI(List<FriendUnConfirmFeed> feedList) {
        // A null or empty list hides the badge; otherwise the badge shows the list size, so three
        // pending requests display "3".
        if (feedList == null || feedList.size() == 0) {
            mUnReadManyCount.setVisibility(View.GONE);
        } else if (feedList.size() != 0) {
            mUnReadManyCount.setVisibility(View.VISIBLE);
            mUnReadManyCount.setText(feedList.size() + "");
        }
    }

    @Override
    public void showRecontContactsUI(List<TNPFeed> feedList) {

        // The section is shown on every call; hideRecontContactsUI is the only path here that
        // hides it.
        mRecontContacts.setVisibility(View.VISIBLE);

        // Draws at most mRecentNum avatars: with mRecentNum 6, a list of 8 draws 6 and a list of 3
        // draws 3.
        int count = mRecentNum;
        if (feedList.size() < mRecentNum) {
            count = feedList.size();
        }

        // Old avatars are cleared first so that repeated loads, such as the one in each onResume,
        // replace the row instead of appending to it.
        mRecontContactsPhoto.removeAllViews();

        for (int i = 0; i < count; i++) {
            addContactPhotoView(feedList.get(i), mRecontContactsPhoto, i);
        }
    }

    @Override
    public void hideRecontContactsUI() {
        mRecontContacts.setVisibility(View.GONE);
    }

    /**
     * Adds one square avatar sized by dimen_38 with a 15dp left margin and 11dp top and bottom
     * margins; the click passes only the position, so the presenter must resolve it against the
     * same list order it sent.
     */
    private void addContactPhotoView(TNPFeed feed, final LinearLayout labelLayout, final int index) {
        ShapeImageView photoView = new ShapeImageView(getActivity());
        int size = getResources().getDimensionPixelSize(com.syvero.common.R.dimen.dimen_38);
        LayoutParams param = new LayoutParams(size, size);
        param.setMargins(ScreenUtil.dp2px(15), ScreenUtil.dp2px(11), 0, ScreenUtil.dp2px(11));

        photoView.setOnClickListener(v ->
                mPresenter.openRecentFriend(index));

        labelLayout.addView(photoView, param);
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        // Here the card type comes from the feed id alone, while showCardView also passes the tag.
        String cardType = feedModuleRouter.getCardType(feed.getFeedId());
        feedModuleRouter.showAvatar(feed.getFeedId(), cardType, feed.getAvatarId(), photoView);
    }

    @Override
    public void setAddressBookView() {
        // The badge counts unread new phone numbers saved in preferences; a missing list counts as
        // 0.
        List<String> list = SharedPreferencesUtil.getInstance().getObject("address_book_unread_new_phones",
                new ArrayList<String>().getClass());
        int num = 0;
        if (list != null) {
            num = list.size();
        }
        // 0 hides the badge; 1 to 99 shows the number at text size 10; above 99 shows "99+" at
        // size 8. For example, 150 saved numbers display "99+".
        if (num == 0) {
            mPhoneNumView.setVisibility(View.GONE);
        } else {
            if (num > 0 && num <= 99) {
                mPhoneNumView.setTextSize(10);
                mPhoneNumView.setText("" + num);
            } else if (num > 99) {
                mPhoneNumView.setTextSize(8);
                mPhoneNumView.setText("99+");
            }
            mPhoneNumView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFriendNum(String num) {
        mFriendNum.setText(num);
    }

    @Override
    public void setColleagueNum(String num) {
    }

    @Override
    public void setServiceNum(String num) {
        mServiceNum.setText(num);
    }

    @Override
    public void setGroupNum(String num) {
        mGroupNum.setText(num);
    }

    @Override
    public void setChatNum(String num) {
        mChatNum.setText(num);
    }

    @Override
    public void showColleagueItem(boolean isShow) {
        if (isShow) {
            mColleague.setVisibility(View.VISIBLE);
            mColleagueTitle.setVisibility(View.VISIBLE);
            mColleagueItem.setVisibility(View.VISIBLE);
            if (!isShowCompany) {
                if (mPresenter.isShowCustomerList(TextUtils.isEmpty(mFeedId) ? "-1" : mFeedId)) {
                    mClienteleItem.setVisibility(View.VISIBLE);
                } else {
                    mClienteleItem.setVisibility(View.GONE);
                }
                if (mPresenter.isShowCooperativeList(TextUtils.isEmpty(mFeedId) ? "-1" : mFeedId)) {
                    mPartnerItem.setVisibility(View.VISIBLE);
                } else {
                    mPartnerItem.setVisibility(View.GONE);
                }
                mColleague.setVisibility(View.VISIBLE);
            } else {
                mClienteleItem.setVisibility(View.GONE);
                mPartnerItem.setVisibility(View.GONE);
            }
        } else {
            mColleague.setVisibility(View.GONE);
        }
    }

    @Override
    public void showServiceItem(boolean isShow) {
        if (isShow) {
            mService.setVisibility(View.VISIBLE);
        } else {
            mService.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasAllPermissions(String[] permissions) {
        return PermissionsMgr.getInstance().hasAllPermissions(getActivity(), permissions);
    }

    @Override
    public void showPartnerView() {
        // Runs only while the partner row is hidden, and then re-evaluates the customer row
        // against the presenter; nothing changes when isShowCompany is true.
        if (mPartnerItem.getVisibility() == View.GONE) {//只控制自己没显示的时候
            if (!isShowCompany) {

                if (mPresenter.isShowCustomerList(TextUtils.isEmpty(mFeedId) ? "-1" : mFeedId)) {
                    mClienteleItem.setVisibility(View.VISIBLE);
                } else {
                    mClienteleItem.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showClienteleView() {
        // While the customer row is hidden, re-evaluates the partner row against the presenter,
        // skipped when isShowCompany is true.
        if (mClienteleItem.getVisibility() == View.GONE) {
            if (!isShowCompany) {
                if (mPresenter.isShowCooperativeList(TextUtils.isEmpty(mFeedId) ? "-1" : mFeedId)) {
                    mPartnerItem.setVisibility(View.VISIBLE);
                } else {
                    mPartnerItem.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void changeCardPanelToToonAll() {
        // Resets to all cards and runs the same refresh steps as a switch from the card panel,
        // without opening the panel.
        mFeedId = "";
        showCardIcon();
        mPresenter.switchCard(mFeedId);
        showCardView();
        mPresenter.loadNewFriendData(mFeedId);
    }

    @Override
    public void setPresenter(ContactMainContract.Presenter presenter) {
        // Replaces the presenter obtained in onCreateContentView; the cast requires a
        // ContactMainPresenter.
        mPresenter = (ContactMainPresenter) presenter;
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public boolean onLongClick(View v) {
            // Every long-clickable row opens the same mark management page anchored at the friend
            // row; returning true consumes the event so no click follows.
            showGroupDialog();
        return true;
    }
    private void showGroupDialog() {
        MarkManageModuleRouter markManageModuleRouter = new MarkManageModuleRouter();
        markManageModuleRouter.openMarkManage(getActivity(), mFriend);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when the activity is still present and a receiver was registered; after
        // that the presenter is released and the recent-contact layouts are dropped.
        if (getActivity() != null && mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        mReceiver = null;
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        mRecontContactsPhoto = null;
        mRecontContacts = null;
    }

    private class FriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads pending friend requests for whichever card is selected when the broadcast
            // arrives.
            mPresenter.loadNewFriendData(mFeedId);
        }

    }

}
