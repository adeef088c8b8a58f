/*
 * Marks a message-type constant with its display name; runtime retention lets reflection over the
 * constant's field read it while the app runs.
 */
package com.solvotec.im.process.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text a message type shows in digests and notifications, on the constant of that type; read
 * by reflection at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MessageAnnotation {
    String messageName();
}
