/*
 * Callback interface a wheel picker calls with its chosen date as text.
 */
package com.syvero.user.common.interfaces;

/**
 * Told the date a wheel picker was set to.
 */
public interface IWheelDataChangeCallback {

    void wheelDataChangeCallback(String date);
}
