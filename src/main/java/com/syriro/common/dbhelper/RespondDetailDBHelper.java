/*
 * Stores alarm records for a user and company in the responddetail table and builds lists and
 * counts from them. Records arrive in batches through updateRespondDetail and then move through
 * MsgStatus states: null means unread, setRespondMsgIsRead writes 'isRead', and
 * setRespondMsgDelete writes 'deleted' while keeping the row. deleteExpWriteTime removes rows
 * outright. The readers map each row column by column into CarAlarmsInfoDto, and the count methods
 * return the number of matching rows, optionally narrowed to notes that contain the today date.
 * Outside the per-row catches in updateRespondDetail and the empty-result catch in
 * getRespondLastTime, database errors propagate to the caller.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.CarAlarmsInfoDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RespondDetailDBHelper extends AbstractDBHelp {

    /**
     * Four-digit year, two-digit month and two-digit day joined by slashes. It is computed once
     * when the helper is built, so a helper kept past midnight keeps matching the earlier day; the
     * count methods look for it inside the note column.
     */
    public String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

    /**
     * Writes every DTO in one transaction after stamping it with userId, CompNo and Status "0",
     * which changes the caller's objects. getInsertSqlValue supplies both the text placed inside
     * the parentheses (key insertSqlString) and the bind values (key valueList). A row that fails
     * is logged and skipped, the remaining rows still commit, and an empty list commits nothing.
     */
    public void updateRespondDetail(Context context, ArrayList<CarAlarmsInfoDto> respondDetailDtoList, String userId, String CompNo) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        db.beginTransaction();
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        for (int i = 0; i < respondDetailDtoList.size(); i++) {
            CarAlarmsInfoDto info = respondDetailDtoList.get(i);
            info.setUserID(userId);
            info.setCompNo(CompNo);
            info.setStatus("0");
            Map map = getInsertSqlValue(info);
            List valueList = (List) map.get("valueList");
            String sql = "insert into responddetail(" + map.get("insertSqlString") + ");";
            try {
                if (!db.isOpen()) {
                    db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
                }
                db.execSQL(sql, valueList.toArray());
            } catch (SQLException e) {
                Log.e(TAG, "SQLException  e-------->" + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception  e-------->" + e);
            }
        }
        // Must stay after the loop and before endTransaction, because without it endTransaction
        // rolls back every row written above.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the last WriteTime for the user and company in ascending text order, or an empty
     * string when exits reports false for the table or no row matches. With no rows, moveToLast
     * returns false and getString throws CursorIndexOutOfBoundsException, which is caught to give
     * the empty result.
     */
    public String getRespondLastTime(Context context, String userId, String CompNo) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String WriteTime = "";
        if (exits("responddetail", db)) {
            Cursor cursor = null;
            String sql = "select * from responddetail where UserID=? and CompNo=? order by WriteTime asc";
            try {
                cursor = db.rawQuery(sql, new String[] {String.valueOf(userId), String.valueOf(CompNo)});
                cursor.moveToLast();
                WriteTime = cursor.getString(cursor.getColumnIndex("WriteTime"));
            } catch (CursorIndexOutOfBoundsException e) {
                return WriteTime;
            } finally {
                cursor.close();
            }
        }
        return WriteTime;
    }

    /**
     * Marks matching rows 'deleted' instead of removing them, so they drop out of
     * getRespondCountByAType but still appear in getRespondDetail. A row matches only when all
     * five values, including the exact WriteTime text, are equal; no match changes nothing.
     */
    public void setRespondMsgDelete(Context context, String aType, String carNo, String WriteTime, String userId, String CompNo) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "update responddetail set MsgStatus='deleted' where AType=?" +
                " and CarNo=? and WriteTime=? and UserID=? and CompNo=? ;";
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        db.execSQL(sql, new Object[] {String.valueOf(aType), String.valueOf(carNo), String.valueOf(WriteTime),
                String.valueOf(userId), String.valueOf(CompNo)});
        Log.d(TAG, "setRespondMsgDelete : " + aType + " , " + carNo + "" + " , " + WriteTime);
    }

    /**
     * Writing 'isRead' takes matching rows out of the not-read counts, which look only for a null
     * MsgStatus.
     */
    public void setRespondMsgIsRead(Context context, String aType, String carNo, String WriteTime, String userId, String CompNo) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "update responddetail set MsgStatus='isRead' where " +
                "UserID=? and " +
                "CompNo=? and " +
                "AType=? and " +
                "CarNo=? and " +
                "WriteTime=?;";
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        db.execSQL(sql, new Object[] {String.valueOf(userId), String.valueOf(CompNo), String.valueOf(aType),
                String.valueOf(carNo), String.valueOf(WriteTime)});
        Log.d(TAG, "setRespondMsgIsRead : " + aType + " , " + carNo + " , " + WriteTime);
    }

    /**
     * Normally returns rows of one AType and IPNO for the company, oldest WriteTime first,
     * whatever their MsgStatus. When aType is zero or negative and IPNO is empty, it lists every
     * row of the company instead. For example, aType 0 with IPNO "" lists all rows, while aType 0
     * with IPNO "A1" still requires AType '0' and IPNO 'A1'. IPNO must not be null, since isEmpty
     * is called on it.
     */
    public ArrayList<CarAlarmsInfoDto> getRespondDetailipno(Context context, int aType, String userId, String CompNo ,String IPNO) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select * from responddetail where AType='"+aType+"' and IPNO =? and CompNo=? order by WriteTime asc";
        String[] args = new String[] {String.valueOf(IPNO), String.valueOf(CompNo)};
        if(aType<=0&&IPNO.isEmpty()){
            sql = "select * from responddetail where CompNo=? order by WriteTime asc";
            args = new String[] {String.valueOf(CompNo)};
        }
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        // args is swapped together with sql so the bound values match the placeholders: two for
        // the filtered query, one for the company-wide query.
        Cursor cursor = db.rawQuery(sql, args);
        ArrayList<CarAlarmsInfoDto> respondDetailDtoList = new ArrayList<>();
        // Each field is read by column name, and getRespondDetail and getAllAlarmInfo repeat the
        // same mapping, so a column rename must be matched in all three.
        while (cursor.moveToNext()) {
            CarAlarmsInfoDto respondDetailDto = new CarAlarmsInfoDto();
            respondDetailDto.setSubName(cursor.getString(cursor.getColumnIndex("SubName")));
            respondDetailDto.setAType(cursor.getString(cursor.getColumnIndex("AType")));
            respondDetailDto.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
            respondDetailDto.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
            respondDetailDto.setChange_Mode(cursor.getString(cursor.getColumnIndex("Change_Mode")));
            respondDetailDto.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
            respondDetailDto.setALevelIMG(cursor.getString(cursor.getColumnIndex("ALevelIMG")));

            respondDetailDto.setDriver_Phone(cursor.getString(cursor.getColumnIndex("Driver_Phone")));
            respondDetailDto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
            respondDetailDto.setDeviceType(cursor.getString(cursor.getColumnIndex("DeviceType")));
            respondDetailDto.setALevel(cursor.getString(cursor.getColumnIndex("ALevel")));
            respondDetailDto.setTypeDesc(cursor.getString(cursor.getColumnIndex("TypeDesc")));
            respondDetailDto.setWriteTime(cursor.getString(cursor.getColumnIndex("WriteTime")));
            respondDetailDto.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
            respondDetailDto.setStoreName(cursor.getString(cursor.getColumnIndex("StoreName")));
            respondDetailDto.setNote(cursor.getString(cursor.getColumnIndex("note")));
            respondDetailDto.setRptUrl(cursor.getString(cursor.getColumnIndex("RptUrl")));
            respondDetailDto.setMsgStatus(cursor.getString(cursor.getColumnIndex("MsgStatus")));
            respondDetailDtoList.add(respondDetailDto);
        }
        cursor.close();
        return respondDetailDtoList;
    }

    /**
     * Returns rows of one AType for the company, oldest first, whatever their MsgStatus; aType is
     * quoted as text, so 5 becomes AType='5'. Both AType comparisons use the same value, so the
     * filter comes down to AType and CompNo.
     */
    public ArrayList<CarAlarmsInfoDto> getRespondDetail(Context context, int aType, String userId, String CompNo) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select * from responddetail where AType='" + aType + "' and CompNo=? and AType='" + aType + "' order by WriteTime asc";
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(CompNo)});
        ArrayList<CarAlarmsInfoDto> respondDetailDtoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            CarAlarmsInfoDto respondDetailDto = new CarAlarmsInfoDto();
            respondDetailDto.setSubName(cursor.getString(cursor.getColumnIndex("SubName")));
            respondDetailDto.setAType(cursor.getString(cursor.getColumnIndex("AType")));
            respondDetailDto.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
            respondDetailDto.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
            respondDetailDto.setChange_Mode(cursor.getString(cursor.getColumnIndex("Change_Mode")));
            respondDetailDto.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
            respondDetailDto.setALevelIMG(cursor.getString(cursor.getColumnIndex("ALevelIMG")));

            respondDetailDto.setDriver_Phone(cursor.getString(cursor.getColumnIndex("Driver_Phone")));
            respondDetailDto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
            respondDetailDto.setDeviceType(cursor.getString(cursor.getColumnIndex("DeviceType")));
            respondDetailDto.setALevel(cursor.getString(cursor.getColumnIndex("ALevel")));
            respondDetailDto.setTypeDesc(cursor.getString(cursor.getColumnIndex("TypeDesc")));
            respondDetailDto.setWriteTime(cursor.getString(cursor.getColumnIndex("WriteTime")));
            respondDetailDto.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
            respondDetailDto.setStoreName(cursor.getString(cursor.getColumnIndex("StoreName")));
            respondDetailDto.setNote(cursor.getString(cursor.getColumnIndex("note")));
            respondDetailDto.setRptUrl(cursor.getString(cursor.getColumnIndex("RptUrl")));
            respondDetailDto.setMsgStatus(cursor.getString(cursor.getColumnIndex("MsgStatus")));
            respondDetailDtoList.add(respondDetailDto);
        }
        cursor.close();
        return respondDetailDtoList;
    }

    /**
     * Counts rows for the user, company, AType and IPNO whose MsgStatus is not 'deleted'. SQLite's
     * IS NOT treats null as a comparable value, so unread rows with a null MsgStatus are counted
     * along with 'isRead' ones. today_note must not be null, because it is unboxed.
     */
    public int getRespondCountByATypeipno(Context context, int aType, String userId, String CompNo,String IPNO, Boolean today_note) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select * from responddetail where" +
                " UserID=?" +
                " and CompNo=?" +
                " and AType='" + aType + "'" +
                " and MsgStatus is not 'deleted'"+
                " and IPNO =?";
        if (today_note) {
            // The pattern is the date wrapped in %, so the date can appear anywhere in the note.
            sql += " and note LIKE '%" + today + "%'";
        }
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {String.valueOf(userId), String.valueOf(CompNo), String.valueOf(IPNO)});
            // getCount walks the whole result set, and this value is taken before the finally
            // block closes the cursor.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
    /**
     * Same count as getRespondCountByATypeipno without the IPNO filter, so rows of every IPNO are
     * included.
     */
    public int getRespondCountByAType(Context context, int aType, String userId, String CompNo, Boolean today_note) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select * from responddetail where" +
                " UserID=?" +
                " and CompNo=?" +
                " and AType='" + aType + "'" +
                " and MsgStatus is not 'deleted'";
        if (today_note) {
            sql += " and note LIKE '%" + today + "%'";
        }
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {String.valueOf(userId), String.valueOf(CompNo)});
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts unread rows only: MsgStatus must be null, so 'isRead' and 'deleted' rows are left
     * out. Otherwise it filters like getRespondCountByATypeipno, including the optional note match
     * on today.
     */
    public int getRespondNotReadCountByATypeipno(Context context, int aType, String userId, String CompNo,String IPNO, Boolean today_note) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select * from responddetail where" +
                " UserID=?" +
                " and CompNo=?" +
                " and AType='" + aType + "'" +
                " and MsgStatus is null"+
                " and IPNO =?";
        if (today_note) {
            sql += " and note LIKE '%" + today + "%'";
        }
        Log.d("Sql-------->", sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {String.valueOf(userId), String.valueOf(CompNo), String.valueOf(IPNO)});
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Unread count for one AType across every IPNO of the user and company.
     */
    public int getRespondNotReadCountByAType(Context context, int aType, String userId, String CompNo, Boolean today_note) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select * from responddetail where" +
                " UserID=?" +
                " and CompNo=?" +
                " and AType='" + aType + "'" +
                " and MsgStatus is null";
        if (today_note) {
            sql += " and note LIKE '%" + today + "%'";
        }
        Log.d("Sql-------->", sql);

        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {String.valueOf(userId), String.valueOf(CompNo)});
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Unread count across all ATypes and IPNOs for the user and company, with no date filter. For
     * example, two unread rows of AType 1 and one of AType 2 give 3.
     */
    public int getRespondNotReadTotalCount(Context context, String userId, String CompNo) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select * from responddetail where" +
                " UserID=?" +
                " and CompNo=?" +
                " and MsgStatus is null";
        Log.d("Sql-------->", sql);

        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {String.valueOf(userId), String.valueOf(CompNo)});
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the WriteTime of every row for the user and company, whatever its MsgStatus, with
     * duplicates kept. The order is not guaranteed, because the query has no ORDER BY.
     */
    public ArrayList<String> getAllWriteTime(Context context, String userId, String CompNo){
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "select WriteTime from responddetail where UserID=? and CompNo=?";
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(userId), String.valueOf(CompNo)});
        ArrayList<String> writeTimeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            writeTimeList.add(cursor.getString(cursor.getColumnIndex("WriteTime")));
        }
        cursor.close();
        return writeTimeList;
    }

    /**
     * Deletes every row whose WriteTime equals the text exactly, across all users and companies,
     * since no other column is checked.
     */
    public void  deleteExpWriteTime(Context context, String writeTime){
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "delete from responddetail where WriteTime=?;";
        Log.d(TAG, "Sql-------->" + sql);
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        db.execSQL(sql, new Object[] {String.valueOf(writeTime)});
        Log.d("deleteExpWriteTime:",writeTime);
    }

    /**
     * Returns unread rows whose note contains the today argument, which here shadows the field of
     * the same name. The two list strings are pasted into the query text as they are, so only the
     * LIKE pattern is bound.
     */
    public ArrayList<CarAlarmsInfoDto> getAllAlarmInfo(Context context, String carNoString, String aTypeString, String today) {
        SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        // carNoString and aTypeString are caller-built value lists for the IN clauses
        String sql = "select * from responddetail where CarNo in ("+carNoString+") and note LIKE ? and AType in ("+aTypeString+") and MsgStatus is null";
        if (!db.isOpen()) {
            db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        // Wrapping the date in % lets it match anywhere in note.
        Cursor cursor = db.rawQuery(sql, new String[] {"%" + today + "%"});
        ArrayList<CarAlarmsInfoDto> respondDetailDtoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            CarAlarmsInfoDto respondDetailDto = new CarAlarmsInfoDto();
            respondDetailDto.setSubName(cursor.getString(cursor.getColumnIndex("SubName")));
            respondDetailDto.setAType(cursor.getString(cursor.getColumnIndex("AType")));
            respondDetailDto.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
            respondDetailDto.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
            respondDetailDto.setChange_Mode(cursor.getString(cursor.getColumnIndex("Change_Mode")));
            respondDetailDto.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
            respondDetailDto.setALevelIMG(cursor.getString(cursor.getColumnIndex("ALevelIMG")));

            respondDetailDto.setDriver_Phone(cursor.getString(cursor.getColumnIndex("Driver_Phone")));
            respondDetailDto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
            respondDetailDto.setDeviceType(cursor.getString(cursor.getColumnIndex("DeviceType")));
            respondDetailDto.setALevel(cursor.getString(cursor.getColumnIndex("ALevel")));
            respondDetailDto.setTypeDesc(cursor.getString(cursor.getColumnIndex("TypeDesc")));
            respondDetailDto.setWriteTime(cursor.getString(cursor.getColumnIndex("WriteTime")));
            respondDetailDto.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
            respondDetailDto.setStoreName(cursor.getString(cursor.getColumnIndex("StoreName")));
            respondDetailDto.setNote(cursor.getString(cursor.getColumnIndex("note")));
            respondDetailDto.setRptUrl(cursor.getString(cursor.getColumnIndex("RptUrl")));
            respondDetailDto.setMsgStatus(cursor.getString(cursor.getColumnIndex("MsgStatus")));
            respondDetailDtoList.add(respondDetailDto);
        }
        cursor.close();
        return respondDetailDtoList;
    }
}
