/*
 * Stores car rows in four local SQLite tables (RTCS, favoritertcs, RTCSfiltercars,
 * RTCSfiltersubcomps) and reads them back as lists of DTOs. Update methods work inside a
 * transaction, most of them first emptying their table when exits(...) returns true, then
 * inserting one row per DTO from the column text and values that getInsertSqlValue returns. Search
 * methods build selects, bind any arguments to ? placeholders and copy each cursor row into a new
 * DTO, column by column. Lists arrive as one string joined by "','", which placeholders() and
 * split() turn into matching placeholders and arguments. No state is kept between calls.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.CarNOsDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.dto.SubCompInfoDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RTCSDBHelper extends AbstractDBHelp {

    /**
     * Empties RTCS with a single delete outside any transaction. The delete runs only when exits
     * returns true for RTCS, and nothing here catches SQL errors, so they reach the caller.
     */
    public void deleteRTCSdata(Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        // If the database handed back is not open, DatabaseHelper is asked once more. Every method
        // in this class repeats this step.
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        if (exits("RTCS", sqLiteDatabase)) {
            StringBuilder stringBuilder = new StringBuilder();
            sqLiteDatabase.execSQL(stringBuilder.append("delete from RTCS").toString());
        }
    }

    /**
     * Replaces the whole RTCS table with arrCars in one transaction. The delete and all the
     * inserts commit together; after any exception endTransaction rolls them all back and the old
     * rows stay. The exception is only logged, so the caller gets no signal that the write failed.
     * An empty list commits an empty table, and a null list throws inside the loop and is rolled
     * back.
     */
    public void updateRTCSdata(Context context, ArrayList<CarV2Dto> arrCars) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            if (exits("RTCS", sqLiteDatabase)) {
                StringBuilder stringBuilder = new StringBuilder();
                // Because the delete runs inside the same transaction, an insert that fails later
                // also restores the deleted rows.
                sqLiteDatabase.execSQL(stringBuilder.append("delete from RTCS").toString());
            }
            for (CarV2Dto dto : arrCars) {
                // getInsertSqlValue supplies the column text placed inside "insert into RTCS(...)"
                // under "insertSqlString" and the values to bind under "valueList".
                Map map = getInsertSqlValue(dto);
                List<String> list = (List<String>) map.get("valueList");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("insert into RTCS")
                        .append("(")
                        .append(map.get("insertSqlString"))
                        .append(");");
                // execSQL binds the valueList entries to the ? markers of the finished statement,
                // from left to right.
                sqLiteDatabase.execSQL(stringBuilder.toString(), list.toArray());
            }
            // endTransaction commits only if this call was reached, which happens only when every
            // insert succeeded; otherwise it rolls back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        } finally {
            // The null and inTransaction checks cover a failure in getWritableDatabase or
            // beginTransaction, when there is no open transaction to end.
            if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Adds arrCars to favoritertcs in one transaction without deleting anything first, so existing
     * rows are kept and the new ones are added to them. A failure rolls back every insert of this
     * call and is only logged.
     */
    public void updatefsRTCSdata(Context context, ArrayList<FavoritertcsDto> arrCars) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }

            for (FavoritertcsDto dto : arrCars) {
                // Same pairing of column text and bound values as in updateRTCSdata.
                Map map = getInsertSqlValue(dto);
                List<String> list = (List<String>) map.get("valueList");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("insert into favoritertcs")
                        .append("(")
                        .append(map.get("insertSqlString"))
                        .append(");");
                sqLiteDatabase.execSQL(stringBuilder.toString(), list.toArray());
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Returns every favoritertcs row whose CompNo equals strCompno. Unlike searchAllData, no
     * COLLATE NOCASE is added to the comparison. A null strCompno becomes the text "null" through
     * String.valueOf.
     */
    public ArrayList<FavoritertcsDto> searchAllrtcsfsData(Context context, String strCompno) {
        FavoritertcsDto favoritertcsDto = null;
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * from favoritertcs")
                .append(" where ")
                .append("CompNo")
                .append(" = ?");
        String sql = stringBuilder.toString();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        // rawQuery sits outside the try, so if it throws there is no cursor to close and the
        // exception reaches the caller.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(strCompno)});
        ArrayList<FavoritertcsDto> arrayList = new ArrayList<FavoritertcsDto>();
        try {
            // Each row becomes a new FavoritertcsDto. Columns are looked up by name, with the
            // spellings "Tabelname" and "staus" as written here.
            while (cursor.moveToNext()) {
                favoritertcsDto = new FavoritertcsDto();
                favoritertcsDto.setTabelname(cursor.getString(cursor.getColumnIndex("Tabelname")));
                favoritertcsDto.setCompNo(cursor.getString(cursor.getColumnIndex("CompNo")));
                favoritertcsDto.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
                favoritertcsDto.setSubcomp(cursor.getString(cursor.getColumnIndex("subcomp")));
                favoritertcsDto.setCartype(cursor.getString(cursor.getColumnIndex("cartype")));
                favoritertcsDto.setDriver(cursor.getString(cursor.getColumnIndex("driver")));
                favoritertcsDto.setMaplock(cursor.getString(cursor.getColumnIndex("maplock")));
                favoritertcsDto.setStaus(cursor.getString(cursor.getColumnIndex("staus")));
                favoritertcsDto.setFs(cursor.getString(cursor.getColumnIndex("fs")));
                favoritertcsDto.setZoom(cursor.getString(cursor.getColumnIndex("Zoom")));
                favoritertcsDto.setPoint(cursor.getString(cursor.getColumnIndex("Point")));
                arrayList.add(favoritertcsDto);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "arrayList-------->" + arrayList.size());
        return arrayList;
    }

    /**
     * Replaces RTCSfiltercars with arrCarNOs under the same all-or-nothing transaction rules as
     * updateRTCSdata; an exception is only logged. searchAllfilterData, searchfilterData and
     * searchfilterDatadriver read the rows this writes.
     */
    public void updateRTCSfilterdatas(Context context, ArrayList<CarNOsDto> arrCarNOs) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            if (exits("RTCSfiltercars", sqLiteDatabase)) {
                StringBuilder stringBuilder = new StringBuilder();
                sqLiteDatabase.execSQL(stringBuilder.append("delete from RTCSfiltercars").toString());
            }
            for (CarNOsDto dto : arrCarNOs) {
                Map map = getInsertSqlValue(dto);
                List<String> list = (List<String>) map.get("valueList");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("insert into RTCSfiltercars")
                        .append("(")
                        .append(map.get("insertSqlString"))
                        .append(");");
                sqLiteDatabase.execSQL(stringBuilder.toString(), list.toArray());
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
            }
        }
    }


    /**
     * Replaces RTCSfiltersubcomps with arrSubcomps, all or nothing, like updateRTCSdata.
     * searchAllsubcomps and searchSubcomps read what this writes.
     */
    public void updateRTCSfilterSubcomps(Context context, ArrayList<SubCompInfoDto> arrSubcomps) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
            }
            if (exits("RTCSfiltersubcomps", sqLiteDatabase)) {
                StringBuilder stringBuilder = new StringBuilder();
                sqLiteDatabase.execSQL(stringBuilder.append("delete from RTCSfiltersubcomps").toString());
            }
            for (SubCompInfoDto dto : arrSubcomps) {
                Map map = getInsertSqlValue(dto);
                List<String> list = (List<String>) map.get("valueList");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("insert into RTCSfiltersubcomps")
                        .append("(")
                        .append(map.get("insertSqlString"))
                        .append(");");
                sqLiteDatabase.execSQL(stringBuilder.toString(), list.toArray());
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Clears RTCS, the table searchAllData reads, with one delete outside a transaction. It runs
     * only when exits returns true, and errors propagate to the caller.
     */
    public void deleteAllRTCSsearchdata(Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        if (exits("RTCS", sqLiteDatabase)) {
            StringBuilder stringBuilder = new StringBuilder();
            sqLiteDatabase.execSQL(stringBuilder.append("delete from RTCS").toString());
        }
    }

    /** One "?" per value of a list the callers write as "A','B". */
    private static String placeholders(String list) {
        // Example: "A','B','C" splits into three parts and gives "?,?,?". The -1 limit keeps
        // trailing empty parts, so "A','" gives "?,?". Both "" and null (read as "null") give a
        // single "?". The count has to equal the number of pieces made by the matching split of
        // the arguments.
        return TextUtils.join(",", Collections.nCopies(String.valueOf(list).split("','", -1).length, "?"));
    }

    /**
     * Returns RTCS rows for one CompNo, optionally narrowed to CarNos and to status codes.
     * Which argument feeds which placeholder is decided where selectionArgs is built.
     */
    public ArrayList<CarV2Dto> searchAllData(Context context, String strCarNos, String strStatus, String strCompNo, boolean isAll) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();

        StringBuilder stringBuilder = new StringBuilder();
        // CompNo is compared with COLLATE NOCASE, so ASCII letter case is ignored: a strCompNo of
        // "c1" also returns rows stored as "C1".
        stringBuilder.append("select * from RTCS")
                .append(" where ")
                .append("CompNo")
                .append(" = ?")
                .append(" COLLATE NOCASE");

        // strStatus is read only inside this branch, as the status filter, so it must be non-null
        // whenever isAll is false. With isAll true it is ignored and every row whose CompNo
        // matches comes back.
        if (!isAll) {
            // One ? per car number: strCarNos "A','B" makes "CarNo in (?,?)", and the same two
            // values are bound after strCompNo further down.
            stringBuilder.append(" and ")
                    .append("CarNo").append(" in (").append(placeholders(strCarNos)).append(")");

            // comma-separated status filter codes, OR-ed together
            if (!strStatus.equals("")) {
                // Each comma-separated piece goes through Integer.parseInt, which throws
                // NumberFormatException for pieces such as " 2" or "x". This runs before the try,
                // so the exception reaches the caller.
                String[] strArrTmp = strStatus.split(",");
                // Example: strStatus "1,3" appends " AND (Class1 =='M' OR IO =='1') ", and that
                // group is joined by AND to the CompNo and CarNo terms.
                stringBuilder.append(" AND ").append("(");
                for (int i = 0; i < strArrTmp.length; i++) {
                    int tmp = Integer.parseInt(strArrTmp[i]);
                    if (i != 0) {
                        stringBuilder.append(" OR ");
                    }
                    // Codes 0 to 6 each add one fixed condition on Class1, Temperature, IO or
                    // Alcohol_State. These conditions are written into the SQL text and are not
                    // bound as arguments.
                    if (tmp == 0) {
                        stringBuilder.append("Class1 <>'M'");
                    } else if (tmp == 1) {
                        stringBuilder.append("Class1 =='M'");
                    } else if (tmp == 2) {
                        stringBuilder.append("Temperature =='1'");
                    } else if (tmp == 3) {
                        stringBuilder.append("IO =='1'");
                    } else if (tmp == 4) {
                        stringBuilder.append("IO =='0'");
                    } else if (tmp == 5) {
                        stringBuilder.append("Alcohol_State =='E00'");
                    } else if (tmp == 6) {
                        stringBuilder.append("Alcohol_State =='E02'");
                    }
                }
                stringBuilder.append(") ");
            } else {
                stringBuilder.append(" AND ").append("(");
                stringBuilder.append("Class1 <>'M'");
                stringBuilder.append(" AND ").append("Class1 =='M'");
                stringBuilder.append(" AND ").append("Temperature =='1'");
                stringBuilder.append(" AND ").append("IO =='1'");
                stringBuilder.append(" AND ").append("IO =='0'");
                stringBuilder.append(") ");
            }
        }
        String sql = stringBuilder.toString();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        ArrayList<CarV2Dto> arrayList = new ArrayList<CarV2Dto>();
        try {
            // The first placeholder is CompNo and receives strCompNo. When isAll is false the
            // cars of strCarNos follow, one per placeholder. The status terms add no placeholders.
            String[] selectionArgs = isAll
                    ? new String[]{String.valueOf(strCompNo)}
                    : (strCompNo + "','" + strCarNos).split("','", -1);
            // Worked example: strCompNo "C1" and strCarNos "A','B" join to "C1','A','B", which
            // splits into ["C1","A","B"] and fills the three placeholders of "CompNo = ? ... CarNo
            // in (?,?)".
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);

            // Every matching row becomes a new CarV2Dto with all its columns copied as strings.
            // Class1, IO and Temperature, the columns the status codes test, are copied last.
            while (cursor.moveToNext()) {
                CarV2Dto item = new CarV2Dto();
                item.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
                item.setAlcohol_Concentration(cursor.getString(cursor.getColumnIndex("Alcohol_Concentration")));
                item.setAlcohol_RecTime(cursor.getString(cursor.getColumnIndex("Alcohol_RecTime")));
                item.setAlcohol_State(cursor.getString(cursor.getColumnIndex("Alcohol_State")));

                item.setAngle(cursor.getString(cursor.getColumnIndex("Angle")));
                item.setCTypeCode(cursor.getString(cursor.getColumnIndex("CTypeCode")));
                item.setCarMemo(cursor.getString(cursor.getColumnIndex("CarMemo")));
                item.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
                item.setCartype(cursor.getString(cursor.getColumnIndex("Cartype")));

                item.setCid(cursor.getString(cursor.getColumnIndex("Cid")));
                item.setCompNo(cursor.getString(cursor.getColumnIndex("CompNo")));
                item.setGPSTime(cursor.getString(cursor.getColumnIndex("GPSTime")));
                item.setPX(cursor.getString(cursor.getColumnIndex("PX")));
                item.setPY(cursor.getString(cursor.getColumnIndex("PY")));

                item.setDeviceNo(cursor.getString(cursor.getColumnIndex("DeviceNo")));
                item.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
                item.setDriver_Phone(cursor.getString(cursor.getColumnIndex("Driver_Phone")));
                item.setFuel(cursor.getString(cursor.getColumnIndex("Fuel")));
                item.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));

                item.setIS_Alcohol_On(cursor.getString(cursor.getColumnIndex("IS_Alcohol_On")));
                item.setIS_DVR_On(cursor.getString(cursor.getColumnIndex("IS_DVR_On")));
                item.setIS_IMG_On(cursor.getString(cursor.getColumnIndex("IS_IMG_On")));
                item.setIconPicture(cursor.getString(cursor.getColumnIndex("IconPicture")));
                item.setIconType(cursor.getString(cursor.getColumnIndex("IconType")));

                item.setNow_Temperature(cursor.getString(cursor.getColumnIndex("Now_Temperature")));
                item.setPre_GPSTime(cursor.getString(cursor.getColumnIndex("Pre_GPSTime")));
                item.setPre_PX(cursor.getString(cursor.getColumnIndex("Pre_PX")));
                item.setPre_PY(cursor.getString(cursor.getColumnIndex("Pre_PY")));

                item.setRoadTrackName(cursor.getString(cursor.getColumnIndex("RoadTrackName")));
                item.setScy_On(cursor.getString(cursor.getColumnIndex("Scy_On")));
                item.setSpeed(cursor.getString(cursor.getColumnIndex("Speed")));
                item.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
                item.setVolt(cursor.getString(cursor.getColumnIndex("volt")));
                item.setNote(cursor.getString(cursor.getColumnIndex("Note")));

                item.setClass1(cursor.getString(cursor.getColumnIndex("Class1")));
                item.setIO(cursor.getString(cursor.getColumnIndex("IO")));
                item.setTemperature(cursor.getString(cursor.getColumnIndex("Temperature")));

                arrayList.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The SQL is logged only after a successful read, because an exception from rawQuery or
        // from the loop leaves the method through the finally block.
        Log.d(TAG, "rtcs sql:" + sql);
        Log.d(TAG, "arrayList-------->" + arrayList.size());
        return arrayList;
    }

    /**
     * Returns every RTCSfiltercars row as a CarNOsDto, in whatever order SQLite yields, since
     * there is no ORDER BY. An empty table gives an empty list.
     */
    public ArrayList<CarNOsDto> searchAllfilterData(Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * from RTCSfiltercars");
        String sql = stringBuilder.toString();
        Cursor cursor = null;
        ArrayList<CarNOsDto> arrayList = new ArrayList<CarNOsDto>();
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                CarNOsDto item = new CarNOsDto();
                item.setCarNO(cursor.getString(cursor.getColumnIndex("CarNO")));
                item.setCartype(cursor.getString(cursor.getColumnIndex("Cartype")));
                item.setCartypeNo(cursor.getString(cursor.getColumnIndex("CartypeNo")));
                item.setDriverName(cursor.getString(cursor.getColumnIndex("DriverName")));
                item.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
                item.setSubCompName(cursor.getString(cursor.getColumnIndex("SubCompName")));
                item.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
                arrayList.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "arrayList-------->" + arrayList.size());
        return arrayList;
    }

    /**
     * Returns one row per Cartype from RTCSfiltercars, limited to the sub-companies in
     * strSubCompNo unless isAll is true. Because select * is grouped, SQLite fills the other
     * columns, such as CarNO and DriverName, from one row of each group. isAll is a Boolean that
     * gets unboxed, so a null value throws NullPointerException.
     */
    public ArrayList<CarNOsDto> searchfilterData(Context context, String strSubCompNo, Boolean isAll) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        String sql = "";
        StringBuilder stringBuilder = new StringBuilder();
        String[] selectionArgs;
        if (!isAll) {
            stringBuilder.append("select * from RTCSfiltercars")
                    .append(" where ")
                    .append("SubCompNo")
                    .append(" in (").append(placeholders(strSubCompNo)).append(") ");
            // The arguments come from the same "','" split that placeholders() counts, so the two
            // always agree: "S1','S2" gives "in (?,?)" and ["S1","S2"].
            selectionArgs = String.valueOf(strSubCompNo).split("','", -1);
        } else {
            // The trailing space keeps "group by" apart from the table name; in the other branch
            // ") " supplies that space.
            stringBuilder.append("select * from RTCSfiltercars").append(" ");
            selectionArgs = new String[0];
        }
        stringBuilder.append("group by ").append("Cartype");

        sql = stringBuilder.toString();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        ArrayList<CarNOsDto> arrayList = new ArrayList<CarNOsDto>();
        try {
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                CarNOsDto item = new CarNOsDto();
                item.setCarNO(cursor.getString(cursor.getColumnIndex("CarNO")));
                item.setCartype(cursor.getString(cursor.getColumnIndex("Cartype")));
                item.setCartypeNo(cursor.getString(cursor.getColumnIndex("CartypeNo")));
                item.setDriverName(cursor.getString(cursor.getColumnIndex("DriverName")));
                item.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
                item.setSubCompName(cursor.getString(cursor.getColumnIndex("SubCompName")));
                item.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
                arrayList.add(item);
            }
        } catch (Exception e) {
            // Query errors are logged at debug level and swallowed. The caller then gets whatever
            // rows were read before the failure, possibly none.
            Log.d(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "arrayList-------->" + arrayList.size());
        return arrayList;
    }

    /**
     * Returns the RTCSfiltercars rows whose SubCompNo is in strSubCompNo and whose Cartype is in
     * strCarType, or every row when isAll is true. No grouping is applied, so each matching row
     * comes back. A null isAll throws when it is unboxed.
     */
    public ArrayList<CarNOsDto> searchfilterDatadriver(Context context, String strSubCompNo, String strCarType, Boolean isAll) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * from RTCSfiltercars").append(" ");
        // Stays empty when isAll is true, which matches a query with no placeholders.
        String[] selectionArgs = new String[0];
        if (!isAll) {
            stringBuilder.append("where ")
                    .append("SubCompNo")
                    .append(" in (").append(placeholders(strSubCompNo)).append(") ");
            stringBuilder.append("and ")
                    .append("Cartype")
                    .append(" in (").append(placeholders(strCarType)).append(") ");
            // Arguments follow placeholder order, sub-companies first and car types second.
            // Example: "S1" and "T1','T2" join to "S1','T1','T2", giving three arguments for
            // "SubCompNo in (?) and Cartype in (?,?)".
            selectionArgs = (strSubCompNo + "','" + strCarType).split("','", -1);
        }

        String sql = stringBuilder.toString();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        ArrayList<CarNOsDto> arrayList = new ArrayList<CarNOsDto>();
        try {
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                CarNOsDto item = new CarNOsDto();
                item.setCarNO(cursor.getString(cursor.getColumnIndex("CarNO")));
                item.setCartype(cursor.getString(cursor.getColumnIndex("Cartype")));
                item.setCartypeNo(cursor.getString(cursor.getColumnIndex("CartypeNo")));
                item.setDriverName(cursor.getString(cursor.getColumnIndex("DriverName")));
                item.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
                item.setSubCompName(cursor.getString(cursor.getColumnIndex("SubCompName")));
                item.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
                arrayList.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "arrayList-------->" + arrayList.size());
        return arrayList;
    }

    /**
     * Returns every RTCSfiltersubcomps row as a SubCompInfoDto. An empty table gives an empty
     * list.
     */
    public ArrayList<SubCompInfoDto> searchAllsubcomps(Context context) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * from RTCSfiltersubcomps");
        String sql = stringBuilder.toString();
        Cursor cursor = null;
        ArrayList<SubCompInfoDto> arrayList = new ArrayList<SubCompInfoDto>();
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                SubCompInfoDto dto = new SubCompInfoDto();
                dto.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
                dto.setSubCompValue(cursor.getString(cursor.getColumnIndex("SubCompValue")));
                dto.setCarCount(cursor.getString(cursor.getColumnIndex("CarCount")));
                arrayList.add(dto);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "arrayList-------->" + arrayList.size());
        return arrayList;
    }

    /**
     * Returns the RTCSfiltersubcomps rows whose SubCompNo equals strSubCompno. The single
     * placeholder in "in (?)" receives the whole argument, so unlike searchfilterData a string
     * joined by "','" is not split here and is compared as one value.
     */
    public ArrayList<SubCompInfoDto> searchSubcomps(Context context, String strSubCompno) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select * from RTCSfiltersubcomps")
                .append(" where ")
                .append("SubCompNo")
                .append(" in (?) ");
        String sql = stringBuilder.toString();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
        }
        Cursor cursor = null;
        ArrayList<SubCompInfoDto> arrayList = new ArrayList<SubCompInfoDto>();
        try {
            // String.valueOf turns a null strSubCompno into the text "null", which is then matched
            // literally.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(strSubCompno)});
            while (cursor.moveToNext()) {
                SubCompInfoDto dto = new SubCompInfoDto();
                dto.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
                dto.setSubCompValue(cursor.getString(cursor.getColumnIndex("SubCompValue")));
                dto.setCarCount(cursor.getString(cursor.getColumnIndex("CarCount")));
                arrayList.add(dto);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "arrayList-------->" + arrayList.size());
        return arrayList;
    }

}
