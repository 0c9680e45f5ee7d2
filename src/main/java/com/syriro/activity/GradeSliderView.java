/*
 * Builds one slide for a slider library, showing a driving-behaviour grade card from a
 * ChartDataDto. getView inflates the layout and walks the behaviour memos, filling a score and
 * weight pair for each of four type codes. It then picks the grade icon and score colour from the
 * letter grade and writes the overall score. In each score and percent text, the number part is
 * drawn at twice the size of its suffix.
 */
package com.syriro.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.syriro.dto.ChartDataDto;
import com.syriro.eLocation.R;

public class GradeSliderView extends BaseSliderView {

    /**
     * Rebound to freshly inflated views on every getView call.
     */
    TextView overspeedscore;
    TextView overspeed;
    TextView suddenturnscore;
    TextView suddenturn;
    TextView brakehardscore;
    TextView brakehard;
    TextView speedingscore;
    TextView speeding;
    TextView fraction;
    TextView fractionunit;
    ImageView grade;
    Context context;
    /**
     * Running total of the weighted memo scores, reset at the start of each getView.
     */
    float sc;
    ChartDataDto chartDataDtos;
    /**
     * Protected, so only this package or subclasses can create slides. The DTO is read only when
     * getView runs.
     */
    protected GradeSliderView(Context context, ChartDataDto chartDataDtos) {
        super(context);
        this.context=context;
        this.chartDataDtos=chartDataDtos;
    }
    @Override
    public View getView() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.grade_view,null);
        overspeedscore = (TextView)v.findViewById(R.id.overspeedscore);
        overspeed = (TextView)v.findViewById(R.id.overspeed);
        suddenturnscore = (TextView)v.findViewById(R.id.suddenturnscore);
        suddenturn = (TextView)v.findViewById(R.id.suddenturn);
        brakehardscore= (TextView)v.findViewById(R.id.brakehardscore);
        brakehard= (TextView)v.findViewById(R.id.brakehard);
        speedingscore= (TextView)v.findViewById(R.id.speedingscore);
        speeding= (TextView)v.findViewById(R.id.speeding);
        grade= (ImageView)v.findViewById(R.id.grade);
        fraction= (TextView)v.findViewById(R.id.fraction);
        fractionunit=(TextView)v.findViewById(R.id.fractionunit);

        sc=(float)0.0;
        // getRatio1, and any score other than "-", must parse as floats, or Float.valueOf throws
        // NumberFormatException.
        for (ChartDataDto.BehaviorMemosBean behaviorMemos:chartDataDtos.getBehaviorMemos()) {
            String percent = behaviorMemos.getRatio1()+"%";
            String activity = "";
            if(!behaviorMemos.getScore().equals("-")) {
                // Weighted score is score × ratio1 / 100. For example, score 80 with ratio 25
                // gives 20.0, and score 85 with ratio 30 gives 25.5.
                float score = Float.valueOf(behaviorMemos.getScore())*Float.valueOf(behaviorMemos.getRatio1())/100;
                sc+=score;
                String scores =String.valueOf(score);
                // Drops a trailing ".0", so 20.0 shows as "20" while 25.5 keeps its decimal.
                scores=scores.replaceAll("\\.0$","");
                activity = scores+context.getResources().getString(R.string.score);
            }
            else activity=behaviorMemos.getScore()+context.getResources().getString(R.string.score);

            Spannable spannablescore = new SpannableString(activity);
            // The span runs up to where the unit string starts. With activity "20" plus the unit,
            // only "20" is enlarged.
            spannablescore.setSpan(new RelativeSizeSpan(2f), 0,
                    activity.length()-context.getResources().getString(R.string.score).length(), 0);

            Spannable spannablepercent = new SpannableString(percent);
            spannablepercent.setSpan(new RelativeSizeSpan(2f), 0,
                    behaviorMemos.getRatio1().length(), 0);
            // Each of HA, HB, HC and HT fills its own pair of views. Any other type code still
            // adds to sc but sets no view.
            if(behaviorMemos.getType().equals("HA")){
                speedingscore.setText(spannablescore);
                speeding.setText(spannablepercent);
                continue;
            }
            if(behaviorMemos.getType().equals("HB")){
                brakehardscore.setText(spannablescore);
                brakehard.setText(spannablepercent);
                continue;
            }
            if(behaviorMemos.getType().equals("HC")){
                overspeedscore.setText(spannablescore);
                overspeed.setText(spannablepercent);
                continue;
            }
            if(behaviorMemos.getType().equals("HT")) {

                suddenturnscore.setText(spannablescore);
                suddenturn.setText(spannablepercent);

                continue;
            }
        }
        String str = chartDataDtos.getGrade();
        // Letters A to K each pick an icon and a colour for the score text. Any other value shows
        // the no-grade icon in black.
        if(str.equals("A")) {
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettera));
            fraction.setTextColor(Color.parseColor("#00792a"));
        }else if(str.equals("B")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterbl));
            fraction.setTextColor(Color.parseColor("#58cc1b"));
        }else if(str.equals("C")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettercl));
            fraction.setTextColor(Color.parseColor("#cedd12"));
        }else if(str.equals("D")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterdl));
            fraction.setTextColor(Color.parseColor("#ffce00"));
        }else if(str.equals("E")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettere));
            fraction.setTextColor(Color.parseColor("#ff6d00"));
        }else if(str.equals("F")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterf));
            fraction.setTextColor(Color.parseColor("#ff4800"));
        }else if(str.equals("G")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterg));
            fraction.setTextColor(Color.parseColor("#dc3363"));
        }else if(str.equals("H")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterh));
            fraction.setTextColor(Color.parseColor("#cc1754"));
        }else if(str.equals("I")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletteri));
            fraction.setTextColor(Color.parseColor("#aa0059"));
        }else if(str.equals("J")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterj));
            fraction.setTextColor(Color.parseColor("#87007d"));
        }else if(str.equals("K")){
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterk));
            fraction.setTextColor(Color.parseColor("#350066"));
        }else{
            grade.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletternone));
            fraction.setTextColor(Color.parseColor("#000000"));
        }
        // Rounds the total to the nearest whole number, halves up, so 67.5 becomes 68.
        sc = (float)(Math.round(sc*1))/1;
        String sco =chartDataDtos.getScore();
        // The minus sign is removed only for the digit check; the displayed text is taken from
        // getScore again.
        sco=sco.replace("-","");

        // A score such as "-85" passes the check and shows as "-85" with the unit. "85.0", "N/A"
        // or an empty string fail it: text size drops to 16, the unit is hidden, and "85.0" shows
        // as "85".
        if(!canParseInt(sco))
        {
            fraction.setTextSize(16);
            fractionunit.setVisibility(View.GONE);
            sco =chartDataDtos.getScore();
            sco=sco.replaceAll("\\.0$","");
            fraction.setText(sco);
        }
        else
            fraction.setText(chartDataDtos.getScore().replace(".0",""));

        return v;
    }
    /**
     * True only for one or more ASCII digits, with no sign or decimal point. The regex doesn't
     * bound length, so "99999999999" returns true even though it exceeds the int range. Null and
     * empty strings return false.
     */
    public boolean canParseInt(String str) {
        if (str == null)
            return false;
        else return str.matches("\\d+");
    }
}
