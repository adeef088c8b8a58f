/*
 * Shows a layout whose text view, when tapped, builds a list of share-channel entries and asks the
 * router to open a share panel with them. Each tap runs dealShare between the trace engine's enter
 * and exit calls, and a fresh list and bean are built per tap, so nothing is kept between taps.
 */
package com.syvero.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.third.share.bean.ShareBean;
import com.solbeto.router.AndroidRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView textView=(TextView)findViewById(R.id.text);

        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Enter and exit bracket the click, so dealShare must stay between them for the
                // trace to cover it.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dealShare();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * @Description: 分享
     */
    private void dealShare(){
        // Each map is one channel under the key "shareChannel", and list order is the order handed
        // on. "shareQQSpace" is added twice, once without and once with a uiPositionType.
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        Map<String, Object> mapQQZone = new HashMap<String, Object>();
        mapQQZone.put("shareChannel", "shareQQSpace");
        listItem.add(mapQQZone);
        Map<String, Object> mapFriends1 = new HashMap<String, Object>();
        mapFriends1.put("shareChannel", "shareToon");
        listItem.add(mapFriends1);
        Map<String, Object> mapDynamic1 = new HashMap<String, Object>();
        mapDynamic1.put("shareChannel", "shareToonForum");
        listItem.add(mapDynamic1);
        Map<String, Object> mapWB1 = new HashMap<String, Object>();
        mapWB1.put("shareChannel", "shareWeiBo");
        listItem.add(mapWB1);
        Map<String, Object> mapQQ1 = new HashMap<String, Object>();
        mapQQ1.put("shareChannel", "shareQQ");
        // Only these last two entries carry uiPositionType 1, and the first four leave the key
        // absent.
        mapQQ1.put("uiPositionType", 1);
        listItem.add(mapQQ1);
        Map<String, Object> mapQQZone1 = new HashMap<String, Object>();
        mapQQZone1.put("shareChannel", "shareQQSpace");
        mapQQZone1.put("uiPositionType", 1);
        listItem.add(mapQQZone1);

        ShareBean bean = new ShareBean();
        bean.setList(listItem);
        Map<String, Object> params = new HashMap<String, Object>();
        // The provider receives this activity and the bean under the keys "activity" and "bean".
        // Nothing opens until call() runs on the built request.
        params.put("activity", this);
        params.put("bean", bean);
        AndroidRouter.open("toon", "shareProvider", "/openSharePanel_1", params).call();
    }

}
