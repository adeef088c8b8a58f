package com.syvero.addressBook.router;

/**
 * Description : 名片模块 (cardProvider), for the address book
 */
public class CardModuleRouter extends com.syvero.contact.router.CardModuleRouter {
}
