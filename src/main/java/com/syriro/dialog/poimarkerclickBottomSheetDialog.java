/*
 * Builds the detail panel shown when a vehicle marker is tapped, from one CarV2Dto snapshot. The
 * constructor copies that snapshot into a QuickViewInfoDto and a CarInfoDto, which are the types
 * the video, event-picture and trajectory screens expect. It also counts the car's alarms from the
 * host activity. setContentView then fills the header, status rows and a grid of action tiles, and
 * attaches click handlers that launch other activities, dial, text or start navigation. The
 * remote-photo action runs a network call on a worker thread and reports back through
 * processhandler (progress dialog) and handler (toasts and opening the picture screen). The
 * constructor must finish before setContentView, because setContentView reads carinfo, context and
 * abnormalCount.
 */
package com.syriro.dialog;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.activity.CarVideoActivity;
import com.syriro.activity.EventPictureActivity;
import com.syriro.activity.GoogleMapCarLocationActivity;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.activity.RespondDetailActivity;
import com.syriro.activity.TripReportActivity;
import com.syriro.dao.EventPictureDao;
import com.syriro.dao.RtcsMapmonitoringDao;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.CarInfoDto;
import com.syriro.dto.CarLocationConDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.EventPictureDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;
import com.syriro.util.ConstantListUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 車輛 MarkerClick dialog
 */

public class poimarkerclickBottomSheetDialog extends AbstractBottomSheetDialog {
    TextView markertitle;
    TextView timetitle;
    TextView time;
    TextView location;
    TextView remarktxt;

    ImageView arrowimg;
    Button navigationbtn;
    ImageView carimg;
    TextView cartxt;
    ImageView close;

    TextView trajectorytxt;
    ImageView trajectoryimg;

    TextView reporttxt;
    ImageView reportimg;

    TextView notificationtxt;
    ImageView notificationimg;

    TextView MDVRtxt;
    ImageView MDVRimg;

    TextView eventtxt;
    ImageView eventimg;


    TextView car_temperature;
    ImageView Winetestimg;
    TextView Winetesttxt;

    RelativeLayout phonelayout;
    TextView phone;
    ImageView phoneimg;

    RelativeLayout smslayout;
    TextView sms;
    ImageView smsimg;

    /**
     * Icon key from the car record; setContentView turns it into a drawable resource name.
     */
    String IconPicture;

    /**
     * The vehicle snapshot passed to the constructor; every view and every click handler reads
     * from it, so later changes to that object show up in handlers fired afterwards.
     */
    CarV2Dto carinfo;
    /**
     * Copy of the snapshot in the form the trajectory screen takes, sent as the "carInfoDto"
     * extra.
     */
    CarInfoDto infoDto = new CarInfoDto();
    /**
     * Host context; several paths act only when it is a MapmonitoringActivity, and callPhone casts
     * it to one.
     */
    Context context;

    View layout_1;//軌跡
    View layout_2;//報表
    View layout_3;//通知
    View layout_4;//行車紀錄器
    View layout_5;//遠端照相
    View layout_6;//撥號
    View layout_7;//簡訊
    /**
     * Tappable remark row; its clicks switch remarktxt between one line and ten lines.
     */
    public View expand_text_view;

    /**
     * Copy of the snapshot sent as the "quickViewInfoDto" extra to the video and event-picture
     * screens.
     */
    QuickViewInfoDto quickViewInfoDto = new QuickViewInfoDto();

    /**
     * Number of alarms for this car's IPNO, set by calcAlarmsCount in the constructor and shown in
     * the notification tile label.
     */
    int abnormalCount = 0;

