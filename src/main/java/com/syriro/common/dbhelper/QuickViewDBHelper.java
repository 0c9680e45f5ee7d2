/*
 * Keeps a local SQLite snapshot of vehicle quick-view rows (table quickview) and storeroom
 * quick-view rows (table storeroomquickview), and answers filtered searches over them. The update
 * methods replace a whole table with a fresh list in one transaction. The search methods build a
 * WHERE clause from a level code, a free-text query and, for vehicles, a sub-company name. They
 * bind every user value as a parameter and map each cursor row into a DTO. Each method gets its
 * database from DatabaseHelper and asks again if the handle is not open, so no state is kept
 * between calls.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stateless helper: each public method obtains its own database handle through DatabaseHelper, and
 * the only class-level state is constants, so instances can be shared or created freely.
 */
public class QuickViewDBHelper extends  AbstractDBHelp {
	private static final int DB_VERSION = 2;
	private static final String QuickviewDB = "my.db";
	
	  
	
	public static final int USERID=1;
	
	 
	private static final String CASEADDRESS = "CaseAddress";
	private static final String CASENO="CaseNo";
	private static final String CASEDISPATCHNO="CaseDispatchNo";
	private static final String PLANTIME="PlanTime";
	private static final String ACCEPTIME="AcceptTime";
	private static final String ACCDAYS="Accdays";
	private static final String PROCESSSTATUS="ProcessStatus";
	private static final String DISTRINAME="DistriName";
	 
	 
	private static final String DIS="Dis";

	private static final String CONTACTTEL="ContactTel";
	private static final String CONTACTMAN="ContactMan";
	
	private static final String COMPNO="CompNo";

	
	private static final String CONFIG="config";
	private static final String COMPNAME="CompName";
	private static final String DISTRI_ID="Distri_id";

	/**
	 * Empties quickview without a transaction or catch, so an SQL error reaches the caller, unlike
	 * the update methods, which swallow it.
	 */
	public void deleteAllQuickView(Context context) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();

