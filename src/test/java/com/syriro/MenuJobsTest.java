/*
 * Tests the fleet list's side menu and the screens its rows open, along with logout, the settings
 * pages, the unread badges for news and announcements, the ad dialog shown after login, crash
 * handling, response-code handling and the search suggestion provider. Most tests begin with
 * fleet, which logs in and waits for the drawer's adapter. Rows are then addressed by menu id
 * through rowPosition, which row, rowView and open all use to turn an id into a position on the
 * drawer ListView. Effects on the server are checked by reading its fields through field(server,
 * name): sessions, read message ids and the error-report count. Tests that need to pause and
 * resume the fleet list keep its controller; the others take the activity at once.
 */
package com.syriro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syriro.activity.ADMessageActivity;
import com.syriro.activity.AboutActivity;
import com.syriro.activity.AnnouncementActivity;
import com.syriro.activity.ContactUsActivity;
import com.syriro.activity.ErrorActivity;
import com.syriro.activity.FastSearchActivity;
import com.syriro.activity.FavoriteCarSettingActivity;
import com.syriro.activity.LoginActivity;
import com.syriro.activity.NewsActivity;
import com.syriro.activity.NoticeSettingActivity;
import com.syriro.activity.PersonalSettingActivity;
import com.syriro.activity.SettingMgrActivity;
import com.syriro.common.AppConstant;
import com.syriro.common.MyExceptionHandler;
import com.syriro.common.SearchSuggestionProvider;
import com.syriro.common.dbhelper.FavoriteCarDBHelper;
import com.syriro.common.dbhelper.GCMSoundDBHelper;
import com.syriro.common.adapter.Employee;
import com.syriro.dialog.ADPicDailog;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.dto.SlideMenuDto;
import com.syriro.eLocation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Side menu and logout, settings, news, announcements and ads, error reports and search suggestions. */
public class MenuJobsTest extends AppTest {

    @Test
    public void menuRowsFollowAppFunKeyAndOpenTheirScreens() {
        // get takes the activity out of the controller; tests that must pause and resume keep the
        // controller instead.
        FastSearchActivity fleet = fleet("DEMO01", "admin", "admin123").get();
        // the company's AppFunKey lists 0..15: every row, in that order; checkNewFun names 4
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15]", menuIds(fleet).toString());
        // Row 4 shows its new tip while row 5 does not, so the tip depends on the id and is not
        // shown on every row.
        assertEquals(View.VISIBLE, rowView(fleet, 4).findViewById(R.id.menuNewTip).getVisibility());
        assertEquals(View.INVISIBLE, rowView(fleet, 5).findViewById(R.id.menuNewTip).getVisibility());
        // Each pair is a menu id and the simple name of the screen its tap should start; ids 0, 1,
        // 8, 13 and 15 are not tapped here.
        String[][] rows = {{"2", "CarLocationSearchActivity"}, {"3", "RespondDetailActivity"}, {"4", "GoodsAssignActivity"},
                {"5", "SettingMgrActivity"}, {"6", "ContactUsActivity"}, {"7", "AboutActivity"}, {"9", "NewsActivity"},
                {"11", "DrivingRankingActivity"}, {"12", "TripReportActivity"}, {"14", "AnnouncementActivity"},
                {"10", "StoreroomFastSearchActivity"}};
        for (String[] r : rows) {
            // The id is the assertion message, so a failure names the row that started the wrong
            // screen.
            assertEquals(r[0], "com.syriro.activity." + r[1], open(fleet, Integer.parseInt(r[0])).getComponent().getClassName());
        }
        // The fleet list is expected to be finishing once all these taps are done.
        assertTrue(fleet.isFinishing());

