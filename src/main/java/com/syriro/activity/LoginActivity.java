/*
 * Drives the login screen: it restores remembered credentials from the "lastuserInfo" preferences,
 * and on create starts background threads that check the app version, fetch advertisement slides
 * and fetch an announcement, each reporting through mHandler on the main looper or through
 * processhandler. A login runs loginAction on a worker thread, which stores the server reply in
 * result and signals mHandler; code 0 parses that reply, records the session in CurrentLoginInfo
 * and the local database, registers the device key chain and token, then opens FastSearchActivity.
 * A "false" reply makes code 2 retry against the next country in loginLanguageList until the list
 * runs out. Outside "CN", Google Play services are checked and Firebase supplies the device token.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.dbhelper.LoginDBHelper;
import com.syriro.common.dbhelper.QuickViewDBHelper;
import com.syriro.dao.ADMessageDao;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.FileUploadToolDao;
import com.syriro.dao.LoginDao;
import com.syriro.dao.ServiceBase;
import com.syriro.dto.ADMessageDto;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.dto.LoginInfoDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.eLocation.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the slider click and page listeners so the activity itself handles taps and page
 * changes on the advertisement slides that mHandler case 8 adds.
 */
public class LoginActivity extends AbstractActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Announcement text from getAccount; mHandler case 9 shows it, and case 9 is sent only when
     * this text is neither an error marker nor blank.
     */
    String Announcement = "";
    private LoginDao aDao;
    private CheckBox auto_login;
    private AutoCompleteTextView groupID;
    private String groupIDValue;
    private Button loginButton;
    /**
     * Country codes still to try for login; case 2 removes the one that failed and retries with
     * the first left, and initLanguageList refills all five.
     */
    private List<String> loginLanguageList;
    private SliderLayout mDemoSlider;
    private EditText password;
    private TextView phonenum2;
    private CheckBox rem_pw;
    /**
     * Raw login reply, written by the login worker thread and parsed as LoginInfoDto by mHandler
     * case 0, or an error marker such as "ConnectionError".
     */
    private String result;
    private LoginInfoDto rootLoginInfoDto;
    /**
     * Comma-separated server version info; case 5 shows its first field as the new version and its
     * second as the update date.
     */
    private String serverAppVersion;
    /**
     * Preferences holding remembered ids and password, the two checkbox flags, loginID, appfunkey,
     * newFun and AccountReceivable.
     */
    private SharedPreferences sp;
    private AutoCompleteTextView userID;
    private String userIDValue;
    private List<ADMessageDto> ADMessageList;

    /**
     * Static, so it outlives this instance; when true, onCreate skips the 1001 message and case 6
     * skips auto-login.
     */
    public static boolean isLogout = false;
    /**
     * Set by checkGooglePlayServices for missing or outdated services, so the notice's OK button
     * opens the store.
     */
    private boolean gotoStore = false;

    /**
     * Builds the screen, restores remembered credentials, starts the version/ad and announcement
     * threads, and wires the listeners; the order matters because the text watchers are attached
     * only after the saved text is restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new);
        context = this;

        mDemoSlider = (SliderLayout)findViewById(R.id.slider);
        ADMessageList = new ArrayList<>();

        // A single local default slide is shown until case 8 replaces it with downloaded ads.
        TextSliderView textSliderView = new TextSliderView(context);
        textSliderView.image(R.drawable.login_def).setScaleType(BaseSliderView.ScaleType.CenterCrop);

        textSliderView.bundle(new Bundle());
        mDemoSlider.addSlider(textSliderView);

        initLoadingDialog();
        TextView versionText = (TextView) findViewById(R.id.versionText);

        // beta is an inherited field; values 1 and 2 prefix the version label, and any other value
        // shows the bare version.
        if (beta == 2){
            versionText.setText("beta2 :" +  getVersion());
        } else if (beta == 1){
            versionText.setText("beta1 :" +  getVersion());
        } else {
            versionText.setText(getVersion());
        }

        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

        // Must run before the checks below, since it sets currentLoginInfo.currentCountry from the
        // device locale, which the CN checks and the login retry logic read.
        initLanguageList();

        // Sent only when not returning from a logout; loginAction sends the same message before
        // each login attempt.
        if(!isLogout) {
            processhandler.sendEmptyMessage(1001);
        }
        // Clears all stored quick views each time the login screen is created.
        new QuickViewDBHelper().deleteAllQuickView(context);

        this.groupID = (AutoCompleteTextView) findViewById(R.id.groupID);
        // Threshold 1 makes dropdown suggestions appear after the first typed character.
        groupID.setThreshold(1);

        this.userID = (AutoCompleteTextView) findViewById(R.id.userID);
        userID.setThreshold(1);
        this.password = (EditText) findViewById(R.id.password);
        password.setInputType(129);
        this.rem_pw = (CheckBox) findViewById(R.id.checkBox1);
        this.auto_login = (CheckBox) findViewById(R.id.checkBox2);
        this.loginButton = (Button) findViewById(R.id.login_submit);
        this.sp = getSharedPreferences("lastuserInfo", 0);
        // Saved values are restored only when remember-password was on; the text watchers are
        // attached further down, so these setText calls trigger neither suggestion lookups nor
        // ReadUserPwd.
        if (sp.getBoolean("ISCHECK", false)) {
            this.rem_pw.setChecked(true);
            this.groupID.setText(sp.getString("COMPID", ""));
            this.userID.setText(sp.getString("USERNAME", ""));
            this.password.setText(sp.getString("PASSWORD", ""));
            if (sp.getBoolean("AUTO_ISCHECK", false)) {
                this.auto_login.setChecked(true);
            }
        }

        // CheckRun checks the app version and loads ads off the main thread, reporting through
        // mHandler codes 5, 6 and 8 or through processhandler error codes.
        CheckRun cRun = new CheckRun();
        Thread checkThread = new Thread(cRun);
        checkThread.start();

        this.phonenum2 = (TextView) findViewById(R.id.phoneNum);
        this.groupIDValue = this.groupID.getText().toString();
        this.userIDValue = this.userID.getText().toString();
        // Announcement fetch; it runs in parallel with CheckRun, so the announcement dialog and
        // the update dialog may appear in either order.
        new Thread(new Runnable() {
            public void run() {
                aDao = new LoginDao(context);
                Announcement = aDao.getAccount();
                if ("ConnectionError".equals(result)) {
                } else if ("error".equals(result)) {
                } else if (AppConstant.CONNECT_TIMEOUT.equals(result)) {
                } else if (!AppConstant.TIMEOUT_EXCEPTION.equals(result) && AppConstant.CONNECT_EXCEPTION.equals(result)) {
                }
                // Only a real announcement is shown: each known error marker is excluded, and so
                // is text that is empty once spaces are removed, e.g. "  " becomes "".
                if (!("ConnectionError".equals(Announcement) || "error".equals(Announcement) || AppConstant.CONNECT_TIMEOUT.equals(Announcement) || AppConstant.TIMEOUT_EXCEPTION.equals(Announcement) || AppConstant.CONNECT_EXCEPTION.equals(Announcement)) && !"".equals(Announcement.replace(" ", ""))) {
                    mHandler.sendEmptyMessage(9);
                }
            }
        }).start();

        this.groupID.addTextChangedListener(new TextWatcher() {
            // Refreshes group ID suggestions from the local login database (mode 0) on every
            // change by replacing the adapter.
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

                String[] arrayAdapter = new LoginDBHelper().getArrayAdapter(LoginActivity.this, s.toString(), 0);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_dropdown_item_1line, arrayAdapter);
                groupID.setAdapter(adapter);
            }

            // Keeps groupIDValue in step with the box for the user-ID watcher and case 0.
            public void afterTextChanged(Editable editable) {
                groupIDValue = groupID.getText().toString();
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        this.userID.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // Same lookup with mode 1, for user IDs.
                String[] arrayAdapter = new LoginDBHelper().getArrayAdapter(context, s.toString(), 1);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, arrayAdapter);
                userID.setAdapter(adapter);
            }

            // Re-reads both boxes so that, whenever remember is on, a stored password for the
            // current group and user pair fills the password box.
            public void afterTextChanged(Editable editable) {
                groupIDValue = groupID.getText().toString();
                userIDValue = userID.getText().toString();
                if (rem_pw.isChecked()) {
                    ReadUserPwd(groupIDValue, userIDValue);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        // Persists the flag at once; case 6 later needs both ISCHECK and AUTO_ISCHECK set before
        // it auto-logs in.
        this.rem_pw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rem_pw.isChecked()) {
                    sp.edit().putBoolean("ISCHECK", true).apply();
                } else {
                    sp.edit().putBoolean("ISCHECK", false).apply();
                }
            }
        });

        this.auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (auto_login.isChecked()) {
                    sp.edit().putBoolean("AUTO_ISCHECK", true).apply();
                } else {
                    sp.edit().putBoolean("AUTO_ISCHECK", false).apply();
                }
            }
        });

        // loginAction is called only from this button, from the auto-login in case 6 and from the
        // country retry in case 2.
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loginAction();
            }
        });

        // Shows the phone number in a dialog; the positive button only closes it, and the negative
        // one passes the shown number to callPhone.
        this.phonenum2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                        .setTitle("").setMessage(phonenum2.getText())
                        .setPositiveButton(getResources().getString(R.string.fast_alert_Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.MSG_1), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callPhone(phonenum2.getText().toString());
                    }
                }).create();
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        });
        // Play services are checked only when the current country is not "CN", matching
        // loginAction, which skips Firebase for CN.
        if(!currentLoginInfo.currentCountry.equals("CN")){
            checkGooglePlayServices();
            if(gotoStore){}
        }
    }

    /**
     * Trims the login reply by user level, publishes level, sub-company and check key on the
     * CurrentLoginInfo application object, and saves the DTO to the local database; case 0 calls
     * it before building the FastSearchActivity bundle and before saveKeychain, and both of those
     * read rootLoginInfoDto.
     */
    public void WriteUserName(LoginInfoDto loginInfoDto) {
        // Without remember-password the stored row gets an empty password, so ReadUserPwd later
        // finds nothing to fill.
        if (!this.rem_pw.isChecked()) {
            loginInfoDto.setUserPwd("");
        }
        // Levels below 11 drop both the sub-company and car numbers, and levels 11 to 30 drop only
        // the car number; for example, level "25" keeps SubCompNo but clears CarNo. A non-numeric
        // level throws NumberFormatException, which case 0 catches and reports as 1004.
        if (Integer.parseInt(loginInfoDto.getUserLevel()) < 11) {
            loginInfoDto.setSubCompNo("");
            loginInfoDto.setCarNo("");
        } else if (Integer.parseInt(loginInfoDto.getUserLevel()) < 31 && Integer.parseInt(loginInfoDto.getUserLevel()) >= 11) {
            loginInfoDto.setCarNo("");
        } else if (Integer.parseInt(loginInfoDto.getUserLevel()) < 40) {
            Integer.parseInt(loginInfoDto.getUserLevel());
        }
        this.rootLoginInfoDto = loginInfoDto;
        // The application object must be a CurrentLoginInfo; otherwise this cast throws.
        this.currentLoginInfo = (CurrentLoginInfo) this.context.getApplicationContext();
        this.currentLoginInfo.userLevel = loginInfoDto.getUserLevel();
        this.currentLoginInfo.subCompNo = loginInfoDto.getSubCompNo();
        this.currentLoginInfo.checkKey = loginInfoDto.getCheckKey();
        Log.d(this.TAG, "currentLoginInfo: checkKey updated");
        LoginDBHelper loginDBHelper = new LoginDBHelper();
        String str = "數據成功寫入數據庫！";
        Log.d(str, str + this.rootLoginInfoDto);
        loginDBHelper.updateUserInfo(this.context, this.rootLoginInfoDto);
    }

    /**
     * Fills the password box from the stored row for this group and user, leaving it untouched
     * when no row exists or the stored password is empty or null.
     */
    public void ReadUserPwd(String compNo, String userID) {
        LoginDBHelper sqlHelper = new LoginDBHelper();
        LoginInfoDto loginInfoDto = sqlHelper.getUserInfo(this, compNo, userID);
        if (!(loginInfoDto == null || "".equals(loginInfoDto.getUserPwd()) || loginInfoDto.getUserPwd() == null)) {
            this.password.setText(loginInfoDto.getUserPwd());
        }
    }

    /**
     * 跳轉到GooglePlay
     * @param packagename GooglePlay裡的APP包名
     */
    private void GotoGooglePlay(String packagename) {
        // Opens the store app's details page, and if no app handles the market URI, opens the web
        // page instead. The activity finishes either way, so going to the store leaves the login
        // screen.
        try {
            startActivity(new Intent(
                    "android.intent.action.VIEW", Uri.parse(
                    "market://details?id=" + packagename)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    "android.intent.action.VIEW", Uri.parse(
                    "http://play.google.com/store/apps/details?id="+ packagename)));
        }
       finish();
    }


    /**
     * Shows a non-cancelable notice for any status other than 0; statuses 1 and 2 also set
     * gotoStore, so OK opens the Play services listing in the store, while the other statuses only
     * close the notice.
     */
    private void checkGooglePlayServices() {
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        // Stays 1 for every status except 0, so statuses not listed below also reach the dialog.
        int ERROR = 1;
        String msg = "";
        if (status == 0) {
            ERROR = 0;
        } else if (status == 9) {// 服務無效
            msg = getString(R.string.msg_google_service_invalid);
        } else if (status == 1) {// service miss
            msg = getString(R.string.msg_google_service_missing);
            gotoStore = true;
        } else if (status == 2) {// 2：版本過期，需要更新
            msg = getString(R.string.msg_google_service_upgrade);
            gotoStore = true;
        } else if (status == 3) {// 需要開啟
            msg = getString(R.string.msg_google_service_disabled);
        }
        if( 0!=ERROR )
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(msg)
                    .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int whichButton) {
                                    dialog.dismiss();
                                    if( gotoStore )
                                    {
                                        GotoGooglePlay("com.google.android.gms");
                                    }
                                }
                            }).create();
            // Not cancelable, so the user must press OK, which leads to the store when gotoStore
            // is set.
            dialog.setCancelable(false);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * On a worker thread, obtains a device key chain and registers it. With no stored file, or an
     * empty one, the server issues a key chain and it is written to the file in shifted form;
     * otherwise the file is read back. Both paths end by unshifting the value and sending it to
     * the server, and it is kept in currentLoginInfo.keyChain only on the reply "ok".
     */
    public void saveKeychain(final File keyChainfile) {
        new Thread(new Runnable() {
            public void run() {

                BufferedWriter bufWriter = null;
                File f = new File(keyChainfile, "eLocation.txt");
                Log.d(TAG, "file exists : " + f.exists() + " path: " + f.getPath());

                String androidVersion = Build.VERSION.RELEASE;
                Log.d(TAG, "androidVersion : " + androidVersion);

                String keyChain = "";

                FileUploadToolDao fileUploadToolDao = new FileUploadToolDao(context);
                String returnKeyChain = "";
                // The first call passes an empty key chain and the server answers with a new one;
                // network or general exceptions send 1007 and stop before anything is written.
                if (!f.exists() || f.length() <= 0) {
                    returnKeyChain = fileUploadToolDao.getOrSaveKeyChain("", rootLoginInfoDto.getCompNo(), rootLoginInfoDto.getUserID(), "android", androidVersion);
                    if (AppConstant.CONNECT_EXCEPTION.equals(returnKeyChain) || AppConstant.CONNECT_TIMEOUT.equals(returnKeyChain) || AppConstant.TIMEOUT_EXCEPTION.equals(returnKeyChain) || AppConstant.EXCEPTION.equals(returnKeyChain)) {
                        processhandler.sendEmptyMessage(1007);
                        return;
                    }
                    keyChain = encryptionKeychain(returnKeyChain);
                    try {
                        FileOutputStream fos = new FileOutputStream(f);
                        bufWriter = new BufferedWriter(new OutputStreamWriter(fos));

                        Log.d(TAG, "returnKeyChain received");
                        // The file holds the shifted form, and keyChain keeps that form so the
                        // shared decryption step below restores the server value.
                        keyChain = encryptionKeychain(returnKeyChain);
                        bufWriter.write(keyChain);
                    } catch (IOException e) {
                        // On a write failure 1008 is sent, but keyChain still holds the shifted
                        // value and is registered below anyway.
                        processhandler.sendEmptyMessage(1008);
                        Log.e(TAG, e.toString());
                    } finally {
                        if (bufWriter != null) {
                            try {
                                bufWriter.close();
                            } catch (IOException e2) {
                                Log.e(TAG, e2.toString());
                            }
                        }
                    }
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Reads one byte at a time and casts each byte to a char, so the file is taken
                    // as one character per byte.
                    try (FileInputStream in = new FileInputStream(f)) {
                        while (true) {
                            int ch = in.read();
                            if (ch == -1) {
                                break;
                            }
                            stringBuilder.append((char) ch);
                        }
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                    // A read failure is only printed; keyChain then holds whatever was read before
                    // it, possibly nothing.
                    keyChain = stringBuilder.toString();
                }
                // Both branches arrive here holding the shifted form.
                keyChain = decryptionKeychain(keyChain);
                returnKeyChain = fileUploadToolDao.getOrSaveKeyChain(keyChain, rootLoginInfoDto.getCompNo(), rootLoginInfoDto.getUserID(), "android", androidVersion);
                Log.d(TAG, "register keyChain res : " + returnKeyChain);
                // Only an exact "ok" stores the key chain for the session.
                if ("ok".equals(returnKeyChain)) {
                    currentLoginInfo.keyChain = keyChain;
                }
            }
        }).start();
    }

    /**
     * Shifts each character down by 16, e.g. 'A' (65) becomes '1' (49). The char casts wrap modulo
     * 65536, so decryptionKeychain restores every character, even those below 16.
     */
    private String encryptionKeychain(String keyChain) {
        String keyChainResult = "";
        char[] keyChainArray = keyChain.toCharArray();
        for (int i = 0; i < keyChainArray.length; i++) {
            keyChainResult = keyChainResult + ((char) (keyChainArray[i] - 16));
        }
        return keyChainResult;
    }

    /**
     * Adds 16 back to each character, undoing encryptionKeychain; e.g. '1' (49) becomes 'A' (65).
     */
    private String decryptionKeychain(String keyChain) {
        String keyChainResult = "";
        char[] keyChainArray = keyChain.toCharArray();
        for (int i = 0; i < keyChainArray.length; i++) {
            keyChainResult = keyChainResult + ((char) (keyChainArray[i] + 16));
        }
        return keyChainResult;
    }

    /**
     * True when external storage reports "mounted", the value of Environment.MEDIA_MOUNTED; case 0
     * uses it to choose where the key chain file lives.
     */
    private boolean mediaMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Takes the entered ids, sends 1001, then logs in on a worker thread and routes the reply.
     * Error markers go to processhandler, "false" goes to case 2 (next country), "exceeded" goes
     * to case 3, and any other reply goes to case 0, after a Firebase token fetch outside CN.
     */
    private void loginAction() {
        groupIDValue = groupID.getText().toString();
        userIDValue = userID.getText().toString();
        processhandler.sendEmptyMessage(1001);
        new Thread(new Runnable() {
            public void run() {
                // With no network the server is not called, and the reply is set to
                // "ConnectionError".
                if (CheckNetworkConnected()) {
                    aDao = new LoginDao(context);
                    result = aDao.loginChecktest(groupID.getText().toString(), userID.getText().toString(), password.getText().toString(), "");
                } else {
                    result = "ConnectionError";
                }

                new ClientErrorReportDao(context);
                Log.d(TAG, "result : " + result);
                if ("ConnectionError".equals(result)) {
                    processhandler.sendEmptyMessage(1003);
                    // When a network-type error occurs while only one country remains, the list is
                    // refilled so the next attempt starts from the device locale again.
                    if (loginLanguageList.size() == 1) {
                        initLanguageList();
                    }
                } else if ("error".equals(result)) {
                    processhandler.sendEmptyMessage(1004);
                    if (loginLanguageList.size() == 1) {
                        initLanguageList();
                    }
                } else if (AppConstant.CONNECT_TIMEOUT.equals(result)) {
                    processhandler.sendEmptyMessage(1005);
                    if (loginLanguageList.size() == 1) {
                        initLanguageList();
                    }
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                    processhandler.sendEmptyMessage(1010);
                    if (loginLanguageList.size() == 1) {
                        initLanguageList();
                    }
                } else if ("false".equals(result)) {
                    mHandler.sendEmptyMessage(2);
                } else if ("exceeded".equals(result)) {
                    mHandler.sendEmptyMessage(3);
                }else {
                    // For CN the session proceeds without a device token. Elsewhere Firebase is
                    // initialised and case 0 is sent from the token callback whether or not a
                    // token came back, so a failed token fetch does not block login.
                    if(currentLoginInfo.currentCountry.equals("CN")){
                        mHandler.sendEmptyMessage(0);
                    }else {
                        GoogleCloudMessaging.getInstance(LoginActivity.this);
                        FirebaseApp.initializeApp(context);
                        //SDK回傳權杖
                        FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(task -> {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    currentLoginInfo.deviceToken = (task.getResult());
                                }
                                mHandler.sendEmptyMessage(0);
                            });
                    }
                    Log.d(TAG, "action currentCountry : " + currentLoginInfo.currentCountry);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs once from onCreate on its own thread. Error markers from the version check or the ad
     * request are reported in the order connection error, error, connect timeout, and a timeout
     * exception ends the run with no message. Otherwise the ads are parsed and sent as case 8, and
     * the version reply then decides between the update dialog (case 5) and auto-login (case 6).
     */
    public class CheckRun implements Runnable {
        public void run() {
            String version = getVersion();
            String resultCheck = "";
            String resultAD = "";
            if (CheckNetworkConnected()) {
                aDao = new LoginDao(context);
                resultCheck = aDao.CheckVersion(version);
                FileUploadToolDao fileUploadToolDao = new FileUploadToolDao(context);
                serverAppVersion = fileUploadToolDao.getAppVersion();
                Log.d(TAG, "serverAppVersion : " + serverAppVersion);

                ADMessageDao adDao = new ADMessageDao(context);
                // The ad request body holds empty TokenKey and KeyChain fields.
                JSONObject postData =  new JSONObject();
                HashMap<String, Object> paramsHashMap = new HashMap<>();
                paramsHashMap.put("TokenKey", "");
                paramsHashMap.put("KeyChain", "");
                try {
                    postData.accumulate("TokenKey","");
                    postData.accumulate("KeyChain","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "postData : " + postData);
                resultAD = adDao.getADMessage(postData, "1");
                Log.d(TAG, "resultAD : " + resultAD);
            } else {
                // Offline, resultAD stays empty and the ConnectionError branch below is taken.
                resultCheck = "ConnectionError";
            }
            Log.d("CheckVersion Result:", resultCheck);
            if ("ConnectionError".equals(resultCheck) || ("ConnectionError".equals(resultAD))) {
                processhandler.sendEmptyMessage(1003);
            } else if ("error".equals(resultCheck) || ("error".equals(resultAD))) {
                processhandler.sendEmptyMessage(1004);
            } else if ( AppConstant.CONNECT_TIMEOUT.equals(resultCheck) || (AppConstant.CONNECT_TIMEOUT.equals(resultAD))) {
                processhandler.sendEmptyMessage(1005);
            } else {
                if (AppConstant.TIMEOUT_EXCEPTION.equals(resultCheck) || (AppConstant.TIMEOUT_EXCEPTION.equals(resultAD))) {
                } else {
                    Gson gson = new Gson();
                    try {
                        // Gson builds a list of ADMessageDto from the JSON array; a malformed
                        // reply is reported to the server through ClientErrorReportDao and
                        // signalled as 1009.
                        List<ADMessageDto> ResultData = gson.fromJson(resultAD, new TypeToken<List<ADMessageDto>>() {}.getType());
                        Message msg = Message.obtain(mHandler, 8, ResultData);
                        mHandler.sendMessage(msg);
                    } catch (JsonSyntaxException e) {
                        ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(context);
                        clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "List<ADMessageDto> resultAD : " + resultAD);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    }catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }

                    // Version handling runs even if ad parsing failed. "false" shows the update
                    // dialog only when serverAppVersion is non-empty, "True" (capital T) leads to
                    // the auto-login check, and any other value does nothing.
                    if ("false".equals(resultCheck)) {
                        if (serverAppVersion != null && serverAppVersion.length() > 0) {
                            mHandler.sendEmptyMessage(5);
                        }
                    } else if ("True".equals(resultCheck)) {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            }
        }
    }

    /**
     * Bound to the main looper, so these cases may touch views; the worker threads in this class
     * only post message codes to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Successful login: parses result, points ServiceBase at the returned service URL
                // for the current country and beta, saves the session, then registers the token
                // and key chain and hands off to FastSearchActivity.
                case 0:
                    // Hiding the keyboard is best effort; with no focused view getCurrentFocus
                    // returns null, and the resulting exception is ignored.
                    try {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LoginActivity.this.getWindow().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    Gson gson = new Gson();
                    try {
                        LoginInfoDto loginInfoDto = gson.fromJson(result, LoginInfoDto.class);
                        ServiceBase serviceBase = new ServiceBase(currentLoginInfo.currentCountry);
                        serviceBase.setServiceURL(loginInfoDto.getServiceURL(), currentLoginInfo.currentCountry, beta);
                        serviceBase.setServiceDomainName(loginInfoDto.getServiceURL());
                        // Must come before the bundle and saveKeychain below, which read the
                        // rootLoginInfoDto set here.
                        WriteUserName(loginInfoDto);
                        // Typed credentials are saved to preferences only when remember-password
                        // is on; onCreate restores them from there.
                        if (rem_pw.isChecked()) {
                            sp.edit().putString("COMPID", groupID.getText().toString()).apply();
                            sp.edit().putString("USERNAME", userID.getText().toString()).apply();
                            sp.edit().putString("PASSWORD", password.getText().toString()).apply();
                        }
                        // Final because the worker thread below starts it.
                        final Intent intent = new Intent(context, FastSearchActivity.class);
                        currentLoginInfo = (CurrentLoginInfo) context.getApplicationContext();

                        currentLoginInfo.compNo = groupIDValue;
                        // Capitalises the first letter of the user ID, e.g. "driver01" becomes
                        // "Driver01"; an empty ID throws here and lands in the generic catch,
                        // which sends 1004.
                        currentLoginInfo.userID = userIDValue.toUpperCase().charAt(0) + userIDValue.substring(1);
                        // loginID and appfunkey are saved whether or not remember-password is on.
                        sp.edit().putString("loginID", loginInfoDto.getLoginID()).apply();
                        sp.edit().putString("appfunkey", loginInfoDto.getAppFunKey()).apply();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("loginInfoDto", rootLoginInfoDto);
                        intent.putExtras(bundle);
                        // A non-numeric refresh time throws NumberFormatException, which is also
                        // reported as 1004.
                        currentLoginInfo.refreshTime = Integer.parseInt(loginInfoDto.getAPPRefreshTime());
                        currentLoginInfo.checktoken = false;

                        // The device token, possibly unset on the CN path, is handed to
                        // SaveTokenRun on its own thread.
                        SaveTokenRun saveTokenRun = new SaveTokenRun();
                        saveTokenRun.token = currentLoginInfo.deviceToken;
                        new Thread(saveTokenRun).start();
                        File keyChainfile;
                        // Without mounted external storage the key chain goes in a private app
                        // directory; otherwise it goes in eLocationData on external storage,
                        // falling back to the private directory if that folder cannot be created.
                        if (!mediaMounted()) {
                            keyChainfile = getDir("eLocation.txt", MODE_PRIVATE);
                        } else {
                            keyChainfile = new File(Environment.getExternalStorageDirectory() + File.separator + "eLocationData");
                            if (!keyChainfile.exists()) {
                                if (!keyChainfile.mkdir()) {
                                    keyChainfile = getDir("eLocation.txt", MODE_PRIVATE);
                                }
                            }
                        }
                        Log.d(TAG, "keyChainfile : " + keyChainfile.getPath());
                        saveKeychain(keyChainfile);
                        // Fetches new-function info and receivable data before leaving; whatever
                        // the outcome, errors included, this thread ends by starting
                        // FastSearchActivity and finishing this activity.
                        new Thread(new Runnable() {
                            public void run() {
                                aDao = new LoginDao(context);
                                String checkNewFun = aDao.checkNewFun(currentLoginInfo.checkKey);
                                // The old value is removed first, so a failed fetch leaves no
                                // AccountReceivable from an earlier login.
                                sp.edit().remove("AccountReceivable").apply();
                                String AccountReceivable = aDao.getAccountReceivable(currentLoginInfo.compNo, currentLoginInfo.subCompNo, currentLoginInfo.userID, currentLoginInfo.userLevel, currentLoginInfo.checkKey);
                                if ("ConnectionError".equals(AccountReceivable)) {
                                    processhandler.sendEmptyMessage(1003);
                                } else if ("error".equals(AccountReceivable)) {
                                    processhandler.sendEmptyMessage(1004);
                                } else if (AppConstant.CONNECT_TIMEOUT.equals(AccountReceivable)) {
                                    processhandler.sendEmptyMessage(1005);
                                } else if (!AppConstant.TIMEOUT_EXCEPTION.equals(AccountReceivable)) {
                                    if (AppConstant.CONNECT_EXCEPTION.equals(AccountReceivable)) {
                                        processhandler.sendEmptyMessage(1004);
                                    } else {
                                        RankdriverDto rankdriverDto = gson.fromJson(AccountReceivable, new TypeToken<RankdriverDto>() {}.getType());
                                        if (rankdriverDto != null) {
                                            // On a passing status the data is stored as a string,
                                            // and otherwise an empty string is stored; newFun is
                                            // saved only on this parse path.
                                            if (responsecheck(rankdriverDto.getStatus())) {
                                                sp.edit().putString("AccountReceivable", rankdriverDto.getData().toString()).apply();
                                            } else {
                                                sp.edit().putString("AccountReceivable", "").apply();
                                            }
                                        }
                                        sp.edit().putString("newFun", checkNewFun).apply();
                                    }
                                }
                                startActivity(intent);
                                finish();
                            }
                        }).start();
                    } catch (JsonSyntaxException e2) {
                        ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(context);
                        clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e2.toString() + "LoginInfoDto result : " + result);
                        Log.e(TAG, "JsonSyntaxException : " + e2.toString());
                        processhandler.sendEmptyMessage(1009);

                    } catch (Exception e3) {

                        Log.e(TAG, "Exception : " + e3.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                    // Dismissed right after the worker starts, before FastSearchActivity opens.
                    loadingDialog.dismiss();
                    break;
                // Login rejected for this country, so it is removed and the next one is tried. For
                // a TW device the order is TW, US, +2, +7, +9; a locale not in the list removes
                // nothing, so the first retry uses TW. When the list is empty, MSG_3 is shown and
                // the list is refilled.
                case 2:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Log.d(TAG, "loginLanguageList : " + loginLanguageList.size());
                    loginLanguageList.remove(currentLoginInfo.currentCountry);
                    if (loginLanguageList == null || loginLanguageList.size() <= 0) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.MSG_3), Toast.LENGTH_SHORT).show();

                        initLanguageList();
                    } else {
                        currentLoginInfo.currentCountry = loginLanguageList.get(0);
                        new ServiceBase(currentLoginInfo.currentCountry);
                        Log.d(TAG, "change currentCountry : " + currentLoginInfo.currentCountry);
                        Log.d(TAG, "ServiceNameSpace : " + ServiceBase.ServiceNameSpace);

                        loginAction();
                    }
                    break;
                // The server replied "exceeded"; only a toast is shown and no retry is made.
                case 3:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.MSG_4), Toast.LENGTH_SHORT).show();
                    break;
                // Update required: the dialog shows serverAppVersion's first comma field as the
                // new version and its second as the update date. It cannot be cancelled, and its
                // submit button opens this app's store page, which finishes the activity.
                case 5:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String[] update = serverAppVersion.split(",");
                    AlertDialog alertDialogversion = new AlertDialog.Builder(LoginActivity.this).setTitle(getResources().getString(R.string.fast_error_Title)).setMessage(new StringBuilder()
                            .append(getResources().getString(R.string.MSG_5)).append("\n")
                            .append(getResources().getString(R.string.find_new_version)).append(" : ").append(update[0]).append("\n")
                            .append(getResources().getString(R.string.update_date)).append(" : ").append(update[1]).append("\n")
                    ).setPositiveButton(getResources().getString(R.string.fast_alert_Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    }).setNegativeButton(getResources().getString(R.string.fast_error_Submit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            GotoGooglePlay("com.syriro.eLocation");
                        }
                    }).create();
                    alertDialogversion.setCancelable(false);
                    if (!isFinishing()) {
                        alertDialogversion.show();
                    }
                    break;
                // Version is current: auto-login runs only when both the remember and auto-login
                // preferences are set and the user did not just log out.
                case 6:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (sp.getBoolean("ISCHECK", false) && sp.getBoolean("AUTO_ISCHECK", false)) {
                        if (!isLogout) {
                            loginAction();
                        }
                    }
                    break;
                // Replaces all slides, the default one included, with one slide per ad; each slide
                // carries its DTO under "ADData" for onSliderClick. A null or empty list keeps the
                // current slides, and auto-cycling starts only with two or more ads.
                case 8:
                    ADMessageList = (List)msg.obj;
                    if(ADMessageList != null && ADMessageList.size() >= 1) {
                        if(mDemoSlider != null) {
                            mDemoSlider.removeAllSliders();
                        }
                        for (ADMessageDto ADDto : ADMessageList) {
                            TextSliderView textSliderView = new TextSliderView(context);
                            textSliderView
                                    .image(ADDto.getPicUrl())
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                    .setOnSliderClickListener((BaseSliderView.OnSliderClickListener)context);
                            Log.d(TAG,  "ADDto.getPicUrl() : " + ADDto.getPicUrl());

                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle().putSerializable("ADData", ADDto);
                            mDemoSlider.addSlider(textSliderView);
                        }

                        if(ADMessageList.size() > 1) {
                            mDemoSlider.startAutoCycle();
                        }
                    }

                    break;
                // Shows the announcement fetched in onCreate, with a single dismiss button.
                case 9:
                    Dialog alertDialog = new AlertDialog.Builder(context)
                            .setMessage(Announcement)
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).create();
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                    break;

            }
        }
    };

    /**
     * Resets the current country to the device locale's country code, builds a ServiceBase for it,
     * and refills the retry list with all five entries in a fixed order.
     */
    private void initLanguageList() {
        this.currentLoginInfo.currentCountry = getResources().getConfiguration().locale.getCountry();
        new ServiceBase(currentLoginInfo.currentCountry);
        this.loginLanguageList = new ArrayList<>();
        this.loginLanguageList.add("TW");
        this.loginLanguageList.add("US");
        this.loginLanguageList.add("+2");
        this.loginLanguageList.add("+7");
        this.loginLanguageList.add("+9");
    }

    /**
     * Opens ADMessageActivity with the slide's bundle only when the slide holds an ADData with a
     * non-empty link; the default slide carries no ADData, so tapping it opens nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();


        ADMessageDto ADData = (ADMessageDto)bundle.getSerializable("ADData");
        if(ADData != null) {
            String linkUrl = ADData.getLinkUrl();
            if(linkUrl != null && linkUrl.length() > 0) {
                Intent intent = new Intent(context, ADMessageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        Log.d(TAG, "ADData : " + ADData);

    }

    /**
     * The scroll callbacks only log and change no state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(TAG, "onPageScrolled : ");
    }

    /**
     * Looks up the ad at the selected position, which matches the slide index because case 8 adds
     * slides in list order, and only logs its link.
     */
    @Override
    public void onPageSelected(int position) {
        String linkUrl = ADMessageList.get(position).getLinkUrl();
        Log.d(TAG, "url : " + linkUrl);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "onPageScrollStateChanged : ");
    }
}