    /**
     * Stores the inputs, then fills both DTOs field by field from carinfo, then counts alarms, so
     * the object is fully prepared before any view is bound.
     */
    public poimarkerclickBottomSheetDialog(Context context, CarV2Dto carinfo) {
        super(context);
        this.carinfo = carinfo;
        this.context = context;

        initsendingevenpicDialog();

        // The getters are mapped by hand and some names differ, e.g. getGPSTime goes to
        // Cur_GPSTime and getPX to Cur_PX, so a new field must be added to both blocks.
        quickViewInfoDto.setAddr(carinfo.getAddr());
        quickViewInfoDto.setAlcohol_Concentration(carinfo.getAlcohol_Concentration());
        quickViewInfoDto.setAlcohol_RecTime(carinfo.getAlcohol_RecTime());
        quickViewInfoDto.setAlcohol_State(carinfo.getAlcohol_State());
        quickViewInfoDto.setIS_Alcohol_On(carinfo.getIS_Alcohol_On());
        quickViewInfoDto.setAngle(carinfo.getAngle());
        quickViewInfoDto.setCarMemo(carinfo.getCarMemo());
        quickViewInfoDto.setCarNo(carinfo.getCarNo());
        quickViewInfoDto.setCartype(carinfo.getCartype());
        quickViewInfoDto.setCid(carinfo.getCid());
        quickViewInfoDto.setCompNo(carinfo.getCompNo());
        quickViewInfoDto.setCTypeCode(carinfo.getCTypeCode());
        quickViewInfoDto.setCur_GPSTime(carinfo.getGPSTime());
        quickViewInfoDto.setCur_PX(carinfo.getPX());
        quickViewInfoDto.setCur_PY(carinfo.getPY());
        quickViewInfoDto.setDevice(carinfo.getDeviceNo());
        quickViewInfoDto.setSubCompNo(carinfo.getSubCompNo());
        quickViewInfoDto.setDriverNo(carinfo.getDriverNo());
        quickViewInfoDto.setDriver_Phone(carinfo.getDriver_Phone());
        quickViewInfoDto.setIPNO(carinfo.getIPNO());
        quickViewInfoDto.setPre_PX(carinfo.getPre_PX());
        quickViewInfoDto.setPre_PY(carinfo.getPre_PY());
        quickViewInfoDto.setPre_GPSTime(carinfo.getPre_GPSTime());
        // Stay time, status memo, write time and road track name have no source in CarV2Dto, so
        // they are set to empty strings rather than left unset.
        quickViewInfoDto.setStayTime_Start("");
        quickViewInfoDto.setSpeed(carinfo.getSpeed());
        quickViewInfoDto.setStatusMemo("");
        quickViewInfoDto.setWriteTime("");
        quickViewInfoDto.setRoadTrackName("");
        quickViewInfoDto.setScy_On(carinfo.getScy_On());
        quickViewInfoDto.setNow_Temperature(carinfo.getNow_Temperature());
        quickViewInfoDto.setFuel(carinfo.getFuel());
        quickViewInfoDto.setVolt(carinfo.getVolt());
        quickViewInfoDto.setDeviceNo(carinfo.getDeviceNo());
        quickViewInfoDto.setIS_DVR_On(carinfo.getIS_DVR_On());
        quickViewInfoDto.setIS_IMG_On(carinfo.getIS_IMG_On());
        quickViewInfoDto.setIconType(carinfo.getIconType());
        quickViewInfoDto.setIconPicture(carinfo.getIconPicture());

        // Same mapping as the block above, but into CarInfoDto for the trajectory screen.
        infoDto.setAddr(carinfo.getAddr());
        infoDto.setAlcohol_Concentration(carinfo.getAlcohol_Concentration());
        infoDto.setAlcohol_RecTime(carinfo.getAlcohol_RecTime());
        infoDto.setAlcohol_State(carinfo.getAlcohol_State());
        infoDto.setIS_Alcohol_On(carinfo.getIS_Alcohol_On());
        infoDto.setAngle(carinfo.getAngle());
        infoDto.setCarMemo(carinfo.getCarMemo());
        infoDto.setCarNo(carinfo.getCarNo());
        infoDto.setCartype(carinfo.getCartype());
        infoDto.setCid(carinfo.getCid());
        infoDto.setCompNo(carinfo.getCompNo());
        infoDto.setCTypeCode(carinfo.getCTypeCode());
        infoDto.setCur_GPSTime(carinfo.getGPSTime());
        infoDto.setCur_PX(carinfo.getPX());
        infoDto.setCur_PY(carinfo.getPY());
        infoDto.setDevice(carinfo.getDeviceNo());
        infoDto.setSubCompNo(carinfo.getSubCompNo());
        infoDto.setDriverNo(carinfo.getDriverNo());
        infoDto.setDriver_Phone(carinfo.getDriver_Phone());
        infoDto.setIPNO(carinfo.getIPNO());
        infoDto.setPre_PX(carinfo.getPre_PX());
        infoDto.setPre_PY(carinfo.getPre_PY());
        infoDto.setPre_GPSTime(carinfo.getPre_GPSTime());
        infoDto.setStayTime_Start("");
        infoDto.setSpeed(carinfo.getSpeed());
        infoDto.setStatusMemo("");
        infoDto.setWriteTime("");
        infoDto.setRoadTrackName("");
        infoDto.setScy_On(carinfo.getScy_On());
        infoDto.setNow_Temperature(carinfo.getNow_Temperature());
        infoDto.setFuel(carinfo.getFuel());
        infoDto.setVolt(carinfo.getVolt());
        infoDto.setDeviceNo(carinfo.getDeviceNo());
        infoDto.setIS_DVR_On(carinfo.getIS_DVR_On());
        infoDto.setIS_IMG_On(carinfo.getIS_IMG_On());
        infoDto.setIconType(carinfo.getIconType());
        infoDto.setIconPicture(carinfo.getIconPicture());

        // Must run here rather than in setContentView, because the notification label built there
        // reads abnormalCount.
        calcAlarmsCount(carinfo.getIPNO());
    }

