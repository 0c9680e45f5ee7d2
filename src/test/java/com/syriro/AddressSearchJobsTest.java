/*
 * Robolectric tests for the map screen's address search, run against a shadow Geocoder that looks
 * up addresses in a shared in-memory list. The first test checks the marker, camera and address
 * card for a search, replays a history row, and fills the box from the device's last known
 * position. The second test checks the history rules and the empty query.
 */
package com.syriro;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every Geocoder the activity creates during these tests is replaced by AddressBook.
 */
@Config(shadows = AddressSearchJobsTest.AddressBook.class)
public class AddressSearchJobsTest extends AppTest {

    /**
     * The test's geocoder: the app makes a new Geocoder for each lookup, so the addresses it knows
     * are kept for all of them. A name finds the addresses whose line contains it; a point finds
     * the nearest address.
     */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static, so it is shared by every Geocoder instance and every test; each test clears it
         * before adding its own places.
         */
        static final List<Address> PLACES = new ArrayList<>();

        static Address place(String line, double lat, double lng) {
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, line);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        /**
         * Reports a geocoder as available.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : PLACES) {
                // Plain substring match on the first line, capped at max results; "Linkou" matches
                // only the Linkou Station line.
                if (found.size() < max && a.getAddressLine(0).contains(name)) {
                    found.add(a);
                }
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address nearest = null;
            for (Address a : PLACES) {
                // Straight-line distance in degrees; on a tie the earlier address is kept. An
                // empty book gives an empty list.
                if (nearest == null || Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng)
                        < Math.hypot(nearest.getLatitude() - lat, nearest.getLongitude() - lng)) {
                    nearest = a;
                }
            }
            return nearest == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(nearest));
        }
    }

    /** An address search puts a marker there with the address card and keeps it in the history; "my position" fills the box. */
    @Test
    public void addressSearchHistoryAndMyPosition() {
        AddressBook.PLACES.clear();
        AddressBook.PLACES.add(AddressBook.place("Taipei 101, Xinyi Dist., Taipei City", 25.0340, 121.5645));
        AddressBook.PLACES.add(AddressBook.place("Linkou Station, Linkou Dist., New Taipei City", 25.0690, 121.3620));
        MapmonitoringActivity activity = openMap();
        GoogleMap map = mapOf(activity);

        // The true argument submits the query, as pressing search would.
        activity.mSearchView.setQuery("Taipei 101", true);
        Marker found = marker(map, "Taipei 101");
        assertEquals(25.0340, found.getPosition().latitude, 1e-9);
        assertEquals(25.0340, map.getCameraPosition().target.latitude, 1e-9);
        // The camera both centres on the result and zooms to 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        View card = activity.findViewById(R.id.dialog_search_address_include);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Taipei 101", ((TextView) card.findViewById(R.id.addressTextView)).getText().toString());
        card.findViewById(R.id.closeImageView).performClick();

        activity.mSearchView.setQuery("Linkou", true);
        marker(map, "Linkou");
        // The first search must already be in the saved history after the second one.
        assertTrue(activity.getSharedPreferences("searchdata", Context.MODE_PRIVATE).getString("data", "").contains("Taipei 101"));

        // the history row goes back to the first address
        activity.serachdatashow();
        row(activity, R.id.hislist, "Taipei 101").performClick();
        assertEquals(25.0340, marker(map, "Taipei 101").getPosition().latitude, 1e-9);

        // my position: the device's last known fix, turned into an address in the search box
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This fix is about hypot(0.0011, 0.0009) ≈ 0.0014 from Linkou Station and about 0.21 from
        // Taipei 101, so the reverse lookup returns Linkou Station.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.0701);
        here.setLongitude(121.3611);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.serachdatashow();
        activity.findViewById(R.id.now_positionButton).performClick();
        waitUntil(() -> activity.mSearchView.getQuery().toString().startsWith("Linkou Station"));
    }

    /**
     * History rules: newest first, at most 10, a repeated search swaps to the front; an empty
     * query is not looked up (shows "not found" and no marker).
     */
    @Test
    public void historyKeepsTenNewestAndEmptyQueryIsNotLookedUp() {
        AddressBook.PLACES.clear();
        AddressBook.PLACES.add(AddressBook.place("Taipei 101, Xinyi Dist., Taipei City", 25.0340, 121.5645));
        MapmonitoringActivity activity = openMap();
        GoogleMap map = mapOf(activity);

        // Called directly, because setQuery with an empty string and submit true may not reach the
        // listener.
        activity.onQueryTextSubmit("");
        assertEquals("搜尋不到，請重新輸入。", ShadowToast.getTextOfLatestToast());
        assertNull(markerOrNull(map, ""));
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_search_address_include).getVisibility());

        // None of these names is in the book, yet each is saved; after eleven searches the history
        // holds place 11 down to place 2, and place 1 has dropped out.
        for (int i = 1; i <= 11; i++) {
            activity.mSearchView.setQuery("place " + i, true);
        }
        // Before this search, place 5 sits at index 6; it swaps with place 11 at the front, which
        // gives the order asserted below.
        activity.mSearchView.setQuery("place 5", true);
        String saved = activity.getSharedPreferences("searchdata", Context.MODE_PRIVATE).getString("data", "");
        assertEquals("[\"place 5\",\"place 10\",\"place 9\",\"place 8\",\"place 7\",\"place 6\",\"place 11\",\"place 4\",\"place 3\",\"place 2\"]", saved);
    }
}
