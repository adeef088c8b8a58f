package com.syvero.toon.business.company.view.customview;

/**
 * Gets the value chosen on a wheel of the company screens (region or single choice); the card
 * module's wheels take it too.
 */
public interface IWheelDataChangeCallback
        extends com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback {
}
