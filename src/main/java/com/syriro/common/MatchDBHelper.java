/*
 * Opens the match.db database, whose one table pairs a carID with a driverName. Each row gets an
 * autoincrement id, and both text columns reject null. The COLUMN_ and DATABASE_ constants let
 * callers name the table and columns.
 */
package com.syriro.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class  MatchDBHelper  extends SQLiteOpenHelper {
    public static final String COLUMN_ID="id";
    public static final String COLUMN_DRIVERNAME="driverName";
    public static final String COLUMN_CARID="carID";
    public static final String DATABASE_NAME="match.db";
    public static final String DATABASE_TABLE="carID_driverName";
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_CREATE=" create table carID_driverName ( " +
            "id integer primary key autoincrement, " +
            " carID text not null, " +
            "driverName text not null " +  "); ";

    public MatchDBHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db){
            db.execSQL(DATABASE_CREATE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        // The body runs only when the version rises. With DATABASE_VERSION at 1, the
        // drop-and-recreate path, which loses every pairing, runs only after that constant is
        // raised.
        if (newVersion>oldVersion){
            db.execSQL(" drop table if exists carID_driverName");
            onCreate(db);
        }
    }
}
