package com.solbeto.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a provider method as the route {@code value}, e.g. "/openChatActivity". The Mirror of
 * the provider keys it by the lower-case path.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface RouterPath {

    /**
     * Path of the route, starting with "/".
     */
    String value();
}
