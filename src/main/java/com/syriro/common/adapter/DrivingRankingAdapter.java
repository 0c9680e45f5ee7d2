/*
 * Feeds a RecyclerView ranking list in which each row is a RankDataDto, and picks the row layout
 * from the static rank mode held in DrivingRankingActivity. onBindViewHolder builds everything
 * from the row: the score text with a colour-banded progress bar, an up or down rank-change
 * marker, four driving-behavior counts parsed from a JSON memo, and medals for the top three
 * ranks. Tapping a row does one of two things. At the company level it drills into a sub-company
 * list by changing the shared mode and calling back into the activity; otherwise it opens a detail
 * screen. setCountries replaces the data and redraws, and canParseInt is the digit test that gates
 * the score branches.
 */
package com.syriro.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.activity.DrivingRankingActivity;
import com.syriro.activity.DrivingRankingmoreActivity;
import com.syriro.dto.BehaviorsDto;
import com.syriro.dto.RankDataDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;

public class DrivingRankingAdapter extends RecyclerView.Adapter<DrivingRankingAdapter.ViewHolder> {
    /**
     * Rows to show. setCountries replaces this list as a whole, and the click handler later reads
     * the row at the bound position from it.
     */
    ArrayList<RankDataDto> rankDataDtos;
    Context context;
    /**
     * One Gson instance is reused to parse every row's behavior memo during binding.
     */
    Gson gson = new Gson();
    public DrivingRankingAdapter(ArrayList<RankDataDto> drivinginfoDtos, Context context) {
        this.rankDataDtos = drivinginfoDtos;
        this.context = context;
    }
    @NonNull
    @Override
    public DrivingRankingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driverranking_item, parent, false);
        return new DrivingRankingAdapter.ViewHolder(view);
    }

    /**
     * Binds one row in fixed stages, and each stage overwrites state left on a recycled holder:
     * header by rank mode, score text, rank change, bar colour, behavior counts, top-three medal,
     * then the click action. The order matters, because the medal stage overwrites the rank text
     * set by the score stage.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Parses the string form of the row's behavior memo as a JSON array of BehaviorsDto. The
        // behavior-count stage further down consumes this list.
        List<BehaviorsDto> behaviorsDtoList = gson.fromJson(String.valueOf(rankDataDtos.get(position).getBehaviorMemos()), new TypeToken<List<BehaviorsDto>>(){}.getType());

        holder.CompName.setText(rankDataDtos.get(position).getSubCompName());

            // DrivingRankingActivity.Ranktype is a static string shared with the activity. "0"
            // selects the layout with the company icon, vehicle count and total mileage, while "1"
            // and "2" show the driver layout.
            if (DrivingRankingActivity.Ranktype.equals("0")) {
                holder.driverlayout.setVisibility(View.GONE);
                holder.nameinfolayout.setVisibility(View.VISIBLE);
                holder.Avatarimg.setImageResource(R.drawable.icon_companya_01);
                holder.Totaltimetitle.setVisibility(View.VISIBLE);
                holder.Carnum.setVisibility(View.VISIBLE);

                holder.Carnumtitle.setText(context.getResources().getString(R.string.vehicles));
                holder.Totaltimetitle.setText(context.getResources().getString(R.string.total_mileage));
                holder.Carnum.setText(rankDataDtos.get(position).getCarCount());
                holder.Totaltime.setText(rankDataDtos.get(position).getDriveTotalMileage());
                holder.Totaltimeunit.setVisibility(View.VISIBLE);
                holder.Carnumunit.setVisibility(View.VISIBLE);

            } else if (DrivingRankingActivity.Ranktype.equals("1")) {
                holder.driverlayout.setVisibility(View.VISIBLE);
                holder.nameinfolayout.setVisibility(View.GONE);
                // In mode "1" the avatar shows whether the score is numeric once minus signs are
                // removed: "85" or "-5" gets the normal icon, while "" or "8.5" gets the alternate
                // one.
                if (canParseInt(rankDataDtos.get(position).getScore().replace("-",""))) {
                    holder.Avatarimg.setImageResource(R.drawable.user_malea_01512);
                } else {
                    holder.Avatarimg.setImageResource(R.drawable.user_malea_01512err6);
                }

                holder.driver.setText(rankDataDtos.get(position).getDriverNo());
                holder.carno.setText(rankDataDtos.get(position).getCarNO());


            } else if (DrivingRankingActivity.Ranktype.equals("2")) {
                holder.driverlayout.setVisibility(View.VISIBLE);
                holder.nameinfolayout.setVisibility(View.GONE);
                holder.Avatarimg.setImageResource(R.drawable.user_malea_01);
                // Mode "2" puts the car number in the driver view and the driver number in the
                // carno view, the reverse of mode "1".
                holder.driver.setText(rankDataDtos.get(position).getCarNO());
                holder.carno.setText(rankDataDtos.get(position).getDriverNo());
            }




            // Minus signs are stripped only for this check, so "-5" counts as numeric while
            // Float.valueOf still reads the original text. A score of "87" shows as 87 at size 22
            // with the score unit. A non-numeric score shows the equipment-abnormal text at size
            // 12, with "-" as the rank.
            if (canParseInt(rankDataDtos.get(position).getScore().replace("-",""))) {
                holder.fractionunit.setText(context.getResources().getString(R.string.score));
                holder.fraction.setTextSize(22);
                holder.fraction.setText(String.valueOf(Math.round(Float.valueOf(rankDataDtos.get(position).getScore()))));
                holder.Rankingtxt.setText(String.valueOf(rankDataDtos.get(position).getRank()));
            }  else {
                holder.fractionunit.setText("");
                holder.fraction.setTextSize(12);
                holder.fraction.setText(context.getResources().getString(R.string.Equipment_abnormal));
                holder.Rankingtxt.setText("-");
            }
            // A null rankCompare hides both change views.
            if (rankDataDtos.get(position).getRankCompare() != null) {
                holder.Rankingchange.setVisibility(View.VISIBLE);
                holder.Rankingchangeimg.setVisibility(View.VISIBLE);
               // "NEW" is shown as plain text with no arrow. Any other value goes through
               // Integer.valueOf, so it must be an integer string or a NumberFormatException is
               // thrown.
               if(!rankDataDtos.get(position).getRankCompare().equals("NEW")){
                   // Worked cases: "3" shows the up icon with "3", "-2" shows the down icon with
                   // "2" after its sign is removed, and "0" hides the icon and shows a dash pair.
                   if (Integer.valueOf(rankDataDtos.get(position).getRankCompare()) > 0) {
                       holder.Rankingchangeimg.setImageResource(R.drawable.icon_goup_01);
                       holder.Rankingchange.setText(String.valueOf(rankDataDtos.get(position).getRankCompare()));
                   } else if (Integer.valueOf(rankDataDtos.get(position).getRankCompare()) < 0) {
                       holder.Rankingchangeimg.setImageResource(R.drawable.icon_godown_01);
                       holder.Rankingchange.setText(String.valueOf(rankDataDtos.get(position).getRankCompare().replace("-","")));
                   }
                   else if (Integer.valueOf(rankDataDtos.get(position).getRankCompare()) == 0) {
                       holder.Rankingchangeimg.setVisibility(View.GONE);
                       holder.Rankingchange.setText("一 一");
                   }
               }else{
                   holder.Rankingchangeimg.setVisibility(View.GONE);
                   holder.Rankingchange.setText(String.valueOf(rankDataDtos.get(position).getRankCompare()));
               }
            } else {
                holder.Rankingchange.setVisibility(View.GONE);
                holder.Rankingchangeimg.setVisibility(View.GONE);
            }


        // The bar runs from 0 to 100 and, unlike the score text, tests the raw score, so "-5" or
        // "7.5" leave it at 0.
        holder.fractionview.setMax(100);
        if (canParseInt(rankDataDtos.get(position).getScore())) {
            // Ten-point bands choose the bar drawable: above 89 uses progress100, 80 to 89 uses
            // progress90, and so on down to 1 to 9 with progress10. For example, 75 falls in 70 to
            // 79 and gets progress80. A score of 0 matches no band, so the bar keeps the drawable
            // it last had.
            if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 89) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress100));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 79 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 89) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress90));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 69 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 79) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress80));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 59 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 69) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress70));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 49 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 59) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress60));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 39 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 49) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress50));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 29 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 39) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress40));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 19 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 29) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress30));
            }  else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 9 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 19) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress20));
            } else if (Integer.valueOf(rankDataDtos.get(position).getScore()) > 0 && Integer.valueOf(rankDataDtos.get(position).getScore()) <= 9) {
                holder.fractionview.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress10));
            }

            holder.fractionview.setProgress(Math.round(Float.valueOf(rankDataDtos.get(position).getScore())));
        }else{
            holder.fractionview.setProgress(0);
        }


        // The counts reset to "0" on every bind because holders are reused. Any category missing
        // from the memo keeps "0".
        holder.arrow1txt.setText("0");
        holder.arrow2txt.setText("0");
        holder.arrow3txt.setText("0");
        holder.arrow4txt.setText("0");
        // Maps categories to slots: OverSpeed to arrow1txt, SuddenTurn to arrow2txt, Speeding to
        // arrow3txt and BrakeHard to arrow4txt. Unknown categories are ignored, and if a category
        // repeats, its last count is the one shown.
        for(BehaviorsDto behaviorsDto: behaviorsDtoList){
            if(behaviorsDto.getDrivingCate().equals("Speeding")){
                holder.arrow3txt.setText(behaviorsDto.getCount());
            }else if(behaviorsDto.getDrivingCate().equals("BrakeHard")){
                holder.arrow4txt.setText(behaviorsDto.getCount());
            }  else if(behaviorsDto.getDrivingCate().equals("OverSpeed")){
                holder.arrow1txt.setText(behaviorsDto.getCount());
            }  else if(behaviorsDto.getDrivingCate().equals("SuddenTurn")){
                holder.arrow2txt.setText(behaviorsDto.getCount());
            }
        }


            // Ranks 1 to 3 replace the rank number with a medal image, but only when the score is
            // a plain digit string. Otherwise the text becomes "-" and the medal is hidden. Other
            // ranks just hide the medal and keep the text set by the score stage.
            if (rankDataDtos.get(position).getRank() == 1) {
                if(canParseInt(rankDataDtos.get(position).getScore())){
                    holder.Rankingtxt.setText(" ");
                    holder.Rankingimg.setVisibility(View.VISIBLE);
                    holder.Rankingimg.setImageResource(R.drawable.icon_number1_01);
                }else{
                    holder.Rankingtxt.setText("-");
                    holder.Rankingimg.setVisibility(View.GONE);
                }

            } else if (rankDataDtos.get(position).getRank() == 2) {
                if(canParseInt(rankDataDtos.get(position).getScore())){
                    holder.Rankingtxt.setText(" ");
                    holder.Rankingimg.setVisibility(View.VISIBLE);
                    holder.Rankingimg.setImageResource(R.drawable.icon_number2_01);
                }else{
                    holder.Rankingtxt.setText("-");
                    holder.Rankingimg.setVisibility(View.GONE);
                }
            } else if (rankDataDtos.get(position).getRank() == 3) {
                if(canParseInt(rankDataDtos.get(position).getScore())){
                    holder.Rankingtxt.setText(" ");
                    holder.Rankingimg.setVisibility(View.VISIBLE);
                    holder.Rankingimg.setImageResource(R.drawable.icon_number3_01);
                }else{
                    holder.Rankingtxt.setText("-");
                    holder.Rankingimg.setVisibility(View.GONE);
                }
            } else {
                holder.Rankingimg.setVisibility(View.GONE);
            }


        // What a click does depends on the shared mode. In "0" it drills down: it switches the
        // mode to "1", stores the row's sub-company number in the activity's static subcomp and
        // asks the host activity to reload. In any other mode it clears subcomp and opens
        // DrivingRankingmoreActivity with the row's RankDataDto under the "rankDataDto" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DrivingRankingActivity.Ranktype.equals("0")) {

                    DrivingRankingActivity.Ranktype = "1";

                    DrivingRankingActivity.subcomp = rankDataDtos.get(position).getSubCompNO();
                    // getData is called only when the adapter's context is a
                    // DrivingRankingActivity. With any other context the mode and subcomp still
                    // change, but nothing reloads.
                    if (context instanceof DrivingRankingActivity) {
                        ((DrivingRankingActivity) context).getData();
                    }
                }else{

                    //詳情
                    DrivingRankingActivity.subcomp = "";
                    Intent intent = new Intent();
                    intent.setClass(context, DrivingRankingmoreActivity.class);
                    intent.putExtra("rankDataDto", rankDataDtos.get(position));
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return rankDataDtos.size();
    }
    /**
     * Holds the row's views so binding does not look them up again. CompName is found under
     * R.id.Score.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView CompName,Carnum,Carnumtitle,Totaltimetitle,Totaltime,fraction,arrow1txt,arrow2txt,arrow3txt,arrow4txt,Rankingtxt,Rankingchange,fractionunit,Totaltimeunit,Carnumunit,driver,carno;
        ImageView Avatarimg,Rankingimg,Rankingchangeimg;
        ProgressBar fractionview;
        LinearLayout driverlayout,nameinfolayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            CompName = itemView.findViewById(R.id.Score);
            Carnum = itemView.findViewById(R.id.Carnum);
            Carnumtitle = itemView.findViewById(R.id.Carnumtitle);
            Totaltimetitle = itemView.findViewById(R.id.Totaltimetitle);
            Totaltime = itemView.findViewById(R.id.Totaltime);
            fraction = itemView.findViewById(R.id.fraction);
            arrow1txt = itemView.findViewById(R.id.arrow1txt);
            arrow2txt = itemView.findViewById(R.id.arrow2txt);
            arrow3txt = itemView.findViewById(R.id.arrow3txt);
            arrow4txt = itemView.findViewById(R.id.arrow4txt);
            Avatarimg = itemView.findViewById(R.id.Avatarimg);
            Rankingimg = itemView.findViewById(R.id.Rankingimg);
            Rankingtxt = itemView.findViewById(R.id.Rankingtxt);
            fractionview = itemView.findViewById(R.id.fractionview);
            Rankingchange = itemView.findViewById(R.id.Rankingchange);
            Rankingchangeimg = itemView.findViewById(R.id.Rankingchangeimg);
            fractionunit = itemView.findViewById(R.id.fractionunit);
            Totaltimeunit = itemView.findViewById(R.id.Totaltimeunit);
            Carnumunit = itemView.findViewById(R.id.Carnumunit);
            driverlayout = itemView.findViewById(R.id.driverlayout);
            nameinfolayout = itemView.findViewById(R.id.nameinfolayout);
            driver = itemView.findViewById(R.id.driver);
            carno = itemView.findViewById(R.id.carno);


        }
    }

    /**
     * Stores the given list object itself as the new data and redraws every row.
     */
    public void setCountries(ArrayList<RankDataDto> drivinginfoDtos) {
        this.rankDataDtos = drivinginfoDtos;
        notifyDataSetChanged();
    }

    /**
     * Returns true only for a non-empty run of decimal digits. "85" passes, while null, "", "-3",
     * " 85" and "8.5" do not.
     */
    public boolean canParseInt(String str) {
        if (str == null) {
            return false;
        }
        return str.matches("\\d+");
    }
}
