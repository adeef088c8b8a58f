package com.syvero.content.router;

/**
 * Routes of a card's profile-page trends into the frame module; the trends stream's router,
 * joined here.
 */
public class FrameModuleRouter extends com.syvero.trends.router.FrameModuleRouter {
}
