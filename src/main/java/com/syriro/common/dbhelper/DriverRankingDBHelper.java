/*
 * Stores and queries driver ranking rows and favorited ranking cars in the local SQLite database
 * opened through DatabaseHelper. updateDriverRanking replaces the whole driverranking table inside
 * one transaction, and searchAllData and searchData read it back into RankDataDto objects.
 * searchData assembles its WHERE clause from the filter strings, expands comma-separated lists
 * through inClause into bound placeholders, and can append an ORDER BY whose direction it toggles
 * in DrivingRankingActivity's static sort field. The favoriterankcar methods insert, replace,
 * delete and list FavoriterankcarDto rows keyed by Tabelname, Compno, UserID and Type. The
 * transactional write methods log exceptions and return normally, so callers get no failure
 * signal.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.syriro.activity.DrivingRankingActivity;
import com.syriro.common.DatabaseHelper;
import com.syriro.dto.FavoriterankcarDto;
import com.syriro.dto.RankDataDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverRankingDBHelper extends AbstractDBHelp {


	/**
	 * 削除：driverrankingのデータを全件削除
	 * 
	 * @param context
	 */
	public void deleteAllDriverRanking(Context context) {
		SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(
				context).getWritableDatabase();
		if (!databaseHelper.isOpen()) {
			databaseHelper = DatabaseHelper.getDatabaseHelper(context)
					.getWritableDatabase();
		}
		
		// Skipping the DELETE when the table is absent avoids a "no such table" error, so on a
		// database without driverranking this call does nothing.
		if(exits("driverranking",databaseHelper)){
			String sql = "delete from driverranking";
			databaseHelper.execSQL(sql);
		}
	}

	/**
	 * 追加：引数で送られてきたリストに含まれるデータ全件をinsert
	 * @param context
	 * @param RankDataDtoList
	 */
	public void updateDriverRanking(Context context,
			ArrayList<RankDataDto> RankDataDtoList) {

		try {
			SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(
					context).getWritableDatabase();
			// Everything up to setTransactionSuccessful is one unit: if any insert throws,
			// endTransaction in the finally block rolls back the delete as well, leaving the
			// previous rows in place, and the outer catch only logs.
			databaseHelper.beginTransaction();
			try {

			if (!databaseHelper.isOpen()) {
				databaseHelper = DatabaseHelper.getDatabaseHelper(context)
						.getWritableDatabase();
			}
			
			if(exits("driverranking",databaseHelper)){
				String sql = "delete from driverranking";
				databaseHelper.execSQL(sql);
			}

			// An empty list commits just the delete, leaving the table empty.
			for (RankDataDto RankData : RankDataDtoList) {
				// The nested objects are replaced on the caller's DTO by their JSON text before
				// reflection reads the fields, so those columns receive strings; searchAllData
				// later passes that same JSON text back to these setters. The caller's list stays
				// converted after this call.
				RankData.setBehaviorMemos(new Gson().toJson(RankData.getBehaviorMemos()));
				RankData.setChartDataDto(new Gson().toJson(RankData.getChartDataDto()));
				// Column names come from RankDataDto's field names, so every non-static field
				// needs a same-named column in driverranking, or execSQL throws and the whole
				// batch rolls back.
				Map sqlInfo = getInsertSqlValue(RankData);
				List valueList = (List) sqlInfo.get("valueList");
				StringBuffer sql = new StringBuffer("insert into driverranking(");
				sql.append(sqlInfo.get("insertSqlString"));
				sql.append(");");
				databaseHelper.execSQL(sql.toString(), valueList.toArray());
			}

			databaseHelper.setTransactionSuccessful();
			} finally {
				databaseHelper.endTransaction();
			}
		} catch (Exception e) {
			// String.valueOf keeps a null exception message from breaking the log call; the
			// throwable is attached for the stack trace.
			Log.e(TAG, String.valueOf(e.getMessage()), e);
		}
	}

	
	
	
	
	
	
	
	/**
	 * 登録、削除：ユーザーが最多ランクカーをお気に入り登録、解除を行う
	 * @param context
	 * @param favoriterankcarDtoList
	 */
	public void updatefsdriver(Context context,
			ArrayList<FavoriterankcarDto> favoriterankcarDtoList, int checkFlg) {

		try {
			SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(
					context).getWritableDatabase();
			databaseHelper.beginTransaction();
			try {

			if (!databaseHelper.isOpen()) {
				databaseHelper = DatabaseHelper.getDatabaseHelper(context)
						.getWritableDatabase();
			}
			for (FavoriterankcarDto favoriterankcarDto : favoriterankcarDtoList) {
				Map sqlInfo = getInsertSqlValue(favoriterankcarDto);
				List valueList = (List) sqlInfo.get("valueList");
				//登録
				if (checkFlg == 1) {
					if(exits("favoriterankcar",databaseHelper)){
						StringBuffer sql = new StringBuffer("delete from favoriterankcar where Tabelname=?");
						sql.append(" and Compno=?");
						sql.append(" and UserID=?");
						sql.append(" and Type=?");
						databaseHelper.execSQL(sql.toString(), new Object[] {
								String.valueOf(favoriterankcarDto.getTabelname()),
								String.valueOf(favoriterankcarDto.getCompno()),
								String.valueOf(favoriterankcarDto.getUserID()),
								String.valueOf(favoriterankcarDto.getType()) });

					}
				} 
				// The insert runs for each DTO whatever checkFlg is, and all rows commit together
				// or none do.
				StringBuffer sql = new StringBuffer(
				"insert into favoriterankcar(");
				sql.append(sqlInfo.get("insertSqlString"));
				sql.append(");");
				databaseHelper.execSQL(sql.toString(), valueList.toArray());
			}

			databaseHelper.setTransactionSuccessful();
			} finally {
				databaseHelper.endTransaction();
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()), e);
		}
	}

	
	
	/**
	 * 削除：ユーザーが削除したお気に入り情報をDBから削除する
	 * 
	 * @param context
	 * @param favoriterankcarDto
	 */
	public void fssdelete(Context context, FavoriterankcarDto favoriterankcarDto) {
		if (favoriterankcarDto == null) {
			return;
		}
		try {
			SQLiteDatabase databaseHelper = DatabaseHelper.getDatabaseHelper(
					context).getWritableDatabase();
			databaseHelper.beginTransaction();
			try {

			if (!databaseHelper.isOpen()) {
				databaseHelper = DatabaseHelper.getDatabaseHelper(context)
						.getWritableDatabase();
			}
			StringBuffer sql = new StringBuffer(
			"delete from favoriterankcar where Tabelname=?");
			sql.append(" and Type=?");
			sql.append(" and Compno=?");
			sql.append(" and UserID=?");
			sql.append(" ;");
			Log.d(TAG, "sql" + sql.toString());
			// Arguments follow this statement's placeholder order, Tabelname, Type, Compno,
			// UserID, which differs from the delete in updatefsdriver; reordering the SQL means
			// reordering this array too.
			databaseHelper.execSQL(sql.toString(), new Object[] {
					String.valueOf(favoriterankcarDto.getTabelname()),
					String.valueOf(favoriterankcarDto.getType()),
					String.valueOf(favoriterankcarDto.getCompno()),
					String.valueOf(favoriterankcarDto.getUserID()) });
			databaseHelper.setTransactionSuccessful();
			} finally {
				databaseHelper.endTransaction();
			}

		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()), e);
		}
	}

	
	
	
	/**
	 * 取得：favoriterankcarから条件に合うデータをすべて取得
	 * 
	 * @return
	 */
	public ArrayList<FavoriterankcarDto> searchAllfsdrivers(Context context, String compno, String userid, String type) {

		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context)
				.getWritableDatabase();
		String sql = "select * from favoriterankcar where Compno=? and UserID=? and Type=?";
		
		Cursor cursor = null;
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		ArrayList<FavoriterankcarDto> arrayList = new ArrayList<FavoriterankcarDto>();
		try {
			// String.valueOf turns a null argument into the text "null", so a null compno, userid
			// or type matches only rows holding that literal text rather than throwing.
			cursor = db.rawQuery(sql , new String[] { String.valueOf(compno),
					String.valueOf(userid), String.valueOf(type) });
			while (cursor.moveToNext()) {
				FavoriterankcarDto favoriterankcarDto = new FavoriterankcarDto();
				favoriterankcarDto.setSupcomp(cursor.getString(cursor.
						getColumnIndex("Supcomp")));
				favoriterankcarDto.setStarttime(cursor.getString(cursor.
						getColumnIndex("Starttime")));
				favoriterankcarDto.setEndtime(cursor.getString(cursor.
						getColumnIndex("Endtime")));
				favoriterankcarDto.setCarno(cursor.getString(cursor.
						getColumnIndex("Carno")));
				favoriterankcarDto.setDrivername(cursor.getString(cursor.
						getColumnIndex("Drivername")));
				favoriterankcarDto.setTabelname(cursor.getString(cursor.
						getColumnIndex("Tabelname")));
				favoriterankcarDto.setFs(cursor.getString(cursor.
						getColumnIndex("Fs")));
				favoriterankcarDto.setSubcomptype(cursor.getString(cursor.
						getColumnIndex("Subcomptype")));
				favoriterankcarDto.setRanktype(cursor.getString(cursor.
						getColumnIndex("Ranktype")));
				favoriterankcarDto.setType(cursor.getString(cursor.
						getColumnIndex("Type")));
				favoriterankcarDto.setUserID(cursor.getString(cursor.
						getColumnIndex("UserID")));
				favoriterankcarDto.setCompno(cursor.getString(cursor.
						getColumnIndex("Compno")));
			
				arrayList.add(favoriterankcarDto);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.d(TAG, "arrayList" + "-------->" + arrayList.size());
		return arrayList;
	}
	
	
	/**
	 * 取得:DriverRankingのデータをすべて取得
	 * 
	 * @return
	 */
	public ArrayList<RankDataDto> searchAllData(Context context) {

		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context)
				.getWritableDatabase();
		Cursor cursor = null;
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context)
					.getWritableDatabase();
		}
		ArrayList<RankDataDto> arrayList = new ArrayList<RankDataDto>();
		try {
			cursor = db.rawQuery("select * from driverranking", new String[0]);
			while (cursor.moveToNext()) {
				RankDataDto rankDataDto = new RankDataDto();
				rankDataDto.setCarCount(cursor.getString(cursor
						.getColumnIndex("CarCount")));
				rankDataDto.setCarNO(cursor.getString(cursor
						.getColumnIndex("CarNO")));
				rankDataDto.setDriveTotalTime(cursor.getString(cursor
						.getColumnIndex("DriveTotalTime")));
				rankDataDto.setDriverNo(cursor.getString(cursor
						.getColumnIndex("DriverNo")));
				rankDataDto.setGrade(cursor.getString(cursor
						.getColumnIndex("Grade")));
				rankDataDto.setRankCompare(cursor.getString(cursor
						.getColumnIndex("RankCompare")));
				rankDataDto.setRankType(cursor.getString(cursor
						.getColumnIndex("RankType")));
				rankDataDto.setScore(cursor.getString(cursor
						.getColumnIndex("Score")));
				rankDataDto.setSubCompNO(cursor.getString(cursor
						.getColumnIndex("SubCompNO")));
				rankDataDto.setSubCompName(cursor.getString(cursor
						.getColumnIndex("SubCompName")));
				rankDataDto.setChartDataDto(cursor.getString(cursor
						.getColumnIndex("chartDataDto")));
				rankDataDto.setIButtonID(cursor.getString(cursor
						.getColumnIndex("iButtonID")));
				rankDataDto.setBehaviorMemos(cursor.getString(cursor
						.getColumnIndex("BehaviorMemos")));
				// Rank is the only column read as an integer; the rest are strings, including the
				// JSON text stored by updateDriverRanking.
				rankDataDto.setRank(cursor.getInt(cursor
						.getColumnIndex("Rank")));
				rankDataDto.setIPNO(cursor.getString(cursor
						.getColumnIndex("IPNO")));
				rankDataDto.setPic(cursor.getString(cursor
						.getColumnIndex("Pic")));
				rankDataDto.setRankpre(cursor.getString(cursor
						.getColumnIndex("Rankpre")));
				rankDataDto.setDriveTotalMileage(cursor.getString(cursor
						.getColumnIndex("DriveTotalMileage")));
				arrayList.add(rankDataDto);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.d(TAG, "arrayList" + "-------->" + arrayList.size());
		return arrayList;
	}

	
	
	
	/**
	 * 取得:条件に沿ったDriverRankingの全データを取得 Comp/Car/手帳番号/キーワードのパターン4種＋ソート条件
	 * 
	 * @return
	 */
	public ArrayList<RankDataDto> searchData(Context context,  int compCarType, String carnos, String subCompNo, String driverNo, String keyWord, int sortFlag, boolean btnFlag) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		String sql = null;
        // Records whether a WHERE clause has been opened, so the keyword filter below knows to
        // join with "and " rather than start with "where ".
        boolean isFlagSelectPattern = false;
		List<String> selectionArgs = new ArrayList<String>();
		// Comp/Car検索の場合
		if(compCarType == 1){
			sql = "select * from driverranking ";
			// subCompNo and carnos must be non-null, since equals is called on them. subCompNo is
			// matched against the SubCompName column; with subCompNo "X" and carnos "1,2" the SQL
			// becomes "... where SubCompName in(?)and CarNO in(?,?)" with args X, 1, 2, and SQLite
			// accepts the text that follows the closing parenthesis without a space.
			if(!subCompNo.equals("")){
				sql += "where SubCompName in";// フィルタボタンから
				sql += inClause(subCompNo, selectionArgs);
				
				if(!carnos.equals("")){
					sql+="and CarNO in";
					sql += inClause(carnos, selectionArgs);
				}
				isFlagSelectPattern = true;
			}else{
				if(!carnos.equals("")){
					// 車番ボタンから入れてくださいを選択した場合（フィルタを適用していない場合）
					sql = "select * from driverranking where CarNO in";
					sql += inClause(carnos, selectionArgs);
					isFlagSelectPattern = true;
				}else{
					// Comp/Car検索でどちらも空の場合、エラーではない
					isFlagSelectPattern = false;
				}
			}
		}else if(compCarType == 2){
			// Mode 2 filters only on DriverNo and ignores carnos and subCompNo; driverNo must be
			// non-null here.
			sql = "select * from driverranking ";
			if(!driverNo.equals("")){
				sql += "where DriverNo in";// フィルタボタンから
				sql += inClause(driverNo, selectionArgs);
				isFlagSelectPattern = true;
			}else{
				isFlagSelectPattern = false;
			}
		}else{
			// Any other compCarType filters only on SubCompName using subCompNo.
			sql = "select * from driverranking ";
			if(!subCompNo.equals("")){
				sql += "where SubCompName in";// フィルタボタンから
				sql += inClause(subCompNo, selectionArgs);
				isFlagSelectPattern = true;
			}else{
				isFlagSelectPattern = false;
			}
		}
		
		if(!"".equals(keyWord)){
			// Example: mode 2 with driverNo "D1" and keyword "x" yields "... where DriverNo
			// in(?)and (SubCompName like ? or CarNO like ? or DriverNo like ?)" with args D1 and
			// three copies of "%x%".
			if(isFlagSelectPattern){
				sql+= "and ";
			}else{
				sql+= "where ";
			}
			
			sql+="(SubCompName like ?";
			sql+= " or CarNO like ?";
			sql+= " or DriverNo like ?)";
			// The keyword is bound, not concatenated, and one pattern fills all three LIKE
			// placeholders; for keyWord "12" each column is tested against "%12%". A % or _ inside
			// the keyword still acts as a LIKE wildcard.
			String pattern = "%" + keyWord + "%";
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
		}
		
		// ORDER BY is added only when btnFlag is true and sortFlag is nonzero; otherwise rows come
		// back in whatever order SQLite returns.
		if(btnFlag){
			if(!(sortFlag == 0)){
				// This method only reads DrivingRankingActivity.group and never writes it, so the
				// direction flips only when group already equals sortFlag. Because sort is static,
				// two calls with btnFlag true for the same group flip it twice.
				if(!(DrivingRankingActivity.group == sortFlag)){// 新しくソートブロックを押したらAsc
					DrivingRankingActivity.sort = "ASC";
				}else{// 同じソートブロックを押したらDescに変更、DrivingRankingActivityのソートフラグに変更を施す
					// A sort value other than ASC or DESC is left unchanged and appended verbatim.
					if(DrivingRankingActivity.sort.equals("ASC")){// 現在ascなら
						   DrivingRankingActivity.sort = "DESC";
					   }else if(DrivingRankingActivity.sort.equals("DESC")){
						   DrivingRankingActivity.sort = "ASC";
					   }
				}
				String sqlSub = "";
				   	// sortFlag 1 to 4 pick Rank, SubCompName, CarNO and DriverNo; a first press of
				   	// sortFlag 3 after a CarNO filter gives "... CarNO in(?,?)ORDER BY CarNO ASC".
				   	if(sortFlag == 1){
				   		sqlSub += "ORDER BY Rank";
				   	}else if(sortFlag == 2){
				   		sqlSub += "ORDER BY SubCompName";
				   	}else if(sortFlag == 3){
				   		sqlSub += "ORDER BY CarNO";
				   	}else if(sortFlag == 4){
				   		sqlSub += "ORDER BY DriverNo";
				   	}else{
				   		sqlSub += "ORDER BY";
				   	}
				   	sql += sqlSub+" "+DrivingRankingActivity.sort;
			}
		}
		Log.d(TAG, "sql:"+sql);
		
		Cursor cursor = null;
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		ArrayList<RankDataDto> arrayList = new ArrayList<RankDataDto>();
		try {
			// selectionArgs was filled in the same order the placeholders were appended, which is
			// what keeps each value bound to the right ?.
			cursor = db.rawQuery(sql, selectionArgs.toArray(new String[0]));
			while (cursor.moveToNext()) {
				RankDataDto rankDataDto = new RankDataDto();
				rankDataDto.setCarCount(cursor.getString(cursor
						.getColumnIndex("CarCount")));
				rankDataDto.setCarNO(cursor.getString(cursor
						.getColumnIndex("CarNO")));
				rankDataDto.setDriveTotalTime(cursor.getString(cursor
						.getColumnIndex("DriveTotalTime")));
				rankDataDto.setDriverNo(cursor.getString(cursor
						.getColumnIndex("DriverNo")));
				rankDataDto.setGrade(cursor.getString(cursor
						.getColumnIndex("Grade")));
				rankDataDto.setRankCompare(cursor.getString(cursor
						.getColumnIndex("RankCompare")));
				rankDataDto.setRankType(cursor.getString(cursor
						.getColumnIndex("RankType")));
				rankDataDto.setScore(cursor.getString(cursor
						.getColumnIndex("Score")));
				rankDataDto.setSubCompNO(cursor.getString(cursor
						.getColumnIndex("SubCompNO")));
				rankDataDto.setSubCompName(cursor.getString(cursor
						.getColumnIndex("SubCompName")));
				rankDataDto.setChartDataDto(cursor.getString(cursor
						.getColumnIndex("chartDataDto")));
				rankDataDto.setIButtonID(cursor.getString(cursor
						.getColumnIndex("iButtonID")));
				rankDataDto.setBehaviorMemos(cursor.getString(cursor
						.getColumnIndex("BehaviorMemos")));
				rankDataDto.setRank(cursor.getInt(cursor
						.getColumnIndex("Rank")));
				rankDataDto.setIPNO(cursor.getString(cursor
						.getColumnIndex("IPNO")));
				rankDataDto.setPic(cursor.getString(cursor
						.getColumnIndex("Pic")));
				rankDataDto.setRankpre(cursor.getString(cursor
						.getColumnIndex("Rankpre")));
				rankDataDto.setDriveTotalMileage(cursor.getString(cursor
						.getColumnIndex("DriveTotalMileage")));
				arrayList.add(rankDataDto);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.d(TAG, "arrayList" + "-------->" + arrayList.size());
		return arrayList;
	}

	/**
	 * カンマ区切りの値リストをプレースホルダーに変換し、値をargsに追加する
	 */
	private String inClause(String values, List<String> args) {
		// Walks values once, left to right, adding one ? and one bound argument per
		// comma-separated entry, so the values never enter the SQL text. Example: "A, 'B,C'" adds
		// args A and B,C and returns "(?,?)"; the quoted comma stays inside the value.
		StringBuilder placeholders = new StringBuilder();
		int i = 0;
		int n = values.length();
		while (i < n) {
			while (i < n && Character.isWhitespace(values.charAt(i))) {
				i++;
			}
			if (i >= n) {
				break;
			}
			StringBuilder value = new StringBuilder();
			char q = values.charAt(i);
			// A value starting with ' or " is read up to its matching quote, and a doubled quote
			// inside it, as in 'it''s', yields one literal quote.
			if (q == '\'' || q == '"') {
				i++;
				while (i < n) {
					char ch = values.charAt(i++);
					if (ch == q) {
						if (i < n && values.charAt(i) == q) {
							value.append(q);
							i++;
						} else {
							break;
						}
					} else {
						value.append(ch);
					}
				}
				// Anything between the closing quote and the next comma is discarded, and the
				// quoted value is kept untrimmed.
				while (i < n && values.charAt(i) != ',') {
					i++;
				}
				args.add(value.toString());
			} else {
				// Unquoted values run to the next comma and are trimmed, so " A " binds as A; an
				// empty entry, as in "A,,B", binds an empty string.
				while (i < n && values.charAt(i) != ',') {
					value.append(values.charAt(i++));
				}
				args.add(value.toString().trim());
			}
			// Steps over the comma; a trailing comma ends the loop without adding an entry, so
			// "A," gives "(?)".
			i++;
			if (placeholders.length() > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		// Input with no entries, such as all whitespace, returns "()" and adds no arguments.
		return "(" + placeholders.toString() + ")";
	}
}
