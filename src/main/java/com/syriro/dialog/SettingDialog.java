/*
 * A bottom sheet of map display settings: the map type, the traffic, fence and POI switches, and a
 * link to choose which POI subclasses to show. The constructor copies the current state, and
 * setContentView applies it to the widgets before attaching listeners, so restoring it does not
 * call back into the activity. Each later change is forwarded to MapmonitoringActivity methods
 * when the context is that activity. mapType is static and is rewritten by the constructor and
 * again from the checked radio button.
 */
package com.syriro.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.syriro.activity.MapmonitoringActivity;
import com.syriro.activity.SelectPoiClassActivity;
import com.syriro.common.dbhelper.FavoriteCarDBHelper;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class SettingDialog extends AbstractBottomSheetDialog {

    /**
     * Static, so all instances share it; the constructor stores the value passed in, which
     * setContentView reads as a code from 1 to 4, and later the checked button's child index
     * overwrites it.
     */
    public static int          mapType;
    private RadioGroup mapRadioGroup;

    Switch trafficsw,Fencecsw,Poisw;
    TextView poiselect;

    ImageView    close;
    boolean traffic , Fencec, Poi;
    RadioButton radiobutton01,radiobutton02,radiobutton03,radiobutton04;

    /**
     * Replaced by notification when a new list arrives.
     */
    ArrayList<MarkerpoiDto> markerpoiDtos;
    ArrayList<PoiClass2Dto> poiClass2Dtos;

    public SettingDialog(Context context, int mapType, boolean traffic , boolean Fencec, boolean Poi, ArrayList<MarkerpoiDto> markerpoiDtos ,ArrayList<PoiClass2Dto> poiClass2Dtos) {
        super(context);
        // Assigning through this still writes the static field, so creating a dialog changes
        // mapType for every instance.
        this.mapType = mapType;
        this.traffic = traffic;
        this.Fencec = Fencec;
        this.Poi = Poi;
        this.markerpoiDtos = markerpoiDtos;
        this.poiClass2Dtos = poiClass2Dtos;
    }

    @Override
    public void setContentView(View myview) {
        super.setContentView(myview);
        trafficsw = (Switch) myview.findViewById(R.id.trafficsw);
        Fencecsw  = (Switch) myview.findViewById(R.id.Fencecsw);
        Poisw = (Switch) myview.findViewById(R.id.Poisw);
        close = (ImageView) myview.findViewById(R.id.close);

        radiobutton01 = (RadioButton) myview.findViewById(R.id.radiobutton01);
        radiobutton02 = (RadioButton) myview.findViewById(R.id.radiobutton02);
        radiobutton03 = (RadioButton) myview.findViewById(R.id.radiobutton03);
        radiobutton04 = (RadioButton) myview.findViewById(R.id.radiobutton04);

        poiselect = (TextView) myview.findViewById(R.id.poiselect);

        // The states are set before the listeners below are attached, so restoring them does not
        // call setmaptraffic, polylineshow or poishowcheck.
        trafficsw.setChecked(traffic);
        Fencecsw.setChecked(Fencec);
        Poisw.setChecked(Poi);

        // 判斷POIselect 要是顯示「全部」，或是幾項被選到
        int selectAll = 1;
        // Example: two classes whose subclass flags are [true, false] and [true] give selectAll 0
        // and seletedCount 2, shown as 已選取 2 ＞; with no subclasses at all, selectAll stays 1 and
        // the all label is shown.
        int seletedCount = 0;
        for (PoiClass2Dto poiClass2Dto : poiClass2Dtos) {
            for (PoiClass2Dto temp2 : poiClass2Dto.getSubclass()) {
                if (!temp2.isSelect()) {// 小class有一個沒被選就是 選部份
                    selectAll = 0;
                } else {
                    seletedCount++;
                }
            }
        }

        if (selectAll == 1) { // 全部都被選
            poiselect.setText(context.getResources().getString(R.string.All_more));
        } else {//部分否被選到，選到幾項
            if (seletedCount == 0) {
                poiselect.setText("＞");
            } else {
                poiselect.setText("已選取 " + seletedCount + " ＞");
            }
        }

        // 點選 超連結至「選取POI class」畫面
        poiselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection screen opens only when the list has entries, but either way the
                // sheet is closed through btdismiss; with any other context the tap does nothing.
                Intent callSelectPoiclass = new Intent();
                callSelectPoiclass.setClass(context, SelectPoiClassActivity.class);
                callSelectPoiclass.putExtra("poiClass2Dtos", poiClass2Dtos);
                callSelectPoiclass.putExtra("requestCode", 32);
                if (context instanceof MapmonitoringActivity) {
                    // 顯示POI class，note:如果poiClass2Dtos.size() <= 0 代表 資料處理中，不能跳到選取POI class 畫面
                    if (poiClass2Dtos.size() > 0) {
                        ((MapmonitoringActivity) context).StartActivity(callSelectPoiclass, 32);
                        ((MapmonitoringActivity) context).btdismiss();
                    } else {
                        Toast.makeText(context, "資料處理中，請稍後", Toast.LENGTH_SHORT).show();
                        ((MapmonitoringActivity) context).btdismiss();
                    }
                }
            }
        });

        trafficsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (context instanceof MapmonitoringActivity) {
                    ((MapmonitoringActivity) context).setmaptraffic(b);
                }
            }
        });


        Fencecsw .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (context instanceof MapmonitoringActivity) {
                    ((MapmonitoringActivity) context).polylineshow(b);
                }
            }
        });


        Poisw .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (context instanceof MapmonitoringActivity) {
                    ((MapmonitoringActivity) context).poishowcheck(b);
                }
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (context instanceof MapmonitoringActivity) {
                        ((MapmonitoringActivity) context).btdismiss();
                }
            }
        });




        mapRadioGroup = (RadioGroup) myview.findViewById(R.id.radioGroup1);

        // A value outside 1 to 4 checks no button here and leaves whatever the layout checks.
        if (mapType == 1) {
            radiobutton01.setChecked(true);

        }else if(mapType == 2){
            radiobutton02.setChecked(true);
        }else if(mapType == 3){
            radiobutton03.setChecked(true);
        }else if(mapType == 4){
            radiobutton04.setChecked(true);
        }

        // Attached after the initial check, so restoring the saved type does not call sermaptype.
        mapRadioGroup.setOnCheckedChangeListener(new RadioButtonListener());

        // 取得現在選到的radio button 的位置
        int radioButtonID = mapRadioGroup.getCheckedRadioButtonId();
        View radioButton = mapRadioGroup.findViewById(radioButtonID);
        int idx = mapRadioGroup.indexOfChild(radioButton);
        // This is a position among all of the group's children, counting any child that comes
        // before the checked one.
        mapType = idx;
    }

    /**
     * Stores the new list and wakes one thread waiting on this dialog's monitor; notify must be
     * called while holding that monitor, which is why the synchronized block is there.
     */
    public void  notification(ArrayList<MarkerpoiDto> markerpoiDtos){
        this.markerpoiDtos = markerpoiDtos;
        synchronized (this) {
            notify();
        }
    }

    private class RadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 取得現在選到的radio button 的位置
            int idx = group.indexOfChild(group.findViewById(checkedId));
            mapType = idx;

            FavoriteCarDBHelper favoriteCarDBHelper = new FavoriteCarDBHelper();
            ArrayList faArray = favoriteCarDBHelper.getFavoriteCarInfo(context);

            Log.d(TAG, "groupType : " + mapType);
            Log.d(TAG, "faArray.size() : " + faArray.size());

            // The map type code from 1 to 4 is chosen by the button id, separately from the child
            // index stored in mapType.
            switch (checkedId) {
                case R.id.radiobutton01:
                    if (context instanceof MapmonitoringActivity) {
                        ((MapmonitoringActivity) context).sermaptype(1);
                    }
                    break;
                case R.id.radiobutton02:
                    if (context instanceof MapmonitoringActivity) {
                        ((MapmonitoringActivity) context).sermaptype(2);
                    }
                    break;
                case R.id.radiobutton03:
                    if (context instanceof MapmonitoringActivity) {
                        ((MapmonitoringActivity) context).sermaptype(3);
                    }
                    break;
                case R.id.radiobutton04:
                    if (context instanceof MapmonitoringActivity) {
                        ((MapmonitoringActivity) context).sermaptype(4);
                    }
                    break;
            }
        }
    }


}
