/*
 * Replaces and reads the rows of the goods_assign SQLite table as GoodsAsignDto objects, using the
 * database from DatabaseHelper.getDatabaseHelper(context). updateGoodsAssign empties the table and
 * inserts the given list in one transaction, so the table holds exactly the last list written.
 * searchGoodsAssign builds a select with optional company, car-number and sort parts and maps each
 * row back to a DTO. Insert text and bound values come from getInsertSqlValue in AbstractDBHelp,
 * so DTO fields and table columns have to line up.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.GoodsAsignDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsAssignDBHelper extends AbstractDBHelp {
	/**
	 * 更改货量分配信息
	 * 
	 * @param context
	 * @param arrayList
	 */
	public void updateGoodsAssign(Context context, ArrayList<GoodsAsignDto> arrayList) {
		try {
			SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			// The delete and all inserts share one transaction: if any statement throws,
			// setTransactionSuccessful is skipped and endTransaction in the finally block rolls
			// everything back, so the previous rows survive.
			db.beginTransaction();
			try {
			if(!db.isOpen()) {
				db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
			}
			if(this.exits("goods_assign", db)){
				db.execSQL("delete from goods_assign");
			}
			for (GoodsAsignDto goodsAsignDto : arrayList) {
				// getInsertSqlValue supplies, under insertSqlString, the rest of the insert
				// statement after the opening parenthesis, and under valueList the values bound to
				// its placeholders in the same order.
				Map<String, Object> map = getInsertSqlValue(goodsAsignDto);
				List<Object> valueList = (List<Object>) map.get("valueList");
				db.execSQL("insert into goods_assign("+map.get("insertSqlString")+");", valueList.toArray());
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			// Failures are only logged here, so the caller gets no signal that the table was left
			// as it was.
			Log.e(this.toString(), String.valueOf(e.getMessage()), e);
		}
	}

	/**
	 * 查询货量分配信息
	 * 
	 * @param context
	 * @param selectedSubCompNo
	 *            选中的公司no
	 * @param searchCarNo
	 * @param orderBy
	 *            排序字段名及正序或倒序的标志
	 * @return ArrayList<GoodsAsignDto>
	 */
	public ArrayList<GoodsAsignDto> searchGoodsAssign(Context context, String selectedSubCompNo, String searchCarNo, String orderBy) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		db.beginTransaction();
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}
		String sqlString = "select * from goods_assign ";
		List<String> args = new ArrayList<String>();
		// The value all is treated like an empty company number, so neither it nor the value 4
		// adds a SubCompNo condition.
		if ("all".equals(selectedSubCompNo)) {
			selectedSubCompNo = "";
		}

		// Trace: company 12 and car 34 give select * from goods_assign  where SubCompNo = ? and
		// (CarNo like ?) with args 12 and %34%. An empty company gives only the CarNo condition,
		// and both empty leave the select unfiltered.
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
		// orderBy is written into the statement as text rather than bound as an argument, and
		// follows the last condition directly.
		if (!"".equals(orderBy)) {
			sqlString += "ORDER BY " + orderBy;
		}
		if (!db.isOpen()) {
			db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		}

		ArrayList<GoodsAsignDto> arrayList = new ArrayList<GoodsAsignDto>();
		Cursor c = null;
		try {
			c = db.rawQuery(sqlString, args.toArray(new String[args.size()]));
			// Each row becomes a new DTO; DeliveryRate and TempRate are read as doubles, the other
			// columns as strings.
			while (c.moveToNext()) {
				GoodsAsignDto goodsAsignDto = new GoodsAsignDto();
				goodsAsignDto.setCarNo(c.getString(c.getColumnIndex("CarNo")));
				goodsAsignDto.setCompNo(c.getString(c.getColumnIndex("CompNo")));
				goodsAsignDto.setDeliveryCnt(c.getString(c.getColumnIndex("DeliveryCnt")));
				goodsAsignDto.setDeliveryRate(c.getDouble(c.getColumnIndex("DeliveryRate")));
				goodsAsignDto.setSubCompNo(c.getString(c.getColumnIndex("SubCompNo")));
				goodsAsignDto.setTempCnt(c.getString(c.getColumnIndex("TempCnt")));
				goodsAsignDto.setTempRate(c.getDouble(c.getColumnIndex("TempRate")));
				goodsAsignDto.setTime(c.getString(c.getColumnIndex("Time")));
				arrayList.add(goodsAsignDto);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// The transaction opened at the start wraps only this read and is marked successful and
		// ended after the cursor is closed.
		db.setTransactionSuccessful();
		db.endTransaction();

		return arrayList;
	}
}
