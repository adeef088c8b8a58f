/*
 * The chosen value arrives as one String, whatever kind of wheel produced it.
 */
package com.syvero.toon.business.basicmodule.card.interfaces;

/**
 * Gets the value chosen on a wheel (date, region or single choice).
 */
public interface IWheelDataChangeCallback {

    void wheelDataChangeCallback(String wheelData);
}
