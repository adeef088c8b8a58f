package com.syvero.contact.config;

/**
 * Keys of the contact screens' results.
 */
public class ContactConfig {

    /**
     * The chosen contact: a TNPFeed (list screens), a String (type 6) or an ArrayList of
     * ContactHeadBean (types 5/7/8).
     */
    public static final String CONTACT_FEED = "contact_feed";

    /**
     * The chosen contacts: an ArrayList of TNPFeed.
     */
    public static final String CONTACT_FEED_LIST = "contact_feed_list";
}