		// 判断是否已打开
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		// The delete runs only when exits reports the table, so calling this before the table is
		// created does nothing instead of failing.
		if (exits("quickview", db)) {
			String sql = "delete from quickview";
			db.execSQL(sql);
		}
	}

	/**
	 * @param context
	 * @param list
	 */
		
	public void updateQuickView(Context context, ArrayList<QuickViewInfoDto> list){
		// Replaces the entire quickview contents with list: it deletes every row, then inserts one
		// row per DTO. An empty list leaves the table empty. A null list throws at the loop, and
		// the catch below logs it after the rollback.
		try{
			SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			// Delete and inserts share one transaction, so readers never see a half-filled table,
			// and a failed insert rolls back the delete too, leaving the previous snapshot intact.
			db.beginTransaction(); 
			try {
			
			// 判断是否已打开
			if (!db.isOpen()) {
				db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			}
			
			if(exits("quickview", db)){
				String delete_sql = "delete from quickview";
				db.execSQL(delete_sql);
			}
			for (QuickViewInfoDto dto : list) {//遍历data串组
				// getInsertSqlValue yields a map whose "insertSqlString" entry completes the
				// statement after the opening parenthesis and whose "valueList" entry holds the
				// values bound to its placeholders, in the same order.
				Map map = getInsertSqlValue(dto);
				//获取字段的key，和value的值
				@SuppressWarnings("unchecked")
				List<String> valueList = (List<String>) map.get("valueList");
	            String insert_sql = "insert into quickview("+map.get("insertSqlString") +");";
				
				Log.d(TAG, "updateQuickView dto                : " + dto);
				Log.d(TAG, "updateQuickView sql                : " + insert_sql);
				Log.d(TAG, "updateQuickView valueList.toArray(): " + valueList);
				
	            // valueList must hold exactly as many entries as the statement has placeholders,
	            // or execSQL throws and the whole replacement is rolled back.
	            db.execSQL(insert_sql, valueList.toArray());
			}
			
			// Marked successful only after every insert succeeds; any exception skips this line,
			// so endTransaction in the finally block rolls back.
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}catch (Exception ex) {
			// Failures are only logged; the caller gets no signal, so after an error the table
			// still holds the previous data.
			Log.e("exception123", String.valueOf(ex.getMessage()), ex);
		}
	}

	/**
	 * 暖库快照数据更新
	 * @param context
	 * @param list
	 */
		
	public void updateStoreroomQuickView(Context context, ArrayList<StoreroomQuickViewDto.DataBean> list){
		// Same replace-all pattern as updateQuickView, applied to storeroomquickview. It deletes
		// all rows and inserts one per DataBean inside a single transaction, and rolls back on any
		// failure.
		try{
			SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			db.beginTransaction();
			try {

			// 判断是否已打开
			if (!db.isOpen()) {
				db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			}

			// Deleting inside the transaction means a failed insert restores the old rows as well.
			if(exits("storeroomquickview", db)){
				String delete_sql = "delete from storeroomquickview";
				db.execSQL(delete_sql);
			}
			for (StoreroomQuickViewDto.DataBean dto : list) {//遍历data串组
				Map map = getInsertSqlValue(dto);
				//获取字段的key，和value的值
				@SuppressWarnings("unchecked")
				List<String> valueList = (List<String>) map.get("valueList");
				String insert_sql = "insert into storeroomquickview("+map.get("insertSqlString") +");";

				// Binding the values instead of splicing them into the text keeps quotes in field
				// values from breaking the statement.
				db.execSQL(insert_sql, valueList.toArray());
			}

			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}catch (Exception ex) {
			// Swallowed like in updateQuickView: the method returns normally even when nothing was
			// written.
			Log.e(TAG,String.valueOf(ex.getMessage()), ex);
		}
	}
	/**
	 * 查询所有子单位名称
	 * @param context
	 * @return
	 */
	public ArrayList<String> getSubComplist(Context context) {
		// Lists the sub-company names present in the current quickview snapshot. These are the
		// values the subCompName filter of searchQuickViewDatawithsubcomp can match.
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
	
		if(!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		
	 
		Cursor cursor = null;
		ArrayList<String> arrayList = new ArrayList<String>();
		try {
			// DISTINCT gives one entry per name, and rows with a null name are left out. There is
			// no ORDER BY, so the list order is whatever SQLite returns; an empty table yields an
			// empty list.
			String sql = "select DISTINCT SubCompName from quickview where SubCompName is not null";
			cursor = db.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				String subCompName = cursor.getString(cursor.getColumnIndex("SubCompName"));
				arrayList.add(subCompName);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			if(cursor != null) {
				cursor.close();
			}
		}  
		Log.d(TAG, "arrayList-------->" + arrayList.size());
		return arrayList;
	}
	
 
		/**
		 * Select all data
		 * @param context
		 * @return
		 */
	public ArrayList<QuickViewInfoDto> searchAllData(Context context) {
		// Returns every quickview row with no filter. Only the columns read below are copied into
		// each DTO; other DTO fields stay at their defaults.
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();

		if(!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		Cursor cursor = null;
		ArrayList<QuickViewInfoDto> arrayList = new ArrayList<QuickViewInfoDto>();
		try {
			// select * is read by column name, so the column order in the table does not matter,
			// but each name read below must exist in quickview.
			String sql = "select * from quickview";
			cursor = db.rawQuery(sql, new String[] {});

			while (cursor.moveToNext()) {
				QuickViewInfoDto dto = new QuickViewInfoDto();
				
		
				dto.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
				String addr = cursor.getString(cursor.getColumnIndex("Addr"));
				dto.setAddr(addr);
				
				dto.setCur_GPSTime(cursor.getString(cursor.getColumnIndex("Cur_GPSTime")));
				dto.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
				dto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
				dto.setCTypeCode(cursor.getString(cursor.getColumnIndex("CTypeCode")));
				
				dto.setDriver_Phone(cursor.getString(cursor.getColumnIndex("Driver_Phone")));
				dto.setScy_On(cursor.getString(cursor.getColumnIndex("Scy_On")));
				dto.setCarMemo(cursor.getString(cursor.getColumnIndex("CarMemo")));
				dto.setPre_GPSTime(cursor.getString(cursor.getColumnIndex("Pre_GPSTime")));
				dto.setCur_PX(cursor.getString(cursor.getColumnIndex("Cur_PX")));
				dto.setCur_PY(cursor.getString(cursor.getColumnIndex("Cur_PY")));
				
				dto.setIS_IMG_On(cursor.getString(cursor.getColumnIndex("IS_IMG_On")));
				dto.setIconType(cursor.getString(cursor.getColumnIndex("IconType")));
				dto.setIconPicture(cursor.getString(cursor.getColumnIndex("IconPicture")));
				dto.setAlcohol_Concentration(cursor.getString(cursor.getColumnIndex("Alcohol_Concentration")));
				dto.setAlcohol_RecTime(cursor.getString(cursor.getColumnIndex("Alcohol_RecTime")));
				dto.setAlcohol_State(cursor.getString(cursor.getColumnIndex("Alcohol_State")));
				dto.setIS_Alcohol_On(cursor.getString(cursor.getColumnIndex("IS_Alcohol_On")));

				dto.setDO_1(cursor.getString(cursor.getColumnIndex("DO_1")));
				dto.setDO_2(cursor.getString(cursor.getColumnIndex("DO_2")));
				dto.setDO_3(cursor.getString(cursor.getColumnIndex("DO_3")));
				dto.setDO_4(cursor.getString(cursor.getColumnIndex("DO_4")));

				dto.setIS_ADAS_ON(cursor.getString(cursor.getColumnIndex("IS_ADAS_ON")));
				dto.setExtra_Info(cursor.getString(cursor.getColumnIndex("Extra_Info")));
				dto.setGC_Data(cursor.getString(cursor.getColumnIndex("GC_Data")));
				dto.setIS_DOORLOCK_ON(cursor.getString(cursor.getColumnIndex("IS_DOORLOCK_ON")));

 
				arrayList.add(dto);
			}
			
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}  
		Log.d(TAG, "arrayList-------->" + arrayList.size());
		return arrayList;
	}

	/**
	 * @param context
	 * @param type
	 * @param level
	 * @param query
	 * @return
	 */
	public ArrayList<StoreroomQuickViewDto.DataBean> searchStoreroomQuickViewData(Context context, int type, String level, String query) {
		// Builds and runs a storeroom search. type 1 limits rows to favourites. level selects an
		// alarm filter on ALevel, and a non-empty query matches StoreRoom_Name or DriverNo by
		// substring. Empty level and empty query give every row.
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		String sql = "select * from storeroomquickview ";
		List<String> args = new ArrayList<String>();

		if (type == 1) {
			// The inner join keeps only storerooms whose StoreRoom_Name appears in the fs column
			// of favoriteroominfo.
			sql = "select * from storeroomquickview INNER JOIN favoriteroominfo ON StoreRoom_Name = fs";
	     }
 
		String where = " where ";

		 Log.d(TAG, "sql carType : " + level);
		// && binds tighter than ||, so WHERE is added when level is neither "" nor "1", or when
		// query is non-empty.
		if (!"".equals(level) && !"1".equals(level) || !"".equals(query) ) {
			sql += where;
		}

		if (!"".equals(level) && !"1".equals(level)) {
			// Level codes: "2" gives ALevel = '0', "3" gives ALevel other than '0', and "9" gives
			// ALevel = '0' and Room_ABTemp = '1'. In SQLite, == and = both test equality.
			if (!"".equals(level) && "2".equals(level)) {
				sql += "ALevel ='0'";
			} else if (!"".equals(level) && "3".equals(level)) {
				sql += "ALevel !='0'";
			} else if (!"".equals(level) && "9".equals(level)) {
                sql += "ALevel =='0'";
				sql += " and ";
               sql +=  "Room_ABTemp =='1'";
			} else {
				// Any other level is read as a number shifted down by 3, so "5" gives ALevel =
				// '2'. A non-numeric level throws NumberFormatException here, before any query
				// runs, and it is not caught.
				Integer aLevel = Integer.valueOf(level) - 3;
				if (aLevel > 0) {
					sql += "ALevel ='" + aLevel.toString() + "'";
				}
			}

			// Joins the level condition to the query condition that follows; it is added only when
			// both are present.
			if (!"".equals(query)) {
				sql += " and ";
			}
		}

		if (!"".equals(query)) {
			// The same pattern is bound twice, once per placeholder: query "A1" binds "%A1%" to
			// both, which matches names or driver numbers containing A1.
			String fuzzy = "(StoreRoom_Name like ? or DriverNo like ?)";
			sql += fuzzy;
			args.add("%" + query + "%");
			args.add("%" + query + "%");
		}

		if(!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}

		Log.d(TAG, "Sql-------->" + sql);
		Cursor cursor = null;
		ArrayList<StoreroomQuickViewDto.DataBean> arrayList = new ArrayList<StoreroomQuickViewDto.DataBean>();
		try {
			// args is filled in the same order the placeholders were appended, which is what keeps
			// each value paired with its ?.
			cursor = db.rawQuery(sql, args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				StoreroomQuickViewDto.DataBean dto = new StoreroomQuickViewDto.DataBean();
				dto.setRoom_ABTemp(cursor.getString(cursor.getColumnIndex("Room_ABTemp")));
				dto.setALevel_ColorCode(cursor.getString(cursor.getColumnIndex("ALevel_ColorCode")));
				dto.setALevel(cursor.getString(cursor.getColumnIndex("ALevel")));
				dto.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
				dto.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
				dto.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
				dto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
				dto.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
				dto.setManager_Phone(cursor.getString(cursor.getColumnIndex("Manager_Phone")));
				dto.setPX((cursor.getString(cursor.getColumnIndex("PX"))));
				dto.setPY((cursor.getString(cursor.getColumnIndex("PY"))));
				dto.setPX84((cursor.getString(cursor.getColumnIndex("PX84"))));
				dto.setPY84((cursor.getString(cursor.getColumnIndex("PY84"))));
				dto.setStartTime((cursor.getString(cursor.getColumnIndex("StartTime"))));
				dto.setStoreRoom_ID(cursor.getString(cursor.getColumnIndex("StoreRoom_ID")));// 温暖库快照保存数据
				dto.setStoreRoom_Name(cursor.getString(cursor.getColumnIndex("StoreRoom_Name")));
				dto.setiConType((cursor.getString(cursor.getColumnIndex("iConType"))));
				dto.setStore_AlarmNo(cursor.getString(cursor.getColumnIndex("Store_AlarmNo")));
				dto.setIO_Devicesstr(cursor.getString(cursor.getColumnIndex("IO_Devicesstr")));
				dto.setOther_Devicesstr(cursor.getString(cursor.getColumnIndex("Other_Devicesstr")));

				dto.setTemperturesstr(cursor.getString(cursor.getColumnIndex("Temperturesstr")));
				dto.setLastTime(cursor.getString(cursor.getColumnIndex("LastTime")));

 
				arrayList.add(dto);
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}

	/**
	 * search
	 * @param context
	 * @param type
	 * @param level
	 * @param query
	 * @param subCompName
	 * @return
	 */
	
	public ArrayList<QuickViewInfoDto> searchQuickViewDatawithsubcomp(Context context, int type, String level, String query, String subCompName) {
		// Vehicle search with an extra sub-company filter. Conditions are appended in a fixed
		// order: sub-company, car-type prefix, text query. Each one binds its argument as it is
		// added, and they are joined with AND. An empty value, or the localized All text for
		// subCompName, disables that filter.
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		String sql = "select * from quickview ";
		List<String> args = new ArrayList<String>();

 
		if (type == 1) {
			// Restricts results to vehicles whose CarNo appears in the fs column of favoriteinfo.
			sql = "select * from quickview  INNER JOIN favoriteinfo ON CarNo = fs";
			Log.d(TAG, "searchQuickViewDatawithsubcomp 1 : ");
		}
 
		String where = " where ";

		Log.d(TAG, "sql carType : " + level);
		// WHERE is added if any of the three filters will be appended. This mirrors the three
		// conditions below and must be kept in step with them. A null subCompName throws
		// NullPointerException here.
		if (!"".equals(level) && !"4".equals(level) || !"".equals(query) || !((subCompName.equals(context.getResources().getString(R.string.All)) || subCompName.equals("")))) {
			sql += where;
			Log.d(TAG, "searchQuickViewDatawithsubcomp 2 : ");
		}
		
		// The comparison is against the localized R.string.All text, so the caller must pass that
		// exact string (or "") to mean no sub-company filter.
		if (!subCompName.equals(context.getResources().getString(R.string.All))&&!subCompName.equals("")) {
			// SQLite matches column names without regard to case, so SubcompName resolves to the
			// SubCompName column.
			String subcomp = "SubcompName = ?";
			sql += subcomp;
			args.add(subCompName);
			// Adds AND only if a car-type or text condition will follow; the test matches the ones
			// guarding those blocks.
			if (!"".equals(query) || !"".equals(level) && !"4".equals(level)) {
				sql += " and ";
			}
			Log.d(TAG, "searchQuickViewDatawithsubcomp 3 : ");
		}
		
		if (!"".equals(level) && !"4".equals(level)) {
			// Prefix match on CTypeCode: level "2" binds "2%", matching codes such as "2" or "21".
			// Level "4" is treated like "" and applies no car-type filter.
			String carType = " CTypeCode LIKE ?";
			sql += carType;
			args.add(level + "%");
			
			if (!"".equals(query)) {
				sql += " and ";
			}
			Log.d(TAG, "searchQuickViewDatawithsubcomp 4 : ");
		}
	
		if (!"".equals(query)) {
			// One pattern per placeholder; the three bound values are identical so a query hits
			// any of driver number, address or car number.
			String fuzzy = "(DriverNo like ? or Addr like ? or CarNo like ?)";
			sql += fuzzy;
			args.add("%" + query + "%");
			args.add("%" + query + "%");
			args.add("%" + query + "%");
			Log.d(TAG, "searchQuickViewDatawithsubcomp 5 : ");
		}
 
		if(!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			Log.d(TAG, "searchQuickViewDatawithsubcomp 6 : ");
		}
		
		Log.d(TAG, "Sql-------->" + sql);
		Log.d(TAG, "searchQuickViewDatawithsubcomp 7 : ");
		Cursor cursor = null;
		ArrayList<QuickViewInfoDto> arrayList = new ArrayList<QuickViewInfoDto>();
		try {
			
			Log.d(TAG, "searchQuickViewDatawithsubcomp db  : " + db.toString());
			Log.d(TAG, "searchQuickViewDatawithsubcomp try : ");
			// Example: level "1", query "A", subCompName "X" run "select * from quickview  where
			// SubcompName = ? and  CTypeCode LIKE ? and (DriverNo like ? or Addr like ? or CarNo
			// like ?)" with [X, 1%, %A%, %A%, %A%].
			cursor = db.rawQuery(sql, args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				Log.d(TAG, "searchQuickViewDatawithsubcomp tryy : ");
				QuickViewInfoDto dto = new QuickViewInfoDto();
				dto.setCompNo(cursor.getString(cursor.getColumnIndex("CompNo")));
				dto.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
				dto.setSubCompName(cursor.getString(cursor.getColumnIndex("SubCompName")));
				dto.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
				dto.setCartype(cursor.getString(cursor.getColumnIndex("Cartype")));
				dto.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
				dto.setDriver_Phone(cursor.getString(cursor.getColumnIndex("Driver_Phone")));
				dto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
				dto.setPre_PX(cursor.getString(cursor.getColumnIndex("Pre_PX")));
				dto.setPre_PY(cursor.getString(cursor.getColumnIndex("Pre_PY")));
				dto.setPre_GPSTime(cursor.getString(cursor.getColumnIndex("Pre_GPSTime")));
				dto.setCur_PX(cursor.getString(cursor.getColumnIndex("Cur_PX")));
				dto.setCur_PY(cursor.getString(cursor.getColumnIndex("Cur_PY")));
				dto.setCur_GPSTime(cursor.getString(cursor.getColumnIndex("Cur_GPSTime")));
				dto.setStayTime_Start(cursor.getString(cursor.getColumnIndex("StayTime_Start")));
				dto.setAngle(cursor.getString(cursor.getColumnIndex("Angle")));
				dto.setSpeed(cursor.getString(cursor.getColumnIndex("Speed")));
				dto.setStatusMemo(cursor.getString(cursor.getColumnIndex("StatusMemo")));
			
				dto.setDevice(cursor.getString(cursor.getColumnIndex("Device")));
				dto.setWriteTime(cursor.getString(cursor.getColumnIndex("WriteTime")));
				dto.setRoadTrackName(cursor.getString(cursor.getColumnIndex("RoadTrackName")));
				dto.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
				dto.setCTypeCode(cursor.getString(cursor.getColumnIndex("CTypeCode")));
			
				dto.setScy_On(cursor.getString(cursor.getColumnIndex("Scy_On")));
				dto.setCarMemo(cursor.getString(cursor.getColumnIndex("CarMemo")));
				dto.setNow_Temperature(cursor.getString(cursor.getColumnIndex("Now_Temperature")));
				dto.setCid(cursor.getString(cursor.getColumnIndex("Cid")));
				dto.setFuel(cursor.getString(cursor.getColumnIndex("Fuel")));
				dto.setDeviceNo(cursor.getString(cursor.getColumnIndex("DeviceNo")));
			
				dto.setIS_DVR_On(cursor.getString(cursor.getColumnIndex("IS_DVR_On")));
				dto.setIS_IMG_On(cursor.getString(cursor.getColumnIndex("IS_IMG_On")));
				dto.setIconType(cursor.getString(cursor.getColumnIndex("IconType")));
				dto.setIconPicture(cursor.getString(cursor.getColumnIndex("IconPicture")));
				dto.setAlcohol_Concentration(cursor.getString(cursor.getColumnIndex("Alcohol_Concentration")));
				dto.setAlcohol_RecTime(cursor.getString(cursor.getColumnIndex("Alcohol_RecTime")));
				dto.setAlcohol_State(cursor.getString(cursor.getColumnIndex("Alcohol_State")));
				dto.setIS_Alcohol_On(cursor.getString(cursor.getColumnIndex("IS_Alcohol_On")));

				dto.setDO_1(cursor.getString(cursor.getColumnIndex("DO_1")));
				dto.setDO_2(cursor.getString(cursor.getColumnIndex("DO_2")));
				dto.setDO_3(cursor.getString(cursor.getColumnIndex("DO_3")));
				dto.setDO_4(cursor.getString(cursor.getColumnIndex("DO_4")));

				dto.setIS_ADAS_ON(cursor.getString(cursor.getColumnIndex("IS_ADAS_ON")));
				dto.setExtra_Info(cursor.getString(cursor.getColumnIndex("Extra_Info")));
				dto.setGC_Data(cursor.getString(cursor.getColumnIndex("GC_Data")));
				dto.setIS_DOORLOCK_ON(cursor.getString(cursor.getColumnIndex("IS_DOORLOCK_ON")));
				
				// Among the vehicle searches, only this one copies TirePressureType, so DTOs from
				// the other methods leave it unset.
				dto.setTirePressureType(cursor.getString(cursor.getColumnIndex("TirePressureType")));
		 
				arrayList.add(dto);
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}
	/**
	 * search
	 * @param context
	 * @param type
	 * @param level
	 * @param query
	 * @return
	 */
	
	public ArrayList<QuickViewInfoDto> searchQuickViewData(Context context, int type, String level, String query) {
		// Same search as searchQuickViewDatawithsubcomp without the sub-company filter. type 1
		// limits rows to favourites, level gives a CTypeCode prefix unless it is "" or "4", and
		// query gives a substring match on driver, address or car number.
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		String sql = "select * from quickview ";
		List<String> args = new ArrayList<String>();

 
		if (type == 1) {
			sql = "select * from quickview  INNER JOIN favoriteinfo ON CarNo = fs";
		}
 
		String where = " where ";

		 Log.d(TAG, "sql carType : " + level);
		// WHERE is added only if at least one condition follows; with level "4" or "" and an empty
		// query, the plain select returns every row.
		if (!"".equals(level) && !"4".equals(level) || !"".equals(query)) {
			sql += where;
		}

		if (!"".equals(level) && !"4".equals(level)) {
			// Prefix match: level "3" binds "3%". If a query follows, an AND is appended next.
			String carType = "CTypeCode LIKE ?";
			sql += carType;
			args.add(level + "%");
			
			if (!"".equals(query)) {
				sql += " and ";
			}
			
		}
	
		if (!"".equals(query)) {
			String fuzzy = "(DriverNo like ? or Addr like ? or CarNo like ?)";
			sql += fuzzy;
			args.add("%" + query + "%");
			args.add("%" + query + "%");
			args.add("%" + query + "%");
			
		}
 
		if(!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		Log.d(TAG, "Sql-------->" + sql);
		Cursor cursor = null;
		ArrayList<QuickViewInfoDto> arrayList = new ArrayList<QuickViewInfoDto>();
		try {
			// Example: level "3" with query "" runs "select * from quickview  where CTypeCode LIKE
			// ?" with ["3%"]; adding query "B" appends " and (DriverNo like ? or Addr like ? or
			// CarNo like ?)" and three "%B%" values.
			cursor = db.rawQuery(sql, args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				QuickViewInfoDto dto = new QuickViewInfoDto();
				dto.setCompNo(cursor.getString(cursor.getColumnIndex("CompNo")));
				dto.setSubCompNo(cursor.getString(cursor.getColumnIndex("SubCompNo")));
				dto.setSubCompName(cursor.getString(cursor.getColumnIndex("SubCompName")));
				dto.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
				dto.setCartype(cursor.getString(cursor.getColumnIndex("Cartype")));
				dto.setDriverNo(cursor.getString(cursor.getColumnIndex("DriverNo")));
				dto.setDriver_Phone(cursor.getString(cursor.getColumnIndex("Driver_Phone")));
				dto.setIPNO(cursor.getString(cursor.getColumnIndex("IPNO")));
				dto.setPre_PX(cursor.getString(cursor.getColumnIndex("Pre_PX")));
				dto.setPre_PY(cursor.getString(cursor.getColumnIndex("Pre_PY")));
				dto.setPre_GPSTime(cursor.getString(cursor.getColumnIndex("Pre_GPSTime")));
				dto.setCur_PX(cursor.getString(cursor.getColumnIndex("Cur_PX")));
				dto.setCur_PY(cursor.getString(cursor.getColumnIndex("Cur_PY")));
				dto.setCur_GPSTime(cursor.getString(cursor.getColumnIndex("Cur_GPSTime")));
				dto.setStayTime_Start(cursor.getString(cursor.getColumnIndex("StayTime_Start")));
				dto.setAngle(cursor.getString(cursor.getColumnIndex("Angle")));
				dto.setSpeed(cursor.getString(cursor.getColumnIndex("Speed")));
				dto.setStatusMemo(cursor.getString(cursor.getColumnIndex("StatusMemo")));
			
				dto.setDevice(cursor.getString(cursor.getColumnIndex("Device")));
				dto.setWriteTime(cursor.getString(cursor.getColumnIndex("WriteTime")));
				dto.setRoadTrackName(cursor.getString(cursor.getColumnIndex("RoadTrackName")));
				dto.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
				dto.setCTypeCode(cursor.getString(cursor.getColumnIndex("CTypeCode")));
			
				dto.setScy_On(cursor.getString(cursor.getColumnIndex("Scy_On")));
				dto.setCarMemo(cursor.getString(cursor.getColumnIndex("CarMemo")));
				dto.setNow_Temperature(cursor.getString(cursor.getColumnIndex("Now_Temperature")));
				dto.setCid(cursor.getString(cursor.getColumnIndex("Cid")));
				dto.setFuel(cursor.getString(cursor.getColumnIndex("Fuel")));
				dto.setDeviceNo(cursor.getString(cursor.getColumnIndex("DeviceNo")));
			
				dto.setIS_DVR_On(cursor.getString(cursor.getColumnIndex("IS_DVR_On")));
				dto.setIS_IMG_On(cursor.getString(cursor.getColumnIndex("IS_IMG_On")));
				dto.setIconType(cursor.getString(cursor.getColumnIndex("IconType")));
				dto.setIconPicture(cursor.getString(cursor.getColumnIndex("IconPicture")));
				dto.setAlcohol_Concentration(cursor.getString(cursor.getColumnIndex("Alcohol_Concentration")));
				dto.setAlcohol_RecTime(cursor.getString(cursor.getColumnIndex("Alcohol_RecTime")));
				dto.setAlcohol_State(cursor.getString(cursor.getColumnIndex("Alcohol_State")));
				dto.setIS_Alcohol_On(cursor.getString(cursor.getColumnIndex("IS_Alcohol_On")));

				dto.setDO_1(cursor.getString(cursor.getColumnIndex("DO_1")));
				dto.setDO_2(cursor.getString(cursor.getColumnIndex("DO_2")));
				dto.setDO_3(cursor.getString(cursor.getColumnIndex("DO_3")));
				dto.setDO_4(cursor.getString(cursor.getColumnIndex("DO_4")));

				dto.setIS_ADAS_ON(cursor.getString(cursor.getColumnIndex("IS_ADAS_ON")));
				dto.setExtra_Info(cursor.getString(cursor.getColumnIndex("Extra_Info")));
				dto.setGC_Data(cursor.getString(cursor.getColumnIndex("GC_Data")));
				dto.setIS_DOORLOCK_ON(cursor.getString(cursor.getColumnIndex("IS_DOORLOCK_ON")));
		 
				arrayList.add(dto);
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}
	
	/**
	 * Changes the stored CTypeCode of every quickview row whose IPNO equals the given value. If no
	 * row matches, nothing changes and no error is raised. The next updateQuickView replaces the
	 * whole table, so the change lasts only until then.
	 */
	public void setCTypeCode(Context context, String IPNO, String CTypeCode) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		String sql = "update quickview set CTypeCode=? where IPNO=? ;";
		Log.d(TAG, "Sql-------->" + sql);
		if(!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		// Bind order follows the placeholders: the first ? is the new CTypeCode, the second is the
		// IPNO key.
		db.execSQL(sql, new Object[] {CTypeCode, IPNO});
		Log.d(TAG, IPNO+" , "+CTypeCode );
	}
	
 
}
