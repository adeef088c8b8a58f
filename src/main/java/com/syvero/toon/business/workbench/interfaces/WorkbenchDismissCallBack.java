/*
 * One call, made when a page's card request ends, whether it succeeded or failed.
 */
package com.syvero.toon.business.workbench.interfaces;

/**
 * Told when a workbench page has its data, so its loading sign can go.
 */
public interface WorkbenchDismissCallBack {

    void setDismissLoading();
}
