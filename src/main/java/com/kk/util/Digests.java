package com.kk.util;

import android.util.Base64;

/**
 * Encodes stored data (the security question and answer) as Base64 text (NO_WRAP).
 * This is a reversible encoding, not a hash: {@link TextDecoder#decode(String)} is its inverse.
 */
public class Digests {

    public static String digest(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
