package com.solbeto.router.interfaces;

/**
 * Marker for classes that take part in routing: the providers behind a {@code RouterModule} and
 * the beans they hand across modules.
 */
public interface IRouter {
}
