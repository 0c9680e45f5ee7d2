/*
 * Base activity the app's screens extend, bundling shared helpers: a main-thread handler that
 * turns integer message codes into loading dialogs, error dialogs, toasts or a return to login,
 * and a response checker that maps server error markers onto those codes. A screen-capture path
 * also runs through it. startScreenCapture either reuses a stored projection or asks the user and
 * resumes in onActivityResult, then builds a virtual display that draws into the ImageReader made
 * in onCreate. SaveTask turns the latest frame into a JPEG in gallery storage, retrying while no
 * frame is ready. Subclasses must assign videoScreenShot before capturing and call
 * initLoadingDialog for the loading codes to show anything.
 */
package com.syriro.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.syriro.common.AppConstant;
import com.syriro.common.MyExceptionHandler;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;
import com.syriro.service.ScreenCaptureManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class AbstractFragmentActivity extends FragmentActivity {

	/**
	 * getClass() is the runtime class, so each subclass logs under its own simple name, not this
	 * base class's.
	 */
	protected String TAG = this.getClass().getSimpleName();
	protected Context context;

	/**
	 * Shared login state, held by the Application object itself.
	 */
	protected CurrentLoginInfo currentLoginInfo;

	// key info
	public String keyNetClient;

	public String getKeyNetClient() {
		return keyNetClient;
	}

	public void setKeyNetClient(String keyNetClient) {
		this.keyNetClient = keyNetClient;
	}

	protected QuickViewInfoDto quickViewInfoDto;
	protected StoreroomQuickViewDto.DataBean storeroomquickDto;

	int beta = 0;

	public int firstTimeDays = 31;

	// Loading Dialog
	protected ProgressDialog loadingDialog = null;
	protected ProgressDialog sendevenpicloadingDialog = null;

	/**
	 * Not marked final or abstract, so subclasses override it and must call super first, or
	 * context, currentLoginInfo and the capture fields stay unset.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The application context is cast directly, so the app's Application class must be
		// CurrentLoginInfo or this throws ClassCastException.
		currentLoginInfo = (CurrentLoginInfo) getApplicationContext();
		// Replaces the process-wide default handler each time any subclass is created, so the last
		// created activity is the one passed to MyExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			WindowManager winManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			winManager.getDefaultDisplay().getMetrics(metrics);
			// Fills the same metrics a second time from this activity's own window manager,
			// overwriting the values from the line above.
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			screenDensity = metrics.densityDpi;
			Log.d(TAG, "screenWidth : " + screenWidth + " screenHeight : " + screenHeight);
			// The reader matches the full screen size in RGBA_8888 and holds at most one image, so
			// each frame must be closed before the next can be acquired; SaveTask does that.
			imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
		}
	}

	/**
	 * Falls back to "1.0" when the package lookup throws NameNotFoundException.
	 */
	protected String getVersion() {
		String currentVersion = "1.0";
		try {
			PackageManager packageManager = this.getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(this.getPackageName(), 0);
			currentVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("NameNotFoundException", e.toString());
		}

		return currentVersion;
	}

	/**
	 * Returns true only when an active network exists and reports both connected and available; a
	 * missing ConnectivityManager or no active network gives false.
	 */
	protected boolean CheckNetworkConnected() {
		// 取得網路連線的服務
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;

		// 取得網路連線狀態的資訊
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (null == activeNetworkInfo || !activeNetworkInfo.isConnected()/* 是否已經連線 */
				|| !activeNetworkInfo.isAvailable())/* 網路是否Enable */
			return false;
		else
			return true;
	}

	/**
	 * Must run before the handler codes that show or dismiss loadingDialog, since each of them
	 * skips a null dialog.
	 */
	protected void initLoadingDialog() {
		// Not cancelable, so only a dismiss from processhandler or the subclass closes it.
		loadingDialog = new ProgressDialog(this);

		loadingDialog.setTitle(getResources().getString(R.string.fast_LoadTitle));
		loadingDialog.setMessage(getResources().getString(R.string.fast_LoadMSG));
		loadingDialog.setCancelable(false);
	}

	/**
	 * Builds the second dialog that codes 1021 and 1022 show and dismiss, with the same title and
	 * message as the loading dialog.
	 */
	protected void initsendingevenpicDialog() {
		sendevenpicloadingDialog = new ProgressDialog(this);

		sendevenpicloadingDialog.setTitle(getResources().getString(R.string.fast_LoadTitle));
		sendevenpicloadingDialog.setMessage(getResources().getString(R.string.fast_LoadMSG));
		sendevenpicloadingDialog.setCancelable(false);
	}

	/**
	 * quickViewInfoDto must be set before this runs. Blank or whitespace-only numbers show the
	 * no-phone toast instead of dialing.
	 */
	protected void callToDriver() {

		String phoneNumber = quickViewInfoDto.getDriver_Phone();
		if (phoneNumber != null && phoneNumber.trim().length() > 0) {

			// Without CALL_PHONE it asks for the permission (only on API 23 and up, where runtime
			// requests exist) and returns without dialing, so the user has to trigger the call
			// again after granting.
			if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, AppConstant.REQUEST_CODE_ASK_PERMISSIONS);
				}

				return;
			}

			// ACTION_CALL dials at once instead of opening the dialer; the number is trimmed, e.g.
			// " 0912 " becomes "tel:0912".
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim()));
			startActivity(i);

		} else {
			Toast.makeText(
					context,
					getResources().getString(R.string.fast_noPhone),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Request code checked in onActivityResult to recognise the system screen-capture consent
	 * result.
	 */
	protected static final int REQUEST_MEDIA_PROJECTION = 1;//截屏请求
	protected int mResultCode;

	protected Intent mResultData;
	protected MediaProjectionManager mMediaProjectionManager;//媒体管理器
	protected ImageButton videoScreenShot;
	// 虛擬顯示介面
	protected VirtualDisplay virtualDisplay;
	protected int screenWidth;
	protected int screenHeight;
	protected int screenDensity;
	protected ImageReader imageReader;

	/**
	 * The button stays disabled until SaveTask reports success or final failure, or the user
	 * declines consent, which stops repeated taps while a capture runs.
	 */
	public void startScreenCapture() {
		videoScreenShot.setEnabled(false);
		Log.d(TAG, "mResultCode : " + mResultCode + " mResultData : " + mResultData
			+ " mMediaProjection : " + mMediaProjection);
		// With a stored projection or stored consent result the capture starts at once. Otherwise
		// the system consent prompt opens and onActivityResult continues the flow.
		if (mMediaProjection != null) {
			setUpVirtualDisplay();
			setUpMediaProjection();
		} else if (mResultCode != 0 && mResultData != null) {
			setUpVirtualDisplay();
			setUpMediaProjection();
		} else {
			Log.i(TAG, "Requesting confirmation");
			// This initiates a prompt dialog for the user to confirm screen projection.
			startActivityForResult(
				mMediaProjectionManager.createScreenCaptureIntent(),
				REQUEST_MEDIA_PROJECTION);
		}
	}

	/**
	 * Hands the current projection to ScreenCaptureManager; nothing here re-enables the button.
	 */
	public void startScreenCapture2() {
		videoScreenShot.setEnabled(false);
		ScreenCaptureManager.getInstance().start(mMediaProjection);
	}

	/**
	 * Does nothing when no virtual display exists, so it can be called before every new display is
	 * built.
	 */
	public void stopScreenCapture() {
		if (mVirtualDisplay == null) {
			return;
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			mVirtualDisplay.release();
		}
		mVirtualDisplay = null;
	}

	protected MediaProjection mMediaProjection;//媒體投射
	protected VirtualDisplay mVirtualDisplay;//虛擬螢幕

	/**
	 * Shared by every SaveTask, counting failed attempts in a row; it resets to 0 after a success
	 * or after the final failure.
	 */
	private int saveRetries = 0;

	/**
	 * Runs on a background thread, converts one captured frame to a bitmap and saves it, then
	 * retries or reports on the UI thread.
	 */
	public class SaveTask extends AsyncTask<Image, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Image... params) {
			boolean result = false;

			// A null frame, which acquireLatestImage returns when no new frame is ready, gives
			// false and so counts as a failure to retry.
			if (params == null || params.length < 1 || params[0] == null) {
				return result;
			}

			Image image = params[0];

			Bitmap bitmap = null;

			Image.Plane[] planes = image.getPlanes();

			ByteBuffer buffer = planes[0].getBuffer();
			int pixelStride = planes[0].getPixelStride();
			int rowStride = planes[0].getRowStride();
			// Rows can be wider than the screen. For example, screenWidth 1080, pixelStride 4 and
			// rowStride 4352 give rowPadding 4352 - 4320 = 32 bytes, so paddingWith is 8 pixels
			// and the bitmap below is 1088 wide.
			int rowPadding = rowStride - pixelStride * screenWidth;
			int paddingWith = rowPadding / pixelStride;

			// Bitmap 생성.
			bitmap = Bitmap.createBitmap(screenWidth + paddingWith, screenHeight,
				Bitmap.Config.ARGB_8888);

			// The buffer is copied row for row, which only lines up because the bitmap width
			// includes the padding pixels.
			bitmap.copyPixelsFromBuffer(buffer);

			// padding제거한다.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, screenWidth, screenHeight);

			// Closing frees the reader's single image slot; without it acquireLatestImage cannot
			// deliver another frame.
			image.close();

			if (bitmap != null) {
				try {
					Date nowTime = new Date();
					SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
					String strTime = sdFormat.format(nowTime);

					String mPath = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES).getPath()
						+ "/" + strTime + ".jpg";

					Log.d(TAG, "mPath : " + mPath);

					File DirImage = getExtPubPicDir("eLocation");
					File fileImage = new File(DirImage, strTime + ".png");
					ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// The result depends only on saveImageToGallery; any Throwable from the file
					// work leaves it false.
					result = saveImageToGallery(context, bitmap);
				} catch (Throwable t) {
					// Several errors may come out with file handling
					t.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A new virtual display may not have its first frame yet, so a failure, including a
			// null frame, is retried a few times before the failure message shows.
			if (result) {
				saveRetries = 0;
				Toast.makeText(context, getString(R.string.screenshot_success), Toast.LENGTH_SHORT)
					.show();
				videoScreenShot.setEnabled(true);
			} else if (saveRetries < 10) {
				saveRetries++;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Each retry pulls whatever frame is newest at that moment, which may be
						// null again.
						new SaveTask().execute(imageReader.acquireLatestImage());
					}
				}, 200);
			} else {
				saveRetries = 0;
				Toast.makeText(context, getString(R.string.screenshot_fail), Toast.LENGTH_SHORT)
					.show();
				videoScreenShot.setEnabled(true);
			}

		}
	}

	/**
	 * Posting delays the frame grab until the current message finishes; the Handler is bound to
	 * the calling thread's looper.
	 */
	private void setUpMediaProjection() {
		new Handler().post(new Runnable() {
			public void run() {
				Image image = imageReader.acquireLatestImage();
				new SaveTask().execute(image);

			}
		});
	}

	/**
	 * Releases any earlier display first so only one virtual display draws into the reader's
	 * surface. mMediaProjection must be non-null here.
	 */
	private void setUpVirtualDisplay() {
		stopScreenCapture();
		virtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
			screenWidth, screenHeight, screenDensity, 16, imageReader.getSurface(),
			null, null);
		mVirtualDisplay = virtualDisplay;
	}

	/**
	 * Returns the Pictures subfolder even when it could not be created; mkdirs also returns false
	 * when the folder already exists.
	 */
	public File getExtPubPicDir(String directoryName) {

		File dir = new File(Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directoryName);

		Log.d(TAG, "目錄 : " + dir.getPath());
		Log.d(TAG, "存在 : " + dir.exists());
		Log.d(TAG, "write : " + Environment.getExternalStorageState());
		Log.d(TAG, "read : " + Environment.getExternalStorageState());

		if (!dir.mkdirs()) {
			Log.e(TAG, "無法建立目錄 : " + dir.mkdirs());
		}

		return dir;
	}

	/**
	 * Writes a full-quality JPEG named by the current milliseconds, e.g. 1700000000000.jpg, into
	 * an eLocation folder at the external storage root, then registers it with the gallery.
	 */
	private boolean saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "eLocation");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		// saved turns false only when the MediaStore insert throws FileNotFoundException; write
		// errors above are printed and the method goes on.
		boolean saved = true;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 其次把文件插入到系统图库
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
				file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			saved = false;
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
			Uri.parse("file://" + file.getAbsolutePath())));
		return saved;
	}


	// 取得權限
	protected void checkDiskPermission() {
		// Requests both storage permissions together, only when neither is granted.
		int permission = ActivityCompat.checkSelfPermission(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permission2 = ActivityCompat.checkSelfPermission(this,
			Manifest.permission.READ_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED && permission2 != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
			}, REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS);
		}
	}

	/**
	 * Request code for the storage request; its grant result is routed to startScreenCapture
	 * below.
	 */
	protected final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS = 100;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "requestCode : " + requestCode + " permissions : " + permissions.toString()
			+ " grantResults : " + grantResults.toString());

		if (requestCode == REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE_PERMISSIONS) {
			// Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the request
			// built above.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startScreenCapture();
			} else {
				String message = getString(R.string.screenshot_fail);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}
		// Other request codes, such as the call and notification requests, only reach the
		// superclass.
		super.onRequestPermissionsResult(
			requestCode, permissions, grantResults);
	}

	/**
	 * Kept so code 1003 can tell whether its error dialog is already on screen and not stack a
	 * second one.
	 */
	AlertDialog errorDialog = null;

	/**
	 * Bound to the main looper, so background threads can send these codes and the dialogs and
	 * toasts still run on the UI thread.
	 */
	public Handler processhandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				// Code 1000 carries the message text in msg.obj, which must be a String.
				case 1000:
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}

					String showMSG = (String) msg.obj;

					Dialog alertDialog = new AlertDialog.Builder(
						AbstractFragmentActivity.this)
						.setTitle(
							getResources().getString(
								R.string.fast_error_Title))
						.setMessage(showMSG)
						.setNegativeButton(
							getResources().getString(
								R.string.fast_error_Submit),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
									DialogInterface dialog,
									int which) {
									dialog.dismiss();
								}
							}).create();
					// The dialog is only shown while the activity is not finishing, since showing
					// it on a finishing activity's window can fail.
					if (!isFinishing()) {
						alertDialog.show();
					}
					break;

				case 1001:
					if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
						loadingDialog.show();
					}
					break;

				case 1002:
					if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
						loadingDialog.dismiss();
					}
					break;

				case 1003:
					if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
						loadingDialog.dismiss();
					}

					// A new dialog is built only when none exists or the old one has been closed,
					// so repeated connection errors show one dialog.
					if (errorDialog == null || (errorDialog != null && !errorDialog.isShowing())) {

						errorDialog = new AlertDialog.Builder(AbstractFragmentActivity.this)
							.setTitle(getResources().getString(R.string.fast_error_Title))
							.setMessage(getResources().getString(R.string.fast_error_2))
							.setNegativeButton(getResources().getString(R.string.fast_error_Submit), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
									DialogInterface dialog,
									int which) {
									dialog.dismiss();
								}
							}).create();
						errorDialog.show();
					}
					break;
				case 1004:
					if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(AbstractFragmentActivity.this, getResources().getString(R.string.MSG_2), Toast.LENGTH_SHORT).show();
					break;

				case 1005:
					if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(AbstractFragmentActivity.this, getResources().getString(R.string.MSG_7), Toast.LENGTH_SHORT).show();
					break;

				// Code 1010 closes every activity in this task affinity and opens LoginActivity,
				// sending the user back to sign in.
				case 1010:
					if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(AbstractFragmentActivity.this, getResources().getString(R.string.MSG_12), Toast.LENGTH_SHORT).show();
					AbstractFragmentActivity.this.finishAffinity();
					Intent intent = new Intent(AbstractFragmentActivity.this, LoginActivity.class);
					startActivity(intent);
					break;
				case 1011:
					Toast.makeText(AbstractFragmentActivity.this, getResources().getString(R.string.MSG_13), Toast.LENGTH_SHORT).show();
					break;


				case 1012:
					Toast.makeText(AbstractFragmentActivity.this, getResources().getString(R.string.mon_proc_ERROR_2), Toast.LENGTH_SHORT).show();
					break;
				case 1021://顯示傳送證明照片對話框
					if (sendevenpicloadingDialog != null && !sendevenpicloadingDialog.isShowing() && !isFinishing()) {
						sendevenpicloadingDialog.show();
					}
					break;
				case 1022://關閉傳送證明照片對話框
					if (sendevenpicloadingDialog != null && sendevenpicloadingDialog.isShowing() && !isFinishing()) {
						sendevenpicloadingDialog.dismiss();
					}
					break;

			}

			// Runs after every message, including unknown codes, so the notification check happens
			// on the first handled message after start or after onStop.
			checkNotificationPermission();
		}
	};


	Calendar backPressCalendar;

	/**
	 * Handles only first presses of the back key and only when a drawer layout is given; every
	 * other case returns false.
	 */
	public Boolean checkCloseAppToast(DrawerLayout drawerLayout, ListView drawerList, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && drawerLayout != null) {
			Log.d(TAG, "onKeyDownFastSearchActivity onKeyDown");
			if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
			} else {
				// second press within the time window leaves the app
				if (backPressCalendar != null && Calendar.getInstance().compareTo(backPressCalendar) == -1) {
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					return super.onKeyDown(keyCode, event);
				}
				Toast.makeText(context, getResources().getString(R.string.fast_OutApp), Toast.LENGTH_SHORT).show();
				backPressCalendar = Calendar.getInstance();
				backPressCalendar.add(Calendar.SECOND, 3);
			}
		}
		return false;
	}

	/**
	 * responseData must not be null. Each error marker maps to a handler code: 1010 log in again,
	 * 1005 timeout toast, 1004 error toast, 1012 no-data toast, 1003 error dialog. Returns true
	 * only when no marker matches. Messages are sent only when isSendMessage is true.
	 */
	public boolean responsecheck(String responseData, boolean isSendMessage) {

		// 逾時
		if (responseData.equals(AppConstant.TIMEOUT_EXCEPTION)) {
			if (isSendMessage) {
				processhandler
					.sendEmptyMessage(1010);
			}
			return false;
		}
		// 其它錯誤
		else if (responseData.equals("error")) {
			if (isSendMessage) {
				processhandler
					.sendEmptyMessage(1004);
			}
			return false;
		}
		// 資料不存在
		else if (responseData.equals("NoData")) {
			if (isSendMessage) {
				processhandler
					.sendEmptyMessage(1012);
			}
			return false;
		}
		// 連線異常
		else if (responseData.equals("ConnectionError")) {
			if (isSendMessage) {
				processhandler
					.sendEmptyMessage(1003);
			}
			return false;
		}

		else if (responseData.equals(AppConstant.TIMEOUT_EXCEPTION)) {
			if (isSendMessage) {
				processhandler
					.sendEmptyMessage(1010);
			}
			return false;
		}
		// 連線逾時
		else if (responseData.equals(AppConstant.CONNECT_TIMEOUT)) {
			if (isSendMessage) {
				processhandler
					.sendEmptyMessage(1005);
			}
			return false;
		}
		else if (responseData.equals(AppConstant.False)) {
			if (isSendMessage) {
				processhandler
					.sendEmptyMessage(1012);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Behaves like responsecheck(responseData, true): every matching marker sends its code, and
	 * responseData must not be null.
	 */
	public boolean responsecheck(String responseData) {

		// 逾時
		if (responseData.equals(AppConstant.TIMEOUT_EXCEPTION)) {
			processhandler.sendEmptyMessage(1010);
			return false;
		}
		// 其它錯誤
		else if (responseData.equals("error")) {
			processhandler.sendEmptyMessage(1004);
			return false;
		}
		// 資料不存在
		else if (responseData.equals("NoData")) {
			processhandler
				.sendEmptyMessage(1012);
			return false;
		}
		// 連線異常
		else if (responseData.equals("ConnectionError")) {
			processhandler.sendEmptyMessage(1003);
			return false;
		}

		else if (responseData.equals(AppConstant.TIMEOUT_EXCEPTION)) {
			processhandler.sendEmptyMessage(1010);
			return false;
		}
		// 連線逾時
		else if (responseData.equals(AppConstant.CONNECT_TIMEOUT)) {
			processhandler.sendEmptyMessage(1005);
			return false;
		}
		else if (responseData.equals(AppConstant.False)) {
			processhandler
				.sendEmptyMessage(1012);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The lookup is by resource name, e.g. "fast_OutApp" for a string resource.
	 */
	public int convert(String string) {
		// getIdentifier looks names up in package com.syriro.activity and returns 0 when nothing
		// matches.
		return context.getResources().getIdentifier(string, "string", "com.syriro.activity");
	}

	/**
	 * Same name lookup for drawable resources, with the same package and 0 when nothing matches.
	 */
	public int convertdrawable(String string) {
		return context.getResources().getIdentifier(string, "drawable", "com.syriro.activity");
	}

	/**
	 * Resets this activity's resources to a default Configuration, including font scale 1.0, so
	 * later lookups ignore the user's text size setting.
	 */
	public void locktextsize() {
		Resources res = getResources();
		Configuration conf = new Configuration();
		conf.setToDefaults();
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	public void displayBriefMemory() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);

		// threshold is divided by 1024 * 1024 to get MiB, while availMem below uses 1000 * 1000,
		// so 2,500,000,000 bytes prints as 2500.
		Log.i(TAG,
			"memory" + (info.threshold / (1024 * 1024)) + "時就看成低記憶體執行");
		Log.d(TAG, "memory:" + (info.availMem / (1000 * 1000)));
	}

	/**
	 * Decodes the drawable and scales it to 80 by 80 pixels without filtering; returns null when
	 * the resource cannot be decoded as a bitmap.
	 */
	public Bitmap resizeMapIcons(int vendingmachine) {
		Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), vendingmachine);
		if (imageBitmap != null) {
			return Bitmap.createScaledBitmap(imageBitmap, 80, 80, false);//圖示的大小
		}
		return null;
	}

	/**
	 * Reads a raw resource as UTF-8 text in 1024-char chunks. On a read error the text read so far
	 * is returned, and the stream is always closed.
	 */
	public String readJsonFile(int resourceId) {

		InputStream inputStream = this.getResources().openRawResource(resourceId);
		Writer writer = new StringWriter();

		char[] buffer = new char[1024];

		try {
			Reader reader = new BufferedReader(
				new InputStreamReader(inputStream, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return writer.toString();
	}

	/**
	 * Captures only this activity's own view hierarchy through its drawing cache, with no
	 * MediaProjection, and saves it as a JPEG.
	 */
	public void saveCurrentImage() {
		//1.构建Bitmap

		int w = getWindow().getDecorView().getRootView().getWidth();
		int h = getWindow().getDecorView().getRootView().getHeight();
		Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		//获取屏幕
		View decorview =  getWindow().getDecorView().getRootView();
		decorview.setDrawingCacheEnabled(true);
		decorview.buildDrawingCache();
		Bitmap bmp = decorview.getDrawingCache();

		//2.获取图片并保存
		File pictureFile = getOutputMediaFile(1);
		try {
			if(!pictureFile.exists()){
				pictureFile.createNewFile();
			}
			FileOutputStream ostream = new FileOutputStream(pictureFile);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
				ostream.flush();
			} finally {
				ostream.close();
			}
			Toast.makeText(context, "截圖已保存", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.i("Show", e.toString());
			Toast.makeText(context, "截圖失敗", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Only type 1 yields a file, named IMG_ plus the yyyyMMdd_HHmmss timestamp with .jpg; any
	 * other type, or a folder that cannot be created, gives null.
	 */
	private static File getOutputMediaFile(int type){
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eLocation");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()){
			if (!mediaStorageDir.mkdirs()){
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile;
		if (type == 1){
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}
		return mediaFile;
	}


	/**
	 * Looks up this app's own process by package name and returns true when its importance is
	 * anything but foreground. Returns false when the process is absent from the list.
	 */
	public static boolean isBackground(Context context){
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				/*
				BACKGROUND=400 EMPTY=500 FOREGROUND=100 GONE=1000 PERCEPTIBLE=130
				SERVICE=300 VISIBLE=200
				
				*/
				Log.i(context.getPackageName(), "此appimportace ="
						+ appProcess.importance
						+ ",context.getClass().getName()="
						+ context.getClass().getName());
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					Log.i(context.getPackageName(), "處於後台"
							+ appProcess.processName);
					return true;
				}
				else
				{
					Log.i(context.getPackageName(), "處於前台"
							+ appProcess.processName);
					return false;  			   
				}
			 
			}
		}

		return false;
	}

	/**
	 * Re-arming the flag here makes the next handler message after the user returns check
	 * notifications again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isCheckNotificationPermission=true;
	}

	Boolean isCheckNotificationPermission = true;

	/**
	 * Asks at most once per arming: the flag is cleared after the first check on API 24 and up,
	 * whether or not a request was made. 888 is the request code passed to the system.
	 */
	void checkNotificationPermission() {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			NotificationManager mNotificationManager = (NotificationManager)
			getSystemService(Context.NOTIFICATION_SERVICE);
			if (!mNotificationManager.areNotificationsEnabled()&& isCheckNotificationPermission) {

				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS},888);
			}

				isCheckNotificationPermission=false;



		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "requestCode : " + requestCode);

		// Only handled below API 29; on newer versions the consent result is ignored here.
		if (requestCode == REQUEST_MEDIA_PROJECTION && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			// Declining consent re-enables the button and keeps no result, so the next tap asks
			// again.
			if (resultCode != RESULT_OK) {
				videoScreenShot.setEnabled(true);
				return;
			}
			// The code and data are stored so a later startScreenCapture can reuse this consent.
			mResultCode = resultCode;
			mResultData = data;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
			}

			try {
				// Blocks the calling thread for one second before capture starts.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				startScreenCapture();
			}
		}
	}

}
