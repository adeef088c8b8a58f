package com.solbeto.router.interfaces;

import com.solbeto.router.ParamsWrapper;

/**
 * Route table of one provider, named {@code Mirror_<scheme>_<host lower-case>} in
 * com.solbeto.router.module and made once by the router with its no-arg constructor.
 */
public interface IMirror {

    /**
     * Runs the route.
     *
     * @param path          lower-case path, e.g. "/openchatactivity"
     * @param paramsWrapper the caller's parameters and the promise that takes the result
     * @throws Exception when the path is unknown or the provider method fails
     */
    void invoke(String path, ParamsWrapper paramsWrapper) throws Exception;
}
