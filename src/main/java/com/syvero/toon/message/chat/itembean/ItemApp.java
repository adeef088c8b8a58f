/*
 * Wraps one registered-app record for the chat input panel; the record is fixed at construction
 * and is only read back.
 */
package com.syvero.toon.message.chat.itembean;

import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

/**
 * An app of the chat input panel: the registered app it opens.
 */
public class ItemApp {
    private TNPGetListRegisterAppOutput entity;

    public ItemApp(TNPGetListRegisterAppOutput entity) {
        this.entity = entity;
    }

    public TNPGetListRegisterAppOutput getEntity() {
        return entity;
    }
}
