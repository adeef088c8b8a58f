package com.syvero.forum.utils;

/**
 * A parameter value of a toon:// URI kept with its own type, as UriParams hands it back.
 */
public class TypeValue {
}
