/*
 * Defines the scene picker. The presenter registers a refresh receiver, loads scenes and hands
 * them to showDataList, and opens the create screen for a chosen scene id. It gets that screen's
 * outcome through onActivityResult, which the hosting screen must pass on.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;

import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * Contract of the screen that picks the scene of a new card.
 */
public interface CardMoreSceneContract {

    interface View extends IBaseView {

        //显示场景列表
        void showDataList(List<SceneInfo> dataList);
    }

    interface Presenter extends IBasePresenter {

        //监听场景刷新
        void setRefreshReceiver();

        //加载场景
        void getSceneData();

        //创建该场景的名片
        void openCreateCard(String sceneId);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
