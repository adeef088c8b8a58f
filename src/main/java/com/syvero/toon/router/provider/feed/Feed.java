package com.syvero.toon.router.provider.feed;

/**
 * A feed of any kind (a card, a forum, an organisation); TNPFeed is the one the router hands out.
 */
public interface Feed {
}
