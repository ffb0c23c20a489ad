/*
 * Home-screen widget that works as an on/off switch for the lock service. Every widget instance
 * gets the same RemoteViews from buildWidgetViews: its icon shows whether the service is enabled,
 * and its click sends a broadcast back to this provider with CATEGORY_ALTERNATIVE. onReceive turns
 * that tap into an unlock screen when the service is enabled, or enables the service and starts
 * the log observer when it is not. Turning the service off happens in the unlock activity, which
 * sends a SERVICE_CHANGE broadcast that onReceive answers by redrawing all widgets.
 */
package com.kk.applock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.kk.applock.AppLockPrefs;
import com.kk.applock.LogObserverService;
import com.kk.applock.PinWidgetActivity;
import com.kk.applock.R;
import com.kk.applock.lock.LockManager;
import com.kk.applock.prefs.AppSettings;

/**
 * Home screen widget that toggles the lock. Tapping it fires an
 * onReceive(Context, Intent) broadcast with the ALTERNATIVE category.
 */
public class AppLockWidget extends AppWidgetProvider {

    /**
     * Builds the one views object that onUpdate and updateWidgets both push, so the icon reflects
     * the enabled setting as it was read at build time.
     */
    private static RemoteViews buildWidgetViews( Context context ) {

        RemoteViews updateViews = new RemoteViews( context.getPackageName(),R.layout.widget_app_layout );
        Intent intent = new Intent( context, AppLockWidget.class );
        // onReceive looks for this category to tell a widget tap apart from the framework's own
        // widget broadcasts, which go to super.onReceive.
        intent.addCategory( Intent.CATEGORY_ALTERNATIVE );
        // Request code 0 and a fixed explicit target mean every instance shares one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, intent, 0 );
        updateViews.setOnClickPendingIntent( R.id.icon, pendingIntent );

        if( AppSettings.isServiceEnabled(context) ) {
            updateViews.setImageViewResource( R.id.icon, R.drawable.ic_launcher_new );
        } else {
            updateViews.setImageViewResource( R.id.icon, R.drawable.ic_unlock );
        }
        return updateViews;
    }

    /**
     * Updates every instance of this provider by ComponentName, while onUpdate only updates the
     * IDs it is given.
     */
    private static void updateWidgets( Context context ) {
        RemoteViews updateViews = AppLockWidget.buildWidgetViews( context );

        // Update all widgets of this provider
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName( context.getPackageName(), AppLockWidget.class.getName() );
        widgetManager.updateAppWidget( thisWidget, updateViews );
    }

    @Override
    public void onDeleted( Context context, int[] appWidgetIds ) {
        super.onDeleted( context, appWidgetIds );
    }

    @Override
    public void onDisabled( Context context ) {
        super.onDisabled( context );
    }

    @Override
    public void onEnabled( Context context ) {
        super.onEnabled( context );
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        super.onReceive( context, intent );
        // A tap while enabled asks for the current lock before anything is turned off. A tap while
        // disabled enables the service at once, with no check.
        if( intent.hasCategory( Intent.CATEGORY_ALTERNATIVE ) ) {
            if( AppSettings.isServiceEnabled(context) ) {
                int lockType = LockManager.getLockType(context);
                Intent i = new Intent( );
                // 2: pattern lock, 1: PIN lock
                if( lockType == 2 ) {
                    // Any lock type other than 2 opens the PIN activity, including unknown values
                    // such as 0.
                    i.setClass( context, PatternWidgetActivity.class );
                } else if( lockType == 1 ) {
                    i.setClass( context, PinWidgetActivity.class );
                } else {
                    i.setClass( context, PinWidgetActivity.class );
                }
                // NEW_TASK is needed because this starts an activity from a receiver context, not
                // from an Activity.
                i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                i.putExtra("lockedPackagName", "com.kk.applock" );
                context.startActivity(i);
            } else {
                // The preference is written before updateWidgets rebuilds the views, so
                // buildWidgetViews reads the enabled state and shows the locked icon.
                AppLockPrefs.getInstance( context ).setServiceEnabled( true );
                LogObserverService.startLogObserver(context);
                AppLockWidget.updateWidgets( context );
            }
        }
        // This check is separate from the category branch, so one broadcast could take both paths.
        // PatternWidgetActivity sends SERVICE_CHANGE after it turns the service off.
        String action = intent.getAction();
        if( action != null ) {
            if( action.equals( "android.intent.SERVICE_CHANGE" ) ) {
                updateWidgets( context );
            }
        }

    }

    @Override
    public void onUpdate( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds ) {
        int count = appWidgetIds.length;
        // The views are built once and the same object is applied to each ID. super.onUpdate runs
        // afterwards.
        RemoteViews updateViews = AppLockWidget.buildWidgetViews( context );
        for( int i = 0; i < count; i++ ) {
            int widgetId = appWidgetIds[i];
            appWidgetManager.updateAppWidget( widgetId, updateViews );
        }
        super.onUpdate( context, appWidgetManager, appWidgetIds );
    }
}
