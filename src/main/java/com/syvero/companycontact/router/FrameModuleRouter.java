package com.syvero.companycontact.router;

/**
 * Description : the company contacts' routes into the frameProvider (the contact module's).
 */
public class FrameModuleRouter extends com.syvero.contact.router.FrameModuleRouter {
}
