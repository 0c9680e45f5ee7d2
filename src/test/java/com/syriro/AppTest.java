package com.syriro;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import com.syriro.activity.LoginActivity;
import com.syriro.common.DatabaseHelper;
import com.syriro.eLocation.R;

import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free loopback port and the
 * app reaches it through the JVM's http proxy setting, as in the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    static {
        // The app ends its process with System.exit (MyExceptionHandler after a crash,
        // AbstractDao.checkData with no company), as it should on a device; here that would end
        // the whole test JVM, so the app's own exits are refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().equals("com.syriro.common.MyExceptionHandler")
                            || frame.getClassName().equals("com.syriro.dao.AbstractDao")) {
                        throw new SecurityException("the app asked to exit");
                    }
                }
            }
        });
    }

    @Before
    public void startBackend() throws Exception {
        // The app keeps one database helper per process; each test starts with its own database.
        Field helper = DatabaseHelper.class.getDeclaredField("mDatabaseHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        // the backend's clock starts at the same time of day in every run, so the fleet's
        // positions, states and today's events do not depend on the hour the tests run at
        System.setProperty("backend.time", "09:41");
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Logs in through the launcher screen as a user would and returns the screen login opens
     * (FastSearchActivity), built from the intent LoginActivity started.
     */
    public static Activity login(String company, String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.groupID)).setText(company);
        ((EditText) login.findViewById(R.id.userID)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return startFrom(next[0]);
    }

    /** Builds and resumes the activity an intent names, as the system would. */
    public static Activity startFrom(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets the app's worker threads run) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the shown views under root, one string. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
