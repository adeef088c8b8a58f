package com.syvero.trends.util;

import com.solvotec.logger.log.ToonLog;

/**
 * 记录动态列表加载各步的耗时: 请求列表 (start -> onNext) 和替换名片信息 (start -> onNext),
 * 每步结束时写日志
 */
public class RecordRunningTimeUtils {

    private static final String TAG = "RecordRunningTime";

    private String mFeedId;
    private String mTabName;

    private long mTrendsListStart;
    private long mTrendsListOnNextStart;
    private long mReplaceFeedInfoStart;
    private long mReplaceFeedInfoOnNextStart;

    public void setFeedId(String feedId, String tabName) {
        mFeedId = feedId;
        mTabName = tabName;
    }

    public void setTrendsListStart(long time) {
        mTrendsListStart = time;
    }

    public void setTrendsListOnNextStart(long time) {
        mTrendsListOnNextStart = time;
        log("trends list request", mTrendsListStart, time);
    }

    public void setTrendsListOnNextEnd(long time) {
        log("trends list onNext", mTrendsListOnNextStart, time);
    }

    public void setReplaceFeedInfoStart(long time) {
        mReplaceFeedInfoStart = time;
    }

    public void setReplaceFeedInfoOnNextStart(long time) {
        mReplaceFeedInfoOnNextStart = time;
        log("feed info request", mReplaceFeedInfoStart, time);
    }

    public void setReplaceFeedInfoOnNextEnd(long time) {
        log("feed info onNext", mReplaceFeedInfoOnNextStart, time);
    }

    private void log(String step, long start, long end) {
        if (start > 0) {
            ToonLog.log_d(TAG, mTabName + " " + mFeedId + " " + step + ": " + (end - start) + "ms");
        }
    }
}
