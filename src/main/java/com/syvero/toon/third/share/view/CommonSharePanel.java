/*
 * Each call to showSharePanel rebuilds four structures through dealData: two button lists split by
 * row, and maps from channel key to content and to operator. All four are filled from the same
 * caller maps, so they stay in step. The dialog then gets both lists and a listener that closes it
 * and calls share with the tapped channel key. share only finds keys that dealData has seen.
 * shareShowUIMap is filled once in the constructor and only read afterwards.
 */
package com.syvero.toon.third.share.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.R;
import com.syvero.toon.third.share.bean.ShareContentBean;
import com.syvero.toon.third.share.bean.ShareOperatorBean;
import com.syvero.toon.third.share.bean.ShareShowUIBean;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share panel: builds the channels from the caller's list (dealData), shows them in the share
 * dialog, and shares on the tapped channel. A channel with an operator url runs that route inside
 * the app (share to a Toon friend, to trends ...); the others hand the content to the system's
 * share sheet.
 */
public class CommonSharePanel {

    private static final String TAG = "commonPanel";

    /**
     * Channels shown in the second (or only) row.
     */
    protected List<ShareShowUIBean> shareShowUIList;

    /**
     * Channels shown in the first row (uiPositionType 1).
     */
    protected List<ShareShowUIBean> shareShowUIListFirst;

    /**
     * Keyed by channel string. A later map with the same channel overwrites the earlier content,
     * but both buttons stay listed.
     */
    protected Map<String, ShareContentBean> shareContentMap;

    protected Map<String, ShareOperatorBean> shareOperatorMap;

    /**
     * The default button of each known channel.
     */
    protected Map<String, ShareShowUIBean> shareShowUIMap = new HashMap<>();

    private SSTNBShowShareView mShareView;

    public CommonSharePanel() {
        // Pairs of channel key and button label. Each default gets the same generic drawable, so
        // these known keys never end up with icon 0.
        String[][] channels = {{"shareToon", "Toon好友"}, {"shareToonForum", "动态"}, {"shareWechat", "微信"},
                {"shareWechatMoments", "朋友圈"}, {"shareQQ", "QQ"}, {"shareQQSpace", "QQ空间"}, {"shareWeiBo", "微博"}};
        for (String[] channel : channels) {
            shareShowUIMap.put(channel[0], new ShareShowUIBean(channel[0], R.drawable.apps_share_channel, channel[1]));
        }
    }

    /**
     * Builds the rows, contents and operators from the caller's channel maps.
     */
    protected void dealData(List<Map<String, Object>> shareParamsMap) {
        // Fresh collections on every call, so a panel object reused for another share shows only
        // the new channels.
        shareShowUIList = new ArrayList<>();
        shareShowUIListFirst = new ArrayList<>();
        shareContentMap = new HashMap<>();
        shareOperatorMap = new HashMap<>();
        for (Map<String, Object> item : shareParamsMap) {
            // A null map, or one without shareChannel, is logged and skipped and gets no button.
            Object channel = item == null ? null : item.get("shareChannel");
            if (channel == null) {
                ToonLog.log_e(TAG, "分享渠道为空");
                continue;
            }
            // Unknown keys still get a button, with icon 0, so the adapter uses its default
            // drawable, and with the key itself as the label. For example, a channel "shareMail"
            // shows the text "shareMail".
            ShareShowUIBean ui = shareShowUIMap.get(channel);
            // The cast requires the channel value to be a String; any other type throws
            // ClassCastException here.
            ShareShowUIBean button = new ShareShowUIBean((String) channel, ui == null ? 0 : ui.getShareImageId(),
                    ui == null ? (String) channel : ui.getShareTitle());
            // Only an Integer equal to 1 selects the first row. A Long 1 or the string "1" fails
            // equals and lands in the second row, as does a missing key.
            if (Integer.valueOf(1).equals(item.get("uiPositionType"))) {
                shareShowUIListFirst.add(button);
            } else {
                shareShowUIList.add(button);
            }
            ShareContentBean content = new ShareContentBean();
            content.setShareTitle((String) item.get("shareContentTitle"));
            content.setShareContent((String) item.get("shareContentDescribe"));
            content.setShareImageUrl((String) item.get("shareContentImageUrl"));
            content.setShareUrl((String) item.get("shareContentUrl"));
            shareContentMap.put((String) channel, content);
            ShareOperatorBean operator = new ShareOperatorBean();
            operator.setShareOperatorUrl((String) item.get("shareOperatorUrl"));
            operator.setShareOperatorParams(item.get("shareOperatorParams"));
            shareOperatorMap.put((String) channel, operator);
        }
    }

    /**
     * Shows the panel for the channels; nothing when none is left.
     */
    public void showSharePanel(final Activity activity, List<Map<String, Object>> channels) {
        if (channels == null) {
            return;
        }
        dealData(channels);
        // The panel is shown only when at least one row has a button. For example, a list in which
        // no map has shareChannel shows nothing.
        if (shareShowUIList == null || (shareShowUIList.isEmpty() && shareShowUIListFirst.isEmpty())) {
            return;
        }
        mShareView = new SSTNBShowShareView(activity).builder(activity, shareShowUIListFirst, shareShowUIList,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the bean from the clicked view's own adapter, so the position is
                        // right for whichever row was tapped.
                        ShareShowUIBean button = (ShareShowUIBean) parent.getAdapter().getItem(position);
                        mShareView.dismiss();
                        share(activity, button.getShareType());
                    }
                });
        mShareView.setCanceledOnTouchOutside(true).show();
    }

    public boolean isShowing() {
        return mShareView != null && mShareView.isShowing();
    }

    /**
     * Shares on the channel: its in-app route, or the system's share sheet with the content.
     */
    @SuppressWarnings("unchecked")
    protected void share(Activity activity, String channel) {
        ShareOperatorBean operator = shareOperatorMap.get(channel);
        // A non-empty operator url takes precedence over any content: the route is opened and the
        // system share sheet is never shown for that channel.
        if (operator != null && !TextUtils.isEmpty(operator.getShareOperatorUrl())) {
            Map<String, Object> params = new HashMap<>();
            if (operator.getShareOperatorParams() instanceof Map) {
                params.putAll((Map<String, Object>) operator.getShareOperatorParams());
            }
            // Put after the caller's params, so it replaces any activity entry they carried.
            params.put("activity", activity);
            AndroidRouter.open(operator.getShareOperatorUrl(), params).call();
            return;
        }
        // Null for a channel dealData never saw; every read below checks for that.
        ShareContentBean content = shareContentMap.get(channel);
        // The text is the content, then the url on its own line. Content "abc" with url "u" gives
        // abc, a newline, then u. A url alone gives just u, and with neither the text is empty.
        StringBuilder text = new StringBuilder();
        if (content != null && !TextUtils.isEmpty(content.getShareContent())) {
            text.append(content.getShareContent());
        }
        if (content != null && !TextUtils.isEmpty(content.getShareUrl())) {
            text.append(text.length() > 0 ? "\n" : "").append(content.getShareUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content == null ? null : content.getShareTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser offers every app that accepts plain text. Its title is the content title, or
        // none when there is no content.
        activity.startActivity(Intent.createChooser(intent, content == null ? null : content.getShareTitle()));
    }
}
