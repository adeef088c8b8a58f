/*
 * Starts the contact list screen by class name, passing the card, the list source, the operate
 * type and the title as extras.
 */
package com.syvero.contact.mutual;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the contact screens.
 */
public class OpenContactAssist {

    /**
     * 打开联系人列表
     *
     * @param feedId      my card, empty for all my cards
     * @param source      1 friends, 2 services, 11 recent contacts
     * @param type        the list's operate type (0 browse)
     * @param title       title of the screen, empty for the source's own
     * @param requestCode >0 opens for a result
     */
    public void openContactCatalog(Activity activity, String feedId, int source, int type, String title, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syvero.contact.view.ContactListActivity");
        intent.putExtra("feedId", feedId);
        intent.putExtra("source", source);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        // A request code of 0 or less starts the screen without waiting for a result, so the
        // caller gets no onActivityResult; a code of 10 opens it for a result under 10.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
