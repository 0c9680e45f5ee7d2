/*
 * Exercises the fleet list that login opens. Rows are read from the static list view of
 * FastSearchActivityListViewFragment, and the tabs and search from FastSearchActivity's static tab
 * host and search view, so each helper sees whatever list is current. One test checks the intents
 * the car's action dialog starts, and another checks the status tabs, the search and the
 * sub-company spinner. A third follows the lock commands through their confirmations and watches
 * the car's type code change in the local database; the last checks the navigation and repair
 * intents. Dialogs are told apart by the views they contain, since they are picked from all shown
 * dialogs.
 */
package com.syriro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syriro.activity.CarVideoActivity;
import com.syriro.activity.EquipmentInformationActivity;
import com.syriro.activity.FastSearchActivity;
import com.syriro.activity.GoogleMapMonitorActivity;
import com.syriro.activity.WebViewActivity;
import com.syriro.common.DatabaseHelper;
import com.syriro.dao.ServiceBase;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.FastSearchActivityListViewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fleet list: its status tabs, search and sub-company filter, the car's action dialog and the lock commands. */
public class FleetListJobsTest extends AppTest {

    @Test
    public void carsActionDialogStartsItsScreensWithTheCar() {
        Activity fleet = fleetList();
        // Read before the dialog opens, to compare its coordinates with the extras the map screen
        // receives.
        QuickViewInfoDto car = car("KLA-1001");

        Dialog dialog = openDialog("KLA-1001");
        // txt1 holds the car number and the driver on two lines; openDialog relies on it starting
        // with the car number.
        assertEquals("KLA-1001\nChen Wei", ((TextView) dialog.findViewById(R.id.txt1)).getText().toString());
        // txt opens the single-car map, which gets the id, the current point and a comma-joined
        // car and driver.
        dialog.findViewById(R.id.txt).performClick();
        Intent map = next(fleet, GoogleMapMonitorActivity.class);
        assertEquals("8610001", map.getStringExtra("IPNO"));
        assertEquals(car.getCur_PX(), map.getStringExtra("CurPx"));
        assertEquals(car.getCur_PY(), map.getStringExtra("CurPy"));
        assertEquals("KLA-1001,Chen Wei", map.getStringExtra("carNo_DriverNo"));

        // Each action starts a screen, so the row is tapped again for a fresh dialog; shown()
        // returns the newest matching one.
        openDialog("KLA-1001").findViewById(R.id.txt7).performClick();
        assertEquals("8610001", next(fleet, EquipmentInformationActivity.class).getStringExtra("IPNO"));

        openDialog("KLA-1001").findViewById(R.id.txt8).performClick();
        // The video screen receives the whole row, serialized, rather than only its car number.
        Intent video = next(fleet, CarVideoActivity.class);
        assertEquals("KLA-1001", ((QuickViewInfoDto) video.getSerializableExtra("quickViewInfoDto")).getCarNo());

        openDialog("KLA-1001").findViewById(R.id.txt4).performClick();
        // The SMS intent names no component, and next() waits for one, so the started intent is
        // read directly.
        Intent sms = shadowOf(fleet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto://0912000001", sms.getDataString());

        // KLB-1002 has no DVR: no video row
        assertEquals(View.GONE, openDialog("KLB-1002").findViewById(R.id.txt8).getVisibility());
    }

    @Test
    public void statusTabsSearchAndSubCompanyFilterTheList() {
        Activity fleet = fleetList();
        // The list starts on the all tab (index 4), whose count label is the total padded with
        // spaces.
        List<QuickViewInfoDto> all = shown();
        assertEquals(12, all.size());
        assertEquals(" 12 ", FastSearchActivity.tabText[4].getText().toString());

        // Tabs 1 to 3 list cars whose CTypeCode starts with the tab's digit. The expected list
        // keeps the all tab's order, so each tab must keep that order too.
        for (int tab = 1; tab <= 3; tab++) {
            List<String> expected = new ArrayList<>();
            for (QuickViewInfoDto c : all) {
                if (c.getCTypeCode().startsWith(String.valueOf(tab))) {
                    expected.add(c.getCarNo());
                }
            }
            FastSearchActivity.tabHost.setCurrentTab(tab);
            // Switching tabs rebuilds the fragment, so this waits for the new list view to get an
            // adapter.
            waitUntil(() -> FastSearchActivityListViewFragment.listview.getAdapter() != null);
            assertEquals("tab " + tab, expected, carNos());
        }
        FastSearchActivity.tabHost.setCurrentTab(4);
        waitUntil(() -> carNos().size() == 12);

        // Searching "KLB" leaves the four cars whose numbers contain it; clearing the query brings
        // back all 12.
        FastSearchActivity.mSearchView.setQuery("KLB", false);
        waitUntil(() -> carNos().equals(List.of("KLB-1002", "KLB-1005", "KLB-1008", "KLB-1011")));
        FastSearchActivity.mSearchView.setQuery("", false);
        waitUntil(() -> carNos().size() == 12);

        Spinner branches = fleet.findViewById(R.id.complist);
        // Four entries, "All" first; the branch is then chosen by name, so no position is assumed.
        waitUntil(() -> branches.getCount() == 4);
        assertEquals(fleet.getString(R.string.All), branches.getItemAtPosition(0));
        for (int k = 0; k < branches.getCount(); k++) {
            if ("Taipei Branch".equals(branches.getItemAtPosition(k))) {
                branches.setSelection(k);
            }
        }
        waitUntil(() -> carNos().equals(List.of("KLA-1001", "KLA-1004", "KLA-1007", "KLA-1010")));
    }

    @Test
    public void lockCommandsAskFirstAndBatchUnlockFindsTheLockedCars() {
        Activity fleet = fleetList();
        // a single door lock asks first
        openDialog("KLA-1001").findViewById(R.id.txt13).performClick();
        confirm(fleet.getString(R.string.fast_Security_9));
        waitUntil(() -> fleet.getString(R.string.vehicle_locked_success).equals(ShadowToast.getTextOfLatestToast()));
        // the lock restarts the list's poll; once it lands the list shows the door locked, and no
        // poll fetched before the batch lock can write over the marker the batch lock sets
        waitUntil(() -> "locked".equals(car("KLA-1001").getGC_Data()));

        List<String> parked = new ArrayList<>();
        for (QuickViewInfoDto c : shown()) {
            // Parked cars (code "3") with remote lock switched on are the ones the batch lock acts
            // on.
            if ("3".equals(c.getCTypeCode()) && "true".equals(c.getScy_On())) {
                parked.add(c.getCarNo());
            }
        }
        assertTrue("a parked car with remote lock (the backend's clock is pinned in AppTest)", !parked.isEmpty());

        // batch lock: asks, then the app marks the parked cars as being locked (code + "4")
        fleet.findViewById(R.id.imageButton02).performClick();
        batchDialog().findViewById(R.id.txt).performClick();
        confirm(fleet.getString(R.string.fast_Security_15));
        // code() reads the database, so the "3" plus "4" mark is seen before the list reloads.
        waitUntil(() -> "34".equals(code(parked.get(0))));

        // the next poll shows them locked; batch unlock counts and finds them
        fleet.findViewById(R.id.decorateimg).performClick();
        waitUntil(() -> "8".equals(car(parked.get(0)).getCTypeCode())); // the list, and its counts, reloaded from that poll
        fleet.findViewById(R.id.imageButton02).performClick();
        Dialog batch = batchDialog();
        int locked = 0;
        for (QuickViewInfoDto c : shown()) {
            if ("8".equals(c.getCTypeCode())) {
                locked++;
            }
        }
        assertEquals(parked.size(), locked);
        String title = ((TextView) batch.findViewById(R.id.txt1)).getText().toString();
        // The title must contain the locked count between its two strings; with 2 cars that is
        // fast_Security_2 + "2" + fast_Security_3.
        assertTrue(title, title.contains(fleet.getString(R.string.fast_Security_2) + locked + fleet.getString(R.string.fast_Security_3)));
        // txt3 is batch unlock; its mark is "8" plus "5", and after the next poll the code returns
        // to "3".
        batch.findViewById(R.id.txt3).performClick();
        confirm(fleet.getString(R.string.fast_Security_17));
        waitUntil(() -> "85".equals(code(parked.get(0)))); // being unlocked
        fleet.findViewById(R.id.decorateimg).performClick();
        waitUntil(() -> "3".equals(code(parked.get(0))));

        // from the driving tab, which lists none of them, the batch still acts on the cars its dialog counts
        FastSearchActivity.tabHost.setCurrentTab(1);
        waitUntil(() -> !carNos().contains(parked.get(0)));
        fleet.findViewById(R.id.imageButton02).performClick();
        batchDialog().findViewById(R.id.txt).performClick();
        confirm(fleet.getString(R.string.fast_Security_15));
        waitUntil(() -> "34".equals(code(parked.get(0))));
    }

    @Test
    public void navigationAndRepairPagesUseTheCarsAddresses() {
        Activity fleet = fleetList();
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Registers a Maps package with the shadow package manager, so the navigation intent can
        // name it.
        shadowOf(fleet.getPackageManager()).installPackage(maps);
        // the previous point differs from the current one
        DatabaseHelper.getDatabaseHelper(fleet).getWritableDatabase()
                .execSQL("update quickview set Pre_PX = ?, Pre_PY = ? where CarNo = ?", new Object[]{"120.1", "22.1", "KLA-1001"});
        ((FastSearchActivity) fleet).reloadFragment();
        waitUntil(() -> "120.1".equals(car("KLA-1001").getPre_PX()));
        QuickViewInfoDto car = car("KLA-1001");

        Dialog actions = openDialog("KLA-1001");
        actions.findViewById(R.id.txt10).performClick();
        actions.dismiss();
        Intent nav = shadowOf(fleet).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", nav.getPackage());
        // Latitude comes first: Cur_PY and then Cur_PX, with mode d.
        assertEquals("google.navigation:q=" + car.getCur_PY() + "," + car.getCur_PX() + "&mode=d", nav.getDataString());

        // repair and removal rows are offered on the app1/app2 service domains
        ServiceBase.ServiceDomainName = "app1.fleet.example";
        actions = openDialog("KLA-1001");
        assertEquals(View.VISIBLE, actions.findViewById(R.id.txt11).getVisibility());
        actions.findViewById(R.id.txt11).performClick();
        Intent repair = next(fleet, WebViewActivity.class);
        String url = repair.getStringExtra("url");
        // Only the prefix, with the group, the car and repair=1, is checked; what follows the last
        // & is not.
        assertTrue(url, url.startsWith("http://app1.fleet.example/FileUploadTool/Repair.aspx?group=DEMO01&no=KLA-1001&repair=1&"));
        Activity page = startFrom(repair);
        // The page loads exactly the url extra it was started with.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.justWebView)).getLastLoadedUrl());
        // txt12 opens the same page with repair=2.
        actions.findViewById(R.id.txt12).performClick();
        assertTrue(next(fleet, WebViewActivity.class).getStringExtra("url")
                .startsWith("http://app1.fleet.example/FileUploadTool/Repair.aspx?group=DEMO01&no=KLA-1001&repair=2&"));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity fleetList() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        // 12 rows mean the first poll has reached the list.
        waitUntil(() -> carNos().size() == 12);
        return fleet;
    }

    private static List<QuickViewInfoDto> shown() {
        List<QuickViewInfoDto> l = new ArrayList<>();
        ListView list = FastSearchActivityListViewFragment.listview;
        // An empty list instead of an exception lets wait conditions keep polling while a tab
        // rebuilds.
        if (list == null || list.getAdapter() == null) {
            return l;
        }
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            l.add((QuickViewInfoDto) list.getAdapter().getItem(p));
        }
        return l;
    }

