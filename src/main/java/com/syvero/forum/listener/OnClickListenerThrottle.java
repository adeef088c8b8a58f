package com.syvero.forum.listener;

/**
 * A click listener that ignores repeated clicks within half a second: the common one.
 */
public abstract class OnClickListenerThrottle extends com.syvero.toon.common.utils.OnClickListenerThrottle {
}
