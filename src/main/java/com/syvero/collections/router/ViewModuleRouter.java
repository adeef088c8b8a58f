package com.syvero.collections.router;

/**
 * Routes the collections screens' dialogs to the view provider: the content module's.
 */
public class ViewModuleRouter extends com.syvero.content.router.ViewModuleRouter {
}
