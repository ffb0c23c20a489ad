package com.kk.applock.pattern;

import java.util.List;

/**
 * Reports a drawn pattern. The cells are numbered 0 to 8, row by row from the top left.
 */
public interface OnPatternListener {

    /** A finger went down on the grid; any earlier pattern is gone. */
    void onPatternStart();

    /** The finger was lifted after touching at least one cell. */
    void onPatternDetected(List<Integer> pattern);
}
