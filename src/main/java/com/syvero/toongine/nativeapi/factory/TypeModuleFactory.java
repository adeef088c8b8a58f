/*
 * Scans a module class once, in the constructor, and keeps a table from page name to Method for
 * its annotated public methods. getMethods lists the names, and getMethodInvoker looks up one
 * Method to be invoked by reflection.
 */
package com.syvero.toongine.nativeapi.factory;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The callable methods of a module class, by their page name "module.alias" (the class's
 * {@link JSMoudle} name and the method's {@link JSMethod} alias).
 */
public class TypeModuleFactory {

    /**
     * A linked map, so getMethods returns the names in the order the scan added them.
     */
    private final Map<String, Method> mMethods = new LinkedHashMap<>();

    public TypeModuleFactory(Class<?> moduleClass) {
        JSMoudle module = moduleClass.getAnnotation(JSMoudle.class);
        String prefix = module == null ? moduleClass.getSimpleName() : module.name();
        // Class.getMethods covers public methods, inherited ones included. Two methods with the
        // same alias get the same key, and the one put later replaces the earlier.
        for (Method method : moduleClass.getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod != null) {
                mMethods.put(prefix + "." + jsMethod.alias(), method);
            }
        }
    }

    public String[] getMethods() {
        return mMethods.keySet().toArray(new String[0]);
    }

    /**
     * @return the method to invoke on a module instance with (activity, data, function)
     */
    public Method getMethodInvoker(String name) {
        // Returns null for a name that is not in the table.
        return mMethods.get(name);
    }
}
