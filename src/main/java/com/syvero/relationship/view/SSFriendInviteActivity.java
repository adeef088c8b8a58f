/*
 * Supplies the invite screen's channel entries and share payload for FriendInviteActivity, and
 * reports lifecycle events to NBS instrumentation. getItemList returns two entries, each built
 * from a string, a drawable and a true flag. getShareBean packs one map of title, description,
 * image value, channel and URL into a ShareBean, with the URL picked by channel name.
 */
package com.syvero.relationship.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.relationship.bean.RelationshipItemBean;
import com.syvero.relationship.bean.ShareBean;
import com.syvero.toon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class SSFriendInviteActivity extends FriendInviteActivity implements TraceFieldInterface {
    @Override
    public List<RelationshipItemBean> getItemList() {
        // The weixin entry is added before the qq entry, and that is the order returned.
        List<RelationshipItemBean> list=new ArrayList<>();
        list.add(new RelationshipItemBean(getString(R.string.relationship_invite_weixin), R.drawable.icon_relationship_invite_weixin,true));
        list.add(new RelationshipItemBean(getString(R.string.relationship_invite_qq), R.drawable.icon_relationship_invite_qq,true));
        return list;
    }

    @Override
    public ShareBean getShareBean(String shareSdkType){
        ShareBean share = new ShareBean();
        // Only one map is added, so the share list always holds a single entry.
        List<Map<String, String>>  list = new ArrayList<>();
        Map<String,String> map = new HashMap<>();
        map.put("shareContentTitle","食上——格调美食推荐社区");
        map.put("shareContentDescribe", "食于舌尖，上于心");
        // The image value is stored as given: a digit string, not a URL.
        map.put("shareContentImageUrl", "2130838542");
        map.put("shareChannel",shareSdkType);
        // "shareWeiBo" gets an empty URL. The shareWeChat and shareWeChatCircle branch and every
        // other channel, including null, get the same URL.
        if ("shareWeiBo".equals(shareSdkType)){
            map.put("shareContentUrl", "");
        }else if ("shareWeChat".equals(shareSdkType)||"shareWeChatCircle".equals(shareSdkType)){
            map.put("shareContentUrl","https://share.example/app/");
        }else {
            map.put("shareContentUrl", "https://share.example/app/");
        }
        list.add(map);
        share.setList(list);
        return share;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the class name to the NBS engine or state monitor before
        // calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are passed to NBSApplicationStateMonitor so it sees this activity's start
        // and stop under its class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
