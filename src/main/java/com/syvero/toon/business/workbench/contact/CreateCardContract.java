/*
 * Pairs the create-card page's view with a presenter that fills it with scenes, from local data
 * and from the network, and signals the view when loading is done.
 */
package com.syvero.toon.business.workbench.contact;

import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * Contract of the workbench's "create a card" page: the scenes to make a card of.
 */
public interface CreateCardContract {

    interface View extends BasePageContract.View {

        void showDataList(List<SceneInfo> sceneInfo);

        void dismissLoading();
    }

    interface Presenter extends IBasePresenter {

        //显示本地的场景
        void initSceneData();

        //从网络加载场景
        void loadSceneData();
    }
}
