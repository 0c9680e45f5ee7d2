/*
 * Holds text helpers for list rows: voltage labels written as "電壓:xV", alcohol-test states that
 * carry a coloured label and an icon, a keyword matcher, and createNowTemperature, which rewrites
 * a status string. createNowTemperature makes several passes over one SpannableStringBuilder. It
 * uses VoltageType to find voltage labels and getVoltageIconId to pick an icon. It relies on spans
 * moving with the text as later passes insert and delete characters. The AlcoholStateType
 * constants hold mutable fields that setData overwrites, so every user of a constant sees the
 * text, colour and image from the last call.
 */
package com.syriro.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.syriro.dto.CurrentLoginInfo;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstantListUtil {

	/**
	 * The label for each constant is its formatV() text: 5 chars for V3 ("電壓:3V") and 7 for the
	 * others, e.g. "電壓:3.3V".
	 */
	public enum VoltageType {
		V3("3"), V30("3.0"), V31("3.1"), V32("3.2"), V33("3.3"), V34("3.4"), V35(
				"3.5"), V36("3.6"), V37("3.7"), NONE("");;

		public static String vChinese = "電壓:";
		/**
		 * Evaluates to 7, the longest label length, so a 7-char read starting at i is known to
		 * fit.
		 */
		public static int maxLength = V31.getLength();

		public String voltage;

		private VoltageType(String voltage) {
			this.voltage = voltage;
		}

		public int getLength() {
			if (this == V3) {
				return 5;
			}
			return 7;
		}

		public String formatV() {
			return String.format("電壓:%sV", voltage);
		}

		/**
		 * True only when the label prefix occurs somewhere in the text and a 7-char window
		 * starting at i ends before the last character; the prefix test is not tied to position i.
		 */
		public static Boolean isVoltageRange(SpannableStringBuilder sb, int i) {
			return sb.toString().contains(vChinese)
					&& i + maxLength < sb.length();
		}

		/**
		 * Tries the 5-char V3 label first, then compares the 7-char window at i with each decimal
		 * label. Callers check isVoltageRange first so both subSequence reads stay in bounds. NONE
		 * means no label starts at i.
		 */
		public static VoltageType create(SpannableStringBuilder sb, int i) {
			if (sb.subSequence(i, V3.getLength() + i).toString()
					.equals(V3.formatV())) {
				return V3;
			}
			String tmp = sb.subSequence(i, V37.getLength() + i).toString();
			if (tmp.equals(V30.formatV())) {
				return V30;
			}
			if (tmp.equals(V31.formatV())) {
				return V31;
			}
			if (tmp.equals(V32.formatV())) {
				return V32;
			}
			if (tmp.equals(V33.formatV())) {
				return V33;
			}
			if (tmp.equals(V34.formatV())) {
				return V34;
			}
			if (tmp.equals(V35.formatV())) {
				return V35;
			}
			if (tmp.equals(V36.formatV())) {
				return V36;
			}
			if (tmp.equals(V37.formatV())) {
				return V37;
			}
			return NONE;
		}
	}

	public enum AlcoholStateType {
		None, E17, E00, E01, E02;

		/**
		 * These fields belong to the single enum constant, so a setData call on E01 replaces what
		 * any earlier caller of E01 received.
		 */
		public SpannableStringBuilder typeText = null;
		public int typeColor = Color.WHITE;
		public Drawable typeImg = null;

		/**
		 * The text is status (or, for E17, the failed-test string) plus " (acc)", and E00 replaces
		 * it with the untested string without a span. Example: status "OK" and acc "0.1" give "OK
		 * (0.1)"; for E01, E02 and None the blue span runs from 2 (status length) to 8 and covers
		 * " (0.1)".
		 */
		public void setData(Context ctx, String acc, String status) {
			if(this == E17) {
				typeText = new SpannableStringBuilder(ctx.getResources().getString(R.string.Wine_test_failed) + " (" + acc + ")");
			} else {
				typeText = new SpannableStringBuilder(status + " (" + acc + ")");
			}

			if (this == E00) {
				typeImg = ctx.getResources().getDrawable(R.drawable.glassb);
				typeColor = Color.parseColor("#FF0000");
				typeText = new SpannableStringBuilder(ctx.getResources().getString(R.string.Untested));
			} else if (this == E01) {
				typeImg = ctx.getResources().getDrawable(R.drawable.glassg);
				typeColor = Color.parseColor("#000000");
				typeText.setSpan(new ForegroundColorSpan(Color.parseColor("#0079ff")), status.length() , typeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (this == E02) {
				typeImg = ctx.getResources().getDrawable(R.drawable.glassr);
				typeColor = Color.RED;
				typeText.setSpan(new ForegroundColorSpan(Color.parseColor("#0079ff")), status.length() , typeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (this == E17) {
				typeImg = ctx.getResources().getDrawable(R.drawable.glassr);
				typeColor = Color.RED;
				// The start is length - acc.length() - 2, which for a label X plus " (0.1)" equals
				// X's length + 1, so only "(0.1)" turns blue and the space stays uncoloured.
				typeText.setSpan(new ForegroundColorSpan(Color.parseColor("#0079ff")), typeText.length() - acc.length() -2, typeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				typeImg = ctx.getResources().getDrawable(R.drawable.glassg);
				typeColor = Color.parseColor("#0079ff");
				typeText.setSpan(new ForegroundColorSpan(Color.parseColor("#0079ff")), status.length() , typeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
	private static final Map<String, Integer> map = new HashMap<String, Integer>();
	static {
		map.put("stop", R.drawable.status_stop);
	}

	/**
	 * Only "stop" is registered; any other key makes map.get return null, and unboxing that to int
	 * throws NullPointerException.
	 */
	public static int getIDByString(String s) {
		return map.get(s);
	}

	// 模糊搜尋關鍵字
	public static Boolean fuzzySearchKeyword(String keyword, int start,
			String search_text, ArrayList<String> mFilter) {
		// Returns false whenever the keyword would run past the end of search_text from start,
		// even if it occurs earlier in the text. Otherwise an exact match at start wins; failing
		// that, a case-insensitive match anywhere counts unless search_text itself is in mFilter.
		// Example: keyword "ab", start 0, text "XAb" fails at start, finds "Ab", and returns true
		// if "XAb" is not filtered.
		Boolean keyword_panduan = false;
		if ((keyword.length() + start) <= search_text.length()) {
			String keyword_text = search_text.substring(start,
					(keyword.length() + start));
			if (keyword_text.equals(keyword)) {
				keyword_panduan = true;
			}
			// keyword is quoted, so it is matched as literal text regardless of metacharacters.
			Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
			Matcher matchers = pattern.matcher(search_text);

			// 起始位置不符時，改以不分大小寫比對且未在過濾清單中
			if (!keyword_panduan && matchers.find()
					&& mFilter.indexOf(search_text) == -1) {
				keyword_panduan = true;
			}
		}
		return keyword_panduan;
	}

	// 將 <R>...</R> 標為紅色，並以電壓圖示取代電壓文字
	public static SpannableStringBuilder createNowTemperature(String text) {
		// The passes are: colour red and record voltage positions, insert " @" placeholders,
		// delete "<R>" and attach icons, then delete "</R>" and the voltage text.
		SpannableStringBuilder sb = new SpannableStringBuilder(text);

		int temperatureStart = 0;
		// Holds the index of the last ',' seen, or -1 if there is none; the third pass reuses it
		// for the last '@'.
		int temperatureInt = -1;
		ArrayList<Integer> reds = new ArrayList<Integer>();

		// 紅
		for (int i = 0; i < sb.length(); i++) {
			// Tags are matched only while a 4-char window fits before the last character; the else
			// branch catches a "</R>" that ends the text.
			if ((i + 4) < sb.length()) {
				if (sb.subSequence(i, i + 3).toString().equals("<R>")) {
					temperatureStart = i;
				}
				if (sb.subSequence(i, i + 4).toString().equals("</R>")) {
					// The span ends where "</R>" begins, so it covers "<R>" plus the content; once
					// both tags are deleted it shrinks to the content alone.
					sb.setSpan(new ForegroundColorSpan(Color.RED),
							temperatureStart, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else if (sb.length() >= 4) {
				if (sb.subSequence(sb.length() - 4, sb.length()).toString()
						.equals("</R>")) {
					sb.setSpan(new ForegroundColorSpan(Color.RED),
							temperatureStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			if ((i + 1) < sb.length()
					&& sb.subSequence(i, i + 1).toString().equals(",")) {
				temperatureInt = i;
			}
			if (VoltageType.isVoltageRange(sb, i)) {
				try {
					VoltageType v = VoltageType.create(sb, i);
					if (v != VoltageType.NONE) {
						// Records the comma before the label; for "A,電壓:3.3V,B" the label starts
						// at 2 and index 1 is stored.
						reds.add(temperatureInt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Context context = CurrentLoginInfo.getInstance().getApplicationContext();
		// 加icon
		for (int i = 0; i < reds.size(); i++) {
			// Each earlier insert adds two chars, so the i-th recorded index is shifted by i*2 and
			// " @" lands right after its comma; with no comma (-1) it goes at index i*2. Example:
			// commas at 1 and 20 give inserts at 2 and 23.
			sb.insert(reds.get(i) + 1 + i * 2, " @");
		}

		// 刪除
		for (int i = 0; i < sb.length(); i++) {
			if ((i + 4) < sb.length()) {
				if (sb.subSequence(i, i + 3).toString().equals("<R>")) {
					sb.delete(i, i + 3);
				}
			}
			if ((i + 1) < sb.length()
					&& sb.subSequence(i, i + 1).toString().equals("@")) {
				// Tracks the position of the last '@', the placeholder that receives the icon
				// span.
				temperatureInt = i;
			}

			if (VoltageType.isVoltageRange(sb, i)) {
				try {
					VoltageType v = VoltageType.create(sb, i);
					if (v != VoltageType.NONE) {
						double val = Double.parseDouble(v.voltage);
						int iconId = getVoltageIconId(val);
						Drawable d = context.getResources().getDrawable(iconId);
						// ImageSpan draws using the drawable's bounds, so a 64x32 size is set
						// before the span is attached.
						d.setBounds(0, 0, 64, 32);
						sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE),
								temperatureInt, temperatureInt + 1,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// 刪除
		for (int i = 0; i < sb.length(); i++) {
			if ((i + 4) < sb.length()) {
				if (sb.subSequence(i, i + 4).toString().equals("</R>")) {
					sb.delete(i, i + 4);
				}
			} else if (sb.length() >= 4) {
				if (sb.subSequence(sb.length() - 4, sb.length()).toString()
						.equals("</R>")) {
					sb.delete(sb.length() - 4, sb.length());
				}
			}

			if (VoltageType.isVoltageRange(sb, i)) {
				try {
					VoltageType v = VoltageType.create(sb, i);
					if (v != VoltageType.NONE) {
						// Removes text from two characters before the label to one past its end:
						// i-2 up to i+8 for a 7-char label, or i+6 for V3.
						sb.delete(i - 2, i + (v.getLength() + 1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return sb;
	}

	/**
	 * Picks an icon by descending thresholds: 3.4 and up, 3.2 to below 3.4, 3.1 to below 3.2,
	 * below 3.1. Example: 3.3 picks lora_g2; 3.0 falls to lora_2b_r0.
	 */
	public static int getVoltageIconId(double val) {
		if (val >= 3.4) { // green
			return R.drawable.lora_gf;
		} else if (val >= 3.2) {
			return R.drawable.lora_g2;
		} else if (val >= 3.1) { // orange
			return R.drawable.lora_3b_o1;
		} else {
			return R.drawable.lora_2b_r0;
		}
	}
}
