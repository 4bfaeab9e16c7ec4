/*
 * Keeps one shared handle on the database file "ForDB.db" through DataDB, which supplies begin,
 * commit, insert, delete, update, tableRows, mDatabase and SafeCloseCursor. Each write wraps its
 * insert, delete or update between begin() and commit(), then logs what the call returned. The
 * three read methods run raw SQL on mDatabase and turn each result row into a list of column
 * values, either keyed by a row counter starting at 1 or joined into one string. Each read closes
 * its cursor in a finally block, so a failed query still releases it.
 */
package com.android.webping.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

public class TiantainDB extends DataDB {

	/**
	 * The one instance, created by the first call to getTiantainDB; the field carries the same
	 * name as the class.
	 */
	private static TiantainDB TiantainDB  = null;

	private final static String MajorDetailTable = "MajorDetail";

	/**
	 * Private, so every caller goes through getTiantainDB and shares one instance.
	 */
	private TiantainDB(String mSQLName) {
		super(mSQLName);
	}

	/**
	 * The first call creates the instance for "ForDB.db"; every later call returns that same
	 * object.
	 */
	public static TiantainDB getTiantainDB() {
		if (null == TiantainDB) {
			TiantainDB = new TiantainDB("ForDB.db");
		}
		return TiantainDB;
	}

	@Override
	protected String initTables() {
		// Returns DataDB's DEFAULT_SQL unchanged, so no table script is added here.
		return DEFAULT_SQL;
	}

	public void addStudentTest (){
		ContentValues dataItem = new ContentValues();
		dataItem.put("StudentName","lifdasf");
		dataItem.put("MajorID","1");
		dataItem.put("ClassID","1");
		// EmpID and Password are stored as integers while the other IDs are strings, and
		// ContentValues keeps each value's type as given.
		dataItem.put("EmpID",123);
		dataItem.put("Password",123);
		dataItem.put("Shengfeng","1");
		dataItem.put("Chengshi","1");
		dataItem.put("xuexiao","1");

		// Any exception is dropped without a log, and if insert throws, commit is skipped.
		try {
			begin();
			insert("student", dataItem);
			commit();
		} catch (Exception e) {
		}

	}



	/************************************************************* 以下为测试方法 ***********************************************************************/


	public void addDataDbNew(ContentValues dataItem,String strTableName)
	{
		// Inserts the caller's values into the named table as one begin/commit unit and logs the
		// long that insert returns.
		begin();
		long insert = insert(strTableName, dataItem);
		commit();
		Log.e("TiantainDB", "-----------addDataDb-----------insert-----"+insert);
	}

	public void addDataDb()
	{
		ContentValues dataItem = new ContentValues();
		dataItem.put("ID", 2);
		dataItem.put("MajorID", 5);
		dataItem.put("MajorName", "name");
		dataItem.put("DESC", "name_DESC");

		begin();
		long insert = insert(MajorDetailTable, dataItem);
		commit();
		Log.e("TiantainDB", "-----------addDataDb-----------insert-----"+insert);
	}

	public void remove()
	{
		// A where clause without the WHERE keyword; it matches every MajorDetail row whose
		// MajorName is 'name', whatever its ID.
		String sql = "MajorName = 'name'";

		begin();
		int delete = delete(MajorDetailTable, sql);
		commit();
		Log.e("TiantainDB", "-----------remove-----------delete-----"+delete);
	}

	public void revise()
	{
		ContentValues dataItem = new ContentValues();
		// Matches the row that addDataDb writes (MajorID 5, MajorName 'name') and sets its MajorID
		// to 10, so a second run matches nothing and logs an update count of 0.
		String sql = "MajorID = '5' and MajorName = 'name'";

		begin();
		dataItem.put("MajorID", 10);
		int update = update(MajorDetailTable, dataItem, sql);
		commit();
		Log.e("TiantainDB", "-----------revise-----------update-----"+update);
	}


	public void queryTT(String sql)
	{
		// Passes sql to tableRows as the condition on MajorDetail and only logs the count; nothing
		// is returned.
		long l = tableRows(MajorDetailTable, sql);
		Log.e("TiantainDB", "-----------query-----------l-----"+l);
	}

	/************************************************************* 以下为测试方法 ***********************************************************************/



	public Hashtable<Integer, ArrayList<byte[]>> getHashByte(String sql) {
		Cursor cur = null;

		// For example, 3 rows of 2 columns give keys 1, 2 and 3, each holding 2 byte arrays. An
		// empty result or a failed query gives an empty table, or the rows read before the
		// failure.
		Hashtable<Integer, ArrayList<byte[]>> oneHash = new Hashtable<Integer, ArrayList<byte[]>>();
		try {
			cur = mDatabase.rawQuery(sql, null);
			int iCountIndex = 0;
			while (cur.moveToNext()) {
				int columnCount = cur.getColumnCount();
				ArrayList<byte[]> oneList = new ArrayList<byte[]>();
				// Incremented before the put, so keys run from 1 up to the row count.
				iCountIndex++;

				for (int i = 0; i < columnCount; i++)
				{
					byte[] bPic = cur.getBlob(i);
					oneList.add(bPic);
				}
				oneHash.put(iCountIndex, oneList);
			}
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			SafeCloseCursor(cur);
		}
		return oneHash;
	}

	public Hashtable<Integer, ArrayList<String>> getDataHash(String sql) {
		Cursor cur = null;

		// Each value comes from getString, so a NULL column stays as a null entry in its row's
		// list.
		Hashtable<Integer, ArrayList<String>> oneHash = new Hashtable<Integer, ArrayList<String>>();
		try {
			cur = mDatabase.rawQuery(sql, null);
			int iCountIndex = 0;
			while (cur.moveToNext()) {
				int columnCount = cur.getColumnCount();
				ArrayList<String> oneList = new ArrayList<String>();
				iCountIndex++;

				for (int i = 0; i < columnCount; i++)
				{
					String string = cur.getString(i);
					oneList.add(string);
				}
				oneHash.put(iCountIndex, oneList);
			}
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			SafeCloseCursor(cur);
		}
		return oneHash;
	}

	public String getData(String sql) {
		Cursor cur = null;

		StringBuffer result = new StringBuffer();
		try {
			cur = mDatabase.rawQuery(sql, null);
			while (cur.moveToNext()) {
				int columnCount = cur.getColumnCount();

				for (int i = 0; i < columnCount; i++) {
					String string = cur.getString(i);
					// Every value is followed by ';', including the last, and rows are not
					// separated: rows (a,b) and (c,d) give "a;b;c;d;". A NULL column adds the text
					// "null".
					result.append(string).append(";");
				}
			}
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			SafeCloseCursor(cur);
		}

		Log.e("TiantainDB", "-----------getData-----------result-----"+result.toString());
		return result.toString();
	}



}
