/*
 * Declares the contract for a card's settings screen. The Model loads card details and deletes the
 * card through Observables. The Presenter gets a feedId on most calls, including loadData, item
 * actions in the app and link lists, switch changes, and forwarded activity results. It shows the
 * outcome through the View's setters, which fill in the avatar, title, modes, service level,
 * switch states and the app and link lists.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.business.basicmodule.card.bean.net.TNPDeleteCardInput;
import com.syvero.toon.business.basicmodule.card.interfaces.ICardOtherSettingDialogCallBack;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

import java.util.ArrayList;

import rx.Observable;

public interface CardSettingContract {

	/**
	 * deleteCard emits Object, so a subscriber learns only whether the call finished or failed,
	 * not any typed result.
	 */
	public interface Model {

		//获取卡详情
		Observable<TNPGetListSceneCardResult> getListCardNew(String feedId);

		//删除卡
		Observable<Object> deleteCard(TNPDeleteCardInput input);

	}

	/**
	 * The three changeDymic setters take a boolean even though their comments describe status
	 * codes 1 and 2, so the caller turns the code into the flag. showAppData takes a raw
	 * ArrayList, while showLinkData takes a typed list. showDialog is given a position, a token
	 * and a callback to report the choice back.
	 */
	public interface View extends IBaseExtraView {

		//设置卡套餐
		void setCardSocial(String title);

		//展示更改数据
		void setChangeData(boolean isChange);

		//展示Toast
		void showToast(String message);

		//改变动态状态 不允许陌生人访问我的动态status:1,关闭,2,打开
		void changeDymicNotAllowOtherAccessStatus(boolean status);

		//改变动态状态 不推荐我的名片给其他好友status:1,关闭,2,打开
		void changeDymicNotReceiveCardRecommendStatus(boolean status);

		//改变动态状态 不把我推荐到群分组给其他人status:1,关闭,2,打开
		void changeDymicNotReceiveGroupRecommendStatus(boolean status);

		//展示页面信息
		void setCardAvatar(String avatar);

		//展示地图模式
		void showLocationMode(String locationMode);

		//展示兑换模式
		void setExchangeMode(String locationMode);

		//设置名片名字
		void setCardTitle(String name);

		//设置名片签名
		void setCardSubTitle(String StateText);

		//展示服务等级
		void showServiceLevel(String serviceLevel, String serviceLevelName);

		//更改名片开关
		void changeAcceptMsgStatus(boolean status);

		//展示App列表
		void showAppData(ArrayList listAppOutputs);

		//展示Link列表
		void showLinkData(ArrayList<TNPGetListRegisterAppOutput> listLinkOutputs);

		//展示名片社交圈分组
		void showDialog(int position, String token, ICardOtherSettingDialogCallBack callBack);
	}

	/**
	 * The app and link handlers take the same AdapterView and position that Android item listeners
	 * receive. The boolean from deleteApp and deleteLink fits a long-click handler, where true
	 * marks the event as consumed. openLocationMode and openExchangeMode take no feedId, unlike
	 * their neighbours.
	 */
	public interface Presenter extends IBasePresenter {

		//加载数据
		void loadData(String feedId);

		//处理返回逻辑
		void onBackPressed();

		//处理返回数据
		void dealBackData(int requestCode, int resultCode, Intent data, String feedId);

		//删除App
		boolean deleteApp(AdapterView<?> adapterView, int position, String feedId);

		//删除Link
		boolean deleteLink(AdapterView<?> adapterView, int position, String feedId);

		//点击App
		void dealAppData(AdapterView<?> adapterView, int position, String feedId);

		//点击Link
		void dealLinkData(AdapterView<?> adapterView, int position, String feedId);

		//改变名片状态
		void changeAccpeptMsgStatus(String feedId,boolean acceptStatus);

		//打开黑名单页面
		void openBlackList(String feedId);

		//删除名片
		void deleteCard(String feedId);

		//打开名片编辑页面
		void openCardEditPage(String feedId);

		//改变动态状态 不推荐我的名片给其他好友status:1,关闭,2,打开
		void changeDymicNotReceiveCardRecommendStatus(String feedId,boolean status);

		//改变动态状态 不把我推荐到群分组给其他人status:1,关闭,2,打开
		void changeDymicNotReceiveGroupRecommendStatus(String feedId,boolean status);

		//改变动态状态 不允许陌生人访问我的动态status:1,关闭,2,打开
		void changeDymicNotAllowOtherAccessStatus(String feedId,boolean status);

		//打开Dymic不允许陌生人访问我的动态
		void openNotAllowOtherAccessTrends(String feedId);

		//打开位置模式
		void openLocationMode();

		//打开兑换模式
		void openExchangeMode();

		//打开dymic允许陌生人访问我的动态
		void openNotAccessOtherTrends(String feedId);

	}

}
