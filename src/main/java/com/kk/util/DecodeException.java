package com.kk.util;

/** Thrown by {@link TextDecoder#decode(String)} when the text is not valid encoded data. */
public class DecodeException extends Exception {

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
