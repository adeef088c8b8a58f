/*
 * Callbacks for a two-button dialog, with a no-op implementation to extend when only one button
 * matters.
 */
package com.syvero.toon.common.dialog.listener;

/**
 * 两个按钮的对话框的回调
 */
public interface DialogViewListener {

    void btnLeftCancel();

    void btnRightConfirm();

    /**
     * 两个按钮都不做处理
     */
    class DialogViewListenerImpl implements DialogViewListener {

        @Override
        public void btnLeftCancel() {
        }

        @Override
        public void btnRightConfirm() {
        }
    }
}
