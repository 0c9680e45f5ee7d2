/*
 * Lists the given vehicle numbers as rows in a bottom sheet shown over MapmonitoringActivity. When
 * the content view is set, each row is built and the bounds of the activity's cars with that
 * number are collected. Tapping a row selects the car in the activity, shows its detail, and after
 * a short delay moves the map camera to fit those bounds. The context must be the
 * MapmonitoringActivity itself, because its car list, selection, bitmap map and GoogleMap are used
 * directly.
 */
package com.syriro.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.dto.CarV2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class GoogleMapShapeBottomSheetDialog extends AbstractBottomSheetDialog{
    ArrayList<String> shapename = new ArrayList<>();
    private MapmonitoringActivity activity;

    /**
     * The list passed in is stored as is and replaces the empty default; the cast fails for any
     * other context.
     */
    public GoogleMapShapeBottomSheetDialog(@NonNull Context context, ArrayList<String> groupName) {
        super(context);
        shapename = groupName;
        activity = (MapmonitoringActivity)context;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        view.findViewById(R.id.shapetitle);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.shapetitle);


        // Each name gets its own builder, captured by that row's click listener.
        for(String name : shapename) {

            TextView rowTextView = new TextView(getContext());

            rowTextView.setText(String.valueOf(name));

            rowTextView.setTextSize(22);

            rowTextView.setTextColor(Color.BLACK);

            rowTextView.setTypeface(Typeface.DEFAULT_BOLD);

            linearLayout.addView(rowTextView);





            // Positions are read now, when the content is set; later changes to activity.carinfos
            // are not reflected in a row's bounds.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for(CarV2Dto carV2Dto : activity.carinfos){
                if(carV2Dto.getCarNo().equals(name)){


                    // PY is used as latitude and PX as longitude; parsing happens here, outside
                    // the click's try block, so a non-numeric value throws while the list is
                    // built.
                    LatLng location = new LatLng(  Double.valueOf(carV2Dto.getPY()),   Double.valueOf(carV2Dto.getPX()));
                    builder.include(location);
                }
            }



            rowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Throws IllegalStateException when no car matched the name; the catch
                        // below absorbs it and nothing is selected.
                        LatLngBounds bounds = builder.build();
                        activity.selectCar = name;

                        // Putting null clears any stored bitmap for this car before showCarDetail
                        // runs.
                        activity.blackBitmap.put(name,null);
                        activity.showCarDetail(name,false);

                        // The camera move is delayed 333 ms and uses 100 px padding around the
                        // bounds; a single car gives zero-size bounds centred on that car.
                        view.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                                activity.map.moveCamera(cu);
                            }
                        }, 333L);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }



    }
}
