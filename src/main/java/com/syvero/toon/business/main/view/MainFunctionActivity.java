/*
 * onCreate builds the tab bar from the server resources held by BottomTabResHelper, or from the
 * app's own, then shows the home tab. It also subscribes to RefreshIndicatorEvent on the main
 * thread to update the tab badges, prepares the tab resources, calls two messageProvider routes
 * and runs the presenter's startup calls. Tab fragments are created lazily, kept in mFragments and
 * tagged "tab" plus their index, so after recreation they are found again instead of being added
 * twice. A tab click goes to presenter.guess, switches the tab and tells the fragment whether it
 * was tapped again. onDestroy unsubscribes and ends the presenter.
 */
package com.syvero.toon.business.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.main.contract.MainFunctionContract;
import com.syvero.toon.business.main.presenter.MainFunctionPresenter;
import com.syvero.toon.business.main.presenter.BottomTabResHelper;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.solbeto.router.AndroidRouter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The main screen: five bottom tabs (notices and chats, contacts, the home web page, trends, my
 * cards), each hosting its module's fragment; the home web page is the default tab.
 */
public class MainFunctionActivity extends BaseSwitchActivity implements MainFunctionContract.View {
    /**
     * The tab shown first: the home web page.
     */
    public static final int HOME_INDEX = 2;

