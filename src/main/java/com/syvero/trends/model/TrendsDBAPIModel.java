/*
 * Holds no state and no methods, only a public no-argument constructor.
 */
package com.syvero.trends.model;

/**
 * The trends database reads of the card picker (its unread marks come through RxBus events).
 */
public class TrendsDBAPIModel {

    public TrendsDBAPIModel() {
    }
}
