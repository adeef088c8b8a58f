/*
 * Builds the post list adapter for whichever of two activities hosts the fragment: the in-group
 * post result page or the group search page. It chooses the arguments bean by the host's class and
 * pulls out the search key, the scene and the post list. It then converts the posts through the
 * model and wraps them in a single-type adapter tagged bbsPost.
 */
package com.syvero.search.presenter;

import android.content.Context;

import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.ArgumentsBean;
import com.syvero.search.bean.FBbsArgBean;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.view.activities.BbsGreatSearchActivity;
import com.syvero.search.view.activities.BbsResultActivity;
import com.syvero.search.view.fragments.BbsGsBbsPostFragment;

import java.util.List;

/**
 * 帖子结果一页：小组搜索页（网络结果的帖子）或小组内搜帖子的结果页交来的帖子
 */
public class BbsGsBbsPostPresenter extends BasePresenter<BbsGsBbsPostFragment, GreatSearchModel> {

    /**
     * One type tag used by the conversion, the adapter and its single-type mode, so all three
     * agree.
     */
    private static final String TYPE = "bbsPost";

    public BbsGsBbsPostPresenter(Context context, BbsGsBbsPostFragment view) {
        super(context, view);
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    public GsCommonAdapter getAdapter() {
        List<GreatSearchKeyWordResult.BbsPostBean> posts = null;
        String searchKey;
        // Stays null when the in-group result page is the host, because its arguments carry no
        // scene.
        String scene = null;
        if (getContext() instanceof BbsResultActivity) {
            FBbsArgBean args = ((BbsResultActivity) getContext()).getArgs();
            searchKey = args.getSearchKey();
            if (args.getResultBean() != null) {
                posts = args.getResultBean().getBbsPost();
            }
        } else {
            ArgumentsBean args = ((BbsGreatSearchActivity) getContext()).getArgs();
            searchKey = args.getSearchKey();
            scene = args.getScene();
            // With no network result the posts stay null and are handed to the conversion as null.
            if (args.getResultBean().getNetResult() != null) {
                posts = args.getResultBean().getNetResult().getBbsPost();
            }
        }
        List<GsResultCommonBeanImpl> items = getModel().convert2CommonList(posts, TYPE, false, 1, false);
        GsCommonAdapter adapter = new GsCommonAdapter(getContext(), items, searchKey, scene, TYPE, null);
        adapter.setIsOneType(true, searchKey, TYPE);
        return adapter;
    }
}
