/*
 * Drives four report screens reached after logging in as the demo admin: event pictures, goods
 * assignment, equipment information and live video. Three tests reach their screen through action,
 * which finds the car's row in the fleet list by car number, taps it, taps one item of the dialog
 * that opens and builds the screen that item asks for. The goods test goes through the side menu
 * instead. Each test then waits for the screen's asynchronous content before asserting on texts,
 * list items or video handles.
 */
package com.syriro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.babelstar.gviewer.NetClient;
import com.babelstar.gviewer.VideoView;
import com.syriro.activity.CarVideoActivity;
import com.syriro.activity.EquipmentInformationActivity;
import com.syriro.activity.EventPictureActivity;
import com.syriro.activity.GlobalVariables;
import com.syriro.activity.GoodsAssignActivity;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Event pictures, goods assignment, equipment information, live video. */
public class ReportScreensJobsTest extends AppTest {

    @Test
    public void remotePhotoPlaysTheFramesTheCarTook() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        // The item id picks which entry of the car's action dialog is tapped; here that entry must
        // lead to EventPictureActivity.
        Activity photo = action(fleet, "KLC-1003", R.id.txt9, EventPictureActivity.class);
        TextView title = photo.findViewById(R.id.wvwntDeviceData);
        ImageView frame = photo.findViewById(R.id.event_image);
        // Both conditions are awaited, a line break in the title and a drawable on the image, so
        // the assertion runs against a loaded frame rather than the empty initial views.
        waitUntil(() -> title.getText().toString().contains("\n") && frame.getDrawable() != null);
        // The title holds text ending in an underscore followed by the car number before the line
        // break, as in "_KLC-1003\n".
        assertTrue(title.getText().toString().contains("_KLC-1003\n"));
    }

    @Test
    public void goodsAssignmentShowsEachCarsDeliveryAndTemperatureCounts() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        Activity goods = menu(fleet, 4, GoodsAssignActivity.class);
        // Car KLA-1001 and a count of 5/10 must both appear before 24/24 is checked, so the check
        // does not run on a half-filled screen.
        waitUntil(() -> texts(goods).contains("KLA-1001") && texts(goods).contains("5/10"));
        assertTrue(texts(goods).contains("24/24"));
        // the screen's loading dialog came up while loading and went away after
        boolean shown = false;
        // Every dialog shown during the test is scanned, but only a ProgressDialog whose context
        // wraps the goods activity counts, so progress dialogs of the fleet screen are ignored.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A Dialog wraps its activity in a themed ContextWrapper, so the base context is
            // compared by identity with the goods activity.
            if (d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == goods) {
                shown = true;
                // Having been shown is not enough: the loop also waits for the dialog to be
                // dismissed, so a dialog left open keeps this wait from succeeding.
                waitUntil(() -> !d.isShowing());
            }
        }
        // Fails if no matching progress dialog was ever shown, even when the data did arrive.
        assertTrue(shown);
    }

    @Test
    public void equipmentInformationShowsTheCarsDevice() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        Activity equip = action(fleet, "KLA-1001", R.id.txt7, EquipmentInformationActivity.class);
        ListView rows = equip.findViewById(R.id.listdata);
        // items joins each row's toString, so these checks match whatever text the row objects
        // render, here the string CID0001, the car number and the driver-phone label.
        waitUntil(() -> rows.getAdapter() != null && items(rows).contains("CID0001"));
        assertTrue(items(rows).contains("KLA-1001"));
        // The label is read from the app's string resources through the fleet activity, so the
        // check follows the active locale.
        assertTrue(items(rows).contains(fleet.getString(R.string.Equipment_Driver_phone)));
    }

    @Test
    public void liveVideoConnectsTheCarsChannelsWithTheFleetSession() {
        Activity fleet = login("DEMO01", "admin", "admin123");
        // the fleet list signs in to the video server
        waitUntil(() -> GlobalVariables.getInstance().getKeyNetClient() != null
                && !GlobalVariables.getInstance().getKeyNetClient().isEmpty());
        // The video screen is opened only after the shared key net client in GlobalVariables is
        // set and non-empty.
        Activity video = action(fleet, "KLA-1001", R.id.txt8, CarVideoActivity.class);
        View screen = video.getWindow().getDecorView();
        // the pager builds its page of four channel tiles on layout; each tile plays its channel
        waitUntil(() -> {
            // Each poll forces an exact 1080 by 1920 measure and layout of the decor view so the
            // pager's layout pass runs. The poll ends once the fourth tile exists and holds a
            // non-zero real handle.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            VideoView last = video.findViewById(R.id.imageView4);
            return last != null && last.mRealHandle != 0;
        });
        for (int tile : new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4}) {
            assertEquals(0, NetClient.GetRPlayStatus(((VideoView) video.findViewById(tile)).mRealHandle));
        }
        // Tile labels pair the car number and channel index with the driver, so channel 1 gives
        // "KLA-1001_1\nChen Wei". Checking the first and fourth covers both ends of the page.
        assertTrue(texts(video).contains("KLA-1001_1\nChen Wei"));
        assertTrue(texts(video).contains("KLA-1001_4\nChen Wei"));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the car's row in the fleet list, then the item of its action dialog, and builds the screen it opens. */
    private static Activity action(Activity fleet, String carNo, int item, Class<? extends Activity> next) {
        // Rows are matched on the QuickViewInfoDto behind each position, not on rendered text;
        // positions holding other item types are skipped.
        ListView list = fleet.findViewById(R.id.detail_list);
        // A one-element array lets the lambda store the position. -1 means not found yet, and a
        // later match overwrites an earlier one, so the last row with the car number wins.
        int[] p = {-1};
        waitUntil(() -> {
            // The adapter check sits in the loop condition, so an unset adapter ends the scan
            // without throwing and the wait simply tries again.
            for (int k = 0; list.getAdapter() != null && k < list.getCount(); k++) {
                if (list.getItemAtPosition(k) instanceof QuickViewInfoDto
                        && carNo.equals(((QuickViewInfoDto) list.getItemAtPosition(k)).getCarNo())) {
                    p[0] = k;
                }
            }
            return p[0] >= 0;
        });
        // A null view is passed because only the position and the id are used for the click here.
        list.performItemClick(null, p[0], list.getItemIdAtPosition(p[0]));
        // Waits until the latest shown dialog carries the requested item id, which marks it as the
        // car's action dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(item) != null);
        View choice = ShadowDialog.getLatestDialog().findViewById(item);
        choice.performClick();
        return startFrom(next(fleet, next));
    }

    /**
     * Appends each item's toString followed by a newline; an empty list gives an empty string.
     * Items are read through adapter positions, so rows that are not laid out still count.
     */
    private static String items(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < list.getCount(); k++) {
            sb.append(list.getItemAtPosition(k)).append('\n');
        }
        return sb.toString();
    }
}
