package com.kk.applock.widget;

import android.content.Intent;

import com.d.a.b_2;
import com.kk.applock.AppLockPrefs;
import com.kk.applock.LogObserverService;
import com.kk.applock.lock.PatternLockActivity;

public class PatternWidgetActivity extends PatternLockActivity {

    @Override
    protected void onPause() {
        super.onPause();
        b_2.b("PatternWidgetActivity");
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("PatternWidgetActivity");
        b_2.b(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        refreshController();
    }

    @Override
    public final void onUnlockSuccess() {
        finishLock();
        AppLockPrefs.getInstance(this).setServiceEnabled( false );
        Intent update = new Intent( "android.intent.SERVICE_CHANGE" );
        this.sendBroadcast( update );
        LogObserverService.stopLogObserver(this);
    }
    
}
