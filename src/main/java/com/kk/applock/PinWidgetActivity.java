/*
 * PinWidgetActivity reuses the PIN screen to turn the lock service off. Profile codes never match,
 * so only the main code unlocks. Success finishes the screen, disables the service and stops
 * LogObserverService. It also hides the theme button and update notice, and reports its own
 * analytics page name.
 */
package com.kk.applock;

import android.content.Intent;
import android.view.View;
import com.umeng.analytics.MobclickAgent;

public class PinWidgetActivity
  extends PinActivity
{
  @Override
  protected final boolean matchesProfilePassword(int profileId)
  {
    // Returning false here makes checkProfilePassword return false for every input.
    return false;
  }

  /**
   * Sends no ACTION_APPLICATION_PASSED. It disables the widget, broadcasts a service change and
   * stops LogObserverService.
   */
  @Override
  protected final void onUnlockSuccess()
  {
    finishLock();
    AppLockPrefs prefs = AppLockPrefs.getInstance(this);
    prefs.setServiceEnabled(false);
    sendBroadcast(new Intent("android.intent.SERVICE_CHANGE"));
    LogObserverService.stopLogObserver(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd("PinWidgetActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("PinWidgetActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    View themeView = findViewById(R.id.pin_top_theme);
    if (themeView != null) {
      themeView.setVisibility(View.GONE);
    }
    View noticeView = findViewById(R.id.pin_top_icon_new);
    if (noticeView != null) {
      noticeView.setVisibility(View.GONE);
    }
  }
}
