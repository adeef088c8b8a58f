/*
 * Callback that reports a yes-or-no result before a flow navigates.
 */
package com.syvero.user.login.listener;

/**
 * Told when a flow has decided where to go, before it navigates.
 */
public interface DealResultListener {

    void dealStatus(boolean status);
}
