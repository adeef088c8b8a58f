package com.syvero.trends.router;

/**
 * The view provider's dialogs for the trends screens: the same routes as the content module's
 * router.
 */
public class ViewModuleRouter extends com.syvero.content.router.ViewModuleRouter {
}
