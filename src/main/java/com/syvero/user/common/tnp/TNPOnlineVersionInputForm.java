package com.syvero.user.common.tnp;

/**
 * Request of the newest published version of the app.
 */
public class TNPOnlineVersionInputForm {
}
