/*
 * Drives the map screen's point-of-interest features: adding a POI with a long press, editing one
 * from its marker, and the icon each marker gets. Each test opens the map, works the bottom sheet
 * that the press or tap shows, and reads the outcome back from the activity's markerpoiDtos list
 * by reflection through poi. showAllPois has to run before any marker lookup, because it waits for
 * the class and POI lists to load and then turns on every class through the settings sheet and its
 * picker. Pickers are separate activities, and their results are handed back by hand with
 * receiveResult.
 */
package com.syriro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;


import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.activity.SelectPoi2InsertClassActivity;
import com.syriro.activity.SelectPoiClassActivity;
import com.syriro.dialog.MarkermodifyBottomSheetDialog;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PoiJobsTest extends AppTest {

    /** A long press, a name and a class, then "save": the next POI fetch returns the new POI. */
    @Test
    public void longPressAndSaveAddsAPoi() {
        MapmonitoringActivity activity = openMap();
        GoogleMap map = mapOf(activity);
        // The press position fixes where the new POI lies; the checks below expect PY to hold the
        // latitude and PX the longitude.
        map.performMapLongClick(new LatLng(25.0330, 121.5654));
        Dialog sheet = ShadowDialog.getLatestDialog();

        // no name: nothing is sent
        sheet.findViewById(R.id.updatebtn).performClick();
        // Saving with an empty name only raises the validation toast, and the sheet stays open, so
        // nothing is sent.
        assertEquals("名稱必須輸入", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        ((EditText) sheet.findViewById(R.id.poinameedit)).setText("Xinyi depot");
        ((EditText) sheet.findViewById(R.id.poiphone)).setText("02-27001234");
        sheet.findViewById(R.id.poiclass).performClick();
        // Tapping the class field starts a picker activity; the shadow records its start intent,
        // which is replayed to build the picker.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPoi2InsertClassActivity.class.getName(), pick.getComponent().getClassName());
        SelectPoi2InsertClassActivity picker = (SelectPoi2InsertClassActivity) startFrom(pick);
        // Two taps are needed: the first row picks a top-level class and the second a sub-class
        // within it, after which the picker finishes itself.
        row(picker, R.id.poiList, "Customers").performClick();
        row(picker, R.id.poiList, "Wholesale").performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the picker's result by itself, so its code and intent are
        // passed to the map activity, which fills the sheet's sub-class label.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Wholesale", ((TextView) sheet.findViewById(R.id.poiSubproject)).getText().toString());

        sheet.findViewById(R.id.updatebtn).performClick();
        // A one-element array lets the lambda keep the match it finds, since a lambda may only
        // capture effectively final locals.
        MarkerpoiDto[] added = new MarkerpoiDto[1];
        // The saved POI shows up in markerpoiDtos only after a later fetch, so the test waits
        // until a POI with the new name appears.
        waitUntil(() -> (added[0] = poi(activity, "Xinyi depot")) != null);
        // The Wholesale row under Customers is stored as Class1 "11" and Class2 "00002", and a new
        // POI starts with Sharing "0".
        assertEquals("11", added[0].getClass1());
        assertEquals("00002", added[0].getClass2());
        assertEquals("02-27001234", added[0].getMTel());
        assertEquals(25.0330, Double.parseDouble(added[0].getPY()), 1e-6);
        assertEquals(121.5654, Double.parseDouble(added[0].getPX()), 1e-6);
        assertEquals("0", added[0].getSharing());
    }

    /** A tap on a shared POI opens its edit sheet; saving a new name keeps it shared. */
    @Test
    public void editingAPoiKeepsItsSharing() throws InterruptedException {
        MapmonitoringActivity activity = openMap();
        GoogleMap map = mapOf(activity);
        showAllPois(activity);
        map.performMarkerClick(poiMarker(map, "Head office"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(((Switch) sheet.findViewById(R.id.poisharedsw)).isChecked());
        ((EditText) sheet.findViewById(R.id.poinameedit)).setText("Head office (HQ)");
        sheet.findViewById(R.id.updatebtn).performClick();
        // checkUpdate is a static check on the sheet class, polled until it reports that the
        // update call has come back.
        waitUntil(MarkermodifyBottomSheetDialog::checkUpdate);
        // the next POI fetch
        Thread fetch = new Thread(activity::reqPoiClassList);
        fetch.start();
        fetch.join();
        MarkerpoiDto edited = poi(activity, "Head office (HQ)");
        // Sharing stays "1" and both class ids keep their values, so saving only the name leaves
        // the rest unchanged.
        assertEquals("1", edited.getSharing());
        assertEquals("12", edited.getClass1());
        assertEquals("00002", edited.getClass2());
    }

    /**
     * POI icon: the drawable named by lower(Class1+Class2) when one exists, else the one named by
     * the picture file; all-digit class ids ("12"+"00001") are not taken for resource ids.
     */
    @Test
    public void poiIconComesFromItsPictureWhenTheClassNamesNoDrawable() {
        MapmonitoringActivity activity = openMap();
        GoogleMap map = mapOf(activity);
        showAllPois(activity);
        // Three seeded POIs cover the cases: classes that name a drawable, all-digit class ids
        // that name none so the picture file decides, and a third that ends on item_point.
        assertEquals(R.drawable.factory, poiMarker(map, "Linkou warehouse").getIcon().getResourceId());
        assertEquals(R.drawable.icon_companya_01, poiMarker(map, "Head office").getIcon().getResourceId());
        assertEquals(R.drawable.item_point, poiMarker(map, "Fengshan wholesale market").getIcon().getResourceId());
    }

    /** Turns the POI layer on with every class chosen, through the settings sheet and its class picker. */
    private static void showAllPois(MapmonitoringActivity activity) {
        // Both lists fill from server replies; until then the picker would have no classes to
        // select and no POI markers could be drawn.
        waitUntil(() -> !((List<?>) field(activity, "poiClass2Dtos")).isEmpty() && !((List<?>) field(activity, "markerpoiDtos")).isEmpty());
        activity.findViewById(R.id.settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.poiselect).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPoiClassActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = startFrom(pick);
        // Select-all followed by complete returns every class to the map, which turns the POI
        // layer on for all of them.
        picker.findViewById(R.id.selectAllchk).performClick();
        picker.findViewById(R.id.txtcomplete).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settings.dismiss();
    }

    /**
     * Linear search by exact name, returning the first match or null; waitUntil callers take null
     * to mean not there yet.
     */
    private static MarkerpoiDto poi(MapmonitoringActivity activity, String name) {
        List<MarkerpoiDto> pois = (List<MarkerpoiDto>) field(activity, "markerpoiDtos");
        for (MarkerpoiDto p : pois) {
            if (name.equals(p.getMName())) {
                return p;
            }
        }
        return null;
    }

    /** Zooms in until the POI is drawn on its own, and returns its marker. */
    private static Marker poiMarker(GoogleMap map, String name) {
        Marker[] found = new Marker[1];
        waitUntil(() -> {
            // If several markers share the title, the last one in getMarkers is kept.
            for (Marker m : map.getMarkers()) {
                if (name.equals(m.getTitle())) {
                    found[0] = m;
                }
            }
            // When the marker is missing, the camera jumps to zoom 20 around its current target,
            // so the next check sees markers drawn one by one.
            if (found[0] == null && map.getCameraPosition().zoom < 20) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 20));
            }
            return found[0] != null;
        });
        return found[0];
    }
}
