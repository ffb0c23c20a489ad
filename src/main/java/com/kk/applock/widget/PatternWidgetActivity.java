/*
 * Pattern unlock screen that the widget opens when the pattern lock is active. It reuses the
 * PatternLockActivity flow, but a successful unlock turns the lock service off instead of opening
 * an app: it clears the enabled flag, broadcasts SERVICE_CHANGE so AppLockWidget redraws, and
 * stops the log observer.
 */
package com.kk.applock.widget;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.kk.applock.AppLockPrefs;
import com.kk.applock.LogObserverService;
import com.kk.applock.lock.PatternLockActivity;

public class PatternWidgetActivity extends PatternLockActivity {

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PatternWidgetActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PatternWidgetActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every onStart, so it repeats each time the activity becomes visible again.
        refreshController();
    }

    @Override
    public final void onUnlockSuccess() {
        finishLock();
        // The flag is cleared before the broadcast, so the widget's redraw reads the disabled
        // state.
        AppLockPrefs.getInstance(this).setServiceEnabled( false );
        Intent update = new Intent( "android.intent.SERVICE_CHANGE" );
        this.sendBroadcast( update );
        LogObserverService.stopLogObserver(this);
    }
    
}
