/*
 * Defines the presenter, view and model roles of the screen that manages a forum's topic
 * classifications: listing, adding, deleting, reordering and opening one. The view switches among
 * three content modes. The presenter takes its arguments through initPresenter and returned
 * results through onActivityResult. The model exposes the list, order update and delete requests
 * as Observables.
 */
package com.syvero.forum.content.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.forum.content.bean.DelTypeItemInput;
import com.syvero.forum.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.bean.UpdateTypeListInput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface TopicTypeManageContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * Mode values passed to contentShowMode, and each must stay distinct from the others.
         */
        int MODE_INTRODUCTION = 0;
        int MODE_TYPELIST = 1;
        int MODE_EMPTY = 2;

        void contentShowMode(int mode);

        void updateTypeList(List<TopicTypeListBean> typeList);

        void addOneItem(TopicTypeListBean itemEntity);

        void delOneItem(DelTypeItemOutput delTypeItemOutput);

        void contentShowEmpty(int mode, String typeId);

        Activity getCurrentActivity();

    }

    interface Presenter extends IBasePresenter {

        void obtainTypeList();

        void openSelf();

        /**
         * Takes the from and to indexes within the shown list.
         */
        void moveItemPosition(int fromPosion, int toPosion);

        boolean isForumCreator();

        boolean isSort();

        void updateTypeSort();

        /**
         * The request code is matched later in onActivityResult.
         * ForumContentConfigs.REQUEST_CODE_TOPICTYPE_ADD is such a value.
         */
        void openTopicTypeAddActivity(int mRequestCode);

        void delTypeItem(TopicTypeListBean data);

        void openForumTypeActivity(TopicTypeListBean data);

        void initPresenter(Intent intent);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface Model {

        Observable<ObtainTypeListOutput> requestObtainTypeList(ObtainTypeListInput mInput);

        /**
         * Returns a raw Observable, so callers get untyped items and must cast them.
         */
        Observable updateTypeList(UpdateTypeListInput mInput);

        Observable<DelTypeItemOutput> requestDelTypeItem(DelTypeItemInput mInput);
    }


}
