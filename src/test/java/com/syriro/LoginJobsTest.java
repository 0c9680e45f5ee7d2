/*
 * Drives the login screen through Robolectric against the local backend server: the login notice,
 * update prompt and ad slider, rejected logins, remembered and auto-logged-in users, and what a
 * successful login stores. Tests fill the form with submit or the inherited login helper, then
 * poll with waitUntil because replies arrive off the main thread. Backend replies are varied in
 * two ways: restartBackend swaps the server's data file, and rerouted sends chosen request paths
 * to local ports that refuse or never answer. rerouted restores the default ProxySelector in a
 * finally block; restartBackend restores the data path property but leaves the new server and its
 * proxy port in place.
 */
package com.syriro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syriro.activity.ADMessageActivity;
import com.syriro.activity.FastSearchActivity;
import com.syriro.activity.LoginActivity;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.dto.NewsDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in: the screen's notices and ads, the login replies, the remembered users and what login sets up. */
public class LoginJobsTest extends AppTest {

    @Test
    public void loginScreenShowsNoticeUpdatePromptAndAdSlider() throws Exception {
        // Only a parsed copy of the data is edited, so the data file on disk is untouched and only
        // the restarted server sees the notice on the first company and the raised app version.
        restartBackend(d -> {
            d.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("LoginNotice", "Service pauses tonight 02:00");
            d.getAsJsonObject("app").addProperty("Version", "9.0");
        });
        LoginActivity login = build(LoginActivity.class, null).setup().get();
        // The notice and the update prompt come from separate replies, so the wait holds until
        // both texts are found among the dialogs showing at the same moment.
        waitUntil(() -> dialogTexts().contains("Service pauses tonight 02:00")
                && dialogTexts().contains(login.getString(R.string.MSG_5)));
        // The prompt's text is the find_new_version string, then " : ", then the Version value
        // from the data, giving "... : 9.0" here.
        assertTrue(dialogTexts().contains(login.getString(R.string.find_new_version) + " : 9.0"));

        // the slider holds the login-screen ads (type 1); a tap opens the ad's page
        SliderLayout slider = login.findViewById(R.id.slider);
        // Waiting for the ADData extra makes sure the current slide carries a loaded ad before it
        // is tapped.
        waitUntil(() -> slider.getCurrentSlider().getBundle().getSerializable("ADData") != null);
        slider.getCurrentSlider().getView().performClick();
        // getNextStartedActivity pops the intent Robolectric recorded for the slide's click.
        Intent ad = shadowOf(login).getNextStartedActivity();
        assertEquals(ADMessageActivity.class.getName(), ad.getComponent().getClassName());
        // The ad travels as a serializable NewsDto extra, and its link must point at an ad page.
        assertTrue(((NewsDto) ad.getSerializableExtra("ADData")).getLinkUrl().contains("ad.aspx?no=A"));
    }

