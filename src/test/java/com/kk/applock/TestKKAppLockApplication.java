package com.kk.applock;

import android.app.ActivityThread;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Robolectric runs this subclass in place of KKAppLockApplication (its "Test" prefix naming rule).
 * Robolectric's ActivityThread has no system context, which LocalActivityManager needs to start
 * MainActivity's two tab activities, and it cannot answer the SDK-sandbox query that the
 * sandbox-activity flag adds to that path; a device has both, so the context is made here and the
 * flag is off.
 */
public class TestKKAppLockApplication extends KKAppLockApplication implements InvocationHandler {

    @Override
    public void onCreate() {
        try {
            ActivityThread thread = ActivityThread.currentActivityThread();
            set(ActivityThread.class, thread, "mSystemContext", thread.getSystemContext());
            Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
            set(Class.forName("com.android.sdksandbox.flags.Flags"), null, "FEATURE_FLAGS",
                    Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, this));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        return Boolean.FALSE;
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
