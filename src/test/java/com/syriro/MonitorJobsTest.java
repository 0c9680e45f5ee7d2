/*
 * Tests the single-vehicle monitor opened from the fleet list and the storeroom monitor opened
 * from the storeroom list, each reached by tapping a row. For the admin user the tap first shows a
 * dialog whose txt row opens the monitor; for the driver it opens the monitor straight away. The
 * main check is that loading and refreshing open no HTTP connection on the main thread.
 * recordConnections installs a process-wide ProxySelector that counts every connection, and
 * separately those opened on the main looper's thread, and sends them all to the local test
 * server. keepProxySelector and restoreProxySelector save that global selector before each test
 * and put it back after.
 */
package com.syriro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.syriro.activity.GoogleMapMonitorActivity;
import com.syriro.activity.RespondClickDetail_MoreDetailweb;
import com.syriro.activity.StGoogleMapMonitorActivity;
import com.syriro.activity.StoreroomFastSearchActivity;
import com.syriro.eLocation.R;
import com.syriro.fragment.FastSearchActivityListViewFragment;
import com.syriro.fragment.StoreroomFastSearchActivityListViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The single-vehicle monitor and the storeroom monitor. */
public class MonitorJobsTest extends AppTest {

    /** HTTP connections the app opens, all of them and those opened on the main thread. */
    private final AtomicInteger calls = new AtomicInteger(), mainThreadCalls = new AtomicInteger();
    /**
     * The selector in place before the test, put back after it because the default selector is
     * shared by the whole process.
     */
    private ProxySelector before;

    @Test
    public void fleetListMonitorShowsTheCarAndRefreshesOffTheMainThread() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        ListView list = FastSearchActivityListViewFragment.listview;
        waitUntil(() -> list.getAdapter() != null && row(list, "KLA-1001") >= 0);
        // The tap passes a null view; only the position found by row is used.
        list.performItemClick(null, row(list, "KLA-1001"), 0);
        // The dialog picked is one that is showing and has a txt10 view; tapping its txt row
        // starts the monitor.
        shown(d -> d.findViewById(R.id.txt10) != null && d.isShowing()).findViewById(R.id.txt).performClick();
        Activity monitor = startFrom(next(fleet, GoogleMapMonitorActivity.class));
        GoogleMap map = mapOf(monitor);
        // The wait ends only when the car's number, the driver's name and at least one map marker
        // are all present.
        waitUntil(() -> texts(monitor).contains("KLA-1001") && texts(monitor).contains("Chen Wei") && !map.getMarkers().isEmpty());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.Itemlayout).getVisibility());

        // the refresh button fetches the car again, on a worker thread
        recordConnections();
        // Counting starts only here, so connections made during login and while opening the
        // monitor are left out.
        monitor.findViewById(R.id.decorateimg).performClick();
        // At least two connections mean the refresh went to the server; none of them may have come
        // from the main thread.
        waitUntil(() -> calls.get() >= 2);
        assertEquals(0, mainThreadCalls.get());
    }

    @Test
    public void driversRowTapOpensTheMonitorWithoutActionsOrItems() {
        Activity fleet = login("DEMO01", "driver", "driver123");
        ListView list = FastSearchActivityListViewFragment.listview;
        waitUntil(() -> list.getAdapter() != null && row(list, "KLA-1001") >= 0);
        list.performItemClick(null, row(list, "KLA-1001"), 0);
        Activity monitor = startFrom(next(fleet, GoogleMapMonitorActivity.class));
        waitUntil(() -> texts(monitor).contains("Chen Wei"));
        // For the driver the item area is GONE, not just hidden, so it takes no space on the
        // screen.
        assertEquals(View.GONE, monitor.findViewById(R.id.Itemlayout).getVisibility());
    }

    @Test
    public void storeroomMonitorShowsSensorsAndAlarmReplyAndFetchesOffTheMainThread() {
        // Menu row 10 opens the storeroom list, as in the menu tests.
        Activity rooms = menu(login("DEMO01", "admin", "admin123"), 10, StoreroomFastSearchActivity.class);
        ListView list = StoreroomFastSearchActivityListViewFragment.listview;
        waitUntil(() -> list.getAdapter() != null && row(list, "Linkou cold room A") >= 0);
        list.performItemClick(null, row(list, "Linkou cold room A"), 0);
        shown(d -> d.findViewById(R.id.txt10) != null && d.isShowing()).findViewById(R.id.txt).performClick();
        // The intent is taken before counting starts, so the connections counted next are the ones
        // the screen opens itself.
        Intent i = next(rooms, StGoogleMapMonitorActivity.class);

        // its alarm-reply address is fetched while the screen opens, on a worker thread
        recordConnections();
        Activity monitor = startFrom(i);
        // This runs right after the screen is built and before any wait, so it catches a fetch
        // made on the main thread while the screen is created.
        assertEquals(0, mainThreadCalls.get());
        waitUntil(() -> texts(monitor).contains("Zone 1") && texts(monitor).contains("Compressor") && !mapOf(monitor).getMarkers().isEmpty());

        // the refresh button fetches the room again, on a worker thread
        int done = calls.get();
        monitor.findViewById(R.id.decorateimg).performClick();
        // A room refresh must open at least three more connections.
        waitUntil(() -> calls.get() >= done + 3);
        assertEquals(0, mainThreadCalls.get());

        // the room is alarmed: "send" opens the alarm-reply page of this room
        monitor.findViewById(R.id.mon_button_sendsms).performClick();
        Intent reply = next(monitor, RespondClickDetail_MoreDetailweb.class);
        // The reply page's address has to name this room's store number.
        assertTrue(reply.getStringExtra("RptUrl").contains("AlarmReply.aspx?store=R01"));
    }

    // ---------------------------------------------------------------- helpers

    @Before
    public void keepProxySelector() {
        before = ProxySelector.getDefault();
    }

    @After
    public void restoreProxySelector() {
        ProxySelector.setDefault(before);
    }

    /**
     * From now on counts the app's HTTP connections and those opened on the main thread (where
     * Android refuses them); each still goes to the backend through the proxy.
     */
    private void recordConnections() {
        // The proxy points at the test server on the local loopback address, so proxied requests
        // still reach the same backend.
        Proxy backend = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // select is called for each connection opened through the default selector, which
                // makes it the place to count them.
                calls.incrementAndGet();
                // The check runs on the thread opening the connection, so a hit means that request
                // was made on the main thread.
                if (Looper.getMainLooper().isCurrentThread()) {
                    mainThreadCalls.incrementAndGet();
                }
                return Collections.singletonList(backend);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    /** The row of the list whose shown texts contain the name. */
    private static int row(ListView list, String name) {
        // The first row whose text contains the name wins, and -1 means none does. There is no
        // null check on the adapter, so callers make sure it is set before calling.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (texts(list.getAdapter().getView(p, null, list)).contains(name)) {
                return p;
            }
        }
        return -1;
    }
}
