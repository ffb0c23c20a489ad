package com.kk.applock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

/**
 * The monitor where logcat can be read ("logcat_support"): clears the log, then follows the
 * ActivityManager lines; each started activity is reported to the lock helper, except a start of
 * this app that isOwnAppLaunch names. It ends when the service interrupts it.
 */
final class LogcatMonitorThread extends Thread {
    private final LogObserverService service;
    private final LockStateHelper helper;

    LogcatMonitorThread(LogObserverService service, LockStateHelper helper) {
        this.service = service;
        this.helper = helper;
    }

    @Override
    public void run() {
        Process process = null;
        try {
            Runtime.getRuntime().exec(service.logcatClearCommand).waitFor();
            process = Runtime.getRuntime().exec(service.logcatCommand);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (!isInterrupted()) {
                // readLine would not see the interrupt, so the thread waits in sleep instead.
                if (!reader.ready()) {
                    Thread.sleep(200L);
                    continue;
                }
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                Matcher launch = service.appLaunchPattern.matcher(line);
                if (launch.find() && service.isOwnAppLaunch(launch.group(2), launch.group(1))) {
                    continue;
                }
                Matcher start = service.activityNamePattern.matcher(line);
                if (start.find()) {
                    helper.onForeground(start.group(1), start.group(2));
                }
            }
        } catch (IOException e) {
        } catch (InterruptedException e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
