package com.syvero.toon.router.provider.card;

import java.io.Serializable;

/**
 * Answer of the card update call; callers only look at whether it came.
 */
public class TNPUpdateCardResult implements Serializable {
}
