package com.syriro;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.content.Intent;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.syriro.activity.LoginActivity;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.common.DatabaseHelper;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.eLocation.R;

import static org.junit.Assert.assertEquals;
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

    /** The activities this test built, ended after it as the system ends them with the process. */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The app keeps one database helper per process; each test starts with its own database.
        Field helper = DatabaseHelper.class.getDeclaredField("mDatabaseHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
        // the backend's clock starts at the same time of day in every run, so the fleet's
        // positions, states and today's events do not depend on the hour the tests run at
        System.setProperty("backend.time", "09:41");
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopBackend() {
        // each screen is destroyed, which stops its timers; then the work they had started ends
        try {
            for (int i = built.size() - 1; i >= 0; i--) {
                built.get(i).close();
            }
        } finally {
            built.clear();
            server.stop();
            awaitAppThreads();
        }
    }

    /** Waits until no other thread runs the app's code, so nothing of it reaches the next test. */
    private static void awaitAppThreads() {
        long end = System.currentTimeMillis() + 30000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            while (t != Thread.currentThread() && runsApp(t) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                try {
                    t.join(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static boolean runsApp(Thread t) {
        for (StackTraceElement frame : t.getStackTrace()) {
            if (frame.getClassName().startsWith("com.syriro.") && !frame.getClassName().startsWith("com.syriro.eLocation")) {
                return true;
            }
        }
        return false;
    }

    /** Builds an activity, as Robolectric.buildActivity does, to be destroyed after the test. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        built.add(controller);
        return controller;
    }

    /**
     * Logs in through the launcher screen as a user would and returns the screen login opens
     * (FastSearchActivity), built from the intent LoginActivity started, once its list has loaded.
     */
    public static Activity login(String company, String user, String password) {
        LoginActivity login = build(LoginActivity.class, null).setup().get();
        ((EditText) login.findViewById(R.id.groupID)).setText(company);
        ((EditText) login.findViewById(R.id.userID)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        Activity fleet = startFrom(next[0]);
        // the first poll fills the local tables the other screens read; then it shows its time
        TextView refreshed = fleet.findViewById(R.id.refreshTimeTextView);
        waitUntil(() -> refreshed == null || refreshed.getText().toString().matches(".* \\d\\d:\\d\\d:\\d\\d"));
        return fleet;
    }

    /** Builds and resumes the activity an intent names, as the system would. */
    public static Activity startFrom(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return build(type, intent).setup().get();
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

    /** A private field of owner (the backend stand-in's state, a screen's lists). */
    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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

    // ---------------------------------------------------------------- what the job tests share

    /** The controller this test built the activity with. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controllerOf(T activity) {
        for (ActivityController<?> c : built) {
            if (c.get() == activity) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError(activity + " was not built by the test");
    }

    /** The position of the row whose item id is id, or -1. */
    public static int position(AdapterView<?> list, long id) {
        for (int p = 0; p < list.getCount(); p++) {
            if (list.getItemIdAtPosition(p) == id) {
                return p;
            }
        }
        return -1;
    }

    /** The next activity the screen started, skipping permission requests (which name no class). */
    public static Intent next(Activity from, Class<? extends Activity> type) {
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null && i[0].getComponent() != null);
        assertEquals(type.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** Taps the row whose item id (the side menu's ids; elsewhere the position) is id and builds the screen it starts. */
    public static Activity tap(Activity from, ListView list, long id, Class<? extends Activity> type) {
        waitUntil(() -> list.getAdapter() != null && position(list, id) >= 0);
        int p = position(list, id);
        layout(list);
        list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getItemIdAtPosition(p));
        return startFrom(next(from, type));
    }

    /** Lays the view out on a phone-sized screen, as the host would before drawing it. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1800);
    }

    /** Taps the side-menu row with this menu id and builds the screen it opens. */
    public static Activity menu(Activity fleet, long menuId, Class<? extends Activity> type) {
        return tap(fleet, fleet.findViewById(R.id.drawer), menuId, type);
    }

    /** The newest shown dialog that matches, once there is one. */
    public static Dialog shown(Predicate<Dialog> which) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && which.test(d)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of a list showing the given text, once the list has laid it out. */
    public static View row(Activity activity, int list, String text) {
        RecyclerView rows = activity.findViewById(list);
        View[] found = new View[1];
        waitUntil(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, rows.getMeasuredHeight());
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).contains(text)) {
                    found[0] = rows.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Logs in to DEMO01 and opens the live map from the side menu (item 13), once it shows cars. */
    public static MapmonitoringActivity openMap(String user, String password) {
        MapmonitoringActivity activity = (MapmonitoringActivity) menu(login("DEMO01", user, password), 13, MapmonitoringActivity.class);
        waitUntil(() -> !activity.carinfos.isEmpty() && !carsOnMap(activity).isEmpty()
                && new RTCSDBHelper().searchAllfilterData(activity).size() > 0);
        return activity;
    }

    public static MapmonitoringActivity openMap() {
        return openMap("admin", "admin123");
    }

    public static GoogleMap mapOf(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** The car numbers the map's markers stand for: a car's own marker, or the members of a cluster. */
    public static List<String> carsOnMap(Activity activity) {
        List<String> cars = new ArrayList<>();
        for (Marker m : mapOf(activity).getMarkers()) {
            if (m.getSnippet() != null && !m.getSnippet().isEmpty()) {
                cars.addAll(Arrays.asList(m.getSnippet().split(",")));
            }
        }
        Collections.sort(cars);
        return cars;
    }

    public static Marker markerOrNull(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** The marker with this title, once the map shows it. */
    public static Marker marker(GoogleMap map, String title) {
        Marker[] found = new Marker[1];
        waitUntil(() -> (found[0] = markerOrNull(map, title)) != null);
        return found[0];
    }

    public static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 0.001);
        assertEquals(expected.longitude, actual.longitude, 0.001);
    }

    /**
     * Runs the main looper with its clock moving and gives the drawer the frames the host would
     * draw (this host does not draw, and the drawer slides in computeScroll), so slides and
     * spinner selections finish.
     */
    public static void settle(Activity screen) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).computeScroll();
        }
    }

    /** Opens the filter drawer, picks a date preset and submits. */
    public static void period(Activity screen, int preset) {
        screen.findViewById(R.id.decorateimg).performClick();
        settle(screen);
        ((Spinner) screen.findViewById(R.id.datespinner)).setSelection(preset);
        settle(screen);
        screen.findViewById(R.id.submitbtn).performClick();
        settle(screen);
    }

    public static String yesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
    }

    /** Asks the backend directly, as the logged-in user, and returns the Data of its reply. */
    public static JsonElement backend(String service, String... params) {
        try {
            CurrentLoginInfo me = (CurrentLoginInfo) RuntimeEnvironment.getApplication();
            StringBuilder form = new StringBuilder("CompNo=" + me.compNo + "&UserID=" + URLEncoder.encode(me.userID, "UTF-8") + "&CheckKey=" + me.checkKey);
            for (int i = 0; i < params.length; i += 2) {
                form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + service).openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(b);
            }
            String xml = b.toString("UTF-8");
            String json = xml.substring(xml.indexOf('>', xml.indexOf("<string")) + 1, xml.lastIndexOf("</string>"))
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
            return JsonParser.parseString(json).getAsJsonObject().get("Data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
