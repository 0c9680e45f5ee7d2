/*
 * Keeps one static Calendar that the setters change and the getters read, plus shared formatters
 * for "yyyy-MM-dd" dates and "hh:mm a" times in Locale.CHINA. Callers set the calendar from
 * fields, a string or the current time, then read its fields or the Calendar itself. All callers
 * share this state, so a set by one is seen by every later read. compDate compares two date
 * strings with a format the caller supplies.
 */
package com.syriro.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static Calendar calendar = Calendar.getInstance(Locale.CHINA);
	private static SimpleDateFormat sdfDate = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);
	
	private static SimpleDateFormat sdfTime = new SimpleDateFormat(
			"hh:mm a", Locale.CHINA);
	public static int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public static int getMonth() {
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour() {
		// HOUR is the 12-hour field (0 to 11), while setCalendarByTimeInt sets HOUR_OF_DAY, so
		// setting 14 reads back as 2.
		return calendar.get(Calendar.HOUR);
	}

	public static int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}
	
	public static String getFormatDate(Date date){
		return sdfDate.format(date);
	}
	
	public static String getFormatTime(Date date){
		return sdfTime.format(date);
	}

	public static void setCalendarByDateInt(int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear goes straight to Calendar.set, so it is 0-based: 0 means January.
		calendar.set(year, monthOfYear, dayOfMonth);
	}

	public static void setCalendarByTimeInt(int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
	}

	public static void setCalendarByString(String time) {
		try {
			// A string containing ":" is parsed with the "hh:mm a" pattern and sets only the
			// hour and minute, anything else as
			// "yyyy-MM-dd". On a parse failure the calendar keeps its previous value.
			if (time.indexOf(':') >= 0) {
				Date date = sdfTime.parse(time);
				// Parsing a time alone yields a date on the epoch day, so only hour and minute are
				// copied across, leaving the shared calendar's date unchanged.
				Calendar parsed = Calendar.getInstance(Locale.CHINA);
				parsed.setTime(date);
				calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
				calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
			} else {
				Date date = sdfDate.parse(time);
				calendar.setTime(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public static void setCalendarByCurrent() {
		calendar.setTime(new Date());
	}
	
	/**
	 * 取得 Calendar
	 */
	public static Calendar getCalendar() {
		// Returns the live shared instance; changes made through it affect every getter here.
		return calendar;
	}
	
	/**
	 * Returns the negative, zero or positive result of compareTo, or 4 when either string is null,
	 * empty or fails to parse.
	 */
	public static int compDate(String date1,String date2,SimpleDateFormat sdf){
		
		if (date1 != null && date2 != null && date1.length() > 0 && date2.length() > 0) {
			try {
				
				Date dateA = sdf.parse(date1);
				Date dateB = sdf.parse(date2);
				return dateA.compareTo(dateB);
			
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return 4;
	}
}
