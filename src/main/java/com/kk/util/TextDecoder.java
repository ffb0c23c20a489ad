package com.kk.util;

import android.util.Base64;

/** Inverse of {@link Digests#digest(byte[])}: Base64 text back to the stored bytes. */
public class TextDecoder {

    public static byte[] decode(String text) throws DecodeException {
        // android.util.Base64 skips characters outside the alphabet, so check them first.
        if (text == null || !text.matches("[A-Za-z0-9+/]*={0,2}")) {
            throw new DecodeException("not Base64 text", null);
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new DecodeException("bad Base64 text", e);
        }
    }
}
