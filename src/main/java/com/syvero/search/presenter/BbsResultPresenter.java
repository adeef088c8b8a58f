/*
 * Runs the in-group post search for the result page. The keyword and group feed id come from the
 * launching intent, and one request goes to the search service. A non-empty post list rebuilds the
 * tab and fragment lists before the result is passed to the page. getIntentData must run before
 * getBbsResult, or the request is sent with null key and feed id.
 */
package com.syvero.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.search.bean.BbsResultBean;
import com.syvero.search.bean.BbsResultInput;
import com.syvero.search.bean.TabBean;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.view.activities.BbsResultActivity;
import com.syvero.search.view.fragments.BbsGsBbsPostFragment;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 小组内搜帖子的结果页：按关键字在一个小组里搜帖子（/bbsSearch/searchPost），结果放在“帖子”一页
 */
public class BbsResultPresenter extends BasePresenter<BbsResultActivity, GreatSearchModel> {

    private String searchKey;
    private String bbsFeedId;
    /**
     * Final and cleared in place rather than replaced, so a reference the view got from the getter
     * stays current after a new result.
     */
    private final List<TabBean> tabList = new ArrayList<>();
    private final List<Fragment> fragmentList = new ArrayList<>();

    public BbsResultPresenter(Context context) {
        super(context);
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    public void getIntentData(Intent intent) {
        searchKey = intent.getStringExtra("searchKey");
        bbsFeedId = intent.getStringExtra(BbsResultActivity.BBS_FEED_ID);
    }

    public List<TabBean> getTabList() {
        return tabList;
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * 搜帖子；有结果时交给页面显示，无网络为失败 0，无结果或出错为失败 1
     */
    public void getBbsResult() {
        // Without a network it reports failure code 0 at once and sends no request.
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            getView().onFail(0, "");
            return;
        }
        getView().onShowLoading(0);
        BbsResultInput input = new BbsResultInput(searchKey, bbsFeedId, "0", String.valueOf(Constant.rows));
        // The request and the parsing in flatMap run on the io scheduler, and the subscriber's
        // callbacks are delivered on the main thread, where they touch the view.
        addObserver(ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(GreatSearchModel.DOMAIN, GreatSearchModel.URL_BBS_RESULT, input)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<BbsResultBean>>() {
                    @Override
                    public Observable<BbsResultBean> call(Pair<MetaBean, Object> json) {
                        // A missing meta block becomes error (-1, -1), and a non-zero code becomes
                        // an error carrying the server's code and message. Either way, onError
                        // then reports failure 1.
                        if (json.first == null) {
                            return Observable.error(RxError.create(-1, -1));
                        }
                        if (json.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, json.first.getCode(), json.first.getMessage()));
                        }
                        // The payload is turned into a string and parsed by Gson into the result
                        // bean. A parse exception thrown here also ends in onError.
                        return Observable.just(new Gson().fromJson(String.valueOf(json.second), BbsResultBean.class));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BbsResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // Every error, whatever its kind, is shown as failure code 1 with the
                        // throwable's message.
                        getView().onFail(1, e.getMessage());
                    }

                    @Override
                    public void onNext(BbsResultBean resultBean) {
                        getView().dismissLoadingDialog();
                        // A null bean or a missing or empty post list counts as no result: failure
                        // 1 with an empty message. The tab and fragment lists keep their old
                        // contents.
                        if (resultBean == null || resultBean.getBbsPost() == null || resultBean.getBbsPost().isEmpty()) {
                            getView().onFail(1, "");
                            return;
                        }
                        // Clearing first keeps a repeated search from stacking duplicate tabs.
                        // Each result has exactly one tab, 帖子, paired by index with one post
                        // fragment.
                        tabList.clear();
                        fragmentList.clear();
                        tabList.add(new TabBean("帖子", "bbsPost", 0));
                        fragmentList.add(new BbsGsBbsPostFragment());
                        // The post fragment's presenter later reads the posts and key back through
                        // this page's getArgs.
                        getView().setArguments(resultBean, searchKey, bbsFeedId);
                    }
                }));
    }
}
