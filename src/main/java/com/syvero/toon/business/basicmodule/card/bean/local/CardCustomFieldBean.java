/*
 * Holds the custom field screen's state in one object: the mode, the submit flag, the place in the
 * list, a commit-in-progress flag and the field record. The feed and field accessors read and
 * write straight through to the wrapped bean, so an edit lands in the same object that was handed
 * in with setCustomFieldBean, and the caller sees it without any copy back.
 */
package com.syvero.toon.business.basicmodule.card.bean.local;

import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;

/**
 * The custom field screen's state: what it does (1 add, 2 edit, 3 delete), whether it sends the
 * change to the server or hands it back to the caller, the field's place in the caller's list,
 * and the field itself (whose name, value and id the screen changes in place).
 */
public class CardCustomFieldBean {

    private int type;
    private boolean isEditAndSubmit;
    private int position;
    /**
     * A plain flag for a change in progress; nothing in this class sets or clears it by itself.
     */
    private boolean isCommitting;
    /**
     * Starts as an empty bean, so the pass-through accessors work before any field is set; after
     * setCustomFieldBean(null) they would throw NullPointerException.
     */
    private TNPCustomFieldListBean customFieldBean = new TNPCustomFieldListBean();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEditAndSubmit() {
        return isEditAndSubmit;
    }

    public void setIsEditAndSubmit(boolean isEditAndSubmit) {
        this.isEditAndSubmit = isEditAndSubmit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCommitting() {
        return isCommitting;
    }

    public void setIsCommitting(boolean isCommitting) {
        this.isCommitting = isCommitting;
    }

    public TNPCustomFieldListBean getCustomFieldBean() {
        return customFieldBean;
    }

    public void setCustomFieldBean(TNPCustomFieldListBean customFieldBean) {
        this.customFieldBean = customFieldBean;
    }

    public String getFeedId() {
        return customFieldBean.getFeedId();
    }

    public String getFieldId() {
        return customFieldBean.getFieldId();
    }

    public void setFieldId(String fieldId) {
        customFieldBean.setFieldId(fieldId);
    }

    public String getFieldName() {
        return customFieldBean.getFieldName();
    }

    public void setFieldName(String fieldName) {
        customFieldBean.setFieldName(fieldName);
    }

    public String getFieldValue() {
        return customFieldBean.getFieldValue();
    }

    public void setFieldValue(String fieldValue) {
        customFieldBean.setFieldValue(fieldValue);
    }
}
