package com.syvero.toon.router.provider.user;

/**
 * A request of the content service.
 */
public class TNPUserRemoveCollectionInput {

}
