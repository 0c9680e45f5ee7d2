/*
 * Renders a list of vehicle status records (QuickViewInfoDto) as rows of the fragment_item layout,
 * with a text filter over those rows. getCount, getItem and getView all read quickViewInfoDtoList,
 * and the filter replaces that field with its results. The first filter run saves the unfiltered
 * list in orig, so every later query searches the full set. getView picks the row icon and memo
 * text from the numeric status code and the icon settings, colours tagged spans of GC data red,
 * and shows or hides badges for security outputs, temperature, images, DVR, alcohol test and tire
 * pressure. convert resolves drawable names to resource ids at run time.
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
import android.widget.TextView;

import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;
import com.syriro.util.ConstantListUtil;

import java.util.ArrayList;
import java.util.List;

public class FastSearchListItemAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	/**
	 * The list currently on screen. It starts as the caller's list and is replaced by each filter
	 * result, so positions always refer to the filtered rows.
	 */
	private List<QuickViewInfoDto> quickViewInfoDtoList;
	/**
	 * Null until the first filter run, then the unfiltered list. Later queries search it rather
	 * than the previous result, so a shorter query can bring rows back.
	 */
	private List<QuickViewInfoDto> orig;
	private LayoutInflater mInflater;

	/**
	 * Maps a tire pressure status name to a drawable. getView uses green only for the exact name
	 * "green" and red for any other non-empty status.
	 */
	public enum TirePressureType {
		green(R.drawable.tirp_noraml_888),red(R.drawable.tirp_alarm_888);

		int iconId;

		TirePressureType(int iconId) {
			this.iconId = iconId;
		}
	}


	public FastSearchListItemAdapter(Context context, List<QuickViewInfoDto> quickViewInfoDtoList) {
		mInflater = LayoutInflater.from(context);

			/* 傳context為了可以利用getResource方法 */
		this.mContext = context;
		// Only the reference is stored, so the adapter shows the caller's list object until a
		// filter result replaces it.
		this.quickViewInfoDtoList = quickViewInfoDtoList;
	}


	public int getCount() {
		return quickViewInfoDtoList.size();
	}

	public Object getItem(int position) {
		// position must be within 0..getCount()-1, or get throws IndexOutOfBoundsException.
		Log.d("FastSearchActivity", "select1 : " + String.valueOf(quickViewInfoDtoList.get(position)));
		return quickViewInfoDtoList.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so an id refers to a different record after filtering changes the
		// list.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView car_refresh_time, car_memo, car_addr, car_name, car_temperature, txtLockDO1, txtLockDO2, txtLockDO3, txtLockDO4;


		LinearLayout linearLayout_Lockinfo, linearLayout_root_car_event_image;

		LinearLayout linearLayout;
		// A recycled row keeps the text, colours and visibility of the record it last showed. That
		// is why every optional view below is set in both branches (shown and filled, or GONE).
		if (convertView == null) {
			linearLayout = (LinearLayout) mInflater.inflate(R.layout.fragment_item, parent, false);
		} else {
			linearLayout = (LinearLayout) convertView;
		}
		TextView txtWineTest = (TextView) linearLayout.findViewById(R.id.Winetesttxt);
		ImageView imgWineTest = (ImageView) linearLayout.findViewById(R.id.Winetestimg);


		ImageButton iconPicture = (ImageButton) linearLayout.findViewById(R.id.item_icon);
		String cTypeCode = quickViewInfoDtoList.get(position).getCTypeCode();
		// The code must be numeric, or parseInt throws NumberFormatException and the row fails.
		// Codes 1 to 3 are plain states, and two-digit codes such as 21 combine a leading state
		// digit with a trailing lock digit.
		int cType = Integer.parseInt(cTypeCode);

		TextView txtExtra_Info = (TextView) linearLayout.findViewById(R.id.Extra_info);
		TextView txtGC_Data = (TextView) linearLayout.findViewById(R.id.GC_Datatxt);

		if (quickViewInfoDtoList.get(position).getExtra_Info() != null) {
			txtExtra_Info.setVisibility(View.VISIBLE);
			txtExtra_Info.setText(quickViewInfoDtoList.get(position).getExtra_Info());
		} else {
			// GONE is needed so a recycled row does not keep the previous record's extra info.
			txtExtra_Info.setVisibility(View.GONE);
		}

		if (quickViewInfoDtoList.get(position).getGC_Data() != null) {
			txtGC_Data.setVisibility(View.VISIBLE);

			SpannableStringBuilder ssb = new SpannableStringBuilder(quickViewInfoDtoList.get(position).getGC_Data());
			/* <R>...</R> 之間的文字以紅色顯示 */
			int r_TxtFirst = 0;
			// First pass: on each "</R>" a red span is set from the last "<R>" up to that tag
			// while the tags are still in the text. Example: "A<R>B</R>C" (length 10) finds "<R>"
			// at 1 and "</R>" at 5, giving the span [1,5).
			for (int cTxt = 0; cTxt < ssb.length(); cTxt++) {
				if ((cTxt + 4) < ssb.length()) {
					if (ssb.subSequence(cTxt, cTxt + 3).toString().equals("<R>")) {
						r_TxtFirst = cTxt;
					}

					if (ssb.subSequence(cTxt, cTxt + 4).toString().equals("</R>")) {
						ssb.setSpan(new ForegroundColorSpan(Color.RED), r_TxtFirst, cTxt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else {
					if (ssb.length() >= 4 && ssb.subSequence(ssb.length() - 4, ssb.length()).toString().equals("</R>")) {
						ssb.setSpan(new ForegroundColorSpan(Color.RED), r_TxtFirst, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}

			// Second pass removes the "<R>" tags. SpannableStringBuilder moves or shrinks existing
			// spans on delete, so in the example the span [1,5) becomes [1,2) over "B" once "<R>"
			// is gone.
			for (int cTxt = 0; cTxt < ssb.length(); cTxt++) {
				if ((cTxt + 4) < ssb.length()) {
					if (ssb.subSequence(cTxt, cTxt + 3).toString().equals("<R>")) {
						ssb.delete(cTxt, cTxt + 3);
					}
				}
			}

			// Third pass removes "</R>" tags, including one at the very end. The example ends as
			// "ABC" with only "B" red.
			for (int cTxt = 0; cTxt < ssb.length(); cTxt++) {
				if ((cTxt + 4) < ssb.length()) {
					if (ssb.subSequence(cTxt, cTxt + 4).toString().equals("</R>")) {
						ssb.delete(cTxt, cTxt + 4);
					}
				} else {
					if (ssb.length() >= 4 && ssb.subSequence(ssb.length() - 4, ssb.length()).toString().equals("</R>")) {
						ssb.delete(ssb.length() - 4, ssb.length());
					}

				}
			}
			txtGC_Data.setText(ssb);
		} else {
			txtGC_Data.setVisibility(View.GONE);
		}


		car_memo = (TextView) linearLayout.findViewById(R.id.car_memo);
		String car_memo_text = quickViewInfoDtoList.get(position).getCarMemo();
		int iconRId = 0;
		String iconType = quickViewInfoDtoList.get(position).getIconType();

		// This branch runs when an icon type is set and the code is below 4. Otherwise the code
		// alone picks the icon in the else branch further down.
		if (iconType != null && cType < 4) {
			// Icon type "2" always shows the factory icon and leaves the memo text as it arrived.
			if (quickViewInfoDtoList.get(position).getIconType().equals("2")) {
				Log.d("icon", "icon1:" + R.drawable.factory);
				iconRId = R.drawable.factory;
			} else {
				String car_memo_show;
				/* iconPicture icon的提供功能 */
				if (quickViewInfoDtoList.get(position).getIconPicture() != null) {
					Log.d("IconPicture", "driver:" + quickViewInfoDtoList.get(position).getDriverNo());
					Log.d("IconPicture", "IconPicture:" + quickViewInfoDtoList.get(position).getIconPicture().replace(".png", ""));
					// The picture file name minus ".png", prefixed with "car", is looked up as a
					// drawable. For example "abc.png" becomes "carabc". convert returns 0 when no
					// such drawable exists, which triggers the fallback below.
					iconRId = convert("car" + quickViewInfoDtoList.get(position).getIconPicture().replace(".png", ""));
					Log.d("iconRId", quickViewInfoDtoList.get(position).getCarNo() + "," + quickViewInfoDtoList.get(position).getDriverNo() + ":car" + quickViewInfoDtoList.get(position).getIconPicture());

					if (cType == 1) {
						// The memo must be non-null here. Example: "X!Y #Z" becomes "X/Y  \nZ":
						// the part before " #" has "!" turned into "/", then a line break, then
						// the part after " #". A memo without " #" is kept unchanged.
						if (car_memo_text.split(" n")[0].split(" #").length > 1) {
							car_memo_show = car_memo_text.split(" n")[0].split(" #")[0].replace("!", "/") + "  \n" + car_memo_text.split(" #")[1];
						} else {
							car_memo_show = car_memo_text;
						}
					} else {
						car_memo_show = getCarMemoShow(car_memo_text);
					}
				}else{
					// Without a picture the prepared memo is empty and the built-in icons below
					// are used.
					car_memo_show = "";
					iconRId = 0;
				}
				/* 若最後抓出來都沒有iconRId，則使用內建的圖示 */
				if (iconRId == 0) {
					if (cType == 1) {
						iconRId = R.drawable.car1_run07;
						if (car_memo_text.split(" n")[0].split(" #").length > 1) {
							car_memo_text = car_memo_text.split(" n")[0].split(" #")[0].replace("!", "/") + "  \n" + car_memo_text.split(" #")[1];
						}
					} else if (cType == 2) {
						iconRId = R.drawable.car1_slack07;
						car_memo_text = getCarMemoShow(car_memo_text);
					} else if (cType == 3) {
						iconRId = R.drawable.car1_stop07;
						car_memo_text = getCarMemoShow(car_memo_text);
					} else {
						// For other codes the last digit is the lock state and the first digit the
						// motion state. 0 means plain lock; 4 to 7 replace the memo with a lock
						// progress or failure message.
						int lockStatus = Integer.parseInt(cTypeCode.substring(cTypeCode.length() - 1, cTypeCode.length()));
						/*車輛狀態控制*/
						if (lockStatus == 0) {
							switch (Integer.parseInt(cTypeCode.substring(0, 1))) {
								/*跑車*/
								case 1:
									iconRId = R.drawable.truck_run_lock;
									break;
								/*停車*/
								case 2:
									iconRId = R.drawable.truck_slack_lock;
									break;
								/*熄火*/
								case 3:
									iconRId = R.drawable.truck_stop_lock;
									break;


							}

							// If the first digit matches none of the cases, iconRId stays 0, but
							// the memo is still split at the day marker.
							car_memo_text = getCarMemoShow(car_memo_text);
						} else if (lockStatus == 4) {
							// 鎖定中
							car_memo_text = mContext.getResources().getString(R.string.fast_Locking);
							iconRId = R.drawable.lock_wait;
						} else if (lockStatus == 5) {
							// 解除鎖定中
							car_memo_text = mContext.getResources().getString(R.string.fast_unLocking);
							iconRId = R.drawable.lock_wait;
						} else if (lockStatus == 6) {
							// 鎖定失敗
							car_memo_text = mContext.getResources().getString(R.string.fast_LockFail);
							iconRId = R.drawable.lock_fail;
						} else if (lockStatus == 7) {
							// 解除鎖定失敗
							car_memo_text = mContext.getResources().getString(R.string.fast_unLockFail);
							iconRId = R.drawable.lock_fail;
						} else {
							// Any other lock digit shows the memo prepared above, which is empty
							// when the record has no picture.
							car_memo_text = car_memo_show;
						}
					}
				} else {
					// A custom drawable was found, so the memo prepared alongside it is used.
					car_memo_text = car_memo_show;
				}

			}
		} else {
			/* iconPicture icon的提供功能 */
			Log.d("iconRId", quickViewInfoDtoList.get(position).getCarNo() + "," + quickViewInfoDtoList.get(position).getDriverNo() + ":car" + quickViewInfoDtoList.get(position).getIconPicture());
			// Reached when the icon type is null or the code is 4 or more. Codes 1 to 3 are
			// handled as in the fallback above, and longer codes go through the switch.
			if (cType == 1) {
				iconRId = R.drawable.car1_run07;
				if (car_memo_text.split(" n")[0].split(" #").length > 1) {
					car_memo_text = car_memo_text.split(" n")[0].split(" #")[0].replace("!", "/") + "  \n" + car_memo_text.split(" #")[1];
				}
			} else if (cType == 2) {
				iconRId = R.drawable.car1_slack07;
				car_memo_text = getCarMemoShow(car_memo_text);
			} else if (cType == 3) {
				iconRId = R.drawable.car1_stop07;
				car_memo_text = getCarMemoShow(car_memo_text);
			} else {
				int cType_Number = Integer.parseInt(cTypeCode);
				// Two-digit codes pair a motion digit (1 run, 2 slack, 3 stop) with a lock digit
				// (1 lock, 2 locking), judging by the fallback drawables. Single digits 4 to 7 are
				// lock progress or failure states.
				switch (cType_Number) {
					case 32:
						if (quickViewInfoDtoList.get(position).getIconPicture() != null) {
							// Every "07" in the picture name is replaced by the code before
							// lookup. With code 32, a name containing "07" is looked up with "32"
							// in its place. If nothing resolves, the built-in icon on the next
							// lines is used.
							iconRId = convert("car" + quickViewInfoDtoList.get(position).getIconPicture().replace("07", "32"));
						}
						if (iconRId == 0) {
							iconRId = R.drawable.truck_stop_locking;
						}
						car_memo_text = getCarMemoShow(car_memo_text);
						break;
					case 31:
						if (quickViewInfoDtoList.get(position).getIconPicture() != null) {
							iconRId = convert("car" + quickViewInfoDtoList.get(position).getIconPicture().replace("07", "31"));
						}
						if (iconRId == 0) {
							iconRId = R.drawable.truck_stop_lock;
						}
						car_memo_text = getCarMemoShow(car_memo_text);
						break;
					case 22:
						if (quickViewInfoDtoList.get(position).getIconPicture() != null) {
							iconRId = convert("car" + quickViewInfoDtoList.get(position).getIconPicture().replace("07", "22"));
						}
						if (iconRId == 0) {
							iconRId = R.drawable.truck_slack_locking;
						}
						car_memo_text = getCarMemoShow(car_memo_text);
						break;
					case 21:
						if (quickViewInfoDtoList.get(position).getIconPicture() != null) {
							iconRId = convert("car" + quickViewInfoDtoList.get(position).getIconPicture().replace("07", "21"));
						}
						if (iconRId == 0) {
							iconRId = R.drawable.truck_slack_lock;
						}
						car_memo_text = getCarMemoShow(car_memo_text);
						break;
					case 12:
						if (quickViewInfoDtoList.get(position).getIconPicture() != null) {
							iconRId = convert("car" + quickViewInfoDtoList.get(position).getIconPicture().replace("07", "12"));
						}
						if (iconRId == 0) {
							iconRId = R.drawable.truck_run_locking;
						}
						car_memo_text = getCarMemoShow(car_memo_text);
						break;
					case 11:
						if (quickViewInfoDtoList.get(position).getIconPicture() != null) {
							iconRId = convert("car" + quickViewInfoDtoList.get(position).getIconPicture().replace("07", "11"));
						}
						if (iconRId == 0) {
							iconRId = R.drawable.truck_run_lock;
						}
						car_memo_text = getCarMemoShow(car_memo_text);
						break;
					case 7:
						car_memo_text = mContext.getResources().getString(R.string.fast_unLockFail);
						iconRId = R.drawable.lock_fail;

						break;
					case 6:
						car_memo_text = mContext.getResources().getString(R.string.fast_LockFail);
						iconRId = R.drawable.lock_fail;

						break;
					case 5:
						car_memo_text = mContext.getResources().getString(R.string.fast_unLocking);
						iconRId = R.drawable.lock_wait;
						break;
					case 4:
						car_memo_text = mContext.getResources().getString(R.string.fast_Locking);
						iconRId = R.drawable.lock_wait;
						break;
					case 1:
						// The icon is chosen by the first character of the raw code text, not by
						// the parsed value. Code "1" gives truck_slack_lock, while a zero-padded
						// "01" also parses to 1 but gives truck_run_lock.
						switch (Integer.parseInt(cTypeCode.substring(0, 1))) {
							case 0:
								iconRId = R.drawable.truck_run_lock;
								break;
							case 1:
								iconRId = R.drawable.truck_slack_lock;
								break;
							case 2:
								iconRId = R.drawable.truck_stop_lock;
								break;
							case 3:
								iconRId = R.drawable.truck_run_locking;
								break;
							case 4:
								iconRId = R.drawable.truck_slack_locking;
								break;
							case 5:
								iconRId = R.drawable.truck_stop_locking;
								break;
						}
						car_memo_text = getCarMemoShow(car_memo_text);
						break;
					case 30:
					case 20:
					case 10:
					case 0:
						car_memo_text = getCarMemoShow(car_memo_text);
						// The leading digit 1, 2 or 3 picks the run, slack or stop lock icon. Code
						// "0" matches no case, so iconRId stays 0.
						switch (Integer.parseInt(cTypeCode.substring(0, 1))) {
							case 1:
								iconRId = R.drawable.truck_run_lock;
								break;
							case 2:
								iconRId = R.drawable.truck_slack_lock;
								break;
							case 3:
								iconRId = R.drawable.truck_stop_lock;
								break;
						}
						break;
					default:
						// Unknown codes show no memo and pass resource id 0 to the icon.
						car_memo_text = "";
						iconRId = 0;
						break;

				}
			}
		}

		// Icon and memo are applied once here, after every branch above has settled both values.
		iconPicture.setImageResource(iconRId);
		car_memo.setText(car_memo_text);

		car_refresh_time = (TextView) linearLayout.findViewById(R.id.car_refresh_time);
		car_refresh_time.setText(quickViewInfoDtoList.get(position).getCur_GPSTime());

		car_addr = (TextView) linearLayout.findViewById(R.id.car_addr);
		car_addr.setText(quickViewInfoDtoList.get(position).getAddr());

		/* 賽安易是否啟用，及控制車輛輸出狀態顯示 */

		String lockinfo_DO1_text = "";
		String lockinfo_DO2_text = "";
		String lockinfo_DO3_text = "";
		String lockinfo_DO4_text = "";

		linearLayout_Lockinfo = (LinearLayout) linearLayout.findViewById(R.id.LockinfoLayout);
		txtLockDO1 = (TextView) linearLayout.findViewById(R.id.LockinfoDO1txt);
		txtLockDO2 = (TextView) linearLayout.findViewById(R.id.LockinfoDO2txt);
		txtLockDO3 = (TextView) linearLayout.findViewById(R.id.LockinfoDO3txt);
		txtLockDO4 = (TextView) linearLayout.findViewById(R.id.LockinfoDO4txt);

		// getScy_On must be non-null, because equals is called on it directly. Only outputs 1 and
		// 3 are visible, since 2 and 4 are hidden here while their text is still prepared.
		if (quickViewInfoDtoList.get(position).getScy_On().equals("true")) {
			linearLayout_Lockinfo.setVisibility(View.VISIBLE);

			txtLockDO2.setVisibility(View.GONE);
			txtLockDO4.setVisibility(View.GONE);


			// The match is case-sensitive: only "True" counts as open and turns the label red.
			// Null or any other value shows closed in black.
			if (quickViewInfoDtoList.get(position).getDO_1() != null && quickViewInfoDtoList.get(position).getDO_1().equals("True")) {
				txtLockDO1.setTextColor(Color.RED);
				lockinfo_DO1_text = "保全1:" + mContext.getResources().getString(R.string.Open);
			} else {
				txtLockDO1.setTextColor(Color.BLACK);
				lockinfo_DO1_text = "保全1:" + mContext.getResources().getString(R.string.Close);
			}

			if (quickViewInfoDtoList.get(position).getDO_2() != null && quickViewInfoDtoList.get(position).getDO_2().equals("True")) {
				txtLockDO2.setTextColor(Color.RED);
				lockinfo_DO2_text = "  保全2:" + mContext.getResources().getString(R.string.Open);
			} else {
				txtLockDO2.setTextColor(Color.BLACK);
				lockinfo_DO2_text = "  保全2:" + mContext.getResources().getString(R.string.Close);
			}

			if (quickViewInfoDtoList.get(position).getDO_3() != null && quickViewInfoDtoList.get(position).getDO_3().equals("True")) {
				txtLockDO3.setTextColor(Color.RED);
				lockinfo_DO3_text = "  保全2:" + mContext.getResources().getString(R.string.Open);
			} else {
				txtLockDO3.setTextColor(Color.BLACK);
				lockinfo_DO3_text = "  保全2:" + mContext.getResources().getString(R.string.Close);
			}

			if (quickViewInfoDtoList.get(position).getDO_4() != null && quickViewInfoDtoList.get(position).getDO_4().equals("True")) {
				txtLockDO4.setTextColor(Color.RED);
				lockinfo_DO4_text = "  保全4:" + mContext.getResources().getString(R.string.Open);
			} else {
				txtLockDO4.setTextColor(Color.BLACK);
				lockinfo_DO4_text = "  保全4:" + mContext.getResources().getString(R.string.Close);
			}

		} else {
			linearLayout_Lockinfo.setVisibility(View.GONE);
		}

		// The texts are set outside the branch so a hidden block gets empty strings, which clears
		// text left from a recycled row.
		txtLockDO1.setText(lockinfo_DO1_text);
		txtLockDO2.setText(lockinfo_DO2_text);
		txtLockDO3.setText(lockinfo_DO3_text);
		txtLockDO4.setText(lockinfo_DO4_text);

		car_temperature = (TextView) linearLayout.findViewById(R.id.car_temperature);
		String now_Temperature_value = quickViewInfoDtoList.get(position).getNow_Temperature();

		if (now_Temperature_value != null) {
			car_temperature.setVisibility(View.VISIBLE);
			// The raw temperature value is formatted by ConstantListUtil before display.
			car_temperature.setText(ConstantListUtil.createNowTemperature(now_Temperature_value));
		} else {
			car_temperature.setVisibility(View.GONE);
		}

		// 車圖片上的圖示
		linearLayout_root_car_event_image = (LinearLayout) linearLayout.findViewById(R.id.root_car_event_image);
		String IS_IMG_On = quickViewInfoDtoList.get(position).getIS_IMG_On();

		// Only the exact value "1" shows the event image strip. Null or anything else hides it.
		if (IS_IMG_On != null && IS_IMG_On.equals("1")) {
			linearLayout_root_car_event_image.setVisibility(View.VISIBLE);

		} else {
			linearLayout_root_car_event_image.setVisibility(View.GONE);
		}

		ImageView MDVR_iconPicture = (ImageView) linearLayout.findViewById(R.id.MDVR);
		String IS_DVR_On = quickViewInfoDtoList.get(position).getIS_DVR_On();
		Log.d("img_is_mdvron", "img_is_mdvron:" + IS_DVR_On);
		// The DVR icon follows the same rule: visible only for "1".
		if (IS_DVR_On != null && IS_DVR_On.equals("1")) {
			MDVR_iconPicture.setVisibility(View.VISIBLE);
		} else {
			MDVR_iconPicture.setVisibility(View.GONE);
		}

		car_name = (TextView) linearLayout.findViewById(R.id.car_name);
		// The name line is the car number and driver number joined by a comma.
		car_name.setText(quickViewInfoDtoList.get(position).getCarNo() + "," + quickViewInfoDtoList.get(position).getDriverNo());

		if (quickViewInfoDtoList.get(position).getIS_Alcohol_On() != null) {
			// The alcohol badge shows only for "1". Within it, a missing concentration means the
			// driver is shown as untested.
			if (quickViewInfoDtoList.get(position).getIS_Alcohol_On().equals("1")) {
				imgWineTest.setVisibility(View.VISIBLE);
				txtWineTest.setVisibility(View.VISIBLE);

				if (quickViewInfoDtoList.get(position).getAlcohol_Concentration()!= null) {
					ConstantListUtil.AlcoholStateType typeType = ConstantListUtil.AlcoholStateType.None;
					QuickViewInfoDto q = quickViewInfoDtoList.get(position);
					try {
						// valueOf throws when the state is null or not a constant name. The
						// exception is caught and typeType stays None, so the row still renders.
						typeType = ConstantListUtil.AlcoholStateType.valueOf(q.getAlcohol_State());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// setData is called even for None, before the None check below decides what is
					// shown.
					typeType.setData(mContext, q.getAlcohol_RecTime(), q.getAlcohol_Concentration());
					// With None, the image and text are cleared and the colour is reset.
					if (typeType != ConstantListUtil.AlcoholStateType.None) {
						imgWineTest.setImageDrawable(typeType.typeImg);
						txtWineTest.setTextColor(typeType.typeColor);
						txtWineTest.setText(typeType.typeText);
					} else {
						imgWineTest.setImageDrawable(null);
						txtWineTest.setTextColor(Color.parseColor("#000000"));
						txtWineTest.setText("");
					}
				} else {
					// No concentration value: the empty-glass icon and the Untested label are
					// shown in black.
					imgWineTest.setImageDrawable(mContext.getResources().getDrawable(R.drawable.glassb));
					txtWineTest.setTextColor(Color.parseColor("#000000"));
					txtWineTest.setText(mContext.getResources().getString(R.string.Untested));
				}
			} else {
				imgWineTest.setVisibility(View.GONE);
				txtWineTest.setVisibility(View.GONE);
			}
		} else {
			imgWineTest.setVisibility(View.GONE);
			txtWineTest.setVisibility(View.GONE);
		}




		/*胎壓*/
		String tireStatus = quickViewInfoDtoList.get(position).getTirePressureType();
		ImageView tireImage = (ImageView) linearLayout.findViewById(R.id.Tire_Info);
		// Null or empty status hides the tire icon. Any non-empty value other than "green" shows
		// the red icon.
		if (tireStatus != null&&!tireStatus.isEmpty()) {
			tireImage.setVisibility(View.VISIBLE);
			if (tireStatus.equals(TirePressureType.green.name())) {
				tireImage.setImageDrawable(mContext.getResources().getDrawable(TirePressureType.green.iconId));
			}else{
				tireImage.setImageDrawable(mContext.getResources().getDrawable(TirePressureType.red.iconId));

			}
		}else{
			tireImage.setVisibility(View.GONE);
		}

		return linearLayout;
	}


	/**
	 * Splits the memo at the localized fast_Day string, which split treats as a regex, and puts a
	 * line break right after the first occurrence. With marker "D", "3D5h" becomes "3D\n5h". Text
	 * after a second occurrence is dropped because only the first two pieces are kept. "3D" alone
	 * splits into one piece and is returned unchanged.
	 */
	private String getCarMemoShow(String car_memo_text) {
		if (car_memo_text.split(mContext.getResources().getString(R.string.fast_Day)).length > 1) {
			car_memo_text = car_memo_text.split(mContext.getResources().getString(R.string.fast_Day))[0] + mContext.getResources().getString(R.string.fast_Day) + "\n" + car_memo_text.split(mContext.getResources().getString(R.string.fast_Day))[1];
		}
		return car_memo_text;
	}

	@Override
	public Filter getFilter() {
		// Android runs performFiltering on a worker thread and publishResults on the UI thread.
		// Only publishResults touches the list the views read.
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				FilterResults filterResults = new FilterResults();
				ArrayList<QuickViewInfoDto> filteredArr = new ArrayList<>();
				// Saves the unfiltered list on the first call so it can be searched and restored
				// later.
				if (orig == null) orig = quickViewInfoDtoList;
				if (charSequence != null) {
					if (orig != null && orig.size() > 0) {
						for (QuickViewInfoDto g : orig) {
							// Case-insensitive substring match on driver number or address; both
							// must be non-null for every record. An empty query matches every
							// record and gives a new list of all of them.
							if (g.getDriverNo().toLowerCase().contains(charSequence.toString().toLowerCase()) || g.getAddr().toLowerCase().contains(charSequence.toString().toLowerCase()))
								filteredArr.add(g);
						}
					}
					filterResults.values = filteredArr;

				} else {
					// A null query restores the full saved list.
					filterResults.values = orig;
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Replaces the displayed list reference, then redraws the rows. Positions and item
				// ids now refer to the filtered list.
				quickViewInfoDtoList = (List<QuickViewInfoDto>) filterResults.values;
				notifyDataSetChanged();
			}

		};

		return filter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Looks up a drawable by resource name in the app's own package. getIdentifier returns 0 when
	 * the name does not exist, which the callers treat as "use the built-in icon".
	 */
	public int convert(String camelCase) {
		String resName = camelCase;
		String packgeName = mContext.getPackageName();
		return mContext.getResources().getIdentifier(resName, "drawable", packgeName);
	}
}
