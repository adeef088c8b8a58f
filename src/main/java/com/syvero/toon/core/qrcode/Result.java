/*
 * Wraps the text decoded from one QR code, as handed to the scanner.
 */
package com.syvero.toon.core.qrcode;

/**
 * What a QR code read says.
 */
public class Result {

    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
