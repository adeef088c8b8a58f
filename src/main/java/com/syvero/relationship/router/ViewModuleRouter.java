package com.syvero.relationship.router;

/**
 * Description : 弹窗 (viewProvider), for the relationship screens
 */
public class ViewModuleRouter extends com.syvero.contact.router.ViewModuleRouter {
}
