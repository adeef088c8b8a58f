/*
 * Forwards messages on the main looper only while the weakly held owner is still reachable;
 * getOwner returns null once the owner is collected.
 */
package com.syvero.toon.message.chat.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner (an activity) weakly and drops messages once the owner
 * is gone.
 *
 * @param <T> the owner's type
 */
public class MessageHandler<T> extends Handler {
    private final WeakReference<T> mOwner;

    public MessageHandler(T owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }

    @Override
    public void dispatchMessage(Message msg) {
        // dispatchMessage also runs posted Runnables, so these are dropped too once the owner is
        // gone.
        if (mOwner.get() != null) {
            super.dispatchMessage(msg);
        }
    }
}
