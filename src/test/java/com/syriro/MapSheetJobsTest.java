/*
 * Robolectric tests drive the map monitoring screen through its marker, circle and polygon clicks
 * and check the sheet dialogs that open. The first test opens one car's sheet, taps each action
 * row in turn and reads the next started intent for that car's number, IP number, phone and
 * extras. It then picks a car that can take a remote photo and waits for the picture screen that
 * the server's reply starts. The second test finds a marker whose snippet lists several car
 * numbers, checks each name in the cluster sheet and follows one name to its car sheet. It then
 * turns fences on through the settings switch and clicks a named circle and a named polygon.
 * carMarker zooms the camera onto the cluster holding a car until that car has its own titled
 * marker.
 */
package com.syriro;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.syriro.activity.CarVideoActivity;
import com.syriro.activity.EventPictureActivity;
import com.syriro.activity.GoogleMapCarLocationActivity;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.activity.RespondDetailActivity;
import com.syriro.activity.TripReportActivity;
import com.syriro.dto.CarInfoDto;
import com.syriro.dto.CarLocationConDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapSheetJobsTest extends AppTest {

    /** A tap on a car marker opens its sheet; each action starts its screen for that car. */
    @Test
    public void carSheetActionsStartTheirScreensForThatCar() {
        MapmonitoringActivity activity = openMap();
        GoogleMap map = mapOf(activity);
        // The car can start inside a cluster, so carMarker zooms in first; clicking a cluster
        // marker would open a different sheet.
        map.performMarkerClick(carMarker(map, "KLA-1001"));
        // The sheet is taken as the latest shown dialog, and every action tap below goes through
        // this same dialog object.
        Dialog sheet = ShadowDialog.getLatestDialog();
        String shown = texts(sheet.getWindow().getDecorView());
        // The whole shown text is the assertion message, so a failure prints what the sheet
        // actually contained.
        assertTrue(shown, shown.contains("KLA-1001(Chen Wei)") && shown.contains("0912000001"));

        sheet.findViewById(R.id.layout_1).performClick();
        // The trajectory row carries two serialized objects: the car number is read from one and
        // the IP number from the other.
        Intent trajectory = next(activity, GoogleMapCarLocationActivity.class);
        assertEquals("KLA-1001", ((CarLocationConDto) trajectory.getSerializableExtra("carLocationConDto")).getCarNo());
        assertEquals("8610001", ((CarInfoDto) trajectory.getSerializableExtra("carInfoDto")).getIPNO());

        sheet.findViewById(R.id.layout_2).performClick();
        assertEquals("KLA-1001", next(activity, TripReportActivity.class).getStringExtra("MapmonitoringCarno"));

        sheet.findViewById(R.id.layout_3).performClick();
        Intent alarms = next(activity, RespondDetailActivity.class);
        assertEquals("8610001", alarms.getStringExtra("ipno"));
        // The default of false makes a missing IS_TODAY extra fail the check instead of passing
        // silently.
        assertTrue(alarms.getBooleanExtra("IS_TODAY", false));

        sheet.findViewById(R.id.layout_4).performClick();
        assertEquals("KLA-1001", ((QuickViewInfoDto) next(activity, CarVideoActivity.class).getSerializableExtra("quickViewInfoDto")).getCarNo());

        // The permission is granted before the call row is tapped. The call and SMS intents carry
        // an action and a data URI but no target class, so they are read straight from the shadow.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sheet.findViewById(R.id.layout_6).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912000001", call.getDataString());

        sheet.findViewById(R.id.layout_7).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto://0912000001", sms.getDataString());

        // navigate: without the maps app the store page opens
        sheet.findViewById(R.id.navigationbtn).performClick();
        assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(activity).getNextStartedActivity().getDataString());

        // remote photo: a moving or idling car with a camera is asked for a photo, then its picture screen opens
        CarV2Dto running = null;
        // The loop keeps the last car that matches, not the first; any match will do because only
        // its number is used afterwards.
        for (CarV2Dto car : activity.carinfos) {
            if (("1".equals(car.getCTypeCode()) || "2".equals(car.getCTypeCode())) && "1".equals(car.getIS_IMG_On())) {
                running = car;
            }
        }
        assertNotNull("a moving car with a camera", running);
        // The first sheet is closed before the chosen car's marker is clicked, so that only the
        // new sheet is open when it is read as the latest dialog.
        sheet.dismiss();
        map.performMarkerClick(carMarker(map, running.getCarNo()));
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_5).performClick();
        // A one-element array lets the polling lambda hand the intent it took back to the test,
        // because a lambda can only capture effectively final locals.
        Intent[] photo = new Intent[1];
        // the permission requests the fleet list and the map made on opening are still recorded
        // (without a target class); the picture screen starts when the server's reply arrives
        waitUntil(() -> (photo[0] = shadowOf(activity).getNextStartedActivity()) != null && photo[0].getComponent() != null);
        assertEquals(EventPictureActivity.class.getName(), photo[0].getComponent().getClassName());
        assertEquals(running.getCarNo(), ((QuickViewInfoDto) photo[0].getSerializableExtra("quickViewInfoDto")).getCarNo());
        // EventNo only has to be non-empty, because its value comes from the server's reply.
        assertTrue(((String) photo[0].getSerializableExtra("EventNo")).length() > 0);
    }

    /** A cluster lists its cars (a name opens that car's sheet); a fence circle or polygon lists its name. */
    @Test
    public void clusterAndFenceSheetsListTheirNames() {
        MapmonitoringActivity activity = openMap();
        GoogleMap map = mapOf(activity);
        Marker cluster = null;
        // A snippet containing a comma marks a cluster marker whose snippet lists its car numbers;
        // if there are several, the last one is kept.
        for (Marker m : map.getMarkers()) {
            if (m.getSnippet() != null && m.getSnippet().contains(",")) {
                cluster = m;
            }
        }
        assertNotNull("a cluster of cars", cluster);
        // The first listed number is kept so that its name row can be found and tapped later.
        String firstCar = cluster.getSnippet().split(",")[0];
        map.performMarkerClick(cluster);
        Dialog clusterSheet = ShadowDialog.getLatestDialog();
        ViewGroup names = clusterSheet.findViewById(R.id.shapetitle);
        for (String carNo : cluster.getSnippet().split(",")) {
            assertTrue(carNo, texts(names).contains(carNo));
        }
        TextView first = null;
        // Only direct children of the names group are searched, and the text must equal the number
        // exactly. A row with extra text would leave first null and fail at the click.
        for (int i = 0; i < names.getChildCount(); i++) {
            if (names.getChildAt(i) instanceof TextView && firstCar.equals(((TextView) names.getChildAt(i)).getText().toString())) {
                first = (TextView) names.getChildAt(i);
            }
        }
        first.performClick();
        Dialog carSheet = ShadowDialog.getLatestDialog();
        // A car sheet heads its text with the car number followed by an opening parenthesis, which
        // tells it apart from the cluster sheet.
        assertTrue(texts(carSheet.getWindow().getDecorView()).contains(firstCar + "("));
        carSheet.dismiss();
        clusterSheet.dismiss();

        // fences on, through the settings sheet
        activity.findViewById(R.id.settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((Switch) settings.findViewById(R.id.Fencecsw)).setChecked(true);
        // The fence shapes appear some time after the switch flips, so the test waits for at least
        // one circle and one polygon before closing settings.
        waitUntil(() -> !map.getCircles().isEmpty() && !map.getPolygons().isEmpty());
        settings.dismiss();
        Circle linkou = null;
        for (Circle c : map.getCircles()) {
            // Fences are found by their tag, which holds the fence name that the sheet is expected
            // to show.
            if ("Linkou yard".equals(c.getTag())) {
                linkou = c;
            }
        }
        map.performCircleClick(linkou);
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.shapetitle)).contains("Linkou yard"));
        ShadowDialog.getLatestDialog().dismiss();
        Polygon port = null;
        for (Polygon p : map.getPolygons()) {
            if ("Taichung port zone".equals(p.getTag())) {
                port = p;
            }
        }
        map.performPolygonClick(port);
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.shapetitle)).contains("Taichung port zone"));
    }

    /** Zooms in on the car until it is drawn on its own, and returns its marker. */
    private static Marker carMarker(GoogleMap map, String carNo) {
        // The array holds the marker found by the lambda between retries and after the wait ends.
        Marker[] found = new Marker[1];
        // zooms again while it is not found: a later load of the cars may move the camera back
        waitUntil(() -> {
            // Titled markers are checked first, so a car already drawn on its own is returned
            // without moving the camera.
            for (Marker m : map.getMarkers()) {
                if (carNo.equals(m.getTitle())) {
                    found[0] = m;
                }
            }
            if (found[0] != null) {
                return true;
            }
            // Every marker whose snippet contains the number is zoomed to level 20 at its
            // position. contains also matches a longer number that includes this one.
            for (Marker m : map.getMarkers()) {
                if (m.getSnippet() != null && m.getSnippet().contains(carNo)) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 20));
                }
            }
            return false;
        });
        // The marker returned is the one seen on the check that ended the wait.
        return found[0];
    }
}
