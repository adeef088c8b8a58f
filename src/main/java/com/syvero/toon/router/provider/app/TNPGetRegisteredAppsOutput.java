package com.syvero.toon.router.provider.app;

/**
 * An app registered on a card for a scene: the registered app, as the app service gives it.
 */
public class TNPGetRegisteredAppsOutput extends TNPGetListRegisterAppOutput {
}
