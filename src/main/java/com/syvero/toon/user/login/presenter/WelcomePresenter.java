/*
 * Decides which welcome picture to show and keeps the local copies current. loadData fetches the
 * list through WelcomeModel at most once a day unless forced, stamps it and, on the main thread,
 * prunes old pictures and downloads new ones. chooseShowWay only reads the stored list and the
 * files on disk. mPages holds the last loaded list and is shared by updateData and deleteOldData,
 * so updateData does nothing until a load has succeeded; onDestroyPresenter cancels the pending
 * request and drops the view.
 */
package com.syvero.toon.user.login.presenter;

import android.text.TextUtils;

import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.toon.common.base.SimpleDownloadCallback;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.user.login.bean.WelcomePagInputBean;
import com.syvero.toon.user.login.bean.WelcomePageOutputListBean;
import com.syvero.toon.user.login.contract.WelcomeContract;
import com.syvero.toon.user.login.model.WelcomeModel;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keeps the welcome pages: the list is stored in shared preferences and each page's picture in
 * WELCOME_DIR under a name made of its app, card and sub ids; the welcome screen shows the page
 * whose time window holds now and whose picture is there, else its default page.
 */
public class WelcomePresenter implements WelcomeContract.Presenter {
    private static final String SP_KEY_WELCOME_PAGE = "welcome_page_data";
    /**
     * One day in milliseconds, 86,400,000, which still fits in int arithmetic.
     */
    private static final long RELOAD_TIME = 24 * 60 * 60 * 1000;
    private static final String WELCOME_DIR = CommonFilePathConfig.DIR_APP_NAME + "/welcome";

    private WelcomeContract.View mView;
    private WelcomeContract.Model mModel;
    /**
     * The list from the last successful load in this run; null before that.
     */
    private WelcomePageOutputListBean mPages;
    private Subscription mSubscription;

    /**
     * setPresenter hands this object to the view, which is how WelcomeActivity gets mPresenter; it
     * must run before the view calls any presenter method.
     */
    public WelcomePresenter(WelcomeContract.View view) {
        mView = view;
        mModel = new WelcomeModel();
        mView.setPresenter(this);
    }

    /**
     * Without mustToLoad a stored list younger than a day is kept and nothing is loaded.
     */
    @Override
    public void loadData(boolean mustToLoad) {
        WelcomePageOutputListBean stored = getStoredPages();
        // Example: a list stamped 10,000,000 ms is kept at now 50,000,000 (difference 40,000,000 <
        // 86,400,000) and reloaded at now 100,000,000; a missing list or mustToLoad true always
        // reloads.
        if (!mustToLoad && stored != null && System.currentTimeMillis() - stored.getTimestamp() < RELOAD_TIME) {
            return;
        }
        WelcomePagInputBean input = new WelcomePagInputBean();
        input.setToonType("100");
        mSubscription = mModel.getWelcomePageData(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WelcomePageOutputListBean>() {
                    @Override
                    public void call(WelcomePageOutputListBean pages) {
                        // A null reply or list is ignored, so the stored list and pictures stay
                        // untouched.
                        if (pages != null && pages.getList() != null) {
                            pages.setTimestamp(System.currentTimeMillis());
                            mPages = pages;
                            // deleteOldData sees the new mPages here, so the pictures it keeps are
                            // those of the new list; updateData then saves the list and fetches
                            // missing pictures.
                            deleteOldData();
                            updateData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the stored pages stay as they are
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void chooseShowWay() {
        if (mView == null) {
            return;
        }
        // Reads the stored list rather than mPages; in WelcomeActivity it runs before loadData, so
        // the choice reflects an earlier load.
        WelcomePageOutputListBean pages = getStoredPages();
        long now = System.currentTimeMillis();
        if (pages != null && pages.getList() != null) {
            for (WelcomePageOutputListBean.WelcomePage page : pages.getList()) {
                // The first page in list order whose window holds now and whose picture is on disk
                // wins; e.g. start 1,000 and end 2,000 match any now from 1,000 to 2,000
                // inclusive.
                if (page.getStartTime() <= now && now <= page.getEndTime()
                        && getPageFile(page.getAppId(), page.getFeedId(), page.getSubId()).exists()) {
                    mView.showSpecificPage(page.getAppId(), page.getFeedId(), page.getSubId());
                    return;
                }
            }
        }
        mView.showDefaultPage();
    }

    /**
     * Stores the loaded list and fetches the pictures of the pages still to be shown.
     */
    @Override
    public void updateData() {
        if (mPages == null) {
            return;
        }
        // The list is saved before any download starts, so it is stored even if pictures fail;
        // chooseShowWay checks each file's existence anyway.
        SharedPreferencesUtil.getInstance().setObject(SP_KEY_WELCOME_PAGE, mPages);
        long now = System.currentTimeMillis();
        for (WelcomePageOutputListBean.WelcomePage page : mPages.getList()) {
            final File target = getPageFile(page.getAppId(), page.getFeedId(), page.getSubId());
            // Skips ended pages, pages without a picture and pictures already on disk; pages whose
            // window has not started yet are still fetched ahead of time.
            if (page.getEndTime() < now || TextUtils.isEmpty(page.getPicture()) || target.exists()) {
                continue;
            }
            // The download lands in WELCOME_DIR under a name UpDownManager chooses; postSuccess
            // renames it to the page's file name so chooseShowWay and deleteOldData can find it.
            UpDownManager.getInstance().downloadFile(page.getPicture(), WELCOME_DIR, ".png",
                    new SimpleDownloadCallback() {
                        @Override
                        public void postSuccess(File localFile) {
                            super.postSuccess(localFile);
                            localFile.renameTo(target);
                        }
                    });
        }
    }

    /**
     * Deletes the pictures of pages no longer listed or whose window has ended.
     */
    @Override
    public void deleteOldData() {
        // Uses the freshly loaded list when there is one, else the stored copy.
        WelcomePageOutputListBean pages = mPages != null ? mPages : getStoredPages();
        Set<String> keep = new HashSet<>();
        long now = System.currentTimeMillis();
        if (pages != null && pages.getList() != null) {
            for (WelcomePageOutputListBean.WelcomePage page : pages.getList()) {
                // Pages whose window is current or still ahead keep their pictures.
                if (page.getEndTime() >= now) {
                    keep.add(getPageFile(page.getAppId(), page.getFeedId(), page.getSubId()).getName());
                }
            }
        }
        // listFiles returns null when the directory does not exist or cannot be read, so that case
        // deletes nothing.
        File[] files = new File(WELCOME_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names are compared, so any file in the directory that no kept page maps to
                // is removed.
                if (!keep.contains(file.getName())) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Callers treat a null result as no stored list.
     */
    private WelcomePageOutputListBean getStoredPages() {
        return SharedPreferencesUtil.getInstance().getObject(SP_KEY_WELCOME_PAGE, WelcomePageOutputListBean.class);
    }

    /**
     * The picture of one welcome page, e.g. WELCOME_DIR/716_c_100_1.png.
     */
    public static File getPageFile(String appId, String feedId, String subId) {
        // updateData, chooseShowWay, deleteOldData and WelcomeActivity.showSpecificPage all derive
        // paths from this method, so changing the format leaves old pictures unused until
        // deleteOldData removes them; a null id becomes the text "null" in the name.
        return new File(WELCOME_DIR, appId + "_" + feedId + "_" + subId + ".png");
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops a late reply from reaching the callbacks; with mView null,
        // chooseShowWay returns at once.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
