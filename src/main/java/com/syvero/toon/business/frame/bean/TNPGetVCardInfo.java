package com.syvero.toon.business.frame.bean;

/**
 * A scene's card field settings as the profile pages read them; the same answer as the card
 * module's.
 */
public class TNPGetVCardInfo extends com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo {
}