    /**
     * Binds every view of the panel from carinfo and attaches all click handlers; the layout must
     * contain every id looked up here, or the later set calls fail on a null view.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        location = (TextView) view.findViewById(R.id.location);
        carimg = (ImageView) view.findViewById(R.id.carimg);
        cartxt = (TextView) view.findViewById(R.id.cartxt);

        layout_1 = findViewById(R.id.layout_1);
        layout_2 = findViewById(R.id.layout_2);
        layout_3 = findViewById(R.id.layout_3);
        layout_4 = findViewById(R.id.layout_4);
        layout_5 = findViewById(R.id.layout_5);
        layout_6 = findViewById(R.id.layout_6);
        layout_7 = findViewById(R.id.layout_7);

        expand_text_view = findViewById(R.id.expand_text_view);
        remarktxt = expand_text_view.findViewById(R.id.remarktxt);

        arrowimg = expand_text_view.findViewById(R.id.arrowimg);
        remarktxt.setText(carinfo.getNote());
        // Toggles the remark between collapsed (max 1 line, down arrow) and expanded (max 10
        // lines, up arrow); getMaxLines is the only state, so the layout is expected to start at
        // one line.
        expand_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remarktxt.getMaxLines() == 1) {
                    remarktxt.setMaxLines(10);
                    arrowimg.setImageResource(R.drawable.arrow_up20);
                    remarktxt.setVisibility(View.VISIBLE);
                } else {
                    remarktxt.setMaxLines(1);
                    arrowimg.setImageResource(R.drawable.arrow_down20);
                    remarktxt.setVisibility(View.VISIBLE);
                }
            }
        });

        // The video tile shows only when IS_DVR_On is exactly "1"; null or any other value hides
        // it.
        String ImgIsMDVROn = carinfo.getIS_DVR_On();
        Log.d("img_is_mdvron", "img_is_mdvron:" + ImgIsMDVROn);
        if (ImgIsMDVROn != null && ImgIsMDVROn.equals("1")) layout_4.setVisibility(View.VISIBLE);
        else layout_4.setVisibility(View.GONE);

        // The photo tile uses a looser test: any non-null value other than "0" shows it, so "2"
        // shows the photo tile but would hide the video tile.
        String is_img_on = carinfo.getIS_IMG_On();
        if (is_img_on != null && !("0").equals(is_img_on)) layout_5.setVisibility(View.VISIBLE);
        else layout_5.setVisibility(View.GONE);

        trajectorytxt = (TextView) layout_1.findViewById(R.id.typetxt);
        trajectoryimg = (ImageView) layout_1.findViewById(R.id.typeimg);
        trajectorytxt.setText(context.getResources().getString(R.string.Trajectory));
        trajectoryimg.setImageResource(R.drawable.trajectory);

        reporttxt = (TextView) layout_2.findViewById(R.id.typetxt);
        reportimg = (ImageView) layout_2.findViewById(R.id.typeimg);
        reporttxt.setText(context.getResources().getString(R.string.Trip_report));
        reportimg.setImageResource(R.drawable.tripreporticon);

        notificationtxt = (TextView) layout_3.findViewById(R.id.typetxt);
        notificationimg = (ImageView) layout_3.findViewById(R.id.typeimg);
        // Appends the alarm count in brackets to the label; with 3 alarms the text ends in "(3)".
        String notificationStr = context.getResources().getString(R.string.Exception_notification);
        notificationStr += ("(" + abnormalCount + ")");
        SpannableStringBuilder notificationStrBuilder = new SpannableStringBuilder(notificationStr);
        ForegroundColorSpan foregroundColorSpan = null;
        if (abnormalCount > 0) {
            foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // When there are alarms, the text from character index 4 to the end is painted red.
            // With no alarms the label stays uncoloured.
            notificationStrBuilder.setSpan(foregroundColorSpan, 4, notificationStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        notificationtxt.setText(notificationStrBuilder);
        notificationimg.setImageResource(R.drawable.notificationicon);

        MDVRtxt = (TextView) layout_4.findViewById(R.id.typetxt);
        MDVRimg = (ImageView) layout_4.findViewById(R.id.typeimg);
        MDVRtxt.setText(context.getResources().getString(R.string.MDVR));
        MDVRimg.setImageResource(R.drawable.mdvricon);

        eventtxt = (TextView) layout_5.findViewById(R.id.typetxt);
        eventimg = (ImageView) layout_5.findViewById(R.id.typeimg);
        eventtxt.setText(context.getResources().getString(R.string.event));

        // Call and SMS tiles use a different layout (typebackground, typeicon) from the other
        // tiles, and get fixed background colours.
        phonelayout = (RelativeLayout) layout_6.findViewById(R.id.typebackground);
        phonelayout.setBackgroundColor(Color.parseColor("#4CDA64"));
        phone = (TextView) layout_6.findViewById(R.id.typetxt);
        phoneimg = (ImageView) layout_6.findViewById(R.id.typeicon);
        phoneimg.setImageResource(R.drawable.phoneicon);
        phone.setText(carinfo.getDriver_Phone());
        View mLinearLayoutphoneMessage = findViewById(R.id.linearLayoutphoneMessage);
        // Hides the whole call/SMS row when the driver phone is empty or only spaces, e.g. "   "
        // becomes "" after replace and the row is hidden.
        if (carinfo.getDriver_Phone().replace(" ", "").equals("") || carinfo.getDriver_Phone().isEmpty())
            mLinearLayoutphoneMessage.setVisibility(View.GONE);


        smslayout = (RelativeLayout) layout_7.findViewById(R.id.typebackground);
        smslayout.setBackgroundColor(Color.parseColor("#5CC7FB"));
        sms = (TextView) layout_7.findViewById(R.id.typetxt);
        smsimg = (ImageView) layout_7.findViewById(R.id.typeicon);
        smsimg.setImageResource(R.drawable.smsicon);
        sms.setText(context.getResources().getString(R.string.mon_sendsms));

        eventimg.setImageResource(R.drawable.event_imageicon);

        // Header shows the car number with the driver number in brackets, e.g. "ABC-123(D01)".
        markertitle = (TextView) view.findViewById(R.id.markertitle);
        markertitle.setText(carinfo.getCarNo() + "(" + carinfo.getDriverNo() + ")");

        timetitle = (TextView) view.findViewById(R.id.timetitle);
        timetitle.setText(carinfo.getCarMemo());

        //時間
        time = (TextView) view.findViewById(androidx.media.R.id.time);
        // GPS time is shown as the raw string from the record, with no reformatting.
        time.setText(carinfo.getGPSTime());
        car_temperature = (TextView) view.findViewById(R.id.car_temperature);
        // Fills the speed/heading row; it stays in its layout default state when either value is
        // missing or both are zero.
        showAngleSpeed(carinfo, view);
        if (carinfo.getNow_Temperature() != null) {
            SpannableStringBuilder stringBuilder = ConstantListUtil.createNowTemperature(carinfo.getNow_Temperature());
            car_temperature.setText(stringBuilder);
        }
        // When the alcohol device flag is "1", the row is first filled from the E00 state with the
        // record time and concentration.
        if (!carinfo.getIS_Alcohol_On().isEmpty() && carinfo.getIS_Alcohol_On().equals("1")) {
            Winetestimg = (ImageView) view.findViewById(R.id.Winetestimg);
            Winetesttxt = (TextView) view.findViewById(R.id.Winetesttxt);
            ConstantListUtil.AlcoholStateType type = ConstantListUtil.AlcoholStateType.E00;
            type.setData(context, carinfo.getAlcohol_RecTime(), carinfo.getAlcohol_Concentration());

            Winetestimg.setImageDrawable(type.typeImg);
            Winetesttxt.setText(type.typeText);
        }
        // A non-null concentration then overrides the row using the state named by Alcohol_State.
        // When both blocks run, this one wins unless the state resolves to None.
        if (carinfo.getAlcohol_Concentration() != null) {
            Winetestimg = (ImageView) view.findViewById(R.id.Winetestimg);
            Winetesttxt = (TextView) view.findViewById(R.id.Winetesttxt);
            String alcoholstate = carinfo.getAlcohol_State();
            String alcoholRecTime = carinfo.getAlcohol_RecTime();
            String alcoholConcentration = carinfo.getAlcohol_Concentration();
            ConstantListUtil.AlcoholStateType type = ConstantListUtil.AlcoholStateType.None;
            // valueOf needs an exact enum constant name; a null or unknown state throws, is
            // caught, and leaves type as None, so the row keeps whatever the block above set.
            try {
                type = ConstantListUtil.AlcoholStateType.valueOf(alcoholstate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            type.setData(context, alcoholRecTime, alcoholConcentration);
            if (type != ConstantListUtil.AlcoholStateType.None) {
                Winetestimg.setImageDrawable(type.typeImg);
                Winetesttxt.setTextColor(type.typeColor);
                Winetesttxt.setText(type.typeText);
            }
        }

        // Navigation starts a route to the car's position, or sends the user to install or enable
        // the map app.
        navigationbtn = (Button) view.findViewById(R.id.navigationbtn);
        navigationbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //判断是否安装了google地图
                if (isAvilible(context, "com.google.android.apps.maps")) {
                    // Both coordinates must be non-null and non-empty; otherwise a "no location"
                    // toast is shown and no intent is sent.
                    if (carinfo.getPY() != null && !carinfo.getPY().equals("") && carinfo.getPX() != null && !carinfo.getPX().equals("")) {
                        String uri = "daddr=" + carinfo.getPY() + "," + carinfo.getPX();
                        // The destination goes in daddr as PY,PX, so PY is put first as the
                        // latitude-side value of the pair.
                        Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?" + uri);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setClassName("com.google.android.apps.maps",
                                "com.google.android.maps.MapsActivity");
                        // setClassName targets one activity inside the map app; if that activity
                        // cannot be started, the app's system settings page opens instead with a
                        // prompt to enable it.
                        try {
                            context.startActivity(mapIntent);
                        } catch (ActivityNotFoundException e) {
                            //開啟 google地圖 的應用程式設定頁
                            context.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.apps.maps")));
                            Toast.makeText(context, "請啟動google map", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();

                        }
                    } else Toast.makeText(context, "無位置資料", Toast.LENGTH_SHORT).show();
                    //跳轉去下載google地圖 如果手機裡沒有這個應用
                } else {
                    // When the map package is not installed, the store listing for it is opened
                    // through a market URI.
                    Toast.makeText(context, "您尚未安裝google地圖", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                }
            }
        });

        close = (ImageView) view.findViewById(R.id.close);
        // Closing is handed to the host activity; in any other host the tap does nothing.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof MapmonitoringActivity) {
                    ((MapmonitoringActivity) context).markerbottomSheetDialogclose();
                }
            }
        });

        // Dials the driver directly; callPhone may instead only ask for the call permission.
        layout_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(carinfo.getDriver_Phone());
            }
        });

        layout_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the SMS app addressed to the driver phone with a prefilled body; the user
                // still has to send it.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto://" + carinfo.getDriver_Phone()));
                smsIntent.putExtra("sms_body", "send detail");
                context.startActivity(smsIntent);
            }
        });

        /**軌跡**/
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a trajectory query for this car covering today's date, in the pattern
                // below, e.g. "2024-03-05". Any exception while building or launching is
                // swallowed, so a failure shows nothing to the user.
                try {
                    CarLocationConDto carLocationConDto = new CarLocationConDto();
                    carLocationConDto.setIPNO(carinfo.getIPNO());
                    carLocationConDto.setCompNo(carinfo.getCompNo());
                    carLocationConDto.setSubCompNo(carinfo.getSubCompNo());
                    carLocationConDto.setUserLevel(currentLoginInfo.userLevel);
                    carLocationConDto.setCheckKey(currentLoginInfo.checkKey);
                    carLocationConDto.setCarNo(carinfo.getCarNo());
                    Date nowdate = new Date();
                    SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd");
                    carLocationConDto.setDate(sfDate.format(nowdate));
                    // AllDay "0" is passed with today's date; the trajectory screen decides the
                    // time range from it.
                    carLocationConDto.setAllDay("0");

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("carLocationConDto", carLocationConDto);

                    bundle.putString("timetext", "");
                    bundle.putBoolean("showEvent", true);
                    // showEvent true and an empty timetext go with the query so the trajectory
                    // screen has both the query and the full car record.
                    bundle.putSerializable("carInfoDto", infoDto);

                    Intent intent = new Intent();
                    intent.setClass(context, GoogleMapCarLocationActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });
        /**報表**/
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tripreportintent = new Intent();
                tripreportintent.setClass(context, TripReportActivity.class);
                // The trip report screen gets only the car number, under "MapmonitoringCarno".
                tripreportintent.putExtra("MapmonitoringCarno", carinfo.getCarNo());
                context.startActivity(tripreportintent);
            }
        });
        /**異常通知**/
        layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RespondDetailActivity.class);
                // Opens the alarm list for this car's IPNO; IS_TODAY set to true goes with it as
                // the second extra.
                intent.putExtra("ipno", carinfo.getIPNO());
                intent.putExtra(IS_TODAY, true);
                context.startActivity(intent);
            }
        });
        /**M-DVR**/
        layout_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent minte = new Intent(context, CarVideoActivity.class);
                // The video screen receives the whole quick-view copy, not just the device number.
                minte.putExtra("quickViewInfoDto", quickViewInfoDto);
                context.startActivity(minte);
            }
        });

        /**遠端照相**/
        layout_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ctypecode = carinfo.getCTypeCode();
                // Only car type codes "1" and "2" send a photo request. Any other code, including
                // null, closes any progress dialog and shows the fast_image_1 text through message
                // 1000.
                if ("1".equals(ctypecode) || "2".equals(ctypecode)) {
                    // 1021: show the sending progress, 1022: end it, 1000: show a text message
                    processhandler.sendEmptyMessage(1021);
                    sendEventPic();
                } else {
                    Message msg = Message.obtain(processhandler, 1000, context.getResources().getString(R.string.fast_image_1));
                    processhandler.sendEmptyMessage(1022);
                    processhandler.sendMessage(msg);
                }
            }
        });

        location.setText(carinfo.getAddr());

        //設定圖示
        IconPicture = carinfo.getIconPicture();
        // Resolves the car icon by resource name. "100_slack07" maps to stnormnone, any other key
        // becomes "car" + key, e.g. "05" gives car05.
        if (IconPicture != null) {
            int identifier;
            if (IconPicture.equals("100_slack07"))
                identifier = context.getResources().getIdentifier("stnormnone", "drawable", context.getPackageName());
            else
                identifier = context.getResources().getIdentifier("car" + IconPicture, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name; the image then keeps its
            // layout default.
            if (identifier != 0)
                carimg.setImageBitmap(resizeMapIcons(identifier));

            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RtcsMapmonitoringDao dao = new RtcsMapmonitoringDao(context);
                }
            });
        }
    }

    /**
     * Formats speed and heading into one row, e.g. angle 45 and speed 60 give "60 km/hr 東北". Null
     * inputs or values return early without touching the row.
     */
    private void showAngleSpeed(CarV2Dto info, View view) {
        if (info == null || view == null)
            return;
        String angle_s = info.getAngle();
        String speed_s = info.getSpeed();
        if (angle_s == null || speed_s == null)
            return;
        // Both strings must be decimal integers; anything else throws NumberFormatException out of
        // setContentView.
        int angle = Integer.parseInt(angle_s);
        int speed = Integer.parseInt(speed_s);
        String direction = "";
        // Maps degrees to eight compass labels in 45-degree sectors centred on each point; 0–22
        // and 338–360 are north. Angles outside 0–360 leave direction empty, and the speed is
        // still shown.
        if ((angle >= 0 && angle <= 22) || (angle >= 338 && angle <= 360))
            direction = "北";
        else if (angle >= 23 && angle <= 67)
            direction = "東北";
        else if (angle >= 68 && angle <= 112)
            direction = "東";
        else if (angle >= 113 && angle <= 157)
            direction = "東南";
        else if (angle >= 158 && angle <= 202)
            direction = "南";
        else if (angle >= 203 && angle <= 247)
            direction = "西南";
        else if (angle >= 248 && angle <= 292)
            direction = "西";
        else if (angle >= 293 && angle <= 337)
            direction = "西北";
        // The row appears only when heading or speed is non-zero. A parked car facing exactly 0
        // degrees keeps the row hidden, and one with speed 0 but angle 90 shows "0 km/hr 東".
        if (angle > 0 || speed > 0) {

            view.findViewById(R.id.itemAngleSpeed).setVisibility(View.VISIBLE);
            TextView angleSpeedValue = (TextView) view.findViewById(R.id.textAngleSpeedValue);
            angleSpeedValue.setText(String.format("%s km/hr %s", Integer.valueOf(speed), direction));

        }
    }

    /**
     * Places a call to phoneNumber only when CALL_PHONE is already granted. Otherwise it asks for
     * the permission (request code 1, on API 23 and up) and returns, so the user has to tap again
     * after granting.
     */
    public void callPhone(final String phoneNumber) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(((MapmonitoringActivity) context), new String[]{
                        Manifest.permission.CALL_PHONE
                }, 1);
            }
            // Returning here on every ungranted path means the dial intent is never sent without
            // the permission, including on older APIs where no request is made.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /**
     * Bound to the main looper so toasts and startActivity from sendEventPic's worker thread run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String status = "";
            switch (msg.what) {
                // Message 98 carries a ready text in obj and only shows it as a toast; the sender
                // has already closed the progress dialog.
                case 98://錯誤訊息
                    status = (String) msg.obj;
                    Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                    break;
                // Message 10 is the success path. Only here is the progress dialog closed from the
                // UI side, before the picture screen opens with the returned number as EventNo.
                case 10:
                    processhandler.sendEmptyMessage(1022);
                    String EventNo = (String) msg.obj;
                    Intent intent = new Intent(context, EventPictureActivity.class);
                    intent.putExtra("quickViewInfoDto", quickViewInfoDto);
                    intent.putExtra("EventNo", EventNo);
                    context.startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Sends a remote-photo request for this car on a new thread, using the login data for
     * identity. Each outcome ends with exactly one message to handler, either 10 with the returned
     * number or 98 with an error text.
     */
    private void sendEventPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventPictureDto evenPicDto = new EventPictureDto();
                evenPicDto.setUserID(currentLoginInfo.userID);
                evenPicDto.setCompNo(currentLoginInfo.compNo);
                evenPicDto.setSubCompNo(currentLoginInfo.subCompNo);
                evenPicDto.setIPNO(carinfo.getIPNO());
                evenPicDto.setUserLevel(currentLoginInfo.userLevel);
                evenPicDto.setCheckKey(currentLoginInfo.checkKey);

                Log.d(TAG, "evenPicDto : " + evenPicDto.toString());

                String result = "";
                String status = "";

                EventPictureDao evenPicDao = new EventPictureDao(context);
                // Without a network the call is skipped and the sentinel "ConnectionError" takes
                // its place, so one result check handles both cases.
                if (CheckNetworkConnected()) {
                    result = evenPicDao.sendVccTRG(evenPicDto);
                } else {
                    result = "ConnectionError";
                }

                Log.d(TAG, "result event : " + result);

                // "011" from the server and the no-network sentinel each map to their own error
                // text. Any other result is treated as JSON.
                if (result.equals("011")) {
                    status = context.getString(R.string.mon_proc_ERROR_3);
                    Message msg = Message.obtain(handler, 98, status);
                    processhandler.sendEmptyMessage(1022);
                    handler.sendMessage(msg);
                } else if (result.equals("ConnectionError")) {
                    status = context.getString(R.string.MSG_6);
                    Message msg = Message.obtain(handler, 98, status);
                    processhandler.sendEmptyMessage(1022);
                    handler.sendMessage(msg);
                } else {
                    try {
                        Gson gson = new Gson();
                        // The result is read as a flat string-to-string JSON object, and only its
                        // "VCCno" entry is used.
                        Map<String, String> map = gson.fromJson(result, new TypeToken<Map<String, String>>() {
                        }.getType());
                        Log.d(TAG, "map : " + map.get("VCCno"));
                        String VCCno = map.get("VCCno");
                        Message msg = null;
                        // A missing or empty VCCno, e.g. {"VCCno":""}, counts as failure and gets
                        // the mon_proc_ERROR_1 text.
                        if (VCCno != null && VCCno.length() >= 1) {
                            msg = Message.obtain(handler, 10, VCCno);
                        } else {
                            status = context.getString(R.string.mon_proc_ERROR_1);
                            msg = Message.obtain(handler, 98, status);
                            processhandler.sendEmptyMessage(1022);
                        }
                        handler.sendMessage(msg);
                    } catch (JsonSyntaxException jse) {
                        Log.e(TAG, "JsonSyntaxException : " + jse.toString());
                        status = context.getString(R.string.MSG_7);
                        Message msg = Message.obtain(handler, 98, status);
                        processhandler.sendEmptyMessage(1022);
                        handler.sendMessage(msg);
                    } catch (Exception ee) {
                        Log.e(TAG, "Exception : " + ee.toString());
                        status = context.getString(R.string.mon_proc_ERROR_3);
                        processhandler.sendEmptyMessage(1022);
                        Message msg = Message.obtain(handler, 98, status);
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Reports whether packageName is among the packages returned by getInstalledPackages(0). It
     * copies all names into a list and then searches it, so the cost grows with the number of
     * installed apps.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Extra key sent to RespondDetailActivity with the value true.
     */
    public static String IS_TODAY = "IS_TODAY";

    /**
     * 警示數
     */
    public void calcAlarmsCount(String IPNO) {
        // Resets the count so that a repeated call recounts instead of adding to the old total.
        abnormalCount = 0;
        // Counts entries in the host's AllCarAlarms whose IPNO equals the given one; in any other
        // host the count stays 0 and the label shows "(0)".
        if (context instanceof MapmonitoringActivity) {
            for (CarAlarmsInfoDto dto : ((MapmonitoringActivity) context).AllCarAlarms) {
                if (dto.getIPNO().equals(IPNO)) {
                    abnormalCount++;
                }
            }
        }
    }

    public void setAbnornalCount() {
    }

}
