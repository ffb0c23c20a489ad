package com.kk.applock.pattern;

/**
 * How LockPatternView draws the pattern: in the normal colour, or in the error colour after a
 * wrong pattern.
 */
public enum DisplayMode {
    Correct,
    Wrong
}
