/*
 * Maintains the remotecontrol table: updateRemoteControl swaps its whole content for a new list,
 * and getDevices reads back the rows for one company and IPNO as CarIOInfoDto objects. Both
 * methods get the database through DatabaseHelper, and no state is held between calls.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.CarIOInfoDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteControlDBHelper extends AbstractDBHelp {

    /**
     * Replaces every remotecontrol row inside one transaction. A failure partway rolls back the
     * delete and the earlier inserts, and the exception is only logged.
     */
    public void updateRemoteControl(Context context, ArrayList<CarIOInfoDto> remotecontrols) {
        SQLiteDatabase sqLiteDatabase = null;
        // Set only after beginTransaction returns, so the finally block calls endTransaction only
        // for a transaction that was actually opened, even when sqLiteDatabase is still null.
        boolean transactionStarted = false;
        try {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            // The delete has no exits check, so if the table cannot be found this throws and the
            // catch logs it.
            sqLiteDatabase.execSQL("delete from remotecontrol");
            for (CarIOInfoDto dto : remotecontrols) {
                Map map = getInsertSqlValue(dto);
                List<String> list = (List<String>) map.get("valueList");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("insert into remotecontrol")
                        .append("(")
                        .append(map.get("insertSqlString"))
                        .append(");");
                sqLiteDatabase.execSQL(stringBuilder.toString(), list.toArray());
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // The log tag is this object's toString() value.
            Log.e(toString(), String.valueOf(e.getMessage()), e);
        } finally {
            if (transactionStarted) {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Returns the remotecontrol rows that match both companyNo and carNo, with carNo compared
     * against the IPNO column. Arguments are bound in placeholder order, companyNo first.
     */
    public ArrayList<CarIOInfoDto> getDevices(Context context, String carNo, String companyNo) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * from remotecontrol")
                .append(" where ").append("CompNo").append("=?")
                .append(" and ").append("IPNO").append("=? ");

        String sql = stringBuilder.toString();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        // String.valueOf turns a null argument into the text "null", which is then matched
        // literally.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(companyNo), String.valueOf(carNo)});
        ArrayList<CarIOInfoDto> arrayList = new ArrayList<CarIOInfoDto>();
        while (cursor.moveToNext()) {
            CarIOInfoDto dto = new CarIOInfoDto();
            dto.setSetTime(cursor.getString(cursor.getColumnIndex("SetTime")));
            dto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
            dto.setIO(cursor.getString(cursor.getColumnIndex("IO")));
            dto.setIS_IO_On(cursor.getString(cursor.getColumnIndex("IS_IO_On")));
            dto.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
            arrayList.add(dto);
        }
        // The cursor is closed after the loop; when nothing matches, an empty list comes back.
        cursor.close();
        return arrayList;
    }
}
