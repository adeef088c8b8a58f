package com.syvero.toon.message.chat.interfaces;

/**
 * The choices of the group QR code's menu.
 */
public interface IChatGroupCodeListener {

    void onSaveCodeToPhoto();

    void onIdentifyCode();

    void onCancel();
}
