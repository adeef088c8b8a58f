package com.syvero.toon.message.chat.ipanel;

import android.content.Context;

import com.syvero.toon.message.chat.ipanel.interfaces.OnPanelItemClickListener;
import com.syvero.toon.message.chat.utils.VoiceRecordHelper;

/**
 * Makes the panels of the chat input for the input bar (their constructors are package-private).
 */
public class PanelFactory {
    public static final int PANEL_VOICE = 1;
    public static final int PANEL_EMOJI = 2;
    public static final int PANEL_PHOTO = 3;
    public static final int PANEL_FUNCTION = 6;

    /**
     * @param panelType {@link #PANEL_VOICE}, {@link #PANEL_EMOJI}, {@link #PANEL_PHOTO} or {@link #PANEL_FUNCTION}
     * @param isGroup   whether the chat is a group chat (the function panel's items)
     */
    public static IPanel createPanel(Context context, int panelType, boolean isGroup, OnPanelItemClickListener listener) {
        switch (panelType) {
            case PANEL_VOICE:
                return new PanelVoiceUpCancelView(context, listener);
            case PANEL_EMOJI:
                return new PanelEmojiView(context, listener);
            case PANEL_PHOTO:
                return new PanelPhotoView(context, listener);
            default:
                PanelFunctionView functionView = new PanelFunctionView(context, listener);
                functionView.setIsGroup(isGroup);
                return functionView;
        }
    }

    /**
     * @return the voice panel's sound level listener, null for other panels
     */
    public static VoiceRecordHelper.OnCallBackSoundDecibel getSoundDecibel(IPanel panel) {
        return panel instanceof PanelVoiceUpCancelView ? ((PanelVoiceUpCancelView) panel).getOnCallBackSoundDecibel() : null;
    }
}
