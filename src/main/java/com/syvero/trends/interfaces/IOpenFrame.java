/*
 * Lets a screen open the frame page of the card with the given feed id.
 */
package com.syvero.trends.interfaces;

/**
 * A screen that opens a card's frame page.
 */
public interface IOpenFrame {

    void openFrame(String feedId);
}
