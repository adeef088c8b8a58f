/*
 * Passes a changed title as plain text to a single callback.
 */
package com.syvero.toongine.adapter.view.lister;

public interface TitleChangeListener {
    void onTitleChange(String title);
}
