package com.kk.applock.mode;

import android.content.Context;
import android.widget.Toast;

import com.kk.applock.R;
import com.kk.applock.prefs.AppSettings;

/**
 * The stored lock mode. In mode 2 the callers show a notice instead of their usual prompt.
 */
public class LockModeManager {

    public static int getLockMode(Context context) {
        return AppSettings.getPreferences(context).getInt("lock_mode", 0);
    }

    public static void showModePrompt(Context context) {
        Toast.makeText(context, R.string.lock_mode_prompt, Toast.LENGTH_SHORT).show();
    }
}
