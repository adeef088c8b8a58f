/*
 * Callback run with each new connection; ReconnectionMgr registers one to attach its listener.
 */
package com.solvotec.im.connect;

/**
 * Told when a connection makes its reader and writer for the first time.
 */
public interface ConnectionCreationListener {

    void connectionCreated(Connection connection);
}
