/*
 * Groups the three roles of the add screen. The View receives its Presenter through setPresenter,
 * and the activity calls setFeedId and setGroupFeedId on the Presenter before any addTypeItem. The
 * Model turns an AddTypeItemInput into an Observable of the AddTypeItemOutput, which the View gets
 * back through handleAddResult.
 */
package com.syvero.forum.content.contract;

import com.syvero.forum.content.bean.AddTypeItemInput;
import com.syvero.forum.content.bean.AddTypeItemOutput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import rx.Observable;

/**
 * MVP contract for adding one topic type to a group.
 */
public interface TopicTypeAddContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * 添加成功后，带着新的话题类型返回
         */
        void handleAddResult(AddTypeItemOutput output);
    }

    interface Presenter extends IBasePresenter {

        void setFeedId(String feedId);

        void setGroupFeedId(String groupFeedId);

        void addTypeItem(String typeName);
    }

    interface Model {

        Observable<AddTypeItemOutput> requestAddTypeItem(AddTypeItemInput input);
    }
}
