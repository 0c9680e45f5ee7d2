/*
 * Tests the trajectory feature: a query screen reached through side-menu entry 2, where a car is
 * picked from a driver list and a date and time range are entered, and a map screen that plays the
 * car's route. One test runs the full path from query to the playback controls, the back key and a
 * picture event's info window leading to EventPictureActivity. The other checks the query screen's
 * validation toasts and that a range without movement yields a no-data dialog that closes the map.
 * searchWithCarFrom returns a new query screen carrying the chosen car, so callers replace their
 * reference with it.
 */
package com.syriro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.syriro.activity.CarLocationDriverListActivity;
import com.syriro.common.DatabaseHelper;
import com.syriro.activity.CarLocationSearchActivity;
import com.syriro.activity.EventPictureActivity;
import com.syriro.activity.GoogleMapCarLocationActivity;
import com.syriro.dto.CarLocationConDto;
import com.syriro.dto.EventPictureHisDataDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trajectory: query screen, car choice, the route's playback and its event pictures. */
public class TrajectoryJobsTest extends AppTest {

    /**
     * Yesterday in yyyy-MM-dd form as LocalDate.toString gives it, taken from the local clock once
     * when the class loads; both tests query this day.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    @Test
    public void sideMenuQueryPlaysCarsRouteAndOpensItsEventPicture() {
        Activity search = searchScreen();
        // the car has lost its fix: the event's pictures must still get the event's place
        DatabaseHelper.getDatabaseHelper(search).getWritableDatabase()
                .execSQL("update quickview set Cur_PX = ?, Cur_PY = ? where CarNo = ?", new Object[]{"0", "0", "KLA-1001"});
        // The returned screen is a newly built query screen, so the old reference is replaced.
        search = searchWithCarFrom(search, "KLA-1001");
        // On the query screen the chosen car shows as its number, two spaces and the driver name.
        assertTrue(texts(search).contains("KLA-1001  Chen Wei"));
        ((EditText) search.findViewById(R.id.query_input_date)).setText(YESTERDAY);
        ((Switch) search.findViewById(R.id.query_isFullDay)).setChecked(true);
        // With full day switched on only the date is filled in, and the submit starts
        // GoogleMapCarLocationActivity.
        search.findViewById(R.id.query_submit_button).performClick();
        Activity route = startFrom(next(search, GoogleMapCarLocationActivity.class));
        GoogleMap map = mapOf(route);
        // Waits for the route polyline and more than three markers, so the car marker and the
        // event markers can be looked up below.
        waitUntil(() -> !map.getPolylines().isEmpty() && map.getMarkers().size() > 3);

        // yesterday's 19 points of the car, the car on the first one
        assertEquals(19, map.getPolylines().get(0).getPoints().size());
        Marker car = marker(map, "KLA-1001");
        assertEquals(map.getPolylines().get(0).getPoints().get(0), car.getPosition());
        // The range label shows the day followed by " 00:00:00~", the start of a full-day query.
        assertTrue(texts(route).contains(YESTERDAY + " 00:00:00~"));

        // play moves the car along the route, stop brings it back to the start
        SeekBar bar = route.findViewById(R.id.seekBar1);
        route.findViewById(R.id.result_imgbt_play).performClick();
        // After pausing, the car must sit on the route point whose index equals the seek bar's
        // progress, so progress counts route points.
        waitUntil(() -> bar.getProgress() >= 1);
        route.findViewById(R.id.result_imgbt_pause).performClick();
        assertEquals(map.getPolylines().get(0).getPoints().get(bar.getProgress()), car.getPosition());
        route.findViewById(R.id.result_imgbt_stop).performClick();
        assertEquals(0, bar.getProgress());
        assertEquals(map.getPolylines().get(0).getPoints().get(0), car.getPosition());

        // back closes the open text list, not the screen
        route.findViewById(R.id.result_button_textroad).performClick();
        // TextListIsShow is a private flag read through field. onKeyDown returning true means the
        // back key was consumed by closing the list.
        assertTrue((boolean) field(route, "TextListIsShow"));
        assertTrue(route.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse((boolean) field(route, "TextListIsShow"));
        assertFalse(route.isFinishing());

        // the picture event's info window opens its pictures for this car
        Marker picture = null;
        // Markers tagged with a list of EventPictureHisDataDto are events. One whose first event
        // has an Adas_On value other than "on" is taken as a picture event, and the last such
        // marker is used.
        for (Marker m : map.getMarkers()) {
            if (m.getTag() instanceof List && !"on".equals(((List<EventPictureHisDataDto>) m.getTag()).get(0).getAdas_On())) {
                picture = m;
            }
        }
        assertNotNull(picture);
        EventPictureHisDataDto event = ((List<EventPictureHisDataDto>) picture.getTag()).get(0);
        String vccNo = event.getVCCNo();
        // The marker click opens its info window, which performInfoWindowClick then taps.
        map.performMarkerClick(picture);
        map.performInfoWindowClick();
        Intent pictures = next(route, EventPictureActivity.class);
        QuickViewInfoDto car1 = (QuickViewInfoDto) pictures.getSerializableExtra("quickViewInfoDto");
        assertEquals("8610001", car1.getIPNO());
        assertEquals("KLA-1001", car1.getCarNo());
        assertEquals(vccNo, pictures.getStringExtra("EventNo"));
        // The position passed on is the event's PX and PY, not the car's current fix, which was
        // set to 0 at the start of the test.
        assertEquals(event.getPX(), car1.getCur_PX());
        assertEquals(event.getPY(), car1.getCur_PY());
    }

    @Test
    public void queryScreenChecksCarAndTimeRangeAndMapReportsAnEmptyRange() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        // This test starts the query screen directly instead of going through the side menu.
        Activity search = startFrom(new Intent(fleet, CarLocationSearchActivity.class));
        // no car chosen yet
        search.findViewById(R.id.query_submit_button).performClick();
        // With no car chosen, the submit only shows a toast, and no screen may be started.
        assertEquals("請選擇車號", ShadowToast.getTextOfLatestToast());
        assertNoScreenStarted(search);

        search = searchWithCarFrom(search, "KLA-1001");
        EditText date = search.findViewById(R.id.query_input_date), endDate = search.findViewById(R.id.query_input_enddate);
        EditText start = search.findViewById(R.id.query_input_timestart), end = search.findViewById(R.id.query_input_timeend);
        date.setText(YESTERDAY);
        // Yesterday's date is set but the start time is still empty, which gives the start-time
        // toast.
        submit(search);
        assertEquals("請選擇起始時間", ShadowToast.getTextOfLatestToast());
        start.setText("10:00");
        // An end of 09:00 before a start of 10:00 on the same day gives the order error.
        end.setText("09:00");
        endDate.setText(YESTERDAY);
        submit(search);
        assertEquals("結束時間不可早於起始時間", ShadowToast.getTextOfLatestToast());
        // Yesterday 10:00 to today 10:01 spans 24 hours and one minute, one minute over the
        // 24-hour limit.
        endDate.setText(LocalDate.now().toString());
        end.setText("10:01");
        submit(search);
        assertEquals("查詢區間不可超過24小時", ShadowToast.getTextOfLatestToast());
        assertNoScreenStarted(search);

        // a range the car stood still through: the map reports no data and closes
        endDate.setText(YESTERDAY);
        start.setText("08:00");
        end.setText("10:00");
        // A plain click is used here because this submit is checked through the started intent,
        // not through a toast.
        search.findViewById(R.id.query_submit_button).performClick();
        Intent i = next(search, GoogleMapCarLocationActivity.class);
        CarLocationConDto con = (CarLocationConDto) i.getSerializableExtra("carLocationConDto");
        // The query dto carries AllDay "1", and both times get ":00" seconds appended after the
        // date, so 08:00 becomes " 08:00:00".
        assertEquals("1", con.getAllDay());
        assertEquals(YESTERDAY + " 08:00:00", con.getStartTime());
        assertEquals(YESTERDAY + " 10:00:00", con.getEndTime());
        Activity route = startFrom(i);
        AlertDialog[] shown = new AlertDialog[1];
        // The assignment inside the condition keeps the matching dialog in shown[0], so its
        // negative button can be tapped after the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "查無資料".equals(String.valueOf(shadowOf(shown[0] = (AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        shown[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Tapping the negative button must finish the map screen.
        waitUntil(route::isFinishing);
    }

    // ---------------------------------------------------------------- helpers

    /** Login → side menu "trajectory" → query screen. */
    private static Activity searchScreen() {
        return menu(login("DEMO01", "admin", "admin123"), 2, CarLocationSearchActivity.class);
    }

