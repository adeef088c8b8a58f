package com.syvero.relationship.router;

/**
 * Description : 名片模块 (cardProvider), for the relationship screens
 */
public class CardModuleRouter extends com.syvero.contact.router.CardModuleRouter {
}
