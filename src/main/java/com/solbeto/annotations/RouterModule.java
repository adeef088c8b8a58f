package com.solbeto.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a provider class as the module behind {@code <scheme>://<host>}. Its routes are reached
 * through the class {@code com.solbeto.router.module.Mirror_<scheme>_<host lower-case>}, which
 * lists every {@link RouterPath} method of the provider.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterModule {

    /**
     * Host of the module, e.g. "messageProvider"; the router ignores its case.
     */
    String host();

    /**
     * Scheme of the module, e.g. "toon".
     */
    String scheme();
}
