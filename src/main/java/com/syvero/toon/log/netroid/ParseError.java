/*
 * Raised by a parser, such as TNLNetUtils's string request, when the body's charset is
 * unsupported.
 */
package com.syvero.toon.log.netroid;

/**
 * The response could not be read as the request's type.
 */
public class ParseError extends NetroidError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
