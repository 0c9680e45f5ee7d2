/*
 * Checks the live fleet map for the DEMO01 company: one marker per car, the status tabs and their
 * counts, the refresh countdown, and how a filter's map-lock setting places the camera. Expected
 * cars and counts are computed from the map's own carinfos list, not fixed, so they follow
 * whatever statuses the backend reports. Filters are written where the filter screen keeps them,
 * in the filterSettingData and filterdata preferences or the favourites table, and take effect
 * when the map is resumed or opened.
 */
package com.syriro;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.common.AppConstant;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live fleet map: markers, status tabs, refresh; the tab filter and map-lock camera rules. */
public class MapJobsTest extends AppTest {

    /**
     * The twelve DEMO01 plates; the tests sort a copy before comparing it with the cars on the
     * map.
     */
    private static final List<String> DEMO01_CARS = Arrays.asList("KLA-1001", "KLB-1002", "KLC-1003", "KLA-1004",
            "KLB-1005", "KLC-1006", "KLA-1007", "KLB-1008", "KLC-1009", "KLA-1010", "KLB-1011", "KLC-1012");

    @Test
    public void sideMenuOpensFleetMapWithOneMarkerPerCarTabCountsAndRefresh() {
        MapmonitoringActivity map = openMap();

        List<String> all = new ArrayList<>(DEMO01_CARS);
        Collections.sort(all);
        assertEquals(all, carsOnMap(map));
        // Each car is counted once for its status code: 3, 1 or 2.
        int stopped = 0, running = 0, idle = 0;
        for (CarV2Dto car : map.carinfos) {
            stopped += "3".equals(car.getCTypeCode()) ? 1 : 0;
            running += "1".equals(car.getCTypeCode()) ? 1 : 0;
            idle += "2".equals(car.getCTypeCode()) ? 1 : 0;
        }
        // The tab labels run stopped (code 3), running (1), idle (2), then all twelve.
        assertEquals(Arrays.asList(String.valueOf(stopped), String.valueOf(running), String.valueOf(idle), "12"), tabCounts(map));

        // a tap on the countdown chip refreshes at the next tick: the countdown starts again from 30
        TextView countdown = map.findViewById(R.id.timerchk).findViewById(R.id.typetxt);
        // Waiting until the chip has counted below 28s means the later wait for 28s or more can
        // only pass after the countdown restarts.
        waitUntil(() -> countdown.getText().toString().compareTo("28s") < 0);
        // The stored car rows are deleted before the tap, so finding twelve again proves the
        // refresh wrote them anew.
        new RTCSDBHelper().deleteRTCSdata(map);
        map.findViewById(R.id.timerchk).performClick();
        waitUntil(() -> countdown.getText().toString().compareTo("28s") >= 0);
        waitUntil(() -> new RTCSDBHelper().searchAllData(map, "", "", "DEMO01", true).size() == 12);
    }

    @Test
    public void statusTabsShowOnlyCarsOfTheirStatus() {
        MapmonitoringActivity map = openMap();
        // tab 0 = CTypeCode 3, tab 1 = 1, tab 2 = 2, tab 3 = all
        String[] codes = {"3", "1", "2"};
        for (int tab = 0; tab < 3; tab++) {
            List<String> expected = new ArrayList<>();
            for (CarV2Dto car : map.carinfos) {
                if (codes[tab].equals(car.getCTypeCode())) {
                    expected.add(car.getCarNo());
                }
            }
            Collections.sort(expected);
            // Selecting a tab redraws the markers for its status, and the total tab stays at 12.
            map.tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
            waitUntil(() -> carsOnMap(map).equals(expected));
            assertEquals("12", tabCounts(map).get(3));
        }
        map.tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        waitUntil(() -> carsOnMap(map).size() == 12);
    }

