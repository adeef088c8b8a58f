/*
 * Single-method callback with no arguments, invoked through onReturn.
 */
package com.syvero.content.modular.cameraView.listener;

public interface ReturnListener {
    public void onReturn();
}
