/*
 * Declares a two-choice callback with one method to cancel and one to confirm.
 */
package com.syvero.content.modular.cameraView.listener;

public interface TypeListener {
    void cancel();

    void confirm();
}
