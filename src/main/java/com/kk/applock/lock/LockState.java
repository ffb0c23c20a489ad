package com.kk.applock.lock;

/**
 * States of the pattern lock screen.
 */
public enum LockState {
    NeedToUnlock,
    NeedToUnlockWrong,
    LockedOut
}
