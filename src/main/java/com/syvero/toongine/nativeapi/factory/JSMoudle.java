/*
 * A class annotation kept at run time and read by TypeModuleFactory; its name is the prefix of
 * every alias on the class's annotated methods.
 */
package com.syvero.toongine.nativeapi.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a module class for the page: its methods are called as "name.alias".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSMoudle {
    /**
     * When a class has no such annotation, the factory uses the class's simple name as the prefix.
     */
    String name();
}
