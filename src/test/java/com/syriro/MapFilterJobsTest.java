/*
 * Exercises the map's filter flow, settings sheet and find panel with Robolectric, handing each
 * step from one activity to the next by hand. The map runs under an ActivityController: openFilter
 * pauses it and starts the intent it issued, the filter screen is stepped through with clicks, and
 * resuming the map makes it apply the new filter. Pickers are started the same way, and their
 * result code and intent are fed back with receiveResult. Rows are found in RecyclerViews located
 * by walking the visible view tree and forcing a layout, with the main looper idled first so
 * posted work has run.
 */
package com.syriro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.activity.RTCSfilterActivity;
import com.syriro.activity.SelectPoiActivity;
import com.syriro.activity.SelectPoiClassActivity;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filter and favourite filters, settings sheet, find a car / POI / fence. */
public class MapFilterJobsTest extends AppTest {

    @Test
    public void filterOfSeveralCarsShowsJustThoseCars() {
        ActivityController<MapmonitoringActivity> map = controllerOf(openMap());
        RTCSfilterActivity filter = openFilter(map);

        // all three sub-companies are chosen: the car-type and car steps list what they hold
        filter.findViewById(R.id.layout_cartype).performClick();
        // The car types are sorted so the check does not depend on adapter order.
        assertEquals(Arrays.asList("Refrigerated truck", "Truck", "Van"), sorted(rowTexts(filter)));
        // Leaves the car-type step; idling lets the screen settle before the next step is opened.
        filter.onBackPressed();
        idle();
        filter.findViewById(R.id.layout_car).performClick();
        // Twelve rows, one for each car of the chosen sub-companies.
        assertEquals(12, rowTexts(filter).size());
        // the search takes its text literally: a bracket matches no car and breaks nothing
        SearchView search = filter.findViewById(R.id.searchview);
        // Passing false only filters the list and does not submit the query.
        search.setQuery("KLA(", false);
        assertEquals(0, rowTexts(filter).size());
        search.setQuery("", false);
        assertEquals(12, rowTexts(filter).size());

        chooseCars(filter, "KLA-1001", "KLC-1003");
        filter.findViewById(R.id.applybtn).performClick();
        // Apply closes the filter screen.
        assertTrue(filter.isFinishing());

        // Resuming the paused map is what makes it read and apply the filter.
        map.resume();
        waitUntil(() -> carsOnMap(map.get()).equals(Arrays.asList("KLA-1001", "KLC-1003")));
    }

    @Test
    public void favouriteFilterIsSavedAndUsedAtTheNextStart() {
        ActivityController<MapmonitoringActivity> map = controllerOf(openMap());
        RTCSfilterActivity filter = openFilter(map);
        filter.findViewById(R.id.layout_car).performClick();
        chooseCars(filter, "KLB-1002", "KLB-1005");

        // Naming a favourite opens an AlertDialog whose custom view is the EditText filled below.
        filter.findViewById(R.id.setfavoritetxt).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("west");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Saving the favourite switches the screen's filter type to "FAV".
        assertEquals("FAV", filter.filterType);
        List<FavoritertcsDto> saved = new RTCSDBHelper().searchAllrtcsfsData(filter, "DEMO01");
        assertEquals(1, saved.size());
        assertEquals("west", saved.get(0).getTabelname());
        // The chosen cars are stored comma-joined in the order they were ticked.
        assertEquals("KLB-1002,KLB-1005", saved.get(0).getDriver());

        filter.findViewById(R.id.applybtn).performClick();
        map.resume();
        waitUntil(() -> carsOnMap(map.get()).equals(Arrays.asList("KLB-1002", "KLB-1005")));
        // The map is fully destroyed so the next one starts fresh and can only get the favourite
        // from storage.
        map.pause().stop().destroy();

        // the next start of the map loads the favourite
        ActivityController<MapmonitoringActivity> again = controllerOf(openMap());
        waitUntil(() -> carsOnMap(again.get()).equals(Arrays.asList("KLB-1002", "KLB-1005")));
    }

