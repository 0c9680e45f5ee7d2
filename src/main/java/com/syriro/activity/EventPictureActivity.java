/*
 * Loads the pictures of one event and plays them back as a timed slideshow. onCreate builds an
 * EventPictureDto from the login info and the passed-in QuickViewInfoDto. getPic then fetches the
 * picture list on a worker thread, and process downloads the images into rootDrawableList and
 * posts messages to mHandler. Message 2 shows a memory warning for the chosen pictureStep, message
 * 1 fills the title and starts playPic, and each timer tick posts message 0 to show the next image
 * on the main thread. The play and stop buttons, onPause and onDestroy all go through playPic and
 * stopPlayPic, which hold the single Timer.
 */
package com.syriro.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.dao.EventPictureDao;
import com.syriro.dto.EventPictureDataDto;
import com.syriro.dto.EventPictureDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses fields inherited from AbstractFragmentActivity such as quickViewInfoDto, currentLoginInfo,
 * context, processhandler and videoScreenShot.
 */
public class EventPictureActivity extends AbstractFragmentActivity {
    ImageView eventImage;
    ImageButton videoPlay, videoStop, videoCall, btn_back;
    TextView  deviceData,memory_warm;
    // 目前位置
    int currentPosition = 0;
    // Timer物件
    private Timer timer;
    /**
     * Driver and car numbers joined by an underscore, set in onCreate and reused by message 1 as
     * the first line of deviceData.
     */
    String eventTitle= "";
    // 播放間隔 單位miliseconds
    int playspeed = 1000;
    /**
     * Written by process on the worker thread and read by message 2: 0 loads only the first
     * picture, 1 loads every picture, n loads every nth.
     */
    int pictureStep = 1;

    EventPictureDto eventPictureDto;

    ImageButton videoMonitor;

