/*
 * Reads and writes the userinfo table for login. getArrayAdapter lists company numbers or user IDs
 * that match typed text, getUserInfo loads one user's row into a LoginInfoDto, and updateUserInfo
 * inserts a new user or updates a changed password. A single user is looked up by the pair CompNo
 * and UserID. Each method takes the writable database from DatabaseHelper, and only updateUserInfo
 * closes it afterwards.
 */
package com.syriro.common.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syriro.common.DatabaseHelper;
import com.syriro.dto.LoginInfoDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginDBHelper extends AbstractDBHelp {
	/**
	 * ログインDBhelper
	 */
	public static final int COMPNO = 0x00000000; // 支店CD（拠点CD）
	public static final int USERID = 0x00000001; // ユーザー名
	/**
	 * 
	 * @param context
	 * @param vUserId
	 * @param type
	 */
	public String[] getArrayAdapter(Context context, String vUserId, int type) {
		String vUser = "";
		List<String> UserList = new ArrayList<String>();
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		Cursor c = null;
		String sql;
		String[] args = new String[] {};
		// A non-empty vUserId becomes a substring match, so ab is bound as %ab%; an empty one
		// selects all users without a filter or sort order.
		if (!"".equals(vUserId)) {
			switch (type) {
			case COMPNO:
				sql = "select * from userinfo where CompNo like ? order by CompNo;";
				args = new String[] { "%" + vUserId + "%" };
				break;
			case USERID:
				sql = "select * from userinfo where UserID like ? order by UserID;";
				args = new String[] { "%" + vUserId + "%" };
				break;
			default:
				sql = "";
				break;
			}
		}else {
			sql = "select * from userinfo";
		}
		c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			// With any type other than the two constants, vUser keeps its starting empty string,
			// so each row adds an empty entry.
			if (type == COMPNO) {
				vUser = c.getString(c.getColumnIndex("CompNo"));
			} else if (USERID == type) {
				vUser = c.getString(c.getColumnIndex("UserID"));
			}
			UserList.add(vUser);
		}
		c.close();
		// The list is copied into an array sized to the number of rows read, which is what the
		// caller gets back.
		String[] spinnerList = new String[UserList.size()];
		UserList.toArray(spinnerList);
		return spinnerList;
	}

	/**
	 * ユーザー情報を取得
	 * 
	 * @param context
	 * @param vCompNo
	 * @param vUserId
	 * @return LoginInfoDto
	 */
	public LoginInfoDto getUserInfo(Context context, String vCompNo, String vUserId) {
		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		Cursor c = db.rawQuery("select * from userinfo where CompNo = ? and UserID = ? ;", new String[] { vCompNo, vUserId });
		LoginInfoDto userInfoDto = new LoginInfoDto();
		// If several rows match, later rows overwrite the earlier fields; if none match, the
		// returned DTO is a new one with no setter called, not null.
		while (c.moveToNext()) {
			userInfoDto.setLoginID(c.getString(c.getColumnIndex("LoginID")));
			userInfoDto.setUserID(c.getString(c.getColumnIndex("UserID")));
			userInfoDto.setUserPwd(c.getString(c.getColumnIndex("UserPwd")));
			userInfoDto.setCompNo(c.getString(c.getColumnIndex("CompNo")));
			userInfoDto.setSubCompNo(c.getString(c.getColumnIndex("SubCompNo")));
			userInfoDto.setUserLevel(c.getString(c.getColumnIndex("UserLevel")));
			userInfoDto.setCarNo(c.getString(c.getColumnIndex("CarNo")));
			userInfoDto.setCheckKey(c.getString(c.getColumnIndex("CheckKey")));
			userInfoDto.setLCnt(c.getString(c.getColumnIndex("LCnt")));
		}
		c.close();
		return userInfoDto;
	}

	/**
	 * ユーザ　テーブルを更新
	 * 
	 * @param context
	 * @param userInfoDto
	 */
	public void updateUserInfo(Context context, LoginInfoDto userInfoDto) {

		SQLiteDatabase db = DatabaseHelper.getDatabaseHelper(context).getWritableDatabase();
		Cursor c = db.rawQuery("select * from userinfo where CompNo = ? and UserID = ? ;", new String[] { userInfoDto.getCompNo(), userInfoDto.getUserID() });
		// No row exists for this CompNo and UserID, so the whole DTO is inserted through
		// getInsertSqlValue, and an SQLException is logged rather than thrown.
		if (c.getCount() == 0) {
			c.close();
			Map<String, Object> map = getInsertSqlValue(userInfoDto);
			String sql = "insert into userinfo(" + map.get("insertSqlString") + ");";
			List<Object> valueList = (List<Object>) map.get("valueList");
			try {
				db.execSQL(sql, valueList.toArray());
			} catch (SQLException e) {
				Log.e(TAG, "SQLException : " + e);
			}
		} else {
			LoginInfoDto userInfoDto1 = new LoginInfoDto();
			// Only the stored password is compared below; CheckKey and LCnt are not read here, and
			// for an existing user no column other than UserPwd is updated.
			while (c.moveToNext()) {
				userInfoDto1.setLoginID(c.getString(c.getColumnIndex("LoginID")));
				userInfoDto1.setUserID(c.getString(c.getColumnIndex("UserID")));
				userInfoDto1.setUserPwd(c.getString(c.getColumnIndex("UserPwd")));
				userInfoDto1.setCompNo(c.getString(c.getColumnIndex("CompNo")));
				userInfoDto1.setSubCompNo(c.getString(c.getColumnIndex("SubCompNo")));
				userInfoDto1.setUserLevel(c.getString(c.getColumnIndex("UserLevel")));
				userInfoDto1.setCarNo(c.getString(c.getColumnIndex("CarNo")));
			}
			if (!userInfoDto1.getUserPwd().equals(userInfoDto.getUserPwd())) {
				db.execSQL("update userinfo set UserPwd = ? where CompNo = ? and UserID = ? ;", new Object[] { userInfoDto.getUserPwd(), userInfoDto.getCompNo(), userInfoDto.getUserID() });
			}
			c.close();
		}
		// The database obtained at the start is closed here, unlike in the other methods of this
		// class.
		db.close();
	}
}
