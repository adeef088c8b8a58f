package com.syvero.relationship.router;

/**
 * Description : 名片详情模块 (frameProvider), for the relationship screens.
 */
public class FrameModuleRouter extends com.syvero.contact.router.FrameModuleRouter {
}