    private static List<String> carNos() {
        List<String> l = new ArrayList<>();
        for (QuickViewInfoDto c : shown()) {
            l.add(c.getCarNo());
        }
        return l;
    }

    private static QuickViewInfoDto car(String carNo) {
        for (QuickViewInfoDto c : shown()) {
            if (carNo.equals(c.getCarNo())) {
                return c;
            }
        }
        // Fails the test rather than returning null, so callers can read fields directly.
        throw new AssertionError(carNo + " not listed");
    }

    /** The car's code as the list now has it from the database. */
    private static String code(String carNo) {
        // Scans every quickview row in the database; null means the car is missing from it.
        for (QuickViewInfoDto c : new com.syriro.common.dbhelper.QuickViewDBHelper().searchAllData(RuntimeEnvironment.getApplication())) {
            if (carNo.equals(c.getCarNo())) {
                return c.getCTypeCode();
            }
        }
        return null;
    }

    /** Taps the car's row and returns the action dialog it opens. */
    private static Dialog openDialog(String carNo) {
        ListView list = FastSearchActivityListViewFragment.listview;
        // A position in carNos() equals its adapter position, since both come from shown().
        int p = carNos().indexOf(carNo);
        // No row view is passed, so the list needs no layout.
        list.performItemClick(null, p, list.getItemIdAtPosition(p));
        // The action dialog is told apart from the batch dialog by its txt10 row, and the title
        // prefix tells one car's dialog from another's.
        return shown(d -> d.findViewById(R.id.txt10) != null
                && ((TextView) d.findViewById(R.id.txt1)).getText().toString().startsWith(carNo));
    }

    private static Dialog batchDialog() {
        return shown(d -> d.findViewById(R.id.txt4) != null && d.findViewById(R.id.txt10) == null);
    }

    /** The confirmation showing "msg？" gets its submit button. */
    private static void confirm(String msg) {
        AlertDialog d = (AlertDialog) shown(x -> x instanceof AlertDialog && shadowOf((AlertDialog) x).getMessage() != null
                && (msg + "？").equals(shadowOf((AlertDialog) x).getMessage().toString()));
        // In these confirmations the submit action is on the negative button.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }
}
