/*
 * Builds the column list, placeholder list and bound values for a reflection-driven INSERT from
 * any DTO, and checks whether a named table exists; the dbhelper classes extend it. A caller wraps
 * the insertSqlString entry in its own "insert into table(" ... ");" text and passes the valueList
 * entry as bind arguments, whose order matches the columns. exits is checked before a table is
 * cleared or read, so a missing table is skipped rather than failing.
 */
package com.syriro.common.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDBHelp {
	
	/**
	 * Set per instance from the runtime class, so log entries from a subclass carry that
	 * subclass's simple name.
	 */
	protected String TAG = this.getClass().getSimpleName();
	
	
	
	/**
	 * 共通メソッド：insert文の作成
	 * 
	 * @param o
	 * @return
	 */
	protected Map getInsertSqlValue(Serializable o) {

		Map sqlValueInfo = new HashMap();
		Class clazz = o.getClass();
		Field[] fields = clazz.getDeclaredFields();

		StringBuffer sqlStr = new StringBuffer();
		StringBuffer valueSqlStr = new StringBuffer();
		List fieldValueList = new ArrayList();
		try {
			for (int i = 0; i < fields.length; i++) {
				String fieldName = fields[i].getName();
				// Synthetic fields, static fields and serialVersionUID are skipped, so only the DTO's own data
				// fields become columns. Each field name must match a column name exactly.
				if (fields[i].isSynthetic() || Modifier.isStatic(fields[i].getModifiers())
						|| fieldName.equals("serialVersionUID")) {

				} else {
					fields[i].setAccessible(true);
					if (sqlStr.length() != 0) {
						sqlStr.append(",");
						valueSqlStr.append(",");
					}
					sqlStr.append(fieldName);
					valueSqlStr.append("?");
					Object ob = fields[i].get(o);
					fieldValueList.add(ob);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e(TAG, "ArgumentException"+" : "+e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e(TAG, "AccessException"+" : "+e.toString());
		}

		// The caller supplies the outer parentheses: for fields a and b this stores "a,b) values
		// (?,?", which becomes "insert into t(a,b) values (?,?);". If a field read throws, the map
		// still holds the columns gathered before it, with the values in step.
		sqlValueInfo.put("insertSqlString", sqlStr.toString() + ") values ("
				+ valueSqlStr.toString());
		sqlValueInfo.put("valueList", fieldValueList);
		return sqlValueInfo;
	}
	
	/**
	 * 出力：引数で送られてきたtableが存在するか否かを判断する
	 * @param tableName:table名
	 * @return true：存在する false:存在しない
	 */
	protected boolean exits(String tableName,SQLiteDatabase db){
		// Matches any sqlite_master entry with that name, so an index or view of the same name
		// also counts; the finally block closes the cursor on both returns.
		String sql = "select * from sqlite_master where name=?";
		Cursor cursor=null;
		try{	
			cursor = db.rawQuery(sql,new String[] { tableName });
			if(cursor.getCount() == 0){
				return false;
			}else{
				return true;
			} 
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
}
