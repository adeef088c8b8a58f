/*
 * Single-method callback interface with no arguments and no return value.
 */
package com.syvero.content.modular.cameraView.listener;

public interface ResultListener {
    public void callback();
}
