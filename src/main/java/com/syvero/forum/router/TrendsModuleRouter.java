package com.syvero.forum.router;

/**
 * Routes to the trends provider: the content module's router.
 */
public class TrendsModuleRouter extends com.syvero.content.router.TrendsModuleRouter {
}
