package com.syvero.toon.message.chat.ipanel;

import android.view.View;

/**
 * A panel of the chat input, shown under the input bar.
 */
public interface IPanel {

    /**
     * @return the panel's view (made once)
     */
    View obtainView();
}