    @Test
    public void wrongPasswordAndExpiredAccountStayOnLogin() {
        LoginActivity login = build(LoginActivity.class, null).setup().get();
        // wrong password: every country's service answers "false", then MSG_3
        submit(login, "DEMO01", "admin", "nope", false, false);
        // Only the newest toast is read, so the check passes once MSG_3 is the latest one shown.
        waitUntil(() -> login.getString(R.string.MSG_3).equals(ShadowToast.getTextOfLatestToast()));
        // an expired account: "exceeded" → MSG_4
        submit(login, "DEMO01", "former", "former123", false, false);
        waitUntil(() -> login.getString(R.string.MSG_4).equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login starts no activity and leaves checkKey on the application object null.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(((CurrentLoginInfo) login.getApplication()).checkKey);
    }

    @Test
    public void rememberedUsersFillDropDownPasswordAndAutoLogin() {
        // The static flag keeps its value across activities and tests in one process, so it is set
        // explicitly before the auto-login path is exercised.
        LoginActivity.isLogout = false;
        LoginActivity first = build(LoginActivity.class, null).setup().get();
        // Both boxes ticked, so the user and password are stored and the next start may log in
        // without a tap.
        submit(first, "DEMO01", "taipei", "taipei123", true, true);
        // The first login counts as done once any activity has been started from it.
        waitUntil(() -> shadowOf(first).getNextStartedActivity() != null);

        // a new start: the last user is filled in and, after the version check, logs in alone
        LoginActivity again = build(LoginActivity.class, null).setup().get();
        // Read straight after setup, before any reply, so the user name must come from storage.
        assertEquals("taipei", ((EditText) again.findViewById(R.id.userID)).getText().toString());
        // Each poll pops one recorded intent, so intents started before the FastSearchActivity one
        // are consumed on the way.
        waitUntil(() -> {
            Intent next = shadowOf(again).getNextStartedActivity();
            return next != null && FastSearchActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // the user table: the drop-downs offer earlier users and a known user's password comes back
        AutoCompleteTextView user = again.findViewById(R.id.userID);
        EditText password = again.findViewById(R.id.password);
        // The password is cleared first, so the equality below proves that typing the user name
        // refills it from the stored user table.
        password.setText("");
        user.setText("taipei");
        assertEquals("taipei123", password.getText().toString());
        assertTrue(contains(user.getAdapter(), "taipei"));
        AutoCompleteTextView group = again.findViewById(R.id.groupID);
        group.setText("DEMO01");
        assertTrue(contains(group.getAdapter(), "DEMO01"));
    }

    @Test
    public void loginRegistersTokenAndKeychainThenShowsAccountNotice() throws Exception {
        Activity fleet = login("DEMO01", "kaohsiung", "kh123");
        CurrentLoginInfo info = (CurrentLoginInfo) fleet.getApplication();
        // Token registration and the keychain request finish asynchronously, so both are polled
        // together.
        waitUntil(() -> info.checktoken && info.keyChain != null && !info.keyChain.isEmpty());
        assertTrue(dialogTexts().contains("Invoice 2024-0312 for the Kaohsiung branch is overdue."));

        // the next user's notice check is refused: the earlier user's notice is not shown
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // a request sent to it is refused.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The path text is lower-case because rerouted lower-cases the request path before
        // matching.
        rerouted("get_accountreceivable", closed, () -> login("DEMO01", "taipei", "taipei123"));
        assertFalse(dialogTexts().contains("Invoice 2024-0312"));
    }

    @Test
    public void aTimedOutKeychainRequestIsNotKeptAsTheKeychain() throws Exception {
        // the keychain service takes the request and never answers, so the read times out (20 s)
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket stays open for the whole step: the connection is accepted but nothing
            // ever answers, unlike the refused port above.
            rerouted("getkeychain", silent.getLocalPort(), () -> {
                Activity fleet = login("DEMO01", "kaohsiung", "kh123");
                waitUntil(() -> ShadowToast.showedToast(fleet.getString(R.string.MSG_9)));
                // getDir returns an app directory, creating it if needed; the keychain file inside
                // it must not have been written after the failed read.
                assertFalse(new File(fleet.getDir("eLocation.txt", 0), "eLocation.txt").exists());
            });
        }
    }

    // ------------------------------------------------------------------ helpers

    private static void submit(LoginActivity login, String company, String user, String password, boolean remember, boolean auto) {
        ((EditText) login.findViewById(R.id.groupID)).setText(company);
        ((EditText) login.findViewById(R.id.userID)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(remember);
        ((CheckBox) login.findViewById(R.id.checkBox2)).setChecked(auto);
        // The click comes last because the activity reads the fields and both boxes when it
        // handles it.
        login.findViewById(R.id.login_submit).performClick();
    }

    /** Runs a step with the requests whose path holds the given text sent to a local port instead of the backend. */
    private static void rerouted(String path, int port, Runnable step) {
        // The previous selector is kept both to answer every other request and to be put back
        // afterwards.
        ProxySelector backend = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Matching uses contains on the lower-cased path, so the argument must be
                // lower-case; a path such as "/svc/GetKeychain" becomes "/svc/getkeychain" and
                // matches "getkeychain".
                return uri.getPath().toLowerCase(Locale.ROOT).contains(path)
                        ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port))) : backend.select(uri);
            }

            // Left empty, so a failed connection through the local port is not retried another
            // way.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            // Restored even when the step throws, so a failing test does not leave later requests
            // rerouted.
            ProxySelector.setDefault(backend);
        }
    }

    /**
     * The texts of the showing dialogs are joined with no separator, in the order Robolectric
     * recorded them.
     */
    private static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in getShownDialogs, so isShowing keeps them out.
            if (d.isShowing()) {
                sb.append(texts(d.getWindow().getDecorView()));
            }
        }
        return sb.toString();
    }

    private static boolean contains(ListAdapter adapter, String text) {
        // A null adapter gives false instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The item must equal the text as a String; a prefix does not count.
            if (text.equals(adapter.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    /** Restarts the backend stand-in on a changed copy of its data. */
    private static void restartBackend(java.util.function.Consumer<JsonObject> change) throws Exception {
        // Falls back to the default data path when the property is unset.
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(d);
        // The changed copy is removed when the JVM exits.
        File copy = File.createTempFile("data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), d.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before the new one starts.
        server.stop();
        // The property points at the copy only while the server starts, and the finally block
        // restores it even if the start fails.
        System.setProperty("backend.data", copy.getPath());
        try {
            // Port 0 lets the new server take any free port.
            server = BackendServer.start(0);
        } finally {
            System.setProperty("backend.data", path);
        }
        // Requests sent through the HTTP proxy setting now reach the restarted server on its new
        // port.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }
}
