/*
 * Exercises the storeroom list, reached through side-menu entry 10 after the demo login, where the
 * company has three rooms. The helpers read rooms straight from the adapter of the fragment's
 * static list view: shown yields the DataBean at each position, names gives their names, room
 * looks one up by name, and openDialog taps a room's row and waits for its action dialog. One test
 * follows the dialog's map and snapshot items into the intents they start. The other drives the
 * colour-level buttons and the search query, including a room row edited in the local database.
 */
package com.syriro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syriro.activity.EventPictureActivity;
import com.syriro.activity.StGoogleMapMonitorActivity;
import com.syriro.activity.StoreroomFastSearchActivity;
import com.syriro.common.DatabaseHelper;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.StoreroomFastSearchActivityListViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The storeroom list: its rooms, the colour-level panel and the room's action dialog. */
public class StoreroomJobsTest extends AppTest {

    @Test
    public void roomsActionDialogOpensItsMapAndTakesASnapshot() {
        Activity rooms = storerooms();
        // The room is read before any tap so that its PX84 and PY84 values can be compared with
        // the map intent's extras.
        StoreroomQuickViewDto.DataBean room = room("Linkou cold room A");

        Dialog dialog = openDialog("Linkou cold room A");
        // The dialog heading puts the room name and its keeper on two lines.
        assertEquals("Linkou cold room A\nKeeper Wu", ((TextView) dialog.findViewById(R.id.txt1)).getText().toString());
        // R.id.txt starts the map monitor; its intent carries room id R01 and the room's PX84 and
        // PY84 values as CurPx and CurPy.
        dialog.findViewById(R.id.txt).performClick();
        Intent map = next(rooms, StGoogleMapMonitorActivity.class);
        assertEquals("R01", map.getStringExtra("StoreRoom_ID"));
        assertEquals(room.getPX84(), map.getStringExtra("CurPx"));
        assertEquals(room.getPY84(), map.getStringExtra("CurPy"));

        // the room has a DVR: the snapshot opens the event pictures of this room
        dialog = openDialog("Linkou cold room A");
        // The snapshot entry is visible for this room, while the last check finds it GONE for the
        // Taichung freezer.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt9).getVisibility());
        dialog.findViewById(R.id.txt9).performClick();
        // next() passes over an intent without a component, as login() does
        Intent event = next(rooms, EventPictureActivity.class);
        // The room is handed on as a QuickViewInfoDto with IPNO 7700001, and the event number
        // starts with "E" followed by that IPNO.
        assertEquals("7700001", ((QuickViewInfoDto) event.getSerializableExtra("quickViewInfoDto")).getIPNO());
        assertTrue(event.getStringExtra("EventNo").startsWith("E7700001"));
        Activity pictures = startFrom(event);
        // On the event screen the device-data title starts with the keeper's name followed by an
        // underscore.
        assertTrue(((TextView) pictures.findViewById(R.id.wvwntDeviceData)).getText().toString().startsWith("Keeper Wu_"));

        // a room without DVR offers no snapshot
        assertEquals(View.GONE, openDialog("Taichung port freezer").findViewById(R.id.txt9).getVisibility());
    }

