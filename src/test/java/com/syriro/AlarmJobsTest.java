/*
 * Drives the alarm screens against the in-process backend, reading results back from the local
 * alarm table through RespondDetailDBHelper. After login, the fleet screen's poll fills that
 * table. The first test walks from the side menu to the alarm-type list, then to one type's alarms
 * and an alarm's detail page. It deletes the alarm there and rebuilds the list to find one row
 * fewer. The second test seeds one alarm for each of five types, checks each type's bulk-delete
 * list, and deletes one alarm by ticking it and one from its detail page, counting what remains
 * with visible().
 */
package com.syriro;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syriro.activity.RespondClickDetailActivity;
import com.syriro.activity.RespondClickDetail_MoreDetailActivity;
import com.syriro.activity.RespondDetailActivity;
import com.syriro.activity.RespondMultiDeleteActivity;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Alarm history and deleting alarms. */
public class AlarmJobsTest extends AppTest {

    @Test
    public void alarmHistoryListsTheFetchedAlarmsOfATypeAndOneCanBeDeleted() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        String door = fleet.getString(R.string.alarm_Type_15);
        // the fleet screen's poll stores the server's alarms
        waitUntil(() -> new RespondDetailDBHelper().getRespondDetail(fleet, 15, "admin", "DEMO01").size() > 0);

        // Drawer menu id 3 opens the alarm-type list; tap() waits until that id is among the
        // drawer's item ids before clicking.
        Activity types = tap(fleet, fleet.findViewById(R.id.drawer), 3, RespondDetailActivity.class);
        ListView typeList = types.findViewById(R.id.listView01);
        // The type list fills after the screen starts, so this waits for an adapter and for a row
        // naming the door type; row() gives -1 until then.
        waitUntil(() -> typeList.getAdapter() != null && row(typeList, door) >= 0);
        // Outside the drawer, a row's item id is its position, so the found position serves as the
        // id tap() looks for.
        Activity alarms = tap(types, typeList, row(typeList, door), RespondClickDetailActivity.class);
        ListView list = alarms.findViewById(R.id.listView01);
        // Kept to compare with the rebuilt list after the delete.
        int before = list.getCount();
        assertTrue(String.valueOf(list.getItemAtPosition(0)).contains("Door opened"));

        Activity detail = tap(alarms, list, 0, RespondClickDetail_MoreDetailActivity.class);
        // The detail page shows the car it was started with, so the intent's "Car" extra must
        // appear among its visible texts.
        String car = detail.getIntent().getStringExtra("Car");
        assertTrue(texts(detail).contains(car));
        assertTrue(texts(detail).contains("Door opened"));
        assertEquals("車號　　：", ((TextView) detail.findViewById(R.id.TextView02)).getText().toString());
        // imageButton02 deletes the shown alarm; the toast is the only direct sign that it
        // succeeded.
        detail.findViewById(R.id.imageButton02).performClick();
        assertEquals(fleet.getString(R.string.alarm_DeleteOK), ShadowToast.getTextOfLatestToast());

