/*
 * Holds no state. Each call gets the Mirror's provider and table, picks the entry with choose and
 * lists its names and types with split. It then builds one argument per parameter (promise,
 * context, array via toArray, or a value via convert), calls the method and, unless the method
 * took the promise, resolves the promise with its return value. Exceptions from the lookup, from
 * conversion or from the provider itself propagate to the caller of invoke.
 */
package com.solbeto.router.module;

import android.content.Context;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs a route of a Mirror. The Mirror's mapping holds for each path "path_METHOD" (the provider
 * method), "path_AGRS" (its parameter names as the callers send them, comma-separated) and
 * "path_TYPES" (its parameter type names). Where two methods share a path, the further ones are
 * keyed "path#1", "path#2", ... and the call takes the one whose names the caller's parameters
 * match most, the shorter one on a tie.
 *
 * Arguments are taken by name from the caller's parameters (missing objects null, missing
 * primitives 0 or false, numbers and strings converted to the parameter's type, a last varargs
 * parameter made an array). A VPromise parameter gets the router's promise, which the provider
 * settles; for any other method the return value resolves the promise. Context, Activity and
 * Application parameters left out or sent under another name are filled by the
 * {@link ParamsWrapper}.
 */
public final class ModuleDelegater {

    private static final String METHOD = "_METHOD";
    private static final String AGRS = "_AGRS";
    private static final String TYPES = "_TYPES";
    private static final String OVERLOAD = "#";

    private ModuleDelegater() {
    }

    public static void invoke(String path, ParamsWrapper paramsWrapper, Object original, Map mapping)
            throws Exception {
        String key = choose(path, paramsWrapper.getParams(), mapping);
        Method method = (Method) mapping.get(key + METHOD);
        if (method == null) {
            throw new NoSuchMethodException("No route " + path + " in " + original.getClass().getName());
        }
        // The type names are checked only for their count; arguments are converted by the method's
        // own parameter classes.
        String[] names = split((String) mapping.get(key + AGRS));
        String[] types = split((String) mapping.get(key + TYPES));
        Class<?>[] classes = method.getParameterTypes();
        if (names.length != classes.length || types.length != classes.length) {
            throw new IllegalStateException("Mirror entry " + key + " does not fit " + method);
        }
        Object[] args = new Object[classes.length];
        boolean promised = false;
        // position counts only the parameters filled from caller values, so a VPromise or Context
        // parameter does not advance it; for (Activity, int) the int gets position 0.
        int position = 0;
        for (int i = 0; i < classes.length; i++) {
            Class<?> type = classes[i];
            if (type == VPromise.class) {
                args[i] = paramsWrapper.getPromise();
                promised = true;
            } else if (Context.class.isAssignableFrom(type)) {
                // The value sent under the parameter's name, possibly null, goes to getContext
                // together with the Context subclass the method requires.
                args[i] = paramsWrapper.getContext(type, paramsWrapper.getParams().get(names[i]));
            } else if (method.isVarArgs() && i == classes.length - 1) {
                args[i] = toArray(type.getComponentType(), paramsWrapper.getValue(names[i], position++));
            } else {
                args[i] = convert(type, paramsWrapper.getValue(names[i], position++));
            }
        }
        Object result;
        try {
            // Static methods are called without a receiver; a void method yields null here, which
            // then resolves the promise.
            result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : original, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        }
        if (!promised) {
            paramsWrapper.getPromise().resolve(result);
        }
    }

    /**
     * @return the mapping key of the method meant: the path, or "path#n" where that fits better
     */
    private static String choose(String path, Map<String, Object> params, Map mapping) {
        String best = path;
        int bestFound = -1;
        int bestMissing = 0;
        // Entry 0 is always scored, and numbered entries are tried from 1 upward. The first
        // missing number ends the search, so a #2 without a #1 is never chosen.
        for (int n = 0; n == 0 || mapping.containsKey(path + OVERLOAD + n + METHOD); n++) {
            String key = n == 0 ? path : path + OVERLOAD + n;
            int found = 0;
            int missing = 0;
            for (String name : split((String) mapping.get(key + AGRS))) {
                if (params.containsKey(name)) {
                    found++;
                } else {
                    missing++;
                }
            }
            // bestFound starts at -1, so the plain path always wins first. Example: the plain
            // entry lists "activity" and #1 lists "activity,prompt,phone". Params {activity,
            // prompt} score 1/0 against 2/1, so #1 wins; params {activity} score 1/0 against 1/2,
            // so the plain path stays.
            if (found > bestFound || (found == bestFound && missing < bestMissing)) {
                best = key;
                bestFound = found;
                bestMissing = missing;
            }
        }
        // With no entry for the path at all, the path itself comes back, and invoke then throws
        // NoSuchMethodException.
        return best;
    }

    /**
     * Splits at the commas outside of generic brackets; "" and null give no items.
     */
    private static String[] split(String list) {
        List<String> items = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            int depth = 0;
            int start = 0;
            for (int i = 0; i < list.length(); i++) {
                char c = list.charAt(i);
                // Depth keeps commas inside generic type names, so "java.util.Map<K,V>,int" gives
                // two items.
                if (c == '<') {
                    depth++;
                } else if (c == '>') {
                    depth--;
                } else if (c == ',' && depth == 0) {
                    items.add(list.substring(start, i).trim());
                    start = i + 1;
                }
            }
            // The text after the last comma is always added, so a trailing comma yields a final
            // empty item.
            items.add(list.substring(start).trim());
        }
        return items.toArray(new String[0]);
    }

    private static Object toArray(Class<?> component, Object value) {
        // A caller array passes through unchanged. A single value becomes a one-element array,
        // e.g. "5" for an int... parameter gives int[]{5}, and null gives an empty array.
        if (value != null && value.getClass().isArray()) {
            return value;
        }
        Object array = Array.newInstance(component, value == null ? 0 : 1);
        if (value != null) {
            Array.set(array, 0, convert(component, value));
        }
        return array;
    }

    /**
     * @return the value as the parameter type takes it: a default for a missing primitive, a
     * number or string turned into the number or boolean asked for, else the value itself
     */
    private static Object convert(Class<?> type, Object value) {
        if (value == null) {
            if (type == boolean.class) {
                return false;
            }
            if (type == char.class) {
                return '\0';
            }
            // Other missing primitives convert the Integer 0, giving 0L for long or 0.0 for
            // double.
            return type.isPrimitive() ? convert(type, 0) : null;
        }
        if (box(type).isInstance(value)) {
            return value;
        }
        if (value instanceof String && (type == boolean.class || type == Boolean.class)) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
            // false.
            return Boolean.valueOf((String) value);
        }
        Number number = null;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof String && (type.isPrimitive() || Number.class.isAssignableFrom(type))) {
            // BigDecimal throws NumberFormatException for text that is not a number, and that ends
            // the call.
            number = new BigDecimal((String) value);
        }
        if (number == null) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            // Narrowing truncates and wraps: 3.7 gives 3 for int, and 300 gives 44 for byte.
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        return value;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        // Array.get wraps a primitive element, so slot 0 of a one-element array yields the wrapper
        // class, e.g. Integer for int.
        return Array.get(Array.newInstance(type, 1), 0).getClass();
    }
}
