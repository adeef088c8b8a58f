/*
 * Trims leading and trailing whitespace from a text and maps null to an empty string.
 */
package com.syvero.content.util;

/**
 * Blank handling of texts.
 */
public class SpaceUtils {

    /**
     * @return the text without its leading and trailing blanks; "" for null
     */
    public static String checkString(String text) {
        return text == null ? "" : text.trim();
    }
}
