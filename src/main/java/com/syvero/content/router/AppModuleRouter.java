package com.syvero.content.router;

/**
 * Routes of a card's profile-page trends into the app module; the trends stream's router,
 * joined here.
 */
public class AppModuleRouter extends com.syvero.trends.router.AppModuleRouter {
}
