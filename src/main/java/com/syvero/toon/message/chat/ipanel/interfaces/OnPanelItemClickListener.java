package com.syvero.toon.message.chat.ipanel.interfaces;

/**
 * What the panels of the chat input report to the input bar.
 */
public interface OnPanelItemClickListener {

    /**
     * @param panelType the panel: 1 voice, 2 emoji, 3 photo, 6 function ("more")
     * @param what      the voice event, the emoji panel's event, the photo choice or the function item's position
     * @param data      the function item (ExtensibleMessageInputBean), the emoji tapped, else null
     * @param time      the seconds recorded (voice), else -1
     * @param tag       the panel's tag (the emoji panel's pack id), may be empty
     */
    void onPanelItemClick(int panelType, int what, Object data, int time, String tag);

    /**
     * Asks for the permissions that are not granted yet.
     *
     * @return true when some had to be asked for (the touch is then used up)
     */
    boolean getPermission(String... permissions);
}