        // A screen built again from the same intent reads the table afresh, so 3 rows before the
        // delete must give 2 after.
        ListView after = startFrom(alarms.getIntent()).findViewById(R.id.listView01);
        assertEquals(before - 1, after.getCount());
    }

    @Test
    public void everyListedAlarmTypeCanBeDeletedSinglyOrInBulk() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        // the poll has stored the server's alarms, its door-opened ones among them (type 15)
        waitUntil(() -> visible(fleet, 15) > 0);
        // Counted before seeding, so the type-15 bulk list can expect exactly one more row.
        int doors = visible(fleet, 15);
        // alarms as the poller stores them; the alarm began before it was written
        int[] kinds = {14, 15, 17, 18, 19};
        // Kept in the same order as kinds, one title per seeded type.
        int[] titles = {R.string.alarm_Type_14, R.string.alarm_Type_15, R.string.alarm_Type_17, R.string.alarm_Type_18, R.string.alarm_Type_19};
        ArrayList<CarAlarmsInfoDto> seeded = new ArrayList<>();
        for (int k : kinds) {
            seeded.add(alarm(k, "2030-01-01 10:00:00", "2030-01-01 10:05:00"));
        }
        // The application object carries the session's user and company, so the seeded rows belong
        // to the account that visible() queries.
        CurrentLoginInfo me = (CurrentLoginInfo) fleet.getApplication();
        new RespondDetailDBHelper().updateRespondDetail(fleet, seeded, me.userID, me.compNo);

        for (int t : titles) {
            Activity bulk = startFrom(new Intent(fleet, RespondMultiDeleteActivity.class).putExtra("Title", fleet.getString(t)));
            // The title is the assertion message, so a failure names the type. With doors = 2, the
            // type-15 list must show 3 rows; each other type shows only its seeded one.
            assertEquals(fleet.getString(t), t == R.string.alarm_Type_15 ? doors + 1 : 1, ((ListView) bulk.findViewById(R.id.listView01)).getCount());
        }

        // bulk: tick the type-19 alarm and delete
        Activity bulk = startFrom(new Intent(fleet, RespondMultiDeleteActivity.class).putExtra("Title", fleet.getString(R.string.alarm_Type_19)));
        ListView rows = bulk.findViewById(R.id.listView01);
        // An unlaid ListView has no child views, so getChildAt(0) would be null without this.
        layout(rows);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        bulk.findViewById(R.id.imageButton03).performClick();
        // visible() skips rows whose status is "deleted", so this holds whether the bulk delete
        // removes the row or only marks it.
        assertEquals(0, visible(fleet, 19));

        // single: the seeded type-15 alarm (the latest, first in its list) from its list and detail page
        Activity alarms = startFrom(new Intent(fleet, RespondClickDetailActivity.class).putExtra("Title", fleet.getString(R.string.alarm_Type_15)));
        // Row 0 is expected to be the seeded alarm, whose 2030 time is the newest.
        Activity detail = tap(alarms, alarms.findViewById(R.id.listView01), 0, RespondClickDetail_MoreDetailActivity.class);
        detail.findViewById(R.id.imageButton02).performClick();
        // Only the seeded door alarm went, so the count is back to the poll's own.
        assertEquals(doors, visible(fleet, 15));
        // The type-14 alarm was never touched, so the deletes must not spill into other types.
        assertEquals(1, visible(fleet, 14));
    }

    // ---------------------------------------------------------------- helpers

    private static CarAlarmsInfoDto alarm(int type, String start, String written) {
        // Fills every field the table stores; the unused ones get empty strings, and the note
        // joins the write time with the description.
        CarAlarmsInfoDto a = new CarAlarmsInfoDto();
        a.setAType(String.valueOf(type));
        a.setCarNo("KLA-1001");
        a.setIPNO("8610001");
        a.setDriverNo("Driver " + type);
        a.setAddr("Road " + type);
        a.setTypeDesc("Alarm " + type);
        a.setStartTime(start);
        a.setWriteTime(written);
        a.setNote(written + " Alarm " + type);
        a.setALevel("1");
        a.setALevelIMG("1");
        a.setSubName("");
        a.setStoreName("");
        a.setRptUrl("");
        return a;
    }

    /** Alarms of the type not marked deleted. */
    private static int visible(Activity a, int type) {
        // Counts alarms of this type for user admin of company DEMO01. Because equals runs on the
        // literal, a null status counts as visible.
        int n = 0;
        for (CarAlarmsInfoDto d : new RespondDetailDBHelper().getRespondDetail(a, type, "admin", "DEMO01")) {
            if (!"deleted".equals(d.getMsgStatus())) {
                n++;
            }
        }
        return n;
    }

    private static int row(ListView list, String title) {
        for (int p = 0; p < list.getCount(); p++) {
            // Rows print as maps such as {..., ItemTitle=x, ...}. The title must end at a comma or
            // the closing brace, so a title that merely begins another one does not match.
            if (String.valueOf(list.getItemAtPosition(p)).contains("ItemTitle=" + title + ",")
                    || String.valueOf(list.getItemAtPosition(p)).endsWith("ItemTitle=" + title + "}")) {
                return p;
            }
        }
        // -1 keeps waitUntil polling until the row appears.
        return -1;
    }
}
