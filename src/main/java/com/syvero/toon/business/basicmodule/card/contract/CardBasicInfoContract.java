/*
 * Sets out the model–view–presenter contract for editing a card's basic information. The Model
 * loads card details and saves updates through Observables, and builds info items from vcard
 * values plus the attrs and conf strings. The Presenter takes user actions such as edits, tag
 * toggles, back presses and results from other screens, and sends what it produces to the View's
 * show methods. The View also gives back the current name, phone, email and subtitle text, and it
 * controls the save button and the dialogs.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;

import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPUpdateSceneCardInput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPUpdateCardInput;
import com.syvero.toon.router.provider.card.TNPUpdateCardResult;
import com.syvero.toon.router.provider.card.TNPVCardValue;

import java.util.List;

import rx.Observable;

/**
 * The contract only declares types and holds no state; each implementation has to supply the three
 * roles.
 */
public interface CardBasicInfoContract {
    /**
     * updateCard comes in two forms: one returns an Observable, the other passes its result to a
     * ToonModelListener. getVCardInfo and isNameExist return at once instead of going through
     * either form.
     */
    interface Model {
        //获取卡详情
        Observable<TNPGetListSceneCardResult> getListCardNew(String feedId);

        //获取名片信息项
        List<TNPGetVCardInfo> getVCardInfo(List<TNPVCardValue> vCardValues, String attrs, String conf);

        //名字是否已存在
        boolean isNameExist(String name, String feedId);

        //更新名片
        Observable<TNPUpdateCardResult> updateCard(TNPUpdateCardInput input);

        //更新名片
        void updateCard(TNPUpdateCardInput input, ToonModelListener<TNPUpdateCardResult> listener);

        //更新场景名片
        Observable<TNPCardCreateResult> updateSceneCard(TNPUpdateSceneCardInput input);
    }

    /**
     * onActivityResult has the same arguments as the Android activity callback, so a hosting
     * screen can pass its results straight on. The tag-list getters return their lists directly,
     * and the change methods take the info item together with the tapped tag.
     */
    interface Presenter extends IBasePresenter {
        //获取公用信息list
        void getBasicInfo(String sceneId, TNPGetListSceneCardResult tnpGetListSceneCardResult);

        //打开修改头像界面
        void updateAvatar();

        //打开修改性别弹窗
        void updateSex(String sex);

        //点击添加自定义字段
        void addCustomField();

        //编辑基础信息页面获得焦点
        void openEditItemPage(TNPGetVCardInfo tnpGetVCardInfo, String name);

        //输入框内容更改
        void updateConfigValue(TNPGetVCardInfo tnpGetVCardInfo, String content);

        //保存数据
        void saveData();

        //点击返回
        void onBackPressed();

        //返回弹窗点击完成
        void onBackDialogDoOk();

        //添加兴趣标签
        void addInterest(TNPGetVCardInfo tnpGetVCardInfo);

        //更新自定义字段
        void updateCustomField(TNPCustomFieldListBean tnpCustomFieldListBean, int position);

        //选卡后用户返回数据
        void onActivityResult(int requestCode, int resultCode, Intent data);

        //改变自我描述标签状态
        void changeSelfDescription(TNPGetVCardInfo tnpGetVCardInfo, TagListBean tagListBean);

        //当前自我描述标签列表
        List<TagListBean> getSelfDescriptionList(String sceneId,String feedId);

        //改变兴趣标签状态
        void changeInterestStatus(TNPGetVCardInfo tnpGetVCardInfo, TagListBean tagListBean);

        //当前兴趣标签列表
        List<TagListBean> getInterestList(String sceneId,String feedId);
    }

    /**
     * The View is typed on this contract's Presenter, so it is bound to that role. Its getters
     * return the current input text at the moment they are called.
     */
    interface View extends IBaseExtraView<Presenter> {
        //显示名片公用信息
        void showBasicView(TNPGetListSceneCardResult tnpGetListSceneCardResult);

        //显示头像
        void showAvatar(String avatar);

        //显示性别
        void showSexView(String sex);

        //显示配置项
        void showConfigView(List<TNPGetVCardInfo> getVCardInfos, List<TNPCustomFieldListBean> tnpCustomFieldListBeans);

        //显示自我描述
        void showSelfDescriptionView(List<TagListBean> tagListBeans);

        //显示兴趣
        void showInterestView(List<TagListBean> tagListBeans);

        //显示自定义字段
        void showCustomField(List<TNPCustomFieldListBean> tnpCustomFieldListBeans);

        //获取名字
        String getName();

        //获取电话
        String getPhone();

        //获取邮箱
        String getEmail();

        //获取签名
        String getSubtitle();

        //输入框失去焦点
        void makeAllEditLoseFocus();

        //显示性别提示
        void showCheckSexHint();

        //显示自我描述数量超限提示
        void showMostSelfDescriptionHint();

        //显示返回dialog
        void showBackDialog();

        //显示toast
        void showToast(String message);

        //添加监听
        void setClickListener();

        //显示无数据弹窗
        void showDataEmptyDialog(String message);

        //设置保存按钮是否可点
        void setRightBtnEnable(boolean flag);

    }
}
