/*
 * Turns a list of per-channel share parameter maps into display beans, share content and share
 * operations, and drops the Weibo channel first. Each map is read by fixed string keys. The icon
 * and label fall back to the inherited shareShowUIMap entry for that channel when the map does not
 * carry them. Results go into four inherited fields that are rebuilt on each call with data: two
 * UI lists split by uiPositionType, and two maps keyed by the channel string.
 */
package com.syvero.toon.third.share.view;

import android.text.TextUtils;

import com.syvero.toon.third.share.bean.ShareContentBean;
import com.syvero.toon.third.share.bean.ShareOperatorBean;
import com.syvero.toon.third.share.bean.ShareShowUIBean;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSCommonSharePanel extends CommonSharePanel {

    /**
     * Null entries and entries whose shareChannel is "shareWeiBo" never reach the beans. Example:
     * entries [chA, shareWeiBo, null, chB] leave [chA, chB].
     */
    @Override
    protected void dealData(List<Map<String, Object>> shareParamsMap) {
        //去除微博的入口
        List<Map<String, Object>> tempList = new ArrayList<>();
        // Null entries are skipped here, so the main loop below can call containsKey without its
        // own null check.
        for (int k = 0; k < shareParamsMap.size(); k++) {
            if (shareParamsMap.get(k) != null && (!"shareWeiBo".equals(shareParamsMap.get(k).get("shareChannel")))) {
                tempList.add(shareParamsMap.get(k));
            }
        }
        // This empties the caller's list as well; from here on the method works only on the
        // filtered copy.
        shareParamsMap.clear();
        shareParamsMap = tempList;

        // When every entry was filtered out, the inherited lists and maps keep whatever an earlier
        // call left in them.
        if (shareParamsMap == null || shareParamsMap.isEmpty()) {
            return;
        }

        // New containers on each call, so channels from an earlier call do not carry over.
        shareShowUIList = new ArrayList<>();
        shareShowUIListFirst = new ArrayList<>();
        shareContentMap = new HashMap<>();
        shareOperatorMap = new HashMap<>();

        int size = shareParamsMap.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = shareParamsMap.get(i);
            ShareShowUIBean shareShowUI = new ShareShowUIBean();
            ShareContentBean shareContent = new ShareContentBean();
            ShareOperatorBean shareOperator = new ShareOperatorBean();

            // Entries without a channel are only logged; they produce no UI bean and no content or
            // operator entry.
            if (mapItem.containsKey("shareChannel") && mapItem.get("shareChannel") != null) {
                String shareChannel = (String) mapItem.get("shareChannel");
                shareShowUI.setShareType(shareChannel);

                //根据渠道名称获取对应UI数据
                if (mapItem.containsKey("shareUIIcon") && mapItem.get("shareUIIcon") != null) {
                    // The cast unboxes an Integer; a value of any other type throws
                    // ClassCastException.
                    shareShowUI.setShareImageId((int) mapItem.get("shareUIIcon"));
                } else if (!TextUtils.isEmpty(shareChannel) && shareShowUIMap.get(shareChannel) != null) {
                    ShareShowUIBean shareUI = shareShowUIMap.get(shareChannel);
                    shareShowUI.setShareImageId(shareUI.getShareImageId());
                }

                if (mapItem.containsKey("shareUIText") && mapItem.get("shareUIText") != null) {
                    shareShowUI.setShareTitle((String) mapItem.get("shareUIText"));
                } else if (!TextUtils.isEmpty(shareChannel) && shareShowUIMap.get(shareChannel) != null) {
                    ShareShowUIBean shareUI = shareShowUIMap.get(shareChannel);
                    shareShowUI.setShareTitle(shareUI.getShareTitle());
                }

                //获取渠道分享内容数据
                if (mapItem.containsKey("shareContentTitle") && mapItem.get("shareContentTitle") != null) {
                    shareContent.setShareTitle((String) mapItem.get("shareContentTitle"));
                }
                if (mapItem.containsKey("shareContentDescribe") && mapItem.get("shareContentDescribe") != null) {
                    shareContent.setShareContent((String) mapItem.get("shareContentDescribe"));
                }
                if (mapItem.containsKey("shareContentImageUrl") && mapItem.get("shareContentImageUrl") != null) {
                    shareContent.setShareImageUrl((String) mapItem.get("shareContentImageUrl"));
                }
                if (mapItem.containsKey("shareContentUrl") && mapItem.get("shareContentUrl") != null) {
                    shareContent.setShareUrl((String) mapItem.get("shareContentUrl"));
                }
                if (mapItem.containsKey("shareTitleDealType") && mapItem.get("shareTitleDealType") != null) {
                    shareContent.setShareTitleDealType((int) mapItem.get("shareTitleDealType"));
                }
                if (mapItem.containsKey("shareContentDealType") && mapItem.get("shareContentDealType") != null) {
                    shareContent.setShareContentDealType((int) mapItem.get("shareContentDealType"));
                }
                if (mapItem.containsKey("shareUrlDealType") && mapItem.get("shareUrlDealType") != null) {
                    shareContent.setShareUrlDealType((int) mapItem.get("shareUrlDealType"));
                }
                if (mapItem.containsKey("shareImageUrlDealType") && mapItem.get("shareImageUrlDealType") != null) {
                    shareContent.setShareImageUrlDealType((int) mapItem.get("shareImageUrlDealType"));
                }

                //获取渠道分享操作的数据
                if (mapItem.containsKey("shareOperatorUrl") && mapItem.get("shareOperatorUrl") != null) {
                    shareOperator.setShareOperatorUrl((String) mapItem.get("shareOperatorUrl"));
                }
                if (mapItem.containsKey("shareOperatorParams") && mapItem.get("shareOperatorParams") != null) {
                    // Operator params are passed on as raw objects with no cast, unlike the URL
                    // fields, which must be Strings.
                    shareOperator.setShareOperatorParams(mapItem.get("shareOperatorParams"));
                }
                if (mapItem.containsKey("shareOtherOperatorUrl") && mapItem.get("shareOtherOperatorUrl") != null) {
                    shareOperator.setShareOtherOperatorUrl((String) mapItem.get("shareOtherOperatorUrl"));
                }
                if (mapItem.containsKey("shareOtherOperatorParams") && mapItem.get("shareOtherOperatorParams") != null) {
                    shareOperator.setShareOtherOperatorParams(mapItem.get("shareOtherOperatorParams"));
                }
                if (mapItem.containsKey("shareOperatorLoggerUrl") && mapItem.get("shareOperatorLoggerUrl") != null) {
                    shareOperator.setShareOperatorLoggerUrl((String) mapItem.get("shareOperatorLoggerUrl"));
                }
                if (mapItem.containsKey("shareOperatorLoggerParams") && mapItem.get("shareOperatorLoggerParams") != null) {
                    shareOperator.setShareOperatorLoggerParams(mapItem.get("shareOperatorLoggerParams"));
                }

                //根据布局位置类型使用不同类型的数据显示
                if (mapItem.containsKey("uiPositionType") && mapItem.get("uiPositionType") != null) {
                    int type = (int) mapItem.get("uiPositionType");
                    if (type == 1) {
                        shareShowUIListFirst.add(shareShowUI);
                    }
                } else {
                    shareShowUIList.add(shareShowUI);
                }

                //分别按照渠道统一保存分享内容和操作类型
                shareContentMap.put(shareChannel, shareContent);
                shareOperatorMap.put(shareChannel, shareOperator);
            } else {
                ToonLog.log_e("commonPanel", "分享渠道为空");
            }
        }
    }
}
