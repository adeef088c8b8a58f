/*
 * Maps a stored blood-type index to its label: index 3 gives "AB", and index 0 gives the not-given
 * entry.
 */
package com.syvero.toon.business.company.configs;

/**
 * The choices of a staff card's social fields; a card stores a choice as its position here
 * ("0": not given).
 */
public class SocialCompanyConfig {

    public static final String[] SOCIAL_SIGNAL_ITEM_BLOOD_TYPE = {"未填写", "A", "B", "AB", "O", "其他"};
}
