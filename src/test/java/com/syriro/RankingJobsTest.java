/*
 * Exercises the driving-behaviour ranking against the test backend: the branch list and its
 * drill-down to vehicles, column sorting and search, the detail screen of one vehicle with its
 * events, the grade page, and saved ranking favourites. Expected values come from calling the same
 * backend endpoints with the dates the screen uses, through backend. They are compared with rows
 * bound on demand: text, rows, carNos and click create a fresh view holder and bind a position
 * into it, so no layout pass is needed. item reads the adapter's private rankDataDtos by
 * reflection. The static Starttime, Endtime and Ranktype on DrivingRankingActivity carry the
 * period and rank type into the detail screen, so tests that open the detail directly set them
 * first.
 */
package com.syriro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syriro.activity.DrivingRankingActivity;
import com.syriro.activity.DrivingRankingmoreActivity;
import com.syriro.activity.GradeSliderView;
import com.syriro.common.adapter.DrivingRankingAdapter;
import com.syriro.common.dbhelper.DriverRankingDBHelper;
import com.syriro.dto.ChartDataDto;
import com.syriro.dto.RankDataDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving-behaviour ranking, the detail of one car or driver, ranking favourites. */
public class RankingJobsTest extends AppTest {

    @Test
    public void rankingOfYesterdayDrillsDownSortsAndSearches() {
        // Side-menu entry 11 opens the ranking list.
        DrivingRankingActivity rank = (DrivingRankingActivity) menu(login("DEMO01", "admin", "admin123"), 11, DrivingRankingActivity.class);
        waitUntil(() -> rank.drivingRankingAdapter != null && rank.drivingRankingAdapter.getItemCount() > 0);
        // Choice 1 switches the range to yesterday, as the date label check in the next test
        // shows.
        period(rank, 1);
        String day = yesterday();
        // RankType "0" with an empty SubCompNo asks for the branch ranking of the single day the
        // screen now shows.
        JsonArray branches = backend("WS_DriverBehavior.asmx/getRank", "SubCompNo", "", "RankType", "0", "StartDate", day, "EndDate", day, "TimeType", "1").getAsJsonArray();
        // today's branches, shown first, are as many: wait for yesterday's to replace them
        String mileage = branches.get(0).getAsJsonObject().get("DriveTotalMileage").getAsString();
        // An empty CarNO on item 0 marks a branch row, and the matching mileage tells yesterday's
        // reply apart from today's list of the same length.
        waitUntil(() -> rank.drivingRankingAdapter.getItemCount() == branches.size() && "".equals(item(rank, 0).getCarNO())
                && rows(rank).get(0).contains(mileage));
        String top = rows(rank).get(0);
        assertTrue(top, top.contains(branches.get(0).getAsJsonObject().get("SubCompName").getAsString()));
        assertTrue(top, top.contains(branches.get(0).getAsJsonObject().get("DriveTotalMileage").getAsString()));

        // a branch row drills down to the vehicles of that branch
        JsonObject first = branches.get(0).getAsJsonObject();
        click(rank, 0);
        JsonArray cars = backend("WS_DriverBehavior.asmx/getRank", "SubCompNo", first.get("SubCompNO").getAsString(), "RankType", "1", "StartDate", day, "EndDate", day, "TimeType", "1").getAsJsonArray();
        // RankType "1" with the branch's SubCompNO lists its vehicles; the wait ends when the
        // adapter's count and first CarNO match the backend's.
        waitUntil(() -> rank.drivingRankingAdapter.getItemCount() == cars.size() && cars.get(0).getAsJsonObject().get("CarNO").getAsString().equals(item(rank, 0).getCarNO()));
        JsonObject car = cars.get(0).getAsJsonObject();
        RecyclerView list = rank.findViewById(R.id.DrivingRankingRecyclerView);
        // Binding position 0 into a fresh holder of view type 0 gives the row as it would be
        // drawn, without a layout pass.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0);
        // The arrow ids are listed in the same order as cates, so each memo's DrivingCate index
        // picks its arrow: a "Speeding" memo has index 2 and is read from arrow3txt. A category
        // outside the four gives -1 and fails on the array index.
        int[] arrows = {R.id.arrow1txt, R.id.arrow2txt, R.id.arrow3txt, R.id.arrow4txt};
        String[] cates = {"OverSpeed", "SuddenTurn", "Speeding", "BrakeHard"};
        for (JsonElement m : car.getAsJsonArray("BehaviorMemos")) {
            int k = java.util.Arrays.asList(cates).indexOf(m.getAsJsonObject().get("DrivingCate").getAsString());
            assertEquals(m.getAsJsonObject().get("Count").getAsString(), ((TextView) h.itemView.findViewById(arrows[k])).getText().toString());
        }

        // the car column header sorts one way, then the other
        rank.layout_3.performClick();
        List<String> once = carNos(rank);
        List<String> sorted = new ArrayList<>(once);
        Collections.sort(sorted);
        if (!sorted.equals(once)) {
            Collections.reverse(sorted);
        }
        assertEquals(sorted, once);
        // A second click must give exactly the reverse of the first order.
        rank.layout_3.performClick();
        List<String> twice = carNos(rank);
        Collections.reverse(twice);
        assertEquals(once, twice);

        // search narrows the rows to the matching car
        String wanted = car.get("CarNO").getAsString();
        ((SearchView) rank.findViewById(R.id.search)).setQuery(wanted.substring(wanted.length() - 4), false);
        assertEquals(Collections.singletonList(wanted), carNos(rank));
    }

