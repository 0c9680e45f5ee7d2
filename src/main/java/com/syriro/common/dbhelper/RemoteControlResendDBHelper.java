/*
 * Keeps a remotecontrol_resend table keyed by IPNO, where each row holds an IO value and an on/off
 * flag, all stored as text. Insert adds a row only when none exists for that IPNO, and delete
 * removes every row for it. The two readers map rows into DeviceResendDto objects. Every method
 * takes the shared writable database from DatabaseHelper, fetches it again if it reports closed,
 * and catches all exceptions; on failure the readers return DTOs whose fields are empty strings.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.DeviceResendDto;

import java.util.ArrayList;

/**
 * TAG, used in the log calls, is inherited from AbstractDBHelp.
 */
public class RemoteControlResendDBHelper extends AbstractDBHelp {

    /**
     * The lookup on IPNO must come back empty before the insert runs, so an existing row is never
     * overwritten: a second call for the same IPNO with new IO or IS_IO_ON values changes nothing.
     * String.valueOf turns a null argument into the text "null", and that text is what gets stored
     * and matched.
     */
    public void insert_RemoteControl_Resend(Context context, String IPNO, String IO, String IS_IO_ON) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            String sql = "select * from remotecontrol_resend where IPNO=?  ";
            cursor = db.rawQuery(sql, new String[] {String.valueOf(IPNO)});
            if (cursor.getCount() == 0) {
                sql = "insert into remotecontrol_resend (IPNO,IO,IS_IO_On) values(?,?,?) ";
                db.execSQL(sql, new Object[] {String.valueOf(IPNO), String.valueOf(IO), String.valueOf(IS_IO_ON)});
            }
        } catch (Exception ex) {
            // The failure is only logged, so the caller cannot tell whether the row was written.
            Log.e(TAG, String.valueOf(ex.getMessage()), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes all rows for the IPNO; an absent IPNO changes nothing, and errors are only logged.
     */
    public void delete_RemoteControl_Resend(Context context, String IPNO) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            String sql = " delete from remotecontrol_resend where  IPNO=? ";
            db.execSQL(sql, new Object[] {String.valueOf(IPNO)});
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()), ex);
        }
    }

    /**
     * Never returns null. When no row matches, or on any exception, IO, IPNO and IS_IO_ON are all
     * empty strings, so an empty IPNO is how absence shows up.
     */
    public DeviceResendDto select_RemoteControl_Resend(Context context, String IPNO) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DeviceResendDto deviceResendDto = new DeviceResendDto();
        try {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            String sql = "select * from remotecontrol_resend where IPNO=?  ";
            cursor = db.rawQuery(sql, new String[] {String.valueOf(IPNO)});
            if (cursor.getCount() != 0) {
                // only the first matching row is used
                cursor.moveToNext();
                deviceResendDto.setIO(cursor.getString(cursor.getColumnIndex("IO")));
                deviceResendDto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
                deviceResendDto.setIS_IO_ON(cursor.getString(cursor.getColumnIndex("IS_IO_On")));
            } else {
                deviceResendDto.setIO("");
                deviceResendDto.setIPNO("");
                deviceResendDto.setIS_IO_ON("");
            }
        } catch (Exception ex) {
            Log.e(TAG, "select_RemoteControl_Resend failed", ex);
            deviceResendDto.setIO("");
            deviceResendDto.setIPNO("");
            deviceResendDto.setIS_IO_ON("");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deviceResendDto;
    }

    /**
     * Returns one DTO per table row, in cursor order. An empty table, or any exception, yields a
     * one-element list holding a DTO of empty strings rather than an empty list. For example, two
     * stored rows give size 2, and zero rows give size 1 with that placeholder.
     */
    public ArrayList<DeviceResendDto> select_RemoteControl_Resend_List(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DeviceResendDto deviceResendDto = new DeviceResendDto();
        ArrayList<DeviceResendDto> deviceResendList = new ArrayList<DeviceResendDto>();
        try {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            String sql = "select * from remotecontrol_resend  ";
            cursor = db.rawQuery(sql, null);


            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DeviceResendDto resendDto = new DeviceResendDto();
                    resendDto.setIO(cursor.getString(cursor.getColumnIndex("IO")));
                    resendDto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
                    resendDto.setIS_IO_ON(cursor.getString(cursor.getColumnIndex("IS_IO_On")));
                    deviceResendList.add(resendDto);
                }
            } else {
                deviceResendDto.setIO("");
                deviceResendDto.setIPNO("");
                deviceResendDto.setIS_IO_ON("");
                deviceResendList.add(deviceResendDto);
            }
        } catch (Exception ex) {
            // Both objects are rebuilt, so any rows added before the failure are discarded; this
            // path logs nothing.
            deviceResendDto = new DeviceResendDto();
            deviceResendList = new ArrayList<DeviceResendDto>();
            deviceResendDto.setIO("");
            deviceResendDto.setIPNO("");
            deviceResendDto.setIS_IO_ON("");
            deviceResendList.add(deviceResendDto);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deviceResendList;
    }
}
