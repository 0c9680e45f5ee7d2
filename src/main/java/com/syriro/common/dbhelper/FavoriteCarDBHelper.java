/*
 * Keeps favorite car numbers in favoriteinfo and favorite store rooms in favoriteroominfo, and
 * reads them back as Employee rows holding a driver number, a car or room name and a flag. The
 * update methods clear a table and refill it with one fs value per row. The search methods start
 * from quickview or storeroomquickview and mark each entry "1" if a favorite matches and "0"
 * otherwise, while the getFavorite methods start from the favorites table and return only flagged
 * rows.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syriro.common.DatabaseHelper;
import com.syriro.common.adapter.Employee;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCarDBHelper extends AbstractDBHelp {
	
	
	
	
	/**
	 * 追加：FavoriteInfoにデータをすべてInsert
	 * @param context
	 * @param fsList
	 */
	public void updateFavoriteDB(Context context, List<String> fsList) {
		// Neither update method opens a transaction, so each insert commits on its own; if one
		// throws partway, the table stays cleared and only partly refilled.
		SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();

		//既にテーブルが存在しているか判断する
		if(exits("favoriteinfo",databaseHelper)){
			String sql = "delete from favoriteinfo";
			databaseHelper.execSQL(sql);
		}
		
		//1件ずつInsertする
		for(int i=0;i<fsList.size();i++){
			List valueList = new ArrayList();
			valueList.add(fsList.get(i));
			databaseHelper.execSQL("insert into favoriteinfo(fs) values (?);",valueList.toArray() );
		}
	}

	/**
	 * 追加：FavoriteRoomInfoへデータをすべてInsert
	 * @param context
	 * @param fsList
	 */
	public void updateFavoriteroomDB(Context context, List<String> fsList) {
		SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();

		//既にテーブルが存在しているか判断する
		if(exits("favoriteroominfo",databaseHelper)){
			String sql = "delete from favoriteroominfo";
			databaseHelper.execSQL(sql);
		}
		
		//1件ずつInsertする
		for(int i=0;i<fsList.size();i++){
			List valueList = new ArrayList();
			valueList.add(fsList.get(i));
			databaseHelper.execSQL("insert into favoriteroominfo(fs) values (?);",valueList.toArray() );
		}
	}
	
	/**
	 * 取得：storeroomquickviewとFavoriteRoomInfoから手帳番号、StoreRoom_Nameのデータをすべて取得
	 * 
	 * @return
	 */
	public ArrayList<Employee> searchAllroomData(Context context) {

		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context)
				.getWritableDatabase();
		// Every storeroomquickview row appears at least once; a room with no favorite gets a null
		// fs, which maps to flag "0".
		String sql = "select q.DriverNo, q.StoreRoom_Name, fa.fs from storeroomquickview as q LEFT OUTER JOIN favoriteroominfo as fa ON q.StoreRoom_Name = fa.fs";

		Cursor cursor = null;
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		ArrayList<Employee> arrayList = new ArrayList<Employee>();
		try {
			cursor = db.rawQuery(sql , new String[0]);
			while (cursor.moveToNext()) {
				String driverNo = cursor.getString(cursor
						.getColumnIndex("DriverNo"));
				String carno = cursor.getString(cursor
						.getColumnIndex("StoreRoom_Name"));
				String fs = cursor.getString(cursor
						.getColumnIndex("fs"));
				// A favorite stored as an empty string counts as not favorited, the same as no
				// match.
				if(fs!=null && !"".equals(cursor.getString(cursor
						.getColumnIndex("fs")))){
					fs="1";
				}else{
					fs="0";
				}
				Employee emrployee = new Employee(driverNo, carno, fs);
				arrayList.add(emrployee);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}
	
	
	/**
	 * 取得：quickviewとFavoriteInfoから手帳番号、車番のデータをすべて取得
	 * 
	 * @return
	 */
	public ArrayList<Employee> searchAllData(Context context) {

		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context)
				.getWritableDatabase();
		// Same flagging as searchAllroomData, but car numbers from quickview are matched against
		// favoriteinfo.
		String sql = "select q.DriverNo, q.CarNo, fa.fs from quickview as q LEFT OUTER JOIN favoriteinfo as fa ON q.CarNo = fa.fs";

		Cursor cursor = null;
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		ArrayList<Employee> arrayList = new ArrayList<Employee>();
		try {
			cursor = db.rawQuery(sql , new String[0]);
			while (cursor.moveToNext()) {
				String driverNo = cursor.getString(cursor
						.getColumnIndex("DriverNo"));
				String carno = cursor.getString(cursor
						.getColumnIndex("CarNo"));
				String fs = cursor.getString(cursor
						.getColumnIndex("fs"));
				if(fs!=null && !"".equals(cursor.getString(cursor
						.getColumnIndex("fs")))){
					fs="1";
				}else{
					fs="0";
				}
				Employee emrployee = new Employee(driverNo, carno, fs);
				arrayList.add(emrployee);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}
	
	
	
	
	/**
	 * 取得：FavoriteRoomInfoに登録されたデータをすべて取得
	 * 
	 * @return
	 */
	public ArrayList<Employee> getFavoriteRoomInfo(Context context) {

		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context)
				.getWritableDatabase();
		// favoriteroominfo drives this join, which matches on storeroomquickview's StoreRoom_Name column.
		// An unmatched favorite still yields a row with null DriverNo and CarNo.
		String sql = "select q.DriverNo, q.StoreRoom_Name as CarNo, fa.fs from  favoriteroominfo as fa LEFT JOIN storeroomquickview as q ON q.StoreRoom_Name = fa.fs";

		Cursor cursor = null;
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		ArrayList<Employee> arrayList = new ArrayList<Employee>();
		try {
			cursor = db.rawQuery(sql , new String[0]);
			while (cursor.moveToNext()) {
				String driverNo = cursor.getString(cursor
						.getColumnIndex("DriverNo"));
				String carno = cursor.getString(cursor
						.getColumnIndex("CarNo"));
				String fs1 = cursor.getString(cursor
						.getColumnIndex("fs"));
				if(fs1!=null && !"".equals(cursor.getString(cursor
						.getColumnIndex("fs")))){
					fs1="1";
				}else{
					fs1="0";
				}
				Employee emrployee = new Employee(driverNo, carno, fs1);
				// Only flagged rows are kept, so a favorite saved as an empty string is dropped,
				// while one with no matching room is still returned.
				if("1".equals(fs1)){
				arrayList.add(emrployee);}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}
	
	
	/**
	 * 取得：FavoriteInfoに登録された車番のデータをすべて取得
	 * 
	 * @return
	 */
	public ArrayList<Employee> getFavoriteCarInfo(Context context) {

		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context)
				.getWritableDatabase();
		// Same shape as getFavoriteRoomInfo but joined to quickview on CarNo, so both build
		// Employee rows from the same column names.
		String sql = "select q.DriverNo, q.CarNo, fa.fs from  favoriteinfo as fa LEFT JOIN quickview as q ON q.CarNo = fa.fs";

		Cursor cursor = null;
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		ArrayList<Employee> arrayList = new ArrayList<Employee>();
		try {
			cursor = db.rawQuery(sql , new String[0]);
			while (cursor.moveToNext()) {
				String driverNo = cursor.getString(cursor
						.getColumnIndex("DriverNo"));
				String carno = cursor.getString(cursor
						.getColumnIndex("CarNo"));
				String fs1 = cursor.getString(cursor
						.getColumnIndex("fs"));
				if(fs1!=null && !"".equals(cursor.getString(cursor
						.getColumnIndex("fs")))){
					fs1="1";
				}else{
					fs1="0";
				}
				Employee emrployee = new Employee(driverNo, carno, fs1);
				if("1".equals(fs1)){
				arrayList.add(emrployee);}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}
}
