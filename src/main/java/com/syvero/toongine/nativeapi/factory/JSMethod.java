/*
 * A method annotation kept at run time. Its alias, joined to the module name with a dot, forms the
 * page name that TypeModuleFactory maps to the method.
 */
package com.syvero.toongine.nativeapi.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module method the page may call, under its alias. The method takes
 * (ToongineActivity, String data, ICallBackFunction).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * The second part of the page name: alias "open" under module "app" gives "app.open".
     */
    String alias();
}
