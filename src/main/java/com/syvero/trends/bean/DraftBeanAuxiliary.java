/*
 * Wraps a stored publish draft, checks it once in the constructor, and keeps the parsed content, a
 * state and a priority beside it. A draft is marked STATE_ILLEGAL if a required field is empty,
 * its source is not accepted, or its content parses to nothing. Otherwise the state stays at its
 * default of 0 (STATE_OTHER) until a caller sets it.
 */
package com.syvero.trends.bean;

import android.text.TextUtils;

import com.syvero.db.dao.entity.DraftsPublishBean;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.trends.config.RichEdtSourceConfig;

/**
 * 草稿请求实体
 */
public class DraftBeanAuxiliary {
    //非法草稿
    public static final byte STATE_ILLEGAL = -1;
    //现在在发送
    public static final byte STATE_SENDING = 1;
    //草稿状态
    public static final byte STATE_OTHER = 0;

    public static byte getStateIllegal() {
        return STATE_ILLEGAL;
    }

    private byte priority;
    private byte state;
    private DraftsPublishBean draft;
    private TrendsAddContentInput input;

    public DraftBeanAuxiliary(DraftsPublishBean draft) {
        this.draft = draft;
        // When verification fails, input is never parsed and stays null, so getInput returns null
        // for such drafts.
        if (verify(draft)) {
            input = JsonConversionUtil.fromJson(draft.getContent(), TrendsAddContentInput.class);
            // A null parse result or an empty detail list makes the draft illegal even though its
            // fields passed verification.
            if (input == null || input.getDetailContent() == null || input.getDetailContent().size() <= 0) {
                state = STATE_ILLEGAL;//内容为空视为非法
            }
        } else {
            state = STATE_ILLEGAL;
        }
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public DraftsPublishBean getDraft() {
        return draft;
    }

    public TrendsAddContentInput getInput() {
        return input;
    }

    private boolean verify(DraftsPublishBean draft) {
        boolean valid = true;
        if (draft == null || TextUtils.isEmpty(draft.getBackup()) || TextUtils.isEmpty(draft.getContent())
                || TextUtils.isEmpty(draft.getUuid())) {
            return false;
        }

        try {
            // backup holds the source channel as text. For example, "1" (SOURCE_FORUM) and "3" are
            // rejected, and a non-number such as "abc" throws and counts as invalid.
            int source = Integer.parseInt(draft.getBackup());
            if (source != RichEdtSourceConfig.SOURCE_TRENDS
                    && RichEdtSourceConfig.SOURCE_COLLEAGUES != source
                    && RichEdtSourceConfig.SOURCE_DEFAULT != source) {
                valid = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            valid = false;
        }
        return valid;
    }
}