    @Test
    public void settingsSheetSetsMapTypeTrafficFencesAndPoiClasses() {
        ActivityController<MapmonitoringActivity> controller = controllerOf(openMap());
        MapmonitoringActivity map = controller.get();
        // Kept so map type, traffic, shapes and markers can be read back after each tap.
        GoogleMap google = map.map;

        map.findViewById(R.id.settings).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.radiobutton02).performClick();
        // The second radio button's label is checked as the app shows it.
        assertEquals("混合", ((TextView) sheet.findViewById(R.id.radiobutton02)).getText().toString());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, google.getMapType());
        ((Switch) sheet.findViewById(R.id.trafficsw)).setChecked(true);
        assertTrue(google.isTrafficEnabled());
        ((Switch) sheet.findViewById(R.id.Fencecsw)).setChecked(true);
        // Fence drawing is posted to the main looper, so it is run before the shapes are counted.
        idle();
        // the company's fences: two circles and a polygon
        assertEquals(2, google.getCircles().size());
        assertFalse(google.getPolygons().isEmpty());

        // POI classes: choose all in the class picker; the company's POIs appear
        ((Switch) sheet.findViewById(R.id.Poisw)).setChecked(true);
        // poiselect starts the class picker, whose intent is popped and started by hand.
        sheet.findViewById(R.id.poiselect).performClick();
        Intent pick = shadowOf(map).getNextStartedActivity();
        SelectPoiClassActivity classes = (SelectPoiClassActivity) startFrom(pick);
        Switch all = classes.findViewById(R.id.selectAllchk);
        // Tapping select-all while it is already on would untick every class.
        if (!all.isChecked()) {
            all.performClick();
        }
        classes.findViewById(R.id.txtcomplete).performClick();
        // The picker's result is handed to the map the way the system would after it finishes.
        shadowOf(map).receiveResult(pick, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        idle();
        List<String> titles = new ArrayList<>();
        for (Marker m : google.getMarkers()) {
            // String.valueOf turns a missing title into "null" instead of failing.
            titles.add(String.valueOf(m.getTitle()) + " " + m.getSnippet());
        }
        // The list of titles is the assertion message, so a failure shows what was drawn.
        assertTrue(titles.toString(), String.join(",", titles).contains("Head office"));
    }

    @Test
    public void findCarPoiAndFenceMoveTheCameraToTheChoice() {
        ActivityController<MapmonitoringActivity> controller = controllerOf(openMap());
        MapmonitoringActivity map = controller.get();
        CarV2Dto car = null;
        // Every car is checked and the last match is kept.
        for (CarV2Dto c : map.carinfos) {
            if (c.getCarNo().equals("KLC-1012")) {
                car = c;
            }
        }
        // Copied to a final variable so the waitUntil lambda can capture it.
        final CarV2Dto chosen = car;

        // a car (result 34): its sheet opens; once it is closed, the next refresh centres the car
        find(map, R.id.carfindcar, "KLC-1012");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("KLC-1012"));
        sheet.dismiss();
        // Tapping the countdown chip forces a refresh, after which the camera centres on the
        // chosen car.
        map.findViewById(R.id.timerchk).performClick();
        waitUntil(() -> near(chosen, map.map.getCameraPosition().target));

        // a POI (result 35): a marker with its name at street zoom
        find(map, R.id.poifindcar, "Head office");
        assertNear(new LatLng(25.0420, 121.5523), map.map.getCameraPosition().target);
        // A POI is shown at zoom 18.
        assertEquals(18f, map.map.getCameraPosition().zoom, 0.01f);

        // a fence (result 36): the fence is drawn and in view
        find(map, R.id.electronicfindcar, "Kaohsiung pier");
        // Only the chosen fence is drawn, as a single circle.
        assertEquals(1, map.map.getCircles().size());
        assertNear(map.map.getCircles().get(0).getCenter(), map.map.getCameraPosition().target);
    }

    /** Opens the find panel's picker for one kind, taps the named row and hands the reply to the map. */
    private static void find(MapmonitoringActivity map, int kind, String name) {
        // The find button opens the panel; the kind button inside its included layout then starts
        // the picker.
        map.findViewById(R.id.findcar).performClick();
        map.findViewById(R.id.dialog_find_car_include).findViewById(kind).performClick();
        Intent pick = shadowOf(map).getNextStartedActivity();
        SelectPoiActivity picker = (SelectPoiActivity) startFrom(pick);
        row(picker, name).performClick();
        // Tapping a row both sets the picker's result and finishes it.
        assertTrue(picker.isFinishing());
        // The result code and intent go back to the map, and idling runs what it posts on
        // receiving them.
        shadowOf(map).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Unticks every car in the car step, ticks the named ones and goes on. */
    private static void chooseCars(RTCSfilterActivity filter, String... cars) {
        // Idles first so the car list is built before select-all is read.
        idle();
        Switch all = filter.findViewById(R.id.selectAllchk);
        // Clicking select-all only when it is on leaves every car unticked; clicking it when off
        // would tick them all.
        if (all.isChecked()) {
            all.performClick();
        }
        for (String car : cars) {
            ((CheckBox) row(filter, car).findViewById(R.id.datachk)).performClick();
        }
        // Goes on to the next step once the cars are ticked.
        filter.findViewById(R.id.nextstepbtn).performClick();
        idle();
    }

    /** The shown list row whose text starts with the given text. */
    private static View row(Activity activity, String text) {
        // The first row, in list and child order, whose text starts with the given text wins, so a
        // shorter text can match a longer row.
        for (View list : lists(activity)) {
            RecyclerView rv = (RecyclerView) list;
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(R.id.hisdatatxt);
                if (t != null && t.getText().toString().startsWith(text)) {
                    return rv.getChildAt(i);
                }
            }
        }
        // The error lists the rows that were shown to ease diagnosis.
        throw new AssertionError("no row " + text + " in " + rowTexts(activity));
    }

    /**
     * Collects row texts from every visible list, so rows of several lists are merged.
     */
    private static List<String> rowTexts(Activity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        for (View list : lists(activity)) {
            RecyclerView rv = (RecyclerView) list;
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(R.id.hisdatatxt);
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /**
     * A RecyclerView creates child rows only when it is laid out, so each found list is measured
     * and laid out at 1080 by 4000 pixels; rows beyond that height are not created and not
     * counted.
     */
    private static List<View> lists(Activity activity) {
        idle();
        List<View> found = new ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), found);
        for (View v : found) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 4000);
        }
        return found;
    }

    private static void collectLists(View v, List<View> found) {
        // A view that is not VISIBLE hides its whole subtree, so lists of hidden steps are
        // skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Lists are not searched inside, so nested lists are not collected twice.
        if (v instanceof RecyclerView) {
            found.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectLists(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Pauses the map, taps its filter button and starts the filter screen it asks for. */
    private static RTCSfilterActivity openFilter(ActivityController<MapmonitoringActivity> map) {
        // The map is paused after the tap so that resuming it later applies what the filter screen
        // stored.
        map.get().findViewById(R.id.filterbutton).performClick();
        map.pause();
        Intent next = shadowOf(map.get()).getNextStartedActivity();
        RTCSfilterActivity filter = (RTCSfilterActivity) startFrom(next);
        idle();
        return filter;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    /**
     * Runs all work posted to the main looper so far.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * PY is compared with latitude and PX with longitude, each within 0.001 degrees; both are
     * parsed from strings and throw on text that is not a number.
     */
    private static boolean near(CarV2Dto car, LatLng at) {
        return Math.abs(Double.parseDouble(car.getPY()) - at.latitude) < 0.001 && Math.abs(Double.parseDouble(car.getPX()) - at.longitude) < 0.001;
    }
}
