/*
 * Checked exception type with a no-argument constructor and a message constructor.
 */
package com.kk.exception;

public final class AppLockException extends Exception {

    public AppLockException() {
        super();
    }

    public AppLockException(String message) {
        super(message);
    }
}
