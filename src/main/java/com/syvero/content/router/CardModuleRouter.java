package com.syvero.content.router;

/**
 * Routes of a card's profile-page trends into the card module; the trends stream's router,
 * joined here.
 */
public class CardModuleRouter extends com.syvero.trends.router.CardModuleRouter {
}
