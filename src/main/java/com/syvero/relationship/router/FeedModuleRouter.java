package com.syvero.relationship.router;

/**
 * Description : feed模块 (feedProvider), for the relationship screens
 */
public class FeedModuleRouter extends com.syvero.contact.router.FeedModuleRouter {
}
