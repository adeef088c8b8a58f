/*
 * Shows only the video entries of a chat's files page, chosen by MIME type.
 */
package com.syvero.toon.message.chat.view;

/**
 * The videos tab of the chat's files page.
 */
public class ChatResourceVideoFileFragment extends ChatResourceFileFragment {

    public static ChatResourceVideoFileFragment newInstance(String talker, String myFeedId, int chatType) {
        return withArguments(new ChatResourceVideoFileFragment(), talker, myFeedId, chatType, 0);
    }

    @Override
    protected boolean accept(String mimeType) {
        // Null is rejected, so entries with no known type are left out; any video/ subtype passes.
        return mimeType != null && mimeType.startsWith("video/");
    }
}
