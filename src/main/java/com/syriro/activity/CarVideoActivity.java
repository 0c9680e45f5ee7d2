/*
 * Opens live video for one vehicle or storeroom device. onCreate reads the DTO from the intent,
 * works out the device number and a "name,driver" label, passes the shared video session to
 * NetClient, and builds a pager whose adapter creates the video fragments from those values.
 * onResume and onPause start and stop video in every page fragment the adapter has created, so
 * playback follows the screen's visibility. The screenshot button asks the user for a screen
 * projection; onActivityResult hands a granted one to the capture path, and ScreenCaptureManager's
 * listener reports the result and re-enables the button.
 */
package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.babelstar.gviewer.NetClient;
import com.syriro.common.adapter.CarVideoActivityAdapter;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.AbstractCarVideoFragment;
import com.syriro.service.ScreenCaptureManager;

/**
 * 即時影像 : live DVR video of one vehicle (or storeroom), 4 channels per page in a 2x2 grid.
 * Extra "quickViewInfoDto" is a QuickViewInfoDto, or a StoreroomQuickViewDto.DataBean when
 * extra "Stg" is "1".
 */
public class CarVideoActivity extends AbstractFragmentActivity {

    // 每頁頻道數
    private static final int CHANNELS_PER_PAGE = 4;
    // The DTOs carry no channel count, so the device is shown with one page of 4 channels.
    private static final int CHANNEL_COUNT = 4;
    /**
     * Request code for the projection consent screen; onActivityResult acts only on results that
     * carry it.
     */
    private static final int REQUEST_VIDEO_PROJECTION = 2;

    ViewPager viewPager;
    CarVideoActivityAdapter carVideoActivityAdapter;
    ImageButton btn_back, videoCall;
    TextView deviceData;
    String deviceNO = "";
    String deviceLabel = "";
    /**
     * Set once in onCreate; the resume and pause loops walk exactly this many pages.
     */
    int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_video);

        // 取得傳過來的參數
        if ("1".equals(getIntent().getStringExtra("Stg"))) {
            storeroomquickDto = (StoreroomQuickViewDto.DataBean) getIntent().getSerializableExtra("quickViewInfoDto");
            deviceNO = storeroomquickDto.getIPNO();
            // The storeroom's video device is its "MDVR" entry, as the list dialog checks.
            if (storeroomquickDto.getOther_Devices() != null) {
                // Each "MDVR" entry overwrites deviceNO, so the last match wins; with no match, or
                // a null list, the storeroom's own IPNO stays.
                for (StoreroomQuickViewDto.DataBean.OtherDevicesBean device : storeroomquickDto.getOther_Devices()) {
                    if ("MDVR".equals(device.getT_Title())) {
                        deviceNO = device.getIPNO();
                    }
                }
            }
            deviceLabel = storeroomquickDto.getStoreRoom_Name() + "," + storeroomquickDto.getDriverNo();
        } else {
            quickViewInfoDto = (QuickViewInfoDto) getIntent().getSerializableExtra("quickViewInfoDto");
            deviceNO = quickViewInfoDto.getIPNO();
            deviceLabel = quickViewInfoDto.getCarNo() + "," + quickViewInfoDto.getDriverNo();
        }
        Log.d(TAG, "deviceNO : " + deviceNO + " deviceLabel : " + deviceLabel);

        // The session must be set before the adapter below creates the video fragments.
        setKeyNetClient(GlobalVariables.getInstance().getKeyNetClient());
        NetClient.SetSession(keyNetClient);

        // Runs only after the DTO and label are set, because it shows the label and reads
        // quickViewInfoDto.
        initButtons();

        // Ceiling division: 4 channels give (4 + 3) / 4 = 1 page, and 5 channels would give 8 / 4
        // = 2.
        pageCount = (CHANNEL_COUNT + CHANNELS_PER_PAGE - 1) / CHANNELS_PER_PAGE;
        viewPager = findViewById(R.id.videoPager);
        carVideoActivityAdapter = new CarVideoActivityAdapter(getSupportFragmentManager(), pageCount, deviceNO, deviceLabel);
        // Keeps every page's fragment alive while swiping, so the start and stop loops reach all
        // of them.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setAdapter(carVideoActivityAdapter);
    }

    private void initButtons() {
        btn_back = findViewById(R.id.btn_back);
        videoCall = findViewById(R.id.videoCall);
        videoScreenShot = findViewById(R.id.videoScreenShot);
        deviceData = findViewById(R.id.deviceData);
        // The comma separates the label's two parts; for display it becomes a space, so "car
        // 7,driver 3" shows as "car 7 driver 3".
        deviceData.setText(deviceLabel.replace(",", " "));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // callToDriver reads quickViewInfoDto, which a storeroom doesn't have.
        if (quickViewInfoDto == null) {
            videoCall.setVisibility(View.GONE);
        }
        videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToDriver();
            }
        });

        // The manager is a singleton that keeps only the last listener given, so each new video
        // screen takes over the capture callback.
        ScreenCaptureManager.getInstance().init(context, new ScreenCaptureManager.OnCaptureListener() {
            @Override
            public void onCaptured(boolean saved) {
                // The projection served this capture only.
                mMediaProjection = null;
                if (saved) {
                    Toast.makeText(context, getString(R.string.screenshot_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.screenshot_fail), Toast.LENGTH_SHORT).show();
                }
                // Re-enabled whatever the outcome, undoing the disable in the click handler below.
                videoScreenShot.setEnabled(true);
            }
        });
        videoScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video is drawn on a surface, so the screen is captured through a projection,
                // which the user grants each time.
                if (mMediaProjection != null) {
                    startScreenCapture2();
                } else {
                    // Disabled while the consent screen is up, so a second tap cannot start
                    // another request.
                    videoScreenShot.setEnabled(false);
                    startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_VIDEO_PROJECTION);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_PROJECTION) {
            // A denied or cancelled consent comes back without RESULT_OK; the button is then freed
            // without capturing.
            if (resultCode == RESULT_OK && data != null) {
                mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                startScreenCapture2();
            } else {
                Toast.makeText(context, getString(R.string.screenshot_fail), Toast.LENGTH_SHORT).show();
                videoScreenShot.setEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getFragment can return null for a page that has not been created yet; such pages are
        // skipped.
        for (int i = 0; i < pageCount; i++) {
            Fragment fragment = carVideoActivityAdapter.getFragment(i);
            if (fragment != null) {
                ((AbstractCarVideoFragment) fragment).startVideoView();
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops video in every created page before the activity itself pauses.
        for (int i = 0; i < pageCount; i++) {
            Fragment fragment = carVideoActivityAdapter.getFragment(i);
            if (fragment != null) {
                ((AbstractCarVideoFragment) fragment).stopVideoView();
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // 全螢幕畫面先關閉
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The inclusive flag pops the "videoFragment" entry and every entry above it,
            // returning to the grid.
            getSupportFragmentManager().popBackStack("videoFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            super.onBackPressed();
        }
    }
}
