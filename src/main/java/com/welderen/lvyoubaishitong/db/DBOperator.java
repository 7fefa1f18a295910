package com.welderen.lvyoubaishitong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps DBHelper; every write opens the database and closes it again before returning. Each
 * open() takes a reference on the shared database and each close() only gives one back, so a
 * write does not close it under a Cursor from fetchData or fetchAllData still being read.
 */
public final class DBOperator {
	/** 数据库操作助手*/
	private DBHelper dbHelper;
	/** sqlite数据库*/
	private SQLiteDatabase db;
	private static DBOperator instance;
	
	/** 构造方法*/
	public DBOperator(Context context){
		dbHelper = new DBHelper(context);
	}
 
	/** 取得同一个实例*/
	public static DBOperator getInstance(Context context){
		if(instance==null){
			// The first caller's context is kept for the lifetime of the instance; contexts passed
			// later are ignored.
			instance = new DBOperator(context);
		}
		return instance;
	}
	
	/** 插入所有属性值*/
	public void insertData(String tableName,ContentValues initialValues){
		open();
		try{
			// Exceptions are printed and swallowed here and in the other writes, so callers cannot
			// detect a failed write.
			db.insert(tableName, Table._dCity_ID, initialValues);
			System.out.println("--插入到"+tableName+"成功");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	/** 更新数据*/
	public void updateData(String tableName, ContentValues initialValues, String whereClauses, String[] whereArgs){
		open();
	    try{
	    	db.update(tableName, initialValues, whereClauses, whereArgs);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }finally{
	    	db.close();
	    }
	  }
	
	 /** 按条件删除数据*/
	public void deleteData(String tableName, String whereClause) {
		open();
	    try{
	    	// No where arguments are bound, so any values must already be written into
	    	// whereClause.
	    	db.delete(tableName, whereClause, null);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }finally{
	    	db.close();
	    }
	  }
  
	/** 删除全部数据*/
	public void deleteAllData(String tableName){
		open();
	    try{
	    	db.delete(tableName, null, null);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }finally{
	    	db.close();
	    }
	}
	
	/** 按条件查询记录 */
	public Cursor fetchData(String tableName, String[] columns, String selection, 
												String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
		Cursor c = null;
		open();
		try{
			// The database stays open because the returned Cursor reads from it; the caller closes
			// the Cursor, then calls close().
			c = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		}catch(Exception e){
			e.printStackTrace();
		}
		return c;
	}
  
	/** 查找所有数据*/
	public Cursor fetchAllData(String tableName){
		Cursor c = null;
		open();
		try{
			c = db.query(tableName, null, null, null, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns null on any query failure, after printing the exception.
		return c;
	}

	/** 打开连接*/
	public void open(){
		db = dbHelper.getReadableDatabase();
		db.acquireReference();
	}
  
	/** 关闭连接*/
	public void close(){
		db.close();
	}
}
