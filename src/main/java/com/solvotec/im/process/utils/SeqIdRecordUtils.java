/*
 * Keeps records of sequence-id gaps per conversation through SeqIdRecordDBMgr, keyed by talker,
 * feed id and priority. The talker-based lookups, deletes and updates ignore an empty or "-1"
 * talker and drop the feed id for chat type 53, so those records are keyed by talker and priority
 * alone. addOrUpdateRecord compares a new upper seq id with a lower one to insert, widen or delete
 * a record.
 */
package com.solvotec.im.process.utils;

import android.text.TextUtils;

import com.solvotec.im.process.SeqIdRecordBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.utils.log.IMLog;

public class SeqIdRecordUtils {
    private static final String                         TAG = SeqIdRecordUtils.class.getSimpleName();
    private static                      SeqIdRecordUtils                instance;

    /**
     * Lazily creates the single shared instance, with a second null check under the class lock.
     */
    public static SeqIdRecordUtils getInstance() {
        if (instance == null) {
            synchronized (SeqIdRecordUtils.class) {
                if (instance == null) {
                    instance = new SeqIdRecordUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 without touching the database when the talker is empty or "-1".
     */
    public long getSeqIdRecordSeqId(int chatType, String talker, String feedId, String priority) {
        long seqId = 0;
        if (!TextUtils.isEmpty(talker) && !TextUtils.equals("-1", talker)) {
            if (chatType == 53) {
                feedId = null;
            }
            seqId = SeqIdRecordDBMgr.getInstance().getSeqIdRecordSeqId(talker, feedId,priority);
        }
        return seqId;
    }

    /**
     * A non-positive record id returns null without a database query.
     */
    public SeqIdRecordBean getSeqIdRecordBean(long recordId) {
        if (recordId <= 0) {
            return null;
        }
        return SeqIdRecordDBMgr.getInstance().getSeqIdRecordBean(recordId);
    }

    public SeqIdRecordBean getSeqIdRecordBean(int chatType, String talker, String feedId, String priority) {
        SeqIdRecordBean seqIdRecordBean = null;
        if (!TextUtils.isEmpty(talker) && !TextUtils.equals("-1", talker)) {
            if (chatType == 53) {
                feedId = null;
            }
            seqIdRecordBean = SeqIdRecordDBMgr.getInstance().getSeqIdRecordBean(talker, feedId, priority);
        }
        return seqIdRecordBean;
    }

    public void deleteRecordById(long recordId) {
        IMLog.log_i(TAG, "delete recordId=" + recordId);
        SeqIdRecordDBMgr.getInstance().deleteRecordById(recordId);
    }

    public void deleteRecord(int chatType, String talker, String feedId, String priority) {
        if (!TextUtils.isEmpty(talker) && !TextUtils.equals("-1", talker)) {
            if (chatType == 53) {
                feedId = null;
            }
            SeqIdRecordDBMgr.getInstance().deleteRecord(talker, feedId,priority);
        }
    }

    /**
     * Clears the record under both priority values, "0" and "1".
     */
    public void deleteRecord(int chatType, String talker, String feedId) {
        deleteRecord(chatType, talker, feedId, "0");
        deleteRecord(chatType, talker, feedId, "1");
    }

    //seqId记录表
    public void addOrUpdateRecord(ChatMessageBean messageBean, long upSeqId) {
        if (upSeqId <= 0 || messageBean == null || TextUtils.isEmpty(messageBean.getTalker()) || TextUtils.equals("-1", messageBean.getTalker())) {
            IMLog.log_i(TAG, "add or update record is return");
            return;
        }
        String talker = messageBean.getTalker();
        String feedId = messageBean.getMyFeedId();
        if (messageBean.getChatType() == 53) {
            feedId = null;
        }
        String priority = String.valueOf(messageBean.getPriority());
        long offlineCount = upSeqId - messageBean.getOldSeqId();
        if (offlineCount <= 1) {
            IMLog.log_i(TAG, "offlineCount =" + offlineCount + ",delete record =" + talker + " feedId=" + feedId + " priority=" + priority);
            deleteRecord(messageBean.getChatType(), talker, feedId, priority);
            return;
        }else if(messageBean.getOldSeqId() > 0 && !SeqIdRecordDBMgr.getInstance().isRecordExist(talker, feedId, priority)){
            SeqIdRecordDBMgr.getInstance().addRecord(talker, feedId, upSeqId, messageBean.getOldSeqId(), messageBean.getChatType(), offlineCount, priority);
            IMLog.log_i(TAG, "add seqId record:\ntalker=" + talker + "\nfeedId=" + feedId + "\npriority=" + priority +
                    "\nupSeqId=" + upSeqId + "\ndownSeqId=" + messageBean.getOldSeqId());
        } else {
            SeqIdRecordBean seqIdRecordBean = SeqIdRecordDBMgr.getInstance().getSeqIdRecordBean(talker, feedId, priority);
            if(seqIdRecordBean == null){
                return;
            }
            // The gap is recomputed from the stored record's lower seq id. For example, a record
            // starting at 80 updated with upSeqId 100 keeps 80 and gets count 20, while a gap of 1
            // or less removes the record.
            offlineCount = upSeqId - seqIdRecordBean.getOldSeqId();
            if (offlineCount > 1) {
                SeqIdRecordDBMgr.getInstance().updateRecord(seqIdRecordBean.getChatId(), seqIdRecordBean.getFeedId(), upSeqId, seqIdRecordBean.getOldSeqId(), offlineCount, String.valueOf(seqIdRecordBean.getPriority()));
                IMLog.log_i(TAG, "update seqId record\ntalker=" + seqIdRecordBean.getChatId() + "\nfeedId=" + seqIdRecordBean.getFeedId() + "\npriority=" + seqIdRecordBean.getPriority() +
                        "\nupSeqId=" + upSeqId + "\ndownSeqId=" + seqIdRecordBean.getOldSeqId() + "\nofflineCount=" + offlineCount);
            } else {
                deleteRecordById(seqIdRecordBean.getRecordId());
            }
        }
    }

}
