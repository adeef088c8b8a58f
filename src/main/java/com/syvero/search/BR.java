/*
 * Ids passed to setVariable: BaseBindingAdapter binds each row's data to item and the shared click
 * handler to presenter.
 */
package com.syvero.search;

/**
 * Ids of the data-binding variables of this module's layouts (what the data-binding compiler
 * generates as BR).
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int presenter = 2;
}