    List<EventPictureDataDto>rootEPDMessageList;
    /**
     * Decoded images in playback order; it may be shorter than the picked records because an image
     * that fails to load is skipped.
     */
    List<Drawable>rootDrawableList;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_event_picture);

        // 取得傳過來的參數
        Intent intent = super.getIntent();
        // Both extras must be present, since a missing bundle or quickViewInfoDto fails with a
        // NullPointerException here or on the log line below.
        quickViewInfoDto = (QuickViewInfoDto) intent.getExtras().getSerializable("quickViewInfoDto");
        String eventNo = (String) intent.getExtras().getSerializable("EventNo");
        Log.d(TAG, "quickViewInfoDto : " + quickViewInfoDto.toString());
        Log.d(TAG, "eventNo : " + eventNo);
        initsendingevenpicDialog();
        initLoadingDialog();

        initButtons();

        eventPictureDto = new EventPictureDto();
        eventPictureDto.setUserID(currentLoginInfo.userID);
        eventPictureDto.setCompNo(currentLoginInfo.compNo);
        eventPictureDto.setSubCompNo(currentLoginInfo.subCompNo);
        eventPictureDto.setIPNO(quickViewInfoDto.getIPNO());
        eventPictureDto.setUserLevel(currentLoginInfo.userLevel);
        eventPictureDto.setCheckKey(currentLoginInfo.checkKey);

        eventPictureDto.setVCCNo(eventNo);
        // Sent before the worker starts; getPic posts 1002 at the end of its run whether loading
        // succeeded or not.
        processhandler.sendEmptyMessage(1001);
        getPic(eventPictureDto);

        eventImage = (ImageView)findViewById(R.id.event_image);
        deviceData = (TextView) findViewById(R.id.wvwntDeviceData);
        memory_warm = (TextView) findViewById(R.id.memory_warm);
         // For example, driver "D01" and car "ABC" give "D01_ABC".
         eventTitle = quickViewInfoDto.getDriverNo()+"_"+quickViewInfoDto.getCarNo();
        deviceData.setText(eventTitle);

    }

    private void initButtons() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        videoPlay = (ImageButton) findViewById(R.id.videoPlay);
        videoStop = (ImageButton) findViewById(R.id.videoStop);
        // Nothing plays yet, so stop starts disabled; playPic and stopPlayPic flip the pair.
        videoStop.setEnabled(false);
        videoCall = (ImageButton) findViewById(R.id.videoCall);
        videoScreenShot = (ImageButton) findViewById(R.id.videoScreenShot);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPic();
            }
        });
        videoStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayPic();
            }
        });
        videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToDriver();
            }
        });

        videoScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Screenshots are offered only from API 21; older versions get an error toast
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Any Throwable from the permission check or the saving becomes a failure
                    // toast, so the click does not crash the activity.
                    try {
                        if (ActivityCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // 未取得擷取權限
                            checkDiskPermission();
                        } else {
                            // 擷取螢幕顯示範圍
                            saveCurrentImage();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                        String stringId =getString(R.string.screenshot_fail);
                        Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
                    }
                } else {
                    String stringId =getString(R.string.mon_proc_ERROR_1);
                    Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    protected void onDestroy() {
        // 關閉時要停止Timer
        this.stopPlayPic();
        super.onDestroy();
    }

    /**
     * Playback does not resume on return; the user must press play again, which continues from the
     * kept currentPosition.
     */
    protected void onPause() {
        // 關閉時要停止Timer
        this.stopPlayPic();
        super.onPause();
    }

    /**
     * 開始播放圖片
     */
    private void playPic() {
        // 透過視覺控制功能鈕
        videoPlay.setEnabled(false);
        // Disabling play keeps a second click from creating another Timer while this one runs.
        videoStop.setEnabled(true);

        // 建立Timer物件
        timer = new Timer(true);
        // playspeed must be positive here, because Timer.schedule rejects a period of zero or
        // less; the daemon Timer does not keep the process alive.
        MyPlayTask mTimerTask_play = new MyPlayTask();
        // 延遲100毫秒後, 每隔playspeed毫秒切換一張圖片
        timer.schedule(mTimerTask_play, 100L, playspeed);
    }
    /**
     * 停止播放圖片
     */
    private void stopPlayPic() {
        // 中止Timer
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets stopPlayPic run again, as from onPause and then onDestroy,
            // without touching a cancelled Timer.
            timer = null;
            // 視覺控制功能鈕
            videoPlay.setEnabled(true);
            videoStop.setEnabled(false);

        }
    }

    /**
     * Task class for timer
     */
    private class MyPlayTask extends TimerTask {
        @Override
        public void run() {
            // The tick runs on the Timer's own thread, so it only posts message 0 and leaves the
            // view work to mHandler on the main looper.
            mHandler.sendEmptyMessage(0);
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 顯示圖片
                case 0:
                    // On an empty list nothing is shown, and the else branch below stops playback
                    // at once because size minus one is -1.
                    if (currentPosition < rootDrawableList.size()) {
                        eventImage.setImageDrawable(rootDrawableList.get(currentPosition));
                    }
                    Log.d(TAG, "currentPosition : " + currentPosition);
                    Log.d(TAG, "rootDrawableList.size() : " + rootDrawableList.size());

                    // Plays once and then stops: with 3 images, the ticks show 0, 1 and 2, and on
                    // the tick that shows 2 the position goes back to 0 and the timer is
                    // cancelled.
                    if (currentPosition < rootDrawableList.size()-1) {
                        currentPosition++;

                    }else {
                        currentPosition = 0;
                        stopPlayPic();
                    }
                    break;
                // 圖片載入完成, 顯示事件資訊並開始播放
                case 1:
                    // Only the first record is read; its event number becomes the second line
                    // under eventTitle.
                    if (rootEPDMessageList !=null && rootEPDMessageList.size() > 0){
                        String eventTime = rootEPDMessageList.get(0).getEventNo();
                        String deviceDataTxt = eventTitle+"\n"+eventTime;
                        deviceData.setText(deviceDataTxt);
                    }
                    // Playback starts by itself once loading is done.
                    playPic();
                    break;
                case 2:

                    Log.d(TAG, "pass:" + pictureStep);
                    Log.d(TAG, "memory_warm:" + memory_warm.getText().toString());
                    // Only steps 0 and 3 show a red warning; any other step leaves memory_warm as
                    // it was.
                    if (pictureStep == 0) {
                        String memoryWarning = getResources().getString(R.string.storeroomfast_mamorywarn2);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(memoryWarning);
                        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        memory_warm.setText(ssb);
                    }
                    if (pictureStep == 3) {
                        String memoryWarning = getResources().getString(R.string.storeroomfast_mamorywarn1);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(memoryWarning);
                        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        memory_warm.setText(ssb);
                    }
                    break;

            }
        }
    };
		
	private void getPic(EventPictureDto evenPicDto) {
		new Thread(new Runnable() {
			@Override
			public void run() {
                // Memory info is taken before the request so that process can send the free memory
                // to the server when the list is large.
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                EventPictureDao eventPictureDao = new EventPictureDao(context);
                Gson gson = new Gson();
                String result = "";
                Log.d(TAG, "evenPicDto : "+evenPicDto.toString());
				// Without a network the text "ConnectionError" is parsed instead, which is not a
				// JSON list and ends in one of the catch branches.
				if (CheckNetworkConnected()) {
					result = eventPictureDao.getCstTrg(evenPicDto,"2");
				} else {
					result = "ConnectionError";
				}
                Log.d(TAG, "result event : " + result);
                try {
                     // A null or empty result gives a null list, and process then fails into the
                     // generic Exception branch.
                     List<EventPictureDataDto>  eventPictureList = gson.fromJson(result, new TypeToken<List<EventPictureDataDto>>() {}.getType());
                     process(eventPictureList, info, eventPictureDao);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "JsonSyntaxException : " + e.toString());
                    processhandler.sendEmptyMessage(1009);
                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e.toString());
                    processhandler.sendEmptyMessage(1004);
                }
                // Sent after success or failure alike.
                processhandler.sendEmptyMessage(1002);
			}
        }).start();
    }


    /**
     * Reads assets/drawable/<filename>.png; try-with-resources closes the stream even when
     * decoding throws.
     */
    public static Drawable getAssetImage(Context context, String filename) throws IOException {
        AssetManager assets = context.getResources().getAssets();
        try (InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filename + ".png")))) {
            Bitmap bitmap = BitmapFactory.decodeStream(buffer);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    private void process(List<EventPictureDataDto>  eventPictureList, ActivityManager.MemoryInfo info,
                         EventPictureDao eventPictureDao) throws IOException
    {
        // A local copy, so the field is written only once, after the step has been decided.
        int pictureStep = 1;
        rootEPDMessageList = eventPictureList;
        rootDrawableList = new ArrayList<>();

        // Lists of 100 or fewer records always play every picture; above that, and only with a
        // network, the server's IntervalImg answer sets the step.
        if(rootEPDMessageList.size() > 100){
            if (CheckNetworkConnected()) {
                String availmem;
                // Bytes divided by 1,000,000 give decimal megabytes, so 1,500,000,000 available
                // bytes are sent as "1500"; tmem is only logged.
                long tmem = info.totalMem / 1000000;
                Log.d(TAG, "totalMemory:" + tmem);
                availmem = String.valueOf(info.availMem / 1000000);
                Log.d(TAG, "availMem:" + availmem);

                // The answer must be an integer string, otherwise Integer.valueOf throws
                // NumberFormatException, which getPic reports as 1004.
                pictureStep = Integer.valueOf(eventPictureDao.IntervalImg(availmem,"500", String.valueOf(rootEPDMessageList.size())));
            }
        }
        Log.d(TAG, "rootEPDMessageList" + rootEPDMessageList.size());
        this.pictureStep = pictureStep;
        Log.d(TAG, "passdic" + this.pictureStep);
        mHandler.sendEmptyMessage(2);
        if (pictureStep != 0) {
            // For example, 250 records with step 2 load indices 0, 2 … 248, which is 125 images,
            // and each shown image stands for 2 records.
            for (int i=0; i <rootEPDMessageList.size(); i=i+pictureStep)
            {
                // The record's display time is multiplied by the step so that one image lasts as
                // long as the records it covers; each pass overwrites playspeed, so the last
                // record visited sets it.
                playspeed = (Integer.valueOf(rootEPDMessageList.get(i).getdisplaytime()))*pictureStep;
                try (InputStream imgStream = (InputStream) new URL(rootEPDMessageList.get(i).getIMGUrl()).getContent()) {
                    Drawable drawable = Drawable.createFromStream(imgStream, "src");
                    rootDrawableList.add(drawable);
                }catch (Exception e){
                    Log.e("qq", "loadingImg : " + e.toString());
                }
            }
        }else {
            // Step 0 loads just the first picture; a failure here is not caught locally and
            // propagates to getPic, so message 1 is never sent.
            playspeed = Integer.valueOf(rootEPDMessageList.get(0).getdisplaytime());
            try (InputStream imgStream = (InputStream) new URL(rootEPDMessageList.get(0).getIMGUrl()).getContent()) {
                Drawable drawable = Drawable.createFromStream(imgStream, "src");
                rootDrawableList.add(drawable);
            }
        }
        mHandler.sendEmptyMessage(1);
    }
}
