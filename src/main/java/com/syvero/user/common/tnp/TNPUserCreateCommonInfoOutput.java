package com.syvero.user.common.tnp;

/**
 * Answer to adding a piece of common information; the list is reloaded afterwards, so nothing of
 * it is read.
 */
public class TNPUserCreateCommonInfoOutput {
}
