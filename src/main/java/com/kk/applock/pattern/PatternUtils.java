package com.kk.applock.pattern;

import android.content.SharedPreferences;

import com.kk.util.CodeHasher;

import java.util.List;

/**
 * Keeps the lock pattern in the settings store as the hash of its cell numbers (for example the
 * hash of "0124"). The store comes from PatternHelper.init.
 */
public class PatternUtils {

    private static final String KEY_PATTERN = "lock_pattern";

    static SharedPreferences store;

    public static boolean hasSavedPattern() {
        return store.getString(KEY_PATTERN, null) != null;
    }

    /**
     * True when the pattern is the saved one. Without a saved pattern nothing matches.
     */
    public static boolean checkPattern(List<Integer> pattern) {
        return hash(pattern).equals(store.getString(KEY_PATTERN, null));
    }

    public static void savePattern(List<Integer> pattern) {
        store.edit().putString(KEY_PATTERN, hash(pattern)).commit();
    }

    private static String hash(List<Integer> pattern) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < pattern.size(); i++) {
            cells.append(pattern.get(i));
        }
        return CodeHasher.hash(cells.toString());
    }
}
