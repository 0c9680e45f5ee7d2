package com.syriro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.syriro.activity.RemoteControlActivity;
import com.syriro.activity.RemoteControlDeviceActivity;
import com.syriro.activity.SettingMgrActivity;
import com.syriro.common.dbhelper.RemoteControlResendDBHelper;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote IO control and renaming an output. */
public class RemoteControlJobsTest extends AppTest {

    @Test
    public void unlockingAnOutputSendsTheCommandAndTheGridShowsItsNewState() {
        Activity device = openDevice("KLA-1001");
        View door = cell(device, "Cargo door");
        assertEquals(device.getString(R.string.Equipment_Lock), status(door));

        door.findViewById(R.id.ItemImage).performClick();
        waitUntil(() -> device.getString(R.string.Equipment_Unlock).equals(status(cell(device, "Cargo door"))));
        // the other output keeps its state
        assertEquals(device.getString(R.string.Equipment_Lock), status(cell(device, "Refrigeration")));
    }

    @Test
    public void renamingAnOutputIsStoredOnTheServer() {
        Activity device = openDevice("KLA-1001");
        cell(device, "Cargo door").findViewById(R.id.ItemText).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("Rear door");
        rename.findViewById(R.id.button).performClick();
        waitUntil(() -> device.getString(R.string.Setting_setName_Success).equals(message(ShadowAlertDialog.getLatestAlertDialog())));

        // a fresh screen shows the name the server now reports
        Activity again = startFrom(device.getIntent());
        assertEquals(device.getString(R.string.Equipment_Lock), status(cell(again, "Rear door")));
    }

    @Test
    public void aSearchedVehicleOpensItsOwnOutputs() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        Activity remote = startFrom(new Intent(fleet, RemoteControlActivity.class));
        ListView cars = remote.findViewById(R.id.detail_list);
        waitUntil(() -> cars.getAdapter() != null && cars.getCount() > 1);
        ((SearchView) remote.findViewById(R.id.search)).setQuery("KLC-1009", false);
        waitUntil(() -> cars.getCount() == 1);

        cars.performItemClick(null, 0, 0);
        assertEquals("8610009", shadowOf(remote).getNextStartedActivity().getStringExtra("IPNO"));
    }

    @Test
    public void outputsStillProcessingTakeNoCommandAndOfferTheStoredOneForResending() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        // KLB-1011's outputs have a command in flight: the device screen its list row opens
        Activity device = startFrom(new Intent(fleet, RemoteControlDeviceActivity.class).putExtra("IPNO", "8610011"));
        waitUntil(() -> device.getString(R.string.Equipment_Processing).equals(status(cell(device, "Cargo door"))));
        assertEquals(View.VISIBLE, device.findViewById(R.id.Resend).getVisibility());
        assertEquals(View.GONE, device.findViewById(R.id.lock).getVisibility());

        // a tap on a processing output only says it is busy
        cell(device, "Cargo door").findViewById(R.id.ItemImage).performClick();
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains(device.getString(R.string.mon_proc_MSG)));
        assertEquals(0, new RemoteControlResendDBHelper().select_RemoteControl_Resend_List(device).get(0).getIO().length());

        // the unlock stored for resending goes out on "Resend"
        new RemoteControlResendDBHelper().insert_RemoteControl_Resend(device, "8610011", "1", "false");
        device.findViewById(R.id.Resend).performClick();
        // well before the screen's next 20 s poll, which would resend it by itself
        assertTrue(within(5000, () -> "Command Resend Success".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        Activity again = startFrom(device.getIntent());
        waitUntil(() -> device.getString(R.string.Equipment_Unlock).equals(status(cell(again, "Cargo door"))));
        assertEquals(device.getString(R.string.Equipment_Processing), status(cell(again, "Refrigeration")));
    }

    // ---------------------------------------------------------------- helpers

    /** Login → side menu "settings" → remote-control row → the vehicle's row → its output grid. */
    private Activity openDevice(String carNo) {
        Activity fleet = login("DEMO01", "admin", "admin123");
        ListView menu = fleet.findViewById(R.id.drawer);
        Activity settings = tap(fleet, menu, 5, SettingMgrActivity.class);
        ListView rows = settings.findViewById(R.id.listView);
        // the storeroom company's four rows show first; the server's answer adds remote control
        // as a fifth row and keeps the room settings second
        waitUntil(() -> rows.getCount() == 5 && settings.getString(R.string.Setting_Mode_4).equals(rows.getItemAtPosition(4)));
        assertEquals(settings.getString(R.string.Setting_Mode_5), rows.getItemAtPosition(1));
        Activity remote = tap(settings, rows, 4, RemoteControlActivity.class);
        ListView cars = remote.findViewById(R.id.detail_list);
        waitUntil(() -> cars.getAdapter() != null && cars.getCount() > 0);
        Activity device = tap(remote, cars, rowOf(cars, carNo), RemoteControlDeviceActivity.class);
        // the screen's first server poll (100 ms after it opens) replaces the grid's adapter; a tap
        // before it lands could be drawn over by its older answer, with the next poll 20 s away
        GridView grid = device.findViewById(R.id.devicelist);
        Object opened = grid.getAdapter();
        waitUntil(() -> grid.getAdapter() != opened);
        return device;
    }

    private static int rowOf(ListView list, String carNo) {
        for (int p = 0; p < list.getCount(); p++) {
            if (String.valueOf(list.getItemAtPosition(p)).contains("CarNo=" + carNo)) {
                return p;
            }
        }
        throw new AssertionError(carNo + " not listed");
    }

    /** The grid cell naming the output, once the grid shows it. */
    private static View cell(Activity device, String name) {
        GridView grid = device.findViewById(R.id.devicelist);
        View[] found = new View[1];
        waitUntil(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1800);
            for (int k = 0; k < grid.getChildCount(); k++) {
                View c = grid.getChildAt(k);
                if (name.equals(((TextView) c.findViewById(R.id.ItemText)).getText().toString())) {
                    found[0] = c;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean within(long ms, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return condition.getAsBoolean();
    }

    private static String message(AlertDialog dialog) {
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String status(View cell) {
        return ((TextView) cell.findViewById(R.id.StatusText)).getText().toString();
    }
}