        // a level-31 user gets the fixed set whatever the company allows
        FastSearchActivity driver = fleet("DEMO01", "driver", "driver123").get();
        // The expected ids are in display order, not sorted, so a different order fails the check.
        assertEquals("[1, 14, 5, 9, 6, 7, 8]", menuIds(driver).toString());
    }

    @Test
    public void logoutEndsSessionAndReturnsToLogin() {
        FastSearchActivity fleet = fleet("DEMO01", "admin", "admin123").get();
        // Exactly one server session exists after login, so the check after logout shows it was
        // removed.
        assertEquals(1, sessions().size());
        open(fleet, 8);
        Intent[] next = new Intent[1];
        // Logout reaches the login screen only after its server call, so the test polls the shadow
        // and keeps the first intent it finds.
        waitUntil(() -> (next[0] = shadowOf(fleet).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(sessions().isEmpty());
        // isLogout is static, so it is reset after the check to keep it from leaking into later
        // tests in the same process.
        assertTrue(LoginActivity.isLogout);
        LoginActivity.isLogout = false;
    }

    @Test
    public void settingsPagesSaveFavouritesSoundAndOpenPersonalPage() {
        FastSearchActivity fleet = fleet("DEMO01", "admin", "admin123").get();
        SettingMgrActivity settings = (SettingMgrActivity) startFrom(open(fleet, 5));
        ListView list = settings.findViewById(R.id.listView);
        // The settings rows appear some time after the screen opens, so the wait comes before any
        // row is looked up by title.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // favourite cars: tick KLA-1001 and save
        FavoriteCarSettingActivity cars = (FavoriteCarSettingActivity) startFrom(item(settings, settings.getString(R.string.Setting_Mode_1)));
        ListView carList = cars.findViewById(R.id.listView);
        waitUntil(() -> position(carList, "KLA-1001") >= 0);
        int at = position(carList, "KLA-1001");
        // The click passes the row's position as its id, and the view is built fresh from the
        // adapter.
        carList.performItemClick(carList.getAdapter().getView(at, null, carList), at, at);
        cars.findViewById(R.id.saveTextView).performClick();
        // The toast's text is the only sign on screen that the save went through.
        assertEquals(cars.getString(R.string.CarSetting_SaveMSG), ShadowToast.getTextOfLatestToast());
        List<String> favourites = new ArrayList<>();
        // Reading back from the local database shows the tick was stored, not just shown; the
        // expected list holds exactly one car.
        for (Employee e : new FavoriteCarDBHelper().getFavoriteCarInfo(cars)) {
            favourites.add(e.getcarNo());
        }
        assertEquals("[KLA-1001]", favourites.toString());

        // notice setting: the app's own sound is stored for the push service
        NoticeSettingActivity notice = (NoticeSettingActivity) startFrom(item(settings, settings.getString(R.string.Setting_Mode_2)));
        notice.findViewById(R.id.radiobutton02).performClick();
        // String concatenation writes the hex constant as decimal digits after the leading "1",
        // which gives the exact text the sound helper is expected to return.
        assertEquals("1" + 0x7f0a0003, new GCMSoundDBHelper().getGCMSoundInfo(notice));

        // personal setting: the push page for this device's token
        PersonalSettingActivity personal = (PersonalSettingActivity) startFrom(item(settings, settings.getString(R.string.Setting_Mode_3)));
        String url = shadowOf((WebView) personal.findViewById(R.id.webView)).getLastLoadedUrl();
        String token = ((CurrentLoginInfo) personal.getApplication()).deviceToken;
        // The page address is built from the device token held on the application object and the
        // company number used at login.
        assertEquals("http://app1.tracking.example/FileUploadTool/setinfo.htm?tid=" + token + "&ostype=android&CompNo=DEMO01", url);
    }

    @Test
    public void aboutAndContactPages() {
        FastSearchActivity fleet = fleet("DEMO01", "admin", "admin123").get();
        AboutActivity about = (AboutActivity) startFrom(open(fleet, 7));
        // The about page's address carries the app version as a query parameter.
        assertEquals("http://app1.tracking.example/FileUploadTool/aboutus.aspx?av=2.6.67",
                shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        ContactUsActivity contact = (ContactUsActivity) startFrom(open(fleet, 6));
        TextView phone = contact.findViewById(R.id.phoneNum);
        phone.performClick();
        // Tapping the number opens a dialog whose text has to include that same number.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(phone.getText()));
    }

    @Test
    public void newsUnreadCountFallsAfterReading() {
        ActivityController<FastSearchActivity> controller = fleet("DEMO01", "admin", "admin123");
        FastSearchActivity fleet = controller.get();
        // Right after login the news row's badge reads 2 unread.
        assertEquals("2", ((TextView) rowView(fleet, 9).findViewById(R.id.menuMsgCount)).getText().toString());

        NewsActivity news = (NewsActivity) startFrom(open(fleet, 9));
        ListView list = news.findViewById(R.id.listView);
        assertTrue(texts(news).contains("Service maintenance"));
        // Tapping the first news item starts the message page, which is then built from that
        // intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ADMessageActivity page = (ADMessageActivity) startFrom(shadowOf(news).getNextStartedActivity());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.justWebView)).getLastLoadedUrl().contains("news.aspx?no=N"));

        // readMessages is the server's field as text, so this checks that some read id containing
        // N has been recorded.
        waitUntil(() -> readMessages().contains("N"));
        // back on the fleet list the server's unread list gives one left
        controller.pause().resume();
        waitUntil(() -> row(fleet, 9).getMsgCount() == 1);
    }

    @Test
    public void announcementBadgeClearsAfterReading() {
        ActivityController<FastSearchActivity> controller = fleet("DEMO01", "admin", "admin123");
        FastSearchActivity fleet = controller.get();
        // An announcement row reports a count of -1 while the badge shows. Once the board has been
        // read it drops to 0 and the badge goes invisible.
        waitUntil(() -> row(fleet, 14).getMsgCount() == -1);
        assertEquals(View.VISIBLE, rowView(fleet, 14).findViewById(R.id.menuMsgCount).getVisibility());

        AnnouncementActivity board = (AnnouncementActivity) startFrom(open(fleet, 14));
        waitUntil(() -> texts(board).contains("Safety reminder") && texts(board).contains("Holiday schedule"));
        controller.pause().resume();
        waitUntil(() -> row(fleet, 14).getMsgCount() == 0);
        assertEquals(View.INVISIBLE, rowView(fleet, 14).findViewById(R.id.menuMsgCount).getVisibility());
    }

    @Test
    public void adDialogAfterLoginOpensAdPageThatMarksItRead() {
        FastSearchActivity fleet = fleet("DEMO01", "admin", "admin123").get();
        // the company's account notice comes first; the ad follows its dismissal
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass() == android.app.AlertDialog.class && d.isShowing()) {
                assertTrue(texts(d.getWindow().getDecorView()).contains("Kaohsiung branch is overdue"));
                ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        }
        // The ad dialog shows up only after the notice is closed, so the wait checks both its type
        // and that it is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ADPicDailog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.adPic).performClick();
        // Tapping the picture closes the ad before its page starts.
        assertFalse(ad.isShowing());
        ADMessageActivity page = (ADMessageActivity) startFrom(shadowOf(fleet).getNextStartedActivity());
        assertEquals("http://upload.example/FileUploadTool/ad.aspx?no=A3", shadowOf((WebView) page.findViewById(R.id.justWebView)).getLastLoadedUrl());
        // The server has to record A3 as read once the ad page opens.
        waitUntil(() -> readMessages().contains("A3"));

        page.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Sharing starts a chooser, and the real share intent is the one nested under
        // EXTRA_INTENT, which carries the page address as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://upload.example/FileUploadTool/ad.aspx?no=A3", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void crashHandlerInstalledAndErrorScreenSendsReport() {
        // Setting up any screen installs the app's crash handler. It is cleared right after the
        // check so it does not catch failures in other tests.
        Activity about = build(AboutActivity.class, null).setup().get();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyExceptionHandler);
        Thread.setDefaultUncaughtExceptionHandler(null);

        // The report count is taken before the error screen opens, so the wait looks for exactly
        // one more report.
        int before = (int) field(server, "errorReports");
        ErrorActivity error = build(ErrorActivity.class,
                new Intent(about, ErrorActivity.class).putExtra("crash", "java.lang.IllegalStateException: boom")).setup().get();
        // The handler is cleared again once the second screen is built, so none is left installed
        // when the test ends.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The report is counted and the error screen finishes, and both must hold at the same
        // time.
        waitUntil(() -> (int) field(server, "errorReports") == before + 1 && error.isFinishing());
    }

    @Test
    public void connectTimeoutKeepsThePageAndSessionTimeoutReturnsToLogin() {
        // Logging in first gives the personal page a session to work with.
        fleet("DEMO01", "admin", "admin123");
        PersonalSettingActivity personal = build(PersonalSettingActivity.class, null).setup().get();
        // a connect time-out answer: MSG_7, and the page stays (it used to fall into 1006 and close)
        personal.responsecheck(AppConstant.CONNECT_TIMEOUT);
        // The toast is posted to the main looper, so the looper is run before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(personal.getString(R.string.MSG_7), ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());
        // a dead session: MSG_12, and the user is sent to log in again
        personal.responsecheck(AppConstant.TIMEOUT_EXCEPTION);
        ShadowLooper.idleMainLooper();
        assertEquals(personal.getString(R.string.MSG_12), ShadowToast.getTextOfLatestToast());
        assertTrue(personal.isFinishing());
        // next checks that the login screen is the next activity started from this page.
        next(personal, LoginActivity.class);
    }

    @Test
    public void searchSuggestionsProviderKeepsRecentQueries() throws Exception {
        // the login screen's searchable config names this provider
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The login activity's meta-data holds the resource id of its searchable XML.
        android.os.Bundle meta = app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, LoginActivity.class), android.content.pm.PackageManager.GET_META_DATA).metaData;
        android.content.res.XmlResourceParser xml = app.getResources().getXml(meta.getInt("android.app.searchable"));
        // The parser is moved to the first start tag, the root element, whose attributes hold the
        // suggestion authority.
        while (xml.next() != android.content.res.XmlResourceParser.START_TAG) {
        }
        assertEquals(SearchSuggestionProvider.AUTHORITY, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "searchSuggestAuthority"));
        // The query is saved through the framework helper with the provider's own authority and
        // mode, so it ends up in the provider's store.
        new SearchRecentSuggestions(app, SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE)
                .saveRecentQuery("KLA-1001", null);
        // the query the search dialog makes with the config's selection " ?"
        waitUntil(() -> {
            // try-with-resources closes the cursor on each retry. The selection " ?" with argument
            // KLA is expected to match the saved query by its prefix.
            try (Cursor c = app.getContentResolver().query(Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/search_suggest_query"),
                    null, " ?", new String[]{"KLA"}, null)) {
                return c.moveToFirst() && "KLA-1001".equals(c.getString(c.getColumnIndex("suggest_text_1")));
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as a user would and builds the fleet list login opens, keeping its controller. */
    private static ActivityController<FastSearchActivity> fleet(String company, String user, String password) {
        // The activity that login returned is wrapped in a controller so its lifecycle can be
        // driven later.
        ActivityController<FastSearchActivity> c = controllerOf((FastSearchActivity) login(company, user, password));
        ListView nav = c.get().findViewById(R.id.drawer);
        // The drawer's adapter is set only once the menu has loaded, and every menu helper relies
        // on it.
        waitUntil(() -> nav.getAdapter() != null);
        return c;
    }

    /**
     * Items in the drawer adapter that are not SlideMenuDto are skipped, so the list holds only
     * menu ids in display order.
     */
    private static List<Integer> menuIds(Activity a) {
        List<Integer> ids = new ArrayList<>();
        ListAdapter adapter = ((ListView) a.findViewById(R.id.drawer)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SlideMenuDto) {
                ids.add(((SlideMenuDto) adapter.getItem(i)).getMenuId());
            }
        }
        return ids;
    }

    /**
     * The first position with a matching id is returned. A missing id throws AssertionError so the
     * test fails and names the id.
     */
    private static int rowPosition(Activity a, int id) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.drawer)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SlideMenuDto && ((SlideMenuDto) adapter.getItem(i)).getMenuId() == id) {
                return i;
            }
        }
        throw new AssertionError("no menu row " + id);
    }

    private static SlideMenuDto row(Activity a, int id) {
        return (SlideMenuDto) ((ListView) a.findViewById(R.id.drawer)).getAdapter().getItem(rowPosition(a, id));
    }

    /**
     * The view is built fresh from the adapter with no view to reuse, so it shows the row's
     * current data, not what is on screen.
     */
    private static View rowView(Activity a, int id) {
        ListView nav = a.findViewById(R.id.drawer);
        return nav.getAdapter().getView(rowPosition(a, id), null, nav);
    }

    /** Taps the side-menu row with this id and returns the screen it started. */
    private static Intent open(Activity a, int id) {
        ListView nav = a.findViewById(R.id.drawer);
        int at = rowPosition(a, id);
        // The click passes the adapter's own item id for that position, as a real tap on the list
        // would.
        nav.performItemClick(rowView(a, id), at, nav.getAdapter().getItemId(at));
        // Robolectric returns null here when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the settings row with this title and returns the screen it started. */
    private static Intent item(SettingMgrActivity settings, String title) {
        ListView list = settings.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Settings items are plain title strings, so a row is matched by equals on the item
            // itself.
            if (title.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError("no settings row " + title);
    }

    private static int position(ListView list, String text) {
        // The null check sits in the loop condition, so the list can be polled before its adapter
        // exists and gives -1 until then.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The server's session map; a size of zero means no one is logged in.
     */
    private static Map<?, ?> sessions() {
        return (Map<?, ?>) field(server, "sessions");
    }

    private static String readMessages() {
        // String.valueOf turns a null field into the text "null" instead of throwing.
        return String.valueOf(field(server, "readMsgs"));
    }
}
