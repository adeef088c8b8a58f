package com.syvero.toon.business.basicmodule.card.configs;

/**
 * The choices of a card's social fields.
 */
public class CardSocialConfigs {

    /**
     * A card's sex is stored as the index in this list: "0" male, "1" female.
     */
    public static final String[] SOCIAL_SIGNAL_ITEM_SEX = {"男", "女"};
}
