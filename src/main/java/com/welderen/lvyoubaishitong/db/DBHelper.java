/*
 * Opens the app's SQLite database and creates the city table on first use; any version change
 * drops that table and recreates it, so all stored city rows are lost on upgrade.
 */
package com.welderen.lvyoubaishitong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DBHelper extends SQLiteOpenHelper {
	//保存数据库相关信息
	private static final String MY_DATABASE = "lvyoubaishitong.db";
	/**
	 * Raising this number makes onUpgrade run on the next open.
	 */
	private static final int MY_DATABASE_VERSION = 1;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public DBHelper(Context context){
		super(context,MY_DATABASE,null,MY_DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) { //创建数据库
		Log.i("execSQL", "DBHelper-->onCreate");
		db.execSQL(Table.createCityTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//删除旧表后重新建表
		db.execSQL(Table.dropCityTable);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