    /** Query screen → car list → the car's row → query screen with the car. */
    private static Activity searchWithCarFrom(Activity search, String carNo) {
        search.findViewById(R.id.query_select_car).performClick();
        Activity list = startFrom(next(search, CarLocationDriverListActivity.class));
        ListView rows = list.findViewById(R.id.driverlist_result);
        // Waits until the driver list has rows before scanning them.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        int row = -1;
        for (int p = 0; p < rows.getAdapter().getCount(); p++) {
            // Each row is inflated afresh and matched on its rendered text. The last row
            // containing the car number wins, and row stays -1 if none matches.
            if (texts(rows.getAdapter().getView(p, null, rows)).contains(carNo)) {
                row = p;
            }
        }
        // The row index is also passed as the item id.
        rows.performItemClick(null, row, row);
        // Choosing a row starts a new CarLocationSearchActivity, which is built and returned in
        // place of the old screen.
        return startFrom(next(list, CarLocationSearchActivity.class));
    }

    private static void submit(Activity search) {
        // Clearing the toast record first means a tap that shows no toast no longer yields the
        // previous message.
        ShadowToast.reset();
        search.findViewById(R.id.query_submit_button).performClick();
    }

    private static void assertNoScreenStarted(Activity from) {
        // Drains every intent started from the screen. Intents without a component are tolerated,
        // while any intent naming a component fails the test.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }
}
