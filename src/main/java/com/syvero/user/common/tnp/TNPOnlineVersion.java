package com.syvero.user.common.tnp;

/**
 * The newest published version of the app, as the version check answers it.
 */
public class TNPOnlineVersion {
}
