/*
 * Acts as a thread's uncaught-exception handler. On a crash it schedules ErrorActivity with the
 * exception text, finishes the given activity and ends the process, so the app reopens on the
 * error screen.
 */
package com.syriro.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syriro.activity.ErrorActivity;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dto.CurrentLoginInfo;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Activity activity;
	ClientErrorReportDao cerDao;
	public MyExceptionHandler(Activity a) {
		this.activity = a;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// restart into the error screen shortly after the process exits
		Intent intent = new Intent(activity, ErrorActivity.class);
		intent.putExtra("crash", e.toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier crash, so the newest
		// crash text is the one delivered. FLAG_ONE_SHOT lets that intent fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurrentLoginInfo.getInstance().getBaseContext(), 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager mgr = (AlarmManager) CurrentLoginInfo.getInstance().getBaseContext()
				.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm uses wall-clock time and fires about 100 ms from now, which is after the
		// exit below.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
				pendingIntent);
		activity.finish();

		// Exit code 2 ends the process at once.
		System.exit(2);
	}

}
