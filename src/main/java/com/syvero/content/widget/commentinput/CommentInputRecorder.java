/*
 * Stores comment drafts in one static map keyed by target, shared by all recorders and guarded by
 * locking on the map, while each recorder tracks its own current key. A caller sets the key with
 * addKey, then reads and writes that key's draft with getComment and putComment. savekey and
 * restoreKey carry the key over a trip away from the screen. removeComment drops a draft by an
 * explicit key, independent of the current one.
 */
package com.syvero.content.widget.commentinput;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the comments typed but not sent, one per key (the commenting card plus the trend or the
 * comment replied to), so reopening the input bar on the same target brings the text back. The
 * drafts are shared by every recorder; each recorder has its own current key.
 */
public class CommentInputRecorder {

    private static final Map<String, String> sDrafts = new HashMap<>();
    private static CommentInputRecorder sDefault;

    private String mKey;
    private String mSavedKey;

    private CommentInputRecorder() {
    }

    /**
     * @return the recorder the presenters use to drop a sent comment's draft
     */
    public static synchronized CommentInputRecorder getInstance(Context context) {
        // Created once under the class lock and shared by every caller of this overload.
        if (sDefault == null) {
            sDefault = new CommentInputRecorder();
        }
        return sDefault;
    }

    /**
     * @param isNew a new recorder for this screen's input bar (true), or the shared one
     */
    public static CommentInputRecorder getInstance(Context context, boolean isNew) {
        return isNew ? new CommentInputRecorder() : getInstance(context);
    }

    /**
     * Makes the key current.
     *
     * @return true when it differs from the current one, so the bar should be cleared
     */
    public boolean addKey(String key) {
        // With "a" current, addKey("a") returns false and addKey("b") returns true; from "b",
        // addKey(null) also returns true.
        boolean changed = mKey == null || !mKey.equals(key);
        mKey = key;
        return changed;
    }

    /**
     * Remembers the current key across leaving the screen (picking an image).
     */
    public void savekey() {
        mSavedKey = mKey;
    }

    /**
     * Makes the remembered key current again.
     */
    public void restoreKey() {
        // Restoring with nothing saved keeps the current key. The saved key survives a restore, so
        // it can be restored again.
        if (mSavedKey != null) {
            mKey = mSavedKey;
        }
    }

    /**
     * @return the draft of the current key, or null
     */
    public String getComment() {
        synchronized (sDrafts) {
            return mKey == null ? null : sDrafts.get(mKey);
        }
    }

    /**
     * Keeps the text as the current key's draft.
     */
    public void putComment(String comment) {
        if (mKey == null) {
            return;
        }
        synchronized (sDrafts) {
            // Null or empty text removes the draft rather than storing an empty one.
            if (comment == null || comment.length() == 0) {
                sDrafts.remove(mKey);
            } else {
                sDrafts.put(mKey, comment);
            }
        }
    }

    /**
     * The text is being sent: it stays the draft until the send succeeds (removeComment).
     */
    public void putSendComment(String comment) {
        putComment(comment);
    }

    /**
     * Keeps the text as the draft and leaves no key current.
     */
    public void putCommentAndClear(String comment) {
        putComment(comment);
        // Clearing the key makes getComment return null and the next addKey report a change.
        mKey = null;
    }

    /**
     * The comment of this key was sent: its draft goes.
     */
    public void removeComment(String key) {
        synchronized (sDrafts) {
            sDrafts.remove(key);
        }
    }
}
