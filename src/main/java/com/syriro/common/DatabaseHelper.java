/*
 * Supplies one shared SQLiteOpenHelper for the elocation database, together with the CREATE TABLE
 * text for each of its local cache tables. Android calls onCreate on first open, and that runs
 * each private builder's statement in turn. When version is raised, onUpgrade drops every table by
 * name and calls onCreate again, so each upgrade starts from empty tables. Each builder assembles
 * one statement in a StringBuffer and returns it. Tables that declare a PRIMARY KEY add ON
 * CONFLICT IGNORE, so an insert that repeats an existing key is skipped without error and the
 * stored row is kept.
 */
package com.syriro.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database Open and Database Table create Helper
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Created lazily by getDatabaseHelper and then reused for the life of the process.
	 */
	private static DatabaseHelper mDatabaseHelper;
	private static final String DATABASE_NAME = "elocation"; // database name
	/**
	 * Raising this number makes Android call onUpgrade on the next open, which rebuilds every
	 * table and so discards all cached rows.
	 */
	private static final int version = 147;// database version

	/**
	 * get databasehelper
	 *
	 * @param context
	 *            Application context
	 * @return General Database object
	 */
	public static synchronized DatabaseHelper getDatabaseHelper(Context context) {

		// The method is synchronized, so two threads cannot each build a helper. Calls after the
		// first ignore their context argument and return the instance built from the first
		// context.
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DatabaseHelper(context);
		}
		return mDatabaseHelper;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// All CREATE statements share this one try block. If one throws, the tables after it are
		// not created, the error is only logged, and onCreate still returns normally.
		try {
			database.execSQL(getUserInfoSQL());
			Log.d("TAG", "onCreate versionchange: ");
			database.execSQL(getQuickViewSQL());
			database.execSQL(getRespondDetail());
			database.execSQL(getFavoriteCarInfoSQL());
			database.execSQL(getFavoriteRoomInfoSQL());
			database.execSQL(getFavoriteRankInfoSQL());
			database.execSQL(getGCMSound());
			database.execSQL(getRemoteControl());
			database.execSQL(getRemoteControl_Resend());
			database.execSQL(getGoodsAssign());
			database.execSQL(getNews());
			database.execSQL(getStoreroomQuickViewSQL());
			database.execSQL(getDriverRankingSQL());
			database.execSQL(getFavoriteRankcarsSQL());
			database.execSQL(getRTCS());
			database.execSQL(getRTCSfiltercars());
			database.execSQL(getRTCSfiltersubcomps());
			database.execSQL(getFavoriteRTCS());
			database.execSQL(getAnnouncement());//公告
		} catch (Exception e) {
			// String.valueOf turns a null message into the text null. The exception is not
			// rethrown.
			Log.e("DatabaseHelper", String.valueOf(e.getMessage()), e);
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.d("Upgrade SQLite", "oldVersion : " + oldVersion + " newVersion : " + newVersion);

		// 新增原則，自行多寫一行drop unused table
		database.execSQL("drop table if exists userinfo");
		database.execSQL("drop table if exists quickview");
		database.execSQL("drop table if exists storeroomquickview");
		database.execSQL("drop table if exists responddetail");
		database.execSQL("drop table if exists favoriteinfo");
		database.execSQL("drop table if exists favoriteroominfo");
		database.execSQL("drop table if exists favoriterankinfo");
		database.execSQL("drop table if exists gcmsound");
		database.execSQL("drop table if exists remotecontrol");
		database.execSQL("drop table if exists remotecontrol_resend");
		database.execSQL("drop table if exists goods_assign");
		database.execSQL("drop table if exists news");
		database.execSQL("drop table if exists driverranking");
		database.execSQL("drop table if exists favoriterankcar");
		database.execSQL("drop table if exists RTCS");
		database.execSQL("drop table if exists RTCSfiltercars");
		database.execSQL("drop table if exists RTCSfiltersubcomps");
		database.execSQL("drop table if exists favoritertcs");
		database.execSQL("drop table if exists announcement");//公告

		// Recreates the full schema with no rows; no data is carried across versions.
		onCreate(database);
	}

	/**
	 * The favoritertcs table has no key, so each insert adds a row. SQLite does not enforce
	 * varchar lengths, so sizes such as 5000 are only type hints.
	 */
	private String getFavoriteRTCS() {
		StringBuffer sb = new StringBuffer();

		sb.append("create table favoritertcs(");

		sb.append("Tabelname varchar(50), ");
		sb.append("CompNo varchar(50), ");
		sb.append("SubCompNo varchar(2000), ");
		sb.append("subcomp varchar(1000), ");
		sb.append("cartype varchar(2000), ");
		sb.append("driver varchar(5000), ");
		sb.append("maplock varchar(5000), ");
		sb.append("staus varchar(500), ");
		sb.append("Point varchar(500), ");
		sb.append("Zoom varchar(500), ");
		sb.append("fs varchar(50)");
		sb.append(");");
		Log.d("sb.toString()", sb.toString());
		return sb.toString();
	}

	/**
	 * The userinfo table has no primary key, so a second insert adds another row rather than
	 * replacing the first. APPRefreshTime is declared varchar(2), but a longer value is stored
	 * unchanged.
	 */
	private String getUserInfoSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table userinfo(");

		sb.append("LoginID varchar(50), ");
		sb.append("UserID varchar(50), ");
		sb.append("UserPwd varchar(50), ");
		sb.append("CompNo varchar(50), ");
		sb.append("SubCompNo varchar(50), ");
		sb.append("UserLevel varchar(50), ");
		sb.append("CarNo varchar(50), ");
		sb.append("CheckKey varchar(50), ");
		sb.append("LCnt varchar(50),");
		sb.append("ServiceURL varchar(100),");
		sb.append("AppFunKey varchar(100),");
		sb.append("newFun varchar(100),");
		sb.append("APPRefreshTime varchar(2)");
		sb.append(");");
		Log.d("sb.toString()", sb.toString());
		return sb.toString();
	}

	/**
	 * Every quickview column has text affinity and there is no key. Numeric values such as Speed
	 * or Cur_PX are stored as text, and several rows may share a CarNo.
	 */
	private String getQuickViewSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table quickview(");
		sb.append("CompNo varchar(50), ");
		sb.append("SubCompNo varchar(50), ");
		sb.append("SubCompName varchar(50), ");
		sb.append("CarNo varchar(50), ");
		sb.append("Cartype varchar(50), ");
		sb.append("DriverNo varchar(50), ");
		sb.append("Driver_Phone varchar(50), ");
		sb.append("IPNO varchar(50),");
		sb.append("Pre_PX varchar(50), ");
		sb.append("Pre_PY varchar(50), ");
		sb.append("Pre_GPSTime varchar(50), ");
		sb.append("Cur_PX varchar(50), ");
		sb.append("Cur_PY varchar(50),");
		sb.append("Cur_GPSTime varchar(50), ");
		sb.append("StayTime_Start varchar(50), ");
		sb.append("Angle varchar(50), ");
		sb.append("Speed varchar(50), ");
		sb.append("StatusMemo varchar(50),");
		sb.append("Device varchar(50), ");
		sb.append("WriteTime varchar(50), ");
		sb.append("RoadTrackName varchar(50),");
		sb.append("Addr varchar(50), ");
		sb.append("CTypeCode varchar(50), ");
		sb.append("Scy_On varchar(50), ");
		sb.append("CarMemo varchar(50),");
		sb.append("Now_Temperature varchar(100), ");
		sb.append("Cid varchar(50), ");
		sb.append("Fuel varchar(50), ");
		sb.append("DO_1 varchar(50), ");
		sb.append("DO_2 varchar(50), ");
		sb.append("DO_3 varchar(50), ");
		sb.append("DO_4 varchar(50), ");
		sb.append("DeviceNo varchar(50), ");
		sb.append("IS_DVR_On varchar(50), ");
		sb.append("IS_IMG_On varchar(50), ");
		sb.append("IS_ADAS_ON varchar(50), ");
		sb.append("IconType varchar(50), ");
		sb.append("IconPicture varchar(50), ");
		sb.append("Alcohol_Concentration varchar(50), ");
		sb.append("Alcohol_RecTime varchar(50), ");
		sb.append("Alcohol_State varchar(50), ");
		sb.append("IS_Alcohol_On varchar(50), ");
		sb.append("IS_DOORLOCK_ON varchar(50), ");
		sb.append("GC_Data varchar(50), ");
		sb.append("volt varchar(50), ");
		sb.append("TirePressureType varchar(50), ");
		sb.append("Extra_Info varchar(50)");
		sb.append(");");
		return sb.toString();
	}

	private String getStoreroomQuickViewSQL() {
		StringBuffer sb = new StringBuffer();

		sb.append("create table storeroomquickview(");

		sb.append("Room_ABTemp varchar(50), ");
		sb.append("ALevel_ColorCode varchar(50), ");
		sb.append("ALevel varchar(50), ");
		sb.append("Addr varchar(50), ");
		sb.append("CarNo varchar(50), ");
		sb.append("Duration varchar(50), ");
		sb.append("DriverNo varchar(50), ");
		sb.append("IPNO varchar(50), ");
		sb.append("LastTime varchar(50), ");
		sb.append("Manager_Phone varchar(50), ");
		sb.append("PX varchar(50), ");
		sb.append("PX84 varchar(50), ");
		sb.append("PY varchar(50), ");
		sb.append("PY84 varchar(50), ");
		sb.append("StartTime varchar(50), ");
		sb.append("StoreRoom_ID varchar(50), ");
		sb.append("StoreRoom_Name varchar(50), ");
		sb.append("Store_AlarmNo varchar(50), ");
		// IO_Devices, Other_Devices and Tempertures get 500-character hints and their str
		// counterparts get 1000. SQLite treats all of them as text of any length.
		sb.append("IO_Devices varchar(500), ");
		sb.append("Other_Devices varchar(500), ");
		sb.append("Tempertures varchar(500), ");
		sb.append("Status varchar(50), ");
		sb.append("T_Title varchar(50), ");
		sb.append("T_Value varchar(50), ");
		sb.append("ABtemp varchar(50), ");
		sb.append("T_ID varchar(50), ");
		sb.append("IO_Devicesstr varchar(1000), ");
		sb.append("Other_Devicesstr varchar(1000), ");
		sb.append("Temperturesstr varchar(1000), ");
		sb.append("iConType varchar(50)); ");
		sb.append("ABhumi varchar(50), ");
		sb.append("H_Title varchar(50), ");
		sb.append("T_Humidity varchar(50), ");
		sb.append("Voltage varchar(50), ");
		return sb.toString();
	}

	private String getRespondDetail() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table responddetail(");
		sb.append("SubName varchar(50), ");
		sb.append("StoreName varchar(50), ");
		sb.append("Driver_Phone varchar(50), ");
		sb.append("DeviceType varchar(50), ");
		sb.append("ALevelIMG varchar(50), ");
		sb.append("ALevel varchar(50), ");
		sb.append("RptUrl varchar(250), ");
		sb.append("UserID varchar(50), ");
		sb.append("CompNo varchar(50), ");
		sb.append("MsgStatus varchar(50), ");
		sb.append("IPNO varchar(50), ");
		sb.append("StartTime varchar(50), ");
		sb.append("WriteTime varchar(50), ");
		sb.append("AType varchar(50), ");
		sb.append("TypeDesc varchar(50), ");
		sb.append("Change_Mode varchar(50), ");
		// note 自訂
		sb.append("note varchar(150), ");
		sb.append("CarNo varchar(50), ");
		sb.append("DriverNo varchar(50), ");
		sb.append("Addr varchar(50),");
		sb.append("Status varchar(50),");
		// This eight-column key makes repeated inserts no-ops. For example, an alert with the same
		// UserID, CompNo, CarNo, WriteTime, AType, ALevelIMG, ALevel and TypeDesc as a stored one
		// is skipped, and the stored row keeps its own note. A difference in any one of those
		// columns, such as AType, adds a new row.
		sb.append("PRIMARY KEY(UserID,CompNo,CarNo,WriteTime,AType,ALevelIMG,ALevel,TypeDesc)  ON CONFLICT IGNORE");
		sb.append(");");
		return sb.toString();
	}

	private String getRemoteControl() {
		StringBuffer sb = new StringBuffer();

		sb.append("create table remotecontrol(");
		sb.append("SetTime varchar(100), ");
		sb.append("CompNo varchar(50), ");
		sb.append("CarNo varchar(50), ");
		sb.append("DriverNo varchar(50), ");
		sb.append("IPNO varchar(50), ");
		sb.append("IO varchar(50), ");
		sb.append("IS_IO_On varchar(50), ");
		sb.append("DeviceName varchar(50), ");
		// The key is the IPNO and IO pair, so each device output has at most one row. A later
		// insert for the same pair with a new IS_IO_On value is ignored; changing that value needs
		// an UPDATE, or a delete followed by an insert.
		sb.append("PRIMARY KEY(IPNO,IO)  ON CONFLICT IGNORE");
		sb.append(");");

		return sb.toString();
	}

	private String getRemoteControl_Resend() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table remotecontrol_resend(");
		sb.append("IPNO varchar(50), ");
		sb.append("IO varchar(50), ");
		sb.append("IS_IO_On varchar(50), ");
		// The key is IPNO alone, so each device has at most one pending row whatever IO it names.
		// Further inserts for that IPNO are dropped until the row is deleted.
		sb.append("PRIMARY KEY(IPNO)  ON CONFLICT IGNORE");
		sb.append(");");

		return sb.toString();
	}

	private String getGoodsAssign() {
		StringBuffer sb = new StringBuffer();

		sb.append("create table goods_assign(");
		sb.append("CarNo varchar(50), ");
		sb.append("CompNo varchar(50), ");
		sb.append("DeliveryCnt varchar(50), ");
		// DeliveryRate and TempRate are declared double, which gives them REAL affinity, so
		// numeric inserts stay numbers. The varchar count columns keep text affinity.
		sb.append("DeliveryRate double ");
		sb.append(", ");
		sb.append("SubCompNo varchar(50), ");
		sb.append("TempCnt varchar(50), ");
		sb.append("TempRate double ");
		sb.append(", ");
		sb.append("Time varchar(50), ");
		// One row per CarNo; a duplicate insert keeps the first row.
		sb.append("PRIMARY KEY(CarNo)  ON CONFLICT IGNORE");
		sb.append(");");

		return sb.toString();
	}

	// 公告
	private String getNews() {
		StringBuffer sb = new StringBuffer();

		sb.append("create table news(");
		sb.append("Body varchar(200), ");
		sb.append("IsRead varchar(5), ");
		sb.append("LinkUrl varchar(150), ");
		sb.append("MsgNo varchar(20) ");
		sb.append(", ");
		sb.append("PicUrl varchar(150), ");
		sb.append("PostTime varchar(50), ");
		sb.append("Title varchar(50) ");
		sb.append(", ");
		sb.append("Version varchar(5), ");

		// A repeated insert of the same MsgNo leaves the stored row unchanged, including its
		// IsRead value.
		sb.append("PRIMARY KEY(MsgNo)  ON CONFLICT IGNORE");
		sb.append(");");

		return sb.toString();
	}

	private String getRTCS() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table RTCS(");
		sb.append("Addr varchar(200), ");
		sb.append("Alcohol_Concentration varchar(200), ");
		sb.append("Alcohol_RecTime varchar(200), ");
		sb.append("Alcohol_State varchar(200), ");
		sb.append("Angle varchar(200) ");
		sb.append(", ");
		sb.append("CTypeCode varchar(200), ");
		sb.append("CarMemo varchar(200), ");
		sb.append("CarNo varchar(200) ");
		sb.append(", ");
		sb.append("Cartype varchar(200), ");
		sb.append("Cid varchar(200), ");
		sb.append("CompNo varchar(200), ");
		sb.append("GPSTime varchar(200), ");
		sb.append("PX varchar(200), ");
		sb.append("PY varchar(200), ");
		sb.append("DeviceNo varchar(200), ");
		sb.append("DriverNo varchar(200), ");
		sb.append("Driver_Phone varchar(200), ");
		sb.append("Fuel varchar(200), ");
		sb.append("IPNO varchar(200), ");
		sb.append("IS_Alcohol_On varchar(200), ");
		sb.append("IS_DVR_On varchar(200), ");
		sb.append("IS_IMG_On varchar(200), ");
		sb.append("IconPicture varchar(200), ");
		sb.append("IconType varchar(200), ");
		sb.append("Now_Temperature varchar(200), ");
		sb.append("Pre_GPSTime varchar(200), ");
		sb.append("Pre_PX varchar(200), ");
		sb.append("Pre_PY varchar(200), ");
		sb.append("RoadTrackName varchar(200), ");
		sb.append("Scy_On varchar(200), ");
		sb.append("Speed varchar(200), ");
		sb.append("SubCompNo varchar(200), ");
		sb.append("volt varchar(200), ");
		sb.append("Note varchar(2000), ");
		sb.append("Class1 varchar(2000), ");
		sb.append("Temperature varchar(20), ");
		sb.append("IO varchar(20), ");
		// One row per IPNO. A newer insert for the same IPNO is ignored, so a stored row changes
		// only through an UPDATE or a delete first.
		sb.append("PRIMARY KEY(IPNO) ON CONFLICT IGNORE");
		sb.append(");");
		return sb.toString();
	}

	private String getRTCSfiltercars() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table RTCSfiltercars(");
		sb.append("CarNO varchar(200), ");
		sb.append("Cartype varchar(200), ");
		sb.append("CartypeNo varchar(200), ");
		sb.append("DriverName varchar(200), ");
		sb.append("IPNO varchar(200), ");
		sb.append("SubCompName varchar(200), ");
		sb.append("SubCompNo varchar(200), ");
		// One row per CarNO; repeated inserts for a car are ignored.
		sb.append("PRIMARY KEY(CarNO) ON CONFLICT IGNORE");
		sb.append(");");
		return sb.toString();

	}

	private String getRTCSfiltersubcomps() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table RTCSfiltersubcomps(");
		sb.append("CarCount varchar(200),");
		sb.append("SubCompNo varchar(200),");
		sb.append("SubCompValue varchar(200),");
		sb.append("subcompsheck varchar(200),");
		// The key is SubCompValue, not SubCompNo, so two rows may share a SubCompNo when their
		// SubCompValue differs.
		sb.append("PRIMARY KEY(SubCompValue) ON CONFLICT IGNORE");
		sb.append(");");
		return sb.toString();
	}

	/**
	 * The favoriteinfo, favoriteroominfo and favoriterankinfo tables each hold a single fs text
	 * column with no key.
	 */
	private String getFavoriteCarInfoSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table favoriteinfo(");
		sb.append("fs varchar(50)");
		sb.append(");");
		Log.d("sb.toString()", sb.toString());
		return sb.toString();
	}

	private String getFavoriteRoomInfoSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table favoriteroominfo(");
		sb.append("fs varchar(50)");
		sb.append(");");
		Log.d("sb.toString()", sb.toString());
		return sb.toString();
	}

	private String getFavoriteRankInfoSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table favoriterankinfo(");
		sb.append("fs varchar(50)");
		sb.append(");");
		Log.d("sb.toString()", sb.toString());
		return sb.toString();
	}

	// 駕駛名列表
	private String getFavoriteRankcarsSQL() {
		StringBuffer sb = new StringBuffer();
		// The favoriterankcar table has no key, so several rows may share a Tabelname or UserID.
		sb.append("create table favoriterankcar(");

		sb.append("Tabelname varchar(50), ");
		sb.append("Carno varchar(1000), ");
		sb.append("Drivername varchar(1000), ");
		sb.append("Supcomp varchar(5000), ");
		sb.append("Starttime varchar(50), ");
		sb.append("Endtime varchar(50), ");
		sb.append("Compno varchar(50), ");
		sb.append("UserID varchar(50), ");
		sb.append("Type varchar(50), ");
		sb.append("Subcomptype varchar(50), ");
		sb.append("Ranktype varchar(50), ");

		sb.append("Fs varchar(50)");
		sb.append(");");
		Log.d("sb.toString()", sb.toString());
		return sb.toString();
	}

	private String getGCMSound() {
		StringBuffer sb = new StringBuffer();
		// The gcmsound table has a single sound column and no key, so repeated inserts add rows.
		sb.append("create table gcmsound(");
		sb.append("sound varchar(50)");
		sb.append(");");
		Log.d("sb.toString()", sb.toString());
		return sb.toString();
	}

	private String getDriverRankingSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table driverranking(");

		sb.append("CarCount varchar(50), ");
		sb.append("CarNO varchar(50), ");
		sb.append("DriveTotalTime varchar(1000), ");
		sb.append("DriverNo varchar(50), ");
		sb.append("Grade varchar(50), ");
		// int(50) gets INTEGER affinity, so Rank sorts numerically. Score and Grade have text
		// affinity and sort as text, so '10' comes before '9'.
		sb.append("Rank int(50), ");
		sb.append("RankCompare varchar(50), ");
		sb.append("RankType varchar(50), ");
		sb.append("IPNO varchar(50), ");
		sb.append("Score varchar(50), ");
		sb.append("SubCompNO varchar(50), ");
		sb.append("SubCompName varchar(50), ");
		sb.append("chartDataDto varchar(50), ");
		sb.append("iButtonID varchar(50), ");
		sb.append("Rankpre varchar(50), ");
		sb.append("Pic varchar(50), ");
		sb.append("DriveTotalMileage varchar(50), ");
		sb.append("BehaviorMemos varchar(1000), ");
		sb.append("IBNO varchar(50)); ");
		return sb.toString();
	}

	/**
	 * Same columns and MsgNo key as news, but in a separate table that onUpgrade drops separately.
	 */
	private String getAnnouncement() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table announcement(");

		sb.append("Body varchar(200), ");
		sb.append("IsRead varchar(5), ");
		sb.append("LinkUrl varchar(150), ");
		sb.append("MsgNo varchar(20) ");
		sb.append(", ");
		sb.append("PicUrl varchar(150), ");
		sb.append("PostTime varchar(50), ");
		sb.append("Title varchar(50) ");
		sb.append(", ");
		sb.append("Version varchar(5), ");

		sb.append("PRIMARY KEY(MsgNo) ON CONFLICT IGNORE");
		sb.append(");");

		return sb.toString();
	}
}
