/*
 * Keeps two SQLite tables of NewsDto rows, announcement and news, each with a write path and a
 * read path. updateAnnouncement and updateNews clear their table and insert the given list in one
 * transaction, so each table mirrors the last list written. searchAnnouncement returns every
 * announcement row, searchNews filters news by company and car number in the same way as the goods
 * assignment search, and getNewsNoReadCount counts unread news. Insert SQL and values come from
 * getInsertSqlValue in AbstractDBHelp.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.NewsDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsDBHelper extends AbstractDBHelp {

	/**
	 * 公知情報を更新
	 * 
	 * @param context
	 * @param arrayList
	 */
	public void updateAnnouncement(Context context, List<NewsDto> arrayList) {
		// arrayList must be non-null, since its size is read here before the try block.
		Log.d(TAG, "arrayList : " + arrayList.size());
		// sql is declared outside the try so that the catch block can log the statement that was
		// running when the failure happened.
		String sql = "";
		SQLiteDatabase db = null;
		try {

			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			db.beginTransaction();
			if (!db.isOpen()) {
				db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			}
			// The table is emptied only when exits reports it for this database; the inserts run
			// either way.
			if (this.exits("announcement", db)) {

				sql = "delete from announcement";
				db.execSQL(sql);
			}

			for (NewsDto newsDto : arrayList) {
				Map<String, Object> map = getInsertSqlValue(newsDto);
				List<Object> valueList = (List<Object>) map.get("valueList");
				sql = "insert into announcement(" + map.get("insertSqlString") + ");";
				db.execSQL(sql, valueList.toArray());
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			// On failure the transaction is ended without being marked successful, which rolls
			// back the delete and any inserts already made; inTransaction keeps endTransaction
			// from running when no transaction is open.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			Log.e(TAG, String.valueOf(e.getMessage()), e);
			Log.e(TAG, "SQL : " + sql);
		}
	}

	/**
	 * tabelのすべて情報を取得
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<NewsDto> searchAnnouncement(Context context) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		// A transaction is opened around a plain read and is marked successful and ended after the
		// cursor is closed.
		db.beginTransaction();

		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}

		ArrayList<NewsDto> arrayList = new ArrayList<NewsDto>();
		Cursor c = null;
		try {
			// With no filter and no ORDER BY, rows come back in whatever order SQLite returns
			// them.
			c = db.rawQuery("select * from announcement ", new String[] {});
			while (c.moveToNext()) {
				NewsDto newsDto = new NewsDto();
				newsDto.setBody(c.getString(c.getColumnIndex("Body")));
				newsDto.setIsRead(c.getString(c.getColumnIndex("IsRead")));
				newsDto.setLinkUrl(c.getString(c.getColumnIndex("LinkUrl")));
				newsDto.setMsgNo(c.getString(c.getColumnIndex("MsgNo")));
				newsDto.setPicUrl(c.getString(c.getColumnIndex("PicUrl")));
				newsDto.setPostTime(c.getString(c.getColumnIndex("PostTime")));
				newsDto.setTitle(c.getString(c.getColumnIndex("Title")));
				newsDto.setVersion(c.getString(c.getColumnIndex("Version")));
				arrayList.add(newsDto);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();

		return arrayList;
	}

	/**
	 * ことりメール情報を更新
	 * 
	 * @param context
	 * @param arrayList
	 */
	public void updateNews(Context context, List<NewsDto> arrayList) {
		// The same replace-all pattern as updateAnnouncement, applied to the news table, including
		// the rollback and SQL logging on failure.
		Log.d(TAG, "arrayList : " + arrayList.size());
		String sql = "";
		SQLiteDatabase db = null;
		try {

			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			db.beginTransaction();
			if (!db.isOpen()) {
				db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			}
			if (this.exits("news", db)) {

				sql = "delete from news";
				db.execSQL(sql);
			}

			for (NewsDto newsDto : arrayList) {
				Map<String, Object> map = getInsertSqlValue(newsDto);
				List<Object> valueList = (List<Object>) map.get("valueList");
				sql = "insert into news(" + map.get("insertSqlString") + ");";
				db.execSQL(sql, valueList.toArray());
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			Log.e(TAG, String.valueOf(e.getMessage()), e);
			Log.e(TAG, "SQL : " + sql);
		}
	}

	/**
	 * ことりメール情報を検索
	 * 
	 * @param context
	 * @param selectedSubCompNo
	 * @param searchCarNo
	 * @param orderBy
	 * @return
	 */
	public ArrayList<NewsDto> searchNews(Context context, String selectedSubCompNo, String searchCarNo, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		db.beginTransaction();
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		String sqlString = "select * from news ";
		List<String> args = new ArrayList<String>();
		// Filter building mirrors searchGoodsAssign: all counts as no company, company 4 adds no
		// SubCompNo condition, and a car number becomes a like match with % on both sides, so 7 is
		// bound as %7%.
		if ("all".equals(selectedSubCompNo)) {
			selectedSubCompNo = "";
		}

		if ((!"".equals(selectedSubCompNo) && !"4".equals(selectedSubCompNo)) || !"".equals(searchCarNo)) {
			sqlString += " where ";
		}
		if (!"".equals(selectedSubCompNo) && !"4".equals(selectedSubCompNo)) {
			sqlString += "SubCompNo = ?";
			args.add(String.valueOf(selectedSubCompNo));
			if (!"".equals(searchCarNo)) {
				sqlString += " and ";
			}
		}

		if (!"".equals(searchCarNo)) {
			sqlString += "(CarNo like ?)";
			args.add("%" + searchCarNo + "%");
		}
		// orderBy is written into the statement as text, not bound as an argument, and follows the
		// conditions directly.
		if (!"".equals(orderBy)) {
			sqlString += "ORDER BY " + orderBy;
		}
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}

		ArrayList<NewsDto> arrayList = new ArrayList<NewsDto>();
		Cursor c = null;
		try {
			c = db.rawQuery(sqlString, args.toArray(new String[args.size()]));
			while (c.moveToNext()) {
				NewsDto newsDto = new NewsDto();
				newsDto.setBody(c.getString(c.getColumnIndex("Body")));
				newsDto.setIsRead(c.getString(c.getColumnIndex("IsRead")));
				newsDto.setLinkUrl(c.getString(c.getColumnIndex("LinkUrl")));
				newsDto.setMsgNo(c.getString(c.getColumnIndex("MsgNo")));
				newsDto.setPicUrl(c.getString(c.getColumnIndex("PicUrl")));
				newsDto.setPostTime(c.getString(c.getColumnIndex("PostTime")));
				newsDto.setTitle(c.getString(c.getColumnIndex("Title")));
				newsDto.setVersion(c.getString(c.getColumnIndex("Version")));
				arrayList.add(newsDto);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();

		return arrayList;
	}

	/**
	 * 未読のことりメール件数の取得
	 * 
	 * @param context
	 * @return
	 */
	public int getNewsNoReadCount(Context context) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		db.beginTransaction();

		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}

		ArrayList<NewsDto> arrayList = new ArrayList<NewsDto>();
		Cursor c = null;
		int count = 0;
		try {
			// Unread means IsRead is not the string 1; a row whose IsRead is NULL is not counted,
			// because NULL <> '1' is not true in SQL.
			c = db.rawQuery("select * from news where IsRead <> '1'", new String[] {});
			// Only the row count is used; the cursor's rows are never read.
			count = c.getCount();

		} finally {
			if (c != null) {
				c.close();
			}
		}
		// The read-only transaction is closed the same way as in the search methods, after the
		// cursor.
		db.setTransactionSuccessful();
		db.endTransaction();

		return count;
	}
}
