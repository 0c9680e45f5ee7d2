/*
 * Binds a list of storeroom records to list rows and lets a search narrow that list. getView fills
 * each row with an alarm-level icon, the last time, the address, name and driver number, a grid of
 * sensors two per line, IO devices four per row, a start/duration line and the other devices'
 * titles. The sensor, IO and other-device lists come from JSON strings on each record; getView
 * parses them on every bind and stores the results back on that record. getFilter swaps in the
 * records whose driver number or address contains the query. The first filter pass saves the list
 * it started from in orig, and every later query searches that saved list.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.dao.QuickViewDao;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;
import com.syriro.util.ConstantListUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class StoreroomFastSearchListItemAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private LayoutInflater tempInflater;

    /**
     * The rows currently shown. publishResults replaces this reference, and getView writes parsed
     * device lists back into its elements.
     */
    private List<StoreroomQuickViewDto.DataBean> quickViewInfoDtoList;
    /**
     * Null until the first filter pass, then the list that was shown at that moment. Later queries
     * always search this list, so narrowing and widening a query both work on the full set.
     */
    private List<StoreroomQuickViewDto.DataBean> orig;
    private Context mContext;
    private LinearLayout temperaturelayout;
    /**
     * Assigned in getView only when the record has sensor JSON. The other-device titles are
     * written through it further down in the same call.
     */
    TextView device;
    private LinearLayout objectlayout;

    public StoreroomFastSearchListItemAdapter(Context context, List<StoreroomQuickViewDto.DataBean> quickViewInfoDtoList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        tempInflater = LayoutInflater.from(mContext);
        this.quickViewInfoDtoList = quickViewInfoDtoList;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows. This happens after a filter pass with a null
        // constraint, because results.values is then left null and published as the list.
        if (quickViewInfoDtoList != null) {
            return quickViewInfoDtoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return quickViewInfoDtoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different record once the filter
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //如果convertView是空的,就是再inflate,填入layout的样式
        RelativeLayout rl;
        // A recycled row is reused as is, so every view that a row may change below has to be set
        // or cleared again for each position.
        if (convertView == null) {
            // Passing the parent with attach=false gives the row layout params from the ListView
            // without adding it there; the ListView adds it itself.
            rl = (RelativeLayout) mInflater.inflate(R.layout.storeroomfragment_item,parent,false);
        } else {
            rl = (RelativeLayout) convertView;
        }
        //把对应的值取出来,赋值给对应的控件

        ImageButton itemIcon = (ImageButton) rl.findViewById(R.id.item_icon);
        String level2 = quickViewInfoDtoList.get(position).getALevel_ColorCode();
        int ig=0;

            // The default icon covers a null code, "00" and any code outside "01"-"07". Each
            // listed code moves up one icon step, so "03" picks stnormalv4.
            ig = R.drawable.stnormalv1;
            if(level2!=null) {
                Log.d("ALevel_ColorCode", "ALevel_ColorCode:" + quickViewInfoDtoList.get(position).getALevel_ColorCode());
                if (!quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("00")) {
                    if (quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("01")) {
                        ig = R.drawable.stnormalv2;
                    } else if (quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("02")) {
                        ig = R.drawable.stnormalv3;
                    } else if (quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("03")) {
                        ig = R.drawable.stnormalv4;
                    } else if (quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("04")) {
                        ig = R.drawable.stnormalv5;
                    } else if (quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("05")) {
                        ig = R.drawable.stnormalv6;
                    } else if (quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("06")) {
                        ig = R.drawable.stnormalv7;
                    } else if (quickViewInfoDtoList.get(position).getALevel_ColorCode().equals("07")) {
                        ig = R.drawable.stnormalv8;
                    }
                }
            }

        itemIcon.setImageResource(ig);

        TextView tvCarTime = (TextView) rl.findViewById(R.id.car_refresh_time);    //3.car_refresh_time
        tvCarTime.setText(quickViewInfoDtoList.get(position).getLastTime());

        TextView tvCarAddr = (TextView) rl.findViewById(R.id.car_addr);           //4.car_addr
        tvCarAddr.setText(quickViewInfoDtoList.get(position).getAddr());

        // Shows the start time and duration, which are filled in after the sensor and device grids
        // are built.
        TextView tvGpsStatus = (TextView) rl.findViewById(R.id.keeptime);

        // A room without sensors is stored as gson's "null" (StoreroomFastSearchActivity).
        if (quickViewInfoDtoList.get(position).getTemperturesstr() != null && !quickViewInfoDtoList.get(position).getTemperturesstr().equals("")
                && !quickViewInfoDtoList.get(position).getTemperturesstr().equals("null")) {

            // The parsed lists are written back onto the record, so they stay on it after binding.
            // Each bind parses them again from the strings.
            Gson gson1 = new Gson();
            quickViewInfoDtoList.get(position).setTempertures(gson1.fromJson(quickViewInfoDtoList.get(position).getTemperturesstr(), new TypeToken<List<StoreroomQuickViewDto.DataBean.TemperturesBean>>() {
            }.getType()));
            quickViewInfoDtoList.get(position).setIO_Devices(gson1.fromJson(quickViewInfoDtoList.get(position).getIO_Devicesstr(), new TypeToken<List<StoreroomQuickViewDto.DataBean.IODevicesBean>>() {
            }.getType()));
            quickViewInfoDtoList.get(position).setOther_Devices(gson1.fromJson(quickViewInfoDtoList.get(position).getOther_Devicesstr(), new TypeToken<List<StoreroomQuickViewDto.DataBean.OtherDevicesBean>>() {
            }.getType()));

            // An absent IO list becomes an empty one so that the size() calls below do not meet
            // null.
            if (quickViewInfoDtoList.get(position).getIO_Devices() == null) {
                quickViewInfoDtoList.get(position).setIO_Devices(new ArrayList<StoreroomQuickViewDto.DataBean.IODevicesBean>());
            }

            Log.d("Temperature", "Temperature:" + quickViewInfoDtoList.get(position).getTempertures().toString());

            int ObjectCounter = quickViewInfoDtoList.get(position).getIO_Devices().size();
            int TemperatureCounter = 0;
            // Two sensors share a line, so the line count is size/2 rounded up. For 5 sensors that
            // is 5/2+1 = 3 lines, the last with only a left half.
            if (quickViewInfoDtoList.get(position).getTempertures().size() % 2 == 1) {
                TemperatureCounter = quickViewInfoDtoList.get(position).getTempertures().size() / 2 + 1;
            } else {
                TemperatureCounter = quickViewInfoDtoList.get(position).getTempertures().size() / 2;
            }
            int ObjectCounter2 = 0;
            // Four devices share a row, so this is size/4 rounded up. For 6 devices it is 6/4+1 =
            // 2 rows, and 0 devices give 0 rows because 0%4 is 0.
            if (ObjectCounter % 4 == 0) {    //開門是4個
                ObjectCounter2 = quickViewInfoDtoList.get(position).getIO_Devices().size() / 4;
            } else {
                ObjectCounter2 = quickViewInfoDtoList.get(position).getIO_Devices().size() / 4 + 1;
            }

            // These fields are pointed at the views of the row being bound.
            temperaturelayout = rl.findViewById(R.id.temperaturelayout);
            device = rl.findViewById(R.id.device);
            objectlayout = rl.findViewById(R.id.objectlayout);

            // Clears the lines added when this row view last showed another record, so lines do
            // not pile up on recycling.
            temperaturelayout.removeAllViews();
            for (int y = 0; y < TemperatureCounter; y++) {
                Log.d("quickViewInfo", "quickViewInfoDtoList.get(position).getTempertures():" + quickViewInfoDtoList.get(position).getTempertures().size());
                // Each line is a new temperature_item view. rlsingle holds sensor h = 2y and
                // rldouble holds h+1, so y=1 shows sensors 2 and 3.
                View view = View.inflate(mContext, R.layout.temperature_item, null);
                RelativeLayout rltitemLeft = (RelativeLayout)view.findViewById(R.id.rlsingle);
                RelativeLayout rltitemRight = (RelativeLayout)view.findViewById(R.id.rldouble);
                // Used to format humidity to at most one decimal: "65.27" gives "65.3" and "70.0"
                // gives "70".
                DecimalFormat df = new DecimalFormat("#.#");
                // 每行兩個溫度
                int h = y * 2;
                if (h < quickViewInfoDtoList.get(position).getTempertures().size()) {
                    rltitemLeft.setVisibility(View.VISIBLE);
                    TextView tvp1 = view.findViewById(R.id.name1);
                    TextView tvc1 = view.findViewById(R.id.tempcounter1);
                    tvp1.setText(quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Title());
                    Log.d("quickViewInfoDtoList", "T_Title():" + quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Title()+" "+h);

                    TextView tvt1 = view.findViewById(R.id.temperature1);
                    Log.d("quickViewInfoDtoList", "ABtemp:" + quickViewInfoDtoList.get(position).getTempertures().get(h).getABtemp());
                    // An ABtemp of "1", once spaces are removed, marks the reading. Both the value
                    // and the unit label's existing text are then drawn in red.
                    if (quickViewInfoDtoList.get(position).getTempertures().get(h).getABtemp().replace(" ", "").equals("1")) {
                        String str1=quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Value();
                        SpannableStringBuilder ssb1 = new SpannableStringBuilder(str1);
                        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.RED);
                        ssb1.setSpan(fcs1, 0, ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder ssb3 = new SpannableStringBuilder(tvc1.getText());
                        ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.RED);
                        ssb3.setSpan(fcs3, 0, ssb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvc1.setText(ssb3);
                        tvt1.setText(ssb1);
                    } else {
                        tvt1.setText(String.valueOf(quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Value()));
                    }

                    TextView tvh1 = view.findViewById(R.id.humidity1);
                    TextView tvph1 = view.findViewById(R.id.humipercentage1);
                    // An empty H_Title means the sensor has no humidity. Both humidity views are
                    // hidden and the temperature layout is rearranged in the else branch.
                    if (!quickViewInfoDtoList.get(position).getTempertures().get(h).getH_Title().equals("")) {
                        if (quickViewInfoDtoList.get(position).getTempertures().get(h).getABhumi().replace(" ", "").equals("1")) {
                            String str2=quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Humidity();
                            // Only text that isDoubleOrFloat accepts goes to parseDouble, so
                            // non-numeric humidity text is shown unchanged instead of throwing.
                            if(isDoubleOrFloat(str2)){
                                str2 = df.format(Double.parseDouble(str2));
                            }
                            SpannableStringBuilder ssb2 = new SpannableStringBuilder(str2);
                            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.RED);
                            ssb2.setSpan(fcs2, 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableStringBuilder ssb4 = new SpannableStringBuilder(tvph1.getText());
                            ForegroundColorSpan fcs4 = new ForegroundColorSpan(Color.RED);
                            ssb4.setSpan(fcs4, 0, ssb4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvph1.setText(ssb4);
                            tvh1.setText(ssb2);
                        } else {
                            String str2=quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Humidity();
                            if(isDoubleOrFloat(str2)){
                                str2 = df.format(Double.parseDouble(str2));
                            }
                            tvh1.setText(str2);
                        }
                    } else {

                        tvh1.setVisibility(View.GONE);
                        tvph1.setVisibility(View.GONE);
                        // addRule(verb, 0) removes a rule. The value loses its top and left
                        // anchors and is centred in its half.
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvt1.getLayoutParams();
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, 0);
                        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        tvt1.setLayoutParams(layoutParams1);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvc1.getLayoutParams();
                        // Every old anchor of the unit label is removed first. It is then placed
                        // at the bottom right of the centred value, so it follows the value's new
                        // position.
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM,0);
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF,0);
                        layoutParams2.addRule(RelativeLayout.LEFT_OF,0);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,0);
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.temperature1);
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.temperature1);
                        tvc1.setLayoutParams(layoutParams2);
                    }
                    // A voltage that does not parse as a number shows no icon. The icon comes from
                    // ConstantListUtil, and readings under 3.1 also make voltageTxt1 visible.
                    if (quickViewInfoDtoList.get(position).getTempertures().get(h).getVoltage() != null) {
                        String voltage1 = quickViewInfoDtoList.get(position).getTempertures().get(h).getVoltage();
                        if (isDoubleOrFloat(voltage1)) {
                            double dv1 = Double.parseDouble(voltage1);
                            ImageView imgflash1 = view.findViewById(R.id.VoltageImg1);
                            imgflash1.setVisibility(View.VISIBLE);
                            int vig = 0;
                            vig = ConstantListUtil.getVoltageIconId(dv1);
                            imgflash1.setImageResource(vig);
                            if (dv1 < 3.1) {
                                TextView Deadtxt1 = view.findViewById(R.id.voltageTxt1);
                                Deadtxt1.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                }

                // Moves to the right half of the same line.
                h = h + 1;
                if (h < quickViewInfoDtoList.get(position).getTempertures().size()) {
                    rltitemRight.setVisibility(View.VISIBLE);
                    TextView tvp = view.findViewById(R.id.name);
                    TextView tvc = view.findViewById(R.id.tempcounter);
                    tvp.setText(quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Title());
                    TextView tvt = view.findViewById(R.id.temperature);
                    if (quickViewInfoDtoList.get(position).getTempertures().get(h).getABtemp().replace(" ", "").equals("1")) {
                        String str=quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Value();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                        ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder ssb2 = new SpannableStringBuilder(tvc.getText());
                        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.RED);
                        ssb2.setSpan(fcs2, 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvc.setText(ssb2);
                        tvt.setText(ssb);
                    } else {
                        tvt.setText(String.valueOf(quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Value()));
                    }

                    TextView tvh = view.findViewById(R.id.humidity);
                    TextView tvph = view.findViewById(R.id.humipercentage);
                    if (!quickViewInfoDtoList.get(position).getTempertures().get(h).getH_Title().equals("")) {
                        if (quickViewInfoDtoList.get(position).getTempertures().get(h).getABhumi().replace(" ", "").equals("1")) {
                            String str2=quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Humidity();
                            if(isDoubleOrFloat(str2)){
                                str2 = df.format(Double.parseDouble(str2));
                            }
                            SpannableStringBuilder ssb = new SpannableStringBuilder(str2);
                            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                            ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableStringBuilder ssb2 = new SpannableStringBuilder(tvph.getText());
                            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.RED);
                            ssb2.setSpan(fcs2, 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvph.setText(ssb2);
                            tvh.setText(ssb);
                        } else {
                            String str2=quickViewInfoDtoList.get(position).getTempertures().get(h).getT_Humidity();
                            if(isDoubleOrFloat(str2)){
                                str2 = df.format(Double.parseDouble(str2));
                            }
                            tvh.setText(str2);
                        }
                    } else {
                        tvh.setVisibility(View.GONE);
                        tvph.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvt.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        tvt.setLayoutParams(layoutParams);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvc.getLayoutParams();
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM,0);
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF,0);
                        layoutParams2.addRule(RelativeLayout.LEFT_OF,0);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,0);
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.temperature);
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.temperature);
                        tvc.setLayoutParams(layoutParams2);
                    }
                    if (quickViewInfoDtoList.get(position).getTempertures().get(h).getVoltage() != null) {
                        String voltage = quickViewInfoDtoList.get(position).getTempertures().get(h).getVoltage();
                        if (isDoubleOrFloat(voltage)) {
                            double dv = Double.parseDouble(voltage);
                            ImageView imgflash = view.findViewById(R.id.VoltageImg);
                            imgflash.setVisibility(View.VISIBLE);
                            int vig = 0;

                            // The right half picks its icon here. 3.4 and above gives lora_gf,
                            // from 3.2 gives lora_g2, from 3.1 gives lora_3b_o1, and anything
                            // lower gives lora_2b_r0 and shows voltageTxt. So 3.15 lands on
                            // lora_3b_o1.
                            if (dv >= 3.4) {
                                vig = R.drawable.lora_gf;
                            } else if (dv >= 3.2 && dv < 3.4) {
                                vig = R.drawable.lora_g2;
                            } else if (dv >= 3.1 && dv < 3.2) {
                                vig = R.drawable.lora_3b_o1;
                            } else {
                                vig = R.drawable.lora_2b_r0;
                                TextView Deadtxt = view.findViewById(R.id.voltageTxt);
                                Deadtxt.setVisibility(View.VISIBLE);
                            }
                            imgflash.setImageResource(vig);
                        }
                    }
                } else {
                    // Reached on the last line when the sensor count is odd. The right half's text
                    // views are hidden so the line shows only one sensor.
                    TextView tvc = view.findViewById(R.id.tempcounter);
                    TextView tvp = view.findViewById(R.id.name);
                    TextView tvt = view.findViewById(R.id.temperature);
                    TextView tvh = view.findViewById(R.id.humidity);
                    TextView tvph = view.findViewById(R.id.humipercentage);
                    tvc.setVisibility(View.GONE);
                    tvp.setVisibility(View.GONE);
                    tvt.setVisibility(View.GONE);
                    tvh.setVisibility(View.GONE);
                    tvph.setVisibility(View.GONE);
                }
                temperaturelayout.addView(view);
            }

            objectlayout.removeAllViews();    //先清除所有的全部重新畫

            // Each pass builds one horizontal row of four cells. Cells w = 4x to 4x+3 index the IO
            // device list.
            for (int x = 0; x < ObjectCounter2; x++) {
                LinearLayout horizontal = new LinearLayout(mContext);
                horizontal.setOrientation(LinearLayout.HORIZONTAL);
                int u = x * 4;    //開門是4個

                for (int w = u; w < u + 4; w++) {    //開門是4個
                    if (w < quickViewInfoDtoList.get(position).getIO_Devices().size()) {

                        View view = View.inflate(mContext, R.layout.object_item, null);
                        // Width 0 with weight 1 gives the four cells an equal share of the row,
                        // blank cells included.
                        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        ImageView objstoty = view.findViewById(R.id.stausimg);
                        TextView name = view.findViewById(R.id.name);
                        TextView time = view.findViewById(R.id.time);
                        // The trimmed title is what is shown. The compressor test below compares
                        // the untrimmed title with the string resource.
                        String str = quickViewInfoDtoList.get(position).getIO_Devices().get(w).getT_Title().trim();

                        // A compressor is marked red when its status is "0". A door is marked red
                        // for any status other than "0". Status must not be null, since equals is
                        // called on it.
                        if (quickViewInfoDtoList.get(position).getIO_Devices().get(w).getT_Title().equals(mContext.getResources().getString(R.string.storeroomfast_compressor))) {

                            if (quickViewInfoDtoList.get(position).getIO_Devices().get(w).getStatus().equals("0")) {
                                objstoty.setImageResource(R.drawable.compressor_cloes);
                                SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                                ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                name.setText(ssb);
                                // For a stopped compressor, the time shown comes from
                                // QuickViewDao. The call gets the device's IPNO in both of its
                                // first two arguments and the current time formatted as
                                // "yyyy-MM-dd HH:mm:ss".
                                QuickViewDao quickViewDao = new QuickViewDao(mContext);
                                Date now = new Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String nowTime = simpleDateFormat.format(now);
                                time.setText(quickViewDao.getDeviceContinueTime(quickViewInfoDtoList.get(position).getIO_Devices().get(w).getIPNO(), quickViewInfoDtoList.get(position).getIO_Devices().get(w).getIPNO(), nowTime));

                            } else {
                                objstoty.setImageResource(R.drawable.compressor_open);
                                name.setText(str);
                            }
                        } else {
                            if (quickViewInfoDtoList.get(position).getIO_Devices().get(w).getStatus().equals("0")) {
                                objstoty.setImageResource(R.drawable.door_cloes);
                                name.setText(str);

                            } else {
                                objstoty.setImageResource(R.drawable.door_open);
                                SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                                ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                name.setText(ssb);
                                // For an open door, a null or "N/A" DeviceContinueTime leaves the
                                // time view unchanged. Any other value must be a decimal integer,
                                // since Integer.valueOf throws on other text.
                                if (quickViewInfoDtoList.get(position).getIO_Devices().get(w).getDeviceContinueTime() != null) {

                                    if (!quickViewInfoDtoList.get(position).getIO_Devices().get(w).getDeviceContinueTime().equals("N/A")) {
                                        int lifInt = Integer.valueOf(quickViewInfoDtoList.get(position).getIO_Devices().get(w).getDeviceContinueTime());

                                        // The value counts seconds: under 60 it is shown as is
                                        // with the seconds label, and from 60 up it is shown in
                                        // whole minutes. For example, 150 shows 150/60 = 2
                                        // minutes.
                                        if (lifInt >= 5356800) {
                                            time.setText(mContext.getResources().getString(R.string.Open2mon));
                                        } else if (lifInt < 60) {
                                            time.setText(mContext.getResources().getString(R.string.continued) + ":" + quickViewInfoDtoList.get(position).getIO_Devices().get(w).getDeviceContinueTime() + mContext.getResources().getString(R.string.second));
                                        } else {

                                            int mins;
                                            mins = lifInt / 60;
                                            time.setText(mContext.getResources().getString(R.string.continued) + ":" + String.valueOf(mins) + mContext.getResources().getString(R.string.min));

                                        }
                                    }

                                }
                            }
                        }

                        horizontal.addView(view);
                    } else {
                        // Filler cell past the end of the list. It has no image and an empty name,
                        // so a short last row keeps its four equal columns: 6 devices give a
                        // second row of 2 real and 2 blank cells.
                        View view = View.inflate(mContext, R.layout.object_item, null);
                        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        ImageView objstoty = view.findViewById(R.id.stausimg);
                        objstoty.setImageResource(0);
                        TextView name = view.findViewById(R.id.name);
                        name.setText("");

                        horizontal.addView(view);
                    }
                }
                objectlayout.addView(horizontal);
            }
        } else {
            // A recycled row must not keep the previous room's sensors and IO devices.
            ((LinearLayout) rl.findViewById(R.id.temperaturelayout)).removeAllViews();
            ((LinearLayout) rl.findViewById(R.id.objectlayout)).removeAllViews();
        }

        // The start/duration line is shown only when Duration is non-empty and both dates parse.
        // Otherwise it is hidden, so a recycled row never keeps the old text.
        if(quickViewInfoDtoList.get(position).getDuration()!=null) {
            if (!quickViewInfoDtoList.get(position).getDuration().equals("")) {
                tvGpsStatus.setVisibility(View.VISIBLE);
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                SimpleDateFormat format3 = new SimpleDateFormat("MM/dd HH:mm");
                SimpleDateFormat format4 = new SimpleDateFormat("dd HH:mm:ss");
                SimpleDateFormat format5 = new SimpleDateFormat("HH時mm分");
                String str2 = "";
                String strDay = "";
                Date d3, d5 = null;

                try {
                    // 取最後一個空格前的部分作為天數
                    for (int v = 0; v < quickViewInfoDtoList.get(position).getDuration().length(); v++) {
                        if (v >= 1) {
                            if (quickViewInfoDtoList.get(position).getDuration().substring(v - 1, v).equals(" ")) {
                                strDay = quickViewInfoDtoList.get(position).getDuration().substring(0, v - 1);
                            }
                        }

                    }

                    // A day part of "" or "0" is dropped, so a duration under a day shows only
                    // hours and minutes. Otherwise the day label resource is appended.
                    if (strDay.replace(" ", "").equals("") || strDay.replace(" ", "").equals("0")) {
                        strDay = "";
                    } else {
                        strDay = strDay + mContext.getResources().getString(R.string.fast_Day);
                    }
                    // The whole Duration is parsed with "dd HH:mm:ss", and format5 then keeps only
                    // hours and minutes. "3 04:15:20" gives "04時15分".
                    d3 = format4.parse(quickViewInfoDtoList.get(position).getDuration());

                    str2 = format5.format(d3);
                    // StartTime must match "yyyy/MM/dd HH:mm:ss". It is shown in "MM/dd HH:mm"
                    // form, without year and seconds.
                    d5 = format2.parse(quickViewInfoDtoList.get(position).getStartTime());

                    Log.d("StartTime", "Time:" + quickViewInfoDtoList.get(position).getDuration());
                    Log.d("StartTime", "Time:" + str2);
                    Log.d("StartTime", "StartTime:" + quickViewInfoDtoList.get(position).getStartTime());
                    Log.d("d2", "d2:" + d5.toString());
                    String str3 = format3.format(d5);
                    Log.d("str2", "str2:" + str3);

                    tvGpsStatus.setText("開始:" + str3 + ",持續:" + strDay + " " + str2);
                } catch (ParseException e) {
                    Log.d("error", "error:" + e.toString());
                    tvGpsStatus.setVisibility(View.GONE);

                    e.printStackTrace();
                }

            } else {
                tvGpsStatus.setVisibility(View.GONE);
            }
        }else {
            tvGpsStatus.setVisibility(View.GONE);
        }

        TextView tvCarName = (TextView) rl.findViewById(R.id.car_name);       //2.car_name
        // Name and driver number are joined with a comma. A null value is shown as the text "null"
        // by string concatenation.
        tvCarName.setText(quickViewInfoDtoList.get(position).getStoreRoom_Name()+","+quickViewInfoDtoList.get(position).getDriverNo());

        // Titles are joined with "/" and the leading slash is cut off: ["A","B"] gives "/A/B" and
        // then "A/B". A null list clears the device text.
        String str3="";
        if(quickViewInfoDtoList.get(position).getOther_Devices() != null) {
            for(StoreroomQuickViewDto.DataBean.OtherDevicesBean item3:quickViewInfoDtoList.get(position).getOther_Devices())
            {
                str3=str3+"/"+item3.getT_Title();
            }
        }
        if(quickViewInfoDtoList.get(position).getOther_Devices() != null) {
            if (quickViewInfoDtoList.get(position).getOther_Devices().size() > 0) {
                // A non-empty list drops the leading slash. An empty list leaves str3 as "", which
                // clears the text.
                device.setText(str3.substring(1,(str3.length())));
            } else {
                device.setText(str3);
            }
        } else {
            ((TextView) rl.findViewById(R.id.device)).setText("");
        }

        return rl;
    }

    /**
     * Splits memo on the day label. When it occurs, the first piece is returned with the label and
     * a line break before the second piece, and any pieces after a second occurrence are dropped.
     * The label is used as a regex by split.
     */
    private String getCarMemoShow(String memo) {
        if (memo.split(mContext.getResources().getString(R.string.fast_Day)).length > 1) {
            return memo.split(mContext.getResources().getString(R.string.fast_Day))[0] + mContext.getResources().getString(R.string.fast_Day) + "\n" + memo.split(mContext.getResources().getString(R.string.fast_Day))[1];

        } else {
            return memo;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override    //自訂義的Filter
    public Filter getFilter() {
        // A new Filter is made on each call. Per the Android Filter contract, performFiltering
        // runs on a worker thread and publishResults on the UI thread.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // The result list replaces the shown list before the ListView is told to redraw. A
                // null constraint publishes null here, which getCount turns into zero rows.
                quickViewInfoDtoList = (List<StoreroomQuickViewDto.DataBean>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<StoreroomQuickViewDto.DataBean> FilterList = new ArrayList<StoreroomQuickViewDto.DataBean>();
                // The first pass records the full list. Later passes must not take it again, since
                // by then quickViewInfoDtoList holds a narrowed result.
                if (orig == null)
                    orig = quickViewInfoDtoList;

                // An empty constraint matches every record, because contains("") is true, so
                // clearing the search box brings back the full saved list.
                if (constraint != null) {
                    // With no saved records the result is an empty list rather than null, so the
                    // list shows no rows.
                    if (orig != null && orig.size() > 0) {
                        for (final StoreroomQuickViewDto.DataBean g : orig) {
                            // The two fields and the constraint are all lowercased, so the match
                            // ignores case.
                            if (g.getDriverNo().toLowerCase().contains(constraint.toString().toLowerCase()) || g.getAddr().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                FilterList.add(g);
                            }
                        }
                    }
                    results.values = FilterList;
                }
                return results;

            }
        };

    }
    /**
     * Accepts an optional sign followed by at least one digit and at most one dot, so "-12.5" and
     * "3" pass and "12V", "" and "." do not.
     */
    public static boolean isDoubleOrFloat(String str){
        // The first branch also accepts a trailing dot as in "5.", and the second accepts a
        // leading dot as in ".5". parseDouble reads both, so callers can parse any string that
        // passes.
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        return pattern.matcher(str).matches();
    }
}
