package com.syvero.toon.business.main.presenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.view.CardCompleteInformationActivity;
import com.syvero.toon.business.basicmodule.card.view.CardSettingActivity;
import com.syvero.toon.business.main.contract.IMainProvider;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.user.login.view.CustomServiceUtils;
import com.syvero.toon.user.login.view.DBInitUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

import java.util.List;

@RouterModule(host = "mainProvider", scheme = "toon")
public class MainProvider implements IMainProvider{
    @Override
    @RouterPath("/openMainActivity")
    public void openMainActivity(Context context){
        openMainActivity(context, 2, null, null);
    }

    @Override
    @RouterPath("/openMainActivityForUri")
    public void openMainActivity(Context context, Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putInt("FLAG_ACTIVITY_CLEAR_TOP", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SpecialStartActivitiesUtil.getInstance().startActivity((Activity) context, uri, MainFunctionActivity.class);
        ((Activity) context).finish();
    }

    @Override
    @RouterPath("/openMainActivityForMenu")
    public void openMainActivityFromMenu(Context context, int index) {
        openMainActivity(context, index, null, null);
    }

    @Override
    @RouterPath("/openMainActivityForFeedId")
    public void openMainActivity(Context context, int index, String feedId, String cardType) {
        openMainActivity(context,index,feedId,cardType,false);
    }

    @Override
    @RouterPath("/openMainActivityIsClearTask")
    public void openMainActivity(Context context, int index, String feedId, String cardType, boolean isClearTask){
        Bundle bundle = new Bundle();
        if (context instanceof CardCompleteInformationActivity || context instanceof CardSettingActivity) {
            index = 2;
        }
        if (context instanceof ChatActivity) {
            index = 0;
        }
        if(index != -1) {
            bundle.putInt("indexPage", index);
        }
        if (!TextUtils.isEmpty(feedId)) {
            bundle.putString("feedId", feedId);
        }
        if (!TextUtils.isEmpty(cardType)) {
            bundle.putString("cardType", cardType);
        }
        if(!isClearTask) {
            bundle.putInt("FLAG_ACTIVITY_CLEAR_TOP", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else{
            bundle.putInt("FLAG_ACTIVITY_CLEAR_TASK", Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        openMainActivity(context,bundle);
        if (!(context instanceof MainFunctionActivity)) {
            ((Activity) context).finish();
        }
    }

    @Override
    @RouterPath("/openMainActivityForAnim")
    public void openMainActivityForAnim(Context context, Bundle bundle) {
        if(bundle != null) {
            bundle.putInt("FLAG_ACTIVITY_CLEAR_TASK", Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putInt("FLAG_ACTIVITY_NEW_TASK", Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putBoolean("isFinish", true);
        }

        SpecialStartActivitiesUtil.getInstance().specialStartActivity((Activity) context,bundle, MainFunctionActivity.class
                , null, 0, 0, new int[]{R.anim.push_left_in, R.anim.push_left_out});
    }

    @Override
    @RouterPath("/openMainActivityForBundle")
    public void openMainActivity(Context context, Bundle bundle) {
        SpecialStartActivitiesUtil.getInstance().startActivity((Activity) context,bundle, MainFunctionActivity.class);
    }

    @RouterPath("/initDB")
    public void initDB(){
        new DBInitUtil();
    }

    @RouterPath("/isExistMainActivity")
    public boolean isExistMainActivity(){
        Intent intent =  new Intent(AppContextUtils.getAppContext(), SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(MainFunctionActivity.class));
        ComponentName cmpName = intent.resolveActivity(AppContextUtils.getAppContext().getPackageManager());
        boolean exists = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) AppContextUtils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //最多获取10个正在运行的任务
            for (ActivityManager.RunningTaskInfo taskInfo:taskInfoList){
                    //说明它已经启动了
                if (taskInfo.baseActivity.equals(cmpName)) {
                    exists = true;
                    break;  //跳出循环
                }
            }
        }
        return exists;
    }

    @RouterPath("/initCustomService")
    public void initCustomService(){
        new CustomServiceUtils().init(AppContextUtils.getAppContext());
    }
}