    @Test
    public void mapLockChoosesTheCamera() {
        ActivityController<MapmonitoringActivity> controller = controllerOf(openMap());
        MapmonitoringActivity map = controller.get();
        // All twelve cars, comma-joined as the filter stores them.
        String allCars = String.join(",", DEMO01_CARS);

        // "1": the locked point and zoom
        applyTempFilter(controller, allCars, "1", "22.62,120.31", "13.0");
        assertNear(new LatLng(22.62, 120.31), map.map.getCameraPosition().target);
        assertEquals(13.0f, map.map.getCameraPosition().zoom, 0.01f);

        // "3": unlocked, the camera stays where it is
        applyTempFilter(controller, allCars, "3", "", "");
        assertNear(new LatLng(22.62, 120.31), map.map.getCameraPosition().target);

        // town ids: the camera fits those towns' corners (鹽埕區 and 鼓山區 of 高雄市)
        applyTempFilter(controller, allCars, "64000001,64000002", "", "");
        LatLng target = map.map.getCameraPosition().target;
        // The bounds take in the corners of both town ids.
        assertTrue(target.toString(), target.latitude > 22.61 && target.latitude < 22.665
                && target.longitude > 120.26 && target.longitude < 120.30);

        // "0": fits all cars, which lie far apart
        applyTempFilter(controller, allCars, "0", "", "");
        // With a delta of 1 the zoom must differ from 13 by more than 1, and the next check needs
        // it to be below 11.
        assertNotEquals(13.0f, map.map.getCameraPosition().zoom, 1f);
        assertTrue(map.map.getCameraPosition().zoom < 11);
    }

    @Test
    public void favouriteWithMapLockOpensAtItsPointAndZoom() {
        // the favourite's map lock point and zoom reach onResume (once Float.valueOf("") threw)
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        FavoritertcsDto fav = new FavoritertcsDto();
        fav.setTabelname("south");
        fav.setCompNo("DEMO01");
        fav.setSubCompNo("S01,S02,S03");
        fav.setSubcomp("");
        fav.setCartype("");
        fav.setDriver(String.join(",", DEMO01_CARS));
        fav.setMaplock("1");
        fav.setStaus("0,1,2,3,4,5,6");
        fav.setPoint("22.62,120.31");
        fav.setZoom("13.0");
        fav.setFs("");
        // The favourite is stored before the map opens, so the first start picks it up with its
        // point and zoom.
        new RTCSDBHelper().updatefsRTCSdata(app, new ArrayList<>(Collections.singletonList(fav)));

        MapmonitoringActivity map = openMap();
        assertNear(new LatLng(22.62, 120.31), map.map.getCameraPosition().target);
        assertEquals(13.0f, map.map.getCameraPosition().zoom, 0.01f);
    }

    /** Writes the TEMP filter as the filter screen's Apply does and returns to the map. */
    private static void applyTempFilter(ActivityController<MapmonitoringActivity> controller, String driver, String maplock,
                                        String point, String zoom) {
        MapmonitoringActivity map = controller.get();
        // Pausing first means the resume below reloads the filter.
        controller.pause();
        map.getSharedPreferences("filterSettingData", 0).edit().putString("filterType", "TEMP").apply();
        android.content.SharedPreferences.Editor filter = map.getSharedPreferences("filterdata", 0).edit()
                .putString("driver", driver).putString("maplock", maplock).putString("staus", "0,1,2,3,4,5,6");
        // Point and zoom are written only for lock "1"; for other values the keys from an earlier
        // call stay in the preferences.
        if (maplock.equals("1")) {
            filter.putString("pointLock", point).putString("zoomLock", zoom).putString("Point", point).putString("zoom", zoom);
        }
        filter.apply();
        // The static flag keeps its value across activities in one process, so it is cleared
        // before each resume.
        AppConstant.firstApply = false;
        controller.resume();
        // Runs the work the resume posted before the camera is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<String> tabCounts(MapmonitoringActivity map) {
        List<String> counts = new ArrayList<>();
        // tabText is a static array of the four tab labels, read in tab order.
        for (int i = 0; i < 4; i++) {
            counts.add(MapmonitoringActivity.tabText[i].getText().toString());
        }
        return counts;
    }
}
