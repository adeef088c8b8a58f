/*
 * Holds one route call's arguments and resolves each provider parameter from them. getValue
 * prefers a name match and falls back to position, while getContext searches for a Context when a
 * Context-typed parameter is not given usefully. Null maps and lists are replaced by empty ones,
 * so the lookups need no null checks.
 */
package com.solbeto.router;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a route call brings to the provider: the caller's named parameters, the values given by
 * position (a url opened with a String or a List), and the promise that takes the result.
 */
public class ParamsWrapper {

    private final Map<String, Object> params;
    private final List<Object> values;
    private final VPromise promise;

    public ParamsWrapper(Map<String, Object> params, List<Object> values, VPromise promise) {
        // Without params, getParams returns the immutable empty map.
        this.params = params != null ? params : Collections.<String, Object>emptyMap();
        this.values = values != null ? values : Collections.emptyList();
        this.promise = promise;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public VPromise getPromise() {
        return promise;
    }

    /**
     * @param name  parameter name from the Mirror's "_AGRS"
     * @param index position among the parameters that are neither Context nor VPromise
     * @return the named value, else the value at that position, else null
     */
    public Object getValue(String name, int index) {
        // containsKey is used rather than a null test: a name mapped to null counts as given and
        // yields null, not the positional value.
        if (params.containsKey(name)) {
            return params.get(name);
        }
        // For example, values ["a"] gives "a" for index 0 and null for index 1.
        return index < values.size() ? values.get(index) : null;
    }

    /**
     * Finds the Context a provider parameter of the given type takes when the caller left it out
     * or put it under another name: the named value, any fitting value of the map, the
     * application of a Context in the map, the current Activity, the application.
     *
     * @param type  declared parameter type, Context or a subclass
     * @param named the value the caller gave under the parameter's name, or null
     * @return a fitting Context, or null when there is none
     */
    public Object getContext(Class<?> type, Object named) {
        // isInstance is false for null, so a missing named value falls through to the searches
        // below.
        if (type.isInstance(named)) {
            return named;
        }
        // When several values fit, map iteration order decides which one wins; for the HashMap
        // built by openUrl that is not the order of insertion.
        for (Object value : params.values()) {
            if (type.isInstance(value)) {
                return value;
            }
        }
        for (Object value : params.values()) {
            // Lets an Activity given under any name satisfy an Application-typed parameter through
            // its application context.
            if (value instanceof Context && type.isInstance(((Context) value).getApplicationContext())) {
                return ((Context) value).getApplicationContext();
            }
        }
        // The current Activity comes from AndroidRouter's lifecycle tracking and is null before
        // any route is opened or after it is destroyed.
        Object activity = AndroidRouter.getCurrentActivity();
        if (type.isInstance(activity)) {
            return activity;
        }
        Object application = AndroidRouter.getApplication();
        return type.isInstance(application) ? application : null;
    }
}
