/*
 * Covers the trip report screen, side-menu entry 12 after the demo login. The day-report test
 * switches the period to yesterday and compares the expandable list and total mileage with what
 * the backend's getTripReport and getTripDuring return for the same car and day, so expected
 * values come from the service rather than fixed numbers. The favourites test saves the month
 * period under a name, moves the date choice away, then reselects the favourite and checks that
 * the first of the month and today are restored. edit searches a view tree depth first for an
 * EditText.
 */
package com.syriro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syriro.activity.TripReportActivity;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trip report and its saved favourites. */
public class TripReportJobsTest extends AppTest {

    @Test
    public void dayReportListsTheBackendTripsOfTheCarWithTheirMileage() {
        Activity trip = menu(login("DEMO01", "admin", "admin123"), 12, TripReportActivity.class);
        TextView car = trip.findViewById(R.id.driverno);
        // the first load (today: grade, trips, totals) lands before the period changes, so none of
        // its replies arrives after the new one
        waitUntil(() -> car.getText().length() > 0 && ((TextView) trip.findViewById(R.id.date)).getText().length() > 0
                && ((TextView) trip.findViewById(R.id.total_mileage)).getText().length() > 0);
        // Period 1 is yesterday, as the wait below on yesterday's date shows.
        period(trip, 1);
        String day = yesterday();
        ExpandableListView days = trip.findViewById(R.id.listView);
        // Expects one group for the single day with at least one trip child.
        waitUntil(() -> day.equals(((TextView) trip.findViewById(R.id.date)).getText().toString())
                && days.getExpandableListAdapter().getGroupCount() == 1 && days.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals("KLA-1001", car.getText().toString());

        // Queries the backend with sub company S01 and IPNO 8610001. getTripReport takes the day
        // with dashes, so yyyy/MM/dd becomes yyyy-MM-dd, while getTripDuring below takes the
        // slashed form.
        JsonObject report = backend("trip/WS_TripReport.asmx/getTripReport", "SubCompNo", "S01", "IPNO", "8610001",
                "StartDate", day.replace('/', '-'), "EndDate", day.replace('/', '-')).getAsJsonArray().get(0).getAsJsonObject();
        JsonArray trips = report.getAsJsonArray("Trips").get(0).getAsJsonObject().getAsJsonArray("TripDetails");
        ExpandableListAdapter shown = days.getExpandableListAdapter();
        // The day's children must match the backend trips one for one.
        assertEquals(trips.size(), shown.getChildrenCount(0));
        for (int i = 0; i < trips.size(); i++) {
            JsonObject t = trips.get(i).getAsJsonObject();
            // isLastChild is true only for the final index. Each row is inflated fresh and must
            // hold start and end time, the mileage with "KM" and the start address.
            String row = texts(shown.getChildView(0, i, i == trips.size() - 1, null, days));
            assertTrue(row, row.contains(t.get("StartTime").getAsString() + "-" + t.get("EndTime").getAsString()));
            assertTrue(row, row.contains(t.get("TripMileage").getAsString() + "KM"));
            assertTrue(row, row.contains(t.get("StartAddr").getAsString()));
        }
        JsonElement during = backend("trip/WS_TripReport.asmx/getTripDuring", "SubCompNo", "S01", "IPNO", "8610001", "StartDate", day, "EndDate", day);
        JsonObject driving = during.getAsJsonArray().get(0).getAsJsonObject();
        // The screen's total shows getTripDuring's TotalTripMileage, and the check after the wait
        // ties it to getTripReport's total.
        waitUntil(() -> driving.get("TotalTripMileage").getAsString().equals(((TextView) trip.findViewById(R.id.total_mileage)).getText().toString()));
        assertEquals(report.get("TotalTripMileage").getAsString(), driving.get("TotalTripMileage").getAsString());
    }

    @Test
    public void thisMonthFavouriteReopensThisMonth() {
        Activity trip = menu(login("DEMO01", "admin", "admin123"), 12, TripReportActivity.class);
        waitUntil(() -> ((TextView) trip.findViewById(R.id.driverno)).getText().length() > 0);
        trip.findViewById(R.id.decorateimg).performClick();
        // settle follows each tap or selection so the screen's responses land before the next
        // step.
        settle(trip);
        Spinner dates = trip.findViewById(R.id.datespinner);
        // Position 4 is the month entry, as the later check against R.string.Month shows.
        dates.setSelection(4);
        settle(trip);
        trip.findViewById(R.id.Addfsbtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // edit digs the name field out of the dialog's decor view.
        edit(dialog.getWindow().getDecorView()).setText("month");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(trip);

        // Position 0 moves the date choice off the month, so reselecting the favourite has to
        // restore it.
        dates.setSelection(0);
        settle(trip);
        Spinner favourites = trip.findViewById(R.id.fspinner);
        // The saved favourite sits at position 1 of the favourites spinner.
        assertEquals("month", favourites.getItemAtPosition(1));
        favourites.setSelection(1);
        settle(trip);
        assertEquals(trip.getString(R.string.Month), dates.getSelectedItem());
        // The expected start is today with the day of month set to 1, formatted yyyy/MM/dd as the
        // screen shows it; the expected end is today.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(first.getTime()), ((TextView) trip.findViewById(R.id.starttimetxt)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()), ((TextView) trip.findViewById(R.id.Endtimetxt)).getText().toString());
    }

    private static EditText edit(android.view.View v) {
        // Returns the view itself if it is an EditText. Otherwise it returns the first EditText
        // found among the children in order, searching depth first, or null if the tree holds
        // none.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