    /**
     * The tabs' fragments in BottomTabResHelper's order (m49, m50, m52, m10001, m53), by class
     * name, the first one in the build winning (and its SS variant over it): a tab with none in
     * the build shows its title over an empty page.
     */
    private static final String[][] TAB_FRAGMENTS = {
            {"com.syvero.toon.message.notification.view.BusinessNoticeFragment"},
            {"com.syvero.contact.view.ContactMainNewFragment"},
            {"com.syvero.toon.webH5.fragment.WebviewSupportFragment"},
            {"com.syvero.trends.view.TrendsMainFragment"},
            {"com.syvero.toon.business.frame.view.workbench.SSWorkBenchHomeFragment",
                    "com.syvero.toon.business.workbench.view.WorkBenchHomeFragment"},
    };
    /**
     * Parallel to TAB_FRAGMENTS by index; a tab uses these titles whenever no server title is
     * present.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_notice, R.string.main_tab_contact,
            R.string.main_tab_home, R.string.main_tab_trends, R.string.main_tab_mine};

    private MainFunctionContract.Presenter mPresenter;
    private BottomTabResHelper mTabResHelper;
    private LinearLayout mTabBar;
    /**
     * Both arrays are indexed 0 to 4, like TAB_FRAGMENTS; mTabViews is filled by initMain.
     */
    private final View[] mTabViews = new View[TAB_FRAGMENTS.length];
    private final Fragment[] mFragments = new Fragment[TAB_FRAGMENTS.length];
    /**
     * Starts at -1, so the first showViewPagerIndex call, for HOME_INDEX, is not skipped by the
     * same-index check.
     */
    private int mCurrentIndex = -1;
    private Subscription mIndicatorSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_function);
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        setPresenter(new MainFunctionPresenter(this));
        mTabResHelper = new BottomTabResHelper();
        // Must run before showViewPagerIndex, which calls setSelected on every entry of mTabViews.
        initMain();
        showViewPagerIndex(HOME_INDEX);
        mIndicatorSubscription = RxBus.getInstance().toObservable(RefreshIndicatorEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshIndicatorEvent>() {
                    @Override
                    public void call(RefreshIndicatorEvent event) {
                        refreshIndicator(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mTabResHelper.prepareTabRes();
        AndroidRouter.open("toon", "messageProvider", "/startCenterService").call();
        AndroidRouter.open("toon", "messageProvider", "/registerActivityListener").call();
        if (mPresenter == null) {
            return;
        }
        mPresenter.parseIntentFromChatPush(getIntent());
        mPresenter.parseIntentUrl(getIntent());
        mPresenter.checkVersion(false);
        mPresenter.initMwap();
        mPresenter.location();
        mPresenter.updateAddressBook();
        mPresenter.getContactUnReadCount();
        // upgradeData runs only for a new user, and it runs before updateData.
        if (mPresenter.isNewUser()) {
            mPresenter.upgradeData();
        }
        mPresenter.updateData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so later getIntent calls see it rather than the intent the
        // activity was started with.
        setIntent(intent);
        if (mPresenter == null) {
            return;
        }
        mPresenter.parseIntentFromChatPush(intent);
        mPresenter.parseIntentUrl(intent);
    }

    /**
     * Builds the tab bar: the server's titles and icons while they are in their window and all
     * there, else the app's own.
     */
    @Override
    public void initMain() {
        String[] texts = new String[TAB_FRAGMENTS.length];
        Drawable[] icons = new Drawable[TAB_FRAGMENTS.length];
        // A result of 0 from isInValidTime is taken to mean that the server resources are inside
        // their window.
        boolean useServerRes = mTabResHelper.isInValidTime() == 0;
        if (useServerRes) {
            mTabResHelper.getTabTexts(texts);
            // Server titles can be used while the icons stay the app's own if the icon set is not
            // valid.
            if (mTabResHelper.isIconsValid()) {
                mTabResHelper.getTabIcons(icons);
            }
        }
        // isUsing records this build of the bar; once true, isUsed stays true for as long as the
        // helper lives.
        mTabResHelper.isUsing = useServerRes;
        mTabResHelper.isUsed = mTabResHelper.isUsed || useServerRes;

        mTabBar.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            View tab = inflater.inflate(R.layout.item_main_function_tab, mTabBar, false);
            TextView title = (TextView) tab.findViewById(R.id.main_tab_title);
            ImageView icon = (ImageView) tab.findViewById(R.id.main_tab_icon);
            // The fallback is per tab: an empty server title falls back to that tab's TAB_TITLES
            // entry.
            title.setText(TextUtils.isEmpty(texts[i]) ? getString(TAB_TITLES[i]) : texts[i]);
            if (icons[i] != null) {
                icon.setImageDrawable(icons[i]);
            } else {
                icon.setImageResource(R.drawable.main_tab_icon);
            }
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.guess(index);
                    }
                    // Read before showViewPagerIndex changes mCurrentIndex. For example, tapping
                    // tab 2 while on tab 2 gives true; showViewPagerIndex then returns early and
                    // the fragment gets onTabClickAgain.
                    boolean again = index == mCurrentIndex;
                    showViewPagerIndex(index);
                    if (mFragments[index] instanceof BaseFragment) {
                        if (again) {
                            ((BaseFragment) mFragments[index]).onTabClickAgain();
                        } else {
                            ((BaseFragment) mFragments[index]).onTabClick();
                        }
                    }
                }
            });
            mTabBar.addView(tab);
            mTabViews[i] = tab;
        }
    }

    /**
     * Shows the tab's fragment, made the first time its tab is chosen, and hides the others.
     */
    @Override
    public void showViewPagerIndex(int index) {
        // Ignores out-of-range indexes and the tab that is already shown, so no empty transaction
        // is committed.
        if (index < 0 || index >= TAB_FRAGMENTS.length || index == mCurrentIndex) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == null) {
                // After recreation the fragment manager still holds the tab fragments, and finding
                // them by tag reuses them instead of adding duplicates.
                mFragments[i] = fragmentManager.findFragmentByTag("tab" + i);
            }
            if (i != index && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            // This can be null when no class for the tab is in the build; nothing is added then,
            // and the next visit to the tab tries again.
            mFragments[index] = createTabFragment(index);
            if (mFragments[index] != null) {
                transaction.add(R.id.main_function_content, mFragments[index], "tab" + index);
            }
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabViews.length; i++) {
            // Only the chosen tab's view is marked selected.
            mTabViews[i].setSelected(i == index);
        }
        mCurrentIndex = index;
        // DEFAULT_INDEX follows the tab that is shown.
        DEFAULT_INDEX = index;
    }


    private Fragment createTabFragment(int index) {
        // The names are tried in order, and the first that loads wins; instantiate is given the
        // name of the class that getCurrentVersionClass returns for it.
        for (String className : TAB_FRAGMENTS[index]) {
            Class<?> fragmentClass;
            try {
                fragmentClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                continue;
            }
            return Fragment.instantiate(this,
                    SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(fragmentClass).getName());
        }
        return null;
    }

    /**
     * "hideView" "true" hides the tab bar, "false" shows it again.
     */
    @Override
    public void childViewCanDo(String action, String value) {
        if (TextUtils.equals(action, "hideView")) {
            mTabBar.setVisibility(TextUtils.equals(value, "true") ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The current tab's fragment sees back first; returning true consumes it and keeps the
        // activity open.
        if (mCurrentIndex >= 0 && mFragments[mCurrentIndex] instanceof BaseFragment
                && ((BaseFragment) mFragments[mCurrentIndex]).onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void refreshIndicator(RefreshIndicatorEvent event) {
        // Function types are 1-based, so type 1 maps to tab 0; anything outside 1 to 5 is ignored.
        int index = event.getFunctionType() - 1;
        if (index < 0 || index >= mTabViews.length) {
            return;
        }
        TextView badge = (TextView) mTabViews[index].findViewById(R.id.main_tab_badge);
        // A count of zero or less hides the badge.
        if (event.getCornerCount() <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        // For example, a count of 5 with type "1" shows "5"; any other type shows the badge with
        // no text.
        badge.setText(TextUtils.equals(event.getType(), "1") ? String.valueOf(event.getCornerCount()) : "");
        badge.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLocation(String location) {
        // the presenter keeps and reports the location; nothing on this screen shows it
    }

    @Override
    public int getTabSize() {
        return TAB_FRAGMENTS.length;
    }

    @Override
    public void setPresenter(MainFunctionContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The subscription is dropped before the activity is torn down, so no badge event reaches
        // a destroyed screen.
        if (mIndicatorSubscription != null) {
            mIndicatorSubscription.unsubscribe();
        }
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
