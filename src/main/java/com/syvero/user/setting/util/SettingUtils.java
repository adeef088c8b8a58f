/*
 * Holds settings helpers for logging a user out, detecting an app version change, and running a
 * setting item's routed action. userQuit hands cleanup to whichever SettingUtils instance
 * SpecialStartActivitiesUtil supplies. That cleanup resets the login flags, analytics identity,
 * sync tasks, pending requests, both databases, message-module hooks and skin state.
 * isVersionCodeChange compares the stored version code with the current one and stores the new one
 * when they differ. dealOtherOperator opens a router URL, picking the overload that matches the
 * runtime type of the item's parameters.
 */
package com.syvero.user.setting.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.common.ToonService;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.common.utils.skin.SkinResouresLoad;
import com.syvero.toon.common.utils.sync.SyncTasksManage;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.user.common.router.MessageModuleRouter;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.solbeto.router.AndroidRouter;

import java.util.List;
import java.util.Map;

public class SettingUtils {
	
	/**
	 * Runs clearUserData on the instance SpecialStartActivitiesUtil returns, not on this one, so
	 * the overriding implementation of that instance is the one that runs.
	 */
	public void userQuit(){
		SettingUtils settingUtils = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(SettingUtils.class);
		settingUtils.clearUserData();
	}

	public void clearUserData(){
		// Nothing is cleared unless both a token and a user id are non-empty.
		if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken()) && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())){
			//清理用户信息相关数据
			SharedPreferencesUtil.getInstance().removeUserid();
			// Marks the session as logged out before any other subsystem is torn down.
			SharedPreferencesUtil.getInstance().putIsLoginSuccess(false);
			// 重置神策Identity
			SensorsDataUtils.logout();
			// The arguments -1, -1 are passed straight to clearTasks.
			SyncTasksManage.getInstance().clearTasks(-1,-1);
			//取消主动请求
			ToonService.getInstance().cancelAllRequest();

			//清理数据库
			ToonDB.close();
			// Both the plain and the encrypted database are closed. Network requests were
			// cancelled just before this.
			ToonEncryDB.close();
			//清理消息模块相关数据
			new MessageModuleRouter().destroyTMTP();
			//注销通知相关
			new MessageModuleRouter().unregisterActivityListener((Application) AppContextUtils.getAppContext());
			//清理主题
			SkinResourcesManager.clean();
			// Clears the skin caches, then blanks the stored skin path and the global theme
			// status, so no previous theme remains.
			SkinResouresLoad.clean();
			SharedPreferencesUtil.getInstance().setObject("current_skin_local_path","");
			CommonConfig.THEME_STATUS = "";
		}
	}

	/**
	 * 判断 SharedPreferences 中设置的 上一个启动程序的 版本 与 目前版本号是否有改变
	 */
	public static boolean isVersionCodeChange() {
		// lastVersionCode is assigned below; only currentVersionCode starts empty, which keeps it
		// if the version lookup throws.
		String lastVersionCode, currentVersionCode = "";

		try {
			currentVersionCode = SysUtils.getVersionCode(AppContextUtils.getAppContext());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		lastVersionCode = SharedPreferencesUtil.getInstance().getLastVersionCode();

		// Example: nothing stored and current "12" stores "12" and returns true. A later call with
		// stored "12" and current "12" returns false. Current "13" then stores "13" and returns
		// true.
		if (TextUtils.isEmpty(lastVersionCode)) {
			//若为空在设置
			SharedPreferencesUtil.getInstance().putLastVersionCode(currentVersionCode);
			return true;
		} else {
			// currentVersionCode is never null here, since it starts as "" and the lookup either
			// replaces it or throws.
			if (currentVersionCode.equals(lastVersionCode)) {
				//一致则不用改变
				return false;
			} else {
				//有改变则重新设置
				SharedPreferencesUtil.getInstance().putLastVersionCode(currentVersionCode);
				return true;
			}
		}
	}


	public void dealOtherOperator(TNPUserCommonSettingItem item){
		String url = item.getOperatorUrl();
		Object params = item.getOperatorParams();
		// An empty or null URL means the item has no action, so nothing is opened.
		if (!TextUtils.isEmpty(url)){
			if (params != null){
				// The instanceof chain selects the matching AndroidRouter.open overload. A
				// non-null parameter of any other type, such as an Integer, falls through and
				// opens nothing.
				if (params instanceof String){
					AndroidRouter.open(item.getOperatorUrl(), (String) params).call();
				}else if (params instanceof List){
					AndroidRouter.open(item.getOperatorUrl(), (List) params).call();
				}else if (params instanceof Map){
					AndroidRouter.open(item.getOperatorUrl(), (Map) params).call();
				}
			}else {
				// With no parameters the URL is opened on its own.
				AndroidRouter.open(url).call();
			}
		}
	}
}
