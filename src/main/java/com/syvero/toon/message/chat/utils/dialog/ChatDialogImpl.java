/*
 * Builds and shows an AlertDialog from a Bundle set earlier, so setArguments and setDialogListener
 * must come before showSendDialog. It reads "chatDialogTitle" as a String and "chatMsg" as a
 * serialized ChatMessageBean, and the message line is the text MessageDescUtils gives for that
 * bean.
 */
package com.syvero.toon.message.chat.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MessageDescUtils;

/**
 * The "send to ..." confirmation shown before a message is forwarded or shared: the title, the
 * message's description, send or cancel. Its arguments are chatDialogTitle and chatMsg.
 */
public class ChatDialogImpl {

    /**
     * Told what the user chose.
     */
    public interface ChatDialogListener {
        void onConfirmListener();

        void onCancelListener();
    }

    private Bundle mArguments;
    private ChatDialogListener mListener;

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public void setDialogListener(ChatDialogListener listener) {
        mListener = listener;
    }

    public void showSendDialog(Activity activity) {
        // With no arguments, both the title and the message are null and the dialog shows only its
        // buttons.
        String title = mArguments == null ? null : mArguments.getString("chatDialogTitle");
        // A missing "chatMsg" leaves the message area empty rather than failing.
        ChatMessageBean message = mArguments == null ? null : (ChatMessageBean) mArguments.getSerializable("chatMsg");
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message == null ? null : MessageDescUtils.getMessageDes(message))
                .setPositiveButton(R.string.chat_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the buttons just close the dialog; dismissing it with
                        // back or a touch outside calls neither method.
                        if (mListener != null) {
                            mListener.onConfirmListener();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onCancelListener();
                        }
                    }
                })
                .show();
    }
}