    @Test
    public void rowOpensDetailWithGradeTotalsAndEvents() {
        DrivingRankingActivity rank = (DrivingRankingActivity) menu(login("DEMO01", "taipei", "taipei123"), 11, DrivingRankingActivity.class);
        waitUntil(() -> rank.drivingRankingAdapter != null && rank.drivingRankingAdapter.getItemCount() > 0);
        period(rank, 1);
        waitUntil(() -> yesterday().equals(((TextView) rank.findViewById(R.id.timetxt)).getText().toString()) && rank.drivingRankingAdapter.getItemCount() > 0);
        RankDataDto row = item(rank, 0);
        click(rank, 0);
        // Clicking row 0 here starts the detail activity, whose recorded start intent is replayed
        // to create it.
        Activity detail = startFrom(shadowOf(rank).getNextStartedActivity());
        String day = yesterday();
        // The detail's data: getBehaviors for the row's branch and car over the single day, with
        // empty iButtonID and DriverNo.
        JsonObject behaviors = backend("WS_DriverBehavior.asmx/getBehaviors", "SubCompno", row.getSubCompNO(), "CarNo", row.getCarNO(), "iButtonID", "", "DriverNo", "", "StartDate", day, "EndDate", day).getAsJsonObject();
        JsonArray events = behaviors.getAsJsonArray("Events");
        assertTrue(events.size() > 0);
        RecyclerView list = detail.findViewById(R.id.cardaterecycleview);
        // Waits until the event list has one row per backend event and the mileage total has been
        // filled.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == events.size()
                && ((TextView) detail.findViewById(R.id.total_mileage)).getText().length() > 0);
        assertEquals(behaviors.get("DriveName").getAsString(), ((TextView) detail.findViewById(R.id.drivername)).getText().toString());
        assertEquals(row.getCarNO(), ((TextView) detail.findViewById(R.id.driverno)).getText().toString());
        assertEquals(day, ((TextView) detail.findViewById(R.id.date)).getText().toString());
        // The first event row must show that event's address.
        assertTrue(text(list, 0).contains(events.get(0).getAsJsonObject().get("Addr").getAsString()));
    }

    @Test
    public void gradePageKeepsTheDecimalsOfItsScores() {
        ChartDataDto chart = new Gson().fromJson("{\"Grade\":\"A\",\"Score\":\"85.05\","
                + "\"BehaviorMemos\":[{\"Type\":\"HC\",\"Score\":\"15\",\"Ratio1\":\"27\"}]}", ChartDataDto.class);
        // An empty anonymous subclass is created with the application context and its page view is
        // read straight away.
        View page = new GradeSliderView(RuntimeEnvironment.getApplication(), chart) { }.getView();
        assertEquals("85.05", ((TextView) page.findViewById(R.id.fraction)).getText().toString());
        // startsWith tolerates more text after the value, but the two decimals must be kept.
        assertTrue(((TextView) page.findViewById(R.id.overspeedscore)).getText().toString().startsWith("4.05"));
    }

    @Test
    public void detailWithoutEventsStillShowsItsHeader() {
        login("DEMO01", "taipei", "taipei123");
        // Today in yyyy/MM/dd, the same form the date label must show at the end.
        String day = new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
        // The detail screen reads these statics, which the ranking list would normally have set
        // before opening it.
        DrivingRankingActivity.Starttime = day;
        DrivingRankingActivity.Endtime = day;
        DrivingRankingActivity.Ranktype = "1";
        RankDataDto row = new RankDataDto();
        row.setCarNO("KLA-1001");
        row.setIPNO("8610001");
        row.setSubCompNO("S01");
        row.setDriverNo("");
        row.setIButtonID("");
        Activity detail = startFrom(new Intent(RuntimeEnvironment.getApplication(), DrivingRankingmoreActivity.class).putExtra("rankDataDto", row));
        // The backend has no events for this car today, so the screen runs its empty-events path.
        assertEquals(0, backend("WS_DriverBehavior.asmx/getBehaviors", "SubCompno", "S01", "CarNo", "KLA-1001", "iButtonID", "", "DriverNo", "", "StartDate", day, "EndDate", day)
                .getAsJsonObject().getAsJsonArray("Events").size());
        TextView driver = detail.findViewById(R.id.drivername);
        ImageView grade = detail.findViewById(R.id.Avatarmg);
        // the first load's three replies (name, totals, grade) land before the refresh starts the next
        waitUntil(() -> "Chen Wei".equals(driver.getText().toString())
                && ((TextView) detail.findViewById(R.id.total_mileage)).getText().length() > 0
                && shadowOf(grade.getDrawable()).getCreatedFromResId() != R.drawable.iconletternone);
        // refresh once the screen is laid out, as on a device, where a view changed off the UI thread throws
        driver.setText("");
        // The timeline is made visible first, so the later GONE check shows that the reload hid it
        // again.
        detail.findViewById(R.id.rlTimeline).setVisibility(android.view.View.VISIBLE);
        // Advancing the main looper by a second lets delayed and posted work from the first load
        // run before the reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.decorateimg).performClick();
        // The name was cleared above, so seeing it again proves the reload rewrote the header.
        waitUntil(() -> "Chen Wei".equals(driver.getText().toString()));
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.rlTimeline).getVisibility());
        assertEquals(day, ((TextView) detail.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void vehicleFavouriteRestoresVehicleRankingAboveLevelTen() {
        DrivingRankingActivity rank = (DrivingRankingActivity) menu(login("DEMO01", "taipei", "taipei123"), 11, DrivingRankingActivity.class);
        waitUntil(() -> rank.drivingRankingAdapter != null && rank.drivingRankingAdapter.getItemCount() > 0);
        // The header image opens the options panel; settle then lets its spinners fill before they
        // are read.
        rank.findViewById(R.id.decorateimg).performClick();
        settle(rank);
        Spinner kind = rank.findViewById(R.id.classificationspinner);
        // The expected label is the vehicle string followed by the ranking string, as the kind
        // spinner shows it.
        String vehicles = rank.getString(R.string.vehicle) + rank.getString(R.string.ranking);
        assertEquals(vehicles, kind.getSelectedItem());
        rank.findViewById(R.id.Addfsbtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's EditText has no id that the test uses, so it is found by type in the decor
        // view.
        findEdit(dialog).setText("cars");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(rank);
        Spinner favourites = rank.findViewById(R.id.fspinner);
        // The new favourite appears at position 1 of the favourites spinner.
        assertEquals("cars", favourites.getItemAtPosition(1));
        // The kind is moved off vehicles first, so picking the favourite has to restore the
        // vehicle ranking itself.
        kind.setSelection(1);
        settle(rank);
        favourites.setSelection(1);
        settle(rank);
        assertEquals(vehicles, kind.getSelectedItem());
        rank.findViewById(R.id.submitbtn).performClick();
        settle(rank);
        waitUntil(() -> (rank.getString(R.string.vehicle) + rank.getString(R.string.ranking)).equals(((TextView) rank.findViewById(R.id.txtranktitle)).getText().toString()));
        // Ranktype "1" is the same vehicle rank type that the drill-down request above uses.
        assertEquals("1", DrivingRankingActivity.Ranktype);
    }

    @Test
    public void behaviourCountsSurviveTheStoredRankingWithSpacesInValues() {
        // The memo value holds a space, which must come back intact after the row is stored and
        // read back.
        Map<String, String> memo = new LinkedHashMap<>();
        memo.put("DrivingCate", "BrakeHard");
        memo.put("Name", "Harsh braking");
        memo.put("Count", "3");
        RankDataDto row = new RankDataDto();
        row.setCarNO("KLA-1001");
        row.setSubCompName("Taipei Branch");
        row.setScore("88");
        row.setRank(4);
        row.setBehaviorMemos(Collections.singletonList(memo));
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        DriverRankingDBHelper db = new DriverRankingDBHelper();
        db.updateDriverRanking(ctx, new ArrayList<>(Collections.singletonList(row)));
        ArrayList<RankDataDto> stored = db.searchData(ctx, 1, "", "", "", "KLA", 0, false);
        assertEquals(1, stored.size());
        // The static is set before the adapter binds, so the row is drawn with the vehicle rank
        // type.
        DrivingRankingActivity.Ranktype = "1";
        RecyclerView parent = new RecyclerView(ctx);
        parent.setLayoutManager(new LinearLayoutManager(ctx));
        parent.setAdapter(new DrivingRankingAdapter(stored, ctx));
        RecyclerView.ViewHolder holder = parent.getAdapter().createViewHolder(parent, 0);
        parent.getAdapter().bindViewHolder(holder, 0);
        // The BrakeHard count of 3 must land in arrow4txt, the fourth arrow, as in the cates order
        // above.
        assertEquals("3", ((TextView) holder.itemView.findViewById(R.id.arrow4txt)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static EditText findEdit(AlertDialog dialog) {
        return (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
    }

    /**
     * Depth-first search in child order that returns the view itself when it matches, or null when
     * no view in the tree is of that type.
     */
    private static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static RankDataDto item(DrivingRankingActivity rank, int i) {
        try {
            // Reflection errors become an AssertionError, so a renamed field fails the test
            // instead of returning null.
            java.lang.reflect.Field f = DrivingRankingAdapter.class.getDeclaredField("rankDataDtos");
            f.setAccessible(true);
            return ((List<RankDataDto>) f.get(rank.drivingRankingAdapter)).get(i);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of row i of a list as the user sees it, bound into a fresh row view. */
    private static String text(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        // Uses the view type of position i, unlike carNos and click, which always create a type-0
        // holder.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return texts(h.itemView);
    }

    private static List<String> rows(DrivingRankingActivity rank) {
        RecyclerView list = rank.findViewById(R.id.DrivingRankingRecyclerView);
        List<String> l = new ArrayList<>();
        // A null adapter gives an empty list instead of an exception, so rows can be polled before
        // the list is set up.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            l.add(text(list, i));
        }
        return l;
    }

    private static List<String> carNos(DrivingRankingActivity rank) {
        RecyclerView list = rank.findViewById(R.id.DrivingRankingRecyclerView);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row is bound into a type-0 holder, so the list is expected to hold rows of a
            // single layout.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(h, i);
            l.add(((TextView) h.itemView.findViewById(R.id.carno)).getText().toString());
        }
        return l;
    }

    private static void click(DrivingRankingActivity rank, int i) {
        RecyclerView list = rank.findViewById(R.id.DrivingRankingRecyclerView);
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, i);
        // The holder is not attached to the list; the click reaches whatever listener the bind
        // attached to the item view.
        h.itemView.performClick();
    }
}
