/*
 * The calls between the recommend list's page and its logic. The View receives the list along with
 * the empty or filled state, and reports the order the user now sees. The Presenter takes the
 * user's actions, each on a TNPRecommendOutput item.
 */
package com.syvero.toon.business.recommend.contract;

import android.widget.AdapterView;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.app.TNPRecommendOutput;

import java.util.List;

/**
 * 推荐列表：一个应用实例推荐的名片和群，可删除、排序、添加、修改推荐语
 */
public interface RecommendListContract {

    interface View extends IBaseExtraView<Presenter> {
        void showToast(String message);

        void setNoDataView();

        void setDataView();

        void setData(List<TNPRecommendOutput> list);

        /**
         * 排序按钮
         */
        void setRightButtonVisible(boolean visible);

        /**
         * @return the list as the user sees it now (after reordering)
         */
        List<TNPRecommendOutput> getCurrentDataList();
    }

    interface Presenter extends IBasePresenter {
        void getRecommendData();

        void addRecommendClick();

        /**
         * Receives both the row position and the item.
         */
        void deleteRecommend(int position, TNPRecommendOutput item);

        /**
         * 排序完成，顺序变了时保存
         */
        void completeRecommend();

        void updateRecommendation(TNPRecommendOutput item);

        /**
         * Same parameters as AdapterView.OnItemClickListener.onItemClick, so a view can forward
         * its list clicks as they come.
         */
        void setOnItemClickListener(AdapterView<?> parent, android.view.View view, int position, long id);
    }
}
