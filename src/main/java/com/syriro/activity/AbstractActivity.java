/*
 * Base for the app's activities. In onCreate it sets up the shared login state, preferences and
 * context, and on every resume it clears the notification count and launcher badge. It also
 * supplies helpers for version lookup, connectivity, phone calls, icons and WebView intent links.
 * Worker threads report outcomes by sending message codes to processhandler, which runs on the
 * main thread and turns them into loading-dialog changes, error dialogs, toasts or a return to
 * login. responsecheck and checkresult map server result strings to those codes, and SaveTokenRun
 * registers a push token and then posts code 1006 for finishTokenAction.
 */
package com.syriro.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.syriro.common.AppConstant;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.LoginDao;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.eLocation.R;

import java.net.URISyntaxException;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class AbstractActivity extends AbstractFragmentActivity {
    /**
     * Taken from the runtime class, so each subclass logs under its own name, e.g.
     * "AboutActivity".
     */
    protected String TAG = getClass().getSimpleName();
    int beta = 0;
    /**
     * Set to this activity in onCreate; null before that.
     */
    protected Context context;
    private SharedPreferences sp;
    /**
     * These two values match the 1001 and 1002 cases in processhandler.
     */
    protected int HANDLE_MESSAGE_LOADING_DAILOG_SHOW = 1001;
    protected Integer HANDLE_MESSAGE_LOADING_DAILOG_HIDDEN = 1002;
    /**
     * Created only by initLoadingDialog. Code 1001 shows it without a null check, so that method
     * must run before 1001 is sent.
     */
    protected ProgressDialog loadingDialog = null;
    /**
     * Kept between messages so code 1003 can avoid stacking a second dialog over one already
     * showing.
     */
    AlertDialog errorDialog = null;
    CurrentLoginInfo currentLoginInfo;

    /**
     * Bound to the main looper so worker threads can post UI work here with sendEmptyMessage or
     * Message.obtain.
     */
    protected Handler processhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, so any message, even a toast, hides a showing loading dialog
            // first; code 1001 then shows it again.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            switch (msg.what) {
                case 1001:
                    loadingDialog.show();
                    break;
                case 1002:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 1003:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Builds a new dialog only when none is showing, so repeated connection errors
                    // produce a single dialog.
                    if (errorDialog == null || !errorDialog.isShowing()) {
                        errorDialog = new AlertDialog.Builder(AbstractActivity.this)
                                .setTitle(getResources().getString(R.string.fast_error_Title))
                                .setMessage(getResources().getString(R.string.fast_error_2))
                                .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                        errorDialog.show();
                    }
                    break;
                case 1004:
                    Toast.makeText(AbstractActivity.this, getResources().getString(R.string.MSG_2), Toast.LENGTH_SHORT).show();
                    break;
                case 1005:
                    Toast.makeText(AbstractActivity.this, getResources().getString(R.string.MSG_7), Toast.LENGTH_SHORT).show();
                    break;
                case 1006:
                    // The object is the save-token result string posted by SaveTokenRun.saveToken.
                    String m_token = (String) msg.obj;
                    finishTokenAction(m_token);
                    break;
                case 1007:
                    Toast.makeText(AbstractActivity.this, getResources().getString(R.string.MSG_9), Toast.LENGTH_SHORT).show();
                    break;
                case 1010:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(AbstractActivity.this, getResources().getString(R.string.MSG_12), Toast.LENGTH_SHORT).show();
                    // finishAffinity closes this activity and those below it in the task with the
                    // same affinity, so back cannot return to them from login.
                    finishAffinity();
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                    break;
                case 1011:
                    Toast.makeText(AbstractActivity.this, getResources().getString(R.string.MSG_13), Toast.LENGTH_SHORT).show();
                    break;
                case 1012:
                    Toast.makeText(AbstractActivity.this, getResources().getString(R.string.mon_proc_ERROR_2), Toast.LENGTH_SHORT).show();
                    break;
                case 1013:
                    // Unlike 1003, a showing dialog is dismissed and replaced here, and this
                    // dialog's button also finishes the activity.
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    if (errorDialog == null || !errorDialog.isShowing()) {
                        errorDialog = new AlertDialog.Builder(AbstractActivity.this)
                                .setTitle(getResources().getString(R.string.fast_error_Title))
                                .setMessage(getResources().getString(R.string.fast_error_2))
                                .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }).create();
                        errorDialog.show();
                    }
                    break;
                case 1014:
                    Toast.makeText(AbstractActivity.this, getResources().getString(R.string.MSG_14), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The application class is CurrentLoginInfo, so this cast yields the login state shared by
        // every activity.
        currentLoginInfo = (CurrentLoginInfo) this.getApplicationContext();
        // This preferences file is shared by all subclasses; onResume writes the "fcmnum" count
        // into it.
        sp = this.getSharedPreferences("lastuserInfo", Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume of any subclass resets the stored count and the launcher badge to zero.
        sp.edit().putInt("fcmnum", 0).apply();
        ShortcutBadger.applyCount(context, 0);
    }

    /**
     * The caller sets token before running this on a worker thread; saveToken does network work
     * and then posts code 1006.
     */
    public class SaveTokenRun implements Runnable {
        public String token = "";

        @Override
        public void run() {
            // For country "CN" an empty token is saved, which skips the server call and is
            // reported as "noData".
            if (currentLoginInfo.currentCountry.equals("CN")) {
                saveToken("");
            } else
                saveToken(token);
        }

        void saveToken(final String newToken) {
            Log.i("ruby", "newToken : " + newToken + "currentLoginInfo:" + currentLoginInfo.toString());
            String saveTokenResult;
            // Only a non-empty token is sent. The call passes the current deviceToken as the old
            // key and newToken as its replacement.
            if (!"".equals(newToken)) {
                LoginDao mLoginDao = new LoginDao(context);
                saveTokenResult = mLoginDao.InsertOrUpdateTokenKey(currentLoginInfo.compNo, currentLoginInfo.userID, "android", currentLoginInfo.deviceToken, newToken);
            } else {
                saveTokenResult = "noData";
            }

            Log.d(TAG, "saveTokenResult : " + saveTokenResult);
            // Only the exact string "true" counts as success; the login info then adopts the new
            // token and marks it checked.
            if ("true".equals(saveTokenResult)) {
                currentLoginInfo.checktoken = true;
                currentLoginInfo.deviceToken = newToken;
            } else {
                // Any other outcome sends an error log whose text names the case. For example, a
                // result of "timeout" gives "Error : SaveTokenError saveTokenResult : timeout".
                ClientErrorReportDao mClientErrorReportDao = new ClientErrorReportDao(context);
                StringBuilder deviceinfoBuilder = new StringBuilder();
                if ("noData".equals(saveTokenResult)) {
                    deviceinfoBuilder.append("Error : ");
                    deviceinfoBuilder.append("SaveTokenError GEM get empty token.");
                    deviceinfoBuilder.append("\n");
                } else if ("false".equals(saveTokenResult)) {
                    deviceinfoBuilder.append("Error : ");
                    deviceinfoBuilder.append("SaveTokenError Server response false.");
                    deviceinfoBuilder.append("\n");
                } else {
                    deviceinfoBuilder.append("Error : ");
                    deviceinfoBuilder.append("SaveTokenError saveTokenResult : " + saveTokenResult);
                    deviceinfoBuilder.append("\n");
                }
                mClientErrorReportDao.SendErrorLog(deviceinfoBuilder.toString());
            }

            // Posted for every outcome, so finishTokenAction runs on the main thread with the raw
            // result string.
            Message.obtain(processhandler, 1006, saveTokenResult).sendToTarget();
        }
    }

    /**
     * Empty hook; subclasses override it to react when token saving finishes.
     */
    protected void finishTokenAction(String saveTokenResult) {

    }

    @Override
    protected String getVersion() {
        // Returned unchanged if the package lookup fails.
        String version = "1.0";
        PackageManager packageMgr = getPackageManager();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            Log.d(TAG, "getVersion versionName: " + packageInfo.versionCode);
            Log.d(TAG, "getVersion versionName: " + packageInfo.versionName);
            Log.d(TAG, "getVersion versionName: " + getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("NameNotFoundException", e.toString());
        }
        return version;
    }

    @Override
    protected boolean CheckNetworkConnected() {
        ConnectivityManager connectivityService = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityService != null) {
            NetworkInfo activeNetwork = connectivityService.getActiveNetworkInfo();
            // All three checks must hold. With no active network, getActiveNetworkInfo returns
            // null and the result is false.
            return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
        }
        // A missing connectivity service is reported as not connected.
        return false;
    }

    @Override
    protected void initLoadingDialog() {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setTitle(getResources().getString(R.string.fast_LoadTitle));
        loadingDialog.setMessage(getResources().getString(R.string.fast_LoadMSG));
        // Not cancelable, so it stays until a handler message dismisses it.
        loadingDialog.setCancelable(false);
    }

    public void callPhone(String phoneNumber) {
        // With the permission granted, the number is dialled at once with ACTION_CALL.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // Runtime permission requests exist from API 23. This method does not place the
                // call after the request, and below API 23 it does nothing when the permission is
                // missing.
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, AppConstant.REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }


    @Override
    public boolean responsecheck(String response) {
        if (response.equals(AppConstant.TIMEOUT_EXCEPTION)) {
            processhandler.sendEmptyMessage(1010);
            return false;
        }
        if (response.equals("error")) {
            processhandler.sendEmptyMessage(1004);
            return false;
        }
        if (response.equals("False")) {
            processhandler.sendEmptyMessage(1002);
            return false;
        }
        if (response.equals("NoData")) {
            processhandler.sendEmptyMessage(1012);
            return false;
        }
        if (response.equals("ConnectionError")) {
            processhandler.sendEmptyMessage(1003);
            return false;
        }
        if (response.equals(AppConstant.TIMEOUT_EXCEPTION)) {
            processhandler.sendEmptyMessage(1010);
            return false;
        }
        if (response.equals(AppConstant.CONNECT_TIMEOUT)) {
            processhandler.sendEmptyMessage(1005);
            return false;
        }
        // Checked last, so the literal matches above take precedence.
        if (response.isEmpty()) {
            processhandler.sendEmptyMessage(1012);
            return false;
        }
        return true;
    }

    @Override
    public int convert(String imageName) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    /**
     * Scales to the exact width and height given, without filtering and without keeping the aspect
     * ratio.
     */
    public Bitmap resizeMapIcons(int iconId, int width, int height) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), iconId);
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }


    @Override
    public Bitmap resizeMapIcons(int iconId) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), iconId);
        if (icon != null)
            icon = Bitmap.createScaledBitmap(icon, 75, 75, false);
        return icon;
    }

    // Reset the configuration to defaults so the system font scale is not applied.
    @Override
    public void locktextsize() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Literal matches use the original string, but the emptiness test uses a copy with spaces
     * removed. So "   " counts as empty and sends 1010, which shows a toast, closes activities and
     * opens login. Unlike responsecheck, "error" here sends 1002, which only hides the loading
     * dialog.
     */
    public boolean checkresult(String result) {
        String result1 = result;
        result = result.replace(" ", "");
        if ("ConnectionError".equals(result1)) {
            processhandler.sendEmptyMessage(1003);
            return false;
        } else if ("Internal Server Error".equals(result1)) {
            processhandler.sendEmptyMessage(1003);
            return false;
        } else if (AppConstant.CONNECT_TIMEOUT.equals(result1)) {
            processhandler.sendEmptyMessage(1005);
            return false;
        } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result1)) {
            processhandler.sendEmptyMessage(1010);
            return false;
        } else if ("error".equals(result1)) {
            processhandler.sendEmptyMessage(1002);
            return false;
        } else if ("".equals(result)) {
            processhandler.sendEmptyMessage(1010);
            return false;
        }
        return true;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("intent://")) {
            try {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Stops the current page load before leaving for another app or the fallback
                    // page.
                    view.stopLoading();
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent);
                    } else {
                        // 讓Webview自己決定要怎麼處理
                        view.loadUrl(intent.getStringExtra("browser_fallback_url"));
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                Log.e(TAG, "Can't resolve intent://", e);
            }
        }
        return false;
    }

    /**
     * 顯示目前RAM 可用值
     */
    @Override
    public void displayBriefMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        // threshold is logged in MiB, so 209715200 bytes logs as 200, while availMem uses decimal
        // megabytes.
        Log.i(TAG, "memory" + info.threshold / (1024 * 1024) + "時就看成低記憶體執行");
        Log.d(TAG, "memory:" + info.availMem / (1000 * 1000));
    }
}
