package com.syvero.companycontact.router;

/**
 * Description : the company contacts' routes into the feedProvider (the contact module's).
 */
public class FeedModuleRouter extends com.syvero.contact.router.FeedModuleRouter {
}
