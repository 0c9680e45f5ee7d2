/*
 * Persists a single sound setting in the gcmsound table: updateGCMSoundInfo replaces the table
 * contents with one row, and getGCMSoundInfo reads the first row's sound column back.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;

public class GCMSoundDBHelper extends AbstractDBHelp {
	
	public String getGCMSoundInfo(Context context) {
		SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		String info = "";
		if (exits("gcmsound",databaseHelper)) {
			Cursor cursor = databaseHelper.rawQuery("select * from gcmsound ;", new String[] {});
			// On an empty table moveToFirst leaves the cursor before the first row, so getString
			// throws CursorIndexOutOfBoundsException and "" is returned; a missing table also
			// yields "".
			cursor.moveToFirst();
			try {
				info = cursor.getString(cursor.getColumnIndex("sound"));
			} catch (CursorIndexOutOfBoundsException e) {
				cursor.close();
				return info;
			}
			cursor.close();
		}
		return info;
	}

	public void updateGCMSoundInfo(Context context, String sound) {
		SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(context)
				.getWritableDatabase();
		if(exits("gcmsound",databaseHelper)){
			databaseHelper.execSQL("delete from gcmsound");
		}
		StringBuffer sql = new StringBuffer(
		"insert into gcmsound(sound)");
		sql.append(" values (?);");
		Log.d("sql",sql.toString());
		// sound is bound through String.valueOf, so a null argument is stored as the text "null",
		// which getGCMSoundInfo then returns.
		databaseHelper.execSQL(sql.toString(), new Object[] { String.valueOf(sound) });
		}
}
