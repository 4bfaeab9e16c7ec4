/*
 * Wraps one SQLite database for a subclass that supplies its schema through initTables.
 * Construction calls initTables, and if it returns the DEFAULT_SQL marker, a database file bundled
 * in assets is copied over the file in the app's database folder before anything is opened.
 * Otherwise the returned SQL is executed after the connection opens. The writable handle in
 * mDatabase comes from the inner helper, is named by the constructor argument, and is shared by
 * every query, write, count and transaction method. Those methods log any Throwable and return
 * null, 0 or false instead of propagating it.
 */
package com.android.webping.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.webping.lib.AppMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DataDB {
	/**
	 * Marker that initTables returns to ask for the bundled asset database instead of running SQL.
	 * Any other string, including null, is handed to execSQL.
	 */
	public static final String DEFAULT_SQL = "DEFAULT_SQL";
	private static final String DB_NAME = "ForDB.db";
	private static final String ASSETS_NAME = "ForDB.db";
	/**
	 * The folder that DataSQLOpen opens the database from, taken from AppMain's application when
	 * the database object is made, so that application must already exist by then.
	 */
	private final String DB_PATH = AppMain.getApplication().getDatabasePath(DB_NAME).getParent() + "/";

	private DataSQLOpen mDataSQLOpen;
	protected SQLiteDatabase mDatabase;
	private String mSQLName = "";

	public DataDB(String dbName) {
		mSQLName = dbName;
		initDataDB();
	}
	
	private void initDataDB(){
		// This runs inside the base constructor, so a subclass override executes before the
		// subclass's own field initializers have run.
		String sql = initTables();
		if (DEFAULT_SQL.equals(sql)) {
			//设置默认的数据库
			try {
				createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Both fields are null on first construction, so this branch opens the database. Calling
		// close() first releases anything left half open.
		if (mDataSQLOpen == null || mDatabase == null
				|| !mDatabase.isOpen()) {
			close();
			try {
				mDataSQLOpen = new DataSQLOpen(mSQLName);
				mDatabase = mDataSQLOpen.getWritableDatabase();
			} catch (Throwable e) {
				// If opening fails, mDatabase stays null. Later calls then fail inside their own
				// try blocks and return their default results.
				Log.e(getClass().getName(), e.getMessage());
			}
		}
		try {
			// This runs on every construction, so a plain CREATE TABLE for a table that already
			// exists fails here and is only logged.
			if (!DEFAULT_SQL.equals(sql)) {
				mDatabase.execSQL(sql);
			}

		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		}
	}

	/**
	 * 查询，按照按照给定的SQL查询结果集
	 * 暂不支持，参数化查询
	 * */
	public Cursor query(String sql) {
		Cursor mCursor = null;
		try {
			// The caller owns the returned cursor and must close it, for example with
			// SafeCloseCursor. It is null when the query throws.
			mCursor = mDatabase.rawQuery(sql, null);

		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		}
		return mCursor;
	}

	/**
	 * 插入，按照给定的给定的表名，插入数据，一次插入一条
	 * */
	public long insert(String tableName, ContentValues dbItem) {
		// Rejected arguments return 0. SQLiteDatabase.insert otherwise gives the new row id, or -1
		// when the insert fails.
		long result = 0;
		if (tableName == null || dbItem == null || dbItem.size() < 1)
			return result;
		try {
			result = mDatabase.insert(tableName, null, dbItem);

		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		}
		return result;
	}

	/**
	 * 修改，按照给定的表名修改表里的某个值
	 * */
	public int update(String tableName, ContentValues dbItem, String whereClause) {
		int iRet = 0;
		if (tableName == null || tableName.length() < 1 || dbItem == null
				|| dbItem.size() < 1) {
			return iRet;
		}
		try {
			// A null whereClause updates every row. No bind arguments are passed, so values must
			// be written literally into the clause.
			iRet = mDatabase.update(tableName, dbItem, whereClause, null);
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		}

		return iRet;
	}
	
	/**
	 * 获得给定表的行数
	 * 
	 * @param tableName : 表名
	 * @param whereClause : 为空则统计所有行
	 * @return 表行数
	 */
	public long tableRows(String tableName, String whereClause) {
		if (tableName == null || tableName.length() < 1)
			return 0L;

		// For example, tableRows("log", " id>5 ") builds "select count(*) from log where id>5". A
		// null or blank clause counts all rows.
		String sql = "select count(*) from " + tableName;
		if (whereClause != null) {
			String where = whereClause.trim();
			if (where.length() > 0) {
				sql += " where " + where;
			}
		}

		long result = 0;
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			// count(*) yields one row. If the cursor is empty anyway, result stays 0.
			if (cursor.moveToFirst()) {
				result = cursor.getLong(0);
			}
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			SafeCloseCursor(cursor);
		}
		return result;
	}
	
	public void SafeCloseCursor(Cursor cursor) {
		if (cursor != null)
			try {
				cursor.close();
			} catch (Throwable e) {
				Log.e(getClass().getName(), e.getMessage());
			}
	}

	/**
	 * 移除，按照给定的表名，和指定的where条件删除表里的值，此where条件不做检查，直接拼入SQL
	 * */
	public int delete(String tableName, String whereClause) {
		int iRet = 0;
		if (tableName == null || tableName.length() < 1) {
			return iRet;
		}
		try {
			// A null whereClause deletes every row. The return value is the number of rows
			// removed.
			iRet = mDatabase.delete(tableName, whereClause, null);

		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		}
		return iRet;
	}

	/**
	 * 开启数据库事务 大量插入操作可以在此方法和{@link #commit()}间调用
	 * */
	public boolean begin() {
		boolean success = false;
		try {
			mDatabase.beginTransaction();
			success = true;
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		}
		return success;
	}

	/**
	 * 提交数据库事务 大量插入操作可以在此方法和{@link #begin()}间调用
	 * */
	public boolean commit() {
		boolean success = false;
		try {
			// Marking success and then ending commits the transaction. If the first call throws,
			// endTransaction is skipped and false is returned.
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
			success = true;
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		}
		return success;
	}

	/**
	 * 关闭数据库连接
	 * */
	protected void close() {
		if (mDatabase != null) {
			try {
				mDatabase.close();
			} catch (Throwable e) {
				Log.e(getClass().getName(), e.getMessage());
			}
			// Both references are nulled so that initDataDB's null check reopens the database.
			mDatabase = null;
		}

		if (mDataSQLOpen != null) {
			try {
				mDataSQLOpen.close();
			} catch (Throwable e) {
				Log.e(getClass().getName(), e.getMessage());
			}
			mDataSQLOpen = null;
		}
	}
	
	/**
	 * 作用:用assets中的数据库文件替换DB_PATH下的数据库文件
	 * 
	 */
	public void createDataBase() throws IOException {
		String PKGNAME = AppMain.getApplication().getPackageName();
		Log.e("createDataBase","-----------------packageCodePath------------------"+PKGNAME);
		try {
				File folder = new File(DB_PATH);
				if(!folder.exists()){
					folder.mkdirs();
				}
				final File myDataPath = new File(DB_PATH+DB_NAME);
				if(myDataPath.exists()){
					// An existing file is always deleted, so each construction that asks for
					// defaults replaces it with a fresh copy.
					myDataPath.delete();
				}else{
					myDataPath.createNewFile();
				}
				copyDataBase();
				 // Opening and closing once makes SQLite read the copied file before the helper
				 // uses it.
				 SQLiteDatabase.openOrCreateDatabase(myDataPath, null).close();
				 Log.e("createDataBase", "-----------------复制asseets中的数据库文件到DB_PATH下------------------");
		} catch (IOException e) {
			// The IOException becomes an Error. initDataDB catches only IOException around this
			// call, so a failed copy aborts construction.
			throw new Error("数据库创建失败");
		}
	}

	/**
	 * 作用:复制assets中的数据库文件到DB_PATH下
	 */
	private void copyDataBase() throws IOException {
		// 获取位于assets目录下的数据库文件（源文件）
		InputStream is = AppMain.getApplication().getAssets()
				.open(ASSETS_NAME);
		// 获取要复制的目标地址：位于data/data目录下的数据库文件
		String outFileName = DB_PATH + DB_NAME;
		// 建立输出流
		OutputStream os = new FileOutputStream(outFileName);
		// 准备边界量
		byte[] buffer = new byte[1024];
		int length;
		// 当没有复制完成时循环执行复制操作
		while ((length = is.read(buffer)) > 0) {
			os.write(buffer, 0, length);
		}
		// 刷新输出流
		os.flush();
		// 关闭流
		os.close();
		is.close();
	}

	/*
	 * 判断文件夹是否存在,不存在则创建
	 */
	boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);
		if (!file.exists()) {
			// mkdir creates only the last path segment, unlike the mkdirs call in createDataBase.
			if (file.mkdir()) {
				return true;
			} else
				return false;
		}
		return true;
	}

	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		String myPath =DB_PATH + DB_NAME;
		try {			
			File file = new File(myPath);
			// A missing file is created empty and false is returned. An existing one is opened
			// read-only, and an SQLiteException leaves checkDB null, which also gives false.
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException ioe) {
					ioe.getMessage();
					return false;
				}
			}else{
				checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			}									
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * 数据里表的创建，要求以实际的例子为准
	 * 注意，若要使用默认的，则直接返回 DEFAULT_SQL即可
	 * */
	protected abstract String initTables();

	private class DataSQLOpen extends SQLiteOpenHelper {
		private final static int DATABASE_VERSION = 1;

		public DataSQLOpen(String dbName) {
			// onCreate and onUpgrade are empty, so tables come only from initTables or from the
			// copied asset file.
			super(AppMain.getApplication(), dbName, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