    @Test
    public void levelPanelFollowsTheColourSchemeAndARoomWithoutLevelIsListed() {
        StoreroomFastSearchActivity rooms = (StoreroomFastSearchActivity) storerooms();
        // Five colour levels must be loaded into the activity's public colorLevelDto before any
        // level button is tapped.
        waitUntil(() -> rooms.colorLevelDto != null && rooms.colorLevelDto.size() == 5);
        // level 5 is switched off in the company's colour scheme
        rooms.findViewById(R.id.function_6).performClick();
        // The toast text is built from two string resources with the level number 5 placed between
        // them.
        assertEquals(rooms.getString(R.string.storeroomfast_noset) + "5" + rooms.getString(R.string.storeroomfast_lvnotification),
                ShadowToast.getTextOfLatestToast());
        // Per the checks here, function_2 sets the static nowtemptur to 4, and after that every
        // room shown has ALevel "1".
        rooms.findViewById(R.id.function_2).performClick();
        waitUntil(() -> StoreroomFastSearchActivity.nowtemptur == 4);
        // The room name is the failure message, so a failure names the room that breaks the
        // filter.
        for (StoreroomQuickViewDto.DataBean r : shown()) {
            assertEquals(r.getStoreRoom_Name(), "1", r.getALevel());
        }
        // After tapping function_1, the static tabHost is set to tab 1. The search below reads the
        // list through the fragment's static listview.
        rooms.findViewById(R.id.function_1).performClick();
        StoreroomFastSearchActivity.tabHost.setCurrentTab(1);

        // a room whose level is not known yet (empty ALevel) is still listed, and so is one
        // without sensors, which is stored as gson's "null"
        DatabaseHelper.getDatabaseHelper(rooms).getWritableDatabase()
                .execSQL("update storeroomquickview set ALevel = ?, Temperturesstr = ? where StoreRoom_ID = ?", new Object[]{"", "null", "R02"});
        // setQuery with submit false only changes the query text; the list is expected to narrow
        // to the single room whose name matches.
        StoreroomFastSearchActivity.mSearchView.setQuery("Taichung", false);
        // Waiting on both the single name and the empty ALevel ensures the list was rebuilt from
        // the edited row, not taken from the earlier data.
        waitUntil(() -> names().equals(List.of("Taichung port freezer")) && "".equals(shown().get(0).getALevel()));
        ListView list = StoreroomFastSearchActivityListViewFragment.listview;
        // getView with a null convertView inflates the row afresh, so its texts prove the row
        // renders despite the empty level and the "null" sensor text.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Taichung port freezer"));
    }

    // ---------------------------------------------------------------- helpers

    /** Login → side menu "storerooms" → the storeroom list with the company's three rooms. */
    private static Activity storerooms() {
        // Waiting for three names ensures the list is loaded before any test reads it.
        Activity rooms = menu(login("DEMO01", "admin", "admin123"), 10, StoreroomFastSearchActivity.class);
        waitUntil(() -> names().size() == 3);
        return rooms;
    }

    private static List<StoreroomQuickViewDto.DataBean> shown() {
        // Returns an empty list while the fragment's list view or its adapter is not yet set, so
        // waits can poll this helper before loading ends.
        List<StoreroomQuickViewDto.DataBean> l = new ArrayList<>();
        ListView list = StoreroomFastSearchActivityListViewFragment.listview;
        if (list == null || list.getAdapter() == null) {
            return l;
        }
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Each adapter item is cast to DataBean, so the adapter must hold only rooms.
            l.add((StoreroomQuickViewDto.DataBean) list.getAdapter().getItem(p));
        }
        return l;
    }

    private static List<String> names() {
        List<String> l = new ArrayList<>();
        for (StoreroomQuickViewDto.DataBean r : shown()) {
            l.add(r.getStoreRoom_Name());
        }
        return l;
    }

    private static StoreroomQuickViewDto.DataBean room(String name) {
        // For an unknown name indexOf gives -1, and get(-1) then throws IndexOutOfBoundsException.
        return shown().get(names().indexOf(name));
    }

    /** Taps the room's row and returns the action dialog it opens. */
    private static Dialog openDialog(String name) {
        ListView list = StoreroomFastSearchActivityListViewFragment.listview;
        // The click position is the room's index among the adapter items, which assumes the list
        // has no header rows.
        int p = names().indexOf(name);
        list.performItemClick(null, p, list.getItemIdAtPosition(p));
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            // The shown-dialogs list can hold earlier dialogs. Only one that is still showing, has
            // a txt10 entry and is headed by this room's name is accepted, and the last such match
            // wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.txt10) != null
                        && ((TextView) d.findViewById(R.id.txt1)).getText().toString().startsWith(name)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
